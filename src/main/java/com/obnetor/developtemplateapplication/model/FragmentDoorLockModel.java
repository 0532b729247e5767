/*
 * Drives the door-lock home screen: it wires the header buttons, shows the lock's battery, signal,
 * connection and door state, and shows the newest open-lock record of the day. initData registers
 * this object with EventBus and destroy unregisters it. Between those calls, incoming events
 * trigger two requests: a GET for lock status, whose result goes to disPlayLockInfo or
 * resetdoorState, and a POST for today's records, handled by handleOpenLockRecordResponse.
 * mDisposable holds the pending status request, so each refresh disposes it before sending a new
 * one. Push messages are also checked for logins of the same account on another device, using
 * mUuid, mLoginDate and mLastExceptionLoginTime.
 */
package com.obnetor.developtemplateapplication.model;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import cn.jpush.android.api.JPushInterface;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.TextUtils;
import com.baoyz.treasure.Treasure;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.rxbinding2.view.RxView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.convert.StringConvert;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okrx2.adapter.ObservableResponse;
import com.obnetor.common.base.BaseViewModule;
import com.obnetor.common.callback.CustomJsonCallback;
import com.obnetor.common.event.LoginStateErroEvent;
import com.obnetor.common.event.RequestUnlockEvent;
import com.obnetor.common.response.AlertResponse;
import com.obnetor.common.response.LzyResponse;
import com.obnetor.common.tools.json.JsonSerializer;
import com.obnetor.common.utils.DeviceUuidFactory;
import com.obnetor.common.utils.Logger;
import com.obnetor.common.utils.SystemUtil;
import com.obnetor.common.utils.TimeUtil;
import com.obnetor.developtemplateapplication.R;
import com.obnetor.developtemplateapplication.activity.ScanUnlockResultActivity1;
import com.obnetor.developtemplateapplication.activity.UnlockRecordActivity;
import com.obnetor.developtemplateapplication.bean.AdministerUser;
import com.obnetor.developtemplateapplication.bean.OkHttpModel;
import com.obnetor.developtemplateapplication.databinding.FragmentDoorLockLayoutBinding;
import com.obnetor.developtemplateapplication.event.ChangeLockEvent;
import com.obnetor.developtemplateapplication.event.IsLoginEvent;
import com.obnetor.developtemplateapplication.event.MenuClickEvent;
import com.obnetor.developtemplateapplication.event.NewApplyEvent;
import com.obnetor.developtemplateapplication.event.NotifictationEvent;
import com.obnetor.developtemplateapplication.event.RingClickEvent;
import com.obnetor.developtemplateapplication.event.ServerUnbindEvent;
import com.obnetor.developtemplateapplication.event.TapFragmentRefreshEvent;
import com.obnetor.developtemplateapplication.event.UnbindAdministerEvent;
import com.obnetor.developtemplateapplication.event.UnlockSuccessEvent;
import com.obnetor.developtemplateapplication.request.OpenLockRecordRequest;
import com.obnetor.developtemplateapplication.response.AllDeviceResponse;
import com.obnetor.developtemplateapplication.view.toast.ToastMaster;
import com.tapadoo.alerter.Alerter;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.trello.rxlifecycle2.android.ActivityEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/main/FragmentDoorLockModel")
public class FragmentDoorLockModel<T extends FragmentDoorLockLayoutBinding> extends BaseViewModule<T> {
    /**
     * Set only in the status request's onSubscribe. The record request is never stored here, so
     * the dispose calls before checkLockState cancel only an unfinished status request.
     */
    private Disposable mDisposable;

    /**
     * One-shot flag set by onUnbindAdministerEvent; the next page-0 refresh skips its record
     * request and clears it.
     */
    private boolean isAutoSwitchTab;

    /**
     * Device number from the last lock info shown; remote authorize does nothing while it is empty
     * or null.
     */
    private String mDeviceNum;


    /**
     * This device's id, compared with the id carried in a SingleLogin push to tell this device's
     * own login from another one.
     */
    private String mUuid;

    /**
     * Time the sticky IsLoginEvent arrived; stays null until that event is delivered.
     */
    private Date mLoginDate;

    /**
     * Time of the last SingleLogin push handled after mLoginDate was set; -1 means none yet.
     */
    private long mLastExceptionLoginTime = -1;

    @Override
    protected void initData() {
        // EventBus throws when the same subscriber registers twice, so the check guards against
        // initData running again. Registering also delivers any pending sticky ChangeLockEvent and
        // IsLoginEvent at once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Header shows today's month and day followed by the weekday text from TimeUtil.
        mViewDataBinding.tvDoorLockCurrentDate.setText(TimeUtil.format(new Date(), "MM月dd日") + " " + TimeUtil.dayForWeekInChinese(new Date()));
        initMessageReadState();

        // Must be set before any SingleLogin push arrives, because onRequestUnlockEvent calls
        // mUuid.equals.
        mUuid = new DeviceUuidFactory(mRxAppCompatActivity).getDeviceUuid().toString();
    }

    /**
     * Shows the red dot on the message bell while the stored user has unread messages;
     * onRingClickEvent hides it again.
     */
    private void initMessageReadState() {
        AdministerUser administerUser = Treasure.get(mRxAppCompatActivity, AdministerUser.class);

        if (!administerUser.getMessageRead()) {
            mViewDataBinding.ivMainMessageRing.showCirclePointBadge();
        }
    }


    /**
     * Each button stream ignores taps within one second of the last accepted tap and stops when
     * the activity is destroyed.
     */
    @Override
    protected void initEvent() {
        RxView.clicks(mViewDataBinding.ivMainMessageRing).throttleFirst(1, TimeUnit.SECONDS).compose(mRxAppCompatActivity.<Object>bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                ARouter.getInstance().build("/main/MessageActivity").navigation();
                // This class also receives the event, and onRingClickEvent then marks messages
                // read and hides the badge.
                EventBus.getDefault().post(new RingClickEvent());
            }
        });

        RxView.clicks(mViewDataBinding.ivDoorLockMenu).throttleFirst(1, TimeUnit.SECONDS).compose(mRxAppCompatActivity.<Object>bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                EventBus.getDefault().post(new MenuClickEvent());
            }
        });

        // Record screen opens with a bottom-to-top slide in and no exit animation.
        RxView.clicks(mViewDataBinding.ivDoorLockOpenRecord).throttleFirst(1, TimeUnit.SECONDS).compose(mRxAppCompatActivity.<Object>bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                mRxAppCompatActivity.startActivity(new Intent(mRxAppCompatActivity, UnlockRecordActivity.class));
                mRxAppCompatActivity.overridePendingTransition(R.anim.from_bottom_to_top, 0);
            }
        });


        // ensureEach turns each accepted tap into one Permission result for the camera, asking the
        // user first when needed.
        RxPermissions rxPermission = new RxPermissions(mRxAppCompatActivity);
        RxView.clicks(mViewDataBinding.ivDoorLockScanCode).throttleFirst(1, TimeUnit.SECONDS).compose(rxPermission.ensureEach(Manifest.permission.CAMERA)).compose(mRxAppCompatActivity.<Permission>bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission o) throws Exception {

                // A refusal shows a dialog whose confirm button opens this app's system settings
                // page so the user can grant the camera permission.
                if (!o.granted) {
                    new SweetAlertDialog(mRxAppCompatActivity)
                            .setTitleText("友情提示")
                            .setContentText("智能锁缺少相机权限.请点击设置-权限打开所需权限.")
                            .setCancelText("退出")
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();

                                }
                            })
                            .setConfirmText("设置")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                    SystemUtil.getDefault().getAppDetailSettingIntent(mRxAppCompatActivity);
                                }
                            })
                            .show();
                } else {
                    // The unlock flag tells the capture screen that the scan is meant to open the
                    // lock.
                    ARouter.getInstance().build("/main/CaptureActivity").withBoolean("unlock", true).navigation();
                }
            }
        });


        // Remote authorization first asks for confirmation with a warning about granting remote
        // unlock to others.
        RxView.clicks(mViewDataBinding.ivDoorLockRemoteAuthorize).throttleFirst(1, TimeUnit.SECONDS).compose(mRxAppCompatActivity.<Object>bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(mRxAppCompatActivity)
                        .setTitleText("提示")
                        .setContentText("除非本人在场或者对方是可信任的访客,否则授权给对方远程开锁将有安全风险,您确定要使用远程开锁么？")
                        .setCancelText("取消")
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        })
                        .setConfirmText("确定")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                // Confirming has no effect until disPlayLockInfo has set
                                // mDeviceNum to a non-empty value.
                                if (!TextUtils.isEmpty(mDeviceNum)) {
                                    Intent intent = new Intent(mRxAppCompatActivity, ScanUnlockResultActivity1.class);
                                    intent.putExtra("authorize", true);
                                    intent.putExtra("deviceNum", mDeviceNum);
                                    mRxAppCompatActivity.startActivity(intent);
                                }
                            }
                        });
                sweetAlertDialog.show();
            }
        });

    }

    /**
     * Sticky, so a ChangeLockEvent posted before registration is delivered on register. Data
     * cached in the event is shown directly, and whatever part is missing is requested from the
     * server.
     */
    @Subscribe(sticky = true)
    public void onChangeLockEvent(ChangeLockEvent event) {
        Logger.i("onSplashBufferEvent", " ChangeLockEvent ");
        // No cached record body, so today's records are requested: start and end are both today's
        // date.
        if (TextUtils.isEmpty(event.getOpenLockRecord())) {
            sendOpenLockRecordRequest(TimeUtil.format(new Date(), "yyyy-MM-dd"), null);
            Logger.i("onSplashBufferEvent", " ChangeLockEvent1 ");
        } else {
            handleOpenLockRecordResponse(event.getOpenLockRecord());
            Logger.i("onSplashBufferEvent", " ChangeLockEvent2 ");
        }

        if (event.getAllDeviceResponse() == null) {
            // A pending status request is disposed first so an older reply cannot arrive after the
            // new one.
            if (!(mDisposable == null || mDisposable.isDisposed())) {
                mDisposable.dispose();
                mDisposable = null;
            }
            checkLockState();
            Logger.i("onSplashBufferEvent", " ChangeLockEvent3 ");
        } else {
            disPlayLockInfo(event.getAllDeviceResponse());
            Logger.i("onSplashBufferEvent", " ChangeLockEvent4 ");
        }
    }


    /**
     * Refreshes only when page 0 is selected; other pages are ignored.
     */
    @Subscribe
    public void onTapFragmentRefreshEvent(TapFragmentRefreshEvent event) {
        Logger.i("onTapFragmentRefreshEvent", " getPage " + event.getPage());
        if (event.getPage() == 0) {
            // After an unbind the flag suppresses exactly one record request; the lock status is
            // still refreshed below.
            if (!isAutoSwitchTab) {
                sendOpenLockRecordRequest(TimeUtil.format(new Date(), "yyyy-MM-dd"), null);
            } else {
                isAutoSwitchTab = false;
            }

            if (!(mDisposable == null || mDisposable.isDisposed())) {
                mDisposable.dispose();
                mDisposable = null;
            }
            checkLockState();

        }
    }


    /**
     * Only raises the flag; the next page-0 refresh consumes it.
     */
    @Subscribe
    public void onUnbindAdministerEvent(UnbindAdministerEvent event) {
        isAutoSwitchTab = true;
    }

    /**
     * A successful unlock refreshes both the lock status and today's records, status first.
     */
    @Subscribe
    public void onUnlockSuccessEvent(UnlockSuccessEvent event) {
        if (!(mDisposable == null || mDisposable.isDisposed())) {
            mDisposable.dispose();
            mDisposable = null;
        }
        Logger.i("mIv_main_scan_code_unlock", "**********onUnlockSuccessEvent1*****************");
        checkLockState();

        sendOpenLockRecordRequest(TimeUtil.format(new Date(), "yyyy-MM-dd"), null);
    }

    /**
     * Handles push notifications whose extras JSON parses to an AlertResponse. SingleLogin pushes
     * decide whether to post LoginStateErroEvent or clear the notification; every other action
     * marks messages unread and refreshes the screen.
     */
    @Subscribe
    public void onRequestUnlockEvent(RequestUnlockEvent event) {
        if (!TextUtils.isEmpty(event.getExtras())) {
            AlertResponse alertResponse = JsonSerializer.DEFAULT.deserialize(event.getExtras(), AlertResponse.class);
            if (alertResponse != null) {
                AdministerUser administerUser = Treasure.get(mRxAppCompatActivity, AdministerUser.class);
                if ("SingleLogin".equals(alertResponse.getAction())) {
                    String uuid = alertResponse.getUuid();
                    Logger.i("onLoginStateErroEvent", " onRequestUnlockEvent  uuid " + uuid + " mUuid " + mUuid);
                    String message = event.getMessage();
                    String phone = "";
                    String date = "";
                    try {
                        // The message is read by fixed positions: the first 11 characters as the
                        // phone number and characters 14 to 32 as a 19-character time in
                        // yyyy-MM-dd HH:mm:ss. If either substring throws, the exception is only
                        // printed and the variables not yet set stay empty.
                        phone = message.substring(0, 11);
                        date = message.substring(14, 33);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Logger.i("onLoginStateErroEvent", " *phone* " + phone + " *date* " + date);

                    // A push about another phone number is dismissed without any other action.
                    if (!phone.equals(administerUser.getMobile())) {
                        JPushInterface.clearNotificationById(mRxAppCompatActivity, event.getNotifactionId());
                    } else {
                        // Same phone with this device's own uuid is this device's login, so the
                        // notification is just cleared.
                        if (!mUuid.equals(uuid)) {
                            long mExceptionLoginTime = TimeUtil.parse(date, "yyyy-MM-dd HH:mm:ss").getTime();

                            // Without a recorded login time, only a push stamped no more than 3000
                            // ms before now counts. Example: now minus push time of 2000 ms posts
                            // the event; 5000 ms clears the notification.
                            if (mLoginDate == null) {
                                long currentTime = new Date().getTime();
                                if (currentTime - mExceptionLoginTime <= 3 * 1000) {
                                    LoginStateErroEvent loginStateErroEvent = new LoginStateErroEvent();
                                    EventBus.getDefault().post(loginStateErroEvent);
                                } else {
                                    JPushInterface.clearNotificationById(mRxAppCompatActivity, event.getNotifactionId());
                                }
                            } else {
                                long mLoginTime = mLoginDate.getTime();

                                // A login stamped at or before our own login is older than this
                                // session and is cleared.
                                if (mExceptionLoginTime > mLoginTime) {
                                    // The first later login always posts the error event.
                                    if (mLastExceptionLoginTime == -1) {
                                        LoginStateErroEvent loginStateErroEvent = new LoginStateErroEvent();
                                        EventBus.getDefault().post(loginStateErroEvent);
                                    } else {
                                        // Later pushes post again only if more than 3000 ms after
                                        // the previous one. Example: previous at 10000 ms, this at
                                        // 12000 ms gives 2000, so the push is treated as a repeat
                                        // and cleared.
                                        if (mExceptionLoginTime - mLastExceptionLoginTime > 3 * 1000) {
                                            LoginStateErroEvent loginStateErroEvent = new LoginStateErroEvent();
                                            EventBus.getDefault().post(loginStateErroEvent);
                                        } else {
                                            JPushInterface.clearNotificationById(mRxAppCompatActivity, event.getNotifactionId());
                                        }
                                    }
                                } else {
                                    JPushInterface.clearNotificationById(mRxAppCompatActivity, event.getNotifactionId());
                                }

                                // Updated for every push reaching this branch, including cleared
                                // ones, so each repeat is measured against the latest push, not
                                // the first.
                                mLastExceptionLoginTime = mExceptionLoginTime;
                            }
                        } else {
                            JPushInterface.clearNotificationById(mRxAppCompatActivity, event.getNotifactionId());
                        }
                    }
                } else {
                    // Any non-SingleLogin action marks messages unread, shows the badge and
                    // reloads lock status and today's records.
                    administerUser.setMessageRead(false);
                    mViewDataBinding.ivMainMessageRing.showCirclePointBadge();

                    if (!(mDisposable == null || mDisposable.isDisposed())) {
                        mDisposable.dispose();
                        mDisposable = null;
                    }
                    checkLockState();
                    sendOpenLockRecordRequest(TimeUtil.format(new Date(), "yyyy-MM-dd"), null);

                    if ("applyLock".equals(alertResponse.getAction())) {
                        Integer notification = administerUser.getNotification();
                        // Increments the stored notification count by one before telling listeners
                        // about the new count and the new apply request.
                        administerUser.setNotification(++notification);

                        EventBus.getDefault().post(new NotifictationEvent());
                        EventBus.getDefault().post(new NewApplyEvent());
                    }
                }
            }
        }
    }


    /**
     * Clears the unread flag and badge; posted by this class's own bell click handler.
     */
    @Subscribe
    public void onRingClickEvent(RingClickEvent event) {
        AdministerUser administerUser = Treasure.get(mRxAppCompatActivity, AdministerUser.class);
        administerUser.setMessageRead(true);
        mViewDataBinding.ivMainMessageRing.hiddenBadge();
    }

    /**
     * Sticky, so a login posted before this object registered still sets mLoginDate when it
     * registers.
     */
    @Subscribe(sticky = true)
    public void onIsLoginEvent(IsLoginEvent event) {
        mLoginDate = new Date();
        Logger.i("onIsLoginEvent", " LoginTime " + mLoginDate.toString());
    }

    /**
     * Requests open-lock records for a date range; with no end date the range is the single start
     * day. Example: start today, end null gives start and end both today. Nothing is sent unless
     * the stored user has both a JWT and a device id.
     */
    private void sendOpenLockRecordRequest(String startDate, String endDate) {
        OpenLockRecordRequest request = new OpenLockRecordRequest();
        request.setRecordTimeStart(startDate);
        if (!TextUtils.isEmpty(endDate)) {
            request.setRecordTimeEnd(endDate);
        } else {
            request.setRecordTimeEnd(startDate);
        }

        AdministerUser administerUser = Treasure.get(mRxAppCompatActivity, AdministerUser.class);

        PostRequest<String> stringPostRequest = OkGo.<String>post(administerUser.getContextAddress() + "/api/lockInfo/findOpenRecord.do?systemFlag=android_manage");
        // The JWT goes into the Authorization header and the device id into the JSON body; either
        // one empty means no request.
        if (administerUser != null && !TextUtils.isEmpty(administerUser.getJwt())) {
            stringPostRequest = stringPostRequest.headers("Authorization", administerUser.getJwt());
            if (!TextUtils.isEmpty(administerUser.getDeviceId())) {
                request.setDeviceId(administerUser.getDeviceId());
                stringPostRequest.upJson(JsonSerializer.DEFAULT.serializeToJsonObject(request))
                        .converter(new StringConvert())
                        .adapt(new ObservableResponse<String>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(mRxAppCompatActivity.<Response<String>>bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new Observer<Response<String>>() {
                            // The subscription is not stored, so only the activity's DESTROY event
                            // ends it.
                            @Override
                            public void onSubscribe(@NonNull Disposable d) {

                            }

                            @Override
                            public void onNext(@NonNull Response<String> response) {
                                handleOpenLockRecordResponse(response.body());
                            }

                            // A network failure only shows a toast and leaves the last displayed
                            // record unchanged.
                            @Override
                            public void onError(@NonNull Throwable e) {
                                ToastMaster.shortToast("网络异常!", mRxAppCompatActivity);
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        }
    }


    /**
     * Used both for a network reply and for a body cached in ChangeLockEvent. It groups records by
     * day, newest day first, with a header entry of type 1 before each day's records. Only the
     * first real record (index 1) is shown. Any JSON error shows the no-record state.
     */
    private void handleOpenLockRecordResponse(String body) {
        List<OkHttpModel> allOpenLockList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(body);
            // getInt and getString throw JSONException when code or msg is missing, which ends in
            // the catch block's no-record state.
            int code = jsonObject.getInt("code");
            String msg = jsonObject.getString("msg");

            // Only code 0 is treated as success; every other code goes to the error branch below.
            if (code == 0) {
                // data is read only on success, so a failure without data still shows its msg.
                JSONObject data = jsonObject.getJSONObject("data");
                // newest day first
                TreeMap<String, List<OkHttpModel>> stringListMap = new TreeMap<>(new Comparator<String>() {
                    // Keys are compared as whole days since the epoch, and the order is reversed
                    // so later days come first. Example: a key on day 101 against one on day 100
                    // gives 100 - 101 = -1, so day 101 sorts first. Two keys that fall on the same
                    // day compare equal, so the second put replaces the first.
                    @Override
                    public int compare(String s, String t1) {
                        Date sDate = TimeUtil.parse(s, "yyyy年MM月dd日");
                        Date t1Date = TimeUtil.parse(t1, "yyyy年MM月dd日");
                        int sDays = (int) (sDate.getTime() / 1000 / 60 / 60 / 24);
                        int t1Days = (int) (t1Date.getTime() / 1000 / 60 / 60 / 24);
                        return t1Days - sDays;
                    }
                });

                // Each key of the data object is a day label mapped to an array of that day's
                // records.
                Iterator<String> sIterator = data.keys();
                while (sIterator.hasNext()) {
                    String next = sIterator.next();
                    JSONArray jsonArray = data.getJSONArray(next);


                    // The JSON array is round-tripped through its string form to deserialize it
                    // into OkHttpModel objects.
                    List<OkHttpModel> strings = JsonSerializer.DEFAULT.deserialize(jsonArray.toString(), new TypeToken<List<OkHttpModel>>() {
                    }.getType());
                    stringListMap.put(next, strings);

                }

                // Builds the flat list in map order: header for day A, A's records, header for day
                // B, and so on.
                for (String key : stringListMap.keySet()) {
                    // A day without records gets no header, so index 1 below is always a record.
                    if (stringListMap.get(key).isEmpty()) continue;
                    OkHttpModel okHttpModel = new OkHttpModel();
                    okHttpModel.type = 1;
                    okHttpModel.setDate(key);
                    allOpenLockList.add(okHttpModel);
                    allOpenLockList.addAll(stringListMap.get(key));
                }

                // An empty data object, or days without records, give an empty list, which shows
                // the "no record" text.
                if (allOpenLockList.size() == 0) {
                    mViewDataBinding.tvDoorLockNoUnlockRecord.setVisibility(View.VISIBLE);
                    mViewDataBinding.llUnlockOneRecord.setVisibility(View.GONE);
                } else {
                    mViewDataBinding.tvDoorLockNoUnlockRecord.setVisibility(View.GONE);
                    mViewDataBinding.llUnlockOneRecord.setVisibility(View.VISIBLE);
                    // The record shown is the newest day's first record, in the order the server
                    // returned it.
                    mViewDataBinding.tvDoorLockOneRecordName.setText(allOpenLockList.get(1).getUserName());
                    // Types 5 and 6 both show as Bluetooth unlock. Any other type clears the
                    // label.
                    switch (allOpenLockList.get(1).getAuthType()) {
                        case 1:
                            mViewDataBinding.tvDoorLockOneRecordType.setText("密码开锁");
                            break;
                        case 2:
                            mViewDataBinding.tvDoorLockOneRecordType.setText("指纹开锁");
                            break;
                        case 3:
                            mViewDataBinding.tvDoorLockOneRecordType.setText("临时密码开锁");
                            break;
                        case 4:
                            mViewDataBinding.tvDoorLockOneRecordType.setText("远程开锁");
                            break;
                        case 5:
                            mViewDataBinding.tvDoorLockOneRecordType.setText("蓝牙开锁");
                            break;
                        case 6:
                            mViewDataBinding.tvDoorLockOneRecordType.setText("蓝牙开锁");
                            break;
                        case 7:
                            mViewDataBinding.tvDoorLockOneRecordType.setText("门卡开锁");
                            break;
                        default:
                            mViewDataBinding.tvDoorLockOneRecordType.setText("");
                            break;
                    }
                    // opTime arrives as yyyy-MM-dd HH:mm:ss and is shown as the time of day only.
                    mViewDataBinding.tvDoorLockOneRecordTime.setText(TimeUtil.format(allOpenLockList.get(1).getOpTime(), "yyyy-MM-dd HH:mm:ss", "HH:mm:ss"));
                }
            } else {
                // Error codes show the server message if it has one, then handle special codes.
                if (!TextUtils.isEmpty(msg))
                    ToastMaster.shortToast(msg, mRxAppCompatActivity);

                // Code 111 asks listeners to unbind, 9999 and 9998 become a login error carrying
                // the code, and other codes only show the toast.
                if (code == 111) {//需要解绑
                    EventBus.getDefault().post(new ServerUnbindEvent());
                }

                if (code == 9999 || code == 9998) {
                    LoginStateErroEvent loginStateErroEvent = new LoginStateErroEvent();
                    loginStateErroEvent.setCode(code);
                    EventBus.getDefault().post(loginStateErroEvent);
                }

            }
        } catch (JSONException e) {
            // Malformed JSON, a missing field or a wrong type all end here and show the no-record
            // text.
            e.printStackTrace();
            mViewDataBinding.tvDoorLockNoUnlockRecord.setVisibility(View.VISIBLE);
            mViewDataBinding.llUnlockOneRecord.setVisibility(View.GONE);
        }
    }

    /**
     * Single entry point for a status refresh. Callers dispose mDisposable first so only the
     * newest request can update the screen.
     */
    private void checkLockState() {
        sendCheckLockInfoRequest();
    }


    /**
     * Fetches lock status with the JWT header and deviceId parameter. Nothing is sent if either is
     * empty, and then the display keeps its current state.
     */
    private void sendCheckLockInfoRequest() {
        AdministerUser administerUser = Treasure.get(mRxAppCompatActivity, AdministerUser.class);

        GetRequest<String> stringGetRequest = OkGo.<String>get(administerUser.getContextAddress() + "/api/lockInfo/getLockStatus.do");

        if (administerUser != null && !TextUtils.isEmpty(administerUser.getJwt()) && !TextUtils.isEmpty(administerUser.getDeviceId())) {
            stringGetRequest = stringGetRequest.headers("Authorization", administerUser.getJwt());
            stringGetRequest.params("deviceId", administerUser.getDeviceId());
            Logger.i("preferences", " jw " + administerUser.getJwt());
            // retryCount(0) turns off retries, so one failed attempt shows the reset state at
            // once.
            stringGetRequest.retryCount(0).converter(new StringConvert())
                    .adapt(new ObservableResponse<String>())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(mRxAppCompatActivity.<Response<String>>bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new Observer<Response<String>>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                            // Stored so the next refresh can cancel this request if it is still
                            // running.
                            mDisposable = d;

                        }

                        @Override
                        public void onNext(@NonNull Response<String> response) {
                            // The body goes to handleResponse with a callback whose success method
                            // receives the device data and whose failure method receives the code
                            // and message.
                            handleResponse(new CustomJsonCallback<LzyResponse<AllDeviceResponse>, LzyResponse<Void>>(response.body()) {
                                @Override
                                protected void displaySucessResult(LzyResponse<AllDeviceResponse> voidLzyResponse) {
                                    disPlayLockInfo(voidLzyResponse.data);
                                }

                                @Override
                                protected void displayFailResult(LzyResponse<Void> voidLzyResponse) {
                                    // The message toast, the 111 unbind event and the 9999/9998
                                    // login error follow the same rules as in the record handler.
                                    // The display is reset in between.
                                    if (!TextUtils.isEmpty(voidLzyResponse.msg))
                                        ToastMaster.shortToast(voidLzyResponse.msg, mRxAppCompatActivity);
                                    if (voidLzyResponse.code == 111) {//需要解绑
                                        EventBus.getDefault().post(new ServerUnbindEvent());
                                    }
                                    // Any failed reply falls back to the worst-case display.
                                    resetdoorState();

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
                            // Transport errors reset the display without a toast.
                            resetdoorState();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }


    /**
     * Shows every indicator in its worst state, all in red: low battery, no signal, disconnected
     * and door open.
     */
    private void resetdoorState() {
        mViewDataBinding.tvMainBattery.setText("低电量");
        mViewDataBinding.ivMainBattery.setImageResource(R.mipmap.battery10to28);
        mViewDataBinding.tvMainBattery.setTextColor(mRxAppCompatActivity.getResources().getColor(R.color.red));

        mViewDataBinding.tvMainLockSignerValue.setText("无信号");
        mViewDataBinding.ivMainLockSigner.setImageResource(R.mipmap.signal_none);
        mViewDataBinding.tvMainLockSignerValue.setTextColor(mRxAppCompatActivity.getResources().getColor(R.color.red));

        mViewDataBinding.tvMainLockNetConnectState.setText("未连接");
        mViewDataBinding.ivMainNetConnect.setImageResource(R.mipmap.disconnect);
        mViewDataBinding.tvMainLockNetConnectState.setTextColor(mRxAppCompatActivity.getResources().getColor(R.color.red));

        mViewDataBinding.tvMainLockOpenOrLock.setText("门已开");
        mViewDataBinding.ivMainLockState.setImageResource(R.mipmap.door_open);
        mViewDataBinding.tvMainLockOpenOrLock.setTextColor(mRxAppCompatActivity.getResources().getColor(R.color.red));
    }

    /**
     * Fills the status panel from one device reply and saves the device number for remote
     * authorization. Text colours are set back to white, which undoes the red from resetdoorState.
     */
    private void disPlayLockInfo(AllDeviceResponse allDeviceResponse) {
        mDeviceNum = allDeviceResponse.getDeviceNum();
        int battery = allDeviceResponse.getBattery();//电量
        int signalStrength = allDeviceResponse.getSignalStrength();//信号
        mViewDataBinding.tvMainBattery.setText(battery + "%");
        mViewDataBinding.tvMainBattery.setTextColor(mRxAppCompatActivity.getResources().getColor(R.color.white));

        // A connection status of 0 means disconnected; any other value shows connected.
        mViewDataBinding.tvMainLockNetConnectState.setText(allDeviceResponse.getConnStatus() == 0 ? "未连接" : "已连接");
        mViewDataBinding.ivMainNetConnect.setImageResource(allDeviceResponse.getConnStatus() == 0 ? R.mipmap.disconnect : R.mipmap.connection);
        mViewDataBinding.tvMainLockNetConnectState.setTextColor(mRxAppCompatActivity.getResources().getColor(R.color.white));

        // The door state row is shown only when gateState is present and non-zero.
        if (allDeviceResponse.getGateState() == null || allDeviceResponse.getGateState() == 0) {
            mViewDataBinding.rlDoorLockState.setVisibility(View.GONE);
        } else {
            mViewDataBinding.rlDoorLockState.setVisibility(View.VISIBLE);
        }

        // Lock status -1 is shown as a switch fault, 0 as closed and 1 as open.
        switch (allDeviceResponse.getLockStatus()) {
            case -1:
                mViewDataBinding.tvMainLockOpenOrLock.setText("开关异常");
                mViewDataBinding.ivMainLockState.setImageResource(R.mipmap.door_open);
                break;
            case 0:
                mViewDataBinding.tvMainLockOpenOrLock.setText("门已关");
                mViewDataBinding.ivMainLockState.setImageResource(R.mipmap.door_close);
                break;
            case 1:
                mViewDataBinding.tvMainLockOpenOrLock.setText("门已开");
                mViewDataBinding.ivMainLockState.setImageResource(R.mipmap.door_open);
                break;
            // Other values leave the previous text and icon in place; only the colour below
            // changes.
            default:
                break;
        }
        mViewDataBinding.tvMainLockOpenOrLock.setTextColor(mRxAppCompatActivity.getResources().getColor(R.color.white));

        // Battery icon bands: up to 15, 16 to 44, 45 to 69, 70 to 94, and 95 or more. Example: 30
        // falls in the second band and shows battery29to44.
        if (battery <= 15) {
            mViewDataBinding.ivMainBattery.setImageResource(R.mipmap.battery10to28);
        } else if (battery <= 44) {
            mViewDataBinding.ivMainBattery.setImageResource(R.mipmap.battery29to44);
        } else if (battery <= 69) {
            mViewDataBinding.ivMainBattery.setImageResource(R.mipmap.battery45to69);
        } else if (battery <= 94) {
            mViewDataBinding.ivMainBattery.setImageResource(R.mipmap.battery70to94);
        } else {
            mViewDataBinding.ivMainBattery.setImageResource(R.mipmap.battery95to100);
        }

        // Signal icon bands: 0 or less, 1 to 28, 29 to 44, 45 to 69, 70 to 94, and 95 or more.
        // Example: 50 shows main_signer_69.
        if (signalStrength <= 0) {
            mViewDataBinding.ivMainLockSigner.setImageResource(R.mipmap.main_signer_0);
        } else if (signalStrength <= 28) {
            mViewDataBinding.ivMainLockSigner.setImageResource(R.mipmap.main_signer_28);
        } else if (signalStrength <= 44) {
            mViewDataBinding.ivMainLockSigner.setImageResource(R.mipmap.main_signer_44);
        } else if (signalStrength <= 69) {
            mViewDataBinding.ivMainLockSigner.setImageResource(R.mipmap.main_signer_69);
        } else if (signalStrength <= 94) {
            mViewDataBinding.ivMainLockSigner.setImageResource(R.mipmap.main_signer_94);
        } else {
            mViewDataBinding.ivMainLockSigner.setImageResource(R.mipmap.main_signer_100);
        }
        mViewDataBinding.tvMainLockSignerValue.setText(signalStrength + "%");

        mViewDataBinding.tvMainLockSignerValue.setTextColor(mRxAppCompatActivity.getResources().getColor(R.color.white));

        //显示房间号
        if (!TextUtils.isEmpty(allDeviceResponse.getRoomNum())) {
            // The room number is preferred, and the device name is shown only when the room number
            // is empty or null.
            mViewDataBinding.tvDoorLockName.setText(allDeviceResponse.getRoomNum());
        } else {
            mViewDataBinding.tvDoorLockName.setText(allDeviceResponse.getDeviceName());
        }
    }

    /**
     * Tears down in reverse of initData: leaves EventBus, closes any open Alerter banner and
     * restores each field to its declared starting value.
     */
    @Override
    public void destroy() {
        super.destroy();
        EventBus.getDefault().unregister(this);
        // Only the reference is dropped here; the request itself is bound to the activity's
        // DESTROY event.
        mDisposable = null;
        isAutoSwitchTab = false;
        if (Alerter.isShowing()) {
            Alerter.hide();
        }
        Alerter.clearCurrent(mRxAppCompatActivity);
        mUuid = null;
        mLoginDate = null;
        // Reset to -1 so the next session treats its first later login as new.
        mLastExceptionLoginTime = -1;
    }
}
