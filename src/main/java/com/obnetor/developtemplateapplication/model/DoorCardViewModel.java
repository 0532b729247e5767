/*
 * Drives the door-card list screen: it binds a ListAdapter of DoorCardResponse.ListBean rows to
 * the ListView, loads pages from the server, and wires pull-down refresh, pull-up load-more and
 * the back button. initData builds the adapter and fetches page 1. Before each call to
 * sendDoorCardlistRequest, the refresh listener sets isRefresh and mPageNum. Every response path
 * reads isRefresh to decide whether to replace or append rows and which indicator of
 * mrlDoorCardRefresh to stop. Non-empty pages go through handleApproveData; empty pages, server
 * failures and network errors either show the placeholder text on a refresh or keep the loaded
 * rows on a load-more.
 */
package com.obnetor.developtemplateapplication.model;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.utils.TextUtils;
import com.baoyz.treasure.Treasure;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.jakewharton.rxbinding2.view.RxView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.convert.StringConvert;
import com.lzy.okgo.model.Response;
import com.lzy.okrx2.adapter.ObservableResponse;
import com.obnetor.common.adapter.ListAdapter;
import com.obnetor.common.base.BaseViewModule;
import com.obnetor.common.callback.CustomJsonCallback;
import com.obnetor.common.event.LoginStateErroEvent;
import com.obnetor.common.response.LzyResponse;
import com.obnetor.common.tools.json.JsonSerializer;
import com.obnetor.developtemplateapplication.R;
import com.obnetor.developtemplateapplication.bean.AdministerUser;
import com.obnetor.developtemplateapplication.databinding.ActivityDoorCardBinding;
import com.obnetor.developtemplateapplication.event.ServerUnbindEvent;
import com.obnetor.developtemplateapplication.request.DoorCardlistRequest;
import com.obnetor.developtemplateapplication.response.DoorCardResponse;
import com.obnetor.developtemplateapplication.view.toast.ToastMaster;
import com.trello.rxlifecycle2.android.ActivityEvent;

import de.greenrobot.event.EventBus;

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
 * 门卡界面视图模型
 */
@Route(path = "/main/DoorCardViewModel")
public class DoorCardViewModel<T extends ActivityDoorCardBinding> extends BaseViewModule<T> {
    /**
     * Selects the mode for the request in flight. True replaces the list and stops the pull-down
     * indicator; false appends and stops the load-more indicator. It starts true, so the first
     * fetch from initData is treated as a refresh.
     */
    private boolean isRefresh = true;
    /**
     * Backs lvDoorCard; handleApproveData replaces its rows on a refresh and appends to them on a
     * load-more.
     */
    public ListAdapter<DoorCardResponse.ListBean> mAdatpter;
    /**
     * Page counter. It starts at the first page, a pull-down sets it to 1 and each load-more adds
     * one.
     */
    private int mPageNum = 1;

    @Override
    protected void initData() {
        // Binds one row: the bean's selected flag drives the parent layout's selected state, the
        // activation time goes after a fixed label, and the alias is set on the name line.
        mAdatpter = new ListAdapter<DoorCardResponse.ListBean>(mRxAppCompatActivity) {
            @Override
            public View getView(int position, View view, ViewGroup viewGroup) {
                // A view handed in by the ListView for recycling is rebound as it is; a new row is
                // inflated only when none is passed.
                if (view == null) {
                    view = inflatView(R.layout.item_door_card_layout);
                }
                DoorCardResponse.ListBean bean = mList.get(position);
                RelativeLayout rlItemDoorCardParent = ViewHolder.get(view, R.id.rl_item_door_card_parent);
                rlItemDoorCardParent.setSelected(bean.isSelected());
                TextView tvItemDoorCardDate = ViewHolder.get(view, R.id.tv_item_door_card_date);
                tvItemDoorCardDate.setText("激活日期：" + bean.getActivationTime());
                String cradAlias = bean.getCardAlias();
                TextView tvItemDoorCardName = ViewHolder.get(view, R.id.tv_item_door_card_name);
                // The name line shows the alias, or only its label when the alias is empty.
                if (!TextUtils.isEmpty(cradAlias)) {
                    tvItemDoorCardName.setText("门卡名称:" + cradAlias);
                } else {
                    tvItemDoorCardName.setText("门卡名称:");
                }
                return view;
            }
        };
        // An empty list is set first, so the ListView has an adapter with zero rows until the
        // first page comes back.
        List<DoorCardResponse.ListBean> doorCardResponses = new ArrayList<>();
        mAdatpter.setList(doorCardResponses);
        mViewDataBinding.lvDoorCard.setAdapter(mAdatpter);
        mAdatpter.notifyDataSetChanged();
        // Page 1 matches the initial mPageNum, so the first pull-up asks for page 2.
        sendDoorCardlistRequest(1);
    }

    private void sendDoorCardlistRequest(int num) {
        // The AdministerUser from Treasure supplies the device id sent in the body, the base
        // address the API path is appended to, and the token put in the Authorization header.
        AdministerUser administerUser = Treasure.get(mRxAppCompatActivity, AdministerUser.class);
        DoorCardlistRequest doorCardlistRequest = new DoorCardlistRequest();
        // With no bound device id, no request is sent and none of the callbacks below run; the else
        // branch at the end finishes the indicator that matches isRefresh.
        if (!TextUtils.isEmpty(administerUser.getDeviceId())) {
            doorCardlistRequest.setPageNum(num);
            doorCardlistRequest.setDeviceId(administerUser.getDeviceId());
            // The body is the serialized DoorCardlistRequest holding page number and device id.
            // The reply is read as a String, the call runs on the io scheduler, and results arrive
            // on the main thread, where the views below are touched.
            OkGo.<String>post(administerUser.getContextAddress()
                    + "/api/cardInfoApiList.do?systemFlag=android_manage")
                    .headers("Authorization", administerUser.getJwt())
                    .upJson(JsonSerializer.DEFAULT.serializeToJsonObject(doorCardlistRequest))
                    .converter(new StringConvert())
                    .adapt(new ObservableResponse<String>())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Response<String>>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable disposable) {
                            addDisposable(disposable);
                        }

                        @Override
                        public void onNext(@NonNull Response<String> stringResponse) {
                            // The raw body goes to handleResponse. The callback's two type
                            // arguments set the payload shape: a DoorCardResponse for
                            // displaySucessResult, and no payload, only code and msg, for
                            // displayFailResult.
                            handleResponse(new CustomJsonCallback<LzyResponse<DoorCardResponse>, LzyResponse<Void>>(
                                    stringResponse.body()) {
                                @Override
                                protected void displaySucessResult(
                                        LzyResponse<DoorCardResponse> voidLzyResponse) {
                                    DoorCardResponse doorCardListResponse = voidLzyResponse.data;
                                    // Null data, a null list and an empty list all end the same
                                    // way: stop the indicator that matches isRefresh. A refresh
                                    // shows the placeholder text in place of the list, a load-more
                                    // keeps the rows already loaded.
                                    if (null == doorCardListResponse || null == doorCardListResponse
                                            .getList() || 0 >= doorCardListResponse.getList()
                                            .size()) {
                                        if (isRefresh) {
                                            mViewDataBinding.mrlDoorCardRefresh.finishRefreshing();
                                            mViewDataBinding.lvDoorCard.setVisibility(View.GONE);
                                            mViewDataBinding.tvDoorCardDefault.setVisibility(View
                                                    .VISIBLE);
                                        } else {
                                            mViewDataBinding.mrlDoorCardRefresh.finishRefreshLoadMore();
                                        }
                                    } else {
                                        // hasNextPage turns pull-up loading on or off, so
                                        // load-more stays available only while the server reports
                                        // further pages.
                                        if (doorCardListResponse.isHasNextPage()) {
                                            mViewDataBinding.mrlDoorCardRefresh.setLoadMore(true);
                                        } else {
                                            mViewDataBinding.mrlDoorCardRefresh.setLoadMore(false);
                                        }
                                        handleApproveData(doorCardListResponse.getList());
                                    }
                                }

                                // Server-side failure: show the message if one came back, stop
                                // whichever indicator matches isRefresh. A refresh shows the
                                // placeholder; a load-more keeps the loaded rows and steps the
                                // page counter back, so the next load-more asks for the same page.
                                @Override
                                protected void displayFailResult(
                                        LzyResponse<Void> voidLzyResponse) {
                                    if (!TextUtils.isEmpty(voidLzyResponse.msg)) {
                                        ToastMaster.shortToast(voidLzyResponse.msg,
                                                mRxAppCompatActivity);
                                    }
                                    if (isRefresh) {
                                        mViewDataBinding.mrlDoorCardRefresh.finishRefreshing();
                                        mViewDataBinding.lvDoorCard.setVisibility(View.GONE);
                                        mViewDataBinding.tvDoorCardDefault.setVisibility(View.VISIBLE);
                                    } else {
                                        mPageNum--;
                                        mViewDataBinding.mrlDoorCardRefresh.finishRefreshLoadMore();
                                    }
                                    // Code 111 posts a ServerUnbindEvent, and codes 9999 or 9998
                                    // post a LoginStateErroEvent carrying that code. Both checks
                                    // run after the indicator has been stopped and the page
                                    // counter adjusted.
                                    if (voidLzyResponse.code == 111) {
                                        EventBus.getDefault().post(new ServerUnbindEvent());
                                    }
                                    if (isRefresh) {
                                        mViewDataBinding.mrlDoorCardRefresh.finishRefreshing();
                                    } else {
                                        mViewDataBinding.mrlDoorCardRefresh.finishRefreshLoadMore();
                                    }
                                    if (voidLzyResponse.code == 9999 || voidLzyResponse.code ==
                                            9998) {
                                        LoginStateErroEvent loginStateErroEvent = new
                                                LoginStateErroEvent();
                                        loginStateErroEvent.setCode(voidLzyResponse.code);
                                        EventBus.getDefault().post(loginStateErroEvent);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onError(@NonNull Throwable throwable) {
                            // Transport failure rather than a server reply: the screen handling
                            // matches displayFailResult, without the code checks. Example: the
                            // counter is at 2 and a pull-up raises it to 3; the call fails, it
                            // drops back to 2, and the next pull-up asks for page 3 again.
                            ToastMaster.shortToast("网络异常!", mRxAppCompatActivity);
                            if (isRefresh) {
                                mViewDataBinding.mrlDoorCardRefresh.finishRefreshing();
                                mViewDataBinding.lvDoorCard.setVisibility(View.GONE);
                                mViewDataBinding.tvDoorCardDefault.setVisibility(View.VISIBLE);
                            } else {
                                mPageNum--;
                                mViewDataBinding.mrlDoorCardRefresh.finishRefreshLoadMore();
                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else if (isRefresh) {
            mViewDataBinding.mrlDoorCardRefresh.finishRefreshing();
        } else {
            mViewDataBinding.mrlDoorCardRefresh.finishRefreshLoadMore();
        }
    }

    /**
     * 处理门卡列表
     *
     * @param approveData 门卡数据
     */
    private void handleApproveData(List<DoorCardResponse.ListBean> approveData) {
        // Only called with a non-empty list, so here the list is shown and the placeholder hidden,
        // undoing an earlier empty refresh.
        mViewDataBinding.lvDoorCard.setVisibility(View.VISIBLE);
        mViewDataBinding.tvDoorCardDefault.setVisibility(View.GONE);
        // Even indexes are marked selected and odd ones not, which gives alternating row states
        // through getView. The index counts from 0 within this page, so a page of 3 rows gets
        // true, false, true.
        for (int i = 0; i < approveData.size(); i++) {
            if (i % 2 == 0) {
                approveData.get(i).setSelected(true);
            } else {
                approveData.get(i).setSelected(false);
            }
        }
        // A refresh clears the adapter and takes this page as its whole list; a load-more appends
        // the page to the rows already shown. Each path stops its own indicator.
        if (isRefresh) {
            mAdatpter.clear();
            mAdatpter.setList(approveData);
            mAdatpter.notifyDataSetChanged();
            mViewDataBinding.mrlDoorCardRefresh.finishRefreshing();
        } else {
            mAdatpter.addAll(approveData);
            mAdatpter.notifyDataSetChanged();
            mViewDataBinding.mrlDoorCardRefresh.finishRefreshLoadMore();
        }
    }

    /**
     * Both refresh callbacks only set isRefresh and mPageNum, then send the request; the response
     * handlers read those two fields when the result arrives.
     */
    @Override
    protected void initEvent() {
        //设置上拉加载下拉刷新
        mViewDataBinding.mrlDoorCardRefresh.setMaterialRefreshListener(new
                                                                               MaterialRefreshListener() {
                                                                                   @Override
                                                                                   public void
                                                                                   onRefresh
                                                                                           (MaterialRefreshLayout materialRefreshLayout) {
                                                                                       // Pull-down goes back to page 1 in refresh mode. For
                                                                                       // example, after two load-mores the counter is 3; it
                                                                                       // becomes 1, and the returned page replaces all
                                                                                       // rows.
                                                                                       isRefresh =
                                                                                               true;
                                                                                       mPageNum =
                                                                                               1;
                                                                                       sendDoorCardlistRequest(mPageNum);
                                                                                   }

                                                                                   @Override
                                                                                   public void onRefreshLoadMore(
                                                                                           MaterialRefreshLayout
                                                                                                   materialRefreshLayout) {
                                                                                       // Pull-up raises the counter before sending, so the
                                                                                       // request asks for the next page; each failure path
                                                                                       // lowers it again.
                                                                                       isRefresh =
                                                                                               false;
                                                                                       mPageNum++;
                                                                                       sendDoorCardlistRequest(mPageNum);
                                                                                   }
                                                                               });
        //返回上一页
        RxView.clicks(mViewDataBinding.ivDoorLockCardBack)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(mRxAppCompatActivity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object aVoid) throws Exception {
                        finishActivity();
                    }
                });
    }
}
