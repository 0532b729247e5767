/*
 * Lets the user rename a door lock and submit the new name to the server. Typing in the name field
 * turns the next-step button on or off, and a tap on it sends one authorised POST to the stored
 * server address. On success it tells other screens through EventBus and opens the password setup
 * screen. The button stays off while a request is running and comes back on when the request ends
 * or fails.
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
import com.lzy.okgo.request.PostRequest;
import com.lzy.okrx2.adapter.ObservableResponse;
import com.obnetor.common.base.BaseViewModule;
import com.obnetor.common.callback.CustomJsonCallback;
import com.obnetor.common.event.LoginStateErroEvent;
import com.obnetor.common.response.LzyResponse;
import com.obnetor.common.tools.json.JsonSerializer;
import com.obnetor.common.utils.ViewUtils;
import com.obnetor.developtemplateapplication.R;
import com.obnetor.developtemplateapplication.activity.DoorLockUpdateNameActivity;
import com.obnetor.developtemplateapplication.bean.AdministerUser;
import com.obnetor.developtemplateapplication.databinding.ActivityDoorLockUpdateNameBinding;
import com.obnetor.developtemplateapplication.event.AddDoorLockSuccessEvent;
import com.obnetor.developtemplateapplication.event.ServerUnbindEvent;
import com.obnetor.developtemplateapplication.request.UpdateLockNameRequest;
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

import java.util.concurrent.TimeUnit;

/**
 * Registers the view model with ARouter under this path, so it is found by path and not by class
 * reference.
 */
@Route(path = "/main/DoorLockUpdateNameViewModel")
public class DoorLockUpdateNameViewModel<T extends ActivityDoorLockUpdateNameBinding> extends BaseViewModule<T> {

    /**
     * Host activity, cast once in initData. It supplies isBind, deviceId and relId to the request
     * and to the success navigation, and destroy sets it back to null.
     */
    private DoorLockUpdateNameActivity mDoorLockUpdateNameActivity;

    @Override
    protected void initData() {
        // Assumes the host is always a DoorLockUpdateNameActivity; any other host throws
        // ClassCastException here.
        mDoorLockUpdateNameActivity = (DoorLockUpdateNameActivity) mRxAppCompatActivity;
    }

    /**
     * Sets up three streams, for text, next step and back. Each is bound until the activity's
     * DESTROY event, so none outlives the screen.
     */
    @Override
    protected void initEvent() {
        //文本内容变化
        RxTextView.textChangeEvents(mViewDataBinding.cetDoorLockUpdateName)
                .map(new Function<TextViewTextChangeEvent, Integer>() {
                    @Override
                    public Integer apply(@NonNull TextViewTextChangeEvent textViewTextChangeEvent) throws Exception {
                        // Maps the field's text to a flag, for example "" to 0 and "Front" to 1.
                        int index;
                        if(!TextUtils.isEmpty(textViewTextChangeEvent.text().toString())){
                            index = 1;
                        } else {
                            index = 0;
                        }
                        return index;
                    }
                }).compose(mRxAppCompatActivity.<Integer>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        // Enabled follows the selected state, so the button can be clicked only
                        // while the name field holds text.
                        mViewDataBinding.tvDoorLockUpdateNameNextStep.setSelected(integer == 1 ? true : false);
                        mViewDataBinding.tvDoorLockUpdateNameNextStep.setEnabled(mViewDataBinding.tvDoorLockUpdateNameNextStep.isSelected());
                    }
                });

        //下一步
        RxView.clicks(mViewDataBinding.tvDoorLockUpdateNameNextStep)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(mRxAppCompatActivity.<Object>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    // Because of throttleFirst, several taps within one second send only one
                    // request.
                    @Override
                    public void accept(Object o) throws Exception {
                        sendUpdateLockNameRequest();
                    }
                });

        //返回键
        RxView.clicks(mViewDataBinding.ivDoorLockUpdateNameBack)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(mRxAppCompatActivity.<Object>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Hides the keyboard before finishing the activity.
                        ViewUtils.hideSoftInputFromWindow(mRxAppCompatActivity, mViewDataBinding.cetDoorLockUpdateName);
                        finishActivity();
                    }
                });
    }

    //锁名称请求
    private void sendUpdateLockNameRequest() {
        AdministerUser currentAdResult = Treasure.get(mRxAppCompatActivity, AdministerUser.class);
        // The endpoint is built from the context address saved with the logged-in administrator,
        // so each account targets its own server.
        String url = currentAdResult.getContextAddress() + "/api/lockInfo/updateLockInfo.do" + "?systemFlag=android_manage";
        UpdateLockNameRequest mUpdateLockNameRequest = new UpdateLockNameRequest();
        // Picks the lock ID. A bound screen uses the activity's deviceId; otherwise it falls back
        // to the stored deviceId.
        if (mDoorLockUpdateNameActivity.isBind) {
            mUpdateLockNameRequest.setId(mDoorLockUpdateNameActivity.deviceId); //设备ID
        } else {
            // With no stored device ID, opens the add-lock chooser with hasLocks false, shows a
            // toast and returns without sending a request.
            if (TextUtils.isEmpty(currentAdResult.getDeviceId())) {
                ARouter.getInstance()
                        .build("/main/ChooseAddDoorLockActivity")
                        .withBoolean("hasLocks", false) //是否有锁
                        .navigation();
                ToastMaster.shortToast("请先绑定锁!",mRxAppCompatActivity);
                return;
            }
            mUpdateLockNameRequest.setId(currentAdResult.getDeviceId());
        }
        // Sends the name exactly as typed. The text stream keeps the button off while the field is
        // empty.
        mUpdateLockNameRequest.setDeviceName(mViewDataBinding.cetDoorLockUpdateName.getText().toString());
        // The stored JWT goes into the Authorization header as is, with no prefix added.
        String jwt = currentAdResult.getJwt();

        // Serialises the request to a JSON body, reads the reply as a plain String, and wraps the
        // call in an Observable that emits the whole Response.
        Observable<Response<String>> observable = OkGo.<String>post(url)
                .headers("Authorization", jwt)
                .upJson(JsonSerializer.DEFAULT.serializeToJsonObject(mUpdateLockNameRequest))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>());

        // The network call runs on the io scheduler. Results come back on the main thread because
        // every callback touches views.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Turns the button off once subscription starts, so the same rename cannot
                        // be sent twice while this request is running.
                        mViewDataBinding.tvDoorLockUpdateNameNextStep.setSelected(false);
                        mViewDataBinding.tvDoorLockUpdateNameNextStep.setEnabled(false);
                    }
                })
                .subscribe(new Observer<Response<String>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Gives the subscription to the base class through addDisposable instead
                        // of keeping it here.
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(@NonNull Response<String> value) {
                        // Parses the body as an LzyResponse with no payload; the two overrides
                        // below handle the success and failure outcomes.
                        handleResponse(new CustomJsonCallback<LzyResponse<Void>, LzyResponse<Void>>(value.body()) {
                            @Override
                            protected void displaySucessResult(LzyResponse<Void> customResponse) {
                                // On success: shows a tip, posts AddDoorLockSuccessEvent, then
                                // opens password setup with the activity's relId and deviceId,
                                // flagged as admin and bound.
                                ToastMaster.popCenterTips(mRxAppCompatActivity,R.mipmap.main_blue_hook,"操作成功!");
                                EventBus.getDefault().post(new AddDoorLockSuccessEvent()); //通知添加门锁成功
                                ARouter.getInstance()
                                        .build("/main/SetOpenLockPasswordActivity")
                                        .withString("relId", mDoorLockUpdateNameActivity.relId)
                                        .withString("deviceId", mDoorLockUpdateNameActivity.deviceId)
                                        .withBoolean("isAdmin", true) //管理员
                                        .withBoolean("isBind", true) //已绑定
                                        .navigation();
                            }

                            @Override
                            protected void displayFailResult(LzyResponse<Void> customResponse) {
                                // These checks are independent. A reply with code 9998 and message
                                // "x" shows the toast and then posts a login-state event.
                                if (!TextUtils.isEmpty(customResponse.msg))
                                    ToastMaster.shortToast(customResponse.msg, mRxAppCompatActivity);
                                // Code 111 posts ServerUnbindEvent for subscribers elsewhere.
                                if (customResponse.code == 111)
                                    EventBus.getDefault().post(new ServerUnbindEvent());
                                // Both 9999 and 9998 post the same event type, and the event
                                // carries the exact code so subscribers can tell them apart.
                                if (customResponse.code == 9999 || customResponse.code == 9998) {
                                    LoginStateErroEvent mLoginStateErroEvent = new LoginStateErroEvent();
                                    mLoginStateErroEvent.setCode(customResponse.code);
                                    EventBus.getDefault().post(mLoginStateErroEvent);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Transport or parsing failure: shows a generic network toast and turns
                        // the button back on so the user can retry.
                        ToastMaster.shortToast("网络异常!", mRxAppCompatActivity);
                        mViewDataBinding.tvDoorLockUpdateNameNextStep.setSelected(true);
                        mViewDataBinding.tvDoorLockUpdateNameNextStep.setEnabled(true);
                    }

                    @Override
                    public void onComplete() {
                        // Also runs after a successful reply, so the button is back on if the user
                        // returns from the next screen.
                        mViewDataBinding.tvDoorLockUpdateNameNextStep.setSelected(true);
                        mViewDataBinding.tvDoorLockUpdateNameNextStep.setEnabled(true);
                    }
                });
    }

    @Override
    public void destroy() {
        // Lets the base class clean up first, then drops the activity reference so this view model
        // does not keep a destroyed activity alive.
        super.destroy();
        mDoorLockUpdateNameActivity = null;
    }
}
