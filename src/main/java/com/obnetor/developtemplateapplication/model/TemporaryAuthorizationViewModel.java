/*
 * Shows a paged list of one-shot passwords for the device stored in AdministerUser, fetched 10 at
 * a time. Swiping a row either deletes it or flips its frozen state. Two fields are shared across
 * all requests. isRefresh decides whether a list response replaces the rows or is appended to
 * them, and mPageNum holds the page being asked for. Pull-to-refresh, a successful delete or
 * freeze, and several EventBus events all reset to page 1 and reload. Pull-up asks for the next
 * page instead. Each request hands its Disposable to addDisposable and returns on the main thread.
 * Server codes 9999 and 9998 are turned into a LoginStateErroEvent.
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
import com.lzy.okrx2.adapter.ObservableResponse;
import com.obnetor.common.base.BaseViewModule;
import com.obnetor.common.callback.CustomJsonCallback;
import com.obnetor.common.event.LoginStateErroEvent;
import com.obnetor.common.response.LzyResponse;
import com.obnetor.common.tools.json.JsonSerializer;
import com.obnetor.common.utils.Logger;
import com.obnetor.developtemplateapplication.R;
import com.obnetor.developtemplateapplication.adapter.OneShotPasswordRecycleviewAdapter;
import com.obnetor.developtemplateapplication.bean.AdministerUser;
import com.obnetor.developtemplateapplication.databinding.FragmentTemporaryAuthorizationBinding;
import com.obnetor.developtemplateapplication.event.ChangeLockEvent;
import com.obnetor.developtemplateapplication.event.ManagerCheckTabEvent;
import com.obnetor.developtemplateapplication.event.ManagerToTempoGrantPageChangeEvent;
import com.obnetor.developtemplateapplication.event.ManagerToTempoPasswordAddEvent;
import com.obnetor.developtemplateapplication.event.SendOneShotPasswordSuccessEvent;
import com.obnetor.developtemplateapplication.event.ServerUnbindEvent;
import com.obnetor.developtemplateapplication.event.TabManagerChildRefreshEvent;
import com.obnetor.developtemplateapplication.request.DeleOneShotPasswordRequest;
import com.obnetor.developtemplateapplication.request.FreezeInterimPasswordRequest;
import com.obnetor.developtemplateapplication.request.GetOneShotPasswordRequest;
import com.obnetor.developtemplateapplication.response.OneShotPasswordResponse;
import com.obnetor.developtemplateapplication.view.toast.ToastMaster;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Describe: 一次性密码
 */

@Route(path = "/main/TemporaryAuthorizationViewModel")
public class TemporaryAuthorizationViewModel<T extends com.obnetor.developtemplateapplication.databinding.FragmentTemporaryAuthorizationBinding> extends BaseViewModule<T> {

    private OneShotPasswordRecycleviewAdapter mAdapter;
    /**
     * The page number starts at 1. Each load-more adds one and a failed load-more subtracts one,
     * so after two successful pull-ups it is 3.
     */
    private int mPageNum;
    /**
     * True means the request in flight replaces the whole list and ends the pull-down spinner.
     * False means its rows are appended and the load-more spinner is ended.
     */
    private boolean isRefresh;

    @Override
    protected void initData() {
        mAdapter = new OneShotPasswordRecycleviewAdapter(mRxAppCompatActivity);
        mViewDataBinding.smrOneShotPasswordList.setLayoutManager(new LinearLayoutManager(mRxAppCompatActivity));
        mViewDataBinding.smrOneShotPasswordList.addItemDecoration(new DefaultItemDecoration(ContextCompat.getColor(mRxAppCompatActivity, R.color.transparent)));
        mAdapter.setOnSwipeRemoveListener(new OneShotPasswordRecycleviewAdapter.onSwipeRemoveListener() {
            @Override
            public void onSWipeRemove(int position) {
                Logger.i("onSWipeRemove", " position " + position);
                // Every field is read by position from the adapter's current data. After the
                // delete succeeds, the whole list is reloaded from page 1 instead of removing only
                // this row.
                sendDeleOneShotPasswordRequest(mAdapter.getDatas().get(position).getDeviceId(), mAdapter.getDatas().get(position).getPwd(), mAdapter.getDatas().get(position).getId(), mAdapter.getDatas().get(position).getStatus(), position);
            }
        });

        mAdapter.setSwipeFreezeListener(new OneShotPasswordRecycleviewAdapter.SwipeFreezeListener() {
            @Override
            public void onSwipeFreeze(int position) {
                Logger.i("onSwipeFreeze", " position " + position);
                OneShotPasswordResponse.ListBean listBean = mAdapter.getDatas().get(position);
                int isUse = listBean.getIsUse();
                // This flips the usage flag: 0 becomes 1, and any other value, such as 1 or 2,
                // becomes 0.
                if (isUse == 0) {
                    isUse = 1;
                } else {
                    isUse = 0;
                }
                sendFreezeInterimPasswordRequest(listBean.getId(), listBean.getDeviceId(), isUse, position);
            }
        });

        mViewDataBinding.smrOneShotPasswordList.setAdapter(mAdapter);

        // Registration is guarded so that calling initData again does not register this subscriber
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // initData itself sends no request. The first load comes from pull-to-refresh or one of
        // the subscribed events, which all begin at page 1.
        isRefresh = true;
        mPageNum = 1;
    }


    private void sendFreezeInterimPasswordRequest(int otpId, int deviceId, int isUse, final int position) {
        // Treasure.get reads the saved AdministerUser. Its mobile number, server address and jwt
        // are all used to build the request below.
        final AdministerUser administerUser = Treasure.get(mRxAppCompatActivity, AdministerUser.class);

        FreezeInterimPasswordRequest freezeInterimPasswordRequest = new FreezeInterimPasswordRequest();
        freezeInterimPasswordRequest.setOtpId(otpId);
        freezeInterimPasswordRequest.setDeviceId(deviceId);
        freezeInterimPasswordRequest.setMobile(administerUser.getMobile());
        freezeInterimPasswordRequest.setIsUse(isUse);

        // The request body is posted as JSON with the jwt in the Authorization header. The call
        // runs on an io thread, and its string result is delivered on the main thread.
        OkGo.<String>post(administerUser.getContextAddress() + "/api/lockInfo/updateOtpPass.do?systemFlag=android_manage")
                .headers("Authorization", administerUser.getJwt())
                .upJson(JsonSerializer.DEFAULT.serializeToJsonObject(freezeInterimPasswordRequest))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<String>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // The subscription is registered with the base class through
                        // addDisposable, tying the request's lifetime to it.
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(@NonNull Response<String> response) {
                        // handleResponse picks one of the two callbacks below based on the parsed
                        // body. The first type argument is used on success and the second on
                        // failure.
                        handleResponse(new CustomJsonCallback<LzyResponse<List<OneShotPasswordResponse>>, LzyResponse<Void>>(response.body()) {
                            @Override
                            protected void displaySucessResult(LzyResponse<List<OneShotPasswordResponse>> lzyResponse) {
                                // A successful toggle resets to page 1 and reloads, so the list
                                // shows the new state from the server.
                                isRefresh = true;
                                mPageNum = 1;
                                sendGetOneShotPasswordRequest(mPageNum);
                            }

                            @Override
                            protected void displayFailResult(LzyResponse<Void> lzyResponse) {
                                ToastMaster.shortToast(lzyResponse.msg, mRxAppCompatActivity);
                                // Codes 9999 and 9998 are passed on in a LoginStateErroEvent that
                                // carries the code. Any other failure code only shows the server
                                // message as a toast.
                                if (lzyResponse.code == 9999 || lzyResponse.code == 9998) {
                                    LoginStateErroEvent event = new LoginStateErroEvent();
                                    event.setCode(lzyResponse.code);
                                    EventBus.getDefault().post(event);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // A transport error only shows a toast and leaves the list and the paging
                        // state unchanged.
                        ToastMaster.shortToast("网络异常!", mRxAppCompatActivity);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void sendGetOneShotPasswordRequest(int pageNum) {
        final AdministerUser administerUser = Treasure.get(mRxAppCompatActivity, AdministerUser.class);
        // Without a stored device id no request is sent. The spinner that matches the current mode
        // is stopped, so the refresh layout does not keep spinning.
        if (TextUtils.isEmpty(administerUser.getDeviceId())) {
            if (isRefresh) {
                mViewDataBinding.mrlTemporyPasswordRefresh.finishRefreshing();
            } else {
                mViewDataBinding.mrlTemporyPasswordRefresh.finishRefreshLoadMore();
            }
            return;
        }

        GetOneShotPasswordRequest getOneShotPasswordRequest = new GetOneShotPasswordRequest();
        // The device id is stored as a string and parsed here. Integer.valueOf throws
        // NumberFormatException if it is not numeric.
        getOneShotPasswordRequest.setDeviceId(Integer.valueOf(administerUser.getDeviceId()));
        // The page size is fixed at 10, and pageNum picks which block of ten the server returns.
        getOneShotPasswordRequest.setPageSize(10);
        getOneShotPasswordRequest.setPageNum(pageNum);

        OkGo.<String>post(administerUser.getContextAddress() + "/api/lockInfo/findAllOtp.do")
                .headers("Authorization", administerUser.getJwt())
                .upJson(JsonSerializer.DEFAULT.serializeToJsonObject(getOneShotPasswordRequest))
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
                    public void onNext(@NonNull Response<String> response) {
                        handleResponse(new CustomJsonCallback<LzyResponse<OneShotPasswordResponse>, LzyResponse<Void>>(response.body()) {
                            @Override
                            protected void displaySucessResult(LzyResponse<OneShotPasswordResponse> lzyResponse) {
                                // An empty or missing list on a refresh switches to the empty
                                // view. On load-more it only ends the spinner, and mPageNum keeps
                                // the value it was advanced to.
                                if (lzyResponse.data == null || lzyResponse.data.getList() == null || lzyResponse.data.getList().size() == 0) {
                                    if (isRefresh) {
                                        mViewDataBinding.llOneShotPasswordHasData.setVisibility(View.GONE);
                                        mViewDataBinding.tvTempoPasswordReset.setVisibility(View.VISIBLE);
                                        mViewDataBinding.mrlTemporyPasswordRefresh.finishRefreshing();
                                    } else {
                                        mViewDataBinding.mrlTemporyPasswordRefresh.finishRefreshLoadMore();
                                    }
                                } else {
                                    mViewDataBinding.llOneShotPasswordHasData.setVisibility(View.VISIBLE);
                                    mViewDataBinding.tvTempoPasswordReset.setVisibility(View.GONE);
                                    // hasNextPage turns pull-up on or off, so the last page stops
                                    // any further load-more requests.
                                    if (lzyResponse.data.isHasNextPage()) {
                                        mViewDataBinding.mrlTemporyPasswordRefresh.setLoadMore(true);
                                    } else {
                                        mViewDataBinding.mrlTemporyPasswordRefresh.setLoadMore(false);
                                    }
                                    // handleData also ends whichever spinner matches isRefresh.
                                    handleData(lzyResponse.data.getList());
                                }
                            }

                            @Override
                            protected void displayFailResult(LzyResponse<Void> lzyResponse) {
                                if (isRefresh) {
                                    mViewDataBinding.llOneShotPasswordHasData.setVisibility(View.GONE);
                                    mViewDataBinding.tvTempoPasswordReset.setVisibility(View.VISIBLE);
                                    mViewDataBinding.mrlTemporyPasswordRefresh.finishRefreshing();
                                } else {
                                    mViewDataBinding.mrlTemporyPasswordRefresh.finishRefreshLoadMore();
                                    // This undoes the increment made in onRefreshLoadMore. For
                                    // example, if page 3 fails the counter goes back to 2, so the
                                    // next pull-up asks for page 3 again.
                                    mPageNum--;
                                }

                                if (!android.text.TextUtils.isEmpty(lzyResponse.msg)) {
                                    ToastMaster.shortToast(lzyResponse.msg, mRxAppCompatActivity);
                                }

                                // Code 111 makes this handler post a ServerUnbindEvent. Only the
                                // list load reacts to that code.
                                if (lzyResponse.code == 111) {
                                    EventBus.getDefault().post(new ServerUnbindEvent());
                                }

                                // The login-state codes are passed on here in the same way as in
                                // the delete and freeze handlers.
                                if (lzyResponse.code == 9999 || lzyResponse.code == 9998) {
                                    LoginStateErroEvent event = new LoginStateErroEvent();
                                    event.setCode(lzyResponse.code);
                                    EventBus.getDefault().post(event);
                                }


                            }
                        });
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        ToastMaster.shortToast("网络异常!", mRxAppCompatActivity);
                        // A transport error mirrors the server-failure path. A refresh shows the
                        // empty view, while a load-more ends its spinner and rolls back the page
                        // counter.
                        if (isRefresh) {
                            mViewDataBinding.llOneShotPasswordHasData.setVisibility(View.GONE);
                            mViewDataBinding.tvTempoPasswordReset.setVisibility(View.VISIBLE);
                            mViewDataBinding.mrlTemporyPasswordRefresh.finishRefreshing();
                        } else {
                            mViewDataBinding.mrlTemporyPasswordRefresh.finishRefreshLoadMore();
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
        mViewDataBinding.mrlTemporyPasswordRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Pulling down starts over from page 1 in replace mode.
                isRefresh = true;
                mPageNum = 1;
                sendGetOneShotPasswordRequest(mPageNum);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // Pulling up switches to append mode and asks for the next page, which is the one
                // after the last page loaded.
                isRefresh = false;
                mPageNum++;
                sendGetOneShotPasswordRequest(mPageNum);
            }
        });
    }

    private void sendDeleOneShotPasswordRequest(int deviceId, int pwd, int otpId, int status, final int position) {
        final AdministerUser administerUser = Treasure.get(mRxAppCompatActivity, AdministerUser.class);

        DeleOneShotPasswordRequest deleOneShotPasswordRequest = new DeleOneShotPasswordRequest();
        // otpId and status are sent as strings through concatenation, for example 42 becomes "42".
        // pwd and deviceId stay as ints.
        deleOneShotPasswordRequest.setOtpId("" + otpId);
        deleOneShotPasswordRequest.setStatus("" + status);
        deleOneShotPasswordRequest.setPwd(pwd);
        deleOneShotPasswordRequest.setDeviceId(deviceId);

        OkGo.<String>post(administerUser.getContextAddress() + "/api/lockInfo/deleteOtp.do?systemFlag=android_manage")
                .headers("Authorization", administerUser.getJwt())
                .upJson(JsonSerializer.DEFAULT.serializeToJsonObject(deleOneShotPasswordRequest))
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
                    public void onNext(@NonNull Response<String> response) {
                        handleResponse(new CustomJsonCallback<LzyResponse<List<OneShotPasswordResponse>>, LzyResponse<Void>>(response.body()) {

                            @Override
                            protected void displaySucessResult(LzyResponse<List<OneShotPasswordResponse>> lzyResponse) {
                                // After a successful delete the list is rebuilt from page 1
                                // instead of being patched at the swiped position.
                                isRefresh = true;
                                mPageNum = 1;
                                sendGetOneShotPasswordRequest(mPageNum);
                            }

                            @Override
                            protected void displayFailResult(LzyResponse<Void> lzyResponse) {
                                ToastMaster.shortToast(lzyResponse.msg, mRxAppCompatActivity);
                                if (lzyResponse.code == 9999 || lzyResponse.code == 9998) {
                                    LoginStateErroEvent event = new LoginStateErroEvent();
                                    event.setCode(lzyResponse.code);
                                    EventBus.getDefault().post(event);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // On a transport error the swiped row stays in the list, because nothing
                        // is removed locally.
                        ToastMaster.shortToast("网络异常!", mRxAppCompatActivity);
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    private void handleData(List<OneShotPasswordResponse.ListBean> data) {
        if (isRefresh) {
            // In replace mode every item is cleared first, so rows from earlier pages do not stay
            // behind after a refresh.
            mAdapter.removeAllItems();
            mAdapter.updateItems(data);
            mViewDataBinding.mrlTemporyPasswordRefresh.finishRefreshing();
        } else {
            // In append mode the new page goes after the existing rows, and the page counter has
            // already been advanced by the load-more listener.
            mAdapter.addItems(data);
            mViewDataBinding.mrlTemporyPasswordRefresh.finishRefreshLoadMore();
        }
    }

    @Subscribe
    public void onSendOneShotPasswordSuccessEvent(SendOneShotPasswordSuccessEvent sendOneShotPasswordSuccessEvent) {
        // Only pwd values 2 and 3 trigger a reload from page 1, and any other value is ignored.
        if (sendOneShotPasswordSuccessEvent.getPwd() == 2 || sendOneShotPasswordSuccessEvent.getPwd() == 3) {
            isRefresh = true;
            mPageNum = 1;
            sendGetOneShotPasswordRequest(mPageNum);
        }


    }

    @Subscribe(sticky = true)
    public void onChangeLockEvent(ChangeLockEvent changeLockEvent) {

    }

    @Subscribe
    public void onManagerCheckTabEvent(ManagerCheckTabEvent managerCheckTabEvent) {
        // Page 1 is where TempoGrantViewModel puts TemporaryAuthorizationFragment. The reload also
        // waits until that fragment is visible, so a hidden page makes no request.
        if (managerCheckTabEvent.getPage() == 1) {
            if (mFragment.isVisible()) {
                isRefresh = true;
                mPageNum = 1;
                sendGetOneShotPasswordRequest(mPageNum);
            }
        }
    }

    @Subscribe
    public void onTabManagerChildRefreshEvent(TabManagerChildRefreshEvent tabManagerChildRefreshEvent) {
        if (tabManagerChildRefreshEvent.getPage() == 1) {
            // This uses the same page-1 and visibility check as the tab-check handler, and the
            // visibility is logged before reloading.
            if (mFragment.isVisible()) {
                Logger.i("TemporaryAuthorizationViewModel", " TemporaryAuthorizationViewModel " + mFragment.isVisible());
                isRefresh = true;
                mPageNum = 1;
                sendGetOneShotPasswordRequest(mPageNum);
            }
        }
    }

    @Subscribe
    public void onManagerToTempoGrantPageChangeEvent(ManagerToTempoGrantPageChangeEvent managerToTempoGrantPageChangeEvent) {
        // This reloads whenever page 1 is selected, without the visibility check used by the two
        // handlers above.
        if (managerToTempoGrantPageChangeEvent.getPage() == 1) {
            isRefresh = true;
            mPageNum = 1;
            sendGetOneShotPasswordRequest(mPageNum);
        }
    }

    @Subscribe
    public void onManagerToTempoPasswordAddEvent(ManagerToTempoPasswordAddEvent managerToTempoPasswordAddEvent) {
        // This opens the send screen through ARouter with isQr set to false. The list is refreshed
        // later by the SendOneShotPasswordSuccessEvent handler.
        ARouter.getInstance().build("/main/SendOneShotActivity").withBoolean("isQr", false).navigation();
    }

    @Override
    public void destroy() {
        // The base destroy runs first, then the subscriber is unregistered and the adapter and
        // paging state are cleared. mPageNum is left at 0 until a refresh sets it back to 1.
        super.destroy();
        EventBus.getDefault().unregister(this);
        mAdapter = null;
        isRefresh = false;
        mPageNum = 0;
    }
}
