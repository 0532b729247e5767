/*
 * Shows one fingerprint passed in through the intent and lets the user keep or delete it. initData
 * reads the serialized GetFingerPrintResponse extra and puts its number in a disabled text field.
 * The delete button opens a confirmation dialog. If a fingerprint was passed in, the dialog's OK
 * button sends a delete request built from the stored administrator user. The request runs on an
 * IO thread, is observed on the main thread and is bound to the activity's destroy event. Its
 * reply body is wrapped in a CustomJsonCallback and passed to handleResponseData. If no login data
 * is stored, the user is sent to the login screen instead.
 */
package com.obnetor.developtemplateapplication.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.TextUtils;
import com.baoyz.treasure.Treasure;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.convert.StringConvert;
import com.lzy.okgo.model.Response;
import com.lzy.okrx2.adapter.ObservableResponse;
import com.obnetor.common.base.BaseActivity;
import com.obnetor.common.callback.CustomJsonCallback;
import com.obnetor.common.event.LoginStateErroEvent;
import com.obnetor.common.response.LzyResponse;
import com.obnetor.common.tools.json.JsonSerializer;
import com.obnetor.developtemplateapplication.R;
import com.obnetor.developtemplateapplication.bean.AdministerUser;
import com.obnetor.developtemplateapplication.event.FingerPrintUploadEvent;
import com.obnetor.developtemplateapplication.request.DeleteFingerPrintRequest;
import com.obnetor.developtemplateapplication.response.GetFingerPrintResponse;
import com.obnetor.developtemplateapplication.view.toast.ToastMaster;
import com.trello.rxlifecycle2.android.ActivityEvent;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

@Route(path = "/main/FingerPrintActivity")
public class FingerPrintActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_modify_member_finger_back;
    private TextView tv_member_detail_modify_finger_reserve;
    private EditText mCet_modify_member_finger;
    private TextView mTv_modify_member_finger_delete;

    /**
     * The confirmation dialog currently shown, if any; onDestroy dismisses it so it does not
     * outlive the activity.
     */
    private AlertDialog mDeleteDialog;
    /**
     * The fingerprint from the launching intent. It stays null when the extra is absent; then no
     * number is shown and the dialog's OK button sends nothing.
     */
    private GetFingerPrintResponse mGetFingerPrintResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finger_print);
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        iv_modify_member_finger_back = (ImageView) findViewById(R.id.iv_modify_member_finger_back);
        tv_member_detail_modify_finger_reserve = (TextView) findViewById(R.id.tv_member_detail_modify_finger_reserve);
        mCet_modify_member_finger = (EditText) findViewById(R.id.cet_modify_member_finger);
        // Disabled so the fingerprint label set in initData can be read but not edited.
        mCet_modify_member_finger.setEnabled(false);
        mTv_modify_member_finger_delete = (TextView) findViewById(R.id.tv_modify_member_finger_delete);
    }

    private void initData() {
        mGetFingerPrintResponse = (GetFingerPrintResponse) getIntent().getSerializableExtra("GetFingerPrintResponse");

        // 设置指纹显示
        if (mGetFingerPrintResponse != null) {
            // For example, if getFpNum returns 3, the field shows the prefix followed by 3.
            mCet_modify_member_finger.setText("指纹" + mGetFingerPrintResponse.getFpNum());
        }
    }

    private void initEvent() {
        iv_modify_member_finger_back.setOnClickListener(this);
        tv_member_detail_modify_finger_reserve.setOnClickListener(this);
        mTv_modify_member_finger_delete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_member_detail_modify_finger_reserve:
                // Save returns result code 969 with a fixed extra to the caller and then closes; a
                // caller that used startActivityForResult receives that code in onActivityResult.
                Intent intent = new Intent();
                intent.putExtra("sdfsdf","sdffddf");
                setResult(969,intent);
                finish();
                break;
            case R.id.iv_modify_member_finger_back:
                finish();
                break;
            case R.id.tv_modify_member_finger_delete:
                // A fresh dialog view is inflated on each tap and stored in mDeleteDialog, so the
                // button listeners below dismiss whichever dialog is current.
                View inflate = View.inflate(this, R.layout.sb_dialog_layout, null);
                TextView tv_sb_dialog_message = (TextView) inflate.findViewById(R.id.tv_sb_dialog_message);
                tv_sb_dialog_message.setText("您确定要这个指纹吗?");
                mDeleteDialog = new AlertDialog.Builder(this)
                        .setView(inflate)
                        .show();
                // The buttons are looked up in the inflated view after show; the dialog displays
                // that same view, so these listeners act on the visible buttons.
                TextView tv_sb_dialog_cancel = (TextView) inflate.findViewById(R.id.tv_sb_dialog_cancel);
                tv_sb_dialog_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDeleteDialog.dismiss();
                    }
                });
                TextView tv_sb_dialog_ok = (TextView) inflate.findViewById(R.id.tv_sb_dialog_ok);
                tv_sb_dialog_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mGetFingerPrintResponse != null) {
                            sendDeleteFingerPrintRequest();
                        }
                        mDeleteDialog.dismiss();
                    }
                });
                break;
        }
    }


    // 删除指纹的请求
    private void sendDeleteFingerPrintRequest() {
        // Treasure.get reads the stored AdministerUser. A missing user or an empty jwt is treated
        // as logged out and routes to login in the else branch.
        AdministerUser administerUser = Treasure.get(this, AdministerUser.class);
        if (administerUser != null && !TextUtils.isEmpty(administerUser.getJwt())) {
            DeleteFingerPrintRequest request = new DeleteFingerPrintRequest();
            request.setId(mGetFingerPrintResponse.getId());
            request.setUserName(administerUser.getMobile());
            // The URL is built from the user's stored context address. retryCount(0) reports a
            // failure once with no automatic retry. The jwt goes in the Authorization header, and
            // the body is the request serialized as JSON, naming the fingerprint id and the user's
            // mobile.
            Observable<Response<String>> observable = OkGo.<String>post(administerUser.getContextAddress() + "/api/deleteFingerprintInfo.do")
                    .retryCount(0)
                    .headers("Authorization", administerUser.getJwt())
                    .upJson(JsonSerializer.DEFAULT.serializeToJsonObject(request))
                    .converter(new StringConvert())
                    .adapt(new ObservableResponse<String>());
            // Network work runs on Schedulers.io and callbacks run on the main thread, where the
            // toasts and finish must be called. bindUntilEvent(DESTROY) ends the subscription when
            // the activity is destroyed.
            observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new Observer<Response<String>>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {

                        }

                        @Override
                        public void onNext(@NonNull Response<String> stringResponse) {
                            // The raw body string is handed to a CustomJsonCallback, whose success
                            // and failure methods are defined below, and the callback is given to
                            // handleResponseData.
                            handleResponseData(new CustomJsonCallback<LzyResponse<Void>, LzyResponse<Void>>(stringResponse.body()) {
                                // On success it shows the server message as a toast, posts a
                                // FingerPrintUploadEvent to EventBus subscribers and closes this
                                // screen.
                                @Override
                                protected void displaySucessResult(LzyResponse<Void> voidlzyResponse) {
                                    ToastMaster.shortToast(voidlzyResponse.msg, FingerPrintActivity.this);
                                    FingerPrintUploadEvent fingerPrintUploadEvent = new FingerPrintUploadEvent();
                                    EventBus.getDefault().post(fingerPrintUploadEvent);
                                    FingerPrintActivity.this.finish();
                                }

                                @Override
                                protected void displayFailResult(LzyResponse<Void> voidlzyResponse) {
                                    if (!TextUtils.isEmpty(voidlzyResponse.msg)) {
                                        ToastMaster.shortToast(voidlzyResponse.msg, FingerPrintActivity.this);
                                    }
                                    // 登录状态失效
                                    if (voidlzyResponse.code == 9999 || voidlzyResponse.code == 9998) {
                                        // Only codes 9999 and 9998 post a LoginStateErroEvent
                                        // carrying the code; other failure codes only show the
                                        // message, and only if it is non-empty.
                                        LoginStateErroEvent loginStateErroEvent = new LoginStateErroEvent();
                                        loginStateErroEvent.setCode(voidlzyResponse.code);
                                        EventBus.getDefault().post(loginStateErroEvent);
                                    }
                                }
                            });
                        }

                        // Any transport or conversion error shows one generic network toast; the
                        // dialog was already dismissed synchronously after the request was
                        // started.
                        @Override
                        public void onError(@NonNull Throwable e) {
                            ToastMaster.shortToast("网络异常!", FingerPrintActivity.this);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            // This only navigates; this screen is not finished and stays open beneath the login
            // screen.
            ARouter.getInstance().build("/main/LoginOrRegisterActivity").navigation();
        }
    }

    private void handleResponseData(CustomJsonCallback<LzyResponse<Void>, LzyResponse<Void>> customJsonCallback) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog's window from outliving the activity, and the field is
        // nulled so a repeated call skips it.
        if (mDeleteDialog != null) {
            mDeleteDialog.dismiss();
            mDeleteDialog = null;
        }
    }
}
