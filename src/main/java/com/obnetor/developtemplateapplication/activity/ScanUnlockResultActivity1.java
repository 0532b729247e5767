/*
 * Drives one unlock attempt for a scanned device and shows its result. It can ask the server for
 * Bluetooth unlock data after Bluetooth, location permission and location services are confirmed,
 * or it can request a remote unlock. Results come back as UnlockStateEvent and
 * BleUnlockUpdateUIEvent posts on the default EventBus, and the handlers switch between the
 * unlocking panel and four result panels. The GPS dialog, the settings screen and onActivityResult
 * form a loop that resumes the Bluetooth path once location is on. Every close button exits
 * through a delayed FinishScanUnlockResultActivityEvent rather than calling finish() directly.
 */
package com.obnetor.developtemplateapplication.activity;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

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
import com.obnetor.common.utils.Logger;
import com.obnetor.developtemplateapplication.R;
import com.obnetor.developtemplateapplication.bean.AdministerUser;
import com.obnetor.developtemplateapplication.event.BleEvent;
import com.obnetor.developtemplateapplication.event.BleUnlockSuccessEvent;
import com.obnetor.developtemplateapplication.event.BleUnlockUpdateUIEvent;
import com.obnetor.developtemplateapplication.event.FinishScanUnlockResultActivityEvent;
import com.obnetor.developtemplateapplication.event.GpsAvailableEvent;
import com.obnetor.developtemplateapplication.event.NoticeBleControllerUpdateEvent;
import com.obnetor.developtemplateapplication.event.OpenGPSEvent;
import com.obnetor.developtemplateapplication.event.UnlockStateEvent;
import com.obnetor.developtemplateapplication.event.UnlockSuccessEvent;
import com.obnetor.developtemplateapplication.response.BleUnlockResponse;
import com.obnetor.developtemplateapplication.view.toast.ToastMaster;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.trello.rxlifecycle2.android.ActivityEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Each branch of onUnlockStateEvent that changes panels, and code 6 of onBleUnlockUpdateUIEvent,
 * shows one result panel and hides the other four. This works because the five RelativeLayouts
 * fill the same area of the screen.
 */
public class ScanUnlockResultActivity1 extends BaseActivity {
    private RelativeLayout rl_scan_result_unlocking, rl_scan_result_ble_success, rl_scan_result_ble_fail,
            rl_scan_result_remote_success,
            rl_scan_result_remote_fail;
    private ImageView iv_scan_result_ble_unlcok_success, iv_scan_unlock_use_remote, iv_scan_unlock_back_fail,
            iv_remote_unlock_success_ok, iv_remote_unlock_fail_back;
    /**
     * The progress tip is rewritten by BleUnlockUpdateUIEvent codes 1 to 5. The open-Bluetooth tip
     * is shown only while Bluetooth is off on the non-authorized path.
     */
    private TextView mTv_scan_unlock_result1_progress_tips, tv_scan_unlock_result1_open_ble_tips;
    /**
     * Read from the "deviceNum" intent extra and sent as the deviceNum parameter by both server
     * requests. It is cleared in onDestroy.
     */
    public String deviceNum;
    private RelativeLayout mRl_scan_result_unlocking_loading;


    private TextView mTv_remote_unlock_fail_demo;
    private TextView tv_ble_unlock_fail_demo;

    /**
     * Gates onBackPressed. It becomes true only when the screen opens with Bluetooth off on the
     * non-authorized path, and it goes back to false once the receiver sees STATE_ON, so back is
     * swallowed while an unlock is running.
     */
    private boolean isBack;
    /**
     * Taken from the "authorize" intent extra, default false. When true, the Bluetooth and
     * location checks are skipped and the remote request is sent at once.
     */
    private boolean mAuthorize;
    /**
     * Kept as a field so onGpsAvailableEvent can turn the same dialog into a success prompt after
     * the user comes back from the location settings screen.
     */
    private SweetAlertDialog mGpsAlertDialog;
    /**
     * Set by a successful Bluetooth permission response. Its device id is later copied into
     * BleUnlockSuccessEvent when state code 1 arrives.
     */
    private BleUnlockResponse mBleUnlockResponse;

    private SweetAlertDialog mNeedSweetAlertDialog;
    /**
     * Ties the location settings launch in onOpenGPSEvent to its result check in onActivityResult.
     */
    private static final int REQUEST_CODE_OPEN_GPS = 1;
    /**
     * False means the next UnlockStateEvent is treated as the first one. It is set by the first
     * event, and reset by BleUnlockUpdateUIEvent code 7 and in onDestroy.
     */
    private AtomicBoolean isFirstGetUnlockStateEvent = new AtomicBoolean(false);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_unlock_result1);
        // Registering a subscriber that EventBus already holds is rejected, so the check keeps a
        // repeated onCreate path from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // initView must run before initData, because initData changes the visibility of the tip
        // and loading views right away and may start requests whose callbacks update the panels.
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        rl_scan_result_unlocking = (RelativeLayout) findViewById(R.id.rl_scan_result_unlocking);
        rl_scan_result_ble_success = (RelativeLayout) findViewById(R.id.rl_scan_result_ble_success);
        rl_scan_result_ble_fail = (RelativeLayout) findViewById(R.id.rl_scan_result_ble_fail);
        rl_scan_result_remote_success = (RelativeLayout) findViewById(R.id.rl_scan_result_remote_success);
        rl_scan_result_remote_fail = (RelativeLayout) findViewById(R.id.rl_scan_result_remote_fail);
        iv_scan_result_ble_unlcok_success = (ImageView) findViewById(R.id.iv_scan_result_ble_unlcok_success);
        iv_scan_unlock_use_remote = (ImageView) findViewById(R.id.iv_scan_unlock_use_remote);
        iv_scan_unlock_back_fail = (ImageView) findViewById(R.id.iv_scan_unlock_back_fail);
        iv_remote_unlock_success_ok = (ImageView) findViewById(R.id.iv_remote_unlock_success_ok);
        iv_remote_unlock_fail_back = (ImageView) findViewById(R.id.iv_remote_unlock_fail_back);
        mTv_scan_unlock_result1_progress_tips = (TextView) findViewById(R.id.tv_scan_unlock_result1_progress_tips);
        tv_scan_unlock_result1_open_ble_tips = (TextView) findViewById(R.id.tv_scan_unlock_result1_open_ble_tips);
        mRl_scan_result_unlocking_loading = (RelativeLayout) findViewById(R.id.rl_scan_result_unlocking_loading);
        mTv_remote_unlock_fail_demo = (TextView) findViewById(R.id.tv_remote_unlock_fail_demo);
        tv_ble_unlock_fail_demo = (TextView) findViewById(R.id.tv_ble_unlock_fail_demo);

    }

    private void initData() {
        // The receiver is registered before the branch below so that turning Bluetooth on later
        // resumes the flow. The matching unregisterReceiver is in onDestroy.
        registerReceiver(mReceiver, makeFilter());

        Intent intent = getIntent();
        deviceNum = intent.getStringExtra("deviceNum");
        //请直接走远程权限请求
        mAuthorize = intent.getBooleanExtra("authorize", false);
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Authorized flow: hide the Bluetooth tip, show the loading view and go straight to the
        // remote unlock request.
        if (mAuthorize) {
            tv_scan_unlock_result1_open_ble_tips.setVisibility(View.GONE);
            mRl_scan_result_unlocking_loading.setVisibility(View.VISIBLE);
            sendScanCodeUnlockRequest(deviceNum);
        } else {
            // With Bluetooth off, nothing is requested yet. The tip asks the user to enable
            // Bluetooth, back is allowed, and mReceiver continues on STATE_ON.
            if (!bluetoothAdapter.isEnabled()) {
                tv_scan_unlock_result1_open_ble_tips.setVisibility(View.VISIBLE);
                mRl_scan_result_unlocking_loading.setVisibility(View.GONE);
                isBack = true;
            } else {
                tv_scan_unlock_result1_open_ble_tips.setVisibility(View.GONE);
                mRl_scan_result_unlocking_loading.setVisibility(View.VISIBLE);
                // Bluetooth is already on, so the permission, location and server checks start at
                // once.
                checkPermissions();
            }
        }
    }


    private void initEvent() {
        iv_scan_result_ble_unlcok_success.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delayfinishActivity();
            }
        });

        iv_scan_unlock_use_remote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or null device number sends no request, so the button does nothing.
                if (!TextUtils.isEmpty(deviceNum)) {
                    Logger.i("mIv_main_scan_code_unlock", "**iv_scan_unlock_use_remote****onClick****sendScanCodeUnlockRequest*****************");
                    sendScanCodeUnlockRequest(deviceNum);
                }
            }
        });
        iv_scan_unlock_back_fail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delayfinishActivity();
            }
        });
        iv_remote_unlock_success_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delayfinishActivity();
            }
        });
        iv_remote_unlock_fail_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delayfinishActivity();
            }
        });
    }

    /**
     * Sends the remote unlock request for the given device number. Whatever the outcome, it
     * reports it as an UnlockStateEvent: 4 for success, 5 for failure.
     */
    private void sendScanCodeUnlockRequest(String result) {

        AdministerUser administerUser = Treasure.get(this, AdministerUser.class);
        // With no stored user or no JWT, the login route opens and no state event is posted, so
        // the screen stays on the loading view.
        if (administerUser == null || TextUtils.isEmpty(administerUser.getJwt())) {
            ARouter.getInstance().build("/main/LoginOrRegisterActivity").navigation();
            return;
        }

        // The endpoint is built from the stored context address, so requests go to the server the
        // user logged into.
        String url = administerUser.getContextAddress() + "/api/qrlock/scanCode.do";
        // retryCount(0) means a failed call is reported once through onError, with no silent
        // retries. The JWT goes in the Authorization header and the device number as a query
        // parameter.
        Observable<Response<String>> observable = OkGo.<String>get(url)
                .retryCount(0)
                .headers("Authorization", administerUser.getJwt())
                .params("deviceNum", result)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>());
        // The network call runs on the io scheduler and results are observed on the main thread.
        // The stream is disposed on DESTROY, so no callback touches views after the activity is
        // gone.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Response<String>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Observer<Response<String>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull Response<String> response) {
                        // The raw body string is wrapped in a CustomJsonCallback whose overrides
                        // say what each outcome posts, and the callback is handed to
                        // handleResponse.
                        handleResponse(new CustomJsonCallback<LzyResponse<Void>, LzyResponse<Void>>(response.body()) {
                            @Override
                            protected void displaySucessResult(LzyResponse<Void> voidLzyResponse) {
                                UnlockStateEvent unlockStateEvent = new UnlockStateEvent();
                                unlockStateEvent.setStateCode(4);
                                unlockStateEvent.setStateMsg("长按*号键2秒后松开，蓝灯会连续闪烁请耐心等待远程授权，听到马达转动声后扭动把手开锁");
                                EventBus.getDefault().post(unlockStateEvent);

                                EventBus.getDefault().post(new UnlockSuccessEvent());
                                Logger.i("mIv_main_scan_code_unlock", "**********sendScanCodeUnlockRequest*****************");

                                NoticeBleControllerUpdateEvent noticeBleControllerUpdateEvent = new NoticeBleControllerUpdateEvent();
                                noticeBleControllerUpdateEvent.setStateCode(1);
                                EventBus.getDefault().post(noticeBleControllerUpdateEvent);
                            }

                            @Override
                            protected void displayFailResult(LzyResponse<Void> voidLzyResponse) {
                                UnlockStateEvent unlockStateEvent = new UnlockStateEvent();
                                unlockStateEvent.setStateCode(5);
                                unlockStateEvent.setStateMsg("远程开锁权限请求失败!");

                                // The server message becomes the reason shown on the remote-fail
                                // panel. When it is empty, the panel keeps its layout text.
                                if (!TextUtils.isEmpty(voidLzyResponse.msg)) {
                                    unlockStateEvent.setStateReason(voidLzyResponse.msg);
                                }
                                EventBus.getDefault().post(unlockStateEvent);

                                // These two server codes are also forwarded as
                                // LoginStateErroEvent, so a login-state handler elsewhere can
                                // react in addition to the failure panel.
                                if (voidLzyResponse.code == 9999 ||
                                        voidLzyResponse.code == 9998) {
                                    LoginStateErroEvent loginStateErroEvent = new LoginStateErroEvent();
                                    loginStateErroEvent.setCode(voidLzyResponse.code);
                                    EventBus.getDefault().post(loginStateErroEvent);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // A transport failure is reported like a server refusal (code 5), but with
                        // a fixed network-error reason, so the remote-fail panel still appears.
                        ToastMaster.shortToast("网络异常!", ScanUnlockResultActivity1.this);

                        UnlockStateEvent unlockStateEvent = new UnlockStateEvent();
                        unlockStateEvent.setStateCode(5);
                        unlockStateEvent.setStateMsg("远程开锁权限请求失败!");
                        unlockStateEvent.setStateReason("网络异常!");
                        EventBus.getDefault().post(unlockStateEvent);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void handleResponse(CustomJsonCallback<LzyResponse<Void>, LzyResponse<Void>> callback) {
    }

    /**
     * Only adapter state changes are listened for. mReceiver's outer switch depends on this
     * filter.
     */
    private IntentFilter makeFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        return filter;
    }

    /**
     * Logs every Bluetooth state change. Only STATE_ON does work: it re-enables the unlock flow
     * that initData paused while Bluetooth was off.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            Logger.i("onBleReceive---------");
            switch (intent.getAction()) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    // Missing extras default to 0, which matches no case and is ignored.
                    int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
                            0);
                    switch (blueState) {
                        case BluetoothAdapter.STATE_TURNING_ON:
                            Logger.i("onBleReceive---------STATE_TURNING_ON");
                            break;
                        case BluetoothAdapter.STATE_ON:
                            Logger.i("onBleReceive---------STATE_ON");
                            // Once Bluetooth is on, an unlock can start, so back is blocked again.
                            isBack = false;

                            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                            // The state is re-checked before starting, because the broadcast may
                            // arrive after the adapter has changed again.
                            if (bluetoothAdapter.isEnabled()) {
                                tv_scan_unlock_result1_open_ble_tips.setVisibility(View.GONE);
                                mRl_scan_result_unlocking_loading.setVisibility(View.VISIBLE);
                                checkPermissions();
                            }

                            break;
                        case BluetoothAdapter.STATE_TURNING_OFF:
                            Logger.i("onBleReceive---------STATE_TURNING_OFF");
                            break;

                        case BluetoothAdapter.STATE_OFF:
                            Logger.i("onBleReceive---------STATE_OFF");
                            break;

                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 申请定位权限
     */
    private void checkPermissions() {
        // Called when Bluetooth is on, from initData or mReceiver. If the adapter is off at this
        // point, it only shows a toast and posts no state event.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (!bluetoothAdapter.isEnabled()) {
            ToastMaster.shortToast("请先打开蓝牙!", ScanUnlockResultActivity1.this);
        } else {
            RxPermissions rxPermissions = new RxPermissions(this); // where this is an Activity or Fragment instance
            // The request emits true or false for the coarse location permission, and its
            // subscription is disposed on DESTROY.
            rxPermissions
                    .request(Manifest.permission.ACCESS_COARSE_LOCATION)
                    .compose(this.<Boolean>bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            // Below Android M, the grant result is not checked and the flow goes
                            // straight to applyBleUnlockPermisson. On M and above, a refusal posts
                            // code 3, which shows the Bluetooth-fail panel with the remote option
                            // when it is the first event.
                            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !aBoolean)) {
                                UnlockStateEvent unlockStateEvent = new UnlockStateEvent();
                                unlockStateEvent.setStateCode(3);
                                unlockStateEvent.setStateMsg("蓝牙开锁缺少定位权限!");
                                EventBus.getDefault().post(unlockStateEvent);
                            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && aBoolean && !checkGPSIsOpen()) {
                                mGpsAlertDialog = new SweetAlertDialog(ScanUnlockResultActivity1.this)
                                        .setTitleText("提示")
                                        .setContentText("当前手机扫描蓝牙需要打开定位功能.")
                                        .setCancelText("取消")
                                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                sweetAlertDialog.dismissWithAnimation();
                                                UnlockStateEvent unlockStateEvent = new UnlockStateEvent();
                                                unlockStateEvent.setStateCode(3);
                                                unlockStateEvent.setStateMsg("蓝牙开锁需要打开定位功能!");
                                                EventBus.getDefault().post(unlockStateEvent);
                                            }
                                        })
                                        .setConfirmText("前往设置")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                EventBus.getDefault().post(new OpenGPSEvent());
                                            }
                                        });
                                mGpsAlertDialog.show();
                            } else {
                                applyBleUnlockPermisson();
                            }
                        }
                    });
        }
    }

    /*********************
     * 开关锁权限请求
     ***********************/

    private void applyBleUnlockPermisson() {

        // Asks the server for the Bluetooth credentials of deviceNum. A usable reply is forwarded
        // as BleEvent for the Bluetooth controller, and every other outcome becomes an
        // UnlockStateEvent.
        AdministerUser administerUser = Treasure.get(this, AdministerUser.class);
        if (administerUser == null || TextUtils.isEmpty(administerUser.getJwt())) {
            ARouter.getInstance().build("/main/LoginOrRegisterActivity").navigation();
            return;
        }
        // Same host and header scheme as the remote request, but a different endpoint. The device
        // number comes from the field, not from a parameter.
        String url = administerUser.getContextAddress() + "/api/managerBluetooth.do";
        Observable<Response<String>> observable = OkGo.<String>get(url)
                .retryCount(0)
                .headers("Authorization", administerUser.getJwt())
                .params("deviceNum", deviceNum)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>());
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Response<String>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Observer<Response<String>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull Response<String> response) {
                        // The success type carries BleUnlockResponse data while the failure type
                        // carries no data. The callback is handed to handleResponseData.
                        handleResponseData(new CustomJsonCallback<LzyResponse<BleUnlockResponse>, LzyResponse<Void>>(response.body()) {

                            @Override
                            protected void displaySucessResult(LzyResponse<BleUnlockResponse> voidLzyResponse) {
                                //连接成功,可以蓝牙开锁了
                                mBleUnlockResponse = voidLzyResponse.data;
                                // Password, MAC and cookie number must all be non-empty before a
                                // connection is attempted. For example, a reply with an empty MAC
                                // posts code 3 instead of BleEvent.
                                if (mBleUnlockResponse != null &&
                                        !TextUtils.isEmpty(mBleUnlockResponse.getBluePassword()) &&
                                        !TextUtils.isEmpty(mBleUnlockResponse.getBluetoothMac()) &&
                                        !TextUtils.isEmpty(mBleUnlockResponse.getCookieNum()))
                                {
                                    // Any subscriber for BleEvent receives the device number
                                    // together with the credentials it needs for the Bluetooth
                                    // unlock.
                                    BleEvent bleEvent = new BleEvent();
                                    bleEvent.setDeviceNum(deviceNum);
                                    bleEvent.setBleUnlockResponse(mBleUnlockResponse);
                                    EventBus.getDefault().post(bleEvent);
                                } else {
                                    UnlockStateEvent unlockStateEvent = new UnlockStateEvent();
                                    unlockStateEvent.setStateCode(3);
                                    unlockStateEvent.setStateMsg("蓝牙Mac地址或cookie格式错误");
                                    EventBus.getDefault().post(unlockStateEvent);
                                }
                            }

                            @Override
                            protected void displayFailResult(LzyResponse<Void> voidLzyResponse) {
                                // Code 13 shows the Bluetooth-fail panel with the server text and
                                // hides the remote option. When the message is empty, the event's
                                // message is left unset.
                                UnlockStateEvent unlockStateEvent = new UnlockStateEvent();
                                unlockStateEvent.setStateCode(13);
                                if (!TextUtils.isEmpty(voidLzyResponse.msg)) {
                                    unlockStateEvent.setStateMsg(voidLzyResponse.msg);
                                }
                                EventBus.getDefault().post(unlockStateEvent);

                                // As in the remote request, these server codes also go out as
                                // LoginStateErroEvent.
                                if (voidLzyResponse.code == 9999 ||
                                        voidLzyResponse.code == 9998) {
                                    LoginStateErroEvent loginStateErroEvent = new LoginStateErroEvent();
                                    loginStateErroEvent.setCode(voidLzyResponse.code);
                                    EventBus.getDefault().post(loginStateErroEvent);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // A network failure here posts code 3, so when it is the first event the
                        // user is offered remote unlock.
                        ToastMaster.shortToast("网络异常!", ScanUnlockResultActivity1.this);

                        UnlockStateEvent unlockStateEvent = new UnlockStateEvent();
                        unlockStateEvent.setStateCode(3);
                        unlockStateEvent.setStateMsg("蓝牙开锁权限请求失败!");
                        unlockStateEvent.setStateReason("网络异常!");
                        EventBus.getDefault().post(unlockStateEvent);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void handleResponseData(CustomJsonCallback<LzyResponse<BleUnlockResponse>, LzyResponse<Void>> callback) {
    }

    @Subscribe
    public void onGpsAvailableEvent(GpsAvailableEvent event) {
        // This is reached only after onActivityResult confirms location is on. Without a dialog
        // the event is ignored. Otherwise the dialog becomes a success prompt whose OK button
        // dismisses it and starts the server request.
        if (mGpsAlertDialog != null) {
            mGpsAlertDialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
            mGpsAlertDialog.showCancelButton(false);
            mGpsAlertDialog.setContentText("Gps开关已打开!").setConfirmText("ok")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                            applyBleUnlockPermisson();
                        }
                    });

        }
    }

    /**
     * Central result handler. The first event after a reset always posts a
     * NoticeBleControllerUpdateEvent with code 2 and is then handled whatever its code. Later
     * events with codes 4, 5, 7 and 13 still reach the panel logic. For example, a first code 3
     * shows the Bluetooth-fail panel, and a later code 5 from the remote button shows the
     * remote-fail panel.
     */
    @Subscribe
    public void onUnlockStateEvent(UnlockStateEvent event) {
        Logger.i("onUnlockStateEvent", " (0) " + event.getStateCode() + " * " + event.getStateMsg());
        // compareAndSet makes only one event claim "first" until the flag is reset.
        if (isFirstGetUnlockStateEvent.compareAndSet(false, true)) {
            NoticeBleControllerUpdateEvent noticeBleControllerUpdateEvent = new NoticeBleControllerUpdateEvent();
            noticeBleControllerUpdateEvent.setStateCode(2);
            EventBus.getDefault().post(noticeBleControllerUpdateEvent);
            Logger.i("onUnlockStateEvent", " (1) " + event.getStateCode() + " * " + event.getStateMsg());
        } else if (event.getStateCode() == 1
                || event.getStateCode() == 2
                || event.getStateCode() == 3
                || event.getStateCode() == 6
                || event.getStateCode() == 8) {
            // after the first event, bluetooth state codes are ignored
            Logger.i("onUnlockStateEvent", " (2) " + event.getStateCode() + " * " + event.getStateMsg());
            return;
        }

        Logger.i("onUnlockStateEvent", " (3) " + event.getStateCode() + " * " + event.getStateMsg());
        // Bluetooth unlock succeeded: show its panel and post BleUnlockSuccessEvent. The id is set
        // only when server data exists, and "" + turns the numeric id into a string.
        if (event.getStateCode() == 1) {
            rl_scan_result_unlocking.setVisibility(View.GONE);
            rl_scan_result_ble_success.setVisibility(View.VISIBLE);
            rl_scan_result_ble_fail.setVisibility(View.GONE);
            rl_scan_result_remote_success.setVisibility(View.GONE);
            rl_scan_result_remote_fail.setVisibility(View.GONE);

            BleUnlockSuccessEvent bleUnlockSuccessEvent = new BleUnlockSuccessEvent();
            if (mBleUnlockResponse != null) {
                bleUnlockSuccessEvent.setDeviceId("" + mBleUnlockResponse.getDeviceId());
            }
            EventBus.getDefault().post(bleUnlockSuccessEvent);
        } else if (event.getStateCode() == 2
                || event.getStateCode() == 3
                || event.getStateCode() == 7
                || event.getStateCode() == 13) {
            rl_scan_result_unlocking.setVisibility(View.GONE);
            rl_scan_result_ble_success.setVisibility(View.GONE);
            rl_scan_result_ble_fail.setVisibility(View.VISIBLE);

            // Code 3 offers remote unlock, and code 13 shows the server text without it. Code 7
            // tells the controller to update with code 5. Code 2 changes only the panel.
            if (event.getStateCode() == 3) {
                tv_ble_unlock_fail_demo.setText("蓝牙开锁失败，您可以使用远程开锁");
                iv_scan_unlock_use_remote.setVisibility(View.VISIBLE);
            } else if (event.getStateCode() == 13) {
                tv_ble_unlock_fail_demo.setText(event.getStateMsg());
                iv_scan_unlock_use_remote.setVisibility(View.GONE);
            } else if (event.getStateCode() == 7) {
                NoticeBleControllerUpdateEvent noticeBleControllerUpdateEvent = new NoticeBleControllerUpdateEvent();
                noticeBleControllerUpdateEvent.setStateCode(5);
                EventBus.getDefault().post(noticeBleControllerUpdateEvent);
            }
            rl_scan_result_remote_success.setVisibility(View.GONE);
            rl_scan_result_remote_fail.setVisibility(View.GONE);

        } else if (event.getStateCode() == 6
                || event.getStateCode() == 8) {
            NoticeBleControllerUpdateEvent noticeBleControllerUpdateEvent = new NoticeBleControllerUpdateEvent();
            noticeBleControllerUpdateEvent.setStateCode(3);
            EventBus.getDefault().post(noticeBleControllerUpdateEvent);


        } else if (event.getStateCode() == 4) {
            rl_scan_result_unlocking.setVisibility(View.GONE);
            rl_scan_result_ble_success.setVisibility(View.GONE);
            rl_scan_result_ble_fail.setVisibility(View.GONE);
            rl_scan_result_remote_success.setVisibility(View.VISIBLE);
            rl_scan_result_remote_fail.setVisibility(View.GONE);
        } else if (event.getStateCode() == 5) {
            rl_scan_result_unlocking.setVisibility(View.GONE);
            rl_scan_result_ble_success.setVisibility(View.GONE);
            rl_scan_result_ble_fail.setVisibility(View.GONE);
            rl_scan_result_remote_success.setVisibility(View.GONE);
            rl_scan_result_remote_fail.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(event.getStateReason())) {
                mTv_remote_unlock_fail_demo.setText(event.getStateReason());
            }
        }


    }

    /**
     * Posts the finish event after 300 ms on the main thread instead of finishing at once. The
     * timer is disposed on DESTROY, so no finish request arrives after teardown.
     */
    private void delayfinishActivity() {
        Observable.timer(300, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Long>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                        Logger.i("delayfinishActivitytimer", " onSubscribe " + d.isDisposed());
                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull Long aLong) {
                        Logger.i("delayfinishActivitytimer", " onNext " + aLong);
                        EventBus.getDefault().post(new FinishScanUnlockResultActivityEvent());

                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        Logger.i("delayfinishActivitytimer", " onError " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        Logger.i("delayfinishActivitytimer", " onComplete ");
                    }
                });


    }

    @Override
    protected boolean translucentStatusBar() {
        return true;
    }

    /**
     * finish() is reached through EventBus, so any other registered subscriber of this event type
     * is notified as well.
     */
    @Subscribe
    public void onFinishScanUnlockResultActivityEvent(FinishScanUnlockResultActivityEvent event) {

        finish();
    }

    @Subscribe
    public void onBleUnlockUpdateUIEvent(BleUnlockUpdateUIEvent event) {
        // Codes 1 to 5 only update the progress text. Code 6 shows the Bluetooth-success panel
        // without posting BleUnlockSuccessEvent, and other codes are ignored.
        switch (event.getCode()) {
            case 1:
                mTv_scan_unlock_result1_progress_tips.setText("蓝牙扫描设备中……");
                break;
            case 2:
                mTv_scan_unlock_result1_progress_tips.setText("蓝牙扫描到指定设备!");
                break;
            case 3:
                mTv_scan_unlock_result1_progress_tips.setText("蓝牙连接设备中...");
                break;
            case 4:
                mTv_scan_unlock_result1_progress_tips.setText("蓝牙已连接到设备!");
                break;
            case 5:
                mTv_scan_unlock_result1_progress_tips.setText("蓝牙开锁中...");
                break;
            case 6:
                //蓝牙开锁成功
                rl_scan_result_unlocking.setVisibility(View.GONE);
                rl_scan_result_ble_success.setVisibility(View.VISIBLE);
                rl_scan_result_ble_fail.setVisibility(View.GONE);
                rl_scan_result_remote_success.setVisibility(View.GONE);
                rl_scan_result_remote_fail.setVisibility(View.GONE);
                break;
            case 7:
                // Resets first-event handling, so the next UnlockStateEvent is shown whatever its
                // code, and controller update code 2 is posted again.
                isFirstGetUnlockStateEvent.set(false);
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onOpenGPSEvent(OpenGPSEvent event) {
        // Opens the system location settings. The result comes back in onActivityResult with
        // REQUEST_CODE_OPEN_GPS.
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivityForResult(intent, REQUEST_CODE_OPEN_GPS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_OPEN_GPS:
                // GpsAvailableEvent is posted only when location is now on. If the user returns
                // with it still off, nothing happens and the dialog stays open.
                if (checkGPSIsOpen()) {
                    EventBus.getDefault().post(new GpsAvailableEvent());
                }
                break;
        }
    }

    /**
     * The device counts as having location on if either the GPS or the network provider is
     * enabled, and as off if no LocationManager is available.
     */
    private boolean checkGPSIsOpen() {
        LocationManager locationManager = (LocationManager)
                this.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return false;
        }

        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    @Override
    protected void onDestroy() {

        // Posted while this activity is still registered, so subscribers learn the screen is
        // closing before teardown.
        NoticeBleControllerUpdateEvent noticeBleControllerUpdateEvent = new NoticeBleControllerUpdateEvent();
        noticeBleControllerUpdateEvent.setStateCode(4);
        EventBus.getDefault().post(noticeBleControllerUpdateEvent);

        super.onDestroy();
        deviceNum = null;
        // Balances the registerReceiver call in initData.
        unregisterReceiver(mReceiver);
        mBleUnlockResponse = null;
        // Unregistering before the views are cleared keeps event handlers from running on the null
        // references set below.
        EventBus.getDefault().unregister(this);
        isFirstGetUnlockStateEvent.set(false);
        if (mNeedSweetAlertDialog != null) {
            mNeedSweetAlertDialog.dismiss();
            mNeedSweetAlertDialog.cancel();
            mNeedSweetAlertDialog = null;
        }
        if (mGpsAlertDialog != null) {
            mGpsAlertDialog.dismiss();
            mGpsAlertDialog.cancel();
            mGpsAlertDialog = null;
        }
        rl_scan_result_unlocking = null;
        rl_scan_result_ble_success = null;
        rl_scan_result_ble_fail = null;
        rl_scan_result_remote_success = null;
        rl_scan_result_remote_fail = null;

        iv_scan_result_ble_unlcok_success = null;
        iv_remote_unlock_success_ok = null;
    }

    @Override
    public void onBackPressed() {
        // Back only works while waiting for Bluetooth to be enabled. During an unlock, the result
        // buttons are the only way out.
        if (isBack) {
            super.onBackPressed();
        }
    }


}
