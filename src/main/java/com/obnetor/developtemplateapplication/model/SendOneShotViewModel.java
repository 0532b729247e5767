/*
 * Drives a screen that sends a one-time unlock credential to a mobile number for the lock bound to
 * the stored user. Two time pickers fill the validity start and end fields, a text watcher checks
 * the phone number, and two switches choose QR and/or password unlock. Each of these inputs
 * updates one of three 0/1 flags: isPhone, isValidPasswordTime and isUnlockType. The product of
 * the flags decides whether the send button is shown selected and whether a tap sends the request.
 * initData builds the pickers that initEvent's click handlers open, so initData has to run first;
 * a successful request posts an EventBus event and closes the screen.
 */
package com.obnetor.developtemplateapplication.model;

import android.graphics.Color;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.TextUtils;
import com.baoyz.treasure.Treasure;
import com.bigkoo.pickerview.TimePickerView;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.convert.StringConvert;
import com.lzy.okgo.model.Response;
import com.lzy.okrx2.adapter.ObservableResponse;
import com.obnetor.common.base.BaseViewModule;
import com.obnetor.common.callback.CustomJsonCallback;
import com.obnetor.common.event.LoginStateErroEvent;
import com.obnetor.common.response.LzyResponse;
import com.obnetor.common.tools.json.JsonSerializer;
import com.obnetor.common.utils.Logger;
import com.obnetor.common.utils.TimeUtil;
import com.obnetor.common.utils.VeryfyUtils;
import com.obnetor.common.utils.ViewUtils;
import com.obnetor.developtemplateapplication.activity.SendOneShotActivity;
import com.obnetor.developtemplateapplication.bean.AdministerUser;
import com.obnetor.developtemplateapplication.databinding.ActivitySendOneShotBinding;
import com.obnetor.developtemplateapplication.event.SendOneShotPasswordSuccessEvent;
import com.obnetor.developtemplateapplication.event.ServerUnbindEvent;
import com.obnetor.developtemplateapplication.request.ShotPasswordRequest;
import com.obnetor.developtemplateapplication.view.toast.ToastMaster;
import com.suke.widget.SwitchButton;
import com.trello.rxlifecycle2.android.ActivityEvent;

import de.greenrobot.event.EventBus;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Registered under an ARouter path; the binding type parameter lets mViewDataBinding expose this
 * screen's views.
 */
@Route(path = "/main/SendOneShotViewModel")
public class SendOneShotViewModel<T extends ActivitySendOneShotBinding> extends BaseViewModule<T> {

    /**
     * Built once in initTimePicker, reused on every tap of the time fields, and set to null in
     * destroy.
     */
    private TimePickerView pvStartTime;
    private TimePickerView pvEndTime;
    /**
     * Each flag holds only 0 or 1 so their product is 1 only when all are 1. isPhone starts at 0,
     * so the send button stays unselected until a valid number is typed.
     */
    private int isPhone;//手机号是否正确
    private int isValidPasswordTime;//密码时间是否填写正确
    /**
     * These defaults are overwritten in initData from the activity's isQr value.
     */
    private int isQRUnlock = 1;//是否二维码开锁
    private int isPassworUnlock = 0;//是否密码开锁
    /**
     * Becomes 0 only when both unlock switches are off; any other combination keeps it at 1.
     */
    private int isUnlockType = 1;//是否选择至少一种开锁方式

    private SendOneShotActivity mSendOneShotActivity;

    @Override
    protected void initData() {
        // The hosting activity must be a SendOneShotActivity, or this cast throws
        // ClassCastException.
        mSendOneShotActivity = (SendOneShotActivity) mRxAppCompatActivity;
        // The unlock method the activity was opened for is checked and its switch disabled, so the
        // user can add the other method but cannot turn this one off.
        if (mSendOneShotActivity.isQr) {
            isQRUnlock = 1;
            isPassworUnlock = 0;
            mViewDataBinding.sbSendOneShotQrUnlock.setChecked(true);
            mViewDataBinding.sbSendOneShotQrUnlock.setEnabled(false);
            mViewDataBinding.sbSendOneShotPasswordUnlock.setEnabled(true);
            Logger.i("isValidPasswordTime", " mViewDataBinding.sbSendOneShotQrUnlock " + mViewDataBinding.sbSendOneShotQrUnlock.isChecked());
        } else {
            isQRUnlock = 0;
            isPassworUnlock = 1;
            mViewDataBinding.sbSendOneShotQrUnlock.setEnabled(true);
            mViewDataBinding.sbSendOneShotPasswordUnlock.setChecked(true);
            mViewDataBinding.sbSendOneShotPasswordUnlock.setEnabled(false);
            Logger.i("isValidPasswordTime", " mViewDataBinding.sbSendOneShotPasswordUnlock " + mViewDataBinding.sbSendOneShotPasswordUnlock.isChecked());
        }
        initTimePicker();
    }

    /*初始化时间*/
    private void initTimePicker() {
        // Setting back the fields just read leaves startDate at the current moment. It is both the
        // start picker's default and its earliest selectable time.
        Calendar startDate = Calendar.getInstance();
        int endStartYear = startDate.get(Calendar.YEAR);
        int endStartMONTH = startDate.get(Calendar.MONTH);
        int endStartDATE = startDate.get(Calendar.DATE);
        int endStartHOUR = startDate.get(Calendar.HOUR_OF_DAY);
        int endStartMINUTE = startDate.get(Calendar.MINUTE);
        int endStartSECOND = startDate.get(Calendar.SECOND);
        startDate.set(endStartYear, endStartMONTH, endStartDATE, endStartHOUR, endStartMINUTE, endStartSECOND);
        Calendar endDate = Calendar.getInstance();
        // The pickers allow a span of one year, from now for the start and from one minute ahead
        // for the end. In a lenient Calendar, Feb 29 plus one year rolls to Mar 1.
        endDate.set(endStartYear + 1, endStartMONTH, endStartDATE, endStartHOUR, endStartMINUTE, endStartSECOND);
        //时间选择器
        pvStartTime = new TimePickerView.Builder(mRxAppCompatActivity, new TimePickerView.OnTimeSelectListener() {
            // Writes the chosen start time, then derives isValidPasswordTime again from the text
            // of both fields, since a new start can make an earlier end invalid.
            @Override
            public void onTimeSelect(Date date, View v) {
                mViewDataBinding.tvSendOneShotStartTime.setText(getTime(date));
                if (TextUtils.isEmpty(mViewDataBinding.tvSendOneShotStartTime.getText().toString())) {
                    ToastMaster.shortToast("请先选择密码有效开始时间!", mRxAppCompatActivity);
                    isValidPasswordTime = 0;
                } else if (TextUtils.isEmpty(mViewDataBinding.tvSendOneShotEndTime.getText().toString())) {
                    isValidPasswordTime = 0;
                } else if (!TextUtils.isEmpty(mViewDataBinding.tvSendOneShotStartTime.getText().toString())
                        && !TextUtils.isEmpty(mViewDataBinding.tvSendOneShotEndTime.getText().toString())
                        && TimeUtil.parse(mViewDataBinding.tvSendOneShotEndTime.getText().toString(), "yyyy-MM-dd HH:mm:ss").before(TimeUtil.parse(mViewDataBinding.tvSendOneShotStartTime.getText().toString(), "yyyy-MM-dd HH:mm:ss"))) {
                    ToastMaster.shortToast("密码有效结束时间早于密码有效开始时间!", mRxAppCompatActivity);
                    isValidPasswordTime = 0;
                } else if (!TextUtils.isEmpty(mViewDataBinding.tvSendOneShotStartTime.getText().toString())
                        && !TextUtils.isEmpty(mViewDataBinding.tvSendOneShotEndTime.getText().toString())
                        && TimeUtil.parse(mViewDataBinding.tvSendOneShotEndTime.getText().toString(), "yyyy-MM-dd HH:mm:ss").after(TimeUtil.parse(mViewDataBinding.tvSendOneShotStartTime.getText().toString(), "yyyy-MM-dd HH:mm:ss"))) {
                    isValidPasswordTime = 1;
                } else {
                    isValidPasswordTime = 0;
                }
                // For example, phone valid (1), times valid (1), both switches off (0): 1*1*0 = 0,
                // so the button is not selected.
                mViewDataBinding.tvSendOneShotPassword.setSelected(isPhone * isValidPasswordTime * isUnlockType == 1);
            }
        }).setType(new boolean[]{true, true, true, true, true, true})// 默认全部显示
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setDividerColor(Color.LTGRAY)// 分割线的颜色
                .setContentSize(18)
                .setDate(startDate)
                .setRangDate(startDate, endDate)
                .setBackgroundId(0x00FFFFFF) // 设置外部遮罩颜色
                .setDecorView(null)
                .build();

        // The end picker's earliest time is one minute past now. The lenient Calendar carries
        // minute 60 over, so 14:59 becomes 15:00; the range ends one year later.
        Calendar deadStartDate = Calendar.getInstance();
        int deadStartYear = deadStartDate.get(Calendar.YEAR);
        int deadStartMONTH = deadStartDate.get(Calendar.MONTH);
        int deadStartDATE = deadStartDate.get(Calendar.DATE);
        int deadStartHOUR = deadStartDate.get(Calendar.HOUR_OF_DAY);
        int deadStartMINUTE = deadStartDate.get(Calendar.MINUTE) + 1;//设置当前时间向后一分钟
        int deadStartSECOND = deadStartDate.get(Calendar.SECOND);
        deadStartDate.set(deadStartYear, deadStartMONTH, deadStartDATE, deadStartHOUR, deadStartMINUTE, deadStartSECOND);
        Calendar deadEndDate = Calendar.getInstance();
        deadEndDate.set(deadStartYear + 1, deadStartMONTH, deadStartDATE, deadStartHOUR, deadStartMINUTE, deadStartSECOND);
        pvEndTime = new TimePickerView.Builder(mRxAppCompatActivity, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                mViewDataBinding.tvSendOneShotEndTime.setText(getTime(date));///结束时间
                // Unlike the start callback, this accepts an end equal to the start: start
                // 10:00:00 and end 10:00:00 gives 1 here. The start field is non-empty because the
                // end picker only opens after a start is chosen.
                if (!TextUtils.isEmpty(mViewDataBinding.tvSendOneShotEndTime.getText().toString())
                        && !date.before(TimeUtil.parse(mViewDataBinding.tvSendOneShotStartTime.getText().toString(), "yyyy-MM-dd HH:mm:ss"))) {
                    isValidPasswordTime = 1;
                } else {
                    isValidPasswordTime = 0;
                    ToastMaster.shortToast("密码有效结束时间早于密码有效开始时间!", mRxAppCompatActivity);
                }
                mViewDataBinding.tvSendOneShotPassword.setSelected(isPhone * isValidPasswordTime * isUnlockType == 1);
            }
        }).setType(new boolean[]{true, true, true, true, true, true})// 默认全部显示
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setDividerColor(Color.LTGRAY)
                .setContentSize(18)
                .setDate(deadStartDate)
                .setRangDate(deadStartDate, deadEndDate)
                .setBackgroundId(0x00FFFFFF) // 设置外部遮罩颜色
                .setDecorView(null)
                .build();
    }

    /**
     * Uses the same pattern that TimeUtil.parse reads everywhere in this class, so the displayed
     * text parses back to the same second. A new formatter is made on each call, with the default
     * locale and time zone.
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }

    @Override
    protected void initEvent() {
        // throttleFirst drops repeat taps within one second, and bindUntilEvent ends the stream at
        // DESTROY. Each opening resets the start picker's default selection to the current moment.
        RxView.clicks(mViewDataBinding.tvSendOneShotStartTime)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(mRxAppCompatActivity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        Calendar startDate = Calendar.getInstance();
                        pvStartTime.setDate(startDate);
                        pvStartTime.show();
                    }
                });
        RxView.clicks(mViewDataBinding.tvSendOneShotEndTime)
                .throttleFirst(1, TimeUnit.SECONDS)
                .filter(new Predicate<Object>() {
                    @Override
                    public boolean test(@NonNull Object o) throws Exception {
                        // The end picker opens only after a start time has been chosen; otherwise
                        // a toast asks for the start first and the tap is dropped.
                        boolean isEmpty = TextUtils.isEmpty(mViewDataBinding.tvSendOneShotStartTime.getText().toString().trim());
                        if (isEmpty) {
                            ToastMaster.shortToast("请先选择密码有效开始时间!", mRxAppCompatActivity);
                        }
                        return !isEmpty;
                    }
                })
                .compose(mRxAppCompatActivity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Each opening computes now plus one minute again, in the same way as
                        // initTimePicker. Only the picker's default selection is set here.
                        Calendar deadStartDate = Calendar.getInstance();
                        int deadStartYear = deadStartDate.get(Calendar.YEAR);
                        int deadStartMONTH = deadStartDate.get(Calendar.MONTH);
                        int deadStartDATE = deadStartDate.get(Calendar.DATE);
                        int deadStartHOUR = deadStartDate.get(Calendar.HOUR_OF_DAY);
                        int deadStartMINUTE = deadStartDate.get(Calendar.MINUTE) + 1;//设置当前时间向后一分钟
                        int deadStartSECOND = deadStartDate.get(Calendar.SECOND);
                        deadStartDate.set(deadStartYear, deadStartMONTH, deadStartDATE, deadStartHOUR, deadStartMINUTE, deadStartSECOND);
                        pvEndTime.setDate(deadStartDate);
                        pvEndTime.show();
                    }
                });

        // Each text change is mapped to 1 or 0 by VeryfyUtils.isMobile and stored in isPhone,
        // which then updates the button state.
        RxTextView.textChangeEvents(mViewDataBinding.cetSendOneShotPhone)
                .map(new Function<TextViewTextChangeEvent, Integer>() {
                    @Override
                    public Integer apply(@NonNull TextViewTextChangeEvent textViewTextChangeEvent) throws Exception {
                        return VeryfyUtils.isMobile(textViewTextChangeEvent.text().toString()) ? 1 : 0;
                    }
                })
                .compose(mRxAppCompatActivity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        Logger.i("isValidPasswordTime", " 1isValidPasswordTime " + isValidPasswordTime);
                        isPhone = integer;
                        mViewDataBinding.tvSendOneShotPassword.setSelected(isPhone * isValidPasswordTime * isUnlockType == 1);
                    }
                });
        RxView.clicks(mViewDataBinding.ivSendOneShotPasswordBack)
                .compose(mRxAppCompatActivity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Hides the keyboard before finishing, so it does not stay open over the
                        // previous screen.
                        ViewUtils.hideSoftInputFromWindow(mRxAppCompatActivity, mViewDataBinding.cetSendOneShotPhone);
                        finishActivity();
                    }
                });
        RxView.clicks(mViewDataBinding.tvSendOneShotPassword)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(mRxAppCompatActivity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // With all flags at 1 the request is sent. Otherwise only the first
                        // failing check is reported, in the order unlock type, phone, time. For
                        // example, an empty phone with both switches off shows only the
                        // unlock-type message.
                        if (isPhone * isValidPasswordTime * isUnlockType == 1) {
                            sendOneShotPasswordRequest();
                        } else if (isUnlockType != 1) {
                            ToastMaster.shortToast("请选择至少一种开锁方式", mRxAppCompatActivity);
                        } else if (isPhone != 1) {
                            ToastMaster.shortToast("请正确填写手机号", mRxAppCompatActivity);
                        } else if (isValidPasswordTime != 1) {
                            ToastMaster.shortToast("请正确选择密码起始和失效时间", mRxAppCompatActivity);
                        }
                    }
                });

        mViewDataBinding.sbSendOneShotQrUnlock.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Each switch updates its own flag, then isUnlockType is recomputed from both
                // flags before the button state is refreshed.
                isQRUnlock = isChecked ? 1 : 0;
                if (isQRUnlock == 0 && isPassworUnlock == 0) {
                    isUnlockType = 0;
                } else {
                    isUnlockType = 1;
                }
                mViewDataBinding.tvSendOneShotPassword.setSelected(isPhone * isValidPasswordTime * isUnlockType == 1);
            }
        });
        mViewDataBinding.sbSendOneShotPasswordUnlock.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                isPassworUnlock = isChecked ? 1 : 0;
                if (isQRUnlock == 0 && isPassworUnlock == 0) {
                    isUnlockType = 0;
                } else {
                    isUnlockType = 1;
                }
                mViewDataBinding.tvSendOneShotPassword.setSelected(isPhone * isValidPasswordTime * isUnlockType == 1);
            }
        });
    }

    /*一次性密码请求*/
    private void sendOneShotPasswordRequest() {
        // Reads the persisted user record for the lock id, server address and token. If no lock id
        // is stored, the user is routed to ChooseAddDoorLockActivity with hasLocks false and
        // nothing is sent.
        AdministerUser administerUser = Treasure.get(mRxAppCompatActivity, AdministerUser.class);
        ShotPasswordRequest shotPasswordRequest = new ShotPasswordRequest();
        if (TextUtils.isEmpty(administerUser.getDeviceId())) {
            ToastMaster.shortToast("请先绑定锁!", mRxAppCompatActivity);
            ARouter.getInstance().build("/main/ChooseAddDoorLockActivity").withBoolean("hasLocks", false).navigation();
            return;
        }
        shotPasswordRequest.setDeviceId(administerUser.getDeviceId());
        // Encodes the switches as 1 for QR only, 2 for password only and 3 for both. It stays 0 if
        // neither is on, which the send check already excludes through isUnlockType.
        int pwdType = 0;
        if (isQRUnlock == 1 && isPassworUnlock != 1) {
            pwdType = 1;
        } else if (isQRUnlock != 1 && isPassworUnlock == 1) {
            pwdType = 2;
        } else if (isQRUnlock == 1 && isPassworUnlock == 1) {
            pwdType = 3;
        }
        shotPasswordRequest.setPwdType(pwdType + "");
        // A final copy lets the success callback report the type that was actually sent.
        final int sentPwdType = pwdType;
        // The field text is parsed and then formatted again with the same pattern, so the request
        // carries both times in the yyyy-MM-dd HH:mm:ss layout.
        Date validTimeStart = TimeUtil.parse(mViewDataBinding.tvSendOneShotStartTime.getText().toString(), "yyyy-MM-dd HH:mm:ss");
        Date validTimeEnd = TimeUtil.parse(mViewDataBinding.tvSendOneShotEndTime.getText().toString(), "yyyy-MM-dd HH:mm:ss");
        shotPasswordRequest.setMobile(mViewDataBinding.cetSendOneShotPhone.getText().toString().trim());
        shotPasswordRequest.setValidTimeStart(TimeUtil.format(validTimeStart, "yyyy-MM-dd HH:mm:ss"));
        shotPasswordRequest.setValidTimeEnd(TimeUtil.format(validTimeEnd, "yyyy-MM-dd HH:mm:ss"));
        // The note is set only when the note field has text; otherwise it is left unset on the
        // request.
        if (!TextUtils.isEmpty(mViewDataBinding.cetSendOneShotDemo.getText().toString())) {
            shotPasswordRequest.setNote(mViewDataBinding.cetSendOneShotDemo.getText().toString());
        }
        // Posts the request as JSON to the stored server address, with the stored token in the
        // Authorization header, and reads the reply as a String. The work runs on the io scheduler
        // and the callbacks on the main thread. doOnSubscribe disables the button before the call
        // starts, so further taps cannot send again while it is pending.
        OkGo.<String>post(administerUser.getContextAddress() + "/api/lockInfo/signOtp.do?systemFlag=android_manage").headers("Authorization", administerUser.getJwt()).upJson(JsonSerializer.DEFAULT.serializeToJsonObject(shotPasswordRequest)).converter(new StringConvert()).adapt(new ObservableResponse<String>()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                mViewDataBinding.tvSendOneShotPassword.setSelected(false);
                mViewDataBinding.tvSendOneShotPassword.setEnabled(false);
            }
        }).subscribe(new Observer<Response<String>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(@NonNull Response<String> response) {
                // The body is handed to handleResponse together with a callback; its two overrides
                // cover the server's success and failure results.
                handleResponse(new CustomJsonCallback<LzyResponse<Void>, LzyResponse<Void>>(response.body()) {
                    @Override
                    protected void displaySucessResult(LzyResponse<Void> voidLzyResponse) {
                        // On success the screen shows a centered tip, then announces the sent
                        // type, hides the keyboard and finishes.
                        ToastMaster.popCenterTips(mRxAppCompatActivity, com.obnetor.developtemplateapplication.R.mipmap.main_blue_hook, "操作成功!");
                        SendOneShotPasswordSuccessEvent sendOneShotPasswordSuccessEvent = new SendOneShotPasswordSuccessEvent();
                        // The type sent, not the switches' state now: the switches stay usable
                        // while the send button is disabled.
                        sendOneShotPasswordSuccessEvent.setPwd(sentPwdType);
                        EventBus.getDefault().post(sendOneShotPasswordSuccessEvent);
                        ViewUtils.hideSoftInputFromWindow(mRxAppCompatActivity, mViewDataBinding.cetSendOneShotPhone);
                        finishActivity();
                    }

                    @Override
                    protected void displayFailResult(LzyResponse<Void> voidLzyResponse) {
                        // The server's message is shown only when it has text.
                        if (!android.text.TextUtils.isEmpty(voidLzyResponse.msg))
                            ToastMaster.shortToast(voidLzyResponse.msg, mRxAppCompatActivity);

                        // Code 111 is reported as a ServerUnbindEvent. Codes 9999 and 9998 are
                        // reported as a LoginStateErroEvent that carries the code, for other
                        // subscribers to handle.
                        if (voidLzyResponse.code == 111) {
                            EventBus.getDefault().post(new ServerUnbindEvent());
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
                // A transport failure shows a network toast and turns the button back on, so the
                // user can retry.
                ToastMaster.shortToast("网络异常!", mRxAppCompatActivity);
                mViewDataBinding.tvSendOneShotPassword.setSelected(true);
                mViewDataBinding.tvSendOneShotPassword.setEnabled(true);
            }

            @Override
            public void onComplete() {
                // Runs after onNext has handled the reply, so after a server-side failure the
                // button is usable again for another try.
                mViewDataBinding.tvSendOneShotPassword.setSelected(true);
                mViewDataBinding.tvSendOneShotPassword.setEnabled(true);
            }
        });
    }

    @Override
    public void destroy() {
        // Clears the picker and activity references and puts every flag back to its declared
        // default.
        super.destroy();
        pvStartTime = null;
        pvEndTime = null;
        isPhone = 0;//手机号是否正确
        isValidPasswordTime = 0;//密码时间是否填写正确
        isQRUnlock = 1;//是否二维码开锁
        isPassworUnlock = 0;//是否密码开锁
        isUnlockType = 1;//是否选择至少一种开锁方式
        mSendOneShotActivity = null;
    }
}
