package com.obnetor.developtemplateapplication.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obnetor.common.base.BaseActivity;
import com.obnetor.developtemplateapplication.R;
import com.obnetor.developtemplateapplication.databinding.ActivityDoorLockAddressBinding;
import com.obnetor.developtemplateapplication.model.DoorLockAddressViewModel;

/**
 * Edits the current lock's address. mLockAddress is the address shown in settings and prefills
 * the field.
 */
@Route(path = "/main/DoorLockAddressActivity")
public class DoorLockAddressActivity extends BaseActivity {

    /**
     * Filled by ARouter.inject from the intent extras of the same names; public because the
     * injector assigns them directly. The view model reads them.
     */
    @Autowired
    public String mLockAddress;

    private DoorLockAddressViewModel<ActivityDoorLockAddressBinding> mDoorLockAddressViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Before the view model is bound, because its initData reads the injected fields.
        ARouter.getInstance().inject(this);
        ActivityDoorLockAddressBinding viewDataBinding = DataBindingUtil.
                setContentView(this, R.layout.activity_door_lock_address);
        mDoorLockAddressViewModel = (DoorLockAddressViewModel<ActivityDoorLockAddressBinding>) ARouter.getInstance()
                .build("/main/DoorLockAddressViewModel").navigation();
        mDoorLockAddressViewModel.setViewDataBinding(viewDataBinding, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDoorLockAddressViewModel != null) {
            mDoorLockAddressViewModel.destroy();
            mDoorLockAddressViewModel = null;
        }
    }

    @Override
    protected boolean translucentStatusBar() {
        return true;
    }
}
