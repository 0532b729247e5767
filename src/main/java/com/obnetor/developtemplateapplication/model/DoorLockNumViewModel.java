/*
 * Drives the lock-detail screen. It shows the lock number passed in by the host activity and,
 * after a confirmation dialog, asks the server to unbind the administrator from the stored device.
 * Before anything is sent, the stored user must have a JWT and a device id; otherwise the user is
 * routed to login or to lock selection. A success reply posts an UnbindAdministerEvent and closes
 * the screen. A failure reply shows the server message and, for two specific codes, posts a
 * LoginStateErroEvent. The request stream is tied to the activity lifecycle, so its callbacks stop
 * once the screen is torn down.
 */
package com.obnetor.developtemplateapplication.model;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.TextUtils;
import com.baoyz.treasure.Treasure;
import com.jakewharton.rxbinding2.view.RxView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.convert.StringConvert;
import com.lzy.okgo.model.Response;
import com.lzy.okrx2.adapter.ObservableResponse;
import com.obnetor.common.base.BaseViewModule;
import com.obnetor.common.callback.CustomJsonCallback;
import com.obnetor.common.event.LoginStateErroEvent;
import com.obnetor.common.response.LzyResponse;
import com.obnetor.common.tools.json.JsonSerializer;
import com.obnetor.developtemplateapplication.R;
import com.obnetor.developtemplateapplication.activity.DoorLockNumActivity;
import com.obnetor.developtemplateapplication.bean.AdministerUser;
import com.obnetor.developtemplateapplication.databinding.ActivityDoorLockNumBinding;
import com.obnetor.developtemplateapplication.event.UnbindAdministerEvent;
import com.obnetor.developtemplateapplication.request.UnbindAdministerRequest;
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

@Route(path = "/main/DoorLockViewModel")
public class DoorLockNumViewModel<T extends ActivityDoorLockNumBinding> extends BaseViewModule<T> {

    /**
     * The host activity, cast in initData; it is read only for its lockNum.
     */
    private DoorLockNumActivity mDoorLockNumActivity;

    @Override
    protected void initData() {
        mDoorLockNumActivity = (DoorLockNumActivity) mRxAppCompatActivity;

        // If lockNum is null or empty, the label keeps whatever text the layout gives it.
        if (!TextUtils.isEmpty(mDoorLockNumActivity.lockNum)) {
            mViewDataBinding.tvDoorLockNum.setText(mDoorLockNumActivity.lockNum);
        }
    }

    @Override
    protected void initEvent() {
        RxView.clicks(mViewDataBinding.ivDoorLockNumBack)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(mRxAppCompatActivity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        finishActivity();
                    }
                });

        // Each accepted tap inflates a fresh dialog; the one-second throttle keeps a double tap
        // from stacking two dialogs.
        RxView.clicks(mViewDataBinding.tvDoorLockDeleteBangding)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(mRxAppCompatActivity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        View dialogView = View.inflate(mRxAppCompatActivity, R.layout.sb_dialog_layout, null);
                        TextView tvSbMessage = (TextView) dialogView.findViewById(R.id.tv_sb_dialog_message);
                        tvSbMessage.setText("解除绑定相关数据记录都会销毁解绑后5分钟内生效,您确定要解除此设备的绑定吗?");
                        // show() builds and displays the dialog in one call. The result is held
                        // final so both button listeners can dismiss the same instance.
                        final AlertDialog show = new AlertDialog.Builder(mRxAppCompatActivity).setView(dialogView).show();
                        dialogView.findViewById(R.id.tv_sb_dialog_cancel).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Cancel only closes the dialog; no request is made.
                                show.dismiss();
                            }
                        });
                        dialogView.findViewById(R.id.tv_sb_dialog_ok).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // The request starts before the dialog is dismissed. The dialog does
                                // not wait for the result.
                                sendUnbindAdministerRequest();
                                show.dismiss();
                            }
                        });

                    }
                });
    }

    /**
     * Two guards run in order: a missing user or JWT routes to login, then a missing device id
     * routes to lock selection. Neither shows a toast, unlike the rename screen.
     */
    private void sendUnbindAdministerRequest() {
        final AdministerUser administerUser = Treasure.get(mRxAppCompatActivity, AdministerUser.class);
        if (administerUser == null || TextUtils.isEmpty(administerUser.getJwt())) {
            ARouter.getInstance().build("/main/LoginOrRegisterActivity").navigation();
            return;
        }

        if (TextUtils.isEmpty(administerUser.getDeviceId())) {
            ARouter.getInstance().build("/main/ChooseAddDoorLockActivity").withBoolean("hasLocks", false).navigation();
            return;
        }

        // The body carries only the device id; the user is identified by the JWT header.
        UnbindAdministerRequest unbindAdministerRequest = new UnbindAdministerRequest();
        unbindAdministerRequest.setDeviceId(administerUser.getDeviceId());

        // bindToLifecycle ends the stream at the lifecycle event opposite to the one current at
        // subscription, so no toast or finish runs after the screen is gone.
        OkGo.<String>post(administerUser.getContextAddress() + "/api/lockInfo/unbindAdmin.do?systemFlag=android_manage")
                .headers("Authorization", administerUser.getJwt())
                .upJson(JsonSerializer.DEFAULT.serializeToJsonObject(unbindAdministerRequest))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>())
                .subscribeOn(Schedulers.io())           //请求数据
                .observeOn(AndroidSchedulers.mainThread())  //请求完成 更新ui
                .compose(mRxAppCompatActivity.<Response<String>>bindToLifecycle())
                .subscribe(new Observer<Response<String>>() {
                    // Left empty because disposal is handled by the lifecycle transformer, not by
                    // addDisposable.
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull Response<String> stringResponse) {
                        handleResponse(new CustomJsonCallback<LzyResponse<Void>, LzyResponse<Void>>(stringResponse.body()) {
                            @Override
                            protected void displaySucessResult(LzyResponse<Void> lzyResponse) {
                                ToastMaster.shortToast("解绑成功!", mRxAppCompatActivity);
                                // The event carries no data; subscribers react only to its
                                // arrival.
                                EventBus.getDefault().post(new UnbindAdministerEvent());
                                finishActivity();

                            }

                            @Override
                            protected void displayFailResult(LzyResponse<Void> lzyResponse) {
                                if (!TextUtils.isEmpty(lzyResponse.msg)) {
                                    ToastMaster.shortToast(lzyResponse.msg, mRxAppCompatActivity);
                                }

                                // Only codes 9999 and 9998 are forwarded as a login-state error;
                                // every other failure code just shows its message.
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
                        // On a network failure only a toast is shown. The dialog was already
                        // dismissed and nothing on this screen needs re-enabling.
                        ToastMaster.shortToast("网络异常!", mRxAppCompatActivity);
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }
}
