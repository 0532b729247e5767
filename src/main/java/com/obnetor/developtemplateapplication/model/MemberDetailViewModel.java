/*
 * Shows one lock member's details, decides whether fingerprint entries appear, and lets an
 * administrator edit, delete or add fingerprints for that member. initData reads the member from
 * the launching intent, fills the header, registers for EventBus events and starts two requests: a
 * lock-status GET whose supportFunction sets fingerprint visibility, and a POST that fills the
 * fingerprint list adapter. initEvent connects each row to another screen or to the delete flow.
 * Server failures show the message as a toast and turn codes 111, 9998 and 9999 into bus events.
 * Upload, edit and password events either refetch the fingerprints or close the screen, and
 * destroy unregisters from the bus.
 */
package com.obnetor.developtemplateapplication.model;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baoyz.treasure.Treasure;
import com.jakewharton.rxbinding2.view.RxView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.convert.StringConvert;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okrx2.adapter.ObservableResponse;
import com.obnetor.common.adapter.ListAdapter;
import com.obnetor.common.base.BaseViewModule;
import com.obnetor.common.callback.CustomJsonCallback;
import com.obnetor.common.event.LoginStateErroEvent;
import com.obnetor.common.response.LzyResponse;
import com.obnetor.common.tools.json.JsonSerializer;
import com.obnetor.common.utils.Logger;
import com.obnetor.developtemplateapplication.R;
import com.obnetor.developtemplateapplication.activity.AddIingFingerPrintActivity;
import com.obnetor.developtemplateapplication.activity.FingerPrintActivity;
import com.obnetor.developtemplateapplication.bean.AdministerUser;
import com.obnetor.developtemplateapplication.databinding.ActivityMemberDetailBinding;
import com.obnetor.developtemplateapplication.event.FingerPrintUploadEvent;
import com.obnetor.developtemplateapplication.event.ServerUnbindEvent;
import com.obnetor.developtemplateapplication.event.SetOpenLockPasswordEvent;
import com.obnetor.developtemplateapplication.event.UpdateMemberBaseInfoEvent;
import com.obnetor.developtemplateapplication.event.UpdateMemberBaseInfoSuccessEvent;
import com.obnetor.developtemplateapplication.request.DeleteNormalMemberRequest;
import com.obnetor.developtemplateapplication.request.GetFingerPrintRequest;
import com.obnetor.developtemplateapplication.response.AllDeviceResponse;
import com.obnetor.developtemplateapplication.response.AllMemberResponse;
import com.obnetor.developtemplateapplication.response.BindAdministerResponse;
import com.obnetor.developtemplateapplication.response.GetFingerPrintResponse;
import com.obnetor.developtemplateapplication.view.toast.ToastMaster;
import com.trello.rxlifecycle2.android.ActivityEvent;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * View model behind the member detail screen, reachable through its ARouter path. It works through
 * the base class's activity and binding, mRxAppCompatActivity and mViewDataBinding.
 */
@Route(path = "/main/MemberDetailViewModel")
public class MemberDetailViewModel<T extends ActivityMemberDetailBinding> extends BaseViewModule<T> {
    /**
     * Member shown on this screen, read once from the intent in initData and set to null in
     * destroy. Each click handler checks it for null first, so a missing extra leaves the rows
     * inert.
     */
    private AllMemberResponse mAllMemberResponse;
    /**
     * Fingerprint list adapter, created with an empty list in initFingerPrintData. It is filled by
     * sendGetFingerPrintRequest, cleared on FingerPrintUploadEvent, and its list is indexed
     * directly by item clicks.
     */
    private ListAdapter<GetFingerPrintResponse> mAdatpter;

    @Override
    protected void initData() {
        // The key must match the one the launching screen uses. If the extra is absent, the header
        // keeps its layout text and no fingerprint request is made.
        mAllMemberResponse = (AllMemberResponse) mRxAppCompatActivity.getIntent().getSerializableExtra("mAllMemberResponse");
        if (mAllMemberResponse != null) {
            mViewDataBinding.tvMemberDetailPhone.setText(mAllMemberResponse.getMobile());
            // The nickname is shown when it is set. Otherwise the mobile number fills the name
            // row, so the row is never left blank for a known member.
            if (!TextUtils.isEmpty(mAllMemberResponse.getNickname())) {
                mViewDataBinding.tvMemberDetailName.setText(mAllMemberResponse.getNickname());
            } else {
                mViewDataBinding.tvMemberDetailName.setText(mAllMemberResponse.getMobile());
            }

            // isIsAdmin returns an int, and only the value 1 counts as administrator. For an
            // administrator the delete button is hidden and the admin title is chosen; any other
            // value shows the button and the member title.
            mViewDataBinding.tvMainMemberDetailDeleteMember.setVisibility(mAllMemberResponse.isIsAdmin() == 1 ? View.GONE : View.VISIBLE);
            mViewDataBinding.tvMemberDetailTittle.setText(mAllMemberResponse.isIsAdmin() == 1 ? "管理员详情" : "成员详情");
        }
        // The isRegistered check prevents registering this object twice if initData runs again.
        // The matching unregister is in destroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // A disabled view does not deliver clicks, so the phone-row handler wired in initEvent
        // does nothing unless this row is enabled somewhere else.
        mViewDataBinding.rlMemberDetailPhone.setEnabled(false);
        // Both requests start at once and can finish in either order. The lock-status result
        // changes only visibility, and the fingerprint result changes only the adapter's contents.
        sendCheckLockInfoRequest();
        initFingerPrintData();
    }

    /**
     * Asks the server for the current device's lock status. Its supportFunction flag decides
     * whether the add-fingerprint row and the fingerprint list are visible. Nothing is sent when
     * the stored user has no jwt or no deviceId.
     */
    private void sendCheckLockInfoRequest() {
        AdministerUser mAdministerUser = Treasure.get(mRxAppCompatActivity, AdministerUser.class);
        GetRequest<String> stringGetRequest = OkGo.<String>get(mAdministerUser.getContextAddress() + "/api/lockInfo/getLockStatus.do");


        if ((mAdministerUser != null) && (!TextUtils.isEmpty(mAdministerUser.getJwt())) && (!TextUtils.isEmpty(mAdministerUser.getDeviceId()))) {

            // The jwt goes unmodified into the Authorization header, and deviceId travels as a
            // query parameter of the GET.
            stringGetRequest.headers("Authorization", mAdministerUser.getJwt())
                    .params("deviceId", mAdministerUser.getDeviceId());
            Logger.i("preferences", " jw " + mAdministerUser.getJwt());
            // The raw body is fetched as a String on the io scheduler, and the result is delivered
            // on the main thread so views can be touched. This subscription ends with the
            // activity's DESTROY event rather than through addDisposable.
            stringGetRequest.converter(new StringConvert())
                    .adapt(new ObservableResponse<String>())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(mRxAppCompatActivity.<Response<String>>bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new Observer<Response<String>>() {


                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                        }

                        @Override
                        public void onNext(@NonNull Response<String> stringResponse) {
                            // The raw JSON body goes to the base class's handleResponse, wrapped
                            // in a callback whose two overrides receive the typed success payload
                            // or the failure envelope.
                            handleResponse(new CustomJsonCallback<LzyResponse<AllDeviceResponse>, LzyResponse<Void>>(stringResponse.body()) {
                                @Override
                                protected void displaySucessResult(LzyResponse<AllDeviceResponse> lzyResponse) {
                                    // When data is null, both fingerprint views keep whatever
                                    // visibility they already have.
                                    if (lzyResponse.data != null) {
                                        // supportFunction is a boxed Integer, so the null check
                                        // must come before the comparison with 1. For example, 0
                                        // or 2 shows both views, and null or 1 hides them.
                                        Integer supportFunction = lzyResponse.data.getSupportFunction();
                                        // Fingerprint entries are hidden when supportFunction is missing or 1
                                        if (supportFunction != null && supportFunction != 1) {
                                            mViewDataBinding.rlMemberDetailAddFinger.setVisibility(View.VISIBLE);
                                            mViewDataBinding.lfsFingerPrint.setVisibility(View.VISIBLE);
                                        } else {
                                            mViewDataBinding.rlMemberDetailAddFinger.setVisibility(View.GONE);
                                            mViewDataBinding.lfsFingerPrint.setVisibility(View.GONE);
                                        }

                                    }
                                }

                                @Override
                                protected void displayFailResult(LzyResponse<Void> lzyResponse) {
                                    // An empty msg produces no toast, but the code checks below
                                    // still run.
                                    if (!TextUtils.isEmpty(lzyResponse.msg)) {
                                        ToastMaster.shortToast(lzyResponse.msg, mRxAppCompatActivity);
                                    }
                                    // Code 111 is announced with a ServerUnbindEvent and is not
                                    // handled locally.
                                    if (lzyResponse.code == 111) {
                                        EventBus.getDefault().post(new ServerUnbindEvent());
                                    }
                                    // Codes 9999 and 9998 produce a LoginStateErroEvent carrying
                                    // the exact code, so subscribers can tell the two apart.
                                    if (lzyResponse.code == 9999 || lzyResponse.code == 9998) {
                                        LoginStateErroEvent loginStateErroEvent = new LoginStateErroEvent();
                                        loginStateErroEvent.setCode(lzyResponse.code);
                                        EventBus.getDefault().post(loginStateErroEvent);
                                    }
                                }
                            });
                        }

                        // Transport errors on this request are dropped silently, so the
                        // fingerprint views keep their layout visibility.
                        @Override
                        public void onError(@NonNull Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * Connects the fingerprint list to an adapter backed by an empty list, then starts the fetch
     * only when a member is known, because the request needs that member's relId.
     */
    private void initFingerPrintData() {
        mAdatpter = new ListAdapter<GetFingerPrintResponse>(mRxAppCompatActivity) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled rows are reused, and only new rows are inflated. The label is rewritten
                // on every call, so a reused row never shows an old number.
                if (convertView == null) {
                    convertView = inflatView(R.layout.item_finger_print_layout);
                }
                GetFingerPrintResponse bean = mList.get(position);
                TextView tvItemFingerPrintName = (TextView) ViewHolder.get(convertView, R.id.tv_item_finger_print_name);
                // The label is a fixed prefix followed by fpNum. For example, fpNum 3 is shown as
                // the prefix plus "3".
                tvItemFingerPrintName.setText("指纹" + bean.getFpNum());
                return convertView;
            }
        };
        // The adapter gets a real, empty list before the request runs. This keeps getList, addAll
        // and clear usable even if the fetch fails or never happens.
        ArrayList<GetFingerPrintResponse> getFingerPrintResponses = new ArrayList<>();
        mAdatpter.setList(getFingerPrintResponses);
        mViewDataBinding.lfsFingerPrint.setAdapter(mAdatpter);
        if (mAllMemberResponse != null) {
            sendGetFingerPrintRequest();
        }
    }

    /**
     * Fetches the member's fingerprints and adds them to the adapter without replacing it, so
     * callers that refetch must clear the adapter first. Without a stored user or with an empty
     * jwt it routes to the login screen instead; without a stored deviceId it sends nothing.
     */
    private void sendGetFingerPrintRequest() {
        AdministerUser mAdministerUser = Treasure.get(mRxAppCompatActivity, AdministerUser.class);
        if ((mAdministerUser != null) && (!TextUtils.isEmpty(mAdministerUser.getJwt()))) {
            if (TextUtils.isEmpty(mAdministerUser.getDeviceId())) {
                return;
            }
            // The body carries the member's relId as userId and the stored deviceId converted to
            // an Integer. Integer.valueOf throws NumberFormatException if deviceId is not a
            // decimal number.
            GetFingerPrintRequest getFingerPrintRequest = new GetFingerPrintRequest();
            getFingerPrintRequest.setUserId(mAllMemberResponse.getRelId());
            getFingerPrintRequest.setDeviceId(Integer.valueOf(mAdministerUser.getDeviceId()));
            // systemFlag is sent in the query string, while the request object is serialized to
            // JSON and sent as the POST body.
            PostRequest<String> post = OkGo.<String>post(mAdministerUser.getContextAddress() + "/api/fingerprintInfoList.do?systemFlag=android_manage");
            JSONObject jsonObject = JsonSerializer.DEFAULT.serializeToJsonObject(getFingerPrintRequest);
            post.headers("Authorization", mAdministerUser.getJwt())
                    .upJson(jsonObject)
                    .converter(new StringConvert())
                    .adapt(new ObservableResponse<String>())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Response<String>>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                            // The subscription is handed to the base class through addDisposable,
                            // not bound to the activity lifecycle.
                            addDisposable(d);
                        }

                        @Override
                        public void onNext(@NonNull Response<String> stringResponse) {
                            handleResponse(new CustomJsonCallback<LzyResponse<List<GetFingerPrintResponse>>, LzyResponse<Void>>(stringResponse.body()) {
                                @Override
                                protected void displaySucessResult(LzyResponse<List<GetFingerPrintResponse>> lzyResponse) {
                                    List<GetFingerPrintResponse> data = lzyResponse.data;
                                    // A null or empty list leaves the adapter unchanged. Results
                                    // are appended, which is why the upload handler clears the
                                    // adapter before it refetches.
                                    if (data != null && data.size() > 0) {
                                        mAdatpter.addAll(data);
                                    }
                                }

                                @Override
                                protected void displayFailResult(LzyResponse<Void> lzyResponse) {
                                    if (!TextUtils.isEmpty(lzyResponse.msg)) {
                                        ToastMaster.shortToast(lzyResponse.msg,mRxAppCompatActivity);
                                    }

                                    if (lzyResponse.code == 111) {
                                        EventBus.getDefault().post(new ServerUnbindEvent());
                                    }
                                    if (lzyResponse.code == 9999 || lzyResponse.code == 9998) {
                                        LoginStateErroEvent loginStateErroEvent = new LoginStateErroEvent();
                                        loginStateErroEvent.setCode(lzyResponse.code);
                                        EventBus.getDefault().post(loginStateErroEvent);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            // Any transport failure produces the same fixed network-error toast,
                            // and the list keeps its current entries.
                            ToastMaster.shortToast("网络异常!",mRxAppCompatActivity);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            ARouter.getInstance().build("/main/LoginOrRegisterActivity").navigation();
        }

    }

    /**
     * Wires every click on the screen. Most handlers end with the activity's DESTROY event, and
     * the reserve and delete buttons drop extra taps that come within one second of the first.
     */
    @Override
    protected void initEvent() {
        // The reserve button is throttled and subscribed, but its consumer does nothing.
        RxView.clicks(mViewDataBinding.tvMemberDetailReserve)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(mRxAppCompatActivity.<Object>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                    }
                });
        // Only non-administrators can change their phone, and relId is passed as a String extra.
        // This handler only receives clicks if the row is enabled again after initData.
        RxView.clicks(mViewDataBinding.rlMemberDetailPhone)
                .compose(mRxAppCompatActivity.<Object>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if ((mAllMemberResponse != null) && (mAllMemberResponse.isIsAdmin() != 1)) {
                            ARouter.getInstance().build("/main/ModifyMemberPhoneActivity")
                                    .withString("member_phone", mAllMemberResponse.getMobile())
                                    .withString("relId", mAllMemberResponse.getRelId() + "")
                                    .navigation();
                        }


                    }
                });
        // This path sends relId as an int extra, while the phone and password paths send it as a
        // String. Each target screen must read the matching type.
        RxView.clicks(mViewDataBinding.rlMemberDetailName)
                .compose(mRxAppCompatActivity.<Object>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (mAllMemberResponse != null) {


                            ARouter.getInstance().build("/main/ModifyMemberNameActivity")
                                    .withBoolean("isAdmin", mAllMemberResponse.isIsAdmin() == 1 ? true : false)
                                    .withInt("relId", mAllMemberResponse.getRelId())
                                    .withString("member_name", mAllMemberResponse.getNickname())
                                    .navigation();
                        }
                    }
                });

        // For an administrator a choice dialog comes first; any other member goes straight to
        // fingerprint enrollment with relId as userId.
        RxView.clicks(mViewDataBinding.rlMemberDetailAddFinger)
                .compose(mRxAppCompatActivity.<Object>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (mAllMemberResponse != null) {
                            if (mAllMemberResponse.isIsAdmin() == 1) {
                                // The positive button opens enrollment for this member. The
                                // negative button only dismisses the dialog and closes this detail
                                // screen.
                                new AlertDialog.Builder(mRxAppCompatActivity).setTitle("提示").setMessage("给管理员添加指纹")
                                        .setPositiveButton("是的", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                Intent mIntent = new Intent(mRxAppCompatActivity, AddIingFingerPrintActivity.class);
                                                mIntent.putExtra("userId", mAllMemberResponse.getRelId());
                                                mRxAppCompatActivity.startActivity(mIntent);
                                            }
                                        })
                                        .setNegativeButton("不，给成员", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                finishActivity();
                                            }
                                        })
                                        .create()
                                        .show();
                            } else {
                                // Same enrollment launch as the dialog's positive branch, just
                                // without the prompt.
                                Intent mIntent = new Intent(mRxAppCompatActivity, AddIingFingerPrintActivity.class);
                                mIntent.putExtra("userId", mAllMemberResponse.getRelId());
                                mRxAppCompatActivity.startActivity(mIntent);
                            }

                        }
                    }
                });
        // getIsExistence is passed as existPassword, so the password screen knows whether this
        // member already has an unlock password.
        RxView.clicks(mViewDataBinding.rlMemberDetailSetPassword)
                .compose(mRxAppCompatActivity.<Object>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (mAllMemberResponse != null) {

                            ARouter.getInstance().build("/main/SetOpenLockPasswordActivity")
                                    .withBoolean("isAdmin", mAllMemberResponse.isIsAdmin() == 1 ? true : false)
                                    .withString("relId", mAllMemberResponse.getRelId() + "")
                                    .withInt("existPassword", mAllMemberResponse.getIsExistence())
                                    .navigation();
                        }
                    }
                });
        // The one-second throttle stops rapid taps from stacking several confirmation dialogs.
        RxView.clicks(mViewDataBinding.tvMainMemberDetailDeleteMember)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(mRxAppCompatActivity.<Object>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (mAllMemberResponse == null) {
                            return;
                        }
                        // The dialog uses a custom layout, so the cancel and OK views are found in
                        // the inflated view, not in the dialog's built-in buttons.
                        View inflate = View.inflate(mRxAppCompatActivity, R.layout.sb_dialog_layout, null);
                        TextView tvSbMessage = (TextView) inflate.findViewById(R.id.tv_sb_dialog_message);
                        tvSbMessage.setText("您确定要删除成员吗?");
                        // show() returns the AlertDialog it builds. Both listeners below capture
                        // that instance to dismiss it.
                        AlertDialog show = new AlertDialog.Builder(mRxAppCompatActivity).setView(inflate).show();
                        inflate.findViewById(R.id.tv_sb_dialog_cancel).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                show.dismiss();
                            }
                        });
                        inflate.findViewById(R.id.tv_sb_dialog_ok).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The request starts before the dialog closes, and its result
                                // arrives later on the main thread. On success that result closes
                                // this screen.
                                deleteNormalMemberRequest();
                                show.dismiss();
                            }
                        });

                    }
                });
        // Back closes the screen without saving anything; every edit happens on other screens.
        RxView.clicks(mViewDataBinding.ivMemberDetailBack)
                .compose(mRxAppCompatActivity.<Object>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        finishActivity();
                    }
                });

        // position indexes the adapter's list directly. The entry is Serializable, so it can
        // travel as an intent extra.
        mViewDataBinding.lfsFingerPrint.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent mIntent = new Intent(mRxAppCompatActivity, FingerPrintActivity.class);
                mIntent.putExtra("GetFingerPrintResponse", mAdatpter.getList().get(position));
                mRxAppCompatActivity.startActivity(mIntent);
            }
        });
    }

    /**
     * Deletes this member's link to the current device, and on success notifies subscribers and
     * closes the screen. It is only called from the confirm dialog, after mAllMemberResponse was
     * checked. Unlike the fingerprint fetch, it sends even when deviceId is empty, passing it as a
     * string.
     */
    private void deleteNormalMemberRequest() {
        AdministerUser mAdministerUser = Treasure.get(mRxAppCompatActivity, AdministerUser.class);
        if ((mAdministerUser == null) || (TextUtils.isEmpty(mAdministerUser.getJwt()))) {
            ARouter.getInstance().build("/main/LoginOrRegisterActivity").navigation();
            return;
        }
        DeleteNormalMemberRequest deleteRequest = new DeleteNormalMemberRequest();
        // Both relId and deviceId are sent as strings in the JSON body.
        deleteRequest.setRelId(mAllMemberResponse.getRelId() + "");
        deleteRequest.setDeviceId(mAdministerUser.getDeviceId());
        PostRequest<String> post = OkGo.<String>post(mAdministerUser.getContextAddress() + "/api/lockInfo/deleteUserRel.do?systemFlag=android_manage");
        JSONObject jsonObject = JsonSerializer.DEFAULT.serializeToJsonObject(deleteRequest);
        post.headers("Authorization", mAdministerUser.getJwt())
                .upJson(jsonObject)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<String>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(@NonNull Response<String> stringResponse) {
                        // Success shows a centered tip, posts UpdateMemberBaseInfoSuccessEvent for
                        // other subscribers, and finishes this screen, in that order. The payload
                        // itself is not read.
                        handleResponse(new CustomJsonCallback<LzyResponse<BindAdministerResponse>, LzyResponse<Void>>(stringResponse.body()) {
                            @Override
                            protected void displaySucessResult(LzyResponse<BindAdministerResponse> lzyResponse) {
                                ToastMaster.popCenterTips(mRxAppCompatActivity, R.mipmap.main_blue_hook, "操作成功!");
                                EventBus.getDefault().post(new UpdateMemberBaseInfoSuccessEvent());
                                finishActivity();
                            }

                            @Override
                            protected void displayFailResult(LzyResponse<Void> lzyResponse) {
                                // Failure handling here matches the other requests: toast the
                                // message, then map code 111 and codes 9998 and 9999 to bus
                                // events. The screen stays open.
                                if (!TextUtils.isEmpty(lzyResponse.msg)) {
                                    ToastMaster.shortToast(lzyResponse.msg,mRxAppCompatActivity);
                                }

                                if (lzyResponse.code == 111) {
                                    EventBus.getDefault().post(new ServerUnbindEvent());
                                }
                                if (lzyResponse.code == 9999 || lzyResponse.code == 9998) {
                                    LoginStateErroEvent loginStateErroEvent = new LoginStateErroEvent();
                                    loginStateErroEvent.setCode(lzyResponse.code);
                                    EventBus.getDefault().post(loginStateErroEvent);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // A transport failure leaves the member in place and the screen open,
                        // showing only the fixed network-error toast.
                        ToastMaster.shortToast("网络异常!",mRxAppCompatActivity);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The member shown here came from the intent and is not refetched, so after a base-info update
     * this screen simply closes.
     */
    @Subscribe
    public void onUpdateMemberBaseInfoEvent(UpdateMemberBaseInfoEvent bean) {
        finishActivity();
    }

    /**
     * Closes the screen after a password change, because the existPassword value held in
     * mAllMemberResponse may no longer match.
     */
    @Subscribe
    public void onSetOpenLockPasswordEvent(SetOpenLockPasswordEvent bean) {
        finishActivity();
    }

    /**
     * The adapter is cleared first because the fetch appends, so refetching without clearing would
     * duplicate entries.
     */
    @Subscribe
    public void onFingerPrintUploadEvent(FingerPrintUploadEvent bean) {
        mAdatpter.clear();
        if (mAllMemberResponse != null) {
            sendGetFingerPrintRequest();
        }
    }

    /**
     * super.destroy runs first, then the bus subscription is removed. Clearing the member
     * afterward makes any later click handler see null and do nothing.
     */
    @Override
    public void destroy() {
        super.destroy();
        EventBus.getDefault().unregister(this);
        mAllMemberResponse = null;
    }
}
