/*
 * Drives a screen where an administrator reviews one temporary-access application and either
 * approves it with a chosen validity window or opens a separate refusal screen. initData reads the
 * host activity's auditStatus and approveDetailId, decides which controls are usable, builds two
 * date-time pickers and, when an id is present, fetches the application's details to fill the
 * views. The picker callbacks and the loaded details keep the agree button's enabled and selected
 * state in step with the chosen window, tracked in isValidPasswordTime. initEvent wires the
 * clicks; agreeing posts the window to the server and, on success, broadcasts an event and closes
 * the screen. Both requests read the stored AdministerUser and are sent only when its device id is
 * non-empty.
 */
package com.obnetor.developtemplateapplication.model;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.TextUtils;
import com.baoyz.treasure.Treasure;
import com.bigkoo.pickerview.TimePickerView;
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
import com.obnetor.common.utils.TimeUtil;
import com.obnetor.developtemplateapplication.R;
import com.obnetor.developtemplateapplication.activity.CheckTemporaryPermissionActivity;
import com.obnetor.developtemplateapplication.bean.AdministerUser;
import com.obnetor.developtemplateapplication.databinding.ActivityCheckTemporaryPermissionBinding;
import com.obnetor.developtemplateapplication.event.SendApproveSuccessEvent;
import com.obnetor.developtemplateapplication.request.AgreeGrantRequest;
import com.obnetor.developtemplateapplication.request.ApproveDetailRequest;
import com.obnetor.developtemplateapplication.response.ApproveDetailResponse;
import com.obnetor.developtemplateapplication.view.toast.ToastMaster;
import com.trello.rxlifecycle2.android.ActivityEvent;

import de.greenrobot.event.EventBus;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Generic over the binding type so the base class's mViewDataBinding is typed as this screen's
 * binding, which gives the direct access to each view used below.
 */
@SuppressWarnings("unchecked")
@Route(path = "/main/CheckTemporaryPermissionViewModel")
public class CheckTemporaryPermissionViewModel<T extends ActivityCheckTemporaryPermissionBinding> extends BaseViewModule<T> {
    /**
     * Built once in initTimePicker and shown from the start-time click handler; nulled in destroy.
     */
    private TimePickerView pvStartTime;
    /**
     * 1 when the picked window is usable and 0 otherwise; each picker callback mirrors it into the
     * agree button's selected and enabled state.
     */
    private int isValidPasswordTime;
    /**
     * Built once in initTimePicker and shown from the end-time click handler, which opens it only
     * after a start time has been chosen.
     */
    private TimePickerView pvEndTime;
    /**
     * Typed view of the host activity, read for auditStatus and approveDetailId; nulled in
     * destroy.
     */
    private CheckTemporaryPermissionActivity mCheckTemporaryPermissionActivity;

    @Override
    protected void initData() {
        // The cast assumes the host is always CheckTemporaryPermissionActivity; any other host
        // throws ClassCastException here.
        mCheckTemporaryPermissionActivity = (CheckTemporaryPermissionActivity) mRxAppCompatActivity;
        // For auditStatus 2 or 3 the decision buttons are hidden and both time fields are locked,
        // so the application can only be viewed; every other status leaves them usable.
        if (mCheckTemporaryPermissionActivity.auditStatus == 3 || mCheckTemporaryPermissionActivity.auditStatus == 2) {
            mViewDataBinding.tvCheckTemporaryPermissionRefuseGrant.setVisibility(View.GONE);
            mViewDataBinding.tvCheckTemporaryPermissionAgree.setVisibility(View.GONE);
            mViewDataBinding.tvCheckTemporaryPermissionStartTimeValue.setEnabled(false);
            mViewDataBinding.tvCheckTemporaryPermissionEndTimeValue.setEnabled(false);
        }else{
            mViewDataBinding.tvCheckTemporaryPermissionRefuseGrant.setVisibility(View.VISIBLE);
            mViewDataBinding.tvCheckTemporaryPermissionAgree.setVisibility(View.VISIBLE);
            mViewDataBinding.tvCheckTemporaryPermissionStartTimeValue.setEnabled(true);
            mViewDataBinding.tvCheckTemporaryPermissionEndTimeValue.setEnabled(true);
        }
        // Builds pvStartTime and pvEndTime, which the click handlers in initEvent show.
        initTimePicker();
        // Agree starts disabled whatever the status; only a valid picked window or loaded details
        // with an unexpired end time turn it on.
        mViewDataBinding.tvCheckTemporaryPermissionAgree .setEnabled(false);
        // Without an id no request is made, so the detail views keep their layout text and agree
        // stays disabled.
        if (!TextUtils.isEmpty(mCheckTemporaryPermissionActivity.approveDetailId)) {
            sendApproveDetailRequest(mCheckTemporaryPermissionActivity.approveDetailId);
        }
    }

    private void initTimePicker() {
        Calendar startDate = Calendar.getInstance();
        int nowYearBegin = startDate.get(Calendar.YEAR);
        int nowMONTHBegin  = startDate.get(Calendar.MONTH);
        int nowDATEBegin  = startDate.get(Calendar.DATE);
        int nowHOURBegin   = startDate.get(Calendar.HOUR_OF_DAY);
        int nowMINUTEBegin  = startDate.get(Calendar.MINUTE);
        int nowSECONDBegin  = startDate.get(Calendar.SECOND);
        // Setting the calendar to its own fields keeps it at the current moment; the captured
        // fields are reused so that endDate differs from it only in the year.
        startDate.set(nowYearBegin, nowMONTHBegin , nowDATEBegin , nowHOURBegin , nowMINUTEBegin , nowSECONDBegin );
        Calendar endDate = Calendar.getInstance();
        // Only the year is raised by one, so the range spans exactly a year to the second; a
        // lenient Calendar rolls a 29 February start into 1 March of the next year.
        endDate.set(nowYearBegin +1, nowMONTHBegin , nowDATEBegin , nowHOURBegin , nowMINUTEBegin , nowSECONDBegin );

        // Both pickers show all six fields and limit choices to a span of one year, from now for
        // the start and from one minute ahead for the end.
        pvStartTime = new TimePickerView.Builder(mRxAppCompatActivity, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                mViewDataBinding.tvCheckTemporaryPermissionStartTimeValue.setText(getTime(date));
                if (TextUtils.isEmpty(mViewDataBinding.tvCheckTemporaryPermissionStartTimeValue.getText().toString())) {
                    ToastMaster.shortToast("请先选择密码有效开始时间!", mRxAppCompatActivity);
                    isValidPasswordTime = 0;
                } else if (TextUtils.isEmpty(mViewDataBinding.tvCheckTemporaryPermissionEndTimeValue.getText().toString())) {
                    // With no end yet there is nothing to compare, so agree stays off and no
                    // message is shown.
                    isValidPasswordTime = 0;
                } else if(!TextUtils.isEmpty(mViewDataBinding.tvCheckTemporaryPermissionStartTimeValue.getText().toString()) && !TextUtils.isEmpty(mViewDataBinding.tvCheckTemporaryPermissionEndTimeValue.getText().toString())
                        && TimeUtil.parse(mViewDataBinding.tvCheckTemporaryPermissionEndTimeValue.getText().toString(), "yyyy-MM-dd HH:mm:ss").before(TimeUtil.parse(mViewDataBinding.tvCheckTemporaryPermissionStartTimeValue.getText().toString(), "yyyy-MM-dd HH:mm:ss"))) {
                    ToastMaster.shortToast("密码有效结束时间早于密码有效开始时间!", mRxAppCompatActivity);
                    isValidPasswordTime = 0;
                } else{
                    // An end equal to the start fails the after check and falls to 0 here, whereas
                    // the end picker's own check accepts an equal end.
                    if (!TextUtils.isEmpty(mViewDataBinding.tvCheckTemporaryPermissionStartTimeValue.getText().toString()) && !TextUtils.isEmpty(mViewDataBinding.tvCheckTemporaryPermissionEndTimeValue.getText().toString()) && TimeUtil.parse(mViewDataBinding.tvCheckTemporaryPermissionEndTimeValue.getText().toString(), "yyyy-MM-dd HH:mm:ss")
                            .after(TimeUtil.parse(mViewDataBinding.tvCheckTemporaryPermissionStartTimeValue.getText().toString(), "yyyy-MM-dd HH:mm:ss"))) {
                        isValidPasswordTime = 1;
                    } else {
                        isValidPasswordTime = 0;
                    }
                }
                // Selected and enabled both follow the flag, so the button's look and its
                // clickability agree after every pick.
                mViewDataBinding.tvCheckTemporaryPermissionAgree.setSelected(isValidPasswordTime == 1);
                mViewDataBinding.tvCheckTemporaryPermissionAgree.setEnabled(mViewDataBinding.tvCheckTemporaryPermissionAgree.isSelected());
            }
        })
                .setType(new boolean[]{true, true, true, true, true, true})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .setDividerColor(Color.LTGRAY)
                .setContentSize(18)
                .setDate(startDate)
                .setRangDate(startDate, endDate)
                .setBackgroundId(0x00FFFFFF)
                .setDecorView(null)
                .build();

        Calendar deadStart = Calendar.getInstance();
        int nowYear = deadStart.get(Calendar.YEAR);
        int nowMONTH  = deadStart.get(Calendar.MONTH);
        int nowDATE  = deadStart.get(Calendar.DATE);
        int nowHOUR   = deadStart.get(Calendar.HOUR_OF_DAY);
        // Adding one to the minute relies on a lenient Calendar carrying the overflow: at 14:59:30
        // the minute becomes 60 and the set rolls it to 15:00:30.
        int nowMINUTE  = deadStart.get(Calendar.MINUTE)+1;
        int nowSECOND  = deadStart.get(Calendar.SECOND);
        deadStart.set(nowYear, nowMONTH , nowDATE , nowHOUR , nowMINUTE , nowSECOND );
        Calendar deadEnd = Calendar.getInstance();
        // Same fields one year later, so the end picker's range is from one minute ahead to one
        // year after that.
        deadEnd.set(nowYear +1, nowMONTH , nowDATE , nowHOUR , nowMINUTE , nowSECOND );
        pvEndTime = new TimePickerView.Builder(mRxAppCompatActivity, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                mViewDataBinding.tvCheckTemporaryPermissionEndTimeValue.setText(getTime(date));
                // Compares the picked date with the start text; the end picker opens only when the
                // start has text, and an end equal to the start counts as valid here.
                if (!TextUtils.isEmpty(mViewDataBinding.tvCheckTemporaryPermissionEndTimeValue.getText().toString()) && !date.before(TimeUtil.parse(mViewDataBinding.tvCheckTemporaryPermissionStartTimeValue.getText().toString(), "yyyy-MM-dd HH:mm:ss"))) {
                    isValidPasswordTime = 1;
                } else {
                    isValidPasswordTime = 0;
                    ToastMaster.shortToast("密码有效结束时间早于密码有效开始时间!", mRxAppCompatActivity);
                }
                // Keeps agree selected and enabled only while the flag is 1, the same rule the
                // start picker applies.
                mViewDataBinding.tvCheckTemporaryPermissionAgree.setSelected(isValidPasswordTime == 1);
                mViewDataBinding.tvCheckTemporaryPermissionAgree.setEnabled(mViewDataBinding.tvCheckTemporaryPermissionAgree.isSelected());
            }
        })
                .setType(new boolean[]{true, true, true, true, true, true})
                .setLabel("年","月","日","时","分","秒")
                .isCenterLabel(false)
                .setDividerColor(Color.LTGRAY)
                .setContentSize(18)
                .setDate(deadStart)
                .setRangDate(deadStart,deadEnd)
                .setBackgroundId(0x00FFFFFF)
                .setDecorView(null)
                .build();

    }

    /**
     * A fresh formatter per call, in the default locale and time zone, writes the pattern that
     * every TimeUtil.parse call in this class is given, so text set here parses back.
     */
    private String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }

    @SuppressLint("CheckResult")
    private void sendApproveDetailRequest(String approveDetailId) {
        // The stored user supplies the server address, the JWT sent as the Authorization header
        // and the device id.
        AdministerUser mAdministerUser = Treasure.get(mRxAppCompatActivity, AdministerUser.class);
        ApproveDetailRequest mApproveDetailRequest = new ApproveDetailRequest();
        // Integer.valueOf throws NumberFormatException for a non-numeric id, before any request is
        // built.
        mApproveDetailRequest.setId(Integer.valueOf(approveDetailId));
        // An empty device id means nothing is sent and no message appears.
        if (!TextUtils.isEmpty(mAdministerUser.getDeviceId())) {
            // Posts the request as JSON, reads the reply as a raw string and adapts it to an
            // Observable; the network call runs on the io scheduler and results arrive on the main
            // thread.
            OkGo.<String>post(mAdministerUser.getContextAddress() + "/api/audit/getOneAudit.do?systemFlag=android_manage").headers("Authorization", mAdministerUser.getJwt()).upJson(JsonSerializer.DEFAULT.serializeToJsonObject(mApproveDetailRequest)).converter(new StringConvert()).adapt(new ObservableResponse<>())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Response<String>>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                            // The subscription is handed to the base class through addDisposable.
                            addDisposable(d);
                        }

                        @Override
                        public void onNext(@NonNull Response<String> response) {
                            // The raw body goes to a CustomJsonCallback, which supplies one
                            // handler typed for a detail payload and one for a failure payload
                            // carrying only msg and code.
                            handleResponse(new CustomJsonCallback<LzyResponse<ApproveDetailResponse>, LzyResponse<Void>>(response.body()) {
                                @Override
                                protected void displaySucessResult(LzyResponse<ApproveDetailResponse> voidLzyResponse) {
                                    handleApproveDetailData(voidLzyResponse.data);
                                }

                                @Override
                                protected void displayFailResult(LzyResponse<Void> voidLzyResponse) {
                                    if (!TextUtils.isEmpty(voidLzyResponse.msg)) {
                                        ToastMaster.shortToast(voidLzyResponse.msg, mRxAppCompatActivity);
                                    }
                                    // Codes 9999 and 9998 also post a LoginStateErroEvent carrying
                                    // the code, for whichever EventBus subscriber handles it.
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
                            // A transport error only shows a toast; the views keep whatever they
                            // held before.
                            ToastMaster.shortToast("网络异常!", mRxAppCompatActivity);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * Fills the views from the fetched details, then decides from the end time whether agree may
     * be used.
     */
    private void handleApproveDetailData(ApproveDetailResponse approveDetailResponse) {
        // Codes 1 to 3 each pick a fixed label; any other value leaves the view's text unchanged.
        switch (approveDetailResponse.getPwdType()) {
            case 1:
                mViewDataBinding.tvCheckTemporaryPermissionUnlockTypeValue.setText("二维码");
                break;
            case 2:
                mViewDataBinding.tvCheckTemporaryPermissionUnlockTypeValue.setText("临时密码");
                break;
            case 3:
                mViewDataBinding.tvCheckTemporaryPermissionUnlockTypeValue.setText("临时密码、二维码");
                break;
        }

        // Codes 1 and 2 show fixed labels; 3 shows the applicant's remark, or a fallback label
        // when it is empty; other values leave the view unchanged.
        switch (approveDetailResponse.getName()) {
            case 1:
                mViewDataBinding.tvCheckTemporaryPermissionDemo.setText("游客");
                break;
            case 2:
                mViewDataBinding.tvCheckTemporaryPermissionDemo.setText("员工");
                break;
            case 3:
                if (!TextUtils.isEmpty(approveDetailResponse.getApplyRemark())) {
                    mViewDataBinding.tvCheckTemporaryPermissionDemo.setText(approveDetailResponse.getApplyRemark());
                } else {
                    mViewDataBinding.tvCheckTemporaryPermissionDemo.setText("未知");
                }
                break;
        }

        mViewDataBinding.tvCheckTemporaryPermissionPhoneValue.setText(approveDetailResponse.getMobile());
        // Times are shown as the server sent them and are parsed later with the yyyy-MM-dd
        // HH:mm:ss pattern.
        mViewDataBinding.tvCheckTemporaryPermissionStartTimeValue.setText(approveDetailResponse.getPwdStartAt());

        mViewDataBinding.tvCheckTemporaryPermissionEndTimeValue.setText(approveDetailResponse.getPwdEndAt());
        // Agree is enabled only when the end text is non-empty and the current time is not after
        // it; for example an end one hour ahead enables it and an end one minute past does not.
        if (!TextUtils.isEmpty(mViewDataBinding.tvCheckTemporaryPermissionEndTimeValue.getText().toString()) && !(new Date().after(TimeUtil.parse(mViewDataBinding.tvCheckTemporaryPermissionEndTimeValue.getText().toString(), "yyyy-MM-dd HH:mm:ss")))) {
            mViewDataBinding.tvCheckTemporaryPermissionAgree.setEnabled(true);
            mViewDataBinding.tvCheckTemporaryPermissionAgree.setSelected(true);
            // The auditStatus lock is applied again because this branch sets the time fields'
            // enabled state itself.
            if (mCheckTemporaryPermissionActivity.auditStatus == 3 || mCheckTemporaryPermissionActivity.auditStatus == 2) {
                mViewDataBinding.tvCheckTemporaryPermissionStartTimeValue.setEnabled(false);
                mViewDataBinding.tvCheckTemporaryPermissionEndTimeValue.setEnabled(false);
            }else{
                mViewDataBinding.tvCheckTemporaryPermissionStartTimeValue.setEnabled(true);
                mViewDataBinding.tvCheckTemporaryPermissionEndTimeValue.setEnabled(true);
            }
        } else {
            // Once the end has passed, both time fields are locked whatever the status, and agree
            // keeps the disabled state set in initData.
            isValidPasswordTime = 0;
            ToastMaster.shortToast("临时密码已过时!", mRxAppCompatActivity);
            mViewDataBinding.tvCheckTemporaryPermissionStartTimeValue.setEnabled(false);
            mViewDataBinding.tvCheckTemporaryPermissionEndTimeValue.setEnabled(false);
        }
        // Concatenating with an empty string turns roomNum into text whatever its type.
        mViewDataBinding.tvCheckTemporaryPermissionRoomInfoValue.setText(approveDetailResponse.getRoomNum() + "");
        if (!TextUtils.isEmpty(approveDetailResponse.getHouseName())) {
            mViewDataBinding.tvCheckTemporaryPermissionRoomSourceValue.setText(approveDetailResponse.getHouseName() + "");
        } else {
            mViewDataBinding.tvCheckTemporaryPermissionRoomSourceValue.setText("未知");
        }
    }

    @Override
    protected void initEvent() {
        // Each click stream is bound to the activity's DESTROY event, which ends these
        // subscriptions when the screen is torn down.
        RxView.clicks(mViewDataBinding.ivCheckTemporaryPermissionBack).compose(mRxAppCompatActivity.bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                finishActivity();
            }
        });

        // throttleFirst drops further taps within one second so the picker is not opened twice;
        // each opening resets the wheels to the current time instead of the previous pick.
        RxView.clicks(mViewDataBinding.tvCheckTemporaryPermissionStartTimeValue).throttleFirst(1, TimeUnit.SECONDS).compose(mRxAppCompatActivity.bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                Calendar startDate = Calendar.getInstance();
                pvStartTime.setDate(startDate);
                pvStartTime.show();
            }
        });

        // Blocks the end picker until the start field has non-blank text, showing a message
        // instead; this keeps pvEndTime's callback from parsing an empty start.
        RxView.clicks(mViewDataBinding.tvCheckTemporaryPermissionEndTimeValue).throttleFirst(1, TimeUnit.SECONDS).filter(new Predicate<Object>() {
            @Override
            public boolean test(@NonNull Object o) throws Exception {
                boolean isStartTimeEmpty = TextUtils.isEmpty(mViewDataBinding.tvCheckTemporaryPermissionStartTimeValue.getText().toString().trim());
                if (isStartTimeEmpty) {
                    ToastMaster.shortToast("请先选择密码有效开始时间!", mRxAppCompatActivity);
                }
                return !isStartTimeEmpty;
            }
        }).compose(mRxAppCompatActivity.bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                Calendar deadStart = Calendar.getInstance();
                int nowYear = deadStart.get(Calendar.YEAR);
                int nowMONTH  = deadStart.get(Calendar.MONTH);
                int nowDATE  = deadStart.get(Calendar.DATE);
                int nowHOUR   = deadStart.get(Calendar.HOUR_OF_DAY);

                int nowMINUTE  = deadStart.get(Calendar.MINUTE)+1;
                int nowSECOND  = deadStart.get(Calendar.SECOND);
                deadStart.set(nowYear, nowMONTH , nowDATE , nowHOUR , nowMINUTE , nowSECOND );
                // Only the wheels' initial position moves to one minute ahead at each opening; the
                // allowed range stays the one fixed when initTimePicker ran.
                pvEndTime.setDate(deadStart);
                pvEndTime.show();
            }
        });

        RxView.clicks(mViewDataBinding.tvCheckTemporaryPermissionAgree).throttleFirst(1, TimeUnit.SECONDS).compose(mRxAppCompatActivity.bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // The end time is checked again at click time because time may have passed since
                // agree was enabled; an expired end shows a message and sends nothing.
                if (!TextUtils.isEmpty(mViewDataBinding.tvCheckTemporaryPermissionEndTimeValue.getText().toString()) && !(new Date().after(TimeUtil.parse(mViewDataBinding.tvCheckTemporaryPermissionEndTimeValue.getText().toString(), "yyyy-MM-dd HH:mm:ss")))) {
                    if (!TextUtils.isEmpty(mCheckTemporaryPermissionActivity.approveDetailId)) {
                        sendAgreeGrantRequest(mCheckTemporaryPermissionActivity.approveDetailId);
                    }
                }else{
                    isValidPasswordTime = 0;
                    ToastMaster.shortToast("临时密码已过时!", mRxAppCompatActivity);
                }
            }
        });

        RxView.clicks(mViewDataBinding.tvCheckTemporaryPermissionRefuseGrant).throttleFirst(1, TimeUnit.SECONDS).compose(mRxAppCompatActivity.bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (!TextUtils.isEmpty(mCheckTemporaryPermissionActivity.approveDetailId)) {
                    // Opens the refusal screen with the same id; this screen stays open beneath
                    // it.
                    ARouter.getInstance().build("/main/RefuseGrantReasonActivity").withString("approveDetailId", mCheckTemporaryPermissionActivity.approveDetailId).navigation();
                }
            }
        });
    }

    @SuppressLint("CheckResult")
    private void sendAgreeGrantRequest(String approveDetailId) {
        // Reads the same stored user as sendApproveDetailRequest, and the request is built only
        // when its device id is non-empty.
        AdministerUser mAdministerUser = Treasure.get(mRxAppCompatActivity, AdministerUser.class);
        AgreeGrantRequest mAgreeGrantRequest = new AgreeGrantRequest();
        if (!TextUtils.isEmpty(mAdministerUser.getDeviceId())) {
            // Both field texts are parsed and formatted back in the same pattern, so the server
            // receives the window in yyyy-MM-dd HH:mm:ss form.
            Date validTimeStart = TimeUtil.parse(mViewDataBinding.tvCheckTemporaryPermissionStartTimeValue.getText().toString(), "yyyy-MM-dd HH:mm:ss");
            Date validTimeEnd = TimeUtil.parse(mViewDataBinding.tvCheckTemporaryPermissionEndTimeValue.getText().toString(), "yyyy-MM-dd HH:mm:ss");
            mAgreeGrantRequest.setPwdStartAt(TimeUtil.format(validTimeStart, "yyyy-MM-dd HH:mm:ss"));
            mAgreeGrantRequest.setPwdEndAt(TimeUtil.format(validTimeEnd, "yyyy-MM-dd HH:mm:ss"));
            mAgreeGrantRequest.setId(Integer.valueOf(approveDetailId));
            // Both the application id and the device id go through Integer.valueOf, which throws
            // on non-numeric text before the request is sent.
            mAgreeGrantRequest.setDeviceId(Integer.valueOf(mAdministerUser.getDeviceId()));
            OkGo.<String>post(mAdministerUser.getContextAddress() + "/api/audit/auditApply.do?systemFlag=android_manage").headers("Authorization", mAdministerUser.getJwt()).upJson(JsonSerializer.DEFAULT.serializeToJsonObject(mAgreeGrantRequest)).converter(new StringConvert()).adapt(new ObservableResponse<>())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Response<String>>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                            addDisposable(d);
                            // Refuse stays disabled while the request is in flight and is
                            // re-enabled on error or completion; agree itself is guarded only by
                            // the one-second throttle.
                            mViewDataBinding.tvCheckTemporaryPermissionRefuseGrant.setEnabled(false);
                        }

                        @Override
                        public void onNext(@NonNull Response<String> response) {
                            handleResponse(new CustomJsonCallback<LzyResponse<Void>, LzyResponse<Void>>(response.body()) {
                                @Override
                                protected void displaySucessResult(LzyResponse<Void> voidLzyResponse) {
                                    // On success a centred tip is shown, a SendApproveSuccessEvent
                                    // is posted for other screens and this screen is closed.
                                    ToastMaster.popCenterTips(mRxAppCompatActivity, R.mipmap.main_blue_hook, "同意授权成功!");
                                    EventBus.getDefault().post(new SendApproveSuccessEvent());
                                    finishActivity();
                                }

                                @Override
                                protected void displayFailResult(LzyResponse<Void> voidLzyResponse) {
                                    if (!TextUtils.isEmpty(voidLzyResponse.msg)) {
                                        ToastMaster.shortToast(voidLzyResponse.msg, mRxAppCompatActivity);
                                    }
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
                            ToastMaster.shortToast("网络异常!", mRxAppCompatActivity);
                            // A transport error shows a toast and restores the refuse button so
                            // the user can act again.
                            mViewDataBinding.tvCheckTemporaryPermissionRefuseGrant.setEnabled(true);
                        }

                        @Override
                        public void onComplete() {
                            mViewDataBinding.tvCheckTemporaryPermissionRefuseGrant.setEnabled(true);
                        }
                    });
        }
    }

    /**
     * Calls the base cleanup first, then drops the picker and activity references so they are not
     * held after the screen ends, and resets the flag.
     */
    @Override
    public void destroy() {
        super.destroy();
        pvStartTime = null;
        isValidPasswordTime = 0;
        pvEndTime = null;
        mCheckTemporaryPermissionActivity = null;
    }

}
