/*
 * Drives the refuse-authorization screen: the user may type a reason and then send a refusal for
 * the application id held by the hosting RefuseGrantReasonActivity. initData keeps a typed
 * reference to that activity, which initEvent's handlers and the request read later. A successful
 * refusal shows a centered tip, posts two success events, hides the keyboard and finishes the
 * screen. Failures show the server message and forward login-state codes on EventBus.
 */
package com.obnetor.developtemplateapplication.model;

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
import com.obnetor.common.utils.ViewUtils;
import com.obnetor.developtemplateapplication.R;
import com.obnetor.developtemplateapplication.activity.RefuseGrantReasonActivity;
import com.obnetor.developtemplateapplication.bean.AdministerUser;
import com.obnetor.developtemplateapplication.databinding.ActivityRefuseGrantReasonBinding;
import com.obnetor.developtemplateapplication.event.SendApproveSuccessEvent;
import com.obnetor.developtemplateapplication.event.SendRefuseGrantSuccessEvent;
import com.obnetor.developtemplateapplication.request.RefuseGrantRequest;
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

@Route(path = "/main/RefuseGrantReasonViewModel")
public class RefuseGrantReasonViewModel<T extends ActivityRefuseGrantReasonBinding> extends BaseViewModule<T> {

    /**
     * Assigned in initData and cleared in destroy; the click handlers, stop and the request
     * callback use it in between.
     */
    private RefuseGrantReasonActivity mRefuseGrantReasonActivity;

    @Override
    protected void initData() {

        // The cast requires the hosting activity to be RefuseGrantReasonActivity; any other host
        // throws ClassCastException here.
        mRefuseGrantReasonActivity = (RefuseGrantReasonActivity) mRxAppCompatActivity;


    }


    @Override
    protected void initEvent() {

        RxView.clicks(mViewDataBinding.ivRefuseGrantReasonBack).compose(mRxAppCompatActivity.<Object>bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {

                // The keyboard is hidden before finishing so it is not left open over the previous
                // screen.
                ViewUtils.hideSoftInputFromWindow(mRefuseGrantReasonActivity, mViewDataBinding.cetRefuseGrantReason);

                finishActivity();

            }
        });

        // throttleFirst passes the first click and drops any further clicks for one second, so
        // rapid taps send at most one request per second.
        RxView.clicks(mViewDataBinding.tvRefuseGrantReason).//
                throttleFirst(1L, TimeUnit.SECONDS).//
                compose(mRxAppCompatActivity.<Object>bindUntilEvent(ActivityEvent.DESTROY)).//
                subscribe(new Consumer<Object>() {

                    @Override
                    public void accept(Object o) throws Exception {

                        // With an empty approveDetailId the click does nothing and no message is
                        // shown.
                        if (!TextUtils.isEmpty(mRefuseGrantReasonActivity.approveDetailId)) {

                            sendRefuseGrantRequest(mRefuseGrantReasonActivity.approveDetailId);

                        }


                    }
                });


    }

    /**
     * Builds and posts the refusal. Without a bound device id it toasts and opens the
     * lock-selection route with hasLocks false instead of sending.
     */
    private void sendRefuseGrantRequest(String approveDetailId) {

        AdministerUser administerUser = Treasure.get(mRxAppCompatActivity, AdministerUser.class);
        RefuseGrantRequest refuseGrantRequest = new RefuseGrantRequest();
        if (TextUtils.isEmpty(administerUser.getDeviceId())) {
            ToastMaster.shortToast("请先绑定锁!", mRxAppCompatActivity);
            ARouter.getInstance().build("/main/ChooseAddDoorLockActivity").withBoolean("hasLocks", false).navigation();
            return;
        }
        // Integer.valueOf parses the id, so "12" becomes 12, while a non-numeric id throws
        // NumberFormatException before any request is made.
        refuseGrantRequest.setId(Integer.valueOf(approveDetailId));//申请授权id
        refuseGrantRequest.setDeviceId(Integer.valueOf(administerUser.getDeviceId()));//设备id
        // Always sends audit status 4.
        refuseGrantRequest.setAuditStatus(4);//审核状态
        // An empty reason box leaves the reason field unset rather than sending an empty string.
        if (!TextUtils.isEmpty(mViewDataBinding.cetRefuseGrantReason.getText().toString())) {
            refuseGrantRequest.setReason(mViewDataBinding.cetRefuseGrantReason.getText().toString());
        }

        OkGo.<String>post(administerUser.getContextAddress() + "/api/audit/refuseApply.do?systemFlag=android_manage")//
                .headers("Authorization", administerUser.getJwt())//
                .upJson(JsonSerializer.DEFAULT.serializeToJsonObject(refuseGrantRequest))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<String>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {
                        addDisposable(disposable);
                    }

                    @Override
                    public void onNext(@NonNull Response<String> stringResponse) {

                        handleResponse(new CustomJsonCallback<LzyResponse<Void>, LzyResponse<Void>>(stringResponse.body()) {

                            @Override
                            protected void displaySucessResult(LzyResponse<Void> lzyResponse) {

                                ToastMaster.popCenterTips(mRxAppCompatActivity, R.mipmap.main_blue_hook, "拒绝授权成功!");

                                // Two separate events are posted so that subscribers of either
                                // type learn of the refusal.
                                EventBus.getDefault().post(new SendApproveSuccessEvent());
                                EventBus.getDefault().post(new SendRefuseGrantSuccessEvent());

                                ViewUtils.hideSoftInputFromWindow(mRefuseGrantReasonActivity, mViewDataBinding.cetRefuseGrantReason);

                                // Finishing happens only on success; on failure the user stays on
                                // the screen with the typed reason intact.
                                finishActivity();

                            }


                            @Override
                            protected void displayFailResult(LzyResponse<Void> lzyResponse) {
                                if (!TextUtils.isEmpty(lzyResponse.msg)) {
                                    ToastMaster.shortToast(lzyResponse.msg, mRxAppCompatActivity);
                                }

                                // Codes 9999 and 9998 are forwarded in a LoginStateErroEvent with
                                // the same code.
                                if (lzyResponse.code == 9999 || lzyResponse.code == 9998) {
                                    LoginStateErroEvent loginStateErroEvent = new LoginStateErroEvent();
                                    loginStateErroEvent.setCode(lzyResponse.code);
                                    EventBus.getDefault().post(loginStateErroEvent);

                                }
                            }

                        });


                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {
                        ToastMaster.shortToast("网络异常!", mRxAppCompatActivity);
                    }

                    @Override
                    public void onComplete() {
                    }
                });


    }


    /**
     * Hides the keyboard whenever the screen stops, covering exits other than the back button and
     * success path.
     */
    @Override
    public void stop() {
        ViewUtils.hideSoftInputFromWindow(mRefuseGrantReasonActivity, mViewDataBinding.cetRefuseGrantReason);
    }

    @Override
    public void destroy() {
        super.destroy();


        // Dropping the activity reference after super.destroy keeps this view model from holding
        // the finished activity.
        mRefuseGrantReasonActivity = null;
    }


}
