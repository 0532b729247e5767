/*
 * Hosts the door lock update screen. onCreate binds the layout and passes the binding plus this
 * activity to a DoorLockUpdateViewModel obtained from ARouter, which carries the screen's
 * behaviour. onDestroy calls destroy on that view model once and clears the field, so a later call
 * finds it null.
 */
package com.obnetor.developtemplateapplication.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obnetor.common.base.BaseActivity;
import com.obnetor.developtemplateapplication.R;
import com.obnetor.developtemplateapplication.databinding.ActivityDoorLockUpdateBinding;
import com.obnetor.developtemplateapplication.model.DoorLockUpdateViewModel;

public class DoorLockUpdateActivity extends BaseActivity{
    private DoorLockUpdateViewModel<ActivityDoorLockUpdateBinding> mDoorLockUpdateViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityDoorLockUpdateBinding viewDataBinding = DataBindingUtil.setContentView(this, R.layout.activity_door_lock_update);
        // The routed object is cast without a check, so the path must map to a
        // DoorLockUpdateViewModel. The binding must already exist before setViewDataBinding is
        // called on the next line.
        mDoorLockUpdateViewModel = (DoorLockUpdateViewModel<ActivityDoorLockUpdateBinding>) ARouter.getInstance().build("/main/DoorLockUpdateViewModel").navigation();
        mDoorLockUpdateViewModel.setViewDataBinding(viewDataBinding, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDoorLockUpdateViewModel != null) {
            mDoorLockUpdateViewModel.destroy();
            mDoorLockUpdateViewModel = null;
        }
    }

    @Override
    protected boolean translucentStatusBar() {
        return true;
    }
}
