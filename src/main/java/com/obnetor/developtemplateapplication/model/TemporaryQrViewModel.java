/*
 * Shows a paged list of QR passes for the stored device, with pull-to-refresh, load-more,
 * swipe-to-delete and swipe-to-toggle. initData wires the adapter, its swipe listeners and
 * EventBus registration, and initEvent hooks the refresh layout, whose callbacks set isRefresh and
 * mPageNum before calling sendGetOneShotPasswordRequest. Each of the three senders reads the
 * stored AdministerUser for server address, JWT and device data, sends its JSON through OkGo on
 * the io scheduler, and handles the reply on the main thread. Delete and toggle successes, and
 * four of the bus events, restart from page one instead of editing rows locally, so isRefresh and
 * mPageNum are shared state that the async callbacks read when they land.
 */
package com.obnetor.developtemplateapplication.model;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.TextUtils;
import com.baoyz.treasure.Treasure;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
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
import com.obnetor.common.utils.Logger;
import com.obnetor.developtemplateapplication.R;
import com.obnetor.developtemplateapplication.adapter.QRPasswordRecycleviewAdapter;
import com.obnetor.developtemplateapplication.bean.AdministerUser;
import com.obnetor.developtemplateapplication.databinding.FragmentTemporaryQrBinding;
import com.obnetor.developtemplateapplication.event.ChangeLockEvent;
import com.obnetor.developtemplateapplication.event.ManagerCheckTabEvent;
import com.obnetor.developtemplateapplication.event.ManagerToTempoGrantPageChangeEvent;
import com.obnetor.developtemplateapplication.event.ManagerToTempoQRAddEvent;
import com.obnetor.developtemplateapplication.event.SendOneShotPasswordSuccessEvent;
import com.obnetor.developtemplateapplication.event.ServerUnbindEvent;
import com.obnetor.developtemplateapplication.event.TabManagerChildRefreshEvent;
import com.obnetor.developtemplateapplication.request.DeleOneShotPasswordRequest;
import com.obnetor.developtemplateapplication.request.GetOneShotPasswordRequest;
import com.obnetor.developtemplateapplication.request.QRFreezeInterimPasswordRequest;
import com.obnetor.developtemplateapplication.response.OneQRResponse;
import com.obnetor.developtemplateapplication.response.OneShotPasswordResponse;
import com.obnetor.developtemplateapplication.view.toast.ToastMaster;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Registers this class with ARouter under this path string, so it can be looked up by that string
 * rather than by a class reference.
 */
@Route(path = "/main/TemporaryQrViewModel")
public class TemporaryQrViewModel<T extends FragmentTemporaryQrBinding> extends BaseViewModule<T> {


    /**
     * Created in initData and set to null in destroy, so it is usable only between those two
     * calls; both swipe listeners read their row from it by adapter position.
     */
    private QRPasswordRecycleviewAdapter mAdapter;
    /**
     * True when the pending list request came from a refresh (page one, rows replaced) and false
     * when it came from load-more (rows appended); the async callbacks read it to choose which
     * indicator to stop, so it must be set before each call to sendGetOneShotPasswordRequest.
     */
    private boolean isRefresh;
    /**
     * One-based number of the page last requested. Load-more raises it before sending and a failed
     * load-more lowers it again: with page 2 shown, load-more sends 3, a failure drops it back to
     * 2, and the next load-more asks for 3 again.
     */
    private int mPageNum;

    @Override
    protected void initData() {


        // The adapter must exist before the listeners below are attached to it and before any
        // reply reaches handleData.
        mAdapter = new QRPasswordRecycleviewAdapter(mRxAppCompatActivity);

        mViewDataBinding.smrOneShotPasswordList.setLayoutManager(new LinearLayoutManager(mRxAppCompatActivity));
        // Dividers are drawn in the transparent colour, so rows are spaced without a visible line.
        mViewDataBinding.smrOneShotPasswordList.addItemDecoration(new DefaultItemDecoration(ContextCompat.getColor(mRxAppCompatActivity, R.color.transparent)));

        mAdapter.setOnSwipeRemoveListener(new QRPasswordRecycleviewAdapter.onSwipeRemoveListener() {
            @Override
            public void onSWipeRemove(int position) {
                Logger.i("onSWipeRemoveQR"," position " +position);
                // All four request values come from the swiped row, looked up by position. The row
                // is not taken out of the adapter here; the list is reloaded from page one once
                // the server confirms the delete.
                sendDeleOneShotPasswordRequest(mAdapter.getDatas().get(position).getDeviceId(),mAdapter.getDatas().get(position).getPwd(),mAdapter.getDatas().get(position).getId(),mAdapter.getDatas().get(position).getStatus(),position);
            }
        });

        mAdapter.setSwipeFreezeListener(new QRPasswordRecycleviewAdapter.SwipeFreezeListener() {
            @Override
            public void onSwipeFreeze(int position) {
                Logger.i("onSwipeFreezeQR"," position " +position);
                // The position must still index the adapter data, otherwise get throws
                // IndexOutOfBoundsException.
                OneQRResponse.ListBean bean=mAdapter.getDatas().get(position);
                int isUse;
                // Toggles the use flag: 0 becomes 1, and any other value, for example 1 or 2,
                // becomes 0. The new value is the one the server is asked to store.
                if(bean.getIsUse()==0){
                    isUse=1;
                }else{
                    isUse=0;
                }
                sendFreezeInterimPasswordRequest(bean.getId(),bean.getDeviceId(),isUse,position);
            }
        });

        mViewDataBinding.smrOneShotPasswordList.setAdapter(mAdapter);

        // greenrobot EventBus throws if the same subscriber registers twice, so this guard keeps a
        // repeated initData from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Primes the paging state as a refresh of page one. initData sends no request itself, so
        // the first load comes from the refresh layout or from one of the bus events below.
        isRefresh=true;
        mPageNum=1;

    }


    /**
     * Asks the server to set the use flag of one QR pass. On success the list is reloaded from
     * page one; a failed reply shows the server message, and a transport error shows a fixed
     * toast.
     */
    private void sendFreezeInterimPasswordRequest(int ahthId,int deviceId,int isUse,int position) {
        // Treasure returns the stored AdministerUser, whose context address and JWT build the
        // request below.
        final AdministerUser administerUser = Treasure.get(mRxAppCompatActivity, AdministerUser.class);

        QRFreezeInterimPasswordRequest qrFreezeInterimPasswordRequest=new QRFreezeInterimPasswordRequest();
        qrFreezeInterimPasswordRequest.setAuthId(ahthId);
        qrFreezeInterimPasswordRequest.setDeviceId(deviceId);
        qrFreezeInterimPasswordRequest.setIsUse(isUse);

        // The URL is the stored context address plus a fixed path, the JWT goes in the
        // Authorization header, and the body is the request object serialised to JSON.
        // StringConvert keeps the reply as a raw String so that CustomJsonCallback can parse it.
        Observable<Response<String>> observable = OkGo.<String>post(administerUser.getContextAddress() + "/api/qrlock/updateQRCode.do?systemFlag=android_manage")
                .headers("Authorization", administerUser.getJwt())
                .upJson(JsonSerializer.DEFAULT.serializeToJsonObject(qrFreezeInterimPasswordRequest))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>());
        // The network call runs on the io scheduler and the callbacks run on the Android main
        // thread, because they touch views and show toasts.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<String>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // The subscription is handed to the base class through addDisposable.
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(@NonNull Response<String> stringResponse) {
                        // handleResponse, given a CustomJsonCallback built from the raw body,
                        // calls either displaySucessResult or displayFailResult. The success
                        // payload is never read here.
                        handleResponse(new CustomJsonCallback<LzyResponse<List<OneShotPasswordResponse>>, LzyResponse<Void>>(stringResponse.body()) {
                            @Override
                            protected void displaySucessResult(LzyResponse<List<OneShotPasswordResponse>> voidLzyResponse) {
                                // Rather than changing the row in place, this restarts from page
                                // one so the list shows the state the server now holds.
                                isRefresh=true;
                                mPageNum=1;
                                sendGetOneShotPasswordRequest(mPageNum);
                            }

                            @Override
                            protected void displayFailResult(LzyResponse<Void> erroResponse) {
                                ToastMaster.shortToast(erroResponse.msg, mRxAppCompatActivity);
                                // Codes 9999 and 9998 are forwarded as a LoginStateErroEvent
                                // carrying the code; any other code only gets the toast.
                                if (erroResponse.code == 9999 || erroResponse.code == 9998) {
                                    LoginStateErroEvent loginStateErroEvent = new LoginStateErroEvent();
                                    loginStateErroEvent.setCode(erroResponse.code);
                                    EventBus.getDefault().post(loginStateErroEvent);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // A transport or conversion failure only shows the toast. The list and the
                        // paging state stay as they were.
                        ToastMaster.shortToast("网络异常!", mRxAppCompatActivity);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }



    /**
     * Loads one page of up to 10 QR passes for the stored device. pNum is the page to ask for, and
     * isRefresh must already say whether the result replaces the list or extends it.
     */
    private void sendGetOneShotPasswordRequest(int pNum) {

        final AdministerUser administerUser = Treasure.get(mRxAppCompatActivity, AdministerUser.class);

        // Without a stored device id no request is sent; only the running indicator is stopped.
        if (TextUtils.isEmpty(administerUser.getDeviceId())) {
            if (isRefresh) {
                mViewDataBinding.mrlTemporyQrRefresh.finishRefreshing();
            } else {
                mViewDataBinding.mrlTemporyQrRefresh.finishRefreshLoadMore();
            }
            return;
        }

        GetOneShotPasswordRequest getOneShotPasswordRequest = new GetOneShotPasswordRequest();
        // Integer.valueOf throws NumberFormatException if the stored device id is not a decimal
        // integer string; the check above rules out only an empty id.
        getOneShotPasswordRequest.setDeviceId(Integer.valueOf(administerUser.getDeviceId()));
        // The fixed page size of 10 works together with hasNextPage below to decide whether
        // load-more stays available.
        getOneShotPasswordRequest.setPageSize(10);
        getOneShotPasswordRequest.setPageNum(pNum);

        Observable<Response<String>> observable = OkGo.<String>post(administerUser.getContextAddress() + "/api/lockInfo/findAllQrAuth.do?systemFlag=android_manage")
                .headers("Authorization", administerUser.getJwt())
                .upJson(JsonSerializer.DEFAULT.serializeToJsonObject(getOneShotPasswordRequest))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>());
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<String>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(@NonNull Response<String> stringResponse) {
                        handleResponse(new CustomJsonCallback<LzyResponse<OneQRResponse>, LzyResponse<Void>>(stringResponse.body()) {
                            @Override
                            protected void displaySucessResult(LzyResponse<OneQRResponse> voidLzyResponse) {


                                // A null body, a null list and an empty list are all treated as no
                                // data, which on a refresh shows the reset view instead of the list;
                                // a load-more keeps the rows already shown.
                                if ( voidLzyResponse.data == null || voidLzyResponse.data.getList() == null || voidLzyResponse.data.getList().size()==0) {

                                    if (isRefresh) {
                                        mViewDataBinding.llOneShotPasswordHasData.setVisibility(View.GONE);
                                        mViewDataBinding.tvTempoQrReset.setVisibility(View.VISIBLE);
                                        mViewDataBinding.mrlTemporyQrRefresh.finishRefreshing();
                                    } else {
                                        mViewDataBinding.mrlTemporyQrRefresh.finishRefreshLoadMore();
                                    }
                                } else {
                                    // Any non-empty page, from a refresh or a load-more, shows the
                                    // list container and hides the reset view.
                                    mViewDataBinding.llOneShotPasswordHasData.setVisibility(View.VISIBLE);
                                    mViewDataBinding.tvTempoQrReset.setVisibility(View.GONE);

                                    // Load-more stays enabled only while the server reports
                                    // another page. On the last page pull-up is disabled, so
                                    // mPageNum stops growing.
                                    if (voidLzyResponse.data.isHasNextPage()) {
                                        mViewDataBinding.mrlTemporyQrRefresh.setLoadMore(true);
                                    } else {
                                        mViewDataBinding.mrlTemporyQrRefresh.setLoadMore(false);
                                    }

                                    // Only non-empty lists reach handleData, which also stops the
                                    // indicator for this branch.
                                    handleData(voidLzyResponse.data.getList());
                                }
                            }

                            @Override
                            protected void displayFailResult(LzyResponse<Void> erroResponse) {
                                // Stops the indicator that matches the gesture that started this
                                // request. A failed load-more keeps the rows and asks for the same
                                // page next time.
                                if (isRefresh) {
                                    mViewDataBinding.llOneShotPasswordHasData.setVisibility(View.GONE);
                                    mViewDataBinding.tvTempoQrReset.setVisibility(View.VISIBLE);
                                    mViewDataBinding.mrlTemporyQrRefresh.finishRefreshing();
                                } else {
                                    mViewDataBinding.mrlTemporyQrRefresh.finishRefreshLoadMore();
                                    mPageNum--;
                                }

                                // Code 111 posts ServerUnbindEvent independently of the login-code
                                // check below. Both checks run after the views and paging state
                                // have been updated.
                                if (erroResponse.code == 111) {
                                    EventBus.getDefault().post(new ServerUnbindEvent());
                                }
                                if (erroResponse.code == 9999 || erroResponse.code == 9998) {
                                    LoginStateErroEvent loginStateErroEvent = new LoginStateErroEvent();
                                    loginStateErroEvent.setCode(erroResponse.code);
                                    EventBus.getDefault().post(loginStateErroEvent);
                                }

                            }
                        });
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // A transport failure gets the same view and paging handling as a failed
                        // reply, plus a fixed toast. No 111, 9999 or 9998 event is posted here,
                        // because there is no reply code to test.
                        ToastMaster.shortToast("网络异常!", mRxAppCompatActivity);
                        if (isRefresh) {
                            mViewDataBinding.llOneShotPasswordHasData.setVisibility(View.GONE);
                            mViewDataBinding.tvTempoQrReset.setVisibility(View.VISIBLE);
                            mViewDataBinding.mrlTemporyQrRefresh.finishRefreshing();
                        } else {
                            mViewDataBinding.mrlTemporyQrRefresh.finishRefreshLoadMore();
                            mPageNum--;
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    @Override
    protected void initEvent() {

        // The refresh layout is the user's way to start list loads. Both gestures set the shared
        // paging state first and only then send the request.
        mViewDataBinding.mrlTemporyQrRefresh.setMaterialRefreshListener(new
                                                                                 MaterialRefreshListener() {
                                                                                     @Override
                                                                                     public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                                                                                         // Pull-down always goes back to page one in refresh
                                                                                         // mode, whatever page was shown before.
                                                                                         isRefresh=true;
                                                                                         mPageNum=1;
                                                                                         sendGetOneShotPasswordRequest(mPageNum);
                                                                                     }

                                                                                     @Override
                                                                                     public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                                                                                         isRefresh=false;
                                                                                         // Pull-up moves to the next page in append mode.
                                                                                         // Right after a refresh mPageNum is 1, so the first
                                                                                         // load-more asks for page 2.
                                                                                         mPageNum++;
                                                                                         sendGetOneShotPasswordRequest(mPageNum);
                                                                                     }
                                                                                 });
    }


    /**
     * Deletes one QR pass on the server. The ids and status arrive as ints from the swiped row,
     * and success reloads page one.
     */
    private void sendDeleOneShotPasswordRequest(int deviceId,int pwd,int otpId,int status, int position) {
        final AdministerUser administerUser = Treasure.get(mRxAppCompatActivity, AdministerUser.class);

        DeleOneShotPasswordRequest deleOneShotPasswordRequest=new DeleOneShotPasswordRequest();
        // otpId and status are sent as decimal strings (42 becomes "42"), while pwd and deviceId
        // stay ints.
        deleOneShotPasswordRequest.setOtpId(otpId+"");
        deleOneShotPasswordRequest.setStatus(status+"");
        deleOneShotPasswordRequest.setPwd(pwd);
        deleOneShotPasswordRequest.setDeviceId(deviceId);

        // Same URL, header and JSON pattern as the other two requests, with the delete path.
        Observable<Response<String>> observable = OkGo.<String>post(administerUser.getContextAddress() + "/api/lockInfo/deleteOtp.do?systemFlag=android_manage")
                .headers("Authorization", administerUser.getJwt())
                .upJson(JsonSerializer.DEFAULT.serializeToJsonObject(deleOneShotPasswordRequest))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>());
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<String>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(@NonNull Response<String> stringResponse) {
                        handleResponse(new CustomJsonCallback<LzyResponse<List<OneShotPasswordResponse>>, LzyResponse<Void>>(stringResponse.body()) {
                            @Override
                            protected void displaySucessResult(LzyResponse<List<OneShotPasswordResponse>> voidLzyResponse) {
                                // The adapter is not edited directly; reloading page one replaces
                                // every row with the server's current list.
                                isRefresh=true;
                                mPageNum=1;
                                sendGetOneShotPasswordRequest(mPageNum);
                            }

                            @Override
                            protected void displayFailResult(LzyResponse<Void> erroResponse) {
                                ToastMaster.shortToast(erroResponse.msg, mRxAppCompatActivity);
                                if (erroResponse.code == 9999 || erroResponse.code == 9998) {
                                    LoginStateErroEvent loginStateErroEvent = new LoginStateErroEvent();
                                    loginStateErroEvent.setCode(erroResponse.code);
                                    EventBus.getDefault().post(loginStateErroEvent);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // On a transport failure only the toast is shown and the list is not
                        // reloaded.
                        ToastMaster.shortToast("网络异常!", mRxAppCompatActivity);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * A refresh replaces all rows with the new page and stops the pull-down indicator. A load-more
     * appends the page and stops the pull-up indicator. notifyDataSetChanged then redraws the list
     * in either case.
     */
    private void handleData(List<OneQRResponse.ListBean> list) {
        if (isRefresh) {
            mAdapter.removeAllItems();
            mAdapter.updateItems(list);
            mViewDataBinding.mrlTemporyQrRefresh.finishRefreshing();
        } else {
            mAdapter.addItems(list);
            mViewDataBinding.mrlTemporyQrRefresh.finishRefreshLoadMore();
        }
        mAdapter.notifyDataSetChanged();
    }

    @Subscribe
    public void onSendOneShotPasswordSuccessEvent(SendOneShotPasswordSuccessEvent sendOneShotPasswordSuccessEvent) {
        // Only pwd values 1 and 3 trigger a reload from page one; any other value is ignored.
        if(sendOneShotPasswordSuccessEvent.getPwd()==1||sendOneShotPasswordSuccessEvent.getPwd()==3){
            isRefresh=true;
            mPageNum=1;
            sendGetOneShotPasswordRequest(mPageNum);
        }
    }

    @Subscribe(sticky = true)
    public void onChangeLockEvent(ChangeLockEvent changeLockEvent) {
    }


    @Subscribe
    public void onManagerCheckTabEvent(ManagerCheckTabEvent event) {
        // Reloads page one only when the event's page is 1 and the hosting fragment is currently
        // visible, so a hidden tab does not fetch.
        if(event.getPage()==1 && mFragment.isVisible()){
            isRefresh=true;
            mPageNum=1;
            sendGetOneShotPasswordRequest(mPageNum);
        }
    }

    @Subscribe
    public void onTabManagerChildRefreshEvent(TabManagerChildRefreshEvent event) {
        // Uses the same page 1 and visibility rule as onManagerCheckTabEvent, for the child
        // refresh event.
        if(event.getPage()==1 && mFragment.isVisible()){
            isRefresh=true;
            mPageNum=1;
            sendGetOneShotPasswordRequest(mPageNum);
        }
    }


    @Subscribe
    public void onManagerToTempoGrantPageChangeEvent(ManagerToTempoGrantPageChangeEvent event) {
        // Page 0 triggers a reload from page one. Unlike the two tab events above, this one does
        // not check whether the fragment is visible.
        if(event.getPage()==0){
            isRefresh=true;
            mPageNum=1;
            sendGetOneShotPasswordRequest(mPageNum);
        }


    }

    /**
     * Each ManagerToTempoQRAddEvent opens the send screen through ARouter with the isQr extra set
     * to true. The list here is not changed by this handler.
     */
    @Subscribe
    public void onManagerToTempoQRAddEvent(ManagerToTempoQRAddEvent event) {
        //跳转发送出入码页面

        ARouter.getInstance().build("/main/SendOneShotActivity")
                .withBoolean("isQr",true)
                .navigation();
    }


    /**
     * Unregisters from EventBus so that none of the handlers above run after teardown, drops the
     * adapter and resets the paging state. initData must run again before the list can load.
     */
    @Override
    public void destroy() {
        super.destroy();
        EventBus.getDefault().unregister(this);
        mAdapter=null;
        isRefresh=false;
        mPageNum=0;
    }
}
