/*
 * Shows the splash screen, whose content and timing belong to a MainSplashViewModel obtained from
 * the router. The activity stays subscribed on the default EventBus until it is destroyed. When
 * LoginOrRegisterActivity posts its finish event, the subscriber closes this screen, so the splash
 * goes away once the next screen is created. Back presses are ignored.
 */
package com.obnetor.developtemplateapplication.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obnetor.common.base.BaseActivity;
import com.obnetor.common.utils.Logger;
import com.obnetor.developtemplateapplication.R;
import com.obnetor.developtemplateapplication.databinding.ActivityMainSplashBinding;
import com.obnetor.developtemplateapplication.event.LoginOrRegisterActivityFinishMainSplashEvent;
import com.obnetor.developtemplateapplication.model.MainSplashViewModel;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

public class MainSplashActivity extends BaseActivity {

    private MainSplashViewModel<ActivityMainSplashBinding> mMainSplashViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The isRegistered check keeps a second registration of the same instance from happening,
        // which EventBus would reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        ActivityMainSplashBinding viewDataBinding = DataBindingUtil.setContentView(this, R.layout.activity_main_splash);
        mMainSplashViewModel = (MainSplashViewModel<ActivityMainSplashBinding>) ARouter.getInstance().build("/main/MainSplashViewModel").navigation();
        mMainSplashViewModel.setViewDataBinding(viewDataBinding, this);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Relies on onCreate having fetched the view model and passed it the binding before
        // start() is called.
        mMainSplashViewModel.start();
    }

    @Subscribe
    public void onLoginOrRegisterActivityFinishMainSplashEvent(LoginOrRegisterActivityFinishMainSplashEvent loginOrRegisterActivityFinishMainSplashEvent) {
        // Finishing here leaves LoginOrRegisterActivity as the visible screen; onDestroy then
        // removes this subscriber from the bus.
        finish();
        Logger.i("onLoginOrRegisterActivityFinishMainSplashEvent","yahaha1");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMainSplashViewModel != null) {
            mMainSplashViewModel.destroy();
            mMainSplashViewModel = null;
        }
        // Unregistering stops the bus from holding and calling a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected boolean translucentStatusBar() {
        return true;
    }

    /**
     * The empty body swallows back, so the user cannot leave the splash this way.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected boolean isNeedAlert() {
        return false;
    }
}
