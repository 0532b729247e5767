/*
 * Backs the rename screen for a lock member or admin. It prefills the name field from the hosting
 * ModifyMemberNameActivity, enables the save button only while the trimmed text is non-empty, and
 * posts the new nickname to the server. The activity's member_name, relId and isAdmin fields flow
 * into the view and the request. On success, two EventBus events tell the member list and the
 * detail screen to refresh before the activity finishes. initData must run before any save,
 * because the request reads relId through the activity reference that initData sets and destroy
 * clears.
 */
package com.obnetor.developtemplateapplication.model;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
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
import com.obnetor.common.utils.ViewUtils;
import com.obnetor.developtemplateapplication.R;
import com.obnetor.developtemplateapplication.activity.ModifyMemberNameActivity;
import com.obnetor.developtemplateapplication.bean.AdministerUser;
import com.obnetor.developtemplateapplication.databinding.ActivityModifyMemberNameBinding;
import com.obnetor.developtemplateapplication.event.UpdateMemberBaseInfoEvent;
import com.obnetor.developtemplateapplication.event.UpdateMemberBaseInfoSuccessEvent;
import com.obnetor.developtemplateapplication.request.UpdateMemberBaseInfoRequest;
import com.obnetor.developtemplateapplication.response.BindAdministerResponse;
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

@Route(path = "/main/ModifyMemberNameViewModel")
public class ModifyMemberNameViewModel<T extends ActivityModifyMemberNameBinding> extends BaseViewModule<T> {

    /**
     * Typed view of mRxAppCompatActivity, set in initData. The cast requires this model to run
     * inside ModifyMemberNameActivity and throws ClassCastException otherwise.
     */
    private ModifyMemberNameActivity mModifyMemberNameActivity;

    public ModifyMemberNameViewModel() {
    }

    @Override
    protected void initData() {
        mModifyMemberNameActivity = (ModifyMemberNameActivity) mRxAppCompatActivity;
        // The field stays empty when the activity passes no current name, so the hint below shows
        // instead.
        if (!TextUtils.isEmpty(mModifyMemberNameActivity.member_name)) {
            this.mViewDataBinding.cetModifyMemberName.setText(mModifyMemberNameActivity.member_name);
        }
        // Puts the cursor at the length of the trimmed text. For "Tom  " the selection lands at 3,
        // before the trailing spaces.
        if (!TextUtils.isEmpty(this.mViewDataBinding.cetModifyMemberName.getText().toString().trim())) {
            this.mViewDataBinding.cetModifyMemberName.setSelection(this.mViewDataBinding.cetModifyMemberName.getText().toString().trim().length());
        }
        // The hint asks for an admin name or a member name, depending on the activity's isAdmin
        // flag.
        if (mModifyMemberNameActivity.isAdmin) {
            this.mViewDataBinding.cetModifyMemberName.setHint("请输入管理员姓名");
        } else {
            this.mViewDataBinding.cetModifyMemberName.setHint("请输入成员姓名");
        }
    }

    @Override
    protected void initEvent() {
        // Back hides the keyboard, then finishes without saving anything.
        RxView.clicks(this.mViewDataBinding.ivModifyMemberNameBack)
                .compose(mRxAppCompatActivity.<Object>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        ViewUtils.hideSoftInputFromWindow(mRxAppCompatActivity, mViewDataBinding.cetModifyMemberName);
                        ModifyMemberNameViewModel.this.finishActivity();
                    }
                });

        // Each text change maps to 1 for non-empty text and 0 for empty; the check uses trimmed
        // text, so "  " counts as 0.
        RxTextView.textChangeEvents(mViewDataBinding.cetModifyMemberName)
                .map(new Function<TextViewTextChangeEvent, Integer>() {
                    @Override
                    public Integer apply(@io.reactivex.annotations.NonNull TextViewTextChangeEvent textViewTextChangeEvent) throws Exception {
                        return !TextUtils.isEmpty(textViewTextChangeEvent.text().toString().trim()) ? 1 : 0;
                    }
                })
                .compose(mRxAppCompatActivity.<Integer>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        // Selected and enabled always match, so blank input gives a save button
                        // that both looks and acts disabled. RxBinding's textChangeEvents emits
                        // the current text on subscription, so the state is correct from the
                        // start.
                        mViewDataBinding.tvMemberDetailModifyNameReserve.setSelected(integer == 1);
                        mViewDataBinding.tvMemberDetailModifyNameReserve.setEnabled(mViewDataBinding.tvMemberDetailModifyNameReserve.isSelected());
                    }
                });

        // Taps reach the request only while the button is enabled, and the text stream above
        // controls that.
        RxView.clicks(mViewDataBinding.tvMemberDetailModifyNameReserve)
                .compose(mRxAppCompatActivity.<Object>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        sendUpdateMemberBaseInfoRequest();
                    }
                });
    }

    private void sendUpdateMemberBaseInfoRequest() {
        AdministerUser administerUser = Treasure.get(mRxAppCompatActivity, AdministerUser.class);
        // With no stored user or an empty JWT, the user is routed to login and nothing is posted.
        if (administerUser == null || android.text.TextUtils.isEmpty(administerUser.getJwt())) {
            ARouter.getInstance()
                    .build("/main/LoginOrRegisterActivity")
                    .navigation();
            return;
        }
        UpdateMemberBaseInfoRequest updateMemberBaseInfoRequest = new UpdateMemberBaseInfoRequest();
        // The nickname is sent trimmed, as the detail event at success carries it.
        updateMemberBaseInfoRequest.setNickname(this.mViewDataBinding.cetModifyMemberName.getText().toString().trim());
        // relId is turned into a string by concatenation before it is serialized.
        updateMemberBaseInfoRequest.setRelId(mModifyMemberNameActivity.relId + "");

        // The body is the request object serialized to JSON, the systemFlag parameter rides in the
        // URL, and the JWT goes in the Authorization header.
        Observable<Response<String>> updateMemberObservable = OkGo.<String>post(administerUser.getContextAddress() + "/api/lockInfo/updateUserRel.do?systemFlag=android_manage")//
                .headers("Authorization", administerUser.getJwt())
                .upJson(JsonSerializer.DEFAULT.serializeToJsonObject(updateMemberBaseInfoRequest))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>());
        updateMemberObservable//
                .subscribeOn(Schedulers.io())//
                .observeOn(AndroidSchedulers.mainThread())//
                .subscribe(new Observer<Response<String>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(@NonNull Response<String> stringResponse) {

                        handleResponse(new CustomJsonCallback<LzyResponse<BindAdministerResponse>, LzyResponse<Void>>(stringResponse.body()) {
                            @Override
                            protected void displaySucessResult(LzyResponse<BindAdministerResponse> voidLzyResponse) {
                                ToastMaster.popCenterTips(mRxAppCompatActivity, R.mipmap.main_blue_hook, "操作成功!");
                                ViewUtils.hideSoftInputFromWindow(mRxAppCompatActivity, mViewDataBinding.cetModifyMemberName);

                                //刷新成员列表
                                EventBus.getDefault().post(new UpdateMemberBaseInfoSuccessEvent());
                                //修改成员刷新详情界面
                                UpdateMemberBaseInfoEvent updateMemberBaseInfoEvent = new UpdateMemberBaseInfoEvent();
                                updateMemberBaseInfoEvent.setNickname(mViewDataBinding.cetModifyMemberName.getText().toString().trim());
                                EventBus.getDefault().post(updateMemberBaseInfoEvent);

                                // Both events are posted before finishing. As a result,
                                // MembersViewModel reloads its list through
                                // onUpdateMemberBaseInfoSuccessEvent while this screen closes.
                                ModifyMemberNameViewModel.this.finishActivity();
                            }

                            @Override
                            protected void displayFailResult(LzyResponse<Void> voidLzyResponse) {
                                // Only the 9999 and 9998 codes are forwarded as a
                                // LoginStateErroEvent. The screen stays open, so the user can try
                                // again.
                                ToastMaster.shortToast(voidLzyResponse.msg, mRxAppCompatActivity);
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
                        // A transport failure only shows a toast, leaving the entered name in
                        // place for another attempt.
                        ToastMaster.shortToast("网络异常!", mRxAppCompatActivity);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void destroy() {
        super.destroy();
        // After the reference is cleared, initData must run again before another save can read
        // relId.
        mModifyMemberNameActivity = null;
    }

}
