/*
 * Drives a door-lock update screen. On start it puts an empty release-notes list into the
 * binding's list view, reads the stored AdministerUser and asks the server for the lock's status.
 * A good status answer starts two more requests: a firmware version check keyed by the returned
 * version id and, when an iot id is present, a query for the password delivery state. Each answer
 * shows or hides parts of the binding. All three requests send the stored jwt as the Authorization
 * header, run on an io thread and report on the main thread, and handle failures the same way.
 */
package com.obnetor.developtemplateapplication.model;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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
import com.obnetor.developtemplateapplication.bean.AdministerUser;
import com.obnetor.developtemplateapplication.databinding.ActivityDoorLockUpdateBinding;
import com.obnetor.developtemplateapplication.event.ServerUnbindEvent;
import com.obnetor.developtemplateapplication.request.CheckPasswordSendStateRequest;
import com.obnetor.developtemplateapplication.request.LockVersionRequest;
import com.obnetor.developtemplateapplication.response.AllDeviceResponse;
import com.obnetor.developtemplateapplication.response.DoorLockVersionResponse;
import com.obnetor.developtemplateapplication.response.PasswordSendStateResponse;
import com.obnetor.developtemplateapplication.view.toast.ToastMaster;
import com.trello.rxlifecycle2.android.ActivityEvent;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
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
 * 门锁更新页
 */
@Route(path = "/main/DoorLockUpdateViewModel")
public class DoorLockUpdateViewModel<T extends ActivityDoorLockUpdateBinding> extends BaseViewModule<T> {


    /**
     * Release-notes adapter. It starts with an empty list in initData and gets new entries only
     * when the version check reports a new version with a non-empty list; destroy sets it to null.
     */
    private ListAdapter<DoorLockVersionResponse.NewVersionBean> mLockVersionUpdateDesAdatpter;

    /**
     * The adapter must be created and attached before sendCheckLockInfoRequest runs, because a
     * fast version answer passes its list to this adapter through displayVersionUpdateDes.
     */
    @Override
    protected void initData() {


        // Each row is a single TextView holding one version entry's bug message; the layout is
        // inflated only when the list view has no recycled row to reuse.
        mLockVersionUpdateDesAdatpter = new ListAdapter<DoorLockVersionResponse.NewVersionBean>(mRxAppCompatActivity) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                // A recycled row already has the item layout, so only a fresh row needs inflating;
                // ViewHolder.get then looks up the text view in either case.
                if (convertView == null) {
                    convertView = inflatView(R.layout.lock_version_update_des_item);
                }

                TextView textView = (TextView) ViewHolder.get(convertView, R.id.tv_lock_version_update_des_item);
                textView.setText(mList.get(position).getBugMessage());


                return convertView;
            }
        };

        // Starting with an empty list leaves the list view blank until a version answer with
        // entries replaces it.
        List<DoorLockVersionResponse.NewVersionBean> newVersionBeans = new ArrayList<>();
        mLockVersionUpdateDesAdatpter.setList(newVersionBeans);
        mViewDataBinding.lvDoorLockUpdateDes.setAdapter(mLockVersionUpdateDesAdatpter);

        //进入首先发送检测门锁信息请求
        sendCheckLockInfoRequest();
    }

    /**
     * 发送检测门锁信息请求
     */
    private void sendCheckLockInfoRequest() {

        // Treasure returns the persisted AdministerUser, which holds the server base address, the
        // jwt and the device id that all three requests use.
        AdministerUser preferences = Treasure.get(mRxAppCompatActivity, AdministerUser.class);

        GetRequest<String> getRequest = OkGo.<String>get(preferences.getContextAddress() + "/api/lockInfo/getLockStatus.do");


        // Without a jwt or a device id the status request is not sent and nothing on screen
        // changes; the two later requests send the user to login instead.
        if (preferences == null || TextUtils.isEmpty(preferences.getJwt()) || TextUtils.isEmpty(preferences.getDeviceId()))
            return;
        getRequest.headers("Authorization", preferences.getJwt())
                .params("deviceId", preferences.getDeviceId());
        Logger.i("preferences", " jw present");

        // StringConvert keeps the body as raw text for the JSON callback to parse. This
        // subscription is not passed to addDisposable; bindUntilEvent(DESTROY) ends it when the
        // activity is destroyed.
        getRequest.converter(new StringConvert())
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
                        // The raw body is wrapped in a CustomJsonCallback and handed to
                        // handleResponse. Its two overrides handle a success answer carrying
                        // AllDeviceResponse and a failure answer carrying no data.
                        handleResponse(new CustomJsonCallback<LzyResponse<AllDeviceResponse>, LzyResponse<Void>>(stringResponse.body()) {

                            @Override
                            protected void displaySucessResult(LzyResponse<AllDeviceResponse> response) {
                                // An answer without data changes nothing. With data, the version
                                // check always runs, and the password-state check runs only when
                                // the iot id is non-empty. The two requests run independently, so
                                // their answers may arrive in either order.
                                if (response.data != null) {
                                    String mIotId = response.data.getIotId();
                                    //检测门锁版本
                                    sendCheckVersionRequest(response.data.getVersionId());

                                    if (!TextUtils.isEmpty(mIotId)) {
                                        checkPasswordSendState(mIotId);
                                    }
                                }
                            }

                            @Override
                            protected void displayFailResult(LzyResponse<Void> response) {

                                // The three checks are separate ifs, not else-ifs. A failure with
                                // a message and code 111 both shows a toast and posts
                                // ServerUnbindEvent.
                                if (!TextUtils.isEmpty(response.msg)) {
                                    ToastMaster.shortToast(response.msg, mRxAppCompatActivity);
                                }
                                if (response.code == 111) {
                                    EventBus.getDefault().post(new ServerUnbindEvent());
                                }
                                // The event carries the code, so subscribers can tell 9999 from
                                // 9998.
                                if (response.code == 9999 || response.code == 9998) {
                                    LoginStateErroEvent loginStateErroEvent = new LoginStateErroEvent();
                                    loginStateErroEvent.setCode(response.code);
                                    EventBus.getDefault().post(loginStateErroEvent);
                                }
                            }


                        });
                    }

                    // Network errors on the lock-status request are toasted like the other two
                    // requests.
                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Any transport or parse error reaching onError only shows a toast; there
                        // is no retry and none of the sections change.
                        ToastMaster.shortToast("网络异常!", mRxAppCompatActivity);
                    }


                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * 检测门锁版本是否有更新
     */
    private void sendCheckVersionRequest(int versionId) {

        // Unlike the status request, a missing jwt here routes to the login screen through ARouter
        // instead of returning silently.
        AdministerUser preferences = Treasure.get(mRxAppCompatActivity, AdministerUser.class);
        LockVersionRequest request = new LockVersionRequest();

        if (preferences == null || TextUtils.isEmpty(preferences.getJwt())) {
            ARouter.getInstance().build("/main/LoginOrRegisterActivity").navigation();
            return;
        }

        request.setDeviceId(preferences.getDeviceId());
        // A version id of 0 is sent as 1, and any other value is sent as is. For example, a status
        // answer with versionId 0 sends versionId 1, while versionId 4 sends 4.
        if (versionId == 0) {
            request.setVersionId(1);
        } else {
            request.setVersionId(versionId);
        }

        // The systemFlag is passed in the query string. The body is the JSON form of the
        // LockVersionRequest holding the device id and the version id.
        PostRequest<String> postRequest = OkGo.<String>post(preferences.getContextAddress() + "/api/firmware/getVersionInfo.do?systemFlag=android_manage")
                .headers("Authorization", preferences.getJwt());
        Observable<Response<String>> responseObservable = postRequest.upJson(JsonSerializer.DEFAULT.serializeToJsonObject(request))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>());

        responseObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<String>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // This subscription is registered with the base class through
                        // addDisposable rather than bound to an activity event, so its lifetime
                        // follows the base class's disposables.
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(@NonNull Response<String> stringResponse) {
                        handleResponse(new CustomJsonCallback<LzyResponse<DoorLockVersionResponse>, LzyResponse<Void>>(stringResponse.body()) {

                            @Override
                            protected void displaySucessResult(LzyResponse<DoorLockVersionResponse> response) {
                                DoorLockVersionResponse data = response.data;
                                // Like the status handler, an answer without data changes nothing.
                                if (data == null) return;

                                // The two views are mutually exclusive. With a new version the
                                // "latest" text is hidden and the notes section is shown;
                                // otherwise the reverse.
                                if (data.isHasNewVersion()) {
                                    mViewDataBinding.tvDoorLockUpdateOrNewVersion.setVisibility(View.GONE);
                                    mViewDataBinding.llMainDoorLockUpdateDes.setVisibility(View.VISIBLE);
                                    displayVersionUpdateDes(data.getNewVersion());
                                } else {
                                    //已是最新版本
                                    mViewDataBinding.tvDoorLockUpdateOrNewVersion.setVisibility(View.VISIBLE);
                                    mViewDataBinding.llMainDoorLockUpdateDes.setVisibility(View.GONE);
                                }

                                // The version label is set in both branches. For example, a
                                // current version number of 2.1 shows as 门锁版本V2.1.
                                mViewDataBinding.tvDoorLockUpdateLockVersion.setText("门锁版本V" + data.getCurrentVersionNum());

                            }

                            @Override
                            protected void displayFailResult(LzyResponse<Void> response) {
                                // Failure handling matches the status request: a toast for any
                                // non-empty message, ServerUnbindEvent for code 111, and a
                                // LoginStateErroEvent carrying the code for 9999 or 9998.
                                if (!TextUtils.isEmpty(response.msg)) {
                                    ToastMaster.shortToast(response.msg, mRxAppCompatActivity);
                                }
                                if (response.code == 111) {
                                    EventBus.getDefault().post(new ServerUnbindEvent());
                                }
                                if (response.code == 9999 || response.code == 9998) {
                                    LoginStateErroEvent loginStateErroEvent = new LoginStateErroEvent();
                                    loginStateErroEvent.setCode(response.code);
                                    EventBus.getDefault().post(loginStateErroEvent);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // As with the status request, a network error only shows a toast and
                        // leaves the version views as they were.
                        ToastMaster.shortToast("网络异常!", mRxAppCompatActivity);
                    }


                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * 显示当前版本的主要更新信息
     */
    private void displayVersionUpdateDes(List<DoorLockVersionResponse.NewVersionBean> newVersionBeans) {

        // A null or empty list leaves whatever the adapter already holds, so the notes section can
        // be shown while still listing only earlier entries, or none.
        if (newVersionBeans != null && newVersionBeans.size() > 0) {
            mLockVersionUpdateDesAdatpter.setList(newVersionBeans);
        }
    }


    /**
     * 检测门锁密码下发状态
     */
    private void checkPasswordSendState(String iotId) {

        // Same login redirect as the version check when the stored user or its jwt is missing.
        AdministerUser preferences = Treasure.get(mRxAppCompatActivity, AdministerUser.class);
        CheckPasswordSendStateRequest request = new CheckPasswordSendStateRequest();

        if (preferences == null || TextUtils.isEmpty(preferences.getJwt())) {
            ARouter.getInstance().build("/main/LoginOrRegisterActivity").navigation();
            return;
        }

        // The body carries only the iot id taken from the status answer. The jwt goes in the
        // header and the systemFlag in the query string.
        request.setIotId(iotId);

        PostRequest<String> postRequest = OkGo.<String>post(preferences.getContextAddress() + "/api/findByApiStatus.do?systemFlag=android_manage")
                .headers("Authorization", preferences.getJwt());
        Observable<Response<String>> responseObservable = postRequest.upJson(JsonSerializer.DEFAULT.serializeToJsonObject(request))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>());

        responseObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<String>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // As with the version check, the subscription is handed to addDisposable
                        // rather than bound to the activity lifecycle.
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(@NonNull Response<String> stringResponse) {
                        handleResponse(new CustomJsonCallback<LzyResponse<PasswordSendStateResponse>, LzyResponse<Void>>(stringResponse.body()) {

                            @Override
                            protected void displaySucessResult(LzyResponse<PasswordSendStateResponse> response) {

                                //显示配置状态
                                if (response == null) {
                                    // A null response hides the password-state section. A response
                                    // with null data reaches displayConfigState, which hides the
                                    // section as well.
                                    mViewDataBinding.llMainDoorLockUpdateCheckPasswordState.setVisibility(View.GONE);
                                } else {
                                    displayConfigState(response.data);
                                }
                            }

                            @Override
                            protected void displayFailResult(LzyResponse<Void> response) {
                                // Same failure handling as the other two requests: toast, then
                                // events for codes 111, 9999 and 9998.
                                if (!TextUtils.isEmpty(response.msg)) {
                                    ToastMaster.shortToast(response.msg, mRxAppCompatActivity);
                                }
                                if (response.code == 111) {
                                    EventBus.getDefault().post(new ServerUnbindEvent());
                                }
                                if (response.code == 9999 || response.code == 9998) {
                                    LoginStateErroEvent loginStateErroEvent = new LoginStateErroEvent();
                                    loginStateErroEvent.setCode(response.code);
                                    EventBus.getDefault().post(loginStateErroEvent);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        ToastMaster.shortToast("网络异常!", mRxAppCompatActivity);
                    }


                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Shows the password-state section and maps the member and temporary states separately through
     * the same table of string codes from "-1" to "6". A code outside that table falls to default
     * and leaves that TextView's text unchanged.
     */
    private void displayConfigState(PasswordSendStateResponse data) {

        if (data != null) {
            // The section is made visible before the labels are set, so if a code matches no case
            // the section still shows the labels' earlier text.
            mViewDataBinding.llMainDoorLockUpdateCheckPasswordState.setVisibility(View.VISIBLE);
            // For example, a member state of "3" shows 成员下发密码状态：执行成功, while "7" hits default and
            // changes nothing.
            switch (data.getMember()) {
                case "-1":
                    mViewDataBinding.tvMainDoorLockUpdateMember.setText("成员下发密码状态：等待中");
                    break;
                case "0":
                    mViewDataBinding.tvMainDoorLockUpdateMember.setText("成员下发密码状态：未下发");
                    break;
                case "1":
                    mViewDataBinding.tvMainDoorLockUpdateMember.setText("成员下发密码状态：已下发");
                    break;
                case "2":
                    mViewDataBinding.tvMainDoorLockUpdateMember.setText("成员下发密码状态：已送达");
                    break;
                case "3":
                    mViewDataBinding.tvMainDoorLockUpdateMember.setText("成员下发密码状态：执行成功");
                    break;
                case "4":
                    mViewDataBinding.tvMainDoorLockUpdateMember.setText("成员下发密码状态：执行失败");
                    break;
                case "5":
                    mViewDataBinding.tvMainDoorLockUpdateMember.setText("成员下发密码状态：超时");
                    break;
                case "6":
                    mViewDataBinding.tvMainDoorLockUpdateMember.setText("成员下发密码状态：没有此指令");
                    break;
                default:
                    break;
            }

            // The temporary state is decoded on its own, so each line can show a different state.
            // For example, member "1" with temporary "-1" shows 已下发 and 等待中.
            switch (data.getTemporary()) {
                case "-1":
                    mViewDataBinding.tvMainDoorLockUpdateTempo.setText("临时下发密码状态：等待中");
                    break;
                case "0":
                    mViewDataBinding.tvMainDoorLockUpdateTempo.setText("临时下发密码状态：未下发");
                    break;
                case "1":
                    mViewDataBinding.tvMainDoorLockUpdateTempo.setText("临时下发密码状态：已下发");
                    break;
                case "2":
                    mViewDataBinding.tvMainDoorLockUpdateTempo.setText("临时下发密码状态：已送达");
                    break;
                case "3":
                    mViewDataBinding.tvMainDoorLockUpdateTempo.setText("临时下发密码状态：执行成功");
                    break;
                case "4":
                    mViewDataBinding.tvMainDoorLockUpdateTempo.setText("临时下发密码状态：执行失败");
                    break;
                case "5":
                    mViewDataBinding.tvMainDoorLockUpdateTempo.setText("临时下发密码状态：超时");
                    break;
                case "6":
                    mViewDataBinding.tvMainDoorLockUpdateTempo.setText("临时下发密码状态：没有此指令");
                    break;
                default:
                    break;
            }
        } else {
            // A null data object hides the whole section rather than leaving stale labels visible.
            mViewDataBinding.llMainDoorLockUpdateCheckPasswordState.setVisibility(View.GONE);
        }

    }

    /**
     * throttleFirst lets only the first tap in any one-second window through, so quick repeated
     * taps on back call finishActivity once. The click stream ends when the activity is destroyed.
     */
    @Override
    protected void initEvent() {
        //返回 按钮
        RxView.clicks(mViewDataBinding.ivDoorLockUpdateBack)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(mRxAppCompatActivity.<Object>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Object>() {


                    @Override
                    public void accept(Object o) throws Exception {
                        finishActivity();
                    }
                });
    }


    @Override
    public void destroy() {
        // The base class is torn down first, then the adapter reference is released.
        super.destroy();

        mLockVersionUpdateDesAdatpter = null;

    }


}
