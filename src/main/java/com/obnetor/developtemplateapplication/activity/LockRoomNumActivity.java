package com.obnetor.developtemplateapplication.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obnetor.common.base.BaseActivity;
import com.obnetor.developtemplateapplication.R;
import com.obnetor.developtemplateapplication.databinding.ActivityLockRoomNumBinding;
import com.obnetor.developtemplateapplication.model.LockRoomNumViewModel;

/**
 * Edits the room number of the current lock. lockRoomNum prefills the field.
 */
@Route(path = "/main/LockRoomNumActivity")
public class LockRoomNumActivity extends BaseActivity {

    /**
     * Filled by ARouter.inject from the intent extras of the same names; public because the
     * injector assigns them directly. The view model reads them.
     */
    @Autowired
    public String lockRoomNum;

    private LockRoomNumViewModel<ActivityLockRoomNumBinding> mLockRoomNumViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Before the view model is bound, because its initData reads the injected fields.
        ARouter.getInstance().inject(this);
        ActivityLockRoomNumBinding viewDataBinding = DataBindingUtil.
                setContentView(this, R.layout.activity_lock_room_num);
        mLockRoomNumViewModel = (LockRoomNumViewModel<ActivityLockRoomNumBinding>) ARouter.getInstance()
                .build("/main/LockRoomNumViewModel").navigation();
        mLockRoomNumViewModel.setViewDataBinding(viewDataBinding, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLockRoomNumViewModel != null) {
            mLockRoomNumViewModel.destroy();
            mLockRoomNumViewModel = null;
        }
    }

    @Override
    protected boolean translucentStatusBar() {
        return true;
    }
}
