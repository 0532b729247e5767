/*
 * Drives the screen that renames a lock. It seeds the name field from the host activity, enables
 * the save label only while the field holds text, and on save posts the new name to the server
 * using the stored admin user's address, token and device id. initData casts and keeps the host
 * activity, and initEvent wires three streams that are disposed when the activity is destroyed. A
 * success reply broadcasts an UpdateLockNameEvent and closes the screen. A failure reply shows the
 * server message and may broadcast an unbind event or a login-state event. The save label is
 * disabled while a request is in flight and re-enabled when it errors or completes.
 */
package com.obnetor.developtemplateapplication.model;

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
import com.lzy.okrx2.adapter.ObservableResponse;
import com.obnetor.common.base.BaseViewModule;
import com.obnetor.common.callback.CustomJsonCallback;
import com.obnetor.common.event.LoginStateErroEvent;
import com.obnetor.common.response.LzyResponse;
import com.obnetor.common.tools.json.JsonSerializer;
import com.obnetor.common.utils.ViewUtils;
import com.obnetor.developtemplateapplication.activity.DoorLockNameActivity;
import com.obnetor.developtemplateapplication.bean.AdministerUser;
import com.obnetor.developtemplateapplication.databinding.ActivityDoorLockNameBinding;
import com.obnetor.developtemplateapplication.event.ServerUnbindEvent;
import com.obnetor.developtemplateapplication.event.UpdateLockNameEvent;
import com.obnetor.developtemplateapplication.request.UpdateLockNameRequest;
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

@Route(path = "/main/DoorLockNameViewModel")
public class DoorLockNameViewModel<T extends ActivityDoorLockNameBinding> extends BaseViewModule<T> {

    /**
     * The host activity, cast in initData; it supplies the initial lock name and is cleared in
     * destroy.
     */
    private DoorLockNameActivity mDoorLockNameActivity;

    @Override
    protected void initData() {
        // The cast throws ClassCastException if the view model is attached to any other activity
        // type.
        mDoorLockNameActivity = (DoorLockNameActivity) mRxAppCompatActivity;

        if (!TextUtils.isEmpty(mDoorLockNameActivity.lockName)) {
            mViewDataBinding.cetDoorLockNameValue.setText(mDoorLockNameActivity.lockName);
            // Puts the cursor after the last character, so typing appends to the name. For
            // example, a 6-character name gets selection index 6.
            mViewDataBinding.cetDoorLockNameValue.setSelection(mDoorLockNameActivity.lockName.length());
        }
    }

    @Override
    protected void initEvent() {

        // throttleFirst passes the first click in each one-second window and drops the rest, so a
        // double tap closes the screen once; bindUntilEvent disposes the stream at DESTROY.
        RxView.clicks(mViewDataBinding.ivDoorLockNameBack)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(mRxAppCompatActivity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Hides the keyboard before finishing, while the edit view is still
                        // attached to the window.
                        ViewUtils.hideSoftInputFromWindow(mRxAppCompatActivity, mViewDataBinding.cetDoorLockNameValue);
                        finishActivity();
                    }
                });
        // RxBinding emits the current text as soon as this subscribes, so the save label's state
        // is set immediately and not only after the first edit.
        RxTextView.textChangeEvents(mViewDataBinding.cetDoorLockNameValue)
                .compose(mRxAppCompatActivity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<TextViewTextChangeEvent>() {
                    @Override
                    public void accept(TextViewTextChangeEvent textViewTextChangeEvent) throws Exception {
                        // The text is not trimmed, so a single space counts as non-empty and
                        // enables saving.
                        if (!TextUtils.isEmpty(textViewTextChangeEvent.text().toString())) {
                            mViewDataBinding.tvDoorLockNameReserve.setSelected(true);
                            mViewDataBinding.tvDoorLockNameReserve.setEnabled(true);
                        } else {
                            mViewDataBinding.tvDoorLockNameReserve.setSelected(false);
                            mViewDataBinding.tvDoorLockNameReserve.setEnabled(false);
                        }
                    }
                });

        // The one-second throttle keeps rapid taps from queuing several update requests before
        // doOnSubscribe disables the label.
        RxView.clicks(mViewDataBinding.tvDoorLockNameReserve)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(mRxAppCompatActivity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        sendUpdateLockNameRequest();
                    }
                });
    }

    /**
     * Loads the persisted AdministerUser through Treasure. If it has no device id, no request is
     * sent: the user is routed to the lock-choosing screen with hasLocks=false and shown a toast.
     */
    private void sendUpdateLockNameRequest() {
        final AdministerUser administerUser = Treasure.get(mRxAppCompatActivity, AdministerUser.class);
        if (TextUtils.isEmpty(administerUser.getDeviceId())) {
            ARouter.getInstance().build("/main/ChooseAddDoorLockActivity").withBoolean("hasLocks", false).navigation();
            ToastMaster.shortToast("请先绑定锁!", mRxAppCompatActivity);
            return;
        }

        UpdateLockNameRequest updateLockNameRequest = new UpdateLockNameRequest();
        // The name comes from the field as typed, with no trimming or length check here.
        updateLockNameRequest.setDeviceName(mViewDataBinding.cetDoorLockNameValue.getText().toString());
        updateLockNameRequest.setId(administerUser.getDeviceId());

        // The URL is the user's context address plus a fixed path, and the JWT goes in the
        // Authorization header. subscribeOn(io) runs the call off the main thread, and
        // observeOn(mainThread) delivers the callbacks where views may be touched.
        OkGo.<String>post(administerUser.getContextAddress() + "/api/lockInfo/updateLockInfo.do?systemFlag=android_manage")
                .headers("Authorization", administerUser.getJwt())
                .upJson(JsonSerializer.DEFAULT.serializeToJsonObject(updateLockNameRequest))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    // Disables the save label when the request starts, so a second save cannot be
                    // sent while this one is pending.
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        mViewDataBinding.tvDoorLockNameReserve.setSelected(false);
                        mViewDataBinding.tvDoorLockNameReserve.setEnabled(false);
                    }
                })
                .subscribe(new Observer<Response<String>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // The disposable is handed to the base class through addDisposable,
                        // because this chain has no lifecycle transformer.
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(@NonNull Response<String> stringResponse) {
                        // The raw body string is wrapped in a CustomJsonCallback whose two
                        // overrides handle the success and failure shapes; handleResponse decides
                        // which one runs.
                        handleResponse(new CustomJsonCallback<LzyResponse<BindAdministerResponse>, LzyResponse<Void>>(stringResponse.body()) {
                            @Override
                            protected void displaySucessResult(LzyResponse<BindAdministerResponse> lzyResponse) {
                                ToastMaster.shortToast("操作成功!", mRxAppCompatActivity);

                                // The event carries the name read from the field again at reply
                                // time, plus the stored device id, so listeners can match it to
                                // their copy of that lock.
                                UpdateLockNameEvent updateLockNameEvent = new UpdateLockNameEvent();
                                updateLockNameEvent.setLockName(mViewDataBinding.cetDoorLockNameValue.getText().toString());
                                updateLockNameEvent.setDeviceId(administerUser.getDeviceId());
                                EventBus.getDefault().post(updateLockNameEvent);
                                ViewUtils.hideSoftInputFromWindow(mRxAppCompatActivity, mViewDataBinding.cetDoorLockNameValue);
                                finishActivity();

                            }

                            @Override
                            protected void displayFailResult(LzyResponse<Void> lzyResponse) {
                                // The server message is shown only when it is non-empty; the code
                                // checks below run either way.
                                if (!TextUtils.isEmpty(lzyResponse.msg)) {
                                    ToastMaster.shortToast(lzyResponse.msg, mRxAppCompatActivity);
                                }

                                // Code 111 posts a ServerUnbindEvent and returns early, so it
                                // never also produces a login-state event.
                                if (lzyResponse.code == 111) {
                                    EventBus.getDefault().post(new ServerUnbindEvent());
                                    return;
                                }

                                // Codes 9999 and 9998 both forward their code in a
                                // LoginStateErroEvent; any other failure code only gets the toast.
                                if (lzyResponse.code == 9999 || lzyResponse.code == 9998) {
                                    LoginStateErroEvent loginStateErroEvent = new LoginStateErroEvent();
                                    loginStateErroEvent.setCode(lzyResponse.code);
                                    EventBus.getDefault().post(loginStateErroEvent);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Re-enables the save label so the user can retry after a network failure;
                        // onComplete does the same after any reply.
                        ToastMaster.shortToast("网络异常!", mRxAppCompatActivity);
                        mViewDataBinding.tvDoorLockNameReserve.setSelected(true);
                        mViewDataBinding.tvDoorLockNameReserve.setEnabled(true);
                    }

                    @Override
                    public void onComplete() {
                        mViewDataBinding.tvDoorLockNameReserve.setSelected(true);
                        mViewDataBinding.tvDoorLockNameReserve.setEnabled(true);
                    }
                });

    }

    @Override
    public void destroy() {
        super.destroy();
        // The activity reference is dropped after the base class has torn down, so nothing later
        // reaches the finished activity through this field.
        mDoorLockNameActivity = null;
    }
}
