/*
 * Drives the screen for editing a lock's room number. initData fills the input from the hosting
 * LockRoomNumActivity, and initEvent wires back, text-change and save streams, each ending at
 * activity DESTROY. A save reads the stored AdministerUser for the server address, token, device
 * and operator. sendUpdateLockRoomNumInfoRequest then either sends the update or routes to the
 * login page when no token is stored. A successful reply broadcasts UpdateLockRoomSuccessEvent
 * with the device id and closes the screen.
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
import com.obnetor.developtemplateapplication.R;
import com.obnetor.developtemplateapplication.activity.LockRoomNumActivity;
import com.obnetor.developtemplateapplication.bean.AdministerUser;
import com.obnetor.developtemplateapplication.databinding.ActivityLockRoomNumBinding;
import com.obnetor.developtemplateapplication.event.UpdateLockRoomSuccessEvent;
import com.obnetor.developtemplateapplication.request.UpdateLockRoomNumInfoRequest;
import com.obnetor.developtemplateapplication.response.BindAdministerResponse;
import com.obnetor.developtemplateapplication.view.toast.ToastMaster;
import com.trello.rxlifecycle2.android.ActivityEvent;

import de.greenrobot.event.EventBus;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

@Route(path = "/main/LockRoomNumViewModel")
public class LockRoomNumViewModel<T extends ActivityLockRoomNumBinding> extends BaseViewModule<T> {

    @Override
    protected void initData() {
        // The cast assumes the host is LockRoomNumActivity. Its lockRoomNum may be null or empty,
        // in which case the input keeps whatever the layout gives it.
        LockRoomNumActivity activity = (LockRoomNumActivity) mRxAppCompatActivity;
        String mLockRoomNum = activity.lockRoomNum;
        if (!TextUtils.isEmpty(mLockRoomNum)) {
            mViewDataBinding.cetModifyLockRoomnum.setText(mLockRoomNum);
        }
        // Puts the cursor at the end so the user can edit right away. The length comes from the
        // trimmed text, so for "12 " (length 3) the cursor lands at 2, before the space.
        if (!TextUtils.isEmpty(mViewDataBinding.cetModifyLockRoomnum.getText().toString().trim())) {
            mViewDataBinding.cetModifyLockRoomnum.setSelection(mViewDataBinding.cetModifyLockRoomnum.getText().toString().trim().length());
        }
    }

    @Override
    protected void initEvent() {
        // Hides the soft keyboard before closing so it does not stay open over the previous
        // screen.
        RxView.clicks(mViewDataBinding.ivModifyLockRoomnumBack).
                compose(mRxAppCompatActivity.bindUntilEvent(ActivityEvent.DESTROY)).
                subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        ViewUtils.hideSoftInputFromWindow(mRxAppCompatActivity, mViewDataBinding.cetModifyLockRoomnum);
                        finishActivity();
                    }
                });
        // RxBinding emits the current text on subscribe, so the save button state is set at once
        // and again after every edit. Any non-empty text, even only spaces, maps to 1; empty text
        // maps to 0.
        RxTextView.textChangeEvents(mViewDataBinding.cetModifyLockRoomnum).
                map(new Function<TextViewTextChangeEvent, Integer>() {
                    @Override
                    public Integer apply(@io.reactivex.annotations.NonNull TextViewTextChangeEvent textViewTextChangeEvent) throws Exception {
                        return !TextUtils.isEmpty(textViewTextChangeEvent.text().toString()) ? 1 : 0;
                    }
                }).
                compose(mRxAppCompatActivity.bindUntilEvent(ActivityEvent.DESTROY)).
                subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        // Selected and enabled always move together, so the button looks active
                        // exactly when it is clickable.
                        mViewDataBinding.tvMemberDetailLockRoomnumReserve.setSelected(integer == 1);
                        mViewDataBinding.tvMemberDetailLockRoomnumReserve.setEnabled(mViewDataBinding.tvMemberDetailLockRoomnumReserve.isSelected());
                    }
                });
        RxView.clicks(mViewDataBinding.tvMemberDetailLockRoomnumReserve).
                compose(mRxAppCompatActivity.bindUntilEvent(ActivityEvent.DESTROY)).
                subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The raw, untrimmed text is what gets sent as the room number.
                        if (!TextUtils.isEmpty(mViewDataBinding.cetModifyLockRoomnum.getText().toString())) {
                            sendUpdateLockRoomNumInfoRequest(mViewDataBinding.cetModifyLockRoomnum.getText().toString());
                        }
                    }
                });
    }

    private void sendUpdateLockRoomNumInfoRequest(final String lockRoomNum) {
        AdministerUser administerUser = Treasure.get(mRxAppCompatActivity, AdministerUser.class);
        if (administerUser != null && ! android.text.TextUtils.isEmpty(administerUser.getJwt())) {
            // deviceId must parse as a decimal int; a string such as "12a" makes Integer.valueOf
            // throw here, before anything is sent. The string itself is kept final for the success
            // event.
            final String deviceId = administerUser.getDeviceId();
            UpdateLockRoomNumInfoRequest request = new UpdateLockRoomNumInfoRequest();
            request.setDeviceId(Integer.valueOf(deviceId));
            // String concatenation turns a null mobile into the text "null" rather than failing.
            request.setOperName("" + administerUser.getMobile());
            request.setRoomNum(lockRoomNum);
            // POSTs the request as JSON to the user's stored server address, with the token in the
            // Authorization header. The body is read as a String, the call runs on the io
            // scheduler, and results return on the main thread for the UI work below.
            OkGo.<String>post(administerUser.getContextAddress() + "/api/updateRoomInfo.do?systemFlag=android_manage").headers("Authorization", administerUser.getJwt()).
                    upJson(JsonSerializer.DEFAULT.serializeToJsonObject(request)).
                    converter(new StringConvert()).
                    adapt(new ObservableResponse<String>()).
                    subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new Observer<Response<String>>() {
                        @Override
                        public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                            // Handing the subscription to addDisposable lets the base view model
                            // dispose it along with its other subscriptions.
                            addDisposable(d);
                        }

                        @Override
                        public void onNext(@io.reactivex.annotations.NonNull Response<String> stringResponse) {
                            // The raw body is wrapped in a CustomJsonCallback typed with a success
                            // shape and a failure shape, and handleResponse decides which display
                            // method runs.
                            handleResponse(new CustomJsonCallback<LzyResponse<BindAdministerResponse>, LzyResponse<Void>>(stringResponse.body()) {
                                @Override
                                protected void displaySucessResult(LzyResponse<BindAdministerResponse> bindAdministerResponseLzyResponse) {
                                    ToastMaster.popCenterTips(mRxAppCompatActivity, R.mipmap.main_blue_hook, "操作成功!");
                                    ViewUtils.hideSoftInputFromWindow(mRxAppCompatActivity, mViewDataBinding.cetModifyLockRoomnum);
                                    // The event carries the same deviceId that was sent, so
                                    // listeners can tell which device changed. It is posted before
                                    // finishActivity.
                                    UpdateLockRoomSuccessEvent event = new UpdateLockRoomSuccessEvent();
                                    event.setDeviceId(deviceId);
                                    EventBus.getDefault().post(event);
                                    finishActivity();
                                }

                                @Override
                                protected void displayFailResult(LzyResponse<Void> voidLzyResponse) {
                                    ToastMaster.shortToast(voidLzyResponse.msg, mRxAppCompatActivity);
                                    // Only these two codes also post a LoginStateErroEvent
                                    // carrying the code; any other failure just shows the server
                                    // message.
                                    if (voidLzyResponse.code == 9999 || voidLzyResponse.code == 9998) {
                                        LoginStateErroEvent event = new LoginStateErroEvent();
                                        event.setCode(voidLzyResponse.code);
                                        EventBus.getDefault().post(event);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                            // A failed request shows a generic network toast and leaves the screen
                            // open for another try.
                            ToastMaster.shortToast("网络异常!", mRxAppCompatActivity);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            ARouter.getInstance().build("/main/LoginOrRegisterActivity").navigation();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
    }
}
