/*
 * Hosts the login screen. onCreate binds its layout and hands the binding plus this activity to a
 * LoginViewModel looked up through ARouter, and onDestroy releases that view model once. The
 * overrides of the base activity hooks ask for a translucent status bar tinted milky grey and
 * answer false to isNeedAlert.
 */
package com.obnetor.developtemplateapplication.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obnetor.common.base.BaseActivity;
import com.obnetor.developtemplateapplication.R;
import com.obnetor.developtemplateapplication.databinding.ActivityLoginBinding;
import com.obnetor.developtemplateapplication.model.LoginViewModel;

@Route(path = "/main/LoginActivity")
public class LoginActivity extends BaseActivity{
    private LoginViewModel<ActivityLoginBinding> mLoginViewModel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityLoginBinding viewDataBinding = DataBindingUtil.setContentView(this, R.layout.activity_login);
        mLoginViewModel = (LoginViewModel<ActivityLoginBinding>) ARouter.getInstance().build("/main/LoginViewModel").navigation();
        mLoginViewModel.setViewDataBinding(viewDataBinding,this);
    }

    @Override
    protected boolean translucentStatusBar() {
        return true;
    }

    /**
     * Returns the resource id R.color.milky_grey, not a resolved color int.
     */
    @Override
    protected int setStatusBarColor() {
        return R.color.milky_grey;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLoginViewModel != null) {
            mLoginViewModel.destroy();
            mLoginViewModel = null;
        }
    }

    /**
     * Returning false turns off, for this screen, whatever the base class makes depend on
     * isNeedAlert.
     */
    @Override
    protected boolean isNeedAlert() {
        return false;
    }
}
