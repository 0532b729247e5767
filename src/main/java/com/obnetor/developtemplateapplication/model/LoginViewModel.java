/*
 * Runs the login screen bound to ActivityLoginBinding. On start it skips straight to MainActivity1
 * when a JWT is already stored; otherwise it keeps the login button enabled only while both the
 * account field and the password field pass validation. A click on the enabled button calls
 * loginRequest, which posts the mobile, the encoded password and the device UUID as JSON through
 * OkGo on the io scheduler and handles the reply on the main thread. On success the returned JWT
 * and mobile go into the Treasure-backed AdministerUser preferences, login events are posted on
 * EventBus and the screen finishes; on failure a counter kept in the stored login state goes up by
 * one. isPhone and isPassword are shared by the two text-watching subscriptions, and each UI
 * subscription ends on the activity's DESTROY event.
 */
package com.obnetor.developtemplateapplication.model;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.TextUtils;
import com.baoyz.treasure.Treasure;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.convert.StringConvert;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okrx2.adapter.ObservableResponse;
import com.obnetor.common.base.BaseViewModule;
import com.obnetor.common.callback.CustomJsonCallback;
import com.obnetor.common.response.LzyResponse;
import com.obnetor.common.tools.json.JsonSerializer;
import com.obnetor.common.utils.DeviceUuidFactory;
import com.obnetor.common.utils.Logger;
import com.obnetor.common.utils.TimeUtil;
import com.obnetor.common.utils.VeryfyUtils;
import com.obnetor.common.utils.ViewUtils;
import com.obnetor.developtemplateapplication.R;
import com.obnetor.developtemplateapplication.activity.MainActivity1;
import com.obnetor.developtemplateapplication.bean.AdministerUser;
import com.obnetor.developtemplateapplication.databinding.ActivityLoginBinding;
import com.obnetor.developtemplateapplication.event.IsLoginEvent;
import com.obnetor.developtemplateapplication.event.LoginSuccSetAliasEvent;
import com.obnetor.developtemplateapplication.event.LoginSuccessEvent;
import com.obnetor.developtemplateapplication.event.LoginSuccessFinishLoREvent;
import com.obnetor.developtemplateapplication.helper.DataCheckUtils;
import com.obnetor.developtemplateapplication.helper.JpushUtil;
import com.obnetor.developtemplateapplication.helper.TagAliasOperatorHelper;
import com.obnetor.developtemplateapplication.request.LoginRequest;
import com.obnetor.developtemplateapplication.response.LoginResponse;
import com.obnetor.developtemplateapplication.test.TestBleEncode;
import com.obnetor.developtemplateapplication.view.toast.ToastMaster;
import com.trello.rxlifecycle2.android.ActivityEvent;

import de.greenrobot.event.EventBus;

import debug.MainApplication;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Registered with ARouter under the annotated path, so it can be looked up by that path string.
 */
@Route(path = "/main/LoginViewModel")
public class LoginViewModel<V extends ActivityLoginBinding> extends BaseViewModule<V> {

    /**
     * 是否密码
     */
    private int isPassword;
    /**
     * 是否手机号
     */
    private int isPhone;
    /**
     * Device UUID as a string, computed once in initData and sent with each login request; destroy
     * sets it back to null.
     */
    private String mUuid;

    /**
     * A non-empty stored JWT means an earlier login succeeded, so this starts MainActivity1, hides
     * the keyboard and finishes this screen. There is no return after finishActivity, so the text
     * watchers are still registered and mUuid is still computed in both cases.
     */
    @Override
    protected void initData() {
        Logger.i("MainSplashActivity","onCreate1");
        TestBleEncode.makeUnlockCommandData();
        Logger.i("MainSplashActivity","onCreate2");
        AdministerUser preferences = Treasure.get(mRxAppCompatActivity, AdministerUser.class);
        if(!TextUtils.isEmpty(preferences.getJwt())){
            mRxAppCompatActivity.startActivity(new Intent(mRxAppCompatActivity, MainActivity1.class));
            ViewUtils.hideSoftInputFromWindow(mRxAppCompatActivity, mViewDataBinding.cetMainLoginPassword);
            this.finishActivity();
        }
        turnLoginButton();

        mUuid = new DeviceUuidFactory(mRxAppCompatActivity).getDeviceUuid().toString();

    }


    /**
     * 手机号及密码输入框监听
     * 判断登录按钮点击状态
     */
    private void turnLoginButton() {
        // Each change in the account field maps to 1 when VeryfyUtils.isMobile accepts the text
        // and to 0 otherwise. RxBinding's textChangeEvents also emits the current text on
        // subscribe, so the button state is set right away.
        RxTextView.textChangeEvents(mViewDataBinding.cetMainLoginAccount)
                .map(new Function<TextViewTextChangeEvent, Integer>() {
                    @Override
                    public Integer apply(@NonNull TextViewTextChangeEvent textViewTextChangeEvent) throws Exception {
                        return VeryfyUtils.isMobile(textViewTextChangeEvent.text().toString()) ? 1 : 0;
                    }
                }).compose(mRxAppCompatActivity.<Integer>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        isPhone = integer;
                        // Both flags are 0 or 1, so their product is 1 only when both fields are
                        // valid. For example, a valid mobile (1) with a too-short password (0)
                        // gives 0, and the button stays unselected and disabled.
                        mViewDataBinding.tvMainLoginButton.setSelected(isPassword * isPhone == 1 ? true : false);
                        // Enabled copies selected, so the selected drawable state and the button's
                        // clickability always agree.
                        mViewDataBinding.tvMainLoginButton.setEnabled(mViewDataBinding.tvMainLoginButton.isSelected());
                    }
                });

        // Same pattern for the password field using VeryfyUtils.isPassword. Each subscriber writes
        // its own flag and reads the other's last value, so the button reflects both fields
        // whichever one changed.
        RxTextView.textChangeEvents(mViewDataBinding.cetMainLoginPassword)
                .map(new Function<TextViewTextChangeEvent, Integer>() {
                    @Override
                    public Integer apply(@NonNull TextViewTextChangeEvent textViewTextChangeEvent) throws Exception {
                        return VeryfyUtils.isPassword(textViewTextChangeEvent.text().toString()) ? 1 : 0;
                    }
                }).compose(mRxAppCompatActivity.<Integer>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        isPassword = integer;
                        mViewDataBinding.tvMainLoginButton.setSelected(isPassword * isPhone == 1 ? true : false);
                        mViewDataBinding.tvMainLoginButton.setEnabled(mViewDataBinding.tvMainLoginButton.isSelected());
                    }
                });
    }

    /**
     * Wires three click streams, each disposed on DESTROY. The login and back streams use
     * throttleFirst with one second, so taps within a second of an accepted tap are dropped, which
     * keeps a double tap from sending two login requests.
     */
    @Override
    protected void initEvent() {

        /**
         * 忘记密码
         */
        RxView.clicks(mViewDataBinding.tvMainLoginForgetPassword).compose(mRxAppCompatActivity.<Object>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Prefills the forgot-password screen through ARouter with the account
                        // text, passing an empty string when the field is empty.
                        String mobile = "";
                        if(!TextUtils.isEmpty(mViewDataBinding.cetMainLoginAccount.getText().toString())){
                            mobile = mViewDataBinding.cetMainLoginAccount.getText().toString();
                        }
                        ARouter.getInstance().build("/main/ModifyAccountAndPasswordActivity")
                                .withString("mobile",mobile)
                                .navigation();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Only this stream has an error consumer; it logs the message, and the
                        // stream ends after an error.
                        Logger.i("Consumer","Throwable"+throwable.getMessage());
                    }
                });
        /**
         * 登录
         */
        RxView.clicks(mViewDataBinding.tvMainLoginButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(mRxAppCompatActivity.<Object>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        Logger.i("accept","acceptsdfsdfsdf");
                        // Clicks reach here only while the button is enabled, which by
                        // turnLoginButton means both fields are currently valid.
                        loginRequest();
                    }
                });
        /**
         * 返回
         */
        RxView.clicks(mViewDataBinding.ivLoginBack).throttleFirst(1, TimeUnit.SECONDS)
                .compose(mRxAppCompatActivity.<Object>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Back simply closes the screen without saving anything.
                        LoginViewModel.this.finishActivity();
                    }
                });
    }



    /**
     * 登录
     */
    private void loginRequest() {

        // The stored AdministerUser supplies the server base address and any existing JWT. The
        // password is prefixed with a fixed string and passed through DataCheckUtils.baseEncode
        // before it is set on the request, so the plain field text is not what is sent.
        final AdministerUser preferences = Treasure.get(mRxAppCompatActivity, AdministerUser.class);
        LoginRequest loginRequest = new LoginRequest();
        loginRequest.setMobile(mViewDataBinding.cetMainLoginAccount.getText().toString());
        String encodePassword = DataCheckUtils.baseEncode("PASSWORD_SALT_PLACEHOLDER" + mViewDataBinding.cetMainLoginPassword.getText().toString());
        loginRequest.setPassword(encodePassword);
        loginRequest.setUuid(mUuid);
        // The URL is the stored context address followed by the login path with
        // systemFlag=android_manage.
        PostRequest<String> post = OkGo.<String>post(preferences.getContextAddress() + "/api/user/login.do?systemFlag=android_manage");
        // When a JWT is already stored, it is sent as the Authorization header.
        if (preferences != null && !TextUtils.isEmpty(preferences.getJwt())) {
            post.headers("Authorization", preferences.getJwt());
            Logger.i("preferences", " jw present");
        }
        // The body is the JSON form of loginRequest. StringConvert plus ObservableResponse turn
        // the reply into an Observable of raw string responses, run on io and observed on the main
        // thread so the callbacks below may touch views.
        post.upJson(JsonSerializer.DEFAULT.serializeToJsonObject(loginRequest))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<String>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // The disposable is handed to the base class through addDisposable, and
                        // the tips overlay stays visible until onError or onComplete hides it.
                        addDisposable(d);
                        mViewDataBinding.rlTipsDialog.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onNext(@NonNull Response<String> responses) {
                        // The raw body goes to a CustomJsonCallback typed with a LoginResponse
                        // payload for the success case and a Void payload for the failure case;
                        // handleResponse and the callback decide which of the two methods below
                        // runs.
                        handleResponse(new CustomJsonCallback<LzyResponse<LoginResponse>, LzyResponse<Void>>(responses.body()) {

                            @Override
                            protected void displaySucessResult(LzyResponse<LoginResponse> stringLzyResponse) {
                                Logger.i("loginRequest", "displaySucessResult" + stringLzyResponse.msg);
                                // Credentials are stored only when the reply carries a non-empty
                                // JWT. loginState is reset to "0&" plus the formatted time, where
                                // the leading number is the failure count that displayFailResult
                                // raises. The navigation and events after this block run even when
                                // no JWT came back.
                                if (!TextUtils.isEmpty(stringLzyResponse.data.getJwt())) {
                                    EventBus.getDefault().postSticky(new IsLoginEvent());
                                    AdministerUser admin = Treasure.get(mRxAppCompatActivity, AdministerUser.class);
                                    admin.setJwt(stringLzyResponse.data.getJwt());
                                    admin.setMobile(stringLzyResponse.data.getMobile());
                                    admin.setMessageRead(true);
                                    admin.setNotification(0);
                                    Logger.i("preferences", " jwt received");
                                    Logger.i("preferences", " jwt0 stored " + !TextUtils.isEmpty(admin.getJwt()));
                                    String date = TimeUtil.format(new Date());
                                    String time = "0&" + date;
                                    admin.setLoginState(time);
                                }
                                // If no running task has MainActivity1 as its base activity, it is
                                // opened and LoginSuccessFinishLoREvent is posted; otherwise
                                // LoginSuccessEvent is posted for the screen that already exists.
                                if (!isExistMainActivity(MainActivity1.class)) {
                                    ARouter.getInstance().build("/main/MainActivity1").navigation();
                                    EventBus.getDefault().post(new LoginSuccessFinishLoREvent());
                                } else {
                                    EventBus.getDefault().post(new LoginSuccessEvent());
                                }
                                ViewUtils.hideSoftInputFromWindow(mRxAppCompatActivity, mViewDataBinding.cetMainLoginPassword);

                                //设置alias
                                EventBus.getDefault().postSticky(new LoginSuccSetAliasEvent());
                                // IsLoginEvent and LoginSuccSetAliasEvent are posted sticky, so
                                // subscribers that register after this screen finishes still
                                // receive them.
                                LoginViewModel.this.finishActivity();
                            }

                            @Override
                            protected void displayFailResult(LzyResponse<Void> stringLzyResponse) {
                                Logger.i("loginRequest", "displayFailResult" + stringLzyResponse.msg);
                                ToastMaster.shortToast(stringLzyResponse.msg, mRxAppCompatActivity);
                                AdministerUser admin = Treasure.get(mRxAppCompatActivity, AdministerUser.class);
                                // loginState has the form count&time. An empty state starts at
                                // "1&" plus the current time; otherwise the count goes up by one,
                                // so "2&<time>" becomes "3&<new time>".
                                String loginState = admin.getLoginState();
                                if (!TextUtils.isEmpty(loginState)) {
                                    String[] split = loginState.split("&");
                                    Logger.i("loginRequest", " fail split[0] " + split[0] + " split[1] " + split[1]);
                                    Integer integer = Integer.valueOf(split[0]);
                                    integer = integer + 1;
                                    String date = TimeUtil.format(new Date());
                                    admin.setLoginState(integer + "&" + date);
                                } else {
                                    String date = TimeUtil.format(new Date());
                                    String time = "1&" + date;
                                    admin.setLoginState(time);
                                }

                            }
                        });
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Any transport or stream error shows a network-error toast and hides the
                        // overlay; onComplete hides it after a normal reply.
                        ToastMaster.shortToast("网络异常!", mRxAppCompatActivity);
                        mViewDataBinding.rlTipsDialog.setVisibility(View.GONE);

                    }

                    @Override
                    public void onComplete() {
                        mViewDataBinding.rlTipsDialog.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Waits one second on a timer bound to DESTROY. In onComplete it resumes JPush on the
     * application instance and, for a non-empty mobile, sets that mobile as the push alias; onNext
     * only logs the single tick.
     */
    private void delayResumePush(final String mobile) {
        Observable.timer(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mRxAppCompatActivity.<Long>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        Logger.i("delayResumePush", "delaySet onSubscribe " + d.isDisposed());

                    }

                    @Override
                    public void onNext(@NonNull Long aLong) {
                        Logger.i("delayResumePush", "delaySet onNext " + aLong);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Logger.i("delayResumePush", "delaySet onError " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        Logger.i("delayResumePush", "delaySet onComplete ");
                        JPushInterface.resumePush(MainApplication.getInstance());
                        if(!TextUtils.isEmpty(mobile)){
                            setJpushAlias(mobile);
                        }

                    }
                });
    }

    /**
     * Shows a toast and returns when the alias is empty or JpushUtil.isValidTagAndAlias rejects
     * it. Otherwise it builds a set-alias TagAliasBean and passes it to TagAliasOperatorHelper
     * with the shared static sequence, which is incremented first so each call uses a new number.
     */
    private void setJpushAlias(String alias) {

        if (TextUtils.isEmpty(alias)) {
            ToastMaster.shortToast(R.string.error_alias_empty, mRxAppCompatActivity);
            return;
        }
        if (!JpushUtil.isValidTagAndAlias(alias)) {
            ToastMaster.shortToast(R.string.error_tag_gs_empty, mRxAppCompatActivity);
            return;
        }
        int action = TagAliasOperatorHelper.ACTION_SET;
        TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
        tagAliasBean.action = action;
        TagAliasOperatorHelper.sequence++;
        boolean isAliasAction = true;
        if (isAliasAction) {
            tagAliasBean.alias = alias;
        }

        tagAliasBean.isAliasAction = isAliasAction;
        TagAliasOperatorHelper.getInstance().handleAction(mRxAppCompatActivity, TagAliasOperatorHelper.sequence, tagAliasBean);

    }

    /**
     * mainactivity1是否存活
     */
    private boolean isExistMainActivity(Class<?> activity) {
        // Returns false when the package manager cannot resolve the class to a component.
        // Otherwise it checks up to 10 tasks from ActivityManager.getRunningTasks and returns true
        // at the first task whose base activity is that component.
        Intent intent = new Intent(mRxAppCompatActivity, activity);
        ComponentName cmpName = intent.resolveActivity(mRxAppCompatActivity.getPackageManager());
        boolean flag = false;
        if (cmpName != null) {
            ActivityManager am = (ActivityManager) mRxAppCompatActivity.getSystemService(Context.ACTIVITY_SERVICE);
            @SuppressWarnings("deprecation")
            List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(10);
            for (ActivityManager.RunningTaskInfo taskInfo : taskInfoList) {
                if (taskInfo.baseActivity.equals(cmpName)) {
                    flag = true;
                    break;  //找到task了。
                }
            }
        }
        return flag;
    }

    /**
     * After the base-class teardown, clears both validation flags and the stored UUID.
     */
    @Override
    public void destroy() {
        super.destroy();
        isPhone = 0;
        isPassword = 0;
        mUuid=null;
    }
}
