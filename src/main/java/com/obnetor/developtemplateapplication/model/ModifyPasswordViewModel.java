/*
 * Drives a password-reset form: four text-change streams each store a 0/1 flag for the phone,
 * verify code, new password and confirmation, and after every change the product of the four flags
 * turns the submit button on only when all are 1. A click on the get-code button starts a
 * countdown, and subscribing to it sends the verify-code request; a successful reply saves msgId,
 * and the end of the countdown clears it again. Submitting needs a non-empty msgId, posts the
 * encoded new password with code, mobile and msgId, and then writes a "count&time" string into the
 * AdministerUser preferences. Each stream is bound to the activity's DESTROY event or handed to
 * addDisposable, and destroy() resets the flags and msgId.
 */
package com.obnetor.developtemplateapplication.model;

import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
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
import com.obnetor.developtemplateapplication.activity.ModifyAccountAndPasswordActivity;
import com.obnetor.developtemplateapplication.bean.AdministerUser;
import com.obnetor.developtemplateapplication.databinding.ActivityModifyAccountAndPasswordBinding;
import com.obnetor.developtemplateapplication.helper.DataCheckUtils;
import com.obnetor.developtemplateapplication.request.SendVerifyCodeRequest;
import com.obnetor.developtemplateapplication.request.SubmitPasswordRequest;
import com.obnetor.developtemplateapplication.response.SubmitPasswordResponse;
import com.obnetor.developtemplateapplication.view.toast.ToastMaster;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * The generic V ties mViewDataBinding to the reset screen's binding, and initData casts
 * mRxAppCompatActivity to ModifyAccountAndPasswordActivity, so that activity must be the host.
 */
@Route(path = "/main/ModifyPasswordViewModel")
public class ModifyPasswordViewModel<V extends ActivityModifyAccountAndPasswordBinding>
        extends BaseViewModule<V> {

    /**
     * Each of the four flags is 0 or 1. They start at 0, so the product of all four stays 0 and
     * submit stays off until every stream has reported a valid value.
     */
    private int isPhone;
    private int isPassword;
    private int isAganPassword;
    private int isVerifyCode;
    /**
     * Set from the data of a successful send-code reply. Reset to "" when the countdown ends, on a
     * countdown error or on a send failure, and to null in destroy(). Submit refuses to send while
     * it is empty.
     */
    private String msgId;

    /**
     * RxTextView.textChangeEvents emits the current text when subscribed, so a phone number filled
     * in here is checked as soon as the streams below are set up.
     */
    @Override
    protected void initData() {
        ModifyAccountAndPasswordActivity modifyAccountAndPasswordActivity
                = (ModifyAccountAndPasswordActivity) mRxAppCompatActivity;
        if (!TextUtils.isEmpty(modifyAccountAndPasswordActivity.mobile)) {
            mViewDataBinding.cetModifyPasswordPhone.setText(modifyAccountAndPasswordActivity.mobile);
            // Puts the cursor at the end of the text but never past position 11. An 11-digit
            // mobile gets selection 11, and a 13-character one also gets 11.
            if (modifyAccountAndPasswordActivity.mobile.length() <= 11) {
                mViewDataBinding.cetModifyPasswordPhone.setSelection(modifyAccountAndPasswordActivity.mobile
                        .length());
            } else {
                mViewDataBinding.cetModifyPasswordPhone.setSelection(11);
            }
        }
        //检查电话号码
        turnVerifyCodeButton();
        // Both checks must run before any user input, because they subscribe the streams that keep
        // the flags and button states current.
        turnSubmitButton();
    }

    /**
     * 检查验证码按钮
     */
    private void turnVerifyCodeButton() {
        //判断电话号码
        RxTextView.textChangeEvents(mViewDataBinding.cetModifyPasswordPhone)
                //操作符    将EditText的输入变化 处理下，先判断是否是电话号码，返回结果给下游
                .map(new Function<TextViewTextChangeEvent, Integer>() {
                    @Override
                    public Integer apply(@NonNull TextViewTextChangeEvent textViewTextChangeEvent) throws Exception {
                        // Besides returning the flag, this map sets the get-code button's selected
                        // and enabled state directly. The countdown later reads isSelected() to
                        // restore the button, so selected always reflects whether the current
                        // phone text is valid.
                        if (VeryfyUtils.isMobile(textViewTextChangeEvent.text().toString())) {
                            mViewDataBinding.tvModifyPasswordGetVerifyCode.setSelected(true);
                            mViewDataBinding.tvModifyPasswordGetVerifyCode.setEnabled(true);
                            return 1;
                        } else {
                            mViewDataBinding.tvModifyPasswordGetVerifyCode.setSelected(false);
                            mViewDataBinding.tvModifyPasswordGetVerifyCode.setEnabled(false);
                            return 0;
                        }
                    }
                })
                //上下文绑定   要绑定生命周期  所以要传入将要绑定的上有文，（Activity  Fragment  dialog 均有）
                .compose(mRxAppCompatActivity.<Integer>bindUntilEvent(ActivityEvent.DESTROY))
                //Consumer  下游的观察者
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        ModifyPasswordViewModel.this.isPhone = integer;
                        // The product is 1 only when all four flags are 1. For example, isPhone=1,
                        // isPassword=1, isAganPassword=0, isVerifyCode=1 gives 0, so the button is
                        // deselected.
                        mViewDataBinding.tvModifyPasswordSubmit.setSelected(
                                (ModifyPasswordViewModel.this.isPassword *
                                        ModifyPasswordViewModel.this.isPhone *
                                        ModifyPasswordViewModel.this.isAganPassword *
                                        ModifyPasswordViewModel.this.isVerifyCode) == 1 ? true : false);
                        // Enabled simply copies selected, so the button's look and its
                        // clickability change together.
                        mViewDataBinding.tvModifyPasswordSubmit.setEnabled(mViewDataBinding.tvModifyPasswordSubmit.isSelected());
                    }
                });
    }

    /**
     * 检查提交按钮
     */
    private void turnSubmitButton() {
        //检测验证码
        RxTextView.textChangeEvents(mViewDataBinding.cetModifyPasswordVerifyCode)
                .map(new Function<TextViewTextChangeEvent, Integer>() {
                    @Override
                    public Integer apply(@NonNull TextViewTextChangeEvent textViewTextChangeEvent) throws Exception {
                        // Only a length of exactly 6 counts, whatever the characters: "12345"
                        // gives 0 and "123456" gives 1.
                        return (!TextUtils.isEmpty(textViewTextChangeEvent.text().toString()) &&
                                textViewTextChangeEvent.text().toString().length() == 6) ? 1 : 0;
                    }
                })
                .compose(mRxAppCompatActivity.<Integer>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        ModifyPasswordViewModel.this.isVerifyCode = integer;
                        mViewDataBinding.tvModifyPasswordSubmit.setSelected(
                                (ModifyPasswordViewModel.this.isPassword *
                                        ModifyPasswordViewModel.this.isPhone *
                                        ModifyPasswordViewModel.this.isAganPassword *
                                        ModifyPasswordViewModel.this.isVerifyCode) == 1 ? true : false);
                        mViewDataBinding.tvModifyPasswordSubmit.setEnabled(mViewDataBinding.tvModifyPasswordSubmit.isSelected());
                    }
                });
        //检测新密码
        RxTextView.textChangeEvents(mViewDataBinding.cetModifyPasswordSetNew)
                .map(new Function<TextViewTextChangeEvent, Integer>() {
                    @Override
                    public Integer apply(@NonNull TextViewTextChangeEvent textViewTextChangeEvent) throws Exception {
                        // Whether the new password is acceptable is decided entirely by
                        // VeryfyUtils.isPassword on the raw text.
                        return VeryfyUtils.isPassword(textViewTextChangeEvent.text().toString()) ? 1 : 0;
                    }
                })
                .compose(mRxAppCompatActivity.<Integer>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        // The confirmation flag is recomputed here because editing the new
                        // password can make an unchanged confirmation start or stop matching, and
                        // the confirmation stream would not emit on its own.
                        ModifyPasswordViewModel.this.isPassword = integer;
                        //新密码改动后重新检测确认密码
                        ModifyPasswordViewModel.this.isAganPassword = (VeryfyUtils.isPassword(mViewDataBinding.cetModifyPasswordConfirmNew.getText().toString()) &&
                                mViewDataBinding.cetModifyPasswordConfirmNew.getText().toString().equals(mViewDataBinding.cetModifyPasswordSetNew.getText().toString().trim())) ?
                                1 : 0;
                        // Same four-flag product as in the other streams, recomputed with the
                        // refreshed isAganPassword.
                        mViewDataBinding.tvModifyPasswordSubmit.setSelected(
                                (ModifyPasswordViewModel.this.isPassword *
                                        ModifyPasswordViewModel.this.isPhone *
                                        ModifyPasswordViewModel.this.isAganPassword *
                                        ModifyPasswordViewModel.this.isVerifyCode) == 1 ? true : false);
                        mViewDataBinding.tvModifyPasswordSubmit.setEnabled(mViewDataBinding.tvModifyPasswordSubmit.isSelected());
                        // Both values are trimmed only for the mismatch hint. The flags compare
                        // the untrimmed confirmation with the trimmed new password.
                        String newPassword = mViewDataBinding.cetModifyPasswordSetNew.getText().toString().trim();
                        String confirmNewPassword = mViewDataBinding.cetModifyPasswordConfirmNew.getText().toString().trim();
                        // The hint shows only when both fields are non-empty after trimming and
                        // differ. For example, "abc123" and "abc12" show it, while an empty
                        // confirmation hides it.
                        if (!TextUtils.isEmpty(newPassword) &&
                                !TextUtils.isEmpty(confirmNewPassword) &&
                                !newPassword.equals(confirmNewPassword)) {
                            mViewDataBinding.tvModifyPasswordTips.setVisibility(View.VISIBLE);
                            mViewDataBinding.tvModifyPasswordTips.setText("两次输入密码不一致");
                        } else {
                            mViewDataBinding.tvModifyPasswordTips.setVisibility(View.GONE);
                        }
                    }
                });
        //检测确认密码
        RxTextView.textChangeEvents(mViewDataBinding.cetModifyPasswordConfirmNew)
                .map(new Function<TextViewTextChangeEvent, Integer>() {
                    @Override
                    public Integer apply(@NonNull TextViewTextChangeEvent textViewTextChangeEvent) throws Exception {
                        // The untrimmed confirmation is compared with the trimmed new password.
                        // New "abc123 " trims to "abc123", so a confirmation of "abc123" gives 1
                        // and "abc123 " gives 0.
                        return (VeryfyUtils.isPassword(textViewTextChangeEvent.text().toString()) &&
                                textViewTextChangeEvent.text().toString().equals(mViewDataBinding.cetModifyPasswordSetNew.getText().toString().trim())) ?
                                1 : 0;
                    }
                })
                .compose(mRxAppCompatActivity.<Integer>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        // Unlike the new-password stream, this one leaves isPassword as it is and
                        // only replaces the confirmation flag before recomputing the product.
                        ModifyPasswordViewModel.this.isAganPassword = integer;
                        mViewDataBinding.tvModifyPasswordSubmit.setSelected(
                                (ModifyPasswordViewModel.this.isPassword *
                                        ModifyPasswordViewModel.this.isPhone *
                                        ModifyPasswordViewModel.this.isAganPassword *
                                        ModifyPasswordViewModel.this.isVerifyCode) == 1 ? true : false);
                        mViewDataBinding.tvModifyPasswordSubmit.setEnabled(mViewDataBinding.tvModifyPasswordSubmit.isSelected());
                        // Repeats the mismatch hint logic so the message updates whichever of the
                        // two fields is edited last.
                        String newPassword = mViewDataBinding.cetModifyPasswordSetNew.getText().toString().trim();
                        String confirmNewPassword = mViewDataBinding.cetModifyPasswordConfirmNew.getText().toString().trim();
                        if (!TextUtils.isEmpty(newPassword) &&
                                !TextUtils.isEmpty(confirmNewPassword) &&
                                !newPassword.equals(confirmNewPassword)) {
                            mViewDataBinding.tvModifyPasswordTips.setVisibility(View.VISIBLE);
                            mViewDataBinding.tvModifyPasswordTips.setText("两次输入密码不一致");
                        } else {
                            mViewDataBinding.tvModifyPasswordTips.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * 初始化事件
     */
    @Override
    protected void initEvent() {
        //提交
        RxView.clicks(mViewDataBinding.tvModifyPasswordSubmit)
                .compose(mRxAppCompatActivity.<Object>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                               // This stream has no throttle, so each click on an enabled submit
                               // button calls submitPasswordRequest once.
                               @Override
                               public void accept(Object o) throws Exception {
                                   submitPasswordRequest();
                               }
                           }, new Consumer<Throwable>() {
                               // An error here is only logged. In RxJava an error also ends the
                               // click stream, so later clicks would no longer submit.
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   Logger.i("Consumer", "Throwable" + throwable.getMessage());
                               }
                           }
                );
        //返回
        RxView.clicks(mViewDataBinding.ivMainModifyAccountPasswordBack)
                .compose(mRxAppCompatActivity.<Object>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    // Hides the keyboard using the phone field's window, then closes the screen
                    // through the base class.
                    @Override
                    public void accept(Object o) throws Exception {
                        //关闭软键盘
                        ViewUtils.hideSoftInputFromWindow(mRxAppCompatActivity, mViewDataBinding.cetModifyPasswordPhone);
                        //关闭当前界面
                        finishActivity();
                    }
                });
        //获取验证码
        RxView.clicks(mViewDataBinding.tvModifyPasswordGetVerifyCode)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(mRxAppCompatActivity.<Object>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    // throttleFirst keeps the first click and drops any others within the next
                    // second. The countdown then disables the button, so another countdown cannot
                    // start until this one ends.
                    @Override
                    public void accept(Object o) throws Exception {
                        //倒计时
                        verifyCodeCountDown(60);
                    }
                });
    }

    /**
     * 发送提交请求
     */
    private void submitPasswordRequest() {
        //提交
        final AdministerUser preferences = Treasure.get(mRxAppCompatActivity, AdministerUser.class);
        // msgId is empty if no code was requested, if the send failed, or once the countdown has
        // run out, so each of these cases gets the expiry toast and no request.
        if (TextUtils.isEmpty(this.msgId)) {
            ToastMaster.shortToast("验证码60s过期,请重新发送验证码!", mRxAppCompatActivity);
        } else {
            // The request carries the new password, the typed code, the phone text and the msgId
            // saved from the send-code reply.
            SubmitPasswordRequest submitPasswordRequest = new SubmitPasswordRequest();
            // The password is read from the confirmation field, which matches the new password
            // whenever submit is enabled. A fixed prefix is put in front of it and the result goes
            // through DataCheckUtils.baseEncode.
            String newPadd = DataCheckUtils.baseEncode("PASSWORD_SALT_PLACEHOLDER" +
                    mViewDataBinding.cetModifyPasswordConfirmNew.getText().toString());
            submitPasswordRequest.setNewPassword(newPadd);
            submitPasswordRequest.setCode(mViewDataBinding.cetModifyPasswordVerifyCode.getText().toString());
            submitPasswordRequest.setMobile(mViewDataBinding.cetModifyPasswordPhone.getText().toString());
            submitPasswordRequest.setMsgId(msgId);
            // The base address comes from the stored AdministerUser preferences, and the JSON body
            // is the serialized request. The call runs on the IO scheduler and its result is
            // delivered on the main thread.
            OkGo.<String>post(preferences.getContextAddress() + "/api/user/retrievePassword.do?systemFlag=android_manage")
                    .upJson(JsonSerializer.DEFAULT.serializeToJsonObject(submitPasswordRequest))
                    .converter(new StringConvert())
                    .adapt(new ObservableResponse<String>())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Response<String>>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                            // Registering the disposable lets the base view model cancel the call.
                            // The overlay stays visible until onError or onComplete hides it.
                            addDisposable(d);
                            mViewDataBinding.rlTipsDialog.setVisibility(View.VISIBLE);
                        }

                        // handleResponse passes the body to CustomJsonCallback, which calls
                        // displaySucessResult or displayFailResult depending on the parsed
                        // response.
                        @Override
                        public void onNext(@NonNull Response<String> response) {
                            //请求成功
                            handleResponse(new CustomJsonCallback<LzyResponse<SubmitPasswordResponse>,
                                    LzyResponse<Void>>(response.body()) {
                                @Override
                                protected void displaySucessResult(LzyResponse<SubmitPasswordResponse> voidLzyResponse) {
                                    ToastMaster.shortToast("操作成功!", mRxAppCompatActivity);
                                    ViewUtils.hideSoftInputFromWindow(mRxAppCompatActivity, mViewDataBinding.cetModifyPasswordPhone);
                                    // On success the stored state becomes "0&" plus the formatted
                                    // current time, so the failure count starts over before the
                                    // screen closes.
                                    String nowDate = TimeUtil.format(new Date());
                                    String modifyAccountState = "0" + "&" + nowDate;
                                    preferences.setModifyPasswordState(modifyAccountState);
                                    finishActivity();
                                }

                                @Override
                                protected void displayFailResult(LzyResponse<Void> voidLzyResponse) {
                                    ToastMaster.shortToast(voidLzyResponse.msg, mRxAppCompatActivity);
                                    // The state is "count&time". For a stored "2&t", split[0] is
                                    // "2", so the new value is "3&" plus the current time. With no
                                    // stored state, the value "1&" plus the time is written.
                                    String modifyAcctState = preferences.getModifyPasswordState();
                                    if (!TextUtils.isEmpty(modifyAcctState)) {
                                        String split[] = modifyAcctState.split("&");
                                        Logger.i("submitPasswordRequest", " fail split[0] " + split[0] + " split[1] " + split[1]);
                                        int failNum = Integer.valueOf(split[0]) + 1;
                                        String nowDate = TimeUtil.format(new Date());
                                        modifyAcctState = failNum + "&" + nowDate;
                                        preferences.setModifyPasswordState(modifyAcctState);
                                    } else {
                                        String nowDate = TimeUtil.format(new Date());
                                        modifyAcctState = "1" + "&" + nowDate;
                                        preferences.setModifyPasswordState(modifyAcctState);
                                    }
                                }
                            });
                        }

                        // A network failure hides the overlay here. onComplete does not run after
                        // an error, so this is the only place it gets hidden on that path.
                        @Override
                        public void onError(@NonNull Throwable e) {
                            //请求网络异常
                            ToastMaster.shortToast("网络异常!", mRxAppCompatActivity);
                            mViewDataBinding.rlTipsDialog.setVisibility(View.GONE);
                        }

                        @Override
                        public void onComplete() {
                            // Hides the overlay after a reply that did not fail with a network
                            // error, whether the server accepted or rejected the change.
                            mViewDataBinding.rlTipsDialog.setVisibility(View.GONE);
                        }
                    });
        }
    }

    /**
     * 验证码倒计时
     */
    private void verifyCodeCountDown(final int time) {
        // With time=60, interval emits 0..60, one per second, and take(61) stops after the last
        // one. The first tick comes one second after subscribing, so the label reaches 0s about 61
        // seconds after the click.
        Observable
                .interval(1, TimeUnit.SECONDS)
                //共发射 time+1 次，即 0 到 time
                .take(time + 1)
                //把Long 64位 从 60 变成 0  (60减到0)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(@NonNull Long aLong) throws Exception {
                        // Turns tick n into the seconds left: n=0 gives 60 and n=60 gives 0.
                        return time - aLong;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                //请求前 这样  开始倒计时
                .doOnSubscribe(new Consumer<Disposable>() {
                    // Runs on the clicking thread before any tick. It shows the full time at once
                    // and locks the button and the phone field, so the number the code is sent to
                    // cannot change during the countdown.
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        mViewDataBinding.tvModifyPasswordGetVerifyCode.setText(time + "s");
                        mViewDataBinding.tvModifyPasswordGetVerifyCode.setEnabled(false);
                        mViewDataBinding.cetModifyPasswordPhone.setEnabled(false);
                        mViewDataBinding.cetModifyPasswordPhone.setNoDelete(true);
                        Logger.i("verifyCodeCountDown", "  doOnSubscribe " + new Date().toString());
                    }
                }).subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // The code is sent from here, once for each countdown, after doOnSubscribe
                        // has already locked the phone field. Its disposable is registered so the
                        // base class can stop the countdown.
                        addDisposable(d);
                        Logger.i("verifyCodeCountDown", "  onSubscribe " + d.isDisposed());
                        //开始倒计时时发送验证码
                        sendVerifyCodeRequest();
                    }

                    @Override
                    public void onNext(@NonNull Long aLong) {
                        // Ticks arrive on the main thread because of observeOn, so the label can
                        // be set directly.
                        mViewDataBinding.tvModifyPasswordGetVerifyCode.setText(aLong + "s");
                        Logger.i("verifyCodeCountDown", "  onNext " + new Date().toString());
                    }

                    // Restores the same state as onComplete. The button's enabled state is taken
                    // from isSelected, which the phone stream keeps in step with the phone's
                    // validity.
                    @Override
                    public void onError(@NonNull Throwable e) {
                        Logger.i("verifyCodeCountDown", e.getMessage() + "  eee ");
                        mViewDataBinding.tvModifyPasswordGetVerifyCode.setText("获取验证码");
                        mViewDataBinding.cetModifyPasswordPhone.setEnabled(true);
                        mViewDataBinding.cetModifyPasswordPhone.setNoDelete(false);
                        mViewDataBinding.tvModifyPasswordGetVerifyCode.setEnabled(mViewDataBinding.tvModifyPasswordGetVerifyCode.isSelected());
                        // Clearing msgId makes the code expire with the countdown, and a later
                        // submit then shows the expiry toast.
                        msgId = "";
                    }

                    @Override
                    public void onComplete() {
                        // Once the countdown ends, the label goes back and the phone field is
                        // unlocked. The button is re-enabled only if the phone text is still
                        // valid.
                        mViewDataBinding.tvModifyPasswordGetVerifyCode.setText("获取验证码");
                        mViewDataBinding.cetModifyPasswordPhone.setEnabled(true);
                        mViewDataBinding.cetModifyPasswordPhone.setNoDelete(false);
                        mViewDataBinding.tvModifyPasswordGetVerifyCode.setEnabled(mViewDataBinding.tvModifyPasswordGetVerifyCode.isSelected());
                        msgId = "";
                    }
                });
    }

    /**
     * Sends the current phone text to the send-code endpoint. Its reply sets or clears msgId but
     * never stops the countdown that started it.
     */
    private void sendVerifyCodeRequest() {
        //发送验证码
        final AdministerUser preferences = Treasure.get(mRxAppCompatActivity, AdministerUser.class);
        SendVerifyCodeRequest sendVerifyCodeRequest = new SendVerifyCodeRequest();
        sendVerifyCodeRequest.setMobile(mViewDataBinding.cetModifyPasswordPhone.getText().toString());
        OkGo.<String>post(preferences.getContextAddress() + "/api/user/sendVerify.do?systemFlag=android_manage")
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
                        //处理发送验证码的响应，成功时保存 msgId
                        handleResponse(new CustomJsonCallback<LzyResponse<String>,
                                LzyResponse<Void>>(response.body()) {
                            @Override
                            protected void displaySucessResult(LzyResponse<String> voidLzyResponse) {
                                // The returned data becomes the msgId that submitPasswordRequest
                                // must send along with the code.
                                ModifyPasswordViewModel.this.msgId = voidLzyResponse.data;
                            }

                            @Override
                            protected void displayFailResult(LzyResponse<Void> voidLzyResponse) {
                                // A rejected send shows the server's message, and msgId keeps
                                // whatever value it had before.
                                ToastMaster.shortToast(voidLzyResponse.msg, mRxAppCompatActivity);
                            }
                        });
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        //验证码发送失败
                        ToastMaster.shortToast("网络异常!", mRxAppCompatActivity);
                        // After a network failure msgId is cleared, so submit will refuse even
                        // though the countdown keeps running.
                        msgId = "";
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void destroy() {
        // The base class is torn down first. The flags are then reset to 0 and msgId to null, so
        // the submit product and the msgId check start from nothing if the object is used again.
        super.destroy();
        this.isPhone = 0;
        this.isPassword = 0;
        this.isVerifyCode = 0;
        this.isAganPassword = 0;
        this.msgId = null;
    }

}
