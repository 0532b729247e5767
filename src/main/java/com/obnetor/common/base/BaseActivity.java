/*
 * Base activity for screens to extend. On create it locks portrait, registers with BaseApplication
 * and the default EventBus, and sets up the status bar through two overridable hooks. isVisible is
 * true only between onResume and onPause, and it decides whether EventBus alerts appear. Unlock
 * and lock events become Alerter banners, and an error-exit event raises a blocking dialog that
 * closes the activities and routes to login. onDestroy undoes the registrations made in onCreate,
 * and overriding isNeedAlert turns off both kinds of alert.
 */
package com.obnetor.common.base;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.github.pwittchen.reactivenetwork.library.rx2.Connectivity;
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.obnetor.common.R;
import com.obnetor.common.event.ErrorExitEvent;
import com.obnetor.common.event.RequestUnlockEvent;
import com.obnetor.common.response.AlertResponse;
import com.obnetor.common.tools.json.JsonSerializer;
import com.obnetor.common.utils.DeviceUuidFactory;
import com.obnetor.common.utils.Logger;
import com.tapadoo.alerter.Alerter;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.keyboardsurfer.android.widget.crouton.Crouton;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public abstract class BaseActivity extends RxAppCompatActivity {
    /**
     * Device UUID string, read once in onCreate.
     */
    private String mUuid;
    private int alertBackgroundColorRes;
    /**
     * True only between onResume and onPause; the two event handlers read it to decide whether
     * this instance may show UI.
     */
    private boolean isVisible;

    /**
     * Installs toolBar as the support action bar with the back icon and an up button;
     * getSupportActionBar can return null, hence the check. When isRepeat is true the action bar's
     * own title text is hidden.
     */
    protected void setupToolBar(Toolbar toolBar, boolean isRepeat) {
        setSupportActionBar(toolBar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {// 自定义返回按钮图标
            actionBar.setHomeAsUpIndicator(R.mipmap.ic_back);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            if (isRepeat)
                actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    /**
     * Typed findViewById: T is inferred from the assignment, so a view of another type fails with
     * ClassCastException where the result is used, and an unknown id yields null.
     */
    protected <T extends View> T $(@IdRes int id) {
        return super.findViewById(id);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before subclasses inflate their layouts after super.onCreate, so each screen starts
        // in portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);       // 强制竖屏显示
        // Paired with finishActivity(this) in onDestroy, so BaseApplication knows of this activity
        // for its whole lifetime.
        BaseApplication.getInstance().addActivity(this);
        // The status-bar hooks run here, inside a subclass's super.onCreate, so overrides of
        // translucentStatusBar and setStatusBarColor must not rely on fields the subclass sets
        // later in its own onCreate.
        initSystemBarTint();

        // EventBus throws when one subscriber registers twice, so the check lets a subclass
        // register earlier without this call failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mUuid = new DeviceUuidFactory(this).getDeviceUuid().toString();
    }

    /**
     * Picks one of four status-bar setups by translucentStatusBar() and API level; below API 19
     * nothing changes. For example, on API 21 or later with translucentStatusBar() false, the bar
     * takes setStatusBarColor(), which defaults to colorPrimary.
     */
    protected void initSystemBarTint() {
        Window window = getWindow();
        if (translucentStatusBar()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {   // 版本大于等于5.0
                /*
                 * View.SYSTEM_UI_FLAG_LAYOUT_STABLE 保持布局稳定
                 * View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN 布局延伸到状态栏下方
                 * */
                int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                // setStatusBarColor only takes effect with FLAG_TRANSLUCENT_STATUS cleared and
                // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set, so the flag is cleared first and the draw
                // flag is added before the color is set.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                View mContentView = window.getDecorView();
                // With these flags the content is laid out under the status bar, so translucent
                // screens must leave room for the bar in their own layouts.
                mContentView.setSystemUiVisibility(flags);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);   // 该标志位意味着允许改变系统栏的背景色
                window.setStatusBarColor(Color.TRANSPARENT);   // 透明状态栏
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // API 19 and 20 have no setStatusBarColor; the translucent flag lets the content
                // show through the bar instead.
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(setStatusBarColor());
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {   // 版本小于5.0 且大于等于4.4
                // On API 19 and 20 the library draws a tinted view behind the status bar to
                // imitate a colored bar.
                SystemBarTintManager tintManager = new SystemBarTintManager(this);
                tintManager.setStatusBarTintEnabled(true);      // 启用状态栏着色
                // 设置状态栏颜色
                tintManager.setStatusBarTintColor(setStatusBarColor());
            }

        }
    }

    /**
     * Reads colorPrimary from the current theme with references resolved, so data holds the final
     * ARGB int; if the theme lacks the attribute, data stays 0, which is fully transparent.
     */
    public int getColorPrimary() {
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
        return typedValue.data;
    }

    /**
     * Same lookup as getColorPrimary, for colorPrimaryDark.
     */
    public int getDarkColorPrimary() {
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.colorPrimaryDark, typedValue, true);
        return typedValue.data;
    }

    /**
     * 设置状态栏颜色，当版本大于等于4.4时生效，可以重写此方法，重写后改变状态栏颜色
     */
    @ColorInt
    protected int setStatusBarColor() {
        return getColorPrimary();
    }

    /**
     * 是否使用透明状态栏
     *
     * @return true 是 false 否
     */
    protected boolean translucentStatusBar() {
        return false;
    }

    private void initAlertDialog() {
        ReactiveNetwork.observeNetworkConnectivity(this)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Connectivity>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Connectivity>() {
                    @Override
                    public void accept(Connectivity connectivity) {

                        Logger.i("mAlerter", " State " + connectivity.getState());
                        if (connectivity.getState() != NetworkInfo.State.CONNECTED) {
                            Logger.i("mAlerter", " 1State " + connectivity.getState());
                            Alerter alerter = Alerter.create(BaseActivity.this)
                                    .setTitle("网络异常")
                                    .setText("网络不可用,请检查网络连接!")
                                    .setDuration(3000L)
                                    .enableSwipeToDismiss();
                            if (alertBackgroundColorRes != 0)
                                alerter.setBackgroundColorRes(alertBackgroundColorRes);
                        }
                    }
                });
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Counted across all activities, so the app stays in front while any of them is started.
        BaseApplication.setIsAppRunningFront(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isVisible = true;
    }


    @Override
    protected void onPause() {
        super.onPause();
        isVisible = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        BaseApplication.setIsAppRunningFront(false);
    }

    @Subscribe
    public void onRequestUnlockEvent(RequestUnlockEvent event) {
        // Events without extras are ignored; the extras are the JSON payload that decides the
        // title and room.
        if (!TextUtils.isEmpty(event.getExtras())) {
            AlertResponse alertResponse = JsonSerializer.DEFAULT.deserialize(event.getExtras(), AlertResponse.class);
            // A payload that fails to parse, or one with the SingleLogin action, produces no
            // banner.
            if (alertResponse == null || "SingleLogin".equals(alertResponse.getAction())) return;
            // Infinite duration keeps the banner on screen until it is swiped away or hidden.
            Alerter alerter = Alerter.create(this)
                    .setBackgroundColorRes(R.color.alert_bg_color)
                    .enableInfiniteDuration(true)
                    .enableSwipeToDismiss();
            // Only applyLock and lockAlert set a title; for lockAlert the alert type picks it, and
            // any type not listed, such as 1, 7 or 8, leaves the banner without a title.
            if ("applyLock".equals(alertResponse.getAction()))
                alerter.setTitle("申请开锁权限");
            else if ("lockAlert".equals(alertResponse.getAction())) {
                switch (alertResponse.getAlertType()) {
                    case 2:
                        alerter.setTitle("低电量报警");
                        break;
                    case 3:
                        alerter.setTitle("防撬报警");
                        break;
                    case 4:
                        alerter.setTitle("虚掩报警");
                        break;
                    case 5:
                        alerter.setTitle("长时间未关门");
                        break;
                    case 6:
                        alerter.setTitle("蓝牙cookie开锁失败告警");
                        break;
                    case 9:
                        alerter.setTitle("密码错误自锁报警");
                        break;
                }
            }
            // A non-empty room number prefixes the message, e.g. room 302 and message M give 房间
            // 【302】M; an empty message leaves the text unset.
            if (!TextUtils.isEmpty(event.getMessage())) {
                if (!TextUtils.isEmpty(alertResponse.getRoomNum()))
                    alerter.setText("房间 【" + alertResponse.getRoomNum() + "】" + event.getMessage());
                else
                    alerter.setText(event.getMessage());
            }
            // When visible, hide() first removes any banner already on screen so the new one
            // replaces it. When not visible, nothing is shown, and this activity's Alerter and all
            // Croutons are cleared instead.
            if (isNeedAlert()) {
                // 界面不可见时不弹出，并关闭已有的 Alert 和 Crouton
                if (isVisible) {
                    if (Alerter.isShowing()) {
                        Alerter.hide();
                        alerter.show();
                    } else {
                        alerter.show();
                    }
                } else {
                    Alerter.hide();
                    Alerter.clearCurrent(this);
                    Crouton.cancelAllCroutons();
                }
            }
        }
    }

    /**
     * Every registered BaseActivity receives this event, so the condition picks which instances
     * show the dialog: alerts must be enabled, and the activity must be visible or share its class
     * name with BaseApplication's currentActivity().
     */
    @Subscribe
    public void onErrorExitEvent(ErrorExitEvent errorExitEvent) {
        Logger.i("onErrorExitEvent", " onErrorExitEvent1 " + this.getClass().getSimpleName() + " &&& " + BaseApplication.getInstance().currentActivity().getClass().getSimpleName());
        Logger.i("onErrorExitEvent", " onErrorExitEvent1 " + this.getClass().getName() + " *** " + BaseApplication.getInstance().currentActivity().getClass().getName());
        // Compares class names only, so two instances of the same activity class both pass.
        boolean equals = this.getClass().getName().equals(BaseApplication.getInstance().currentActivity().getClass().getName());
        Logger.i("onErrorExitEvent", " onErrorExitEvent1 equals " + equals);
        Logger.i("onErrorExitEvent", " onErrorExitEvent1 (isVisible|| equals) " + (isVisible || equals));
        Logger.i("onErrorExitEvent", " onErrorExitEvent1 isNeedAlert() " + isNeedAlert());
        Logger.i("onErrorExitEvent", " onErrorExitEvent1 isNeedAlert()&&(isVisible|| equals) " + (isNeedAlert() && (isVisible || equals)));
        if (isNeedAlert() && (isVisible || equals)) {
            Logger.i("onErrorExitEvent", " onErrorExitEvent2 ");
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示").setMessage("您的账户在别的设备通过密码登录." +
                    "如果这不是您的操作,您的账号密码已经泄漏,可通过手机验证码修改您的密码.")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Closes every activity BaseApplication holds, then opens the login
                            // screen by its ARouter path; setCancelable(false) keeps the dialog
                            // open until this button is pressed.
                            BaseApplication.getInstance().finishAllActivity();
                            ARouter.getInstance().build("/main/LoginOrRegisterActivity").navigation();
                        }
                    }).setCancelable(false).create().show();
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes onCreate: the activity leaves BaseApplication, its banners and all Croutons are
        // removed, and unregistering stops EventBus from holding a reference to it.
        super.onDestroy();
        BaseApplication.getInstance().finishActivity(this);
        if (Alerter.isShowing())
            Alerter.hide();
        Alerter.clearCurrent(this);
        Crouton.cancelAllCroutons();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Hook checked by both event handlers; a subclass returns false to suppress unlock banners and
     * the forced-logout dialog on that screen.
     */
    protected boolean isNeedAlert() {
        return true;
    }

    public int getAlertBackgroundColorRes() {
        return alertBackgroundColorRes;
    }

    public void setAlertBackgroundColorRes(int alertBackgroundColorRes) {
        this.alertBackgroundColorRes = alertBackgroundColorRes;
    }
}
