package com.obnetor.developtemplateapplication.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obnetor.common.base.BaseActivity;
import com.obnetor.developtemplateapplication.R;
import com.obnetor.developtemplateapplication.databinding.ActivityDoorLockNameBinding;
import com.obnetor.developtemplateapplication.model.DoorLockNameViewModel;

/**
 * Renames the current lock. lockName is the name shown in settings and prefills the field.
 */
@Route(path = "/main/DoorLockNameActivity")
public class DoorLockNameActivity extends BaseActivity {

    /**
     * Filled by ARouter.inject from the intent extras of the same names; public because the
     * injector assigns them directly. The view model reads them.
     */
    @Autowired
    public String lockName;

    private DoorLockNameViewModel<ActivityDoorLockNameBinding> mDoorLockNameViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Before the view model is bound, because its initData reads the injected fields.
        ARouter.getInstance().inject(this);
        ActivityDoorLockNameBinding viewDataBinding = DataBindingUtil.
                setContentView(this, R.layout.activity_door_lock_name);
        mDoorLockNameViewModel = (DoorLockNameViewModel<ActivityDoorLockNameBinding>) ARouter.getInstance()
                .build("/main/DoorLockNameViewModel").navigation();
        mDoorLockNameViewModel.setViewDataBinding(viewDataBinding, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDoorLockNameViewModel != null) {
            mDoorLockNameViewModel.destroy();
            mDoorLockNameViewModel = null;
        }
    }

    @Override
    protected boolean translucentStatusBar() {
        return true;
    }
}
