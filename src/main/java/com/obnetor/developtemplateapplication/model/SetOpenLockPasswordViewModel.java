/*
 * Lets the user set a lock-opening password and sends it to the server. initData casts the host
 * activity to SetOpenLockPasswordActivity and uses its isAdmin and existPassword fields to pick
 * the hint text and to prefill a six-asterisk mask. initEvent hides the keyboard and finishes on
 * back, and on every text change enables the save button only while VeryfyUtils.isPassword accepts
 * the text. A save tap calls sendSetOpenLockPasswordRequest, which reads the stored AdministerUser
 * and builds the request. It posts the request as JSON on an io thread and handles the reply on
 * the main thread. The save button stays disabled until the call errors or completes.
 */
package com.obnetor.developtemplateapplication.model;

import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baoyz.treasure.Treasure;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.convert.StringConvert;
import com.lzy.okgo.model.Response;
import com.lzy.okrx2.adapter.ObservableResponse;
import com.obnetor.common.base.BaseViewModule;
import com.obnetor.common.callback.CustomJsonCallback;
import com.obnetor.common.event.LoginStateErroEvent;
import com.obnetor.common.response.LzyResponse;
import com.obnetor.common.tools.json.JsonSerializer;
import com.obnetor.common.utils.VeryfyUtils;
import com.obnetor.common.utils.ViewUtils;
import com.obnetor.developtemplateapplication.activity.SetOpenLockPasswordActivity;
import com.obnetor.developtemplateapplication.bean.AdministerUser;
import com.obnetor.developtemplateapplication.databinding.ActivitySetOpenLockPasswordBinding;
import com.obnetor.developtemplateapplication.event.ServerUnbindEvent;
import com.obnetor.developtemplateapplication.event.SetOpenLockPasswordEvent;
import com.obnetor.developtemplateapplication.request.SetOpenLockPasswordRequest;
import com.obnetor.developtemplateapplication.response.BindAdministerResponse;
import com.obnetor.developtemplateapplication.view.toast.ToastMaster;
import com.trello.rxlifecycle2.android.ActivityEvent;

import de.greenrobot.event.EventBus;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

@Route(path = "/main/SetOpenLockPasswordViewModel")
public class SetOpenLockPasswordViewModel<T extends ActivitySetOpenLockPasswordBinding> extends BaseViewModule<T> {

    /**
     * Set in initData and cleared in destroy; sendSetOpenLockPasswordRequest reads its isBind,
     * deviceId and relId, so initData must run before any save tap.
     */
    private SetOpenLockPasswordActivity mSetOpenLockPasswordActivity;

    @Override
    protected void initData() {
        // The cast throws ClassCastException if this view model is hosted by any other activity.
        mSetOpenLockPasswordActivity = (SetOpenLockPasswordActivity) mRxAppCompatActivity;
        if (mSetOpenLockPasswordActivity.isAdmin) {
            mViewDataBinding.tvSetOpenLockPasswordTips.setText("*此密码将作为管理员开锁密码");
        } else {
            mViewDataBinding.tvSetOpenLockPasswordTips.setText("*此密码将作为普通成员开锁密码");
        }
        // Only the value 1 triggers the mask; any other value leaves the field as the layout
        // defines it.
        if (mSetOpenLockPasswordActivity.existPassword == 1) {
            mViewDataBinding.cetSetOpenLockPasswordInput.setText("******");
            // Places the cursor after the six mask characters, so typed input is appended to the
            // end of the text.
            mViewDataBinding.cetSetOpenLockPasswordInput.setSelection("******".length());

        }
    }

    @Override
    protected void initEvent() {
        RxView.clicks(mViewDataBinding.ivSetOpenLockPasswordBack)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(mRxAppCompatActivity.<Object>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The keyboard is hidden before finishing, while the input view is still
                        // attached.
                        ViewUtils.hideSoftInputFromWindow(mRxAppCompatActivity, mViewDataBinding.cetSetOpenLockPasswordInput);
                        finishActivity();
                    }
                });
        // Runs on every text change, so the button's state follows each keystroke, deletion or
        // programmatic setText.
        RxTextView.textChangeEvents(mViewDataBinding.cetSetOpenLockPasswordInput)
                .compose(mRxAppCompatActivity.<TextViewTextChangeEvent>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<TextViewTextChangeEvent>() {
                    @Override
                    public void accept(TextViewTextChangeEvent textViewTextChangeEvent) throws Exception {
                        // Selected and enabled are always switched together, so the button's look
                        // matches whether it can be tapped.
                        boolean password = VeryfyUtils.isPassword(textViewTextChangeEvent.text().toString());
                        if (password) {
                            mViewDataBinding.tvSetOpenLockPasswordReserve.setSelected(true);
                            mViewDataBinding.tvSetOpenLockPasswordReserve.setEnabled(true);
                        } else {
                            mViewDataBinding.tvSetOpenLockPasswordReserve.setSelected(false);
                            mViewDataBinding.tvSetOpenLockPasswordReserve.setEnabled(false);
                        }
                    }
                });
        RxView.clicks(mViewDataBinding.tvSetOpenLockPasswordReserve)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(mRxAppCompatActivity.<Object>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        sendSetOpenLockPasswordRequest();
                    }
                });

    }

    private void sendSetOpenLockPasswordRequest() {
        // The stored AdministerUser supplies the server base address, the JWT for the
        // Authorization header and, when the screen is not in bind mode, the device id.
        AdministerUser preferences = Treasure.get(mRxAppCompatActivity, AdministerUser.class);
        SetOpenLockPasswordRequest setOpenLockPasswordRequest = new SetOpenLockPasswordRequest();
        // Takes the field's text at the moment of sending.
        setOpenLockPasswordRequest.setNewPassword(mViewDataBinding.cetSetOpenLockPasswordInput.getText().toString());
        // In bind mode the device id comes from the host activity; otherwise it comes from the
        // stored user.
        if (mSetOpenLockPasswordActivity.isBind) {
            setOpenLockPasswordRequest.setDeviceId(mSetOpenLockPasswordActivity.deviceId);
        } else {
            setOpenLockPasswordRequest.setDeviceId(preferences.getDeviceId());
        }
        setOpenLockPasswordRequest.setRelId(mSetOpenLockPasswordActivity.relId);
        // The URL is the stored base address followed by a fixed path and a systemFlag query
        // parameter; the body is the request object serialized to JSON.
        OkGo.<String>post(preferences.getContextAddress() + "/api/lockInfo/changeUserOpenPassword.do?systemFlag=android_manage")
                .headers("Authorization", preferences.getJwt())
                .upJson(JsonSerializer.DEFAULT.serializeToJsonObject(setOpenLockPasswordRequest))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    // doOnSubscribe runs on the thread that calls subscribe, which is the click
                    // handler's main thread, so it can change the view directly and disable the
                    // button before the request starts.
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        mViewDataBinding.tvSetOpenLockPasswordReserve.setSelected(false);
                        mViewDataBinding.tvSetOpenLockPasswordReserve.setEnabled(false);
                    }
                })
                .subscribe(new Observer<Response<String>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // The disposable is handed to the base class through addDisposable.
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(@NonNull Response<String> stringResponse) {
                        // handleResponse parses the raw body with the success type
                        // LzyResponse<BindAdministerResponse> and the failure type
                        // LzyResponse<Void>, then calls one of the two display methods.
                        handleResponse(new CustomJsonCallback<LzyResponse<BindAdministerResponse>, LzyResponse<Void>>(stringResponse.body()) {
                            @Override
                            protected void displaySucessResult(LzyResponse<BindAdministerResponse> voidLzyResponse) {
                                // On success the screen toasts, tells EventBus subscribers with a
                                // SetOpenLockPasswordEvent, hides the keyboard and closes.
                                ToastMaster.shortToast("操作成功!", mRxAppCompatActivity);
                                EventBus.getDefault().post(new SetOpenLockPasswordEvent());
                                ViewUtils.hideSoftInputFromWindow(mRxAppCompatActivity, mViewDataBinding.cetSetOpenLockPasswordInput);
                                finishActivity();
                            }

                            @Override
                            protected void displayFailResult(LzyResponse<Void> voidLzyResponse) {
                                // The server's message is shown only when it is non-empty; the
                                // code checks below run either way.
                                if (!TextUtils.isEmpty(voidLzyResponse.msg)) {
                                    ToastMaster.shortToast(voidLzyResponse.msg, mRxAppCompatActivity);
                                }
                                // Code 111 posts a ServerUnbindEvent; this check is independent of
                                // the one below.
                                if(voidLzyResponse.code == 111) {
                                    EventBus.getDefault().post(new ServerUnbindEvent());
                                }
                                // Codes 9999 and 9998 post a LoginStateErroEvent that carries the
                                // exact code, so subscribers can tell the two apart.
                                if (voidLzyResponse.code == 9999 || voidLzyResponse.code == 9998) {
                                    LoginStateErroEvent loginStateErroEvent = new LoginStateErroEvent();
                                    loginStateErroEvent.setCode(voidLzyResponse.code);
                                    EventBus.getDefault().post(loginStateErroEvent);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // A network failure re-enables the button, because onComplete does not run
                        // after onError.
                        ToastMaster.shortToast("网络异常!", mRxAppCompatActivity);
                        mViewDataBinding.tvSetOpenLockPasswordReserve.setSelected(true);
                        mViewDataBinding.tvSetOpenLockPasswordReserve.setEnabled(true);
                    }

                    @Override
                    public void onComplete() {
                        // Re-enables the button after every reply that reaches onNext, success or
                        // failure, even when the screen has already started finishing.
                        mViewDataBinding.tvSetOpenLockPasswordReserve.setSelected(true);
                        mViewDataBinding.tvSetOpenLockPasswordReserve.setEnabled(true);
                    }
                });
    }

    @Override
    public void destroy() {
        // The activity reference is dropped after the base cleanup, so nothing here keeps the
        // activity alive.
        super.destroy();
        mSetOpenLockPasswordActivity = null;
    }
}
