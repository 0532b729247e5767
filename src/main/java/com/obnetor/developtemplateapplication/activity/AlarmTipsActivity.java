/*
 * Hosts the alarm tips screen. It inflates a data-binding layout, gets an AlarmTipsViewModel from
 * ARouter by route path, and hands the binding and activity to it. onDestroy calls destroy on the
 * model and clears the field.
 */
package com.obnetor.developtemplateapplication.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obnetor.common.base.BaseActivity;
import com.obnetor.developtemplateapplication.R;
import com.obnetor.developtemplateapplication.databinding.ActivityAlarmTipsBinding;
import com.obnetor.developtemplateapplication.model.AlarmTipsViewModel;

@Route(path = "/main/AlarmTipsActivity")
public class AlarmTipsActivity extends BaseActivity {
    /**
     * Model set in onCreate and released in onDestroy, so it is non-null only between those calls.
     */
    private AlarmTipsViewModel<ActivityAlarmTipsBinding> mAlarmTipsViewModel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityAlarmTipsBinding viewDataBinding = DataBindingUtil.setContentView(this, R.layout.activity_alarm_tips);
        // The route must resolve to an AlarmTipsViewModel, or this cast fails with
        // ClassCastException.
        mAlarmTipsViewModel = (AlarmTipsViewModel) ARouter.getInstance().build("/main/AlarmTipsViewModel").navigation();
        mAlarmTipsViewModel.setViewDataBinding(viewDataBinding,this);
    }

    @Override
    protected boolean translucentStatusBar() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mAlarmTipsViewModel!=null){
            mAlarmTipsViewModel.destroy();
            mAlarmTipsViewModel = null;
        }
    }
}
