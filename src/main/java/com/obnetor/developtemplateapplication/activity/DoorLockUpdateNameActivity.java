package com.obnetor.developtemplateapplication.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obnetor.common.base.BaseActivity;
import com.obnetor.developtemplateapplication.R;
import com.obnetor.developtemplateapplication.databinding.ActivityDoorLockUpdateNameBinding;
import com.obnetor.developtemplateapplication.model.DoorLockUpdateNameViewModel;

/**
 * Names a lock: the one given by deviceId when isBind is true, else the administrator's current
 * lock. Then goes on to setting its open password with the same relId and deviceId.
 */
@Route(path = "/main/DoorLockUpdateNameActivity")
public class DoorLockUpdateNameActivity extends BaseActivity {

    /**
     * Filled by ARouter.inject from the intent extras of the same names; public because the
     * injector assigns them directly. The view model reads them.
     */
    @Autowired
    public String relId;

    @Autowired
    public boolean isBind;

    @Autowired
    public String deviceId;

    private DoorLockUpdateNameViewModel<ActivityDoorLockUpdateNameBinding> mDoorLockUpdateNameViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Before the view model is bound, because its initData reads the injected fields.
        ARouter.getInstance().inject(this);
        ActivityDoorLockUpdateNameBinding viewDataBinding = DataBindingUtil.
                setContentView(this, R.layout.activity_door_lock_update_name);
        mDoorLockUpdateNameViewModel = (DoorLockUpdateNameViewModel<ActivityDoorLockUpdateNameBinding>) ARouter.getInstance()
                .build("/main/DoorLockUpdateNameViewModel").navigation();
        mDoorLockUpdateNameViewModel.setViewDataBinding(viewDataBinding, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDoorLockUpdateNameViewModel != null) {
            mDoorLockUpdateNameViewModel.destroy();
            mDoorLockUpdateNameViewModel = null;
        }
    }

    @Override
    protected boolean translucentStatusBar() {
        return true;
    }
}
