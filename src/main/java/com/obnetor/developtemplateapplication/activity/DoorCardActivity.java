/*
 * Hosts the door card screen. onCreate binds its layout with data binding and hands the binding,
 * plus this activity, to a DoorCardViewModel looked up through ARouter. onDestroy calls the view
 * model's destroy and drops the reference so it runs once, and the status bar is requested
 * translucent.
 */
package com.obnetor.developtemplateapplication.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obnetor.common.base.BaseActivity;
import com.obnetor.developtemplateapplication.R;
import com.obnetor.developtemplateapplication.databinding.ActivityDoorCardBinding;
import com.obnetor.developtemplateapplication.model.DoorCardViewModel;

@Route(path = "/main/DoorCardActivity")
public class DoorCardActivity extends BaseActivity{
    private DoorCardViewModel<ActivityDoorCardBinding> mDoorCardViewModel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityDoorCardBinding viewDataBinding = DataBindingUtil.setContentView(this, R.layout.activity_door_card);
        // The routed object is cast without a check, so the path must be registered to a
        // DoorCardViewModel; any other type fails the cast at runtime.
        mDoorCardViewModel = (DoorCardViewModel<ActivityDoorCardBinding>) ARouter.getInstance().build("/main/DoorCardViewModel").navigation();
        mDoorCardViewModel.setViewDataBinding(viewDataBinding,this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDoorCardViewModel != null) {
            mDoorCardViewModel.destroy();
            mDoorCardViewModel = null;
        }
    }

    @Override
    protected boolean translucentStatusBar() {
        return true;
    }
}
