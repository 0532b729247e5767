/*
 * Runs the add-door-lock screen. It fills the device-number field from the hosting
 * AddDoorLockActivity and enables the confirm button only while that field holds text. On confirm
 * it posts a bind-admin request carrying the stored AdministerUser's JWT. The request runs on the
 * io scheduler and its result is handled on the main thread: success posts an
 * AddDoorLockSuccessEvent, routes to password setup and closes this screen, while failure
 * re-enables the button. Every view subscription is bound to the activity's DESTROY event, and the
 * activity reference set in initData is cleared in destroy.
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
import com.obnetor.developtemplateapplication.activity.AddDoorLockActivity;
import com.obnetor.developtemplateapplication.bean.AdministerUser;
import com.obnetor.developtemplateapplication.databinding.ActivityAddDoorLockBinding;
import com.obnetor.developtemplateapplication.event.AddDoorLockSuccessEvent;
import com.obnetor.developtemplateapplication.request.BindAdministerRequest;
import com.obnetor.developtemplateapplication.response.BindAdministerResponse;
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

import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * Bound to ActivityAddDoorLockBinding and reachable by its ARouter path; the host must be an
 * AddDoorLockActivity because initData casts to it.
 */
@Route(path = "/main/AddDoorLockViewModel")
public class AddDoorLockViewModel<V extends ActivityAddDoorLockBinding> extends BaseViewModule<V> {
    /**
     * Typed alias of mRxAppCompatActivity, set in initData and nulled in destroy; read for
     * deviceNum and used as the toast context on failure.
     */
    private AddDoorLockActivity mAddDoorLockActivity;

    @Override
    protected void initData() {
        // Throws ClassCastException if this view model is attached to any other activity type.
        mAddDoorLockActivity = (AddDoorLockActivity) mRxAppCompatActivity;
        // Fills the field only when deviceNum is non-empty, and puts the cursor after its last
        // character; a 6-character number leaves the cursor at index 6.
        if (!TextUtils.isEmpty(mAddDoorLockActivity.deviceNum)) {
            mViewDataBinding.cetDoorLockDeviceNum.setText(mAddDoorLockActivity.deviceNum);
            mViewDataBinding.cetDoorLockDeviceNum.setSelection(mAddDoorLockActivity.deviceNum.length());
        }
    }

    @Override
    protected void initEvent() {
        // Back arrow hides the soft keyboard tied to the device-number field, then finishes the
        // screen.
        RxView.clicks(mViewDataBinding.ivAddDoorLockBack)
                .compose(mRxAppCompatActivity.<Object>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        ViewUtils.hideSoftInputFromWindow(mRxAppCompatActivity, mViewDataBinding.cetDoorLockDeviceNum);
                        finishActivity();
                    }
                });
        // Maps each text change to 1 for non-empty text and 0 for empty. RxTextView emits the
        // current text on subscription, so the button state is set at once rather than waiting for
        // the first edit.
        RxTextView.textChangeEvents(mViewDataBinding.cetDoorLockDeviceNum).
                map(new Function<TextViewTextChangeEvent, Integer>() {
                    @Override
                    public Integer apply(@NonNull TextViewTextChangeEvent textViewTextChangeEvent) throws Exception {
                        if (!TextUtils.isEmpty(textViewTextChangeEvent.text().toString())) {
                            return 1;
                        } else {
                            return 0;
                        }
                    }
                }).compose(mRxAppCompatActivity.<Integer>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        // Enabled is copied from selected, so the two always agree: empty text
                        // both greys out and disables the confirm button.
                        mViewDataBinding.tvAddDoorLockConfirm.setSelected(integer == 1);
                        mViewDataBinding.tvAddDoorLockConfirm.setEnabled(mViewDataBinding.tvAddDoorLockConfirm.isSelected());
                    }
                });
        // throttleFirst lets the first click through and drops further clicks for the next second,
        // so rapid taps do not send duplicate bind requests.
        RxView.clicks(mViewDataBinding.tvAddDoorLockConfirm).throttleFirst(1, TimeUnit.SECONDS)
                .compose(mRxAppCompatActivity.<Object>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        sendBindAdministerRequest();
                    }
                });
    }

    /**
     * Sends only when a stored admin with a non-empty JWT exists. Otherwise it routes to the
     * login/register screen and makes no request.
     */
    private void sendBindAdministerRequest() {
        AdministerUser administerUser = Treasure.get(mRxAppCompatActivity, AdministerUser.class);
        if (administerUser != null && !TextUtils.isEmpty(administerUser.getJwt())) {
            BindAdministerRequest bindAdministerRequest = new BindAdministerRequest();
            bindAdministerRequest.setDeviceNum(mViewDataBinding.cetDoorLockDeviceNum.getText().toString());
            // The device name is a random decimal string. A negative value is negated, then 1 is
            // added before the string concatenation, because num + 1 is evaluated left to right
            // before + "". For example, -41 becomes 41, and the name is "42", not "411".
            long num = new Random().nextLong();
            if (num < 0) {
                num = -num;
            }
            bindAdministerRequest.setDeviceName(num + 1 + "");
            // The URL is the admin's stored context address plus the endpoint path. The JWT goes
            // into the Authorization header, and the body is the JSON form of the request.
            // StringConvert keeps the response as a String so CustomJsonCallback can parse it.
            PostRequest<String> postRequest = OkGo.<String>post(administerUser.getContextAddress()
                    + "/api/lockInfo/bindAdminToDevice.do?systemFlag=android_manage")
                    .headers("Authorization", administerUser.getJwt())
                    .upJson(JsonSerializer.DEFAULT.serializeToJsonObject(bindAdministerRequest))
                    .converter(new StringConvert());
            // The call runs on the io scheduler; observeOn delivers the result on the main thread,
            // where the views are touched.
            Observable<Response<String>> observable = postRequest.adapt(new ObservableResponse<String>());
            observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            mViewDataBinding.tvAddDoorLockConfirm.setSelected(false);
                            mViewDataBinding.tvAddDoorLockConfirm.setEnabled(false);
                        }
                    })
                    .subscribe(new Observer<Response<String>>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                            addDisposable(d);
                        }

                        @Override
                        public void onNext(@NonNull Response<String> stringResponse) {
                            // CustomJsonCallback parses the body and dispatches to one of the two
                            // overrides: success gets data typed as BindAdministerResponse,
                            // failure gets a response with Void data.
                            handleResponse(new CustomJsonCallback<LzyResponse<BindAdministerResponse>,
                                    LzyResponse<Void>>(stringResponse.body()) {
                                @Override
                                protected void displaySucessResult(LzyResponse<BindAdministerResponse> voidLzyResponse) {
                                    ToastMaster.popCenterTips(mRxAppCompatActivity, R.mipmap.main_blue_hook, "操作成功!");
                                    AddDoorLockSuccessEvent addDoorLockSuccessEvent = new AddDoorLockSuccessEvent();
                                    // The same deviceId goes into the event and into the route
                                    // extras. relId and deviceId are passed to the next screen as
                                    // strings.
                                    addDoorLockSuccessEvent.setDeviceId(voidLzyResponse.data.getDeviceId());
                                    EventBus.getDefault().post(addDoorLockSuccessEvent);
                                    // Opens password setup flagged as admin and as a fresh bind,
                                    // then finishes, so back from that screen skips this one.
                                    ARouter.getInstance()
                                            .build("/main/SetOpenLockPasswordActivity")
                                            .withString("relId", voidLzyResponse.data.getRelId() + "")
                                            .withString("deviceId", voidLzyResponse.data.getDeviceId() + "")
                                            .withBoolean("isAdmin", true)
                                            .withBoolean("isBind", true)
                                            .navigation();
                                    finishActivity();
                                }

                                @Override
                                protected void displayFailResult(LzyResponse<Void> voidLzyResponse) {
                                    // Shows the server's msg and re-selects and re-enables the
                                    // button so the user can retry.
                                    ToastMaster.shortToast(voidLzyResponse.msg, mAddDoorLockActivity);
                                    mViewDataBinding.tvAddDoorLockConfirm.setSelected(true);
                                    mViewDataBinding.tvAddDoorLockConfirm.setEnabled(true);
                                    // Only codes 9999 and 9998 also post a LoginStateErroEvent
                                    // carrying that code; any other failure code just shows the
                                    // toast.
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
                            // Transport errors get a fixed toast and re-enable the button. No
                            // event is posted on this path.
                            ToastMaster.shortToast("网络异常!", mAddDoorLockActivity);
                            mViewDataBinding.tvAddDoorLockConfirm.setSelected(true);
                            mViewDataBinding.tvAddDoorLockConfirm.setEnabled(true);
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
        // Base cleanup runs first, and then the activity reference is dropped so this object no
        // longer holds the activity.
        super.destroy();
        mAddDoorLockActivity=null;
    }
}
