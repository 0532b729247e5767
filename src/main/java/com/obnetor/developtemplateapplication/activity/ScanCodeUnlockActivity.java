/*
 * Runs the same scanning screen as the plain scanner, but sends a decoded device number straight
 * to the server's scan-to-unlock endpoint instead of opening another screen. After a decode stops
 * recognition, handleScanCodeData keeps the text after the first "=", and
 * sendScanCodeUnlockRequest reads the stored AdministerUser to get the server address and token.
 * The GET request runs on an IO thread. The layout's scanner, unlocking, success and failure
 * panels are switched on the main thread to show progress and outcome. Without a stored token the
 * user is routed to login, and a camera failure is posted as ScanCodeUnlockPermissionErroEvent
 * before the screen closes.
 */
package com.obnetor.developtemplateapplication.activity;

import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zbar.ZBarView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.TextUtils;
import com.baoyz.treasure.Treasure;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.convert.StringConvert;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okrx2.adapter.ObservableResponse;
import com.obnetor.common.base.BaseActivity;
import com.obnetor.common.callback.CustomJsonCallback;
import com.obnetor.common.event.LoginStateErroEvent;
import com.obnetor.common.response.LzyResponse;
import com.obnetor.common.utils.Logger;
import com.obnetor.developtemplateapplication.R;
import com.obnetor.developtemplateapplication.bean.AdministerUser;
import com.obnetor.developtemplateapplication.event.ScanCodeUnlockPermissionErroEvent;
import com.obnetor.developtemplateapplication.view.toast.ToastMaster;
import com.trello.rxlifecycle2.android.ActivityEvent;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

@Route(path = "/main/ScanCodeUnlockActivity")
public class ScanCodeUnlockActivity extends BaseActivity implements QRCodeView.Delegate, View.OnClickListener {

    private ImageView mIv_scan_code_back;
    private ZBarView mQRCodeView;
    /**
     * These are panels in the shared scan layout that the unlock request switches between; once
     * the request starts, the scanner parent is hidden and the unlocking, success or failure panel
     * is shown.
     */
    private RelativeLayout mRl_scan_code_parent;
    private RelativeLayout mRl_scan_code_unlocking;
    private RelativeLayout mRl_scan_code_unlock_success;
    private RelativeLayout mRl_scan_code_unlock_fail;
    /**
     * Shows the server's msg text or the network error text on the failure panel.
     */
    private TextView mTv_scan_code_unlock_fail_reason;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the plain scanner's layout, so that layout has to contain the unlock-state panels
        // that initView looks up by id.
        setContentView(R.layout.activity_scan_code);
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mQRCodeView = (ZBarView) findViewById(R.id.zxingview);
        mQRCodeView.setDelegate(this);
        final Button bt_open_light = (Button) findViewById(R.id.bt_open_light);
        bt_open_light.setText("开灯");
        bt_open_light.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flashlight toggle works as in the plain scanner: the label text is the
                // on/off state.
                if (bt_open_light.getText().toString().equals("开灯")) {
                    mQRCodeView.openFlashlight();
                    bt_open_light.setText("关灯");
                } else {
                    mQRCodeView.closeFlashlight();
                    bt_open_light.setText("开灯");
                }
            }
        });

        mIv_scan_code_back = (ImageView) findViewById(R.id.iv_scan_code_back);
        mRl_scan_code_parent = (RelativeLayout) findViewById(R.id.rl_scan_code_parent);
        mRl_scan_code_unlocking = (RelativeLayout) findViewById(R.id.rl_scan_code_unlocking);
        mRl_scan_code_unlock_success = (RelativeLayout) findViewById(R.id.rl_scan_code_unlock_success);
        mRl_scan_code_unlock_fail = (RelativeLayout) findViewById(R.id.rl_scan_code_unlock_fail);
        mTv_scan_code_unlock_fail_reason = (TextView) findViewById(R.id.tv_scan_code_unlock_fail_reason);
    }

    private void initData() {

    }

    private void initEvent() {
        mIv_scan_code_back.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A decode stops recognition and only onStart restarts it, so leaving and reopening the
        // screen is what re-arms scanning after a result.
        mQRCodeView.startCamera();

        mQRCodeView.showScanRect();

        mQRCodeView.startSpot();
    }

    @Override
    protected void onStop() {
        // Releases the camera before super.onStop whenever the screen leaves view.
        mQRCodeView.stopCamera();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mQRCodeView.onDestroy();
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        Logger.i("ScanCodeFragment", "result:" + result);
        vibrate();
        // Recognition stops before the request, so one code yields one unlock request. Unlike the
        // plain scanner there is no success toast here; the panels report the outcome.
        mQRCodeView.stopSpot();
        handleScanCodeData(result);
    }

    /**
     * Uses the same extraction as the plain scanner: "lock=42" sends "42", and text with no "=" is
     * sent whole. An empty remainder, such as from "id=", sends no request and leaves the screen
     * as it is.
     */
    private void handleScanCodeData(String result) {
        Logger.i("handleScanCodeData", " result " + result);
        if (!TextUtils.isEmpty(result)) {
            Logger.i("handleScanCodeData", " result1 " + result);
            try {
                int i = result.indexOf("=");
                String scancodeResult;
                if (i != -1) {
                    scancodeResult = result.substring(i + 1, result.length());
                } else {
                    scancodeResult = result;
                }
                if (!TextUtils.isEmpty(scancodeResult) && scancodeResult.length() > 0) {
                    sendScanCodeUnlockRequest(scancodeResult);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Only a null or empty scan closes the screen with a failure toast.
            ToastMaster.shortToast("扫码失败!", this);
            finish();
        }
    }

    private void sendScanCodeUnlockRequest(String result) {
        // Treasure restores the saved AdministerUser, whose JWT and context address the request
        // needs. A null user or an empty token skips the request and goes to login.
        AdministerUser administerUser = Treasure.get(this, AdministerUser.class);
        if (administerUser != null && !TextUtils.isEmpty(administerUser.getJwt())) {
            // The URL is the user's context address plus the scanCode path. retryCount(0) means a
            // failed call is not retried, the JWT goes in the Authorization header, the device
            // number is the deviceNum query parameter, and the body is read as a String.
            GetRequest<String> request = OkGo.<String>get(administerUser.getContextAddress() + "/api/qrlock/scanCode.do")
                    .retryCount(0)
                    .headers("Authorization", administerUser.getJwt())
                    .params("deviceNum", result)
                    .converter(new StringConvert());
            Observable<Response<String>> observable = request.adapt(new ObservableResponse<String>());
            // The network call runs on the io scheduler, and results are observed on the main
            // thread so the handlers can change views.
            observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            // doOnSubscribe runs as soon as subscribe is called, before any
                            // response arrives, and swaps the scanner for the unlocking panel.
                            mRl_scan_code_parent.setVisibility(View.GONE);
                            mRl_scan_code_unlocking.setVisibility(View.VISIBLE);
                            mRl_scan_code_unlock_success.setVisibility(View.GONE);
                            mRl_scan_code_unlock_fail.setVisibility(View.GONE);
                        }
                    })
                    .compose(ScanCodeUnlockActivity.this.<Response<String>>bindUntilEvent(ActivityEvent.DESTROY))//请求与ScanCodeUnlockActivity周期同步
                    .subscribe(new Observer<Response<String>>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                        }

                        @Override
                        public void onNext(@NonNull Response<String> response) {
                            // The response body is wrapped in a CustomJsonCallback. Its success
                            // override shows the success panel, and its failure override shows the
                            // failure panel with the server's message.
                            final CustomJsonCallback<LzyResponse<Void>, LzyResponse<Void>> customJsonCallback = new CustomJsonCallback<LzyResponse<Void>, LzyResponse<Void>>(response.body()) {
                                @Override
                                protected void displaySucessResult(LzyResponse<Void> voidLzyResponse) {
                                    mRl_scan_code_unlocking.setVisibility(View.GONE);
                                    mRl_scan_code_unlock_success.setVisibility(View.VISIBLE);
                                    mRl_scan_code_unlock_fail.setVisibility(View.GONE);
                                }

                                @Override
                                protected void displayFailResult(LzyResponse<Void> voidLzyResponse) {
                                    mRl_scan_code_unlocking.setVisibility(View.GONE);
                                    mRl_scan_code_unlock_success.setVisibility(View.GONE);
                                    mRl_scan_code_unlock_fail.setVisibility(View.VISIBLE);
                                    // The server message replaces the failure reason only when it
                                    // is non-empty; otherwise the text view keeps its previous
                                    // text.
                                    if (!TextUtils.isEmpty(voidLzyResponse.msg)) {
                                        mTv_scan_code_unlock_fail_reason.setText(voidLzyResponse.msg);
                                    }
                                    // For codes 9999 and 9998 the failure panel is still shown,
                                    // and the event carries the code so subscribers can tell the
                                    // two cases apart.
                                    if (voidLzyResponse.code == 9999 || voidLzyResponse.code == 9998) {
                                        // 登录状态失效，通知登录状态错误
                                        LoginStateErroEvent loginStateErroEvent = new LoginStateErroEvent();
                                        loginStateErroEvent.setCode(voidLzyResponse.code);
                                        EventBus.getDefault().post(loginStateErroEvent);
                                    }
                                }
                            };
                            handleResponse(customJsonCallback);
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            // A transport or conversion error shows a toast plus the failure panel
                            // with the same text, and the screen stays open.
                            ToastMaster.shortToast("网络异常!", ScanCodeUnlockActivity.this);
                            mRl_scan_code_unlocking.setVisibility(View.GONE);
                            mRl_scan_code_unlock_success.setVisibility(View.GONE);
                            mRl_scan_code_unlock_fail.setVisibility(View.VISIBLE);
                            mTv_scan_code_unlock_fail_reason.setText("网络异常!");
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        } else {
            // Without a usable token no request is sent and the login screen opens; this screen is
            // not finished and stays underneath.
            ARouter.getInstance().build("/main/LoginOrRegisterActivity")
                    .navigation();
        }
    }

    private void handleResponse(CustomJsonCallback<LzyResponse<Void>, LzyResponse<Void>> customJsonCallback) {
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Vibrates for 200 milliseconds as feedback for a successful decode.
        vibrator.vibrate(200);
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        Logger.i("ScanCodeFragment", "打开相机出错");
        // Posts a different event type from the plain scanner's PermissionErroEvent, so
        // subscribers can tell which scanner failed to open the camera.
        EventBus.getDefault().post(new ScanCodeUnlockPermissionErroEvent());
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View view) {
        // Only the back icon is registered with this listener; any other id is ignored.
        switch (view.getId()) {
            default:
                break;
            case R.id.iv_scan_code_back:
                finish();
                break;
        }
    }

    @Override
    protected boolean translucentStatusBar() {
        return true;
    }

}
