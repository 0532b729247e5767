/*
 * Hosts the screen that searches unlock records by date. It inflates a data-binding layout, gets
 * its model object from ARouter by route path, and passes the binding and itself to that model,
 * which drives the screen. onDestroy calls destroy on the model and drops the reference.
 */
package com.obnetor.developtemplateapplication.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obnetor.common.base.BaseActivity;
import com.obnetor.developtemplateapplication.R;
import com.obnetor.developtemplateapplication.databinding.ActivityAccordingDataSearchUnlockRecordBinding;
import com.obnetor.developtemplateapplication.model.AccordingDateSearchUnlockRecordModel;

@Route(path = "/main/AccordingDateSearchUnlockRecordActivity")
public class AccordingDateSearchUnlockRecordActivity  extends BaseActivity{


    /**
     * Model obtained by route in onCreate; it is non-null from then until onDestroy releases it.
     */
    private AccordingDateSearchUnlockRecordModel<ActivityAccordingDataSearchUnlockRecordBinding> mAccordingDateSearchUnlockRecordModel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityAccordingDataSearchUnlockRecordBinding viewDataBinding = DataBindingUtil.setContentView(this, R.layout.activity_according_data_search_unlock_record);
        // The route must resolve to an AccordingDateSearchUnlockRecordModel, or the cast fails
        // with ClassCastException.
        mAccordingDateSearchUnlockRecordModel = (AccordingDateSearchUnlockRecordModel) ARouter.getInstance().build("/main/AccordingDateSearchUnlockRecordModel").navigation();
        mAccordingDateSearchUnlockRecordModel.setViewDataBinding(viewDataBinding,this);
    }

    @Override
    protected boolean translucentStatusBar() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAccordingDateSearchUnlockRecordModel != null) {
            mAccordingDateSearchUnlockRecordModel.destroy();
            mAccordingDateSearchUnlockRecordModel = null;
        }
    }
}
