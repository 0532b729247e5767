/*
 * Asks the server to send password information for a lock device. A throttled tap on the sync
 * button reads the stored administrator record, posts a JSON SycnPasswordRequest built from its
 * device and mobile fields to the stored server address, and receives the reply on the main
 * thread; an error shows a toast. handleData shows a blocking dialog with lock instructions that
 * closes the screen on confirm. Rx subscriptions are bound to the DESTROY event.
 */
package com.obnetor.developtemplateapplication.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.utils.TextUtils;
import com.baoyz.treasure.Treasure;
import com.jakewharton.rxbinding2.view.RxView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.convert.StringConvert;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okrx2.adapter.ObservableResponse;
import com.obnetor.common.base.BaseActivity;
import com.obnetor.common.callback.CustomJsonCallback;
import com.obnetor.common.event.LoginStateErroEvent;
import com.obnetor.common.response.LzyResponse;
import com.obnetor.common.tools.json.JsonSerializer;
import com.obnetor.common.utils.Logger;
import com.obnetor.developtemplateapplication.R;
import com.obnetor.developtemplateapplication.bean.AdministerUser;
import com.obnetor.developtemplateapplication.request.SycnPasswordRequest;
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

public class SyncPasswordActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sync_password);

        ImageView iv_sync_password_back = findViewById(R.id.iv_sync_password_back);
        iv_sync_password_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        View bt_sycn = findViewById(R.id.bt_sycn);
        // throttleFirst passes the first tap and drops any others within the next second, so a
        // double tap sends one request; bindUntilEvent disposes the stream on DESTROY.
        RxView.clicks(bt_sycn).throttleFirst(1, TimeUnit.SECONDS).compose(this.<Object>bindUntilEvent(ActivityEvent.DESTROY)).
                subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        sendSycnPasswordRequest();
                    }
                });
    }

    private void sendSycnPasswordRequest() {
        // The device ID, device number, mobile, server address and JWT all come from this locally
        // stored AdministerUser.
        AdministerUser preferences = Treasure.get(SyncPasswordActivity.this, AdministerUser.class);

        SycnPasswordRequest sycnPasswordRequest = new SycnPasswordRequest();
        sycnPasswordRequest.setDeviceId(Integer.valueOf(preferences.getDeviceId()));
        sycnPasswordRequest.setDeviceNum(preferences.getDeviceNum());
        sycnPasswordRequest.setOperName(preferences.getMobile());

        // The endpoint URL is the stored context address followed by a fixed path carrying
        // systemFlag=android_manage.
        PostRequest<String> post = OkGo.post(preferences.getContextAddress() +
                "/api/sendPasswordInfo.do?systemFlag=android_manage");
        // The Authorization header is set to the raw JWT only when one is stored; otherwise the
        // post is sent without it.
        if (preferences != null && !com.alibaba.android.arouter.utils.TextUtils.isEmpty(preferences.getJwt())) {
            post.headers("Authorization", preferences.getJwt());
            Logger.i("preferences", " jw set");
        }
        // The request object becomes the JSON body and the reply body is read as a String. The
        // network call runs on the io scheduler and results arrive on the main thread, where
        // toasts and dialogs can be shown, and nothing is delivered after the activity is
        // destroyed.
        post.upJson(JsonSerializer.DEFAULT.serializeToJsonObject(sycnPasswordRequest)).converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Response<String>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Observer<Response<String>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull Response<String> voidResponse) {
                        handleResponse(new CustomJsonCallback<LzyResponse<Void>, LzyResponse<Void>>(voidResponse.body()) {

                            @Override
                            protected void displaySucessResult(LzyResponse<Void> voidLzyResponse) {
                                handleData();
                            }

                            @Override
                            protected void displayFailResult(LzyResponse<Void> voidLzyResponse) {
                                // A failure reply shows its message only when that message is
                                // non-empty.
                                if (!TextUtils.isEmpty(voidLzyResponse.msg)) {
                                    ToastMaster.shortToast(voidLzyResponse.msg, SyncPasswordActivity.this);
                                }
                                // These three codes are re-sent as a LoginStateErroEvent that
                                // carries the same code on the default EventBus, for whichever
                                // subscriber handles it; any other failure code only shows the
                                // toast.
                                if (voidLzyResponse.code == 9999 ||
                                        voidLzyResponse.code == 9998 ||
                                        voidLzyResponse.code == -1) {
                                    //登录信息失效
                                    LoginStateErroEvent loginStateErroEvent = new LoginStateErroEvent();
                                    loginStateErroEvent.setCode(voidLzyResponse.code);
                                    EventBus.getDefault().post(loginStateErroEvent);
                                }
                            }

                        });
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Any error in the stream shows a fixed network-error toast; nothing is
                        // retried and the screen stays open.
                        ToastMaster.shortToast("网络异常!", SyncPasswordActivity.this);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void handleData() {
        // The dialog tells the user how to start the sync on the lock itself; its only button
        // dismisses the dialog and finishes the activity.
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle("提示")
                .setMessage("长按门锁“*”键两秒后松开，门锁蓝灯闪烁表示正在同步，同步完成后会播报语音提示")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                }).create();
        // Back presses and outside taps cannot close the dialog, so confirming is the only way
        // out, and the screen always closes with it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void handleResponse(CustomJsonCallback<LzyResponse<Void>, LzyResponse<Void>> customJsonCallback) {

    }

    @Override
    protected boolean translucentStatusBar() {
        return true;
    }
}
