/*
 * Runs the sign-up screen: it watches the phone, code and password fields, enables the verify-code
 * and register buttons only when their inputs pass checks, and drives a 60-second code countdown
 * that also triggers the send-code request. The verify-code request stores the message id it gets
 * back in msgId, which the register request sends along with the typed code and the encoded
 * password. A successful registration goes straight on to a login with the same phone and
 * password, stores the returned token on the persisted AdministerUser, opens or notifies the main
 * screen through ARouter and EventBus, and closes this screen. Every subscription is bound to the
 * activity's DESTROY event or passed to addDisposable, and destroy() clears the shared flags and
 * msgId.
 */
package com.obnetor.developtemplateapplication.model;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;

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
import com.obnetor.common.utils.Logger;
import com.obnetor.common.utils.TimeUtil;
import com.obnetor.common.utils.VeryfyUtils;
import com.obnetor.common.utils.ViewUtils;
import com.obnetor.developtemplateapplication.R;
import com.obnetor.developtemplateapplication.activity.MainActivity1;
import com.obnetor.developtemplateapplication.activity.UserRegisterRulesActivity;
import com.obnetor.developtemplateapplication.bean.AdministerUser;
import com.obnetor.developtemplateapplication.databinding.ActivityRegisterBinding;
import com.obnetor.developtemplateapplication.event.LoginSuccSetAliasEvent;
import com.obnetor.developtemplateapplication.event.LoginSuccessEvent;
import com.obnetor.developtemplateapplication.event.LoginSuccessFinishLoREvent;
import com.obnetor.developtemplateapplication.helper.DataCheckUtils;
import com.obnetor.developtemplateapplication.helper.JpushUtil;
import com.obnetor.developtemplateapplication.helper.TagAliasOperatorHelper;
import com.obnetor.developtemplateapplication.request.CheckVerifyCodeRequest;
import com.obnetor.developtemplateapplication.request.LoginRequest;
import com.obnetor.developtemplateapplication.request.RegisterRequest;
import com.obnetor.developtemplateapplication.request.SendVerifyCodeRequest;
import com.obnetor.developtemplateapplication.response.LoginResponse;
import com.obnetor.developtemplateapplication.view.toast.ToastMaster;
import com.trello.rxlifecycle2.android.ActivityEvent;

import de.greenrobot.event.EventBus;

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
 * Registered with ARouter under this path so it can be looked up by path rather than by class; the
 * generic V ties it to the register layout binding, whose views are reached through
 * mViewDataBinding.
 */
@Route(path = "/main/RegisterViewModel")
public class RegisterViewModel<V extends ActivityRegisterBinding> extends BaseViewModule<V> {

    /**
     * Message id returned by the send-verify call; it is sent with the register and check requests
     * and cleared when the countdown ends or the send call fails on the network.
     */
    private String msgId;
    /**
     * The three validity flags hold only 0 or 1 and start at 0, so the register button stays
     * disabled until each field has reported a valid value.
     */
    private int isPhone;//0 无效 1 有效
    private int isPassword;//0 无效 1有效
    /**
     * Set to 1 only when the code field holds exactly six characters.
     */
    private int isVeryCode;

    /**
     * Enables the verify-code button while the phone field holds a valid mobile number, then wires
     * the register-button checks.
     */
    @Override
    protected void initData() {
        RxTextView.textChangeEvents(mViewDataBinding.cetMainRegisterPhone)
                .compose(mRxAppCompatActivity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<TextViewTextChangeEvent>() {
                    @Override
                    public void accept(TextViewTextChangeEvent textViewTextChangeEvent) throws Exception {
                        // Trims the text before the mobile check, so leading or trailing spaces do
                        // not affect whether the code button is enabled.
                        if (VeryfyUtils.isMobile(textViewTextChangeEvent.text().toString().trim())) {
                            // The button is both selected and enabled here; onComplete and onError
                            // of the countdown later read isSelected() to decide whether to
                            // re-enable it.
                            mViewDataBinding.tvMainRegisterInputVerifyCode.setSelected(true);
                            mViewDataBinding.tvMainRegisterInputVerifyCode.setEnabled(true);
                        } else {
                            mViewDataBinding.tvMainRegisterInputVerifyCode.setSelected(false);
                            mViewDataBinding.tvMainRegisterInputVerifyCode.setEnabled(false);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors from the watcher are only logged; the button keeps whatever state
                        // it had.
                        Logger.i("accept","throwable"+throwable.getMessage());
                    }
                });
        // Called after the code-button watcher so both watchers observe the same phone field
        // independently.
        turnRegisterButton();
    }

    /**
     * Combines the three field checks into one register-button state by multiplying the 0/1 flags:
     * the product is 1 only when all three are 1.
     */
    private void turnRegisterButton() {
        RxTextView.textChangeEvents(mViewDataBinding.cetMainRegisterPhone)
                .map(new Function<TextViewTextChangeEvent, Integer>() {
                    @Override
                    public Integer apply(@NonNull TextViewTextChangeEvent textViewTextChangeEvent) throws Exception {
                        // Unlike the watcher in initData, this check gets the untrimmed text, so
                        // surrounding spaces can judge the phone differently for the two buttons.
                        return VeryfyUtils.isMobile(textViewTextChangeEvent.text().toString()) ? 1 : 0;
                    }
                })
                .compose(mRxAppCompatActivity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        isPhone = integer;
                        // Example: phone 1, code 1, password 0 gives 1*1*0 = 0, so the button is
                        // unselected; it becomes selected only when the password flag also turns
                        // 1.
                        mViewDataBinding.tvMainRegisterGoTo.setSelected(isPassword * isPhone * isVeryCode == 1);
                        // Enabled state mirrors the selected state just set, so a disabled button
                        // also looks unselected.
                        mViewDataBinding.tvMainRegisterGoTo.setEnabled(mViewDataBinding.tvMainRegisterGoTo.isSelected());
                    }
                });
        RxTextView.textChangeEvents(mViewDataBinding.cetMainRegisterInputVerifyCode)
                .map(new Function<TextViewTextChangeEvent, Integer>() {
                    @Override
                    public Integer apply(@NonNull TextViewTextChangeEvent textViewTextChangeEvent) throws Exception {
                        // Exactly six characters are required: "12345" maps to 0 and "123456" to
                        // 1; the empty check is already covered by the length test.
                        return !TextUtils.isEmpty(textViewTextChangeEvent.text().toString()) && textViewTextChangeEvent.text().toString().length() == 6 ? 1 : 0;
                    }
                })
                .compose(mRxAppCompatActivity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        isVeryCode = integer;
                        mViewDataBinding.tvMainRegisterGoTo.setSelected(isPassword * isPhone * isVeryCode == 1);
                        mViewDataBinding.tvMainRegisterGoTo.setEnabled(mViewDataBinding.tvMainRegisterGoTo.isSelected());
                    }
                });

        RxTextView.textChangeEvents(mViewDataBinding.tvMainRegisterSetPassword)
                .map(new Function<TextViewTextChangeEvent, Integer>() {
                    @Override
                    public Integer apply(@NonNull TextViewTextChangeEvent textViewTextChangeEvent) throws Exception {
                        // The password rule itself lives in VeryfyUtils.isPassword; this only
                        // turns its answer into the 0/1 flag.
                        return VeryfyUtils.isPassword(textViewTextChangeEvent.text().toString()) ? 1 : 0;
                    }
                })
                .compose(mRxAppCompatActivity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        isPassword = integer;
                        mViewDataBinding.tvMainRegisterGoTo.setSelected(isPassword * isPhone * isVeryCode == 1);
                        mViewDataBinding.tvMainRegisterGoTo.setEnabled(mViewDataBinding.tvMainRegisterGoTo.isSelected());
                    }
                });
    }

    /**
     * Wires the four clickable views; throttleFirst(1, SECONDS) passes the first click and drops
     * any further clicks in the next second, so a double tap cannot send two requests or start two
     * countdowns.
     */
    @Override
    protected void initEvent() {
        RxView.clicks(mViewDataBinding.tvMainRegisterGoTo)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(mRxAppCompatActivity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        Logger.i("accept", "acceptsdfsdfsdf");
                        // Only reachable when the register button is enabled, which the combined
                        // flag check allows only for valid phone, six-character code and valid
                        // password.
                        registerRequest();
                    }
                });
        RxView.clicks(mViewDataBinding.tvRegisterRules)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(mRxAppCompatActivity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Hides the keyboard before opening the rules screen so it does not stay
                        // up over the new activity.
                        ViewUtils.hideSoftInputFromWindow(mRxAppCompatActivity, mViewDataBinding.cetMainRegisterInputVerifyCode);
                        mRxAppCompatActivity.startActivity(new Intent(mRxAppCompatActivity, UserRegisterRulesActivity.class));
                    }
                });
        RxView.clicks(mViewDataBinding.tvMainRegisterInputVerifyCode)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(mRxAppCompatActivity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Starts a 60-second countdown; the send-code request itself is issued
                        // from inside the countdown's subscription.
                        verifyCodeCountDown(60);
                    }
                });
        RxView.clicks(mViewDataBinding.ivRegisterBack)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(mRxAppCompatActivity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        finishActivity();
                    }
                });
    }

    /**
     * Posts the registration and, on a success body, chains into loginRequest; registerState on
     * the persisted user records the count of failed attempts and the time of the last attempt as
     * "count&time".
     */
    private void registerRequest() {
        AdministerUser administerUser = Treasure.get(mRxAppCompatActivity, AdministerUser.class);
        RegisterRequest registerRequest = new RegisterRequest();
        registerRequest.setMobile(mViewDataBinding.cetMainRegisterPhone.getText().toString());
        // msgId comes from the latest successful send-verify call and may be empty if the
        // countdown already ended.
        registerRequest.setMsgId(msgId);
        registerRequest.setVerifyCode(mViewDataBinding.cetMainRegisterInputVerifyCode.getText().toString());
        // A fixed prefix is joined to the typed password before baseEncode; loginRequest applies
        // the same prefix and encoding so the server receives the same value for both calls.
        String basePw = DataCheckUtils.baseEncode("PASSWORD_SALT_PLACEHOLDER" + mViewDataBinding.tvMainRegisterSetPassword.getText().toString());
        registerRequest.setPassword(basePw);
        // The server base address is read from the persisted AdministerUser, so it must be set
        // before this screen is used.
        Observable<Response<String>> observableResponse = OkGo.<String>post(administerUser.getContextAddress() + "/api/user/register.do?systemFlag=android_manage")
                .upJson(JsonSerializer.DEFAULT.serializeToJsonObject(registerRequest))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>());
        observableResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<String>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Shows the tips overlay as soon as the request is subscribed; onError and
                        // onComplete both hide it, so it never stays visible after the call ends.
                        addDisposable(d);
                        mViewDataBinding.rlTipsDialog.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onNext(@NonNull Response<String> response) {
                        // handleResponse parses the raw body with CustomJsonCallback and routes it
                        // to the success or failure callback below; a network-level failure goes
                        // to onError instead.
                        handleResponse(new CustomJsonCallback<LzyResponse<LoginResponse>, LzyResponse<Void>>(response.body()) {
                            @Override
                            protected void displaySucessResult(LzyResponse<LoginResponse> responseReplace) {
                                Logger.i("registerRequest", "displaySucessResult" + responseReplace.msg);
                                ToastMaster.shortToast(responseReplace.msg, mRxAppCompatActivity);
                                ViewUtils.hideSoftInputFromWindow(mRxAppCompatActivity, mViewDataBinding.cetMainRegisterInputVerifyCode);
                                // Logs in with the raw password read again from the field;
                                // loginRequest encodes it itself, so passing basePw here would
                                // encode it twice.
                                loginRequest(mViewDataBinding.cetMainRegisterPhone.getText().toString(), mViewDataBinding.tvMainRegisterSetPassword.getText().toString());
                                String registerDate = TimeUtil.format(new Date());
                                // A success resets the failure count to 0, stored with the current
                                // time as "0&time".
                                String registerState = "0" + "&" + registerDate;
                                administerUser.setRegisterState(registerState);
                            }

                            @Override
                            protected void displayFailResult(LzyResponse<Void> responseReplace) {
                                Logger.i("registerRequest", "displayFailResult" + responseReplace.msg);
                                ToastMaster.shortToast(responseReplace.msg, mRxAppCompatActivity);
                                // Re-reads the persisted user instead of using the one captured
                                // above before the request.
                                AdministerUser administerUser = Treasure.get(mRxAppCompatActivity, AdministerUser.class);
                                String registerState = administerUser.getRegisterState();
                                if (!TextUtils.isEmpty(registerState)) {
                                    String split[] = registerState.split("&");
                                    Logger.i("registerRequest", " fail split[0] " + split[0] + " split[1] " + split[1]);
                                    // Increments the stored failure count: "2&time" becomes
                                    // "3&now".
                                    int tempTime = Integer.valueOf(split[0]) + 1;
                                    String registerDate = TimeUtil.format(new Date());
                                    registerState = tempTime + "&" + registerDate;
                                    administerUser.setRegisterState(registerState);
                                } else {
                                    String registerDate = TimeUtil.format(new Date());
                                    // With no stored state this is the first recorded failure, so
                                    // the count starts at 1.
                                    registerState = "1" + "&" + registerDate;
                                    administerUser.setRegisterState(registerState);
                                }
                            }
                        });
                        Logger.i("registerRequest", "response.body()" + response.body());
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Transport errors show a fixed network-error toast and hide the overlay.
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
     * Logs in with the given phone and raw password; on success it stores the returned token and
     * moves to the main screen, on a failure body it only shows the server message.
     */
    private void loginRequest(String userName, String pw) {
        String basePw = DataCheckUtils.baseEncode("PASSWORD_SALT_PLACEHOLDER" + pw);
        LoginRequest loginRequest = new LoginRequest();
        loginRequest.setMobile(userName);
        loginRequest.setPassword(basePw);
        AdministerUser administerUser = Treasure.get(mRxAppCompatActivity, AdministerUser.class);
        PostRequest<String> stringPostRequest = OkGo.<String>post(administerUser.getContextAddress() + "/api/user/login.do?systemFlag=android_manage");
        // A previously stored token is sent as the Authorization header; without one the login
        // goes out with no auth header.
        if (administerUser != null && !TextUtils.isEmpty(administerUser.getJwt())) {
            stringPostRequest = stringPostRequest.headers("Authorization", administerUser.getJwt());
            Logger.i("preferences", " jw set");
        }
        stringPostRequest.upJson(JsonSerializer.DEFAULT.serializeToJsonObject(loginRequest))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<String>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(@NonNull Response<String> response) {
                        handleResponse(new CustomJsonCallback<LzyResponse<LoginResponse>, LzyResponse<Void>>(response.body()) {
                            @Override
                            protected void displaySucessResult(LzyResponse<LoginResponse> responseReplace) {
                                Logger.i("loginRequest", "displaySucessResult" + responseReplace.msg);
                                // User fields are updated only when the response carries a
                                // non-empty token; navigation below runs either way.
                                if (!TextUtils.isEmpty(responseReplace.data.getJwt())) {
                                    AdministerUser administerUser = Treasure.get(mRxAppCompatActivity, AdministerUser.class);
                                    administerUser.setJwt(responseReplace.data.getJwt());
                                    administerUser.setMobile(responseReplace.data.getMobile());
                                    // Marks messages as read and the notification count as 0 for
                                    // the newly logged-in user.
                                    administerUser.setMessageRead(true);
                                    administerUser.setNotification(0);
                                    Logger.i("preferences", " jwt received");
                                    Logger.i("preferences", " jwt0 stored");
                                }
                                // If no running task is rooted at the main activity, it is opened
                                // by its ARouter path and the login/register screens are told to
                                // finish; otherwise the existing main screen is told about the
                                // login.
                                if (!isExistMainActivity(MainActivity1.class)) {
                                    ARouter.getInstance().build("/main/MainActivity1").navigation();
                                    EventBus.getDefault().post(new LoginSuccessFinishLoREvent());
                                } else {
                                    EventBus.getDefault().post(new LoginSuccessEvent());
                                }

                                // Posted sticky so a subscriber that registers after this point
                                // still receives the alias event.
                                EventBus.getDefault().postSticky(new LoginSuccSetAliasEvent());
                                // This screen closes after every successful login, whichever
                                // branch above ran.
                                finishActivity();
                            }

                            @Override
                            protected void displayFailResult(LzyResponse<Void> responseReplace) {
                                Logger.i("loginRequest", "displayFailResult" + responseReplace.msg);
                                ToastMaster.shortToast(responseReplace.msg, mRxAppCompatActivity);
                            }
                        });
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        ToastMaster.shortToast("网络异常!", mRxAppCompatActivity);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Counts down from count to 0 once a second on the code button, locking the phone field
     * meanwhile, and sends the code request when subscribed.
     */
    private void verifyCodeCountDown(final int count) {
        // take(count + 1) lets ticks 0..count through, and the map turns them into count..0: with
        // 60 the first tick after one second shows 60s and the last shows 0s about 61 seconds in.
        Observable.interval(1, TimeUnit.SECONDS)
                .take(count + 1)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(@NonNull Long aLong) throws Exception {
                        return count - aLong;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        mViewDataBinding.tvMainRegisterInputVerifyCode.setText(count + "s");
                        mViewDataBinding.tvMainRegisterInputVerifyCode.setEnabled(false);
                        // The phone field is disabled and made non-deletable so the number cannot
                        // change while a code for it is pending.
                        mViewDataBinding.cetMainRegisterPhone.setEnabled(false);
                        mViewDataBinding.cetMainRegisterPhone.setNoDelete(true);
                        Logger.i("verifyCodeCountDown", "  doOnSubscribe " + new Date().toString());
                    }
                })
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        addDisposable(d);
                        Logger.i("verifyCodeCountDown", "  onSubscribe " + d.isDisposed());
                        // The send-code request starts only once the countdown is subscribed, so
                        // it is tied to the button press that started the timer.
                        sendVerifyCodeRequest();
                    }

                    @Override
                    public void onNext(@NonNull Long aLong) {
                        mViewDataBinding.tvMainRegisterInputVerifyCode.setText(aLong + "s");
                        Logger.i("verifyCodeCountDown", "  onNext " + new Date().toString());
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Logger.i("verifyCodeCountDown", e.getMessage() + "  eee ");
                        mViewDataBinding.tvMainRegisterInputVerifyCode.setText("获取验证码");
                        mViewDataBinding.cetMainRegisterPhone.setEnabled(true);
                        mViewDataBinding.cetMainRegisterPhone.setNoDelete(false);
                        // The code button comes back enabled only if it is still selected, meaning
                        // the phone field held a valid number at its last change.
                        mViewDataBinding.tvMainRegisterInputVerifyCode.setEnabled(mViewDataBinding.tvMainRegisterInputVerifyCode.isSelected());
                        // Clearing msgId after the countdown makes the code expire client-side:
                        // checkVerifyCodeRequest then refuses, and registerRequest sends an empty
                        // id.
                        msgId = "";
                    }

                    @Override
                    public void onComplete() {
                        mViewDataBinding.tvMainRegisterInputVerifyCode.setText("获取验证码");
                        mViewDataBinding.cetMainRegisterPhone.setEnabled(true);
                        mViewDataBinding.cetMainRegisterPhone.setNoDelete(false);
                        mViewDataBinding.tvMainRegisterInputVerifyCode.setEnabled(mViewDataBinding.tvMainRegisterInputVerifyCode.isSelected());
                        // Same reset as onError, so the screen returns to its idle state however
                        // the countdown stops.
                        msgId = "";
                    }
                });
    }

    /**
     * Asks the server to send a code to the current phone number; the only state it keeps is the
     * message id from a success body.
     */
    private void sendVerifyCodeRequest() {
        AdministerUser administerUser = Treasure.get(mRxAppCompatActivity, AdministerUser.class);
        SendVerifyCodeRequest sendVerifyCodeRequest = new SendVerifyCodeRequest();
        sendVerifyCodeRequest.setMobile(mViewDataBinding.cetMainRegisterPhone.getText().toString());
        OkGo.<String>post(administerUser.getContextAddress() + "/api/user/sendVerify.do?systemFlag=android_manage")
                .upJson(JsonSerializer.DEFAULT.serializeToJsonObject(sendVerifyCodeRequest))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<String>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(@NonNull Response<String> response) {
                        handleResponse(new CustomJsonCallback<LzyResponse<String>, LzyResponse<Void>>(response.body()) {
                            @Override
                            protected void displaySucessResult(LzyResponse<String> responseReplace) {
                                // The success payload is the message id itself, later paired with
                                // the typed code.
                                msgId = responseReplace.data;
                            }

                            @Override
                            protected void displayFailResult(LzyResponse<Void> responseReplace) {
                                // A failure body only shows the server message; the countdown
                                // keeps running and msgId keeps any earlier value.
                                ToastMaster.shortToast(responseReplace.msg, mRxAppCompatActivity);
                            }
                        });
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        ToastMaster.shortToast("网络异常!", mRxAppCompatActivity);
                        // A transport error clears msgId so a stale id from an earlier send cannot
                        // be paired with a new code.
                        msgId = "";
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Asks the server whether the typed code matches the stored message id; it returns early with
     * an expiry toast when msgId is empty, as it is after the countdown ends.
     */
    private void checkVerifyCodeRequest() {
        if (TextUtils.isEmpty(msgId)) {
            ToastMaster.shortToast("验证码60s过期,请重新发送验证码!", mRxAppCompatActivity);
            return;
        }
        AdministerUser administerUser = Treasure.get(mRxAppCompatActivity, AdministerUser.class);
        CheckVerifyCodeRequest checkVerifyCodeRequest = new CheckVerifyCodeRequest();
        checkVerifyCodeRequest.setMsgId(msgId);
        checkVerifyCodeRequest.setVerifyCode(mViewDataBinding.cetMainRegisterInputVerifyCode.getText().toString());
        OkGo.<String>post(administerUser.getContextAddress() + "/api/user/checkVerify.do?systemFlag=android_manage")
                .upJson(JsonSerializer.DEFAULT.serializeToJsonObject(checkVerifyCodeRequest))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<String>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(@NonNull Response<String> response) {
                        // A success body takes no action; only a failure body gives feedback.
                        handleResponse(new CustomJsonCallback<LzyResponse<String>, LzyResponse<Void>>(response.body()) {
                            @Override
                            protected void displaySucessResult(LzyResponse<String> responseReplace) {

                            }

                            @Override
                            protected void displayFailResult(LzyResponse<Void> responseReplace) {
                                ToastMaster.shortToast(responseReplace.msg, mRxAppCompatActivity);
                            }
                        });
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        ToastMaster.shortToast("网络异常!", mRxAppCompatActivity);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sets the push alias through TagAliasOperatorHelper after checking it is non-empty and in a
     * format JpushUtil accepts, showing a string-resource toast for each rejected case.
     */
    private void setJpushAlias(String alias) {
        if (TextUtils.isEmpty(alias)) {
            ToastMaster.shortToast(R.string.error_alias_empty,mRxAppCompatActivity);
            return;
        }
        if (!JpushUtil.isValidTagAndAlias(alias)) {
            ToastMaster.shortToast(R.string.error_tag_gs_empty,mRxAppCompatActivity);
            return;
        }
        // 调用JPush API设置Alias
        int action = TagAliasOperatorHelper.ACTION_SET;
        TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
        tagAliasBean.action = action;
        // The shared static sequence is bumped before use so each handleAction call gets a new
        // number.
        TagAliasOperatorHelper.sequence++;
        // action was just set to ACTION_SET, so this branch always assigns the alias.
        if (action == TagAliasOperatorHelper.ACTION_SET) {
            tagAliasBean.alias = alias;
        }
        tagAliasBean.isAliasAction = true;
        TagAliasOperatorHelper.getInstance().handleAction(mRxAppCompatActivity, TagAliasOperatorHelper.sequence, tagAliasBean);
    }

    /**
     * Returns true only when cls resolves to a declared activity and is the base activity of one
     * of up to ten running tasks; otherwise false.
     */
    private boolean isExistMainActivity(Class<?> cls) {
        Intent intent = new Intent(mRxAppCompatActivity, cls);
        // A null result means no activity matches the intent, so the task scan is skipped and
        // false is returned.
        ComponentName cmpName = intent.resolveActivity(mRxAppCompatActivity.getPackageManager());
        boolean flag = false;
        if (cmpName != null) { // 说明系统中存在这个activity
            ActivityManager am = (ActivityManager) mRxAppCompatActivity.getSystemService(Context.ACTIVITY_SERVICE);
            // Only the base activity of each task is compared, so an instance that sits higher in
            // a task's stack is not counted.
            List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(10);
            for (ActivityManager.RunningTaskInfo taskInfo : taskInfoList) {
                if (taskInfo.baseActivity.equals(cmpName)) { // 说明它已经启动了
                    flag = true;
                    break;  //跳出循环，优化效率
                }
            }
        }
        return flag;
    }

    /**
     * Resets the field flags and msgId after the base cleanup so any reuse of this instance starts
     * with the register button's conditions unmet and no pending code id.
     */
    @Override
    public void destroy() {
        super.destroy();
        isPhone = 0;
        isVeryCode = 0;
        isPassword = 0;
        msgId = null;
    }
}
