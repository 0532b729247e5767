/*
 * Drives a paged list of rooms in one house. initData reads the house and an optional room number
 * from the launching intent, binds an empty adapter and requests page 1. The refresh layout's
 * listener then sends refresh or load-more requests through sendGetRoomSourceDetailRequest. The
 * shared fields isRefresh and mPageNum are set by the listener before each request and read by the
 * response handlers and handleData. They decide whether rows are replaced or appended and which
 * progress indicator is stopped. Tapping a room posts its device id on the event bus and closes
 * the screen.
 */
package com.obnetor.developtemplateapplication.model;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.utils.TextUtils;
import com.baoyz.treasure.Treasure;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.jakewharton.rxbinding2.view.RxView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.convert.StringConvert;
import com.lzy.okrx2.adapter.ObservableResponse;
import com.obnetor.common.adapter.ListAdapter;
import com.obnetor.common.base.BaseViewModule;
import com.obnetor.common.callback.CustomJsonCallback;
import com.obnetor.common.event.LoginStateErroEvent;
import com.obnetor.common.response.LzyResponse;
import com.obnetor.common.tools.json.JsonSerializer;
import com.obnetor.developtemplateapplication.R;
import com.obnetor.developtemplateapplication.activity.RoomSourceDetailActivity;
import com.obnetor.developtemplateapplication.bean.AdministerUser;
import com.obnetor.developtemplateapplication.databinding.ActivityRoomSourceDetailBinding;
import com.obnetor.developtemplateapplication.event.ServerUnbindEvent;
import com.obnetor.developtemplateapplication.event.UpdateLockListEvent;
import com.obnetor.developtemplateapplication.request.GetRoomSourceDetailRequest;
import com.obnetor.developtemplateapplication.response.RoomSourceDetailResponse;
import com.obnetor.developtemplateapplication.response.RoomSourceResponse;
import com.obnetor.developtemplateapplication.view.toast.ToastMaster;
import com.trello.rxlifecycle2.android.ActivityEvent;

import de.greenrobot.event.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered under this route path; T is the binding for the detail layout, whose views are
 * reached through mViewDataBinding.
 */
@Route(path = "/main/RoomSourceDetailViewModel")
public class RoomSourceDetailViewModel<T extends ActivityRoomSourceDetailBinding> extends BaseViewModule<T> {

    /**
     * House passed in from the previous screen; its id becomes houseId in every request, so
     * initData must set it before the first request is sent.
     */
    private RoomSourceResponse mRoomSourceResponse;
    /**
     * True for the first load and for pull-down, false for pull-up; starts true so the initial
     * page is handled as a refresh.
     */
    private boolean isRefresh = true;
    /**
     * Last page requested; reset to 1 on refresh, raised before a load-more and lowered again when
     * that load-more fails.
     */
    private int mPageNum = 1;
    private ListAdapter<RoomSourceDetailResponse.ListBean> mAdapter;

    public RoomSourceDetailViewModel() {
    }

    @Override
    protected void initData() {
        // The host activity must be a RoomSourceDetailActivity, or this cast throws
        // ClassCastException.
        RoomSourceDetailActivity mRoomSourceDetailActivity = (RoomSourceDetailActivity) mRxAppCompatActivity;
        mRoomSourceResponse = (RoomSourceResponse) mRoomSourceDetailActivity.getIntent().getSerializableExtra("currentRoomSouce");
        // The previous screen adds this extra only when its room number is non-empty; otherwise
        // getStringExtra returns null and the title shows no text.
        final String mChosenRoomNum = mRoomSourceDetailActivity.getIntent().getStringExtra("chosenRoomNum");
        mViewDataBinding.tvRoomSourceDetailCurrentName.setText(mChosenRoomNum);

        //设置适配器
        mAdapter = new ListAdapter<RoomSourceDetailResponse.ListBean>(mRxAppCompatActivity) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view;
                LayoutInflater inflater = LayoutInflater.from(mContext);
                SparseArray<View> viewContainer;
                // A row is inflated only when the ListView has none to recycle. Its name view is
                // cached in a SparseArray keyed by view id and stored as the row's tag, so
                // recycled rows skip findViewById.
                if (convertView == null) {
                    viewContainer = new SparseArray<>();
                    view = inflater.inflate(R.layout.item_room_layout, parent, false);
                    viewContainer.put(R.id.tv_item_room_name, view.findViewById(R.id.tv_item_room_name));
                    view.setTag(viewContainer);
                } else {
                    view = convertView;
                    viewContainer = (SparseArray<View>) view.getTag();
                }
                // position indexes the adapter's list, which handleData replaces on refresh and
                // extends on load-more.
                RoomSourceDetailResponse.ListBean mListBean = mList.get(position);
                TextView mTvItemRoomName = (TextView) viewContainer.get(R.id.tv_item_room_name);
                mTvItemRoomName.setText(mListBean.getRoomNum());
                return view;
            }
        };
        // Starting with an empty list gives the ListView an adapter before the first response
        // arrives.
        List<RoomSourceDetailResponse.ListBean> mListBeanList = new ArrayList<>();
        mAdapter.setList(mListBeanList);
        mViewDataBinding.lvMainRoomSource.setAdapter(mAdapter);

        // isRefresh is still true here, so the first page replaces the empty list and finishes the
        // refresh indicator.
        sendGetRoomSourceDetailRequest(1);
    }

    /**
     * 获取房源信息网络请求
     */
    private void sendGetRoomSourceDetailRequest(int pageNum) {
        // The stored login record supplies both the server base address and the token sent as
        // Authorization, and it is read again on every request.
        AdministerUser administerUser = Treasure.get(mRxAppCompatActivity, AdministerUser.class);
        GetRoomSourceDetailRequest mGetRoomSourceDetailRequest = new GetRoomSourceDetailRequest();
        mGetRoomSourceDetailRequest.setPageNum(pageNum);
        // Each request asks for at most 10 rows; pageNum picks which block.
        mGetRoomSourceDetailRequest.setPageSize(10);
        mGetRoomSourceDetailRequest.setHouseId(mRoomSourceResponse.getId());
        String url = administerUser.getContextAddress() + "/api/findRoomByHouseAndUserInfo.do?systemFlag=android_manage";
        // The POST runs on the io scheduler, and results arrive on the main thread because every
        // handler below touches views.
        OkGo.<String>post(url)
                .headers("Authorization", administerUser.getJwt())
                .upJson(JsonSerializer.DEFAULT.serializeToJsonObject(mGetRoomSourceDetailRequest))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<com.lzy.okgo.model.Response<String>>() {

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(
                            @NonNull com.lzy.okgo.model.Response<String> stringResponse) {
                        // The raw body string goes to handleResponse wrapped in a
                        // CustomJsonCallback, and its two overrides below receive the success and
                        // failure envelopes named by its type arguments.
                        handleResponse(new CustomJsonCallback<LzyResponse<RoomSourceDetailResponse>,
                                LzyResponse<Void>>(stringResponse.body()) {
                            @Override
                            protected void displaySucessResult(
                                    LzyResponse<RoomSourceDetailResponse> responseResponse) {
                                RoomSourceDetailResponse data = responseResponse.data;
                                // Only a non-empty page reaches handleData. A null data object or
                                // an empty list only stops the indicator that matches isRefresh and
                                // leaves the current rows as they are.
                                if (data != null && data.getList() != null && data.getList().size() > 0) {
                                    // hasNextPage turns pull-up loading on or off, so a last page
                                    // disables further load-more until a refresh re-enables it.
                                    if (data.isHasNextPage()) {
                                        mViewDataBinding.mrlRoomSourceDetailRefresh.setLoadMore(true);
                                    } else {
                                        mViewDataBinding.mrlRoomSourceDetailRefresh.setLoadMore(false);
                                    }
                                    handleData(data.getList());
                                } else if (isRefresh) {
                                    mViewDataBinding.mrlRoomSourceDetailRefresh.finishRefreshing();
                                } else {
                                    mViewDataBinding.mrlRoomSourceDetailRefresh.finishRefreshLoadMore();
                                }
                            }

                            @Override
                            protected void displayFailResult(LzyResponse<Void> failResult) {
                                if (!TextUtils.isEmpty(failResult.msg)) {
                                    ToastMaster.shortToast(failResult.msg, mRxAppCompatActivity);
                                }
                                // isRefresh is set by the listener before each request, and it
                                // decides which of the two indicators this failure must stop. A
                                // failed load-more steps the page counter back, so the next
                                // load-more asks for the same page.
                                if (isRefresh) {
                                    mViewDataBinding.mrlRoomSourceDetailRefresh.finishRefreshing();
                                } else {
                                    mPageNum--;
                                    mViewDataBinding.mrlRoomSourceDetailRefresh.finishRefreshLoadMore();
                                }
                                // 111:服务器解绑事件
                                if (failResult.code == 111) {
                                    EventBus.getDefault().post(new ServerUnbindEvent());
                                }
                                // code"9999,9998,重新登陆
                                if (failResult.code == 9999 || failResult.code == 9998) {
                                    LoginStateErroEvent loginStateErroEvent = new LoginStateErroEvent();
                                    loginStateErroEvent.setCode(failResult.code);
                                    EventBus.getDefault().post(loginStateErroEvent);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(@NonNull Throwable t) {
                        ToastMaster.shortToast("网络异常!", mRxAppCompatActivity);
                        // A transport error has to stop the same indicator the request started, or
                        // the spinner keeps running. A failed load-more steps the page counter back.
                        if (isRefresh) {
                            mViewDataBinding.mrlRoomSourceDetailRefresh.finishRefreshing();
                        } else {
                            mPageNum--;
                            mViewDataBinding.mrlRoomSourceDetailRefresh.finishRefreshLoadMore();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 处理房源信息数据
     */
    private void handleData(List<RoomSourceDetailResponse.ListBean> mListBeanList) {
        // The list is made visible whenever a non-empty page arrives.
        mViewDataBinding.lvMainRoomSource.setVisibility(View.VISIBLE);

        if (isRefresh) {
            // On refresh the old rows are dropped and the new page is set and rebound. For
            // example, after pages 1 and 2 are shown, a refresh leaves only the rows of the new
            // page 1.
            mAdapter.clear();
            mAdapter.setList(mListBeanList);
            mViewDataBinding.lvMainRoomSource.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
            mViewDataBinding.mrlRoomSourceDetailRefresh.finishRefreshing();
        } else {
            // On load-more the page is appended, so a page 1 of 10 rows followed by a page 2 of 4
            // rows shows 14 rows.
            mAdapter.addAll(mListBeanList);
            mAdapter.notifyDataSetChanged();
            mViewDataBinding.mrlRoomSourceDetailRefresh.finishRefreshLoadMore();
        }
    }


    @Override
    protected void initEvent() {
        mViewDataBinding.mrlRoomSourceDetailRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {

            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // isRefresh and mPageNum are set before sending because the handlers read them
                // only when the response comes back.
                isRefresh = true;
                mPageNum = 1;
                sendGetRoomSourceDetailRequest(mPageNum);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                isRefresh = false;
                // The counter is raised before sending, for example from 2 to 3; if that request
                // fails, both failure paths put it back to 2.
                mPageNum++;
                sendGetRoomSourceDetailRequest(mPageNum);
            }
        });

        // Back-button clicks are bound until the activity's DESTROY event, so the subscription
        // ends with the screen.
        RxView.clicks(mViewDataBinding.ivRoomSourceDetailBack)
                .compose(mRxAppCompatActivity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        finishActivity();
                    }
                });

        //ListView 子条目的点击事件监听器
        mViewDataBinding.lvMainRoomSource.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UpdateLockListEvent updateLockListEvent = new UpdateLockListEvent();
                // The tapped row's device id is turned into a string by concatenation and posted
                // on the event bus. The screen then closes, so the event is the only result this
                // screen hands back.
                updateLockListEvent.setDeviceId(mAdapter.getList().get(position).getDeviceId()+"");
                EventBus.getDefault().post(updateLockListEvent);
                finishActivity();
            }
        });
    }

    @Override
    public void destroy() {
        // After the base teardown, the adapter is released and the refresh flag and page counter
        // are restored to the values initData starts from.
        super.destroy();
        mAdapter = null;
        isRefresh = true;
        mPageNum = 1;
    }
}
