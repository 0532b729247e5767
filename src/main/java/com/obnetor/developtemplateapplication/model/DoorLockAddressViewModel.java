/*
 * Lets the user edit the address of the bound door lock. The field is prefilled from the hosting
 * DoorLockAddressActivity, and the save button is enabled only while the field has text. Saving
 * posts the text with the device id to the server. On success it shows a toast, posts an
 * UpdateLockAddressEvent with the new address and device id, and closes the screen. On failure it
 * shows the returned message and posts events for certain result codes. The screen must be hosted
 * by a DoorLockAddressActivity because initData casts the activity.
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
import com.obnetor.developtemplateapplication.activity.DoorLockAddressActivity;
import com.obnetor.developtemplateapplication.bean.AdministerUser;
import com.obnetor.developtemplateapplication.databinding.ActivityDoorLockAddressBinding;
import com.obnetor.developtemplateapplication.event.ServerUnbindEvent;
import com.obnetor.developtemplateapplication.event.UpdateLockAddressEvent;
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

/**
 * 设置门锁地址视图模型
 */
@Route(path = "/main/DoorLockAddressViewModel")
public class DoorLockAddressViewModel<T extends ActivityDoorLockAddressBinding> extends
        BaseViewModule<T> {
    /**
     * Typed view of the hosting activity, kept to read its mLockAddress; destroy clears it.
     */
    private DoorLockAddressActivity mDoorLockAddressActivity;

    @Override
    protected void initData() {
        // The cast throws ClassCastException if this view model is attached to any other activity.
        mDoorLockAddressActivity = (DoorLockAddressActivity) mRxAppCompatActivity;
        if (!TextUtils.isEmpty(mDoorLockAddressActivity.mLockAddress)) {
            mViewDataBinding.cetDoorLockAddressPhone.setText(mDoorLockAddressActivity
                    .mLockAddress);
            // The cursor goes to the end of the prefilled text; for example, a 7-character address
            // puts it after the seventh character.
            mViewDataBinding.cetDoorLockAddressPhone.setSelection(mDoorLockAddressActivity
                    .mLockAddress.length());
        }
    }

    @Override
    protected void initEvent() {
        //返回上一页
        RxView.clicks(mViewDataBinding.ivDoorLockAddressBack)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(mRxAppCompatActivity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object aVoid) throws Exception {
                        ViewUtils.hideSoftInputFromWindow(mRxAppCompatActivity,
                                mViewDataBinding.cetDoorLockAddressPhone);
                        finishActivity();
                    }
                });

        // RxBinding's textChangeEvents emits the current text on subscription, so a prefilled
        // address enables the save button at once, and every later edit checks it again. Selected
        // and enabled are kept in step, so the button's look follows whether it can be pressed.
        RxTextView.textChangeEvents(mViewDataBinding.cetDoorLockAddressPhone)
                .compose(mRxAppCompatActivity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<TextViewTextChangeEvent>() {
                    @Override
                    public void accept(TextViewTextChangeEvent
                                               textViewTextChangeEvent) throws Exception {
                        if (!TextUtils.isEmpty(textViewTextChangeEvent.text().toString())) {
                            mViewDataBinding.tvDoorLockAddressReserve.setSelected(true);
                            mViewDataBinding.tvDoorLockAddressReserve.setEnabled(true);
                        } else {
                            mViewDataBinding.tvDoorLockAddressReserve.setSelected(false);
                            mViewDataBinding.tvDoorLockAddressReserve.setEnabled(false);
                        }
                    }
                });
        // Clicks are throttled to one per second, and the keyboard is hidden before the request is
        // sent.
        RxView.clicks(mViewDataBinding.tvDoorLockAddressReserve)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(mRxAppCompatActivity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object aVoid) throws Exception {
                        ViewUtils.hideSoftInputFromWindow(mRxAppCompatActivity,
                                mViewDataBinding.cetDoorLockAddressPhone);
                        sendUpdateLockAddressRequest();
                    }
                });

    }

    private void sendUpdateLockAddressRequest() {
        AdministerUser administerUser = Treasure.get(mRxAppCompatActivity, AdministerUser.class);
        // With no bound device id nothing is sent. The lock selection route opens with hasLocks
        // false, a toast asks the user to bind a lock first, and this screen stays open.
        if (TextUtils.isEmpty(administerUser.getDeviceId())) {
            ARouter.getInstance().build("/main/ChooseAddDoorLockActivity").withBoolean
                    ("hasLocks", false).navigation();
            ToastMaster.shortToast("请先绑定锁!", mRxAppCompatActivity);
        } else {
            UpdateLockNameRequest updateLockNameRequest = new UpdateLockNameRequest();
            // The field's text at click time is sent as the new address, with the device id as the
            // record id.
            updateLockNameRequest.setDeviceAddress(mViewDataBinding.cetDoorLockAddressPhone
                    .getText().toString());
            updateLockNameRequest.setId(administerUser.getDeviceId());
            OkGo.<String>post(administerUser.getContextAddress()
                    + "/api/lockInfo/updateLockInfo.do?systemFlag=android_manage")
                    .headers("Authorization", administerUser.getJwt())
                    .upJson(JsonSerializer.DEFAULT.serializeToJsonObject(updateLockNameRequest))
                    .converter(new StringConvert())
                    .adapt(new ObservableResponse<String>())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            mViewDataBinding.tvDoorLockAddressReserve.setSelected(false);
                            mViewDataBinding.tvDoorLockAddressReserve.setEnabled(false);
                        }
                    })
                    .subscribe(new Observer<Response<String>>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable disposable) {
                            addDisposable(disposable);
                        }

                        @Override
                        public void onNext(@NonNull Response<String> stringResponse) {
                            // The callback's type arguments set the payload: a
                            // BindAdministerResponse on success, which is not read here, and only
                            // code and msg on failure.
                            handleResponse(new CustomJsonCallback<LzyResponse<BindAdministerResponse>,
                                    LzyResponse<Void>>(stringResponse
                                    .body()) {
                                @Override
                                protected void displaySucessResult(
                                        LzyResponse<BindAdministerResponse> voidLzyResponse) {
                                    // On success the event carries the field text and the device
                                    // id for other subscribers, then the screen closes.
                                    ToastMaster.shortToast("操作成功!", mRxAppCompatActivity);
                                    UpdateLockAddressEvent updateLockAddressEvent = new UpdateLockAddressEvent();
                                    updateLockAddressEvent.setAddress(mViewDataBinding
                                            .cetDoorLockAddressPhone.getText().toString());
                                    updateLockAddressEvent.setDeviceId(administerUser.getDeviceId
                                            ());
                                    EventBus.getDefault().post(updateLockAddressEvent);
                                    finishActivity();
                                }

                                @Override
                                protected void displayFailResult(
                                        LzyResponse<Void> voidLzyResponse) {
                                    if (!TextUtils.isEmpty(voidLzyResponse.msg)) {
                                        ToastMaster.shortToast(voidLzyResponse.msg,
                                                mRxAppCompatActivity);
                                    }
                                    // Code 111 posts a ServerUnbindEvent, and 9999 or 9998 post a
                                    // LoginStateErroEvent carrying the code. The screen stays
                                    // open, with the typed address still in the field.
                                    if (voidLzyResponse.code == 111) {
                                        EventBus.getDefault().post(new ServerUnbindEvent());
                                    }
                                    if (voidLzyResponse.code == 9999 || voidLzyResponse.code ==
                                            9998) {
                                        LoginStateErroEvent loginStateErroEvent = new
                                                LoginStateErroEvent();
                                        loginStateErroEvent.setCode(voidLzyResponse.code);
                                        EventBus.getDefault().post(loginStateErroEvent);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onError(@NonNull Throwable throwable) {
                            // On a network failure the button is turned back on right away, so the
                            // user can send the same address again.
                            ToastMaster.shortToast("网络异常!", mRxAppCompatActivity);
                            mViewDataBinding.tvDoorLockAddressReserve.setSelected(true);
                            mViewDataBinding.tvDoorLockAddressReserve.setEnabled(true);
                        }

                        @Override
                        public void onComplete() {
                            mViewDataBinding.tvDoorLockAddressReserve.setSelected(true);
                            mViewDataBinding.tvDoorLockAddressReserve.setEnabled(true);
                        }
                    });
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        mDoorLockAddressActivity = null;
    }
}
