/*
 * Backs the entry screen that offers login and register. When a stored AdministerUser already has
 * a token, it forwards straight to the main screen and finishes. Otherwise it prepares a slow
 * breathing zoom of the background image. start() relaunches a 200 ms timer whose ticks call
 * doBgAnimiation, which grows or shrinks the image matrix step by step around the screen center,
 * with index and addDirection carried between ticks. Buttons route to login, register or closing
 * every activity, a hidden label opens a server-address chooser, login events close the screen,
 * and destroy() releases the timer and resets state.
 */
package com.obnetor.developtemplateapplication.model;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.TextUtils;
import com.baoyz.actionsheet.ActionSheet;
import com.baoyz.treasure.Treasure;
import com.jakewharton.rxbinding2.view.RxView;
import com.obnetor.common.base.BaseApplication;
import com.obnetor.common.base.BaseViewModule;
import com.obnetor.common.utils.Logger;
import com.obnetor.common.utils.ViewUtils;
import com.obnetor.developtemplateapplication.bean.AdministerUser;
import com.obnetor.developtemplateapplication.databinding.ActivityLoginOrRegisterBinding;
import com.obnetor.developtemplateapplication.event.LoginSuccessEvent;
import com.obnetor.developtemplateapplication.event.LoginSuccessFinishLoREvent;
import com.trello.rxlifecycle2.android.ActivityEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import debug.MainApplication;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

@Route(path = "/main/LoginOrRegisterViewModel")
public class LoginOrRegisterViewModel<T extends ActivityLoginOrRegisterBinding> extends BaseViewModule<T> {

    /**
     * currentMatrix receives a copy of the image's matrix each tick, and matrix holds the scaled
     * result. Both, and centerPoint, are created only when initData takes the no-token path.
     */
    private Matrix currentMatrix;
    private Matrix matrix;
    private PointF centerPoint;
    private Disposable mDisposable;
    private float scale = 1.0F;
    private int index = 1;//缩放步数计数，在1到40之间往返
    /**
     * Starts false, but the first tick sees index 1 and flips it to true, so every cycle begins by
     * zooming in.
     */
    private boolean addDirection;//决定是放大还是缩小的变量(true为放大，false为缩小)

    @Override
    protected void initData() {
        // The isRegistered check avoids a second register call for the same instance, which
        // EventBus rejects.
        if (! EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        AdministerUser user = Treasure.get(mRxAppCompatActivity, AdministerUser.class);
        mViewDataBinding.tvContextSelect.setText("环境:" + user.getContextAddress());
        //隐藏环境配置
        mViewDataBinding.tvContextSelect.setVisibility(View.GONE);
        // A non-empty token means a session exists: the main screen opens with direct=true, and
        // this screen finishes without building the animation objects.
        if (! TextUtils.isEmpty(user.getJwt())) {
            ARouter.getInstance().build("/main/MainActivity1").withBoolean("direct", true).navigation();
            finishActivity();
        } else {
            currentMatrix = new Matrix();
            matrix = new Matrix();
            centerPoint = new PointF();
            // Scaling pivots on the middle of the display rather than of the image view, which
            // matches the view's center when the view fills the screen.
            centerPoint.x = ViewUtils.getDisplayWidth() / 2.0F;
            centerPoint.y = ViewUtils.getDisplayHeight() / 2.0F;
        }
    }

    /**
     * Resolves cls to a component and reports whether it is the base activity of one of up to 10
     * running tasks. It returns false when the class does not resolve or no task matches.
     */
    private boolean isExistMainActivity(Class<?> cls) {
        Intent intent = new Intent(mRxAppCompatActivity, cls);
        ComponentName cmpName = intent.resolveActivity(mRxAppCompatActivity.getPackageManager());
        boolean flag = false;
        if (cmpName != null) { // 说明系统中存在这个activity
            ActivityManager am = (ActivityManager) mRxAppCompatActivity.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(10);
                // 判断是否有任务栈以该activity为根
                for (ActivityManager.RunningTaskInfo taskInfo : taskInfoList) {
                    if (taskInfo.baseActivity.equals(cmpName)) { // 说明它已经启动了
                        flag = true;
                        break;
                    }
                }
        }
        return flag;
    }

    /**
     * Ticks start immediately and repeat every 200 ms until the activity reaches STOP. doOnNext
     * snapshots the view's current matrix before onNext scales it, so each step builds on the
     * last. onError and onComplete clear mDisposable so start() finds no live timer.
     */
    private void actBgAnimationByTimer() {
        if (mRxAppCompatActivity != null) {
            Observable.interval(0, 200, TimeUnit.MILLISECONDS).
                    compose(mRxAppCompatActivity.bindUntilEvent(ActivityEvent.STOP)).
                    observeOn(AndroidSchedulers.mainThread()).
                    doOnNext(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            currentMatrix.set(mViewDataBinding.ivLoginOrRegisterBg.getImageMatrix());
                        }
                    }).subscribe(new Observer<Long>() {
                @Override
                public void onSubscribe(@NonNull Disposable d) {
                    mDisposable = d;
                }

                @Override
                public void onNext(@NonNull Long aLong) {
                    doBgAnimiation();
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    mDisposable = null;
                }

                @Override
                public void onComplete() {
                    mDisposable = null;
                }
            });
        }
    }

    @Override
    public void start() {
        // Disposing any running timer first keeps a single timer alive; two would each call
        // doBgAnimiation and double the animation speed.
        if(mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
            mDisposable = null;
        }
        actBgAnimationByTimer();
        Logger.i(" start ", " start ");
    }

    private void doBgAnimiation() {
        // Direction flips only when index equals exactly 40 or 1, so it walks 1, 2 … 40, 39 … 1
        // and repeats. That is 39 steps up and 39 down, a 78-tick cycle of about 15.6 s at 200 ms
        // per tick.
        if (index >= 40) {//计数到40时反向
            if (index == 40){
                addDirection = false;//此时为缩小的过程
            }
        } else if(index >= 1){//计数回到1时反向
            if (index == 1) {
                addDirection = true;//此时为放大的过程
            }
        }
        if (addDirection) {
            // The steps compound on the live matrix, so 39 of them reach about 1.005^39 ≈ 1.21, a
            // roughly 21% zoom at the top of the cycle. The same number of reciprocal steps brings
            // it back near 1.
            scale = 1.005F;
            index ++;
        } else {
            scale = 0.99502486F;//1.005的倒数，抵消放大
            index --;
        }

        // Starting from the snapshot rather than from matrix's previous value keeps the view's own
        // matrix as the one record of the current zoom.
        matrix.set(currentMatrix);
        matrix.postScale(scale, scale, centerPoint.x, centerPoint.y);
        mViewDataBinding.ivLoginOrRegisterBg.setImageMatrix(matrix);
    }

    @Override
    protected void initEvent() {
        // throttleFirst keeps only the first click in each one-second window, so a double tap does
        // not open two sheets or start a screen twice. Every click stream ends at DESTROY.
        RxView.clicks(mViewDataBinding.tvContextSelect).
                throttleFirst(1, TimeUnit.SECONDS).
                compose(mRxAppCompatActivity.bindUntilEvent(ActivityEvent.DESTROY)).
                subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        showDialog();
                    }
                });
        RxView.clicks(mViewDataBinding.btLoginOrRegisterLogin).
                throttleFirst(1, TimeUnit.SECONDS).
                compose(mRxAppCompatActivity.bindUntilEvent(ActivityEvent.DESTROY)).
                subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        ARouter.getInstance().build("/main/LoginActivity").navigation();
                    }
                });

        RxView.clicks(mViewDataBinding.btLoginOrRegisterRegister).
                throttleFirst(1, TimeUnit.SECONDS).
                compose(mRxAppCompatActivity.bindUntilEvent(ActivityEvent.DESTROY)).
                subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        ARouter.getInstance().build("/main/RegisterActivity").navigation();
                    }
                });
        RxView.clicks(mViewDataBinding.ivLoginOrRegisterClose).
                throttleFirst(1, TimeUnit.SECONDS).
                compose(mRxAppCompatActivity.bindUntilEvent(ActivityEvent.DESTROY)).
                subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Closes every activity tracked by the application, not only this one.
                        BaseApplication.getInstance().finishAllActivity();
                    }
                });
    }

    private void showDialog() {
        // The four titles map in order to button indexes 0 to 3 in onOtherButtonClick.
        ActionSheet.createBuilder(mRxAppCompatActivity, mRxAppCompatActivity.getSupportFragmentManager()).
                setCancelButtonTitle("取消").
                setOtherButtonTitles("门锁开发环境", "门锁测试环境","星河生产环境", "云帆生产环境").
                setCancelableOnTouchOutside(true).
                setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        // Each case stores a different server base address on the fetched user
                        // object and shows it on the label. The lock room update builds its
                        // request URL from this same contextAddress.
                        AdministerUser administerUser = Treasure.get(mRxAppCompatActivity, AdministerUser.class);
                        switch (index) {
                            case 0:
                                administerUser.setContextAddress("https://debug.smartlock.example/mensuo");
                                mViewDataBinding.tvContextSelect.setText("环境:" + administerUser.getContextAddress());
                                break;
                            case 1:
                                administerUser.setContextAddress("https://release.smartlock.example/mensuo");
                                mViewDataBinding.tvContextSelect.setText("环境:" + administerUser.getContextAddress());
                                break;
                            case 2:
                                administerUser.setContextAddress("https://produce.smartlock.example/smartLock");
                                mViewDataBinding.tvContextSelect.setText("环境:" + administerUser.getContextAddress());
                                break;
                            case 3:
                                administerUser.setContextAddress("https://pro.smartlock.example/smartLock");
                                mViewDataBinding.tvContextSelect.setText("环境:" + administerUser.getContextAddress());
                                break;
                            default:
                                break;
                        }
                        //修改对应的网络请求地址
                        ((MainApplication) BaseApplication.getInstance()).initOkGo();
                    }
                }).show();
    }
    /**
     * Either login event received through EventBus finishes this screen.
     */
    @Subscribe
    public void onLoginSuccessEvent(final LoginSuccessEvent event) {
        finishActivity();
    }

    @Subscribe
    public void onLoginSuccessFinishLoREvent(final LoginSuccessFinishLoREvent event) {
        finishActivity();
    }
    @Override
    public void destroy() {
        // After the base teardown, the timer is disposed and the fields return to their initial
        // values (scale 1, index 1, addDirection false), so a reused instance restarts the cycle
        // from the beginning. Unregistering last stops login events from reaching this instance.
        super.destroy();
        if(mDisposable != null) {
            mDisposable.dispose();
            mDisposable = null;
        }
        currentMatrix = null;
        matrix = null;
        centerPoint = null;
        scale = 1.0F;
        index = 1;
        addDirection = false;
        EventBus.getDefault().unregister(this);
    }
}
