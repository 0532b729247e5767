package com.obnetor.developtemplateapplication.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obnetor.common.base.BaseActivity;
import com.obnetor.developtemplateapplication.R;
import com.obnetor.developtemplateapplication.databinding.ActivityCheckTemporaryPermissionBinding;
import com.obnetor.developtemplateapplication.event.SendRefuseGrantSuccessEvent;
import com.obnetor.developtemplateapplication.model.CheckTemporaryPermissionViewModel;

import de.greenrobot.event.Subscribe;

/**
 * One temporary-permission application: the administrator agrees (with a validity window) or
 * refuses it on RefuseGrantReasonActivity. auditStatus 2 or 3 means it was already handled and
 * the page is read-only.
 */
@Route(path = "/main/CheckTemporaryPermissionActivity")
public class CheckTemporaryPermissionActivity extends BaseActivity {

    /**
     * Filled by ARouter.inject from the intent extras of the same names; public because the
     * injector assigns them directly. The view model reads them.
     */
    @Autowired
    public String approveDetailId;

    @Autowired
    public int auditStatus;

    private CheckTemporaryPermissionViewModel<ActivityCheckTemporaryPermissionBinding> mCheckTemporaryPermissionViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Before the view model is bound, because its initData reads the injected fields.
        ARouter.getInstance().inject(this);
        ActivityCheckTemporaryPermissionBinding viewDataBinding = DataBindingUtil.
                setContentView(this, R.layout.activity_check_temporary_permission);
        mCheckTemporaryPermissionViewModel = (CheckTemporaryPermissionViewModel<ActivityCheckTemporaryPermissionBinding>) ARouter.getInstance()
                .build("/main/CheckTemporaryPermissionViewModel").navigation();
        mCheckTemporaryPermissionViewModel.setViewDataBinding(viewDataBinding, this);
    }

    /**
     * The application was refused on RefuseGrantReasonActivity, so there is nothing left to
     * decide here. BaseActivity registers this activity with EventBus.
     */
    @Subscribe
    public void onSendRefuseGrantSuccessEvent(SendRefuseGrantSuccessEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCheckTemporaryPermissionViewModel != null) {
            mCheckTemporaryPermissionViewModel.destroy();
            mCheckTemporaryPermissionViewModel = null;
        }
    }

    @Override
    protected boolean translucentStatusBar() {
        return true;
    }
}
