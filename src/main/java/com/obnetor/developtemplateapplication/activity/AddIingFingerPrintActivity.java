/*
 * Runs the screen that enrols a fingerprint on a Bluetooth LE door lock and then registers it with
 * a server. Once Bluetooth is on and, from Android M up, location permission and location services
 * are available, a device-info request supplies the lock's MAC, which is scanned for, connected to
 * through RxAndroidBle, subscribed to on a notify characteristic and sent a start command on a
 * write characteristic. Lock replies arrive as 20-byte frames that are decoded and routed by their
 * command byte; a successful enrolment yields a fingerprint number that is acknowledged over BLE
 * and posted to the server. Failures become UnlockStateEvents on EventBus, handled in
 * onUnlockStateEvent, which updates the UI, tears down subscriptions in stages and may schedule a
 * reconnect. The connection, MAC, timeout flag and subscription fields are shared state that ties
 * these asynchronous steps together.
 */
package com.obnetor.developtemplateapplication.activity;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.simplepass.loading_button_lib.customViews.CircularProgressButton;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.TextUtils;
import com.baoyz.treasure.Treasure;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.convert.StringConvert;
import com.lzy.okgo.model.Response;
import com.lzy.okrx2.adapter.ObservableResponse;
import com.polidea.rxandroidble2.NotificationSetupMode;
import com.polidea.rxandroidble2.RxBleConnection;
import com.polidea.rxandroidble2.RxBleDevice;
import com.obnetor.common.base.BaseActivity;
import com.obnetor.common.callback.CustomJsonCallback;
import com.obnetor.common.event.LoginStateErroEvent;
import com.obnetor.common.response.LzyResponse;
import com.obnetor.common.tools.json.JsonSerializer;
import com.obnetor.common.utils.Logger;
import com.obnetor.developtemplateapplication.R;
import com.obnetor.developtemplateapplication.bean.AdministerUser;
import com.obnetor.developtemplateapplication.event.FingerPrintUploadEvent;
import com.obnetor.developtemplateapplication.event.GpsAvailableEvent;
import com.obnetor.developtemplateapplication.event.OpenGPSEvent;
import com.obnetor.developtemplateapplication.event.UnlockStateEvent;
import com.obnetor.developtemplateapplication.helper.BleDataUtils;
import com.obnetor.developtemplateapplication.helper.DecimalConversionUtils;
import com.obnetor.developtemplateapplication.helper.RetryWithDelay;
import com.obnetor.developtemplateapplication.request.AddFingerPrintRequest;
import com.obnetor.developtemplateapplication.request.CheckMacRequest;
import com.obnetor.developtemplateapplication.response.BleUnlockResponse;
import com.obnetor.developtemplateapplication.response.LockBaseInfoResponse;
import com.obnetor.developtemplateapplication.view.toast.ToastMaster;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.trello.rxlifecycle2.android.ActivityEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import debug.MainApplication;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Subscription;

@Route(path = "/main/AddIingFingerPrintActivity")
public class AddIingFingerPrintActivity extends BaseActivity {
    /**
     * The unlocking panel, holding the progress text, and the begin panel
     * mLl_add_iing_finger_begin are switched against each other: lock replies hide the former and
     * show the latter, while errors with code 2, 3 or 7 do the reverse.
     */
    private RelativeLayout rl_add_finger_print_unlocking;
    private RelativeLayout rl_add_finger_print_unlocking_loading;
    private TextView mTv_add_finger_print_progress_tips;
    private TextView tv_add_finger_print_open_ble_tips;
    private ImageView iv_add_finger_print_back;

    /**
     * Device handle looked up from the application's RxBleClient in actBleBlueToothConnect;
     * isConnected reads its connection state to decide whether an earlier connection must be
     * disposed first.
     */
    private RxBleDevice bleDevice;
    private BleUnlockResponse mBleUnlockResponse;
    private Subscription scanSubscription;
    /**
     * Holds the establishConnection subscription; with RxAndroidBle the link stays open only while
     * this is subscribed, so disposing it is what disconnects from the lock.
     */
    private Disposable connectSubscription;
    private Subscription observeConnectionStateSubscription;
    /**
     * Reassigned on every write, so clearWriteSubscription can only dispose the most recent write,
     * not earlier ones still in flight.
     */
    private Disposable mWriteSubscription;
    /**
     * Subscription to the notify characteristic; every lock reply enters the activity through it,
     * so once it is disposed no further frames are processed.
     */
    private Disposable mNotificationSubscription;
    /**
     * Set in setNotification and read by the retry button, so a retry can resend the start command
     * over the current link; while it is null a retry click only animates the button.
     */
    private RxBleConnection mConnection;
    /**
     * Comes from the "userId" intent extra, 0 when absent, and is sent unchanged in the
     * fingerprint upload request.
     */
    private int userId;
    /**
     * mac地址
     */
    private String mBluetoothMac;
    /**
     * Starts true and is cleared only when the lock confirms that enrolment started; the 30-second
     * countdown posts a timeout (code 7) only while it is still true. onDestroy sets it back to
     * true.
     */
    private boolean isTimeOUT = true;

    /**
     * Gate for onUnlockStateEvent: the first event flips it to true and starts the staged
     * teardown, and while it stays true later events with codes 1, 2, 3, 6 or 8 are dropped. Only
     * the reconnect timer and onDestroy reset it.
     */
    private AtomicBoolean isFirstGetUnlockStateEvent = new AtomicBoolean(false);
    /**
     * 10 bluetooth is off.
     * 11 bluetooth is turning on.
     * 12 bluetooth is on.
     * 13 bluetooth is turning off.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.i("onBleReceive---------");
            switch (intent.getAction()) {
                case BluetoothAdapter.ACTION_STATE_CHANGED: {
                    // A missing EXTRA_STATE defaults to 0, which matches none of the cases below,
                    // so such an intent only gets logged.
                    int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    switch (blueState) {
                        case BluetoothAdapter.STATE_OFF:
                            Logger.i("onBleReceive---------STATE_OFF");
                            break;
                        case BluetoothAdapter.STATE_ON: {
                            Logger.i("onBleReceive---------STATE_ON");
                            // Once Bluetooth turns on, the back key is blocked again so the user
                            // cannot leave while the enrolment flow is starting up.
                            isBack = false;
                            BluetoothAdapter ble = BluetoothAdapter.getDefaultAdapter();
                            // The adapter is checked again because the broadcast only reports a
                            // state change; the flow is resumed through checkPermissions only if
                            // the adapter is really enabled now.
                            if (ble.isEnabled()) {
                                tv_add_finger_print_open_ble_tips.setVisibility(View.GONE);
                                rl_add_finger_print_unlocking_loading.setVisibility(View.VISIBLE);
                                checkPermissions();
                            }
                        }
                        break;
                        case BluetoothAdapter.STATE_TURNING_ON:
                            Logger.i("onBleReceive---------STATE_TURNING_ON");
                            break;
                        case BluetoothAdapter.STATE_TURNING_OFF:
                            Logger.i("onBleReceive---------STATE_TURNING_OFF");
                            break;
                    }
                }
                break;
            }
        }
    };

    /**
     * Set only in changeBleScanType after the BLE checks pass; every stopLeScan call is
     * null-guarded because an error or teardown can come before any scan has started.
     */
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Lets only the first matching advertisement start a connection, since onLeScan keeps firing
     * for every packet the lock sends. It is reset only in onDestroy, so later reconnects go
     * through the reconnect timer rather than the scan callback.
     */
    private boolean firstChangeBleScan = true;
    private SweetAlertDialog mGpsAlertDialog;
    /**
     * Request code for the location settings screen opened by onOpenGPSEvent; onActivityResult
     * uses it to recognise the return from that screen.
     */
    private static final int REQUEST_CODE_OPEN_GPS = 1;
    /**
     * 蓝牙扫描
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            Logger.i("countScanTime", " changeBleScanType  onLeScan");
            // mBluetoothMac holds the uppercase, colon-separated form built in actionScanBle,
            // which is the format BluetoothDevice.getAddress returns, so an exact equals
            // comparison is enough.
            if (mBluetoothMac != null && mBluetoothMac.equals(device.getAddress())) {
                if (firstChangeBleScan) {
                    Logger.i("countScanTime", " changeBleScanType  onLeScan1");
                    firstChangeBleScan = false;
                    // The connect is deferred by 100 ms and observed on the main thread, so the
                    // progress text change and actBleBlueToothConnect run on the UI thread rather
                    // than inside the scan callback.
                    Observable.timer(100, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .compose(bindUntilEvent(ActivityEvent.DESTROY))
                            .subscribe(new Observer<Long>() {
                                @Override
                                public void onSubscribe(@NonNull Disposable d) {
                                    Logger.i("countScanTime", " onSubscribe  onLeScan " + d.isDisposed());
                                }

                                @Override
                                public void onNext(@NonNull Long aLong) {
                                    Logger.i("countScanTime", " onNext onLeScan" + aLong);
                                    Logger.i("countScanTime", " changeBleScanType  onLeScan2");
                                    mTv_add_finger_print_progress_tips.setText("蓝牙扫描到指定设备!");
                                    actBleBlueToothConnect(device.getAddress());
                                }

                                @Override
                                public void onError(@NonNull Throwable e) {
                                    Logger.i("countScanTime", " onError onLeScan" + e.getMessage());
                                }

                                @Override
                                public void onComplete() {
                                    Logger.i("countScanTime", " onComplete onLeScan");
                                }
                            });
                }
            }
        }
    };
    private LinearLayout mLl_add_iing_finger_begin;
    private TextView mTv_add_iing_finger_tip;
    private TextView mTv_add_finger_print_des;
    private CircularProgressButton mCpb_add_iing_finger_retry;
    private ImageView mIv_add_iing_finger_lock;
    private Disposable mCountUnlockTimeDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_iing_finger_print);
        // The views must be bound before initData, which changes their visibility straight away
        // and may start the permission flow.
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        rl_add_finger_print_unlocking = (RelativeLayout) findViewById(R.id.rl_add_finger_print_unlocking);
        rl_add_finger_print_unlocking_loading = (RelativeLayout) findViewById(R.id.rl_add_finger_print_unlocking_loading);
        mTv_add_finger_print_progress_tips = (TextView) findViewById(R.id.tv_add_finger_print_progress_tips);
        tv_add_finger_print_open_ble_tips = (TextView) findViewById(R.id.tv_add_finger_print_open_ble_tips);
        iv_add_finger_print_back = (ImageView) findViewById(R.id.iv_add_finger_print_back);
        mLl_add_iing_finger_begin = (LinearLayout) findViewById(R.id.ll_add_iing_finger_begin);
        mTv_add_iing_finger_tip = (TextView) findViewById(R.id.tv_add_iing_finger_tip);
        mTv_add_finger_print_des = (TextView) findViewById(R.id.tv_add_finger_print_des);
        mCpb_add_iing_finger_retry = (CircularProgressButton) findViewById(R.id.cpb_add_iing_finger_retry);
        mIv_add_iing_finger_lock = (ImageView) findViewById(R.id.iv_add_iing_finger_lock);

    }

    private void initData() {
        // EventBus refuses a second registration of the same subscriber, so the check keeps a
        // repeated initData call from failing; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The receiver lets the flow resume when the user turns Bluetooth on later; it stays
        // registered until onDestroy.
        registerReceiver(mReceiver, makeFilter());
        userId = this.getIntent().getIntExtra("userId", 0);
        BluetoothAdapter ble = BluetoothAdapter.getDefaultAdapter();
        // With Bluetooth off, only the "turn on Bluetooth" tip is shown and back is allowed; with
        // it on, the loading panel is shown and the permission and location checks start.
        if (!ble.isEnabled()) {
            tv_add_finger_print_open_ble_tips.setVisibility(View.VISIBLE);
            rl_add_finger_print_unlocking_loading.setVisibility(View.GONE);
            mLl_add_iing_finger_begin.setVisibility(View.GONE);
            isBack = true;
        } else {
            tv_add_finger_print_open_ble_tips.setVisibility(View.GONE);
            rl_add_finger_print_unlocking_loading.setVisibility(View.VISIBLE);
            mLl_add_iing_finger_begin.setVisibility(View.GONE);
            checkPermissions();
        }

    }

    private void initEvent() {
        iv_add_finger_print_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddIingFingerPrintActivity.this.finish();
            }
        });
        mCpb_add_iing_finger_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled and animated before the resend so repeated taps cannot
                // queue several start commands; bleBeginFingerPrintResponse sets its state again
                // when the lock answers.
                mCpb_add_iing_finger_retry.setEnabled(false);
                mCpb_add_iing_finger_retry.startAnimation();
                if (mConnection != null) {
                    makeBeginFingerPrintCommandData(mConnection);
                }
            }
        });
    }

    /**
     * Only Bluetooth on/off state changes are listened for; the receiver's switch handles no other
     * action.
     */
    private IntentFilter makeFilter() {
        final IntentFilter bleFilter = new IntentFilter();
        bleFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        return bleFilter;
    }

    /**
     * 权限校验
     */
    private void checkPermissions() {
        // The adapter may have been turned off between the receiver firing and this call, so it is
        // checked again and the flow stops with a toast.
        BluetoothAdapter ble = BluetoothAdapter.getDefaultAdapter();
        if (!ble.isEnabled()) {
            ToastMaster.shortToast("请先打开蓝牙!", AddIingFingerPrintActivity.this);
            return;
        }
        // RxPermissions emits a single Boolean for the one location permission; the subscription
        // is bound to DESTROY so a late answer after the screen closes is not delivered.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .request(Manifest.permission.ACCESS_COARSE_LOCATION)
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        // On Android M and later a denied permission ends the flow with code 3; a
                        // granted one must still pass the location-services check, because
                        // scanning there also needs location switched on.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !aBoolean) {
                            UnlockStateEvent unlockStateEvent = new UnlockStateEvent();
                            unlockStateEvent.setStateCode(3);
                            unlockStateEvent.setStateMsg("蓝牙缺少定位权限!");
                            EventBus.getDefault().post(unlockStateEvent);
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && aBoolean) {
                            // If location is off, a dialog offers to open settings: cancel ends
                            // the flow with code 3, confirm posts an OpenGPSEvent that opens the
                            // settings screen, and the return leads through onActivityResult and
                            // onGpsAvailableEvent back to checkMacRequest.
                            if (!checkGPSIsOpen()) {
                                mGpsAlertDialog = new SweetAlertDialog(AddIingFingerPrintActivity.this)
                                        .setTitleText("提示")
                                        .setContentText("当前手机扫描蓝牙需要打开定位功能.")
                                        .setCancelText("取消")
                                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                sweetAlertDialog.dismissWithAnimation();
                                                UnlockStateEvent unlockStateEvent = new UnlockStateEvent();
                                                unlockStateEvent.setStateCode(3);
                                                unlockStateEvent.setStateMsg("蓝牙需要打开定位功能!");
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
                                checkMacRequest();
                            }
                        } else {
                            // Below Android M the permission result is not inspected and the flow
                            // goes straight on to fetching the MAC.
                            checkMacRequest();
                        }
                    }
                });
    }

    private void checkMacRequest() {
        // The stored AdministerUser supplies the server base address, the JWT for the
        // Authorization header and the device number; without a user or a JWT the login screen is
        // opened instead.
        AdministerUser administerUser = Treasure.get(AddIingFingerPrintActivity.this, AdministerUser.class);
        if (administerUser == null || TextUtils.isEmpty(administerUser.getJwt())) {
            ARouter.getInstance().build("/main/LoginOrRegisterActivity")
                    .navigation();
        } else {
            CheckMacRequest checkMacRequest = new CheckMacRequest();
            checkMacRequest.setDeviceNum(administerUser.getDeviceNum());
            // retryCount(0) means one attempt only; the call runs on the io scheduler, results
            // return on the main thread, and the DESTROY binding drops a result that arrives after
            // the screen is gone.
            OkGo.<String>post(administerUser.getContextAddress() + "/api/checkDeviceInfo.do")
                    .retryCount(0)
                    .headers("Authorization", administerUser.getJwt())
                    .upJson(JsonSerializer.DEFAULT.serializeToJsonObject(checkMacRequest))
                    .converter(new StringConvert())
                    .adapt(new ObservableResponse<String>())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new Observer<Response<String>>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {

                        }

                        @Override
                        public void onNext(@NonNull Response<String> response) {
                            // The callback wraps the raw body and is passed to handleResponse; its
                            // success branch hands the MAC to actionScanBle and its failure branch
                            // turns the server code into an event.
                            handleResponse(new CustomJsonCallback<LzyResponse<LockBaseInfoResponse>, LzyResponse<Void>>(response.body()) {
                                @Override
                                protected void displaySucessResult(LzyResponse<LockBaseInfoResponse> voidLzyResponse) {
                                    LockBaseInfoResponse lockBaseInfoResponse = voidLzyResponse.data;
                                    // A missing payload or MAC ends the flow with code 3 rather
                                    // than letting actionScanBle work on a null string.
                                    if (lockBaseInfoResponse == null || lockBaseInfoResponse.getBluetoothMac() == null) {
                                        UnlockStateEvent unlockStateEvent = new UnlockStateEvent();
                                        unlockStateEvent.setStateCode(3);
                                        unlockStateEvent.setStateMsg("蓝牙Mac地址或cookie格式错误");
                                        EventBus.getDefault().post(unlockStateEvent);
                                        return;
                                    }
                                    actionScanBle(lockBaseInfoResponse.getBluetoothMac());
                                }

                                @Override
                                protected void displayFailResult(LzyResponse<Void> voidLzyResponse) {
                                    // Codes 9999 and 9998 are forwarded as a LoginStateErroEvent
                                    // carrying the same code; any other failure code ends the flow
                                    // with code 3.
                                    if (voidLzyResponse.code == 9999 || voidLzyResponse.code == 9998) {
                                        LoginStateErroEvent loginStateErroEvent = new LoginStateErroEvent();
                                        loginStateErroEvent.setCode(voidLzyResponse.code);
                                        EventBus.getDefault().post(loginStateErroEvent);
                                    } else {
                                        UnlockStateEvent unlockStateEvent = new UnlockStateEvent();
                                        unlockStateEvent.setStateCode(3);
                                        unlockStateEvent.setStateMsg("获取蓝牙Mac地址失败");
                                        EventBus.getDefault().post(unlockStateEvent);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            // A transport failure shows a toast and also posts code 3, so the
                            // progress panel turns into a red error message.
                            ToastMaster.shortToast("网络异常!", AddIingFingerPrintActivity.this);
                            UnlockStateEvent unlockStateEvent = new UnlockStateEvent();
                            unlockStateEvent.setStateCode(3);
                            unlockStateEvent.setStateMsg("网络异常!获取蓝牙Mac地址失败");
                            EventBus.getDefault().post(unlockStateEvent);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    private void handleResponse(CustomJsonCallback<LzyResponse<LockBaseInfoResponse>, LzyResponse<Void>> customJsonCallback) {
    }

    /**
     * Counts location as available when either the GPS or the network provider is enabled; a
     * missing LocationManager counts as off, which leads to the settings dialog.
     */
    private boolean checkGPSIsOpen() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null)
            return false;
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    private void actionScanBle(String bluetoothMac) {
        Logger.i("actionScanBle","  actionScanBle ");
        // The server MAC is expected as exactly 12 hex digits without separators; any other length
        // posts code 3 and no scan starts.
        if (bluetoothMac.length() != 12) {
            UnlockStateEvent unlockStateEvent = new UnlockStateEvent();
            unlockStateEvent.setStateCode(3);
            unlockStateEvent.setStateMsg("蓝牙MAC地址格式不正确!");
            EventBus.getDefault().post(unlockStateEvent);
        } else {
            // Uppercasing matters because BluetoothAdapter.checkBluetoothAddress accepts only
            // uppercase hex; the pairs are then joined with colons, so "a1b2c3d4e5f6" becomes
            // "A1:B2:C3:D4:E5:F6".
            String s = bluetoothMac.toUpperCase().toUpperCase();
            Logger.i("actionScanBle","  actionScanBle  bluetoothMac1 s "+s);
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(s.substring(0, 2));
            Logger.i("actionScanBle","  actionScanBle  s.substring(0, 2) " + s.substring(0, 2) + " s " + s);
            stringBuffer.append(":");
            stringBuffer.append(s.substring(2, 4));
            stringBuffer.append(":");
            stringBuffer.append(s.substring(4, 6));
            stringBuffer.append(":");
            stringBuffer.append(s.substring(6, 8));
            stringBuffer.append(":");
            stringBuffer.append(s.substring(8, 10));
            stringBuffer.append(":");
            stringBuffer.append(s.substring(10, 12));
            Logger.i("actionScanBle","  actionScanBle  stringBuffer " + stringBuffer);
            bluetoothMac = stringBuffer.toString();
            // checkBluetoothAddress also rejects non-hex characters that passed the length test,
            // for example "G1B2C3D4E5F6"; rejected addresses post code 3.
            boolean macValid = BluetoothAdapter.checkBluetoothAddress(bluetoothMac);
            Logger.i("actionScanBle","  macValid " + macValid);
            if (!macValid || "00:00:00:00:00:00".equals(bluetoothMac)) {
                UnlockStateEvent unlockStateEvent = new UnlockStateEvent();
                unlockStateEvent.setStateCode(3);
                unlockStateEvent.setStateMsg("蓝牙MAC地址格式不正确!");
                EventBus.getDefault().post(unlockStateEvent);
            } else {
                // The formatted address is stored before scanning because both the scan callback
                // and the reconnect timer in onUnlockStateEvent read it.
                mBluetoothMac = bluetoothMac;
                changeBleScanType();
            }
        }
    }

    /**
     * Checks in turn that the device has the BLE feature, a BluetoothManager and an adapter,
     * posting code 3 with a different message at each failing step, then starts scanning after a
     * delay.
     */
    private void changeBleScanType() {
        clearScanSubscription();
        Logger.i("countScanTime", " changeBleScanType  begin");
        if (!this.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Logger.i("changeBleScanType", "本机不支持BLE1");
            UnlockStateEvent unlockStateEvent = new UnlockStateEvent();
            unlockStateEvent.setStateCode(3);
            unlockStateEvent.setStateMsg("手机不支持ble蓝牙!");
            EventBus.getDefault().post(unlockStateEvent);
        } else {
            Logger.i("countScanTime", " changeBleScanType  begin1");
            final BluetoothManager mBluetoothManager = (BluetoothManager) this.getSystemService(Context.BLUETOOTH_SERVICE);
            if (mBluetoothManager == null) {
                Logger.i("changeBleScanType", "本机不支持BLE2");
                UnlockStateEvent unlockStateEvent = new UnlockStateEvent();
                unlockStateEvent.setStateCode(3);
                unlockStateEvent.setStateMsg("手机不支持ble蓝牙1!");
                EventBus.getDefault().post(unlockStateEvent);
            } else {
                Logger.i("countScanTime", " changeBleScanType  begin2");
                mBluetoothAdapter = mBluetoothManager.getAdapter();
                if (mBluetoothAdapter == null) {
                    Logger.i("changeBleScanType", "本机不支持BLE2");
                    UnlockStateEvent unlockStateEvent = new UnlockStateEvent();
                    unlockStateEvent.setStateCode(3);
                    unlockStateEvent.setStateMsg("手机不支持ble蓝牙2!");
                    EventBus.getDefault().post(unlockStateEvent);
                } else {
                    Logger.i("countScanTime", " changeBleScanType  begin3");
                    // After 1 second on the main thread, any running 30-second countdown is
                    // cancelled and a new one started, so only one timeout timer started here is
                    // live, and then the legacy LE scan begins with mLeScanCallback.
                    Observable.timer(1000, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .compose(bindUntilEvent(ActivityEvent.DESTROY))
                            .subscribe(new Observer<Long>() {
                                @Override
                                public void onSubscribe(@NonNull Disposable d) {
                                    Logger.i("startLeScan", " onSubscribe " + d.isDisposed());
                                }

                                @Override
                                public void onNext(@NonNull Long aLong) {
                                    Logger.i("startLeScan", " onNext " + aLong);
                                    if (mCountUnlockTimeDisposable !=null && !mCountUnlockTimeDisposable.isDisposed()){
                                        mCountUnlockTimeDisposable.dispose();
                                        mCountUnlockTimeDisposable=null;
                                    }
                                    Logger.i("countScanTime", " countUnlockTime  repeat");
                                    countUnlockTime();
                                    mTv_add_finger_print_progress_tips.setText("蓝牙扫描设备中……");
                                    mBluetoothAdapter.startLeScan(mLeScanCallback);
                                }

                                @Override
                                public void onError(@NonNull Throwable e) {
                                    Logger.i("startLeScan", " onError " + e.getMessage());
                                }

                                @Override
                                public void onComplete() {
                                    Logger.i("startLeScan", " onComplete ");

                                }
                            });
                }
            }

        }
    }

    /**
     * Stops scanning before connecting, and if the device already reports CONNECTED, disposes the
     * old connection subscription so a new establishConnection does not meet an existing link.
     */
    private void actBleBlueToothConnect(String bluetoothMac) {
        if (mBluetoothAdapter !=null) {
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
        Logger.i("actionScanBle","  bleConnect ");
        bleDevice = MainApplication.getRxBleClient(AddIingFingerPrintActivity.this)
                .getBleDevice(bluetoothMac);
        if (isConnected()) {
            clearConnectionSubscription();
        }
        // autoConnect is false, so each attempt is a direct connect; failed attempts pass through
        // RetryWithDelay(3, 3000) before any error reaches onConnectionFailure, and results are
        // observed on the main thread so the callbacks may touch views.
        connectSubscription = bleDevice.establishConnection(false)
                .retryWhen(new RetryWithDelay(3, 3000))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        Logger.i("actBleBlueToothConnect", "doOnUnsubscribe0");
                        mTv_add_finger_print_progress_tips.setText("蓝牙连接设备中...");
                        mTv_add_finger_print_progress_tips.setTextColor(getResources().getColor(R.color.tittle_logo_black_color));
                    }
                })
                .subscribe(new Consumer<RxBleConnection>() {
                    @Override
                    public void accept(RxBleConnection rxBleConnection) throws Exception {
                        onConnectionReceived(rxBleConnection);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onConnectionFailure(throwable);
                    }
                });
    }


    /**
     * Disposing only ends the subscription; the field keeps the old Disposable until onDestroy
     * nulls it, and disposing it twice is harmless.
     */
    private void clearConnectionSubscription() {
        Logger.i("actionScanBle", "  clearConnectionSubscription ");
        if (connectSubscription != null) {
            connectSubscription.dispose();
            Logger.i("actionScanBle", "  clearConnectionSubscription1 ");
        }
    }

    private void clearScanSubscription() {
        Logger.i("actionScanBle", "  clearScanSubscription ");
        if (scanSubscription != null) {
            scanSubscription.unsubscribe();
            Logger.i("actionScanBle", "  clearScanSubscription1 ");
        }
    }

    /**
     * True only when a device was looked up and RxAndroidBle reports it CONNECTED; connecting or
     * disconnecting states count as not connected.
     */
    private boolean isConnected() {
        return bleDevice != null && bleDevice.getConnectionState() == RxBleConnection.RxBleConnectionState.CONNECTED;
    }

    /**
     * Sets a 30-second limit for the lock to confirm the start of enrolment: when it fires while
     * isTimeOUT is still true, code 7 is posted. The Disposable is stored in onSubscribe so
     * changeBleScanType can cancel a previous countdown.
     */
    private void countUnlockTime() {
        //添加交互时间倒计时
        Observable.timer(30000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        Logger.i("countUnlockTime", " onSubscribe " + d.isDisposed());
                        mCountUnlockTimeDisposable = d;
                    }

                    @Override
                    public void onNext(@NonNull Long aLong) {
                        Logger.i("countUnlockTime", " onNext " + aLong);
                        if (isTimeOUT) {
                            UnlockStateEvent unlockStateEvent = new UnlockStateEvent();
                            unlockStateEvent.setStateCode(7);
                            unlockStateEvent.setStateMsg("蓝牙超时!");
                            EventBus.getDefault().post(unlockStateEvent);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Logger.i("countUnlockTime", " onError " + e.getMessage());
                        mCountUnlockTimeDisposable = null;
                    }

                    @Override
                    public void onComplete() {
                        Logger.i("countUnlockTime", " onComplete ");
                        mCountUnlockTimeDisposable = null;

                    }
                });
    }

    /**
     * The link is up, but nothing is sent yet; setNotification first subscribes to replies and
     * only then sends the start command.
     */
    private void onConnectionReceived(RxBleConnection rxBleConnection) {
        Logger.i("actionScanBle", "  onConnectionReceived ");
        mTv_add_finger_print_progress_tips.setText("蓝牙已连接到设备!");
        setNotification(rxBleConnection);

    }

    /**
     * 蓝牙连接失败
     *
     * @param throwable
     */
    private void onConnectionFailure(Throwable throwable) {
        // Reached only after the retries in actBleBlueToothConnect are used up; code 8 makes
        // onUnlockStateEvent try a reconnect 3 seconds later while a MAC is known.
        Logger.i("actionScanBle", "  onConnectionFailure " + throwable.getMessage() + " * " + throwable.getLocalizedMessage() + " ** " + throwable.getStackTrace().toString());
        UnlockStateEvent unlockStateEvent = new UnlockStateEvent();
        unlockStateEvent.setStateCode(8);
        unlockStateEvent.setStateMsg("蓝牙连接设备失败!");
        EventBus.getDefault().post(unlockStateEvent);
    }

    /**
     * 设置一个通知订阅
     *
     * @param rxBleConnection
     */
    private void setNotification(RxBleConnection rxBleConnection) {
        // Stored first so the retry button can resend the start command over this same connection.
        mConnection = rxBleConnection;
        // Notifications are read from the 0000ffe4 characteristic, while commands are written to
        // 0000ffe9 in actBleWrite.
        UUID uuid = UUID.fromString("0000ffe4-0000-1000-8000-00805f9b34fb");
        Logger.i("setNotification", " uuid " + uuid.toString());
        mNotificationSubscription = rxBleConnection.setupNotification(uuid, NotificationSetupMode.DEFAULT)
                .doOnNext(new Consumer<Observable<byte[]>>() {
                    @Override
                    public void accept(Observable<byte[]> observable) throws Exception {
                        Logger.i("setNotification1", "doOnNext");
                        Observable.timer(200, TimeUnit.MILLISECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                                .subscribe(new Observer<Long>() {
                                    @Override
                                    public void onSubscribe(@NonNull Disposable d) {
                                        Logger.i("timer", " onSubscribe " + d.isDisposed());
                                    }

                                    @Override
                                    public void onNext(@NonNull Long aLong) {
                                        Logger.i("timer", " onNext " + aLong);
                                        mTv_add_finger_print_progress_tips.setText("启动蓝牙指纹模块中...");
                                        makeBeginFingerPrintCommandData(rxBleConnection);
                                    }

                                    @Override
                                    public void onError(@NonNull Throwable e) {
                                        Logger.i("timer", " onError " + e.getMessage());
                                    }

                                    @Override
                                    public void onComplete() {
                                        Logger.i("timer", " onComplete ");

                                    }
                                });
                    }
                })
                .flatMap(new Function<Observable<byte[]>, ObservableSource<byte[]>>() {
                    @Override
                    public ObservableSource<byte[]> apply(Observable<byte[]> observable) throws Exception {
                        return observable;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<byte[]>() {
                    @Override
                    public void accept(byte[] bytes) {
                        Logger.i("actionScanBle", "  setNotification " + bytes.length + " && " + new String(bytes));
                        // Frames are 20 bytes; a shorter or longer chunk is kept in defectBytes,
                        // and the next one must bring the total to exactly 20. For example 12
                        // bytes then 8 bytes give one 20-byte frame, while 12 then 12 give 24,
                        // which drops both and posts code 3.
                        if (bytes.length != 20) {
                            if (defectBytes == null) {
                                defectBytes = bytes;
                            } else {
                                if ((bytes.length + defectBytes.length) == 20) {
                                    byte[] frame = new byte[20];
                                    for (int i = 0; i < defectBytes.length; i++) {
                                        frame[i] = defectBytes[i];
                                    }
                                    for (int i = 0; i < bytes.length; i++) {
                                        frame[defectBytes.length + i] = bytes[i];
                                    }
                                    defectBytes = null;
                                    onNotificationReceived(frame, rxBleConnection);
                                } else {
                                    defectBytes = null;
                                    UnlockStateEvent unlockStateEvent = new UnlockStateEvent();
                                    unlockStateEvent.setStateCode(3);
                                    unlockStateEvent.setStateMsg("蓝牙响应数据错误!");
                                    EventBus.getDefault().post(unlockStateEvent);
                                }
                            }
                        } else {
                            // A full 20-byte notification is handled at once, even while a
                            // fragment is buffered; that fragment stays in defectBytes and is
                            // joined with the next short chunk.
                            onNotificationReceived(bytes, rxBleConnection);
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.i("actionScanBle", "  setNotification  throwabl " + throwable.getMessage() + " UU " + throwable.toString());
                        UnlockStateEvent unlockStateEvent = new UnlockStateEvent();
                        unlockStateEvent.setStateCode(6);
                        // An error on the notification stream posts code 6, which like code 8
                        // leads onUnlockStateEvent to schedule a reconnect.
                        unlockStateEvent.setStateMsg("蓝牙连接设备错误!");
                        EventBus.getDefault().post(unlockStateEvent);
                    }
                });

    }

    /**
     * Builds the start-enrolment command: command byte 5 with 11 zero bytes of user data, framed
     * by BleDataUtils.encodeBleWriteData and written over the given connection.
     */
    private void makeBeginFingerPrintCommandData(RxBleConnection rxBleConnection) {
        byte[] userData = new byte[]{
                0x00,
                0x00,
                0x00,
                0x00,
                0x00,
                0x00,
                0x00,
                0x00,
                0x00,
                0x00,
                0x00,
        };
        byte[] command = BleDataUtils.encodeBleWriteData((byte) 1, (byte) 5, userData);
        actBleWrite(rxBleConnection, command);
    }

    /**
     * Holds a partial notification until the next chunk arrives; it is set back to null after a
     * frame is assembled or rejected.
     */
    private byte[] defectBytes;

    /**
     * Writes one encoded command to the 0000ffe9 characteristic and observes the result on the
     * main thread; each call replaces mWriteSubscription.
     */
    private void actBleWrite(RxBleConnection rxBleConnection, byte[] command) {
        UUID uuid = UUID.fromString("0000ffe9-0000-1000-8000-00805f9b34fb");
        Logger.i("actBleWrite", " uuid " + uuid.toString());
        mWriteSubscription = rxBleConnection.writeCharacteristic(uuid, command)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<byte[]>() {
                    @Override
                    public void accept(byte[] bytes) throws Exception {
                        onWriteSuccess(bytes);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onWriteFailure(throwable);
                    }
                });
    }

    /**
     * 收到蓝牙通知之后进行对应的处理
     *
     * @param bytes
     * @param rxBleConnection
     */
    private void onNotificationReceived(byte[] bytes, RxBleConnection rxBleConnection) {
        // decodeBleWriteData returns null for a frame it does not accept, and such frames are
        // ignored. Otherwise reply[1] picks the handler: -59, the signed form of byte 0xC5, is the
        // answer to the start command, and 6 carries the enrolment result.
        byte[] reply = BleDataUtils.decodeBleWriteData(bytes, AddIingFingerPrintActivity.this);
        if (reply != null) {
            switch (reply[1]) {
                case -59:
                    bleBeginFingerPrintResponse(reply, rxBleConnection);
                    break;
                case 6:
                    bleWriteFingerPrintResponse(reply, rxBleConnection);
                    break;
            }
        }
    }

    private void bleWriteFingerPrintResponse(byte[] reply, RxBleConnection rxBleConnection) {
        Logger.i("actionScanBle", "  bleWriteFingerPrintResponse ");
        // The hex string that DecimalConversionUtils.toHex gives for reply[2] must equal "0xff"
        // for the result to be read at all; anything else is shown as an enrolment failure and all
        // BLE subscriptions are disposed.
        if ("0xff".equals(DecimalConversionUtils.toHex(reply[2]))) {
            // The lock is acknowledged before reply[3] is examined, so the acknowledgement goes
            // out whether enrolment then counts as success or failure.
            makeFingerPrintSuccessData(rxBleConnection);
            Logger.i("actionScanBle", "  bleWriteFingerPrintResponse  WriteFingerPrintSuccess ");
            String hex = DecimalConversionUtils.toHex(reply[3]);
            // A reply[3] of "0xff" is treated as failure, and scan, connection, notification and
            // write subscriptions are all cleared; any other value is the fingerprint number.
            if ("0xff".equals(hex)) {
                rl_add_finger_print_unlocking.setVisibility(View.GONE);
                mLl_add_iing_finger_begin.setVisibility(View.VISIBLE);
                mTv_add_iing_finger_tip.setText("指纹录入失败");
                mTv_add_finger_print_des.setText("指纹录入失败，您可以重新录入指纹");
                mCpb_add_iing_finger_retry.setVisibility(View.GONE);
                mCpb_add_iing_finger_retry.setText("重新录入指纹");
                mCpb_add_iing_finger_retry.setEnabled(false);
                mIv_add_iing_finger_lock.setImageResource(R.mipmap.artwork_failure);
                if (mBluetoothAdapter !=null) {
                    mBluetoothAdapter.stopLeScan(mLeScanCallback);
                }
                clearConnectionSubscription();
                clearNotificationSubscription();
                clearWriteSubscription();
                clearObserveConnectionStateSubscription();
            } else {
                rl_add_finger_print_unlocking.setVisibility(View.GONE);
                mLl_add_iing_finger_begin.setVisibility(View.VISIBLE);
                mTv_add_iing_finger_tip.setText("指纹录入成功");
                mTv_add_finger_print_des.setText("指纹录入成功，正在上传指纹数据...");
                mCpb_add_iing_finger_retry.setVisibility(View.GONE);
                mCpb_add_iing_finger_retry.setText("");
                mCpb_add_iing_finger_retry.setEnabled(false);
                mIv_add_iing_finger_lock.setImageResource(R.mipmap.artwork_success);
                // The leading "0x" or "0X" is stripped and the rest is parsed as hexadecimal, so
                // "0x0a" becomes 10; that number is what the server stores.
                int fpNum = Integer.parseInt(hex.replaceAll("^0[x|X]", ""), 16);//16进制转10进制
                sendAddFingerPrintRequest(fpNum);
            }
        } else {
            rl_add_finger_print_unlocking.setVisibility(View.GONE);
            mLl_add_iing_finger_begin.setVisibility(View.VISIBLE);
            mTv_add_iing_finger_tip.setText("指纹录入失败");
            mTv_add_finger_print_des.setText("指纹录入失败，您可以重新录入指纹");
            mCpb_add_iing_finger_retry.setVisibility(View.GONE);
            mCpb_add_iing_finger_retry.setText("重新录入指纹");
            mCpb_add_iing_finger_retry.setEnabled(false);
            mIv_add_iing_finger_lock.setImageResource(R.mipmap.artwork_failure);
            if (mBluetoothAdapter !=null) {
                mBluetoothAdapter.stopLeScan(mLeScanCallback);
            }
            clearConnectionSubscription();
            clearNotificationSubscription();
            clearWriteSubscription();
            clearObserveConnectionStateSubscription();
        }
    }

    /**
     * Posts the enrolled fingerprint to the server, sending the intent's userId, the stored mobile
     * number as user name, the fingerprint number and the stored device id. A missing user or JWT
     * opens the login screen instead.
     */
    private void sendAddFingerPrintRequest(int fpNum) {
        AdministerUser administerUser = Treasure.get(AddIingFingerPrintActivity.this, AdministerUser.class);
        if (administerUser == null || TextUtils.isEmpty(administerUser.getJwt())) {
            ARouter.getInstance().build("/main/LoginOrRegisterActivity")
                    .navigation();
        } else {
            AddFingerPrintRequest addFingerPrintRequest = new AddFingerPrintRequest();
            addFingerPrintRequest.setUserId(userId);
            addFingerPrintRequest.setUserName(administerUser.getMobile());
            addFingerPrintRequest.setFpNum(fpNum);
            addFingerPrintRequest.setDeviceId(Integer.valueOf(administerUser.getDeviceId()));
            OkGo.<String>post(administerUser.getContextAddress() + "/api/saveFingerprintInfo.do")
                    .retryCount(0)
                    .headers("Authorization", administerUser.getJwt())
                    .upJson(JsonSerializer.DEFAULT.serializeToJsonObject(addFingerPrintRequest))
                    .converter(new StringConvert())
                    .adapt(new ObservableResponse<String>())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new Observer<Response<String>>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {

                        }

                        @Override
                        public void onNext(@NonNull Response<String> response) {
                            handleResponseData(new CustomJsonCallback<LzyResponse<Integer>, LzyResponse<Void>>(response.body()) {
                                @Override
                                protected void displaySucessResult(LzyResponse<Integer> voidLzyResponse) {
                                    // On success the server's message is shown as a toast, the
                                    // description confirms the upload, and a
                                    // FingerPrintUploadEvent tells other subscribers that the
                                    // fingerprint list has changed.
                                    ToastMaster.shortToast(voidLzyResponse.msg, AddIingFingerPrintActivity.this);
                                    mTv_add_finger_print_des.setText("指纹上传成功，您可用指纹开启门锁");
                                    FingerPrintUploadEvent fingerPrintUploadEvent = new FingerPrintUploadEvent();
                                    EventBus.getDefault().post(fingerPrintUploadEvent);
                                }

                                @Override
                                protected void displayFailResult(LzyResponse<Void> voidLzyResponse) {
                                    if (!TextUtils.isEmpty(voidLzyResponse.msg)) {
                                        ToastMaster.shortToast(voidLzyResponse.msg, AddIingFingerPrintActivity.this);
                                    }
                                    // Code 3 from the server switches the begin panel to an
                                    // upload-failure view that shows the server's message and
                                    // enables the retry button.
                                    if (voidLzyResponse.code == 3) {
                                        rl_add_finger_print_unlocking.setVisibility(View.GONE);
                                        mLl_add_iing_finger_begin.setVisibility(View.VISIBLE);
                                        mTv_add_iing_finger_tip.setText("指纹上传失败");
                                        mTv_add_finger_print_des.setText(voidLzyResponse.msg);
                                        mCpb_add_iing_finger_retry.setVisibility(View.GONE);
                                        mCpb_add_iing_finger_retry.setText("再试一次");
                                        mCpb_add_iing_finger_retry.setEnabled(true);
                                        mIv_add_iing_finger_lock.setImageResource(R.mipmap.artwork_failure);
                                    }
                                    // As in checkMacRequest, 9999 and 9998 are forwarded as a
                                    // LoginStateErroEvent; these checks are independent, so a code
                                    // can get both a toast and this event.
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
                            // An upload transport error only shows a toast; the screen keeps the
                            // "uploading" text because no event is posted.
                            ToastMaster.shortToast("网络异常!", AddIingFingerPrintActivity.this);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    private void handleResponseData(CustomJsonCallback<LzyResponse<Integer>, LzyResponse<Void>> customJsonCallback) {
    }

    /**
     * Acknowledgement sent after an enrolment result: command byte -58, the signed form of 0xC6,
     * with 11 zero bytes of user data, framed and written like the start command.
     */
    private void makeFingerPrintSuccessData(RxBleConnection rxBleConnection) {
        byte[] userData = new byte[]{
                0x00,
                0x00,
                0x00,
                0x00,
                0x00,
                0x00,
                0x00,
                0x00,
                0x00,
                0x00,
                0x00,
        };
        byte[] command = BleDataUtils.encodeBleWriteData((byte) 1, (byte) -58, userData);
        actBleWrite(rxBleConnection, command);
    }

    private void bleBeginFingerPrintResponse(byte[] reply, RxBleConnection rxBleConnection) {
        Logger.i("actionScanBle", "  bleBeginFingerPrintResponse ");
        // A status byte of 0x00 means the lock started enrolment; the panel then asks the user to
        // place a finger, per the on-screen text four times until the beeps stop.
        if (reply[2]==0X00) {//返回0X00的时候，启动录入
            // Clearing the flag stops the running 30-second countdown from posting a timeout,
            // since the lock answered in time.
            isTimeOUT = false;//表示连接没有超时
            rl_add_finger_print_unlocking.setVisibility(View.GONE);
            mLl_add_iing_finger_begin.setVisibility(View.VISIBLE);
            mTv_add_iing_finger_tip.setText("放置手指");
            mTv_add_finger_print_des.setText("请将任意手指放入门锁上的指纹识别器上，\n当听到“滴滴”声时即可松开手指，并重复4次此操作\n即录入完毕");
            mCpb_add_iing_finger_retry.setVisibility(View.GONE);
            mCpb_add_iing_finger_retry.setText("再试一次");
            mCpb_add_iing_finger_retry.setEnabled(false);
            mIv_add_iing_finger_lock.setImageResource(R.mipmap.artwork_add);
            if (mCpb_add_iing_finger_retry.getVisibility() == View.VISIBLE) {
                mCpb_add_iing_finger_retry.doneLoadingAnimation(getResources().getColor(R.color.green), BitmapFactory.decodeResource(getResources(), R.drawable.ic_done_white_48dp));
                Observable.timer(1000, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new Observer<Long>() {
                            @Override
                            public void onSubscribe(@NonNull Disposable d) {
                                Logger.i("timer bleBeginFingerPrintResponse", " onSubscribe " + d.isDisposed());
                            }

                            @Override
                            public void onNext(@NonNull Long aLong) {
                                Logger.i("timer bleBeginFingerPrintResponse", " onNext " + aLong);
                                mCpb_add_iing_finger_retry.setVisibility(View.GONE);
                            }

                            @Override
                            public void onError(@NonNull Throwable e) {
                                Logger.i("timer bleBeginFingerPrintResponse", " onError " + e.getMessage());
                            }

                            @Override
                            public void onComplete() {
                                Logger.i("timer bleBeginFingerPrintResponse", " onComplete ");
                            }
                        });
            }
        } else {
            // Any other status shows a restart prompt with the retry button visible and enabled;
            // tapping it resends the start command over mConnection.
            rl_add_finger_print_unlocking.setVisibility(View.GONE);
            mLl_add_iing_finger_begin.setVisibility(View.VISIBLE);
            mTv_add_iing_finger_tip.setText("启动指纹录入模块失败");
            mTv_add_finger_print_des.setText("是否需要重新启动指纹录入模块？");
            mCpb_add_iing_finger_retry.setVisibility(View.VISIBLE);
            mCpb_add_iing_finger_retry.setText("重新启动指纹模块");
            mCpb_add_iing_finger_retry.setEnabled(true);
        }
    }

    private void onWriteSuccess(byte[] bytes) {
    }

    private void onWriteFailure(Throwable throwable) {
    }

    /**
     * Decides whether onBackPressed may leave the screen: true only after initData found Bluetooth
     * off, false again once the receiver sees it turn on. The back icon calls finish directly and
     * is not affected.
     */
    private boolean isBack;

    /**
     * Runs when onActivityResult finds location enabled; the open GPS dialog turns into a success
     * dialog whose confirm button dismisses it and resumes at checkMacRequest.
     */
    @Subscribe
    public void onGpsAvailableEvent(GpsAvailableEvent gpsAvailableEvent) {
        if (mGpsAlertDialog != null) {
            mGpsAlertDialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
            mGpsAlertDialog.showCancelButton(false);
            mGpsAlertDialog.setContentText("Gps开关已打开!")
                    .setConfirmText("ok")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                            checkMacRequest();
                        }
                    });
        }
    }

    /**
     * Central error and progress handler. The scan is stopped first; the first event after a reset
     * starts the staged teardown, and later events with codes 1, 2, 3, 6 or 8 are dropped until
     * the flag is reset. Code 7 always passes. After that, codes 2, 3 and 7 are shown as red text
     * on the progress panel, and codes 6 and 8 schedule a reconnect.
     */
    @Subscribe
    public void onUnlockStateEvent(UnlockStateEvent unlockStateEvent) {
        Logger.i("onUnlockStateEvent", " (0) " + unlockStateEvent.getStateCode() + " * " + unlockStateEvent.getStateMsg());
        if (mBluetoothAdapter !=null) {
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
        // compareAndSet lets only one event start the teardown, even when several failures are
        // posted close together.
        if (isFirstGetUnlockStateEvent.compareAndSet(false, true)) {
            // A teardown still running from an earlier cycle is cancelled so two interval timers
            // never dispose the same subscriptions.
            if (mdelayClearDisposable != null && !mdelayClearDisposable.isDisposed()) {
                mdelayClearDisposable.dispose();
                mdelayClearDisposable = null;
            }
            //分阶段清理连接、通知和写入订阅
            Observable.interval(0, 1, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new Observer<Long>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                            mdelayClearDisposable = d;
                            Logger.i("cleartimer", " onSubscribe " + d.isDisposed());
                        }

                        @Override
                        public void onNext(@NonNull Long aLong) {
                            Logger.i("cleartimer", " onNext " + aLong);
                            // The interval ticks every millisecond from 0, so the connection goes
                            // at tick 0, notifications at tick 100, writes at tick 299, and at
                            // tick 300 the interval disposes itself; ticks are delivered on the
                            // main thread, so the real spacing may differ.
                            if (aLong == 0) {
                                clearConnectionSubscription();
                            } else if (aLong == 100) {
                                clearNotificationSubscription();
                            } else if (aLong == 299) {
                                clearWriteSubscription();
                            } else if (aLong == 300L) {
                                if (mdelayClearDisposable != null && !mdelayClearDisposable.isDisposed()) {
                                    mdelayClearDisposable.dispose();
                                    mdelayClearDisposable = null;
                                }
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            Logger.i("cleartimer", " onError " + e.getMessage());
                            mdelayClearDisposable = null;
                        }

                        @Override
                        public void onComplete() {
                            Logger.i("cleartimer", " onComplete ");
                            mdelayClearDisposable = null;

                        }
                    });
        } else {
            // Only reached when the gate was already set: repeated errors from the same failed
            // cycle are ignored here, so they neither change the screen nor schedule another
            // reconnect.
            if (unlockStateEvent.getStateCode() == 1
                    || unlockStateEvent.getStateCode() == 2
                    || unlockStateEvent.getStateCode() == 3
                    || unlockStateEvent.getStateCode() == 6
                    || unlockStateEvent.getStateCode() == 8) {
                Logger.i("onUnlockStateEvent", " (6) " + unlockStateEvent.getStateCode() + " * " + unlockStateEvent.getStateMsg());
                return;
            }
        }
        Logger.i("onUnlockStateEvent", " (1) " + unlockStateEvent.getStateCode() + " * " + unlockStateEvent.getStateMsg());
        if (unlockStateEvent.getStateCode() == 2
                || unlockStateEvent.getStateCode() == 3
                || unlockStateEvent.getStateCode() == 7) {
            rl_add_finger_print_unlocking.setVisibility(View.VISIBLE);
            mTv_add_finger_print_progress_tips.setTextColor(getResources().getColor(R.color.red));
            mTv_add_finger_print_progress_tips.setText(unlockStateEvent.getStateMsg());
            mLl_add_iing_finger_begin.setVisibility(View.GONE);
        } else if (unlockStateEvent.getStateCode() == 6 || unlockStateEvent.getStateCode() == 8) {
            // A reconnect is tried only once a valid MAC has been stored; without it a code 6 or 8
            // changes nothing on screen.
            if (!TextUtils.isEmpty(mBluetoothMac)) {
                Observable.timer(3000, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new Observer<Long>() {
                            @Override
                            public void onSubscribe(@NonNull Disposable d) {
                                Logger.i("reConnecttimer", " onSubscribe " + d.isDisposed());
                            }

                            @Override
                            public void onNext(@NonNull Long aLong) {
                                Logger.i("reConnecttimer", " onNext " + aLong);
                                // The gate is reset before reconnecting so the next failure again
                                // starts the staged teardown and can schedule another reconnect 3
                                // seconds later.
                                isFirstGetUnlockStateEvent.set(false);
                                actBleBlueToothConnect(mBluetoothMac);
                            }

                            @Override
                            public void onError(@NonNull Throwable e) {
                                Logger.i("reConnecttimer", " onError " + e.getMessage());
                            }

                            @Override
                            public void onComplete() {
                                Logger.i("reConnecttimer", " onComplete ");
                            }
                        });
            }
        }
    }

    /**
     * Holds the staged-teardown interval so a new event or tick 300 can stop it; it is nulled when
     * the interval ends.
     */
    private Disposable mdelayClearDisposable;

    /**
     * 清理蓝牙notification订阅
     */
    private void clearNotificationSubscription() {
        Logger.i("actionScanBle", "  clearNotificationSubscription ");
        if (mNotificationSubscription != null) {
            mNotificationSubscription.dispose();
            Logger.i("actionScanBle", "  clearNotificationSubscription1 ");
        }
    }

    /**
     * 清理蓝牙写入订阅
     */
    private void clearWriteSubscription() {
        Logger.i("actionScanBle", "  clearWriteSubscription ");
        if (mWriteSubscription != null) {
            mWriteSubscription.dispose();
            Logger.i("actionScanBle", "  clearWriteSubscription1 ");
        }
    }

    /**
     * 清理蓝牙连接状态监听的订阅
     */
    private void clearObserveConnectionStateSubscription() {
        Logger.i("actionScanBle", "  clearObserveConnectionStateSubscription ");
        if (observeConnectionStateSubscription != null && !observeConnectionStateSubscription.isUnsubscribed()) {
            observeConnectionStateSubscription.unsubscribe();
            Logger.i("actionScanBle", "  clearObserveConnectionStateSubscription1 ");
        }
    }

    @Override
    protected boolean translucentStatusBar() {
        return true;
    }

    /**
     * Leaving the foreground stops scanning and disposes connection, notification and write
     * subscriptions, so the BLE link is dropped whenever the screen is stopped.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (mBluetoothAdapter !=null) {
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
        clearConnectionSubscription();
        clearNotificationSubscription();
        clearWriteSubscription();
        clearObserveConnectionStateSubscription();
    }

    /**
     * Disposes the subscriptions before super.onDestroy, then resets the shared flags and fields.
     * The receiver and EventBus are unregistered here, matching their registration in initData,
     * and the GPS dialog is dismissed.
     */
    @Override
    protected void onDestroy() {
        clearConnectionSubscription();
        clearNotificationSubscription();
        clearWriteSubscription();
        clearObserveConnectionStateSubscription();
        super.onDestroy();
        mBluetoothMac = null;
        scanSubscription = null;
        connectSubscription = null;
        observeConnectionStateSubscription = null;
        mWriteSubscription = null;
        mNotificationSubscription = null;
        bleDevice = null;
        unregisterReceiver(mReceiver);
        mBleUnlockResponse = null;
        EventBus.getDefault().unregister(this);
        isFirstGetUnlockStateEvent.set(false);
        isTimeOUT = true;
        if (mGpsAlertDialog != null) {
            mGpsAlertDialog.dismiss();
            mGpsAlertDialog.cancel();
            mGpsAlertDialog = null;
        }
        if (mBluetoothAdapter !=null) {
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
            mBluetoothAdapter = null;
        }
        firstChangeBleScan = true;
        mCountUnlockTimeDisposable = null;
        rl_add_finger_print_unlocking = null;
        rl_add_finger_print_unlocking_loading = null;
        mTv_add_finger_print_progress_tips = null;
        tv_add_finger_print_open_ble_tips = null;
        iv_add_finger_print_back = null;
        mLl_add_iing_finger_begin = null;
        if (mCpb_add_iing_finger_retry != null) {
            mCpb_add_iing_finger_retry.dispose();
            mCpb_add_iing_finger_retry = null;
        }
        mConnection = null;
    }

    /**
     * Opens the system location settings; the result returns to onActivityResult with
     * REQUEST_CODE_OPEN_GPS.
     */
    @Subscribe
    public void onOpenGPSEvent(OpenGPSEvent openGPSEvent) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivityForResult(intent, REQUEST_CODE_OPEN_GPS);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The settings screen gives no useful result code, so location is checked again directly;
        // if it is still off, nothing is posted and the GPS dialog stays as it was.
        if (requestCode == REQUEST_CODE_OPEN_GPS) {
            if (checkGPSIsOpen()) {
                EventBus.getDefault().post(new GpsAvailableEvent());
            }
        }
    }

    /**
     * The back key is ignored unless isBack is true.
     */
    @Override
    public void onBackPressed() {
        if (isBack) {
            super.onBackPressed();
        }
    }
}
