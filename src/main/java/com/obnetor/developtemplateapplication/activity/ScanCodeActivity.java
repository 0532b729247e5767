/*
 * Shows a camera preview that decodes a QR code and turns the result into a device number for the
 * door-lock add screen, which is reached through the router path on the class. onCreate wires the
 * views and listeners. onStart starts the camera, draws the scan frame and starts recognition, and
 * onStop releases the camera again. The decoder reports back through onScanQRCodeSuccess or
 * onScanQRCodeOpenCameraError. A decoded text is cut to what follows its first "=", and if
 * anything is left it is passed on as the "deviceNum" extra before this screen closes.
 */
package com.obnetor.developtemplateapplication.activity;

import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zbar.ZBarView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.TextUtils;
import com.obnetor.common.base.BaseActivity;
import com.obnetor.common.utils.Logger;
import com.obnetor.developtemplateapplication.R;
import com.obnetor.developtemplateapplication.event.PermissionErroEvent;
import com.obnetor.developtemplateapplication.view.toast.ToastMaster;

import de.greenrobot.event.EventBus;

@Route(path = "/main/ScanCodeActivity")
public class ScanCodeActivity extends BaseActivity implements QRCodeView.Delegate, View.OnClickListener {

    private ImageView mIv_scan_code_back;
    private ZBarView mQRCodeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_code);
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        // Setting this activity as the delegate makes decoding results and camera errors arrive in
        // the two QRCodeView.Delegate callbacks below.
        mQRCodeView = (ZBarView) findViewById(R.id.zxingview);
        mQRCodeView.setDelegate(this);
        final Button bt_open_light = (Button) findViewById(R.id.bt_open_light);
        bt_open_light.setText("开灯");
        bt_open_light.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's own label holds the flashlight state: the first tap turns the light
                // on and swaps the label, and the next tap turns it off and restores the starting
                // text.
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
    }

    private void initData() {

    }

    private void initEvent() {
        mIv_scan_code_back.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Camera start, scan frame and recognition run in this order on every start, so returning
        // to the screen resumes scanning after onStop has released the camera.
        mQRCodeView.startCamera();

        mQRCodeView.showScanRect();

        mQRCodeView.startSpot();
    }

    @Override
    protected void onStop() {
        // The camera is stopped before super.onStop, so it is released whenever the screen leaves
        // view; onStart reopens it.
        mQRCodeView.stopCamera();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the scanner view's own resources once the activity has been torn down.
        mQRCodeView.onDestroy();
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        Logger.i("ScanCodeFragment", "result:" + result);
        ToastMaster.shortToast("扫码成功!", this);
        vibrate();
        // Recognition stops after the first result, and only onStart restarts it, so a result that
        // is not used closes the screen with a failure message.
        mQRCodeView.stopSpot();
        handleScanCodeData(result);
    }

    private void handleScanCodeData(String result) {
        Logger.i("handleScanCodeData", " result " + result);
        if (!TextUtils.isEmpty(result)) {
            try {
                int i = result.indexOf("=");
                String scancodeResult;
                if (i != -1) {
                    // Only the text after the first "=" is kept, so "a=b=c" gives "b=c" and "id="
                    // gives an empty string, which fails like an empty result.
                    scancodeResult = result.substring(i + 1, result.length());
                } else {
                    scancodeResult = result;
                }
                // A non-empty remainder opens the add-lock screen with it as "deviceNum", then
                // closes this screen so that going back does not return to the scanner.
                if (!TextUtils.isEmpty(scancodeResult) && scancodeResult.length() > 0) {
                    ARouter.getInstance().build("/main/AddDoorLockActivity")
                            .withString("deviceNum", scancodeResult)
                            .navigation();
                    finish();
                } else {
                    ToastMaster.shortToast("扫码失败!", this);
                    finish();
                }
            } catch (Exception e) {
                // An exception from parsing or navigation is only printed, so the screen stays
                // open with recognition stopped.
                e.printStackTrace();
            }
        } else {
            ToastMaster.shortToast("扫码失败!", this);
            finish();
        }
    }

    private void vibrate() {
        // Vibrates for 200 milliseconds as feedback for a successful decode.
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        Logger.i("ScanCodeFragment", "打开相机出错");
        // A camera open failure is posted on EventBus as a PermissionErroEvent for subscribers to
        // handle, and then the scanner closes.
        EventBus.getDefault().post(new PermissionErroEvent());
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View view) {
        // Only the back icon is registered with this listener, so any other id falls to default
        // and is ignored.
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
