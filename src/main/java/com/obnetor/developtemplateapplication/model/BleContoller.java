/*
 * Runs a Bluetooth LE unlock exchange in response to EventBus events. onBleEvent picks either a
 * direct connection or a scan for the lock's MAC, starts timeout timers, and connects through
 * RxAndroidBle. Once connected, it enables notifications, writes an unlock command built from the
 * unlock response's password and user id, reassembles 20-byte replies and acts on the reply's
 * status byte: success, a cookie retry, or a server alert. Connection history per device is kept
 * as JSON in the stored AdministerUser, mapping deviceNum to a one-element list: "1" after a
 * connect, "0" after the 10 s watchdog fires. Progress goes out as BleUnlockUpdateUIEvent and
 * UnlockStateEvent codes, while NoticeBleControllerUpdateEvent codes 2 to 5 drive teardown,
 * reconnect and reset.
 */
package com.obnetor.developtemplateapplication.model;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.TextUtils;
import com.baoyz.treasure.Treasure;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.convert.StringConvert;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okrx2.adapter.ObservableResponse;
import com.polidea.rxandroidble2.NotificationSetupMode;
import com.polidea.rxandroidble2.RxBleConnection;
import com.obnetor.common.base.BaseActivity;
import com.obnetor.common.callback.CustomJsonCallback;
import com.obnetor.common.model.ViewModel;
import com.obnetor.common.response.LzyResponse;
import com.obnetor.common.tools.json.JsonSerializer;
import com.obnetor.common.utils.Logger;
import com.obnetor.developtemplateapplication.bean.AdministerUser;
import com.obnetor.developtemplateapplication.event.BleEvent;
import com.obnetor.developtemplateapplication.event.BleUnlockUpdateUIEvent;
import com.obnetor.developtemplateapplication.event.NoticeBleControllerUpdateEvent;
import com.obnetor.developtemplateapplication.event.UnlockStateEvent;
import com.obnetor.developtemplateapplication.event.UnlockSuccessEvent;
import com.obnetor.developtemplateapplication.helper.BleDataUtils;
import com.obnetor.developtemplateapplication.helper.DecimalConversionUtils;
import com.obnetor.developtemplateapplication.helper.HexadecimalConversion;
import com.obnetor.developtemplateapplication.helper.RetryWithDelay;
import com.obnetor.developtemplateapplication.request.NotifyServerCookieUnlockErrorRequest;
import com.obnetor.developtemplateapplication.response.BleUnlockResponse;
import com.obnetor.developtemplateapplication.view.toast.ToastMaster;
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
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * 描    述：蓝牙连接控制类
 */
public class BleContoller implements ViewModel {

    /**
     * Supplies the context for Treasure storage, the package manager and system services, and the
     * bindUntilEvent(DESTROY) transformer that every timer in this class is composed with.
     */
    private BaseActivity mActivity;

    /**
     * 扫描
     */
    private Disposable mScanSubscription;

    /**
     * 连接
     */
    private Disposable connectSubscription;
    /**
     * 通知
     */
    private Disposable mNotificationSubscription;
    /**
     * 写入
     */
    private Disposable mWriteSubscription;

    /**
     * 是否第一次
     */
    private boolean firstChangeBleScan = true;

    /**
     * 计算开锁时间
     */
    private Disposable mCountUnlockTimeDisposable;

    /**
     * 蓝牙Mac地址
     */
    private String mBluetoothMac;

    /**
     * Holds the millisecond-tick teardown sequence started by closeBle or by state code 5. Each
     * start disposes the previous one, so only one sequence runs at a time.
     */
    private Disposable mdelayClearDisposable;

    /**
     * Set once the LE scan has been stopped by actBleBlueToothConnect or by the state-5 sequence,
     * so the 299th tick does not stop it a second time. onBleEvent and destroy reset it to false.
     */
    private boolean isStopBleScan;

    /**
     * Filled by getBleAdatpter. Null means no adapter was obtained in the current run; onBleEvent
     * nulls it at the start of each run, and the state-5 sequence nulls it after disabling.
     */
    private BluetoothAdapter mBluetoothAdapter;

    /**
     * The pending one-second reconnect timer from state code 3. It is cancelled by another state 3
     * or by state 5 before they start their own work.
     */
    private Disposable mReConnectDisposable;

    /**
     * 拆包
     */
    private byte[] defectBytes;

    /**
     * The unlock data of the current BleEvent (MAC, password, cookie number, user id). Both
     * command builders read it when they write to the lock; state 4 and destroy clear it.
     */
    private BleUnlockResponse mBleUnlockResponse;

    /**
     * Key into the stored JSON history map, and the device number sent with the cookie-failure
     * alert.
     */
    private String deviceNum;

    /**
     * The one-second watchdog ticker used on the direct-connect route. It is disposed on a
     * successful connect, on its own tick 12, or at tick 10 when history already exists.
     */
    private Disposable countBleConnectTime;

    /**
     * Only stores the activity; start must run before any BleEvent can reach onBleEvent, since
     * that is where the EventBus registration happens.
     */
    public BleContoller(BaseActivity activity) {
        this.mActivity = activity;
    }

    @Override
    public void start() {
        // The isRegistered guard keeps a repeated start from registering the same subscriber
        // twice, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void stop() {

    }

    @Override
    public void destroy() {
        // Unregistering first means no further event can restart a scan or timer while the fields
        // below are being cleared.
        EventBus.getDefault().unregister(this);
        if (mBluetoothAdapter != null) {
            // stopLeScan is given the same callback instance passed to startLeScan, which is how
            // the platform identifies the scan to stop.
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
        if (mScanSubscription != null && !mScanSubscription.isDisposed()) {
            mScanSubscription.dispose();
        }
        mScanSubscription = null;
        // The clear helpers only dispose and keep their references, so the three fields are nulled
        // explicitly afterwards. Timer Disposables are only dropped; those timers end through
        // bindUntilEvent when the activity reaches DESTROY.
        clearWriteSubscription();
        clearNotificationSubscription();
        clearConnectionSubscription();
        connectSubscription = null;
        mNotificationSubscription = null;
        mWriteSubscription = null;
        mBluetoothMac = null;
        mBleUnlockResponse = null;
        // Re-arms the scan callback so the next scan reacts to the first matching advertisement
        // again.
        firstChangeBleScan = true;
        mCountUnlockTimeDisposable = null;
        mdelayClearDisposable = null;
        mReConnectDisposable = null;
        mBluetoothAdapter = null;
        isStopBleScan = false;
    }

    /**
     * @param bleEvent 监听ble开锁动作，开始计时
     */
    @Subscribe
    public void onBleEvent(BleEvent bleEvent) {
        // Picks the route from the stored entry for deviceNum. With no JSON, a null map or a
        // missing or empty entry, it connects directly under the 10 s watchdog, which falls back
        // to scanning, and a 30 s unlock timeout. An entry whose first element is "1" connects
        // directly under a 30 s unlock timeout. Any other first element, such as "0", scans for
        // the device under a 35 s timeout.
        mBleUnlockResponse = bleEvent.getBleUnlockResponse();
        deviceNum = bleEvent.getDeviceNum();
        isStopBleScan = false;
        mBluetoothAdapter = null;
        // The stored JSON maps device numbers to lists, for example {"123":["1"]}; only the first
        // element of the list for deviceNum matters here.
        AdministerUser user = Treasure.get(mActivity, AdministerUser.class);
        String json = user.getJson();
        // flag ends true when the device has no history at all. isFirstConnected ends true only
        // when the stored first element is exactly "1".
        boolean flag = false;
        boolean isFirstConnected = false;
        if (!TextUtils.isEmpty(json)) {
            // Malformed JSON makes fromJson throw here, before any route is chosen or any timer is
            // started.
            HashMap<String, List<String>> data = new Gson().fromJson(json, new TypeToken<HashMap<String, List<String>>>() {
            }.getType());
            if (data != null) {
                List<String> list = data.get(deviceNum);
                if (list == null || list.size() <= 0) {
                    flag = true;
                } else {
                    // Only the first element is compared. An entry such as ["0"], or any other
                    // value, leaves both booleans false and leads to the scan route.
                    if ("1".equals(list.get(0))) {
                        isFirstConnected = true;
                    }
                }
            } else {
                flag = true;
            }
        } else {
            flag = true;
        }

        if (flag) {
            // UI code 2 is posted before connecting, the same code the scan route posts when it
            // finds the device.
            BleUnlockUpdateUIEvent bleUnlockUpdateUIEvent = new BleUnlockUpdateUIEvent();
            bleUnlockUpdateUIEvent.setCode(2);
            EventBus.getDefault().post(bleUnlockUpdateUIEvent);
            Logger.i("countScanTime", " countUnlockTime  onBleEvent actBleBlueToothConnect start");
            // Besides returning the colon form, this stores it in mBluetoothMac for the state-3
            // reconnect. An invalid address has already posted state 3, so nothing connects.
            String blueToothMac = parseMacData(mBleUnlockResponse.getBluetoothMac());
            if (blueToothMac == null) return;
            // The raw 12-character address is passed because the watchdog's tick 11 hands it to
            // actionScanBle, which parses it again.
            countBleConnectTime(mBleUnlockResponse.getBluetoothMac());
            // Sets a 30 s overall timeout; if the watchdog falls back to scanning, tick 11
            // replaces it with 35 s counted from that moment.
            countUnlockTime(30);
            // true makes actBleBlueToothConnect fetch the adapter itself, because no scan has run
            // on this route.
            actBleBlueToothConnect(blueToothMac, true);
        } else {
            if (isFirstConnected) {
                // Unlike the no-history route, no watchdog runs here, so a connection that never
                // succeeds is not followed by a scan; only the 30 s timeout or a failure event
                // ends the attempt.
                countUnlockTime(30);
                String blueToothMac = parseMacData(mBleUnlockResponse.getBluetoothMac());
                if (blueToothMac == null) return;
                actBleBlueToothConnect(blueToothMac, true);
            } else {
                //开始开锁动作
                countUnlockTime(35);
                // The scan route gets 35 s in total, covering scan time as well as connection and
                // reply.
                actionScanBle(mBleUnlockResponse.getBluetoothMac());
            }
        }
    }

    /**
     * 解析开锁的mac地址
     *
     * @param bluetoothMac
     */
    @Nullable
    private String parseMacData(String bluetoothMac) {
        Logger.i("actionScanBle", "  actionScanBle ");
        //12位mac转为大写并以冒号分隔，如 06cfe0dd3edd-->06:CF:E0:DD:3E:DD
        if (bluetoothMac.length() != 12) {
            // The input must be exactly 12 characters with no separators. A null argument throws
            // at length() before any event is posted.
            UnlockStateEvent unlockStateEvent = new UnlockStateEvent();
            unlockStateEvent.setStateCode(3);
            unlockStateEvent.setStateMsg("蓝牙MAC地址格式不正确!");
            EventBus.getDefault().post(unlockStateEvent);
            bluetoothMac = null;
        } else {
            // Upper case is needed because checkBluetoothAddress only accepts upper-case hex. It
            // also lets the result equal BluetoothDevice.getAddress() in onLeScan's equals check.
            bluetoothMac = bluetoothMac.toUpperCase();
            Logger.i("actionScanBle", "  actionScanBle  bluetoothMac1 s " + bluetoothMac);
            // The substring bounds (0,2), (2,4) … (10,12) take the six two-character pairs, which
            // are joined by five colons into a 17-character address.
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(bluetoothMac.substring(0, 2));
            Logger.i("actionScanBle", "  actionScanBle  s.substring(0, 2) " + bluetoothMac.substring(0, 2) + " s " + bluetoothMac);
            stringBuffer.append(":");
            stringBuffer.append(bluetoothMac.substring(2, 4));
            stringBuffer.append(":");
            stringBuffer.append(bluetoothMac.substring(4, 6));
            stringBuffer.append(":");
            stringBuffer.append(bluetoothMac.substring(6, 8));
            stringBuffer.append(":");
            stringBuffer.append(bluetoothMac.substring(8, 10));
            stringBuffer.append(":");
            stringBuffer.append(bluetoothMac.substring(10, 12));
            Logger.i("actionScanBle", "  actionScanBle  stringBuffer " + stringBuffer);
            bluetoothMac = stringBuffer.toString();
            // Since the length already matched, this check only fails on characters that are not
            // hex digits, for example "GG0000000000" becoming "GG:00:00:00:00:00".
            boolean macvalid = BluetoothAdapter.checkBluetoothAddress(bluetoothMac);
            Logger.i("actionScanBle", "  macValid " + macvalid);
            // The all-zero address passes the format check, so it is rejected separately with the
            // same state-3 message.
            if (!macvalid || "00:00:00:00:00:00".equals(bluetoothMac)) {
                UnlockStateEvent unlockStateEvent = new UnlockStateEvent();
                unlockStateEvent.setStateCode(3);
                unlockStateEvent.setStateMsg("蓝牙MAC地址格式不正确!");
                EventBus.getDefault().post(unlockStateEvent);
                bluetoothMac = null;
            } else {
                // Only a valid address is stored. After a failure, mBluetoothMac keeps whatever
                // value the previous run left.
                mBluetoothMac = bluetoothMac;
            }
        }
        // Returns null after either failure, once state 3 has been posted; every caller returns
        // immediately on null.
        return bluetoothMac;
    }


    private void countBleConnectTime(String rawBlueToothMac) {
        // Disposing the previous watchdog first keeps two tickers from both running the tick-11
        // fallback.
        if (countBleConnectTime != null) {
            countBleConnectTime.dispose();
            countBleConnectTime = null;
        }
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mActivity.<Long>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // The Disposable is captured in onSubscribe so the connect callback and
                        // the tick-12 branch can stop the ticker even before its first emission.
                        countBleConnectTime = d;
                        Logger.i("countBleConnectTime", " onSubscribe " + d.isDisposed());
                    }

                    @Override
                    public void onNext(@NonNull Long aLong) {
                        Logger.i("countBleConnectTime", " onNext " + aLong);
                        // The ticks start at 0 with no delay, so tick 10 arrives about ten seconds
                        // after onBleEvent.
                        if (aLong == 10) {
                            // flag stays true only when the device already has a history entry,
                            // which on this route means the connect callback wrote "1". The
                            // watchdog then stops without any fallback.
                            boolean flag = true;
                            AdministerUser user = Treasure.get(mActivity, AdministerUser.class);
                            String json = user.getJson();
                            HashMap<String, List<String>> data;
                            if (!TextUtils.isEmpty(json)) {
                                data = new Gson().fromJson(json, new TypeToken<HashMap<String, List<String>>>() {
                                }.getType());
                                if (data != null) {
                                    List<String> list = data.get(deviceNum);
                                    if (list == null || list.size() == 0) {
                                        flag = false;
                                    }
                                } else {
                                    // A fresh map is created so the put below works when the JSON
                                    // was empty or parsed to null.
                                    data = new HashMap<>();
                                    flag = false;
                                }
                            } else {
                                flag = false;
                                data = new HashMap<>();
                            }
                            if (flag) {
                                if (countBleConnectTime != null) {
                                    countBleConnectTime.dispose();
                                    countBleConnectTime = null;
                                }
                            } else {
                                // Recording "0" makes the next onBleEvent for this device take the
                                // scan route, because only "1" selects the direct route.
                                ArrayList<String> list = new ArrayList<>();
                                list.add("0");
                                data.put(deviceNum, list);
                                // JSONObject wraps the map and its list values into JSON arrays,
                                // giving the same {"device":["0"]} shape that Gson reads back.
                                JSONObject jsonObject = new JSONObject(data);
                                user.setJson(jsonObject.toString());
                                // State 2 is handled by onNoticeBleControllerUpdateEvent, which
                                // calls closeBle to drop the pending connection attempt before the
                                // scan fallback one tick later.
                                NoticeBleControllerUpdateEvent noticeBleControllerUpdateEvent = new NoticeBleControllerUpdateEvent();
                                noticeBleControllerUpdateEvent.setStateCode(2);
                                EventBus.getDefault().post(noticeBleControllerUpdateEvent);
                            }
                        } else if (aLong == 11) {
                            // One second after giving up, the timeout restarts at 35 s and a scan
                            // begins. With tick 11 at about 11 s, the whole attempt can run to
                            // about 46 s after onBleEvent.
                            countUnlockTime(35);
                            actionScanBle(rawBlueToothMac);
                        } else if (aLong == 12) {
                            // Tick 12 ends the ticker, so it never emits again after the fallback.
                            if (countBleConnectTime != null) {
                                countBleConnectTime.dispose();
                                countBleConnectTime = null;
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Logger.i("countBleConnectTime", " onError " + e.getMessage());
                        // onError and onComplete also run when bindUntilEvent ends the stream at
                        // activity destroy, so the field never points at a finished ticker.
                        countBleConnectTime = null;
                    }

                    @Override
                    public void onComplete() {
                        Logger.i("countBleConnectTime", " onComplete ");
                        countBleConnectTime = null;
                    }
                });

    }

    /**
     * 处理蓝牙控制更新事件
     *
     * @param updateEvent
     */
    @Subscribe
    public void onNoticeBleControllerUpdateEvent(NoticeBleControllerUpdateEvent updateEvent) {
        // Code 2 tears down connection subscriptions, 3 reconnects after a second, 4 resets
        // per-device fields, and 5 runs a full teardown that also disables the adapter and removes
        // all stored history. Other codes are ignored.
        switch (updateEvent.getStateCode()) {
            case 2:
                closeBle();
                break;
            case 3:
                //清除重连
                if (mReConnectDisposable != null) {
                    mReConnectDisposable.dispose();
                    mReConnectDisposable = null;
                }
                // A reconnect is scheduled only if a valid address was parsed earlier; an empty or
                // null mBluetoothMac makes case 3 just cancel any pending reconnect.
                if (!TextUtils.isEmpty(mBluetoothMac)) {
                    Observable.timer(1000, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .compose(mActivity.<Long>bindUntilEvent(ActivityEvent.DESTROY))
                            .subscribe(new Observer<Long>() {
                                @Override
                                public void onSubscribe(@NonNull Disposable d) {
                                    Logger.i("reConnecttimer", " onSubscribe " + d.isDisposed());
                                    // Kept so that a later state 3 or state 5 can cancel this
                                    // reconnect before its one second passes.
                                    mReConnectDisposable = d;
                                }

                                @Override
                                public void onNext(@NonNull Long aLong) {
                                    Logger.i("reConnecttimer", " onNext " + aLong);
                                    //直接连接
                                    BleUnlockUpdateUIEvent bleUnlockUpdateUIEvent = new BleUnlockUpdateUIEvent();
                                    bleUnlockUpdateUIEvent.setCode(7);
                                    EventBus.getDefault().post(bleUnlockUpdateUIEvent);
                                    // The colon-form address is reused, and true makes the connect
                                    // fetch the adapter again instead of touching any scan.
                                    actBleBlueToothConnect(mBluetoothMac, true);
                                }

                                @Override
                                public void onError(@NonNull Throwable e) {
                                    Logger.i("reConnecttimer", " onError " + e.getMessage());
                                    mReConnectDisposable = null;
                                }

                                @Override
                                public void onComplete() {
                                    Logger.i("reConnecttimer", " onComplete ");
                                    mReConnectDisposable = null;
                                }
                            });
                }

                break;
            case 4:
                // Case 4 stops the scan and forgets the device, but leaves the connection,
                // notification and write subscriptions and all timers running.
                if (mBluetoothAdapter != null) {
                    mBluetoothAdapter.stopLeScan(mLeScanCallback);
                }
                mBluetoothMac = null;
                firstChangeBleScan = true;
                // The half-packet buffer is cleared so a leftover fragment is not joined with the
                // next run's first packet.
                defectBytes = null;
                mBleUnlockResponse = null;
                deviceNum = null;
                break;
            case 5:
                // Any pending reconnect and any earlier teardown sequence are cancelled first, so
                // neither can act after or during this one.
                if (mReConnectDisposable != null) {
                    mReConnectDisposable.dispose();
                    mReConnectDisposable = null;
                }
                if (mdelayClearDisposable != null) {
                    mdelayClearDisposable.dispose();
                    mdelayClearDisposable = null;
                }
                // A one-millisecond interval gives a staggered sequence by tick count: connection
                // at 0, connection and write at 99, notification at 199, scan at 299, adapter and
                // history at 309, and the ticker itself at 319. The actual spacing depends on how
                // quickly the main thread delivers each tick.
                Observable.interval(0, 1, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(mActivity.<Long>bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new Observer<Long>() {
                            @Override
                            public void onSubscribe(@NonNull Disposable d) {
                                mdelayClearDisposable = d;
                                Logger.i("cleartimer", " onSubscribe " + d.isDisposed());
                            }

                            @Override
                            public void onNext(@NonNull Long aLong) {
                                Logger.i("cleartimer", " onNext " + aLong);
                                if (aLong == 0) {
                                    //断开蓝牙连接
                                    clearConnectionSubscription();
                                } else if (aLong == 99) {
                                    // Disposing the connection a second time has no effect in
                                    // RxJava if the first dispose already took hold.
                                    clearConnectionSubscription();
                                    //清除写入订阅
                                    clearWriteSubscription();
                                } else if (aLong == 199) {
                                    //清除通知订阅
                                    clearNotificationSubscription();
                                } else if (aLong == 299) {
                                    Logger.i("cleartimer", " mBluetoothAdapter isStopBleScan " + isStopBleScan);
                                    // The scan is stopped only if an adapter exists and no earlier
                                    // step stopped it already.
                                    if (mBluetoothAdapter != null && !isStopBleScan) {
                                        mBluetoothAdapter.stopLeScan(mLeScanCallback);
                                        isStopBleScan = true;
                                        Logger.i("cleartimer", " mBluetoothAdapter isStopBleScan " + isStopBleScan);
                                    }
                                } else if (aLong == 309) {
                                    try {
                                        if (mBluetoothAdapter != null) {
                                            Logger.i("cleartimer", " mBluetoothAdapter isEnabled " + mBluetoothAdapter.isEnabled());
                                            // disable turns the device's Bluetooth radio off, not
                                            // just this connection. Any exception is printed, and
                                            // finally drops the adapter reference either way.
                                            mBluetoothAdapter.disable();
                                            mBluetoothAdapter = null;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    } finally {
                                        mBluetoothAdapter = null;
                                    }
                                    AdministerUser user = Treasure.get(mActivity, AdministerUser.class);
                                    // removeJson clears the history of every device, so the next
                                    // onBleEvent for any device takes the no-history route with
                                    // its watchdog.
                                    user.removeJson();
                                } else if (aLong == 319) {
                                    // Tick 319 ends the teardown sequence; the field is cleared so
                                    // the next start does not dispose a finished one.
                                    if (mdelayClearDisposable != null) {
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
                break;
            default:
                break;
        }
    }


    /**
     * Uses the same staggered ticks as case 5 but touches only the Rx subscriptions: connection at
     * 0 and 99, notification at 199, write at 299. The scan, the adapter and the stored history
     * are left as they are.
     */
    private void closeBle() {
        // A sequence already running, including one started by state 5, is cancelled and replaced
        // by this shorter one.
        if (mdelayClearDisposable != null) {
            mdelayClearDisposable.dispose();
            mdelayClearDisposable = null;
        }
        // Bound to activity destroy like the other timers, so an activity closing mid-sequence
        // ends it early.
        Observable.interval(0, 1, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mActivity.<Long>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        mdelayClearDisposable = d;
                        Logger.i("cleartimer", " onSubscribe " + d.isDisposed());
                    }

                    @Override
                    public void onNext(@NonNull Long aLong) {
                        Logger.i("cleartimer", " onNext " + aLong);
                        if (aLong == 0) {
                            //断开蓝牙连接
                            clearConnectionSubscription();
                        } else if (aLong == 99) {
                            clearConnectionSubscription();
                        } else if (aLong == 199) {
                            //清除通知订阅
                            clearNotificationSubscription();
                        } else if (aLong == 299) {
                            //清除写入订阅
                            clearWriteSubscription();
                            if (mdelayClearDisposable != null) {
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
    }


    /**
     * 开始开锁动作
     *
     * @param bluetoothMac 蓝牙mac
     */
    private void actionScanBle(String bluetoothMac) {
        // parseMacData is called for its side effect of setting mBluetoothMac, which onLeScan
        // matches against. An invalid address has posted state 3 and starts no scan.
        if (parseMacData(bluetoothMac) == null) return;
        // On success this gets the adapter, posts UI code 1 and starts the LE scan; on failure
        // getBleAdatpter has already posted state 3.
        changeBleScanType();
    }

    /**
     * 获取蓝牙适配器，返回true表示获取失败
     */
    private boolean getBleAdatpter() {
        // Returns true for failure. flag turns false only after the BLE feature check, the
        // BluetoothManager lookup and getAdapter all succeed.
        boolean flag = true;
        // Devices without the BLE feature stop here, before any system service is requested.
        if (!mActivity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Logger.i("changeBleScanType", "本机不支持BLE1");
            UnlockStateEvent unlockStateEvent = new UnlockStateEvent();
            unlockStateEvent.setStateCode(3);
            unlockStateEvent.setStateMsg("手机不支持ble蓝牙!");
            EventBus.getDefault().post(unlockStateEvent);
        } else {
            Logger.i("countScanTime", " changeBleScanType  begin1");
            BluetoothManager bluetoothManager = (BluetoothManager) mActivity.getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager == null) {
                Logger.i("changeBleScanType", "本机不支持BLE2");
                UnlockStateEvent unlockStateEvent = new UnlockStateEvent();
                unlockStateEvent.setStateCode(3);
                unlockStateEvent.setStateMsg("手机不支持ble蓝牙1!");
                EventBus.getDefault().post(unlockStateEvent);
            } else {
                Logger.i("countScanTime", " changeBleScanType  begin2");
                // getAdapter returns null on hardware without Bluetooth. On success, the adapter
                // stays in mBluetoothAdapter for scanning, stopping the scan and disabling.
                mBluetoothAdapter = bluetoothManager.getAdapter();
                if (mBluetoothAdapter == null) {
                    Logger.i("changeBleScanType", "本机不支持BLE2");
                    UnlockStateEvent unlockStateEvent = new UnlockStateEvent();
                    unlockStateEvent.setStateCode(3);
                    unlockStateEvent.setStateMsg("手机不支持ble蓝牙2!");
                    EventBus.getDefault().post(unlockStateEvent);
                } else {
                    flag = false;
                }
            }
        }
        return flag;
    }

    /**
     * 切换扫描类型
     */
    private void changeBleScanType() {
        Logger.i("countScanTime", " changeBleScanType  begin");
        boolean flag = getBleAdatpter();
        if (flag) {
            return;
        }
        Logger.i("countScanTime", " changeBleScanType  begin3");
        BleUnlockUpdateUIEvent bleUnlockUpdateUIEvent = new BleUnlockUpdateUIEvent();
        // UI code 1 marks the start of scanning; code 2 follows when the device is found.
        bleUnlockUpdateUIEvent.setCode(1);
        EventBus.getDefault().post(bleUnlockUpdateUIEvent);
        // Results go to mLeScanCallback. The scan runs until stopLeScan is called by
        // actBleBlueToothConnect, state 4, the state-5 sequence, or destroy.
        mBluetoothAdapter.startLeScan(mLeScanCallback);
    }

    /**
     * Reacts only to the first advertisement whose address equals mBluetoothMac.
     * firstChangeBleScan turns false right away, so further advertisements from the same lock are
     * ignored until state 4 or destroy re-arm it.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            Logger.i("countScanTime", " changeBleScanType  onLeScan");
            if (mBluetoothMac != null && mBluetoothMac.equals(device.getAddress()) && firstChangeBleScan) {
                Logger.i("countScanTime", " changeBleScanType  onLeScan1");
                firstChangeBleScan = false;
                // The connect is delayed 100 ms and moved to the main thread. Its Disposable is
                // not kept, so only activity destroy can cancel it.
                Observable.timer(100, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(mActivity.<Long>bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new Observer<Long>() {
                            @Override
                            public void onSubscribe(@NonNull Disposable d) {
                                Logger.i("countScanTime", " onSubscribe  onLeScan " + d.isDisposed());
                            }

                            @Override
                            public void onNext(@NonNull Long aLong) {
                                Logger.i("countScanTime", " onNext onLeScan" + aLong);
                                Logger.i("countScanTime", " changeBleScanType  onLeScan2");
                                BleUnlockUpdateUIEvent bleUnlockUpdateUIEvent = new BleUnlockUpdateUIEvent();
                                bleUnlockUpdateUIEvent.setCode(2);
                                EventBus.getDefault().post(bleUnlockUpdateUIEvent);
                                // false tells actBleBlueToothConnect to reuse the scanning adapter
                                // and stop the scan before connecting.
                                actBleBlueToothConnect(device.getAddress(), false);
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
    };

    /**
     * 开锁超时计时
     */
    private void countUnlockTime(int delayTime) {
        // A single shared timeout. Calling again replaces whatever time was left, for example 30 s
        // on the direct route becoming 35 s at the watchdog's fallback.
        if (mCountUnlockTimeDisposable != null) {
            mCountUnlockTimeDisposable.dispose();
            mCountUnlockTimeDisposable = null;
        }
        Observable.timer(delayTime, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mActivity.<Long>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        mCountUnlockTimeDisposable = d;
                        Logger.i("countUnlockTime", " onSubscribe " + d.isDisposed());
                    }

                    @Override
                    public void onNext(@NonNull Long aLong) {
                        Logger.i("countUnlockTime", " onNext " + aLong);
                        UnlockStateEvent unlockStateEvent = new UnlockStateEvent();
                        // State 7 is posted when the time runs out. Only a 0x00 or 0x02 reply
                        // disposes the timer earlier; the timer itself does not disconnect
                        // anything.
                        unlockStateEvent.setStateCode(7);
                        unlockStateEvent.setStateMsg("开锁超时!");
                        EventBus.getDefault().post(unlockStateEvent);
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

    private void actBleBlueToothConnect(String address, boolean flag) {
        // On the direct route the adapter is fetched only to confirm BLE is available; on failure
        // state 3 is posted and no connection starts.
        if (flag) {
            boolean notAvailable = getBleAdatpter();
            if (notAvailable) return;
        } else {
            // Coming from a scan, the scan is stopped before connecting, and isStopBleScan keeps
            // later teardown from stopping it again.
            if (mBluetoothAdapter != null) {
                mBluetoothAdapter.stopLeScan(mLeScanCallback);
                isStopBleScan = true;
            }
        }
        Logger.i("actionScanBle", "  bleConnect ");
        // establishConnection(false) requests a direct, non-auto connection. The connection stays
        // open while connectSubscription is subscribed and closes when it is disposed. Errors pass
        // through RetryWithDelay(3, 3000) before reaching the error consumer.
        connectSubscription = MainApplication.getRxBleClient(mActivity).getBleDevice(address)
                .establishConnection(false)
                .retryWhen(new RetryWithDelay(3, 3000))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    // This sits below retryWhen, so UI code 3 is posted once per call, not once
                    // per retry.
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        Logger.i("actBleBlueToothConnect", "doOnUnsubscribe0");
                        BleUnlockUpdateUIEvent bleUnlockUpdateUIEvent = new BleUnlockUpdateUIEvent();
                        bleUnlockUpdateUIEvent.setCode(3);
                        EventBus.getDefault().post(bleUnlockUpdateUIEvent);
                    }
                })
                .subscribe(new Consumer<RxBleConnection>() {
                    @Override
                    public void accept(RxBleConnection rxBleConnection) {
                        // Stopping the watchdog here is what prevents its tick-10 fallback once a
                        // connection exists.
                        if (countBleConnectTime != null) {
                            countBleConnectTime.dispose();
                            countBleConnectTime = null;
                        }
                        AdministerUser user = Treasure.get(mActivity, AdministerUser.class);
                        String json = user.getJson();
                        // flag ends true only when the device has no entry. An existing entry,
                        // even ["0"], is left unchanged, so a device recorded as "0" stays on the
                        // scan route after later successful connects.
                        boolean flag = false;
                        Map<String, List<String>> data;
                        if (!TextUtils.isEmpty(json)) {
                            data = new Gson().fromJson(json, new TypeToken<HashMap<String, List<String>>>() {
                            }.getType());
                            if (data != null) {
                                List<String> list = data.get(deviceNum);
                                if (list == null || list.size() == 0) {
                                    flag = true;
                                }
                            } else {
                                data = new HashMap<>();
                                flag = true;
                            }
                        } else {
                            flag = true;
                            data = new HashMap<>();
                        }
                        // Writes "1" so the next onBleEvent for this device connects directly
                        // without a watchdog.
                        if (flag) {
                            ArrayList<String> list = new ArrayList<>();
                            list.add("1");
                            data.put(deviceNum, list);
                            JSONObject jsonObject = new JSONObject(data);
                            user.setJson(jsonObject.toString());
                        }
                        onConnectionReceived(rxBleConnection);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Any error that reaches this consumer posts state 8. A running watchdog
                        // is left alone, so on the direct route a failure can still lead to the
                        // tick-11 scan.
                        onConnectionFailure(throwable);
                    }
                });
    }


    /**
     * Disposes the connection, which closes the link, but keeps the reference; disposing an
     * already-disposed one has no effect.
     */
    private void clearConnectionSubscription() {
        Logger.i("actionScanBle", "  clearConnectionSubscription ");
        if (connectSubscription != null) {
            connectSubscription.dispose();
            Logger.i("actionScanBle", "  clearConnectionSubscription1 ");
        }
    }

    private void onConnectionFailure(Throwable throwable) {
        Logger.i("actionScanBle", "  onConnectionFailure " + throwable.getMessage() + " * " + throwable.getLocalizedMessage() + " ** " + throwable.getStackTrace().toString());
        UnlockStateEvent unlockStateEvent = new UnlockStateEvent();
        unlockStateEvent.setStateCode(8);
        unlockStateEvent.setStateMsg("蓝牙连接设备失败!");
        EventBus.getDefault().post(unlockStateEvent);
    }

    /**
     * Posts UI code 4, then waits 200 ms before enabling notifications. The timer is not stored,
     * so only activity destroy cancels it.
     */
    private void onConnectionReceived(final RxBleConnection connection) {
        Logger.i("actionScanBle", "  onConnectionReceived ");
        BleUnlockUpdateUIEvent bleUnlockUpdateUIEvent = new BleUnlockUpdateUIEvent();
        bleUnlockUpdateUIEvent.setCode(4);
        EventBus.getDefault().post(bleUnlockUpdateUIEvent);
        Observable.timer(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mActivity.<Long>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        Logger.i("timer", " onSubscribe notification " + d.isDisposed());
                    }

                    @Override
                    public void onNext(@NonNull Long aLong) {
                        Logger.i("timer", " onNext notification " + aLong);
                        setNotification(connection);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Logger.i("timer", " onError notification " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        Logger.i("timer", " onComplete notification ");
                    }
                });

    }

    private void setNotification(final RxBleConnection connection) {
        // Fixed characteristic UUID for the lock's replies; actBleWrite writes commands to a
        // different characteristic.
        UUID mUUID = UUID.fromString("0000ffe4-0000-1000-8000-00805f9b34fb");
        Logger.i("setNotification", " uuid " + mUUID.toString());
        mNotificationSubscription = connection.setupNotification(mUUID, NotificationSetupMode.DEFAULT)
                .doOnNext(new Consumer<Observable<byte[]>>() {
                    @Override
                    public void accept(Observable<byte[]> observable) {
                        Logger.i("setNotification1", "doOnNext");
                        // doOnNext runs when notification setup emits its inner Observable, so the
                        // unlock command is written only after notifications are active, 200 ms
                        // later, and the reply cannot arrive before the subscription exists.
                        Observable.timer(200, TimeUnit.MILLISECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .compose(mActivity.<Long>bindUntilEvent(ActivityEvent.DESTROY))
                                .subscribe(new Observer<Long>() {
                                    @Override
                                    public void onSubscribe(@NonNull Disposable d) {
                                        Logger.i("timer", " onSubscribe " + d.isDisposed());
                                    }

                                    @Override
                                    public void onNext(@NonNull Long aLong) {
                                        Logger.i("timer", " onNext " + aLong);
                                        BleUnlockUpdateUIEvent bleUnlockUpdateUIEvent = new BleUnlockUpdateUIEvent();
                                        bleUnlockUpdateUIEvent.setCode(5);
                                        EventBus.getDefault().post(bleUnlockUpdateUIEvent);
                                        // UI code 5 marks the write of the unlock command.
                                        makeUnlockCommandData(connection);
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
                        // Returning the inner Observable lets flatMap flatten it into the stream
                        // of individual notification byte arrays.
                        return observable;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<byte[]>() {
                    @Override
                    public void accept(byte[] bytes) {
                        Logger.i("actionScanBle", "  setNotification " + bytes.length + " && " + new String(bytes));
                        // Replies are 20-byte frames; a shorter packet is treated as a fragment.
                        // The first fragment is held in defectBytes, and a 20-byte packet arriving
                        // meanwhile is handled on its own, leaving the fragment in place.
                        if (bytes.length != 20) {
                            if (defectBytes == null) {
                                defectBytes = bytes;
                                return;
                            }
                            // Two fragments are joined only if they add up to 20, for example 12 +
                            // 8. A frame split three ways, such as 8 + 6 + 6, gives 14 on the
                            // second piece and is rejected.
                            if (defectBytes.length + bytes.length == 20) {
                                byte[] fullBytes = new byte[20];
                                for (int j = 0; j < defectBytes.length; j++) {
                                    fullBytes[j] = defectBytes[j];
                                }
                                for (int i = 0; i < bytes.length; i++) {
                                    fullBytes[defectBytes.length + i] = bytes[i];
                                }
                                // The buffer is cleared before dispatch so the next packet starts
                                // a new frame.
                                defectBytes = null;
                                onNotificationReceived(fullBytes, connection);
                            } else {
                                // On a size mismatch both pieces are dropped and state 3 reports a
                                // bad response; the connection stays open.
                                defectBytes = null;
                                UnlockStateEvent unlockStateEvent = new UnlockStateEvent();
                                unlockStateEvent.setStateCode(3);
                                unlockStateEvent.setStateMsg("蓝牙响应数据错误!");
                                EventBus.getDefault().post(unlockStateEvent);
                            }
                        } else {
                            onNotificationReceived(bytes, connection);
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Logger.i("actionScanBle", "  setNotification  throwabl " + throwable.getMessage() + " UU " + throwable.toString());
                        // A notification error posts state 6; it does not dispose the other
                        // subscriptions or the timeout.
                        UnlockStateEvent unlockStateEvent = new UnlockStateEvent();
                        unlockStateEvent.setStateCode(6);
                        unlockStateEvent.setStateMsg("蓝牙连接设备错误!");
                        EventBus.getDefault().post(unlockStateEvent);
                    }
                });
    }

    /**
     * Builds an 11-byte payload: byte 0 is 0x00, bytes 1 to 6 are the first six converted password
     * bytes, and bytes 7 to 10 the four user-id bytes. The payload is wrapped by
     * encodeBleWriteData and written.
     */
    private void makeUnlockCommandData(RxBleConnection connection) {
        //制作开锁命令数据
        byte[] bleDatas = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        //蓝牙密码
        String bluetoothPassword = mBleUnlockResponse.getBluePassword();
        // getBytes uses the platform default charset. The conversion must yield at least six
        // bytes, because indices 0 to 5 are read; further bytes are not used.
        byte[] bluepas = bluetoothPassword.getBytes();
        String blepasswordHex = DecimalConversionUtils.bytesToHexString(bluepas);
        //转换16进制
        byte[] disbytes = DecimalConversionUtils.hexStringToByteArray(blepasswordHex);
        // qID is only used in the log line below.
        String qID = mBleUnlockResponse.getUserId() + "";
        // qrIDHexByteS must hold at least four bytes, because indices 0 to 3 fill payload
        // positions 7 to 10.
        String qrS = HexadecimalConversion.bytes2HexString(HexadecimalConversion.intToByteArray(mBleUnlockResponse.getUserId()), 4);
        byte[] qrIDHexByteS = HexadecimalConversion.HexString2Bytes(qrS);
        Logger.i("actionScanBle", "  bleTestResponseUnlockFirst  qrIDHexByteS " + Arrays.toString(qrIDHexByteS) + " lenth " + qrIDHexByteS.length + " qrS " + qrS + " qID " + qID);
        // Tracing the loop: i=0 gives the 0x00 marker, i=1..6 copies disbytes[0..5], and i=7..10
        // copies qrIDHexByteS[0..3].
        for (int i = 0; i < bleDatas.length; i++) {
            if (i == 0) {
                bleDatas[i] = 0x00;
            } else if (i < 7) {
                bleDatas[i] = disbytes[i - 1];
            } else {
                bleDatas[i] = qrIDHexByteS[i - 7];
            }
        }
        byte[] writeData = BleDataUtils.encodeBleWriteData((byte) 0x01, (byte) 0x02, bleDatas);
        actBleWrite(connection, writeData);
    }

    private void actBleWrite(RxBleConnection connection, byte[] writeData) {
        UUID mUUID = UUID.fromString("0000ffe9-0000-1000-8000-00805f9b34fb");
        Logger.i("actBleWrite", " uuid " + mUUID.toString());
        // Each write replaces mWriteSubscription, so clearWriteSubscription only reaches the
        // latest write. The lock's answer arrives through the notification subscription, not
        // through this result.
        mWriteSubscription = connection.writeCharacteristic(mUUID, writeData)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<byte[]>() {
                    @Override
                    public void accept(byte[] bytes) {
                        onWriteSuccess(bytes);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        onWriteFailure(throwable);
                    }
                });
    }

    private void clearWriteSubscription() {
        Logger.i("actionScanBle", "  clearWriteSubscription ");
        // Disposes but keeps the reference; the teardown sequences and destroy rely on this being
        // safe to call repeatedly.
        if (mWriteSubscription != null) {
            mWriteSubscription.dispose();
            Logger.i("actionScanBle", "  clearWriteSubscription1 ");
        }
    }

    private void onWriteSuccess(byte[] bytes) {
    }

    private void onWriteFailure(Throwable throwable) {
    }

    private void clearNotificationSubscription() {
        Logger.i("actionScanBle", "  clearNotificationSubscription ");
        // Stops delivery of lock replies; defectBytes is not touched here.
        if (mNotificationSubscription != null) {
            mNotificationSubscription.dispose();
            Logger.i("actionScanBle", "  clearNotificationSubscription1 ");
        }
    }


    private void onNotificationReceived(byte[] bytes, RxBleConnection connection) {
        // A null result means the frame was not accepted by the decoder and is ignored. A decoded
        // frame must hold at least two bytes for the command check.
        byte[] databyte = BleDataUtils.decodeBleWriteData(bytes, mActivity);
        if (databyte != null) {
            // 解码后的数据按命令字分发
            switch (databyte[1]) {
                // Only command byte 0xC2, the unlock reply, is handled; any other command is
                // ignored silently.
                case (byte) 0xc2:
                    //开锁回复数据
                    bleUnlockResponse(databyte, connection);
                    break;
                default:
                    break;
            }
        }
    }


    private void bleUnlockResponse(byte[] databyte, RxBleConnection connection) {
        Logger.i("actionScanBle", "  bleUnlockResponse ");
        // The third decoded byte is the status. 0x00 means success, 0x01 means retry with the
        // cookie, and 0x02 means the cookie failed. Any other value is ignored, and the timeout
        // later posts state 7.
        if (databyte[2] == (byte) 0x00) {
            //第三个字节为00-->开锁成功
            if (mCountUnlockTimeDisposable != null) {
                mCountUnlockTimeDisposable.dispose();
                mCountUnlockTimeDisposable = null;
            }
            // After success the connection stays open; closing it is left to later state-code
            // events. UnlockSuccessEvent is posted in addition to state 1.
            BleUnlockUpdateUIEvent bleUnlockUpdateUIEvent = new BleUnlockUpdateUIEvent();
            bleUnlockUpdateUIEvent.setCode(6);
            EventBus.getDefault().post(bleUnlockUpdateUIEvent);
            UnlockStateEvent unlockStateEvent = new UnlockStateEvent();
            unlockStateEvent.setStateCode(1);
            unlockStateEvent.setStateMsg("蓝牙开锁成功!");
            EventBus.getDefault().post(unlockStateEvent);
            Logger.i("mIv_main_scan_code_unlock", "**bleUnlockResponse*****************");
            EventBus.getDefault().post(new UnlockSuccessEvent());
        } else if (databyte[2] == (byte) 0x01) {
            //第三个字节为01-->开锁失败,cookie开锁。需要制作cookie发送密码
            Observable.timer(200, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(mActivity.<Long>bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new Observer<Long>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                            Logger.i("timer", " onSubscribe " + d.isDisposed());
                        }

                        @Override
                        public void onNext(@NonNull Long aLong) {
                            Logger.i("timer", " onNext " + aLong);
                            // The cookie command is written 200 ms later on the same connection,
                            // and the unlock timeout keeps running, so the retry must finish
                            // within the time left.
                            makeCookieCommandData(connection);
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

        } else if (databyte[2] == (byte) 0x02) {
            //第三个字节为02-->cookie开锁错误,通知服务器产生告警
            if (mCountUnlockTimeDisposable != null) {
                // The timeout is stopped so state 7 does not follow the state-2 failure report.
                mCountUnlockTimeDisposable.dispose();
                mCountUnlockTimeDisposable = null;
            }
            UnlockStateEvent unlockStateEvent = new UnlockStateEvent();
            unlockStateEvent.setStateCode(2);
            unlockStateEvent.setStateMsg("蓝牙cookie开锁失败,开始通知后台生成报警,设备需重新上电...");
            EventBus.getDefault().post(unlockStateEvent);
            // The alert is sent once; its outcome does not change any state of this controller.
            notifyServerCookieUnlockErrorRequest();
        }
    }

    private void makeCookieCommandData(RxBleConnection connection) {
        //制作cookie开锁命令数据
        byte[] bleDatas = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        //用户的cookie
        String data = mBleUnlockResponse.getCookieNum();
        // Same layout as the unlock command, but bytes 1 to 6 come from the cookie number string,
        // which must convert to at least six bytes.
        byte[] cookieByte = data.getBytes();
        String blepasswordHex = DecimalConversionUtils.bytesToHexString(cookieByte);
        //转换16进制
        byte[] disbytes = DecimalConversionUtils.hexStringToByteArray(blepasswordHex);
        String qID = mBleUnlockResponse.getUserId() + "";
        String qrS = HexadecimalConversion.bytes2HexString(HexadecimalConversion.intToByteArray(mBleUnlockResponse.getUserId()), 4);
        byte[] qrIDHexByteS = HexadecimalConversion.HexString2Bytes(qrS);
        Logger.i("actionScanBle", "  bleUnlockResponse  qrIDHexByteS " + Arrays.toString(qrIDHexByteS) + " lenth " + qrIDHexByteS.length + " qrS " + qrS + " qID " + qID);
        for (int i = 0; i < bleDatas.length; i++) {
            if (i == 0) {
                // The 0x01 marker is what separates this cookie command from the unlock command,
                // since both use the same encodeBleWriteData arguments.
                bleDatas[i] = 0x01;
            } else if (i < 7) {
                bleDatas[i] = disbytes[i - 1];
            } else {
                bleDatas[i] = qrIDHexByteS[i - 7];
            }
        }
        byte[] writeData = BleDataUtils.encodeBleWriteData((byte) 0x01, (byte) 0x02, bleDatas);
        actBleWrite(connection, writeData);
    }


    private void notifyServerCookieUnlockErrorRequest() {
        AdministerUser user = Treasure.get(mActivity, AdministerUser.class);
        // Without a stored user or JWT, nothing is sent and the app navigates to the login route
        // instead.
        if (user != null && !TextUtils.isEmpty(user.getJwt())) {
            NotifyServerCookieUnlockErrorRequest notifyServerCookieUnlockErrorRequest = new NotifyServerCookieUnlockErrorRequest();
            notifyServerCookieUnlockErrorRequest.setDeviceNum(deviceNum);
            // Alert type 6 together with deviceNum and a fixed text form the JSON body.
            notifyServerCookieUnlockErrorRequest.setAlertType(6);
            notifyServerCookieUnlockErrorRequest.setContent("蓝牙cookie开锁错误!");
            // Posts to the user's stored context address plus the alert path, with the JWT in the
            // Authorization header. retryCount(0) disables OkGo's own retries, and the adapter
            // returns a cold Observable that sends only when subscribed.
            Observable<Response<String>> notifyServerCookieUnlockErrorObservable = OkGo.<String>post(user.getContextAddress() + "/api/lockBlueAlert.do?systemFlag=android_manage")
                    .retryCount(0)
                    .headers("Authorization", user.getJwt())
                    .upJson(JsonSerializer.DEFAULT.serializeToJsonObject(notifyServerCookieUnlockErrorRequest))
                    .converter(new StringConvert())     //解析String
                    .adapt(new ObservableResponse<String>());//将返回值包装成Observable<Response<T>>类型
            // The request runs on the io scheduler and results come back on the main thread. It is
            // bound to activity destroy like the timers.
            notifyServerCookieUnlockErrorObservable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                        }
                    })
                    .compose(mActivity.<Response<String>>bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new Observer<Response<String>>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {

                        }

                        @Override
                        public void onNext(@NonNull Response<String> stringResponse) {
                            handleResponse(new CustomJsonCallback<LzyResponse<Void>, LzyResponse<Void>>(stringResponse.body()) {
                                @Override
                                protected void displaySucessResult(LzyResponse<Void> lzyResponse) {

                                }

                                @Override
                                protected void displayFailResult(LzyResponse<Void> lzyResponse) {

                                }
                            });
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            // Any error from the request shows a short toast; no retry or state
                            // event follows.
                            ToastMaster.shortToast("网络异常!", mActivity);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            // Opens the login screen through the ARouter path.
            ARouter.getInstance()// 跳转到登陆界面
                    .build("/main/LoginOrRegisterActivity")
                    .navigation();
        }

    }

    private void handleResponse(CustomJsonCallback<LzyResponse<Void>, LzyResponse<Void>> voidCustomJsonCallback) {
    }
}
