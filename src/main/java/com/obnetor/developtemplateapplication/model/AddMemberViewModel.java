/*
 * Runs the add-member screen. Two text-change streams write the isPhone and isName flags, and the
 * confirm button is marked selected only when both flags are 1. On click, the phone flag, the name
 * flag and a self-add check against the AllMemberResponse from the intent are tested in turn, and
 * only then is a bind-user request posted for the stored admin's deviceId with the admin's JWT.
 * The request runs on the io scheduler with a loading view shown. Results arrive on the main
 * thread, where success posts an AddMemberSuccessEvent and closes the screen, and failure
 * re-enables the button and may post an unbind or login-state event. destroy resets the flags and
 * clears the references.
 */
package com.obnetor.developtemplateapplication.model;

import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.utils.TextUtils;
import com.baoyz.treasure.Treasure;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.convert.StringConvert;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okrx2.adapter.ObservableResponse;
import com.obnetor.common.base.BaseViewModule;
import com.obnetor.common.callback.CustomJsonCallback;
import com.obnetor.common.event.LoginStateErroEvent;
import com.obnetor.common.response.LzyResponse;
import com.obnetor.common.tools.json.JsonSerializer;
import com.obnetor.common.utils.VeryfyUtils;
import com.obnetor.common.utils.ViewUtils;
import com.obnetor.developtemplateapplication.R;
import com.obnetor.developtemplateapplication.activity.AddMemberActivity;
import com.obnetor.developtemplateapplication.bean.AdministerUser;
import com.obnetor.developtemplateapplication.databinding.ActivityAddMemberBinding;
import com.obnetor.developtemplateapplication.event.AddMemberSuccessEvent;
import com.obnetor.developtemplateapplication.event.ServerUnbindEvent;
import com.obnetor.developtemplateapplication.request.BindMemberRequest;
import com.obnetor.developtemplateapplication.response.AllMemberResponse;
import com.obnetor.developtemplateapplication.view.toast.ToastMaster;
import com.trello.rxlifecycle2.android.ActivityEvent;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * Bound to ActivityAddMemberBinding; initData casts the host to AddMemberActivity, so it must be
 * that type.
 */
@Route(path = "/main/AddMemberViewModel")
public class AddMemberViewModel<V extends ActivityAddMemberBinding> extends BaseViewModule<V> {
    private AddMemberActivity mAddMemberActivity;
    /**
     * 1 when the phone text last passed VeryfyUtils.isMobile, else 0. It starts at 0 and is reset
     * to 0 in destroy.
     */
    private int isPhone;
    /**
     * 1 when the name text is non-empty, else 0. The product isName * isPhone is 1 only when both
     * flags are 1.
     */
    private int isName;
    /**
     * Read from the intent extra "mAllMemberResponse". It stays null when the intent or the extra
     * is missing, and then the self-add check is skipped.
     */
    private AllMemberResponse mAllMemberResponse;

    @Override
    protected void initData() {
        mAddMemberActivity = (AddMemberActivity) mRxAppCompatActivity;
        Intent mIntent = mAddMemberActivity.getIntent();
        if (mIntent != null) {
            mAllMemberResponse = (AllMemberResponse) mIntent.getSerializableExtra("mAllMemberResponse");
        }
        // The loading view starts hidden; doOnSubscribe shows it only while a bind request is in
        // flight.
        mViewDataBinding.alivAddMemberLoading.hide();
        // When the phone field already holds text, the cursor is placed at the length of the
        // trimmed text.
        if (!TextUtils.isEmpty(mViewDataBinding.cetAddMemberPhone.getText().toString().trim())) {
            mViewDataBinding.cetAddMemberPhone.setSelection(mViewDataBinding.cetAddMemberPhone.getText().toString().trim().length());
        }
    }

    @Override
    protected void initEvent() {
        RxView.clicks(mViewDataBinding.ivAddMemberBack)
                .compose(mRxAppCompatActivity.<Object>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Back arrow hides the keyboard tied to the phone field, then finishes the
                        // screen.
                        ViewUtils.hideSoftInputFromWindow(mRxAppCompatActivity,mViewDataBinding.cetAddMemberPhone);
                        finishActivity();
                    }
                });
        // Each phone-text change becomes 1 or 0 by VeryfyUtils.isMobile on the untrimmed text; the
        // name stream below maps non-empty text the same way.
        RxTextView.textChangeEvents(mViewDataBinding.cetAddMemberPhone).
                map(new Function<TextViewTextChangeEvent, Integer>() {
                    @Override
                    public Integer apply(@NonNull TextViewTextChangeEvent textViewTextChangeEvent) throws Exception {
                        if (VeryfyUtils.isMobile(textViewTextChangeEvent.text().toString())) {
                            return 1;
                        } else {
                            return 0;
                        }
                    }
                }).compose(mRxAppCompatActivity.<Integer>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        isPhone = integer;
                        // Sets only the selected state and never enabled, so the button stays
                        // clickable; the click handler checks the flags itself. For example,
                        // isPhone 1 and isName 0 give a product of 0, so the button is unselected.
                        mViewDataBinding.tvMemberDetailAddFingerConfirm.setSelected((isName * isPhone) == 1);
                    }
                });
        RxTextView.textChangeEvents(mViewDataBinding.cetAddMemberName).
                map(new Function<TextViewTextChangeEvent, Integer>() {
                    @Override
                    public Integer apply(@NonNull TextViewTextChangeEvent textViewTextChangeEvent) throws Exception {
                        if (!TextUtils.isEmpty(textViewTextChangeEvent.text().toString())) {
                            return 1;
                        } else {
                            return 0;
                        }
                    }
                }).compose(mRxAppCompatActivity.<Integer>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        isName = integer;
                        mViewDataBinding.tvMemberDetailAddFingerConfirm.setSelected((isName * isPhone) == 1);

                    }
                });
        // Clicks are throttled to one per second, then checked in order: phone flag, then name
        // flag, then self-add. Each failed check shows its own toast, and only when all three pass
        // is the request sent.
        RxView.clicks(mViewDataBinding.tvMemberDetailAddFingerConfirm)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(mRxAppCompatActivity.<Object>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (isPhone != 1) {
                            ToastMaster.shortToast("请正确填写手机号", mAddMemberActivity);
                        } else {
                            if (isName != 1) {
                                ToastMaster.shortToast("请正确填写姓名", mAddMemberActivity);
                            } else {
                                // Compares the raw, untrimmed phone text with the passed member's
                                // mobile; equal strings block the request.
                                if (mAllMemberResponse != null && mViewDataBinding.cetAddMemberPhone.getText().toString().equals(mAllMemberResponse.getMobile())) {
                                    ToastMaster.shortToast("您不能添加自己进成员列表!", mAddMemberActivity);
                                } else {
                                    sendBindMemberRequest();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Builds the request from the stored admin's deviceId plus the raw phone and name text, and
     * posts it to bindUserToDevice.do with the admin's context address and JWT.
     */
    private void sendBindMemberRequest() {
        AdministerUser administerUser = Treasure.get(mRxAppCompatActivity, AdministerUser.class);
        BindMemberRequest bindMemberRequest = new BindMemberRequest();
        bindMemberRequest.setDeviceId(administerUser.getDeviceId());
        bindMemberRequest.setMobile(mViewDataBinding.cetAddMemberPhone.getText().toString());
        bindMemberRequest.setNickname(mViewDataBinding.cetAddMemberName.getText().toString());
        PostRequest<String> postRequest = OkGo.<String>post(administerUser.getContextAddress()
                + "/api/lockInfo/bindUserToDevice.do?systemFlag=android_manage")
                .headers("Authorization", administerUser.getJwt())
                .upJson(JsonSerializer.DEFAULT.serializeToJsonObject(bindMemberRequest))
                .converter(new StringConvert());
        Observable<Response<String>> observable = postRequest.adapt(new ObservableResponse<String>());
        // The call runs on io and results come back on the main thread. doOnSubscribe disables the
        // button and shows the loading view before the request goes out.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        mViewDataBinding.tvMemberDetailAddFingerConfirm.setSelected(false);
                        mViewDataBinding.tvMemberDetailAddFingerConfirm.setEnabled(false);
                        mViewDataBinding.alivAddMemberLoading.show();
                    }
                }).subscribe(new Observer<Response<String>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(@NonNull Response<String> stringResponse) {
                // Success data is Void, so only the outcome matters. Success hides the keyboard,
                // shows a tip, posts an AddMemberSuccessEvent and closes the screen.
                handleResponse(new CustomJsonCallback<LzyResponse<Void>, LzyResponse<Void>>(stringResponse.body()) {
                    @Override
                    protected void displaySucessResult(LzyResponse<Void> voidLzyResponse) {
                        ViewUtils.hideSoftInputFromWindow(mRxAppCompatActivity,mViewDataBinding.cetAddMemberPhone);
                        ToastMaster.popCenterTips(mRxAppCompatActivity, R.mipmap.main_blue_hook, "操作成功!");
                        AddMemberSuccessEvent addMemberSuccessEvent = new AddMemberSuccessEvent();
                        EventBus.getDefault().post(addMemberSuccessEvent);
                        ViewUtils.hideSoftInputFromWindow(mRxAppCompatActivity,mViewDataBinding.cetAddMemberPhone);
                        finishActivity();
                    }

                    @Override
                    protected void displayFailResult(LzyResponse<Void> voidLzyResponse) {
                        // Shows the server's msg and re-enables the button. The loading view is
                        // left for onComplete to hide after this onNext returns.
                        ToastMaster.shortToast(voidLzyResponse.msg, mRxAppCompatActivity);
                        mViewDataBinding.tvMemberDetailAddFingerConfirm.setSelected(true);
                        mViewDataBinding.tvMemberDetailAddFingerConfirm.setEnabled(true);
                        // The two checks are independent. Code 111 posts a ServerUnbindEvent,
                        // codes 9999 and 9998 post a LoginStateErroEvent with the code, and any
                        // other code only shows the toast.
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
                // Under the Rx contract, onError and onComplete never both run. This branch
                // therefore hides the loading view itself and also re-enables the button.
                ToastMaster.shortToast("网络异常!", mRxAppCompatActivity);
                mViewDataBinding.tvMemberDetailAddFingerConfirm.setSelected(true);
                mViewDataBinding.tvMemberDetailAddFingerConfirm.setEnabled(true);
                mViewDataBinding.alivAddMemberLoading.hide();
            }

            @Override
            public void onComplete() {
                // Runs after a normal response, whether the server reported success or failure,
                // and hides the loading view.
                mViewDataBinding.alivAddMemberLoading.hide();
            }
        });
    }

    @Override
    public void destroy() {
        // After base cleanup, both flags return to their initial 0 and the activity and member
        // references are cleared.
        super.destroy();
        mAddMemberActivity = null;
        isPhone = 0;
        isName = 0;
        mAllMemberResponse = null;
    }
}
