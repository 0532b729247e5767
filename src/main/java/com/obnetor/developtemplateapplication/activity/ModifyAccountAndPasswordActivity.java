package com.obnetor.developtemplateapplication.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obnetor.common.base.BaseActivity;
import com.obnetor.developtemplateapplication.R;
import com.obnetor.developtemplateapplication.databinding.ActivityModifyAccountAndPasswordBinding;
import com.obnetor.developtemplateapplication.model.ModifyPasswordViewModel;

/**
 * Resets the account password with an SMS verification code ("forgot password" on the login
 * screen). mobile is the number typed on the login screen and prefills the phone field. The view
 * model is registered as "/main/ModifyPasswordViewModel".
 */
@Route(path = "/main/ModifyAccountAndPasswordActivity")
public class ModifyAccountAndPasswordActivity extends BaseActivity {

    /**
     * Filled by ARouter.inject from the intent extra of the same name; public because the
     * injector assigns it directly. The view model reads it.
     */
    @Autowired
    public String mobile;

    private ModifyPasswordViewModel<ActivityModifyAccountAndPasswordBinding> mModifyPasswordViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Before the view model is bound, because its initData reads the injected field.
        ARouter.getInstance().inject(this);
        ActivityModifyAccountAndPasswordBinding viewDataBinding = DataBindingUtil.
                setContentView(this, R.layout.activity_modify_account_and_password);
        mModifyPasswordViewModel = (ModifyPasswordViewModel<ActivityModifyAccountAndPasswordBinding>) ARouter.getInstance()
                .build("/main/ModifyPasswordViewModel").navigation();
        mModifyPasswordViewModel.setViewDataBinding(viewDataBinding, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mModifyPasswordViewModel != null) {
            mModifyPasswordViewModel.destroy();
            mModifyPasswordViewModel = null;
        }
    }

    @Override
    protected boolean translucentStatusBar() {
        return true;
    }

    /**
     * Reached from the login screen, before anyone is logged in, so like the login and register
     * screens it shows neither unlock banners nor the forced-logout dialog.
     */
    @Override
    protected boolean isNeedAlert() {
        return false;
    }
}
