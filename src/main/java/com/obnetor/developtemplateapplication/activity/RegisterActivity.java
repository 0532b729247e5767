/*
 * Shows the registration screen: it inflates its layout through data binding, fetches a
 * RegisterViewModel from ARouter by path, hands it the binding and the activity, and releases that
 * view model when the activity is destroyed.
 */
package com.obnetor.developtemplateapplication.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obnetor.common.base.BaseActivity;
import com.obnetor.developtemplateapplication.R;
import com.obnetor.developtemplateapplication.databinding.ActivityRegisterBinding;
import com.obnetor.developtemplateapplication.model.RegisterViewModel;

/**
 * 注册界面
 */
@Route(path = "/main/RegisterActivity")
public class RegisterActivity extends BaseActivity {
    private RegisterViewModel<ActivityRegisterBinding> mRegisterViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityRegisterBinding registerBinding = DataBindingUtil.setContentView(this, R.layout.activity_register);

        // The cast is checked at run time only against the raw RegisterViewModel class; if this
        // path yields an object of another type, a ClassCastException is thrown.
        mRegisterViewModel = (RegisterViewModel<ActivityRegisterBinding>) ARouter.getInstance().
                build("/main/RegisterViewModel").navigation();

        mRegisterViewModel.setViewDataBinding(registerBinding,this);
    }

    @Override
    protected boolean translucentStatusBar() {
        return true;
    }

    @Override
    protected int setStatusBarColor() {
        // Returns a color resource ID, not a resolved color value.
        return R.color.milky_grey;
    }

    @Override
    protected boolean isNeedAlert() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mRegisterViewModel !=null){
            mRegisterViewModel.destroy();
            mRegisterViewModel = null;
        }
    }
}
