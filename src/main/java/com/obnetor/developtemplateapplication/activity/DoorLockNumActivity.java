package com.obnetor.developtemplateapplication.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obnetor.common.base.BaseActivity;
import com.obnetor.developtemplateapplication.R;
import com.obnetor.developtemplateapplication.databinding.ActivityDoorLockNumBinding;
import com.obnetor.developtemplateapplication.model.DoorLockNumViewModel;

/**
 * Shows the current lock's device number (lockNum) and offers to unbind the lock.
 * Its view model is registered as "/main/DoorLockViewModel"; there is no
 * "/main/DoorLockNumViewModel" route.
 */
@Route(path = "/main/DoorLockNumActivity")
public class DoorLockNumActivity extends BaseActivity {

    /**
     * Filled by ARouter.inject from the intent extras of the same names; public because the
     * injector assigns them directly. The view model reads them.
     */
    @Autowired
    public String lockNum;

    private DoorLockNumViewModel<ActivityDoorLockNumBinding> mDoorLockNumViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Before the view model is bound, because its initData reads the injected fields.
        ARouter.getInstance().inject(this);
        ActivityDoorLockNumBinding viewDataBinding = DataBindingUtil.
                setContentView(this, R.layout.activity_door_lock_num);
        mDoorLockNumViewModel = (DoorLockNumViewModel<ActivityDoorLockNumBinding>) ARouter.getInstance()
                .build("/main/DoorLockViewModel").navigation();
        mDoorLockNumViewModel.setViewDataBinding(viewDataBinding, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDoorLockNumViewModel != null) {
            mDoorLockNumViewModel.destroy();
            mDoorLockNumViewModel = null;
        }
    }

    @Override
    protected boolean translucentStatusBar() {
        return true;
    }
}
