/*
 * Runs the splash screen's startup: it waits for the first connected network state, then fires two
 * server requests and a 3-second timer at the same moment. The device-list GET and the
 * open-lock-record POST store their results in two fields. The timer reads those fields when it
 * fires, so only results that arrived within those 3 seconds travel on. When the timer fires, it
 * navigates to the login/register route and posts a sticky event carrying whatever was collected.
 * Every subscription is bound to the activity's DESTROY event, and all callbacks touching the
 * shared fields run on the main thread.
 */
package com.obnetor.developtemplateapplication.model;

import android.net.NetworkInfo;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.TextUtils;
import com.baoyz.treasure.Treasure;
import com.github.pwittchen.reactivenetwork.library.rx2.Connectivity;
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.convert.StringConvert;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okrx2.adapter.ObservableResponse;
import com.obnetor.common.base.BaseApplication;
import com.obnetor.common.base.BaseViewModule;
import com.obnetor.common.callback.CustomJsonCallback;
import com.obnetor.common.response.LzyResponse;
import com.obnetor.common.tools.json.JsonSerializer;
import com.obnetor.common.utils.Logger;
import com.obnetor.developtemplateapplication.bean.AdministerUser;
import com.obnetor.developtemplateapplication.databinding.ActivityMainSplashBinding;
import com.obnetor.developtemplateapplication.event.SplashBufferEvent;
import com.obnetor.developtemplateapplication.request.OpenLockRecordRequest;
import com.obnetor.developtemplateapplication.response.AllDeviceResponse;
import com.obnetor.developtemplateapplication.view.toast.ToastMaster;
import com.trello.rxlifecycle2.android.ActivityEvent;

import de.greenrobot.event.EventBus;

import debug.MainApplication;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Registered under an ARouter path so other modules can look this view model up by route string
 * rather than by class.
 */
@Route(path = "/main/MainSplashViewModel")
public class MainSplashViewModel<T extends ActivityMainSplashBinding> extends BaseViewModule<T> {

    /**
     * Null until the device-list request succeeds; the timer copies it into the event only when
     * set.
     */
    private List<AllDeviceResponse> mLockDatas;
    /**
     * Raw, unparsed body of the open-record response; stays null if that request is skipped or
     * never returns.
     */
    private String mOpenLockRecord;
    /**
     * Guards against repeated CONNECTED updates.
     */
    private boolean mDataBuffStarted;

    @Override
    protected void initData() {
        AdministerUser administerUser = Treasure.get(mRxAppCompatActivity, AdministerUser.class);
        // An empty stored base address is replaced with a built-in default on the fetched user
        // object before any request URL is built from it.
        if (TextUtils.isEmpty(administerUser.getContextAddress())) {
            administerUser.setContextAddress("https://app-server.example/smartLock");
        }
        // With no JWT there is no logged-in session, so push delivery is stopped and shown
        // notifications are cleared.
        if (TextUtils.isEmpty(administerUser.getJwt())) {
            JPushInterface.stopPush(MainApplication.getInstance());
            JPushInterface.clearAllNotifications(MainApplication.getInstance());
        }

        ((MainApplication) BaseApplication.getInstance()).initOkGo();
        // The activity may receive several connectivity updates until it is destroyed. Only the
        // first update that reports CONNECTED starts both requests and the timer; a later one (a
        // reconnect or a switch of network) leaves them running.
        mDataBuffStarted = false;
        // Connectivity is observed on an IO thread but delivered on the main thread, so the field
        // writes and the toast below happen on the UI thread.
        ReactiveNetwork.observeNetworkConnectivity(mRxAppCompatActivity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mRxAppCompatActivity.<Connectivity>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Connectivity>() {
                    @Override
                    public void accept(Connectivity connectivity) {

                        if (connectivity.getState() == NetworkInfo.State.CONNECTED) {
                            if (!mDataBuffStarted) {
                                mDataBuffStarted = true;
                                doDataBuff();
                                // The timer starts together with the requests and does not wait
                                // for them; slow responses simply miss the event.
                                delayFinishActivity();
                            }
                        } else {
                            // Shown for every non-connected update, so a flapping network can
                            // toast repeatedly.
                            ToastMaster.shortToast("网络不可用,请检查网络连接!", mRxAppCompatActivity);
                        }
                    }
                });
    }

    private void doDataBuff() {
        AdministerUser administerUser = Treasure.get(mRxAppCompatActivity, AdministerUser.class);
        // The same stored device id feeds both requests; it may be empty, which each request
        // handles differently.
        sendGetAllDeviceRequest(administerUser.getDeviceId());
        sendOpenLockRecordRequest();
    }

    private void sendGetAllDeviceRequest(String deviceId) {
        AdministerUser administerUser = Treasure.get(mRxAppCompatActivity, AdministerUser.class);
        // The JWT goes into the Authorization header as-is, with no scheme prefix added here.
        GetRequest<String> request = OkGo.<String>get(administerUser.getContextAddress()
                + "/api/user/getAllDeviceOfUser.do")
                .headers("Authorization", administerUser.getJwt());

        // An empty device id leaves the parameter off entirely rather than sending an empty value.
        if (!TextUtils.isEmpty(deviceId))
            request.params("deviceId", deviceId);

        // StringConvert yields the raw body, and ObservableResponse wraps it in an Rx stream bound
        // to activity destruction.
        request.converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.mRxAppCompatActivity.<Response<String>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Observer<Response<String>>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull Response<String> stringResponse) {
                        // The body string is handed to handleResponse with a callback typed for a
                        // device-list success payload and a Void failure payload; only the success
                        // branch stores anything.
                        handleResponse(new CustomJsonCallback<LzyResponse<List<AllDeviceResponse>>,
                                LzyResponse<Void>>(stringResponse.body()) {
                            @Override
                            protected void displaySucessResult(LzyResponse<List<AllDeviceResponse>> listLzyResponse) {
                                // This runs on the main thread, the same thread as the timer's
                                // onNext, so the field needs no extra synchronisation.
                                mLockDatas = listLzyResponse.data;
                                Logger.i("onSplashBufferEvent", " sendGetAllDeviceRequest ");
                            }

                            @Override
                            protected void displayFailResult(LzyResponse<Void> voidLzyResponse) {

                            }
                        });
                    }

                    // On error mLockDatas keeps its previous value, so the event is posted without
                    // lock data.
                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void sendOpenLockRecordRequest() {
        OpenLockRecordRequest openLockRecordRequest = new OpenLockRecordRequest();
        AdministerUser administerUser = Treasure.get(mRxAppCompatActivity, AdministerUser.class);
        // systemFlag travels in the query string, while the device id goes in the JSON body.
        PostRequest<String> request = OkGo.<String>post(administerUser.getContextAddress() + "/api/lockInfo/findOpenRecord.do?systemFlag=android_manage");
        // Without a JWT the method returns before subscribing, so no request is sent and
        // mOpenLockRecord stays null.
        if (administerUser != null && !TextUtils.isEmpty(administerUser.getJwt())) {
            request.headers("Authorization", administerUser.getJwt());
        } else {
            return;
        }

        // The POST is only sent when a device id exists; otherwise the method ends silently and
        // the record field stays null.
        if (!TextUtils.isEmpty(administerUser.getDeviceId())) {
            openLockRecordRequest.setDeviceId(administerUser.getDeviceId());
            // The request object is serialised to a JSON object carrying just the device id set
            // above.
            request.upJson(JsonSerializer.DEFAULT.serializeToJsonObject(openLockRecordRequest))
                    .converter(new StringConvert())
                    .adapt(new ObservableResponse<String>())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(this.mRxAppCompatActivity.<Response<String>>bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new Observer<Response<String>>() {
                        @Override
                        public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {

                        }

                        @Override
                        public void onNext(@io.reactivex.annotations.NonNull Response<String> stringResponse) {
                            // The body is kept as a plain string; parsing is left to whoever
                            // receives the splash event.
                            mOpenLockRecord = stringResponse.body();
                            Logger.i("onSplashBufferEvent", " sendOpenLockRecordRequest ");
                        }

                        @Override
                        public void onError(@io.reactivex.annotations.NonNull Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * Observable.timer emits a single 0L after 3000 ms on RxJava's computation scheduler, then
     * completes; observeOn moves that emission to the main thread.
     */
    private void delayFinishActivity() {

        Observable.timer(3000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.mRxAppCompatActivity.<Long>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                        Logger.i("timer", " onSubscribe " + d.isDisposed());
                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull Long aLong) {
                        Logger.i("timer", " onNext " + aLong);
                        // Navigation is started before the event is posted; the sticky post keeps
                        // the event available to a subscriber that registers later.
                        ARouter.getInstance().build("/main/LoginOrRegisterActivity")
                                .navigation();
                        SplashBufferEvent splashBufferEvent = new SplashBufferEvent();
                        // Unset fields are skipped, so the event's getters return whatever
                        // SplashBufferEvent holds by default for missing data. For example, if
                        // only the device list arrived within 3 s, the event carries lock data but
                        // no open record.
                        if (mLockDatas != null) splashBufferEvent.setLockDatas(mLockDatas);
                        if (mOpenLockRecord != null)
                            splashBufferEvent.setOpenLockRecord(mOpenLockRecord);
                        // postSticky replaces any earlier sticky SplashBufferEvent, so only this
                        // latest one is delivered to later subscribers.
                        EventBus.getDefault().postSticky(splashBufferEvent);
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        // Errors are only logged; no navigation happens on this path.
                        Logger.i("timer", " onError " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        Logger.i("timer", " onComplete ");
                    }
                });
    }
}
