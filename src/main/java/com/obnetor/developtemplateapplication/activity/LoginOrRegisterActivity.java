/*
 * Hosts the login-or-register screen at router path /main/LoginOrRegisterActivity. On creation it
 * posts an event that makes the splash screen finish itself. It then inflates its layout with data
 * binding and fetches a view model from the router, handing it the binding and this activity. The
 * view model is started in onStart, and is destroyed and dropped in onDestroy. Back presses do
 * nothing on their own, but two presses within half a second close every activity the application
 * tracks.
 */
package com.obnetor.developtemplateapplication.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obnetor.common.base.BaseActivity;
import com.obnetor.common.base.BaseApplication;
import com.obnetor.common.utils.Logger;
import com.obnetor.developtemplateapplication.R;
import com.obnetor.developtemplateapplication.databinding.ActivityLoginOrRegisterBinding;
import com.obnetor.developtemplateapplication.event.LoginOrRegisterActivityFinishMainSplashEvent;
import com.obnetor.developtemplateapplication.model.LoginOrRegisterViewModel;

import de.greenrobot.event.EventBus;

@Route(path = "/main/LoginOrRegisterActivity")
public class LoginOrRegisterActivity extends BaseActivity {

    private LoginOrRegisterViewModel<ActivityLoginOrRegisterBinding> mLoginOrRegisterViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Posted before the layout is set, so a registered MainSplashActivity finishes as soon as
        // this screen starts being created.
        EventBus.getDefault().post(new LoginOrRegisterActivityFinishMainSplashEvent());
        ActivityLoginOrRegisterBinding viewDataBinding = DataBindingUtil.
                setContentView(this, R.layout.activity_login_or_register);
        // The router returns the object registered at that path, and the cast assumes it is a
        // LoginOrRegisterViewModel. setViewDataBinding follows here, before start() runs in
        // onStart.
        mLoginOrRegisterViewModel = (LoginOrRegisterViewModel<ActivityLoginOrRegisterBinding>) ARouter.getInstance()
                .build("/main/LoginOrRegisterViewModel").navigation();
        mLoginOrRegisterViewModel.setViewDataBinding(viewDataBinding, this);
        Logger.i("LoginOrRegisterActivity", "onCreate");
    }

    @Override
    protected boolean translucentStatusBar() {
        return true;
    }


    @Override
    protected void onStart() {
        super.onStart();
        if (mLoginOrRegisterViewModel != null) {
            mLoginOrRegisterViewModel.start();
        }
        Logger.i("LoginOrRegisterActivity", "onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.i("LoginOrRegisterActivity", "onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLoginOrRegisterViewModel != null) {
            mLoginOrRegisterViewModel.destroy();
            mLoginOrRegisterViewModel = null;
        }
        Logger.i("LoginOrRegisterActivity", "onDestroy");
    }

    /**
     * Becomes true once two presses land within the window and is not cleared anywhere here, so
     * every later back press also closes all activities.
     */
    private boolean threshold;
    /**
     * Time of the previous back press in milliseconds; -1 marks that no press has happened yet.
     */
    private long lastTime = -1;

    // A second back press within 500 ms closes all activities
    @Override
    public void onBackPressed() {
        // Example: a press at 1000 ms only stores lastTime 1000. A press at 1400 ms gives 400 <=
        // 500, so it sets threshold and finishes all activities. A press at 1600 ms would instead
        // just become the new lastTime. super.onBackPressed is never called, so a single press
        // leaves the screen open.
        if (lastTime != -1 && System.currentTimeMillis() - lastTime <= 500) {
            threshold = true;
        }
        lastTime = System.currentTimeMillis();
        if (threshold) {
            BaseApplication.getInstance().finishAllActivity();
        }
    }

    @Override
    protected boolean isNeedAlert() {
        return false;
    }

}
