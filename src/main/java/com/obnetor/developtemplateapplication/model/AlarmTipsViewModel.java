/*
 * Loads a paged list of notification messages for the device stored on the current user, and shows
 * them in a list with pull-to-refresh and load-more. initData builds the row adapter and requests
 * page 1. initEvent wires the refresh layout and the back button. The refresh listener sets
 * isRefresh and mPageNum before each request, and the response callbacks read both to decide
 * whether to replace or append rows, which indicator to finish, and whether to give a page back on
 * failure. destroy drops the adapter and puts both fields back to their starting values.
 */
package com.obnetor.developtemplateapplication.model;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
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
import com.obnetor.developtemplateapplication.databinding.ActivityAlarmTipsBinding;
import com.obnetor.developtemplateapplication.event.ServerUnbindEvent;
import com.obnetor.developtemplateapplication.request.GetNotificationRequest;
import com.obnetor.developtemplateapplication.response.MyNotificationResponse;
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

@Route(path = "/main/AlarmTipsViewModel")
public class AlarmTipsViewModel<T extends ActivityAlarmTipsBinding> extends BaseViewModule<T> {
    /**
     * Holds the rows shown: a refresh replaces its list and a load-more appends to it. It is null
     * after destroy.
     */
    private ListAdapter<MyNotificationResponse.ListBean> mAdapter;
    /**
     * True while the current request is a refresh, false while it is a load-more. It starts true
     * so the first request from initData is handled as a refresh. Callbacks read it when the
     * response arrives, so it reflects the most recent listener call.
     */
    private boolean isRefresh = true;
    /**
     * 1-based number of the page last requested. Load-more raises it before sending, and a failed
     * load-more lowers it again.
     */
    private int mPageNum = 1;
    @Override
    protected void initData() {
        // Binds each row through a SparseArray keyed by view id, stored as the row's tag, as a
        // view holder.
        mAdapter = new ListAdapter<MyNotificationResponse.ListBean>(mRxAppCompatActivity) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View resultView = convertView;
                SparseArray<View> holder;
                LayoutInflater layoutInflater = LayoutInflater.from(mContext);
                // Only a newly inflated row looks up its three TextViews. Recycled rows take them
                // from the tag, so every row built here carries the SparseArray.
                if (resultView == null) {
                    holder = new SparseArray<>();
                    resultView = layoutInflater.inflate(R.layout.item_my_messages_layout, parent, false);
                    holder.put(R.id.tv_my_messages_exception, resultView.findViewById(R.id.tv_my_messages_exception));
                    holder.put(R.id.tv_my_messages_exception_detail, resultView.findViewById(R.id.tv_my_messages_exception_detail));
                    holder.put(R.id.tv_item_my_messages_time, resultView.findViewById(R.id.tv_item_my_messages_time));
                    resultView.setTag(holder);
                } else {
                    holder = (SparseArray<View>) resultView.getTag();
                }
                MyNotificationResponse.ListBean listBean = mList.get(position);
                // Codes without a case keep this default label. For example, typeProperty 1 or 10
                // matches no case and shows it.
                String type = "其他";
                switch (listBean.getTypeProperty()) {
                    case 2:
                        type = "低电量";
                        break;
                    case 3:
                        type = "撬锁";
                        break;
                    case 4:
                        type = "虚掩";
                        break;
                    case 5:
                        type = "长时间未关门";
                        break;
                    case 6:
                        type = "非法开门";
                        break;
                    case 7:
                        type = "撞击";
                        break;
                    case 8:
                        type = "高温报警";
                        break;
                    case 9:
                        type = "密码多次错误";
                        break;
                    case -1:
                        type = "申请";
                        break;
                    case 0:
                        type = "审批";
                        break;
                }
                ((TextView) holder.get(R.id.tv_my_messages_exception)).setText(type);
                // The else branch writes an empty string so a recycled row does not keep the
                // previous row's detail text.
                if (!TextUtils.isEmpty(listBean.getContent())) {
                    ((TextView) holder.get(R.id.tv_my_messages_exception_detail)).setText(listBean.getContent());
                } else {
                    ((TextView) holder.get(R.id.tv_my_messages_exception_detail)).setText("");
                }
                ((TextView) holder.get(R.id.tv_item_my_messages_time)).setText(listBean.getCreateAt());
                return resultView;
            }

        };
        // Gives the adapter an empty list before the first response arrives. Page 1 is then
        // requested while isRefresh is still true, so the result replaces rows.
        ArrayList<MyNotificationResponse.ListBean> mMyNotificationResponses = new ArrayList<>();
        mAdapter.setList(mMyNotificationResponses);
        mViewDataBinding.lvMainMessage.setAdapter(mAdapter);
        sendGetAlarmTipsRequest(1);
    }

    /**
     * Builds the request from the stored user, posts it as JSON, and routes the reply to
     * handleData or to the empty and failure handling below.
     */
    private void sendGetAlarmTipsRequest(int pageNum){
        AdministerUser administerUser = Treasure.get(mRxAppCompatActivity, AdministerUser.class);
        GetNotificationRequest getNotificationRequest = new GetNotificationRequest();
        // With no device id, shows a toast and opens the add-lock screen with hasLocks set to
        // false.
        if (TextUtils.isEmpty(administerUser.getDeviceId())) {
            ToastMaster.shortToast("请先绑定锁!", mRxAppCompatActivity);
            ARouter.getInstance().build("/main/ChooseAddDoorLockActivity").withBoolean("hasLocks", false).navigation();
        }
        getNotificationRequest.setPageNum(pageNum);
        // Each request asks for at most 10 items. pageNum picks which block of 10.
        getNotificationRequest.setPageSize(10);
        getNotificationRequest.setDeviceId(administerUser.getDeviceId());
        getNotificationRequest.setType(0);
        getNotificationRequest.setMobile(administerUser.getMobile());
        // The URL comes from the stored context address, and the stored JWT goes in the
        // Authorization header. The body is converted to a String and adapted to an Observable.
        // Work runs on the io scheduler and results are observed on the main thread, because the
        // callbacks change views.
        OkGo.<String>post(administerUser.getContextAddress() + "/api/pushMessageList.do?systemFlag=android_manage").headers("Authorization", administerUser.getJwt()).upJson(JsonSerializer.DEFAULT.serializeToJsonObject(getNotificationRequest)).converter(new StringConvert()).adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<String>>() {

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(@NonNull Response<String> stringResponse) {
                        // The raw body string goes to a callback whose two overrides handle a
                        // success payload and a failure payload.
                        handleResponse(new CustomJsonCallback<LzyResponse<MyNotificationResponse>, LzyResponse<Void>>(stringResponse.body()) {
                            @Override
                            protected void displaySucessResult(LzyResponse<MyNotificationResponse> myNotificationResponseLzyResponse) {
                                MyNotificationResponse myNotificationResponses = myNotificationResponseLzyResponse.data;
                                // A null body, a null list and an empty list show the empty view
                                // instead of the list on refresh; on load-more the rows already
                                // shown stay.
                                if (myNotificationResponses != null && myNotificationResponses.getList() != null && myNotificationResponses.getList().size() > 0) {
                                    // The server's hasNextPage turns load-more on or off. After a
                                    // last page it stays off until a later response reports a next
                                    // page.
                                    if (myNotificationResponses.isHasNextPage()) {
                                        mViewDataBinding.mrlAlarmRefresh.setLoadMore(true);
                                    } else {
                                        mViewDataBinding.mrlAlarmRefresh.setLoadMore(false);
                                    }
                                    handleData(myNotificationResponses.getList());
                                } else if (isRefresh) {
                                    mViewDataBinding.mrlAlarmRefresh.finishRefreshing();
                                    mViewDataBinding.lvMainMessage.setVisibility(View.INVISIBLE);
                                    mViewDataBinding.tvAlarmDefault.setVisibility(View.VISIBLE);
                                } else {
                                    mViewDataBinding.mrlAlarmRefresh.finishRefreshLoadMore();
                                }
                            }

                            @Override
                            protected void displayFailResult(LzyResponse<Void> voidLzyResponse) {
                                if (!TextUtils.isEmpty(voidLzyResponse.msg)) {
                                    ToastMaster.shortToast(voidLzyResponse.msg, mRxAppCompatActivity);
                                }
                                // Ends whichever indicator the current request started, based on
                                // the mode set by the listener. A failed load-more keeps the rows
                                // shown and gives its page back, so the next load-more asks again.
                                if(isRefresh){
                                    mViewDataBinding.mrlAlarmRefresh.finishRefreshing();
                                    mViewDataBinding.lvMainMessage.setVisibility(View.INVISIBLE);
                                    mViewDataBinding.tvAlarmDefault.setVisibility(View.VISIBLE);
                                }else {
                                    mViewDataBinding.mrlAlarmRefresh.finishRefreshLoadMore();
                                    mPageNum--;
                                }
                                // These codes are checked after the indicator is finished, in both
                                // refresh and load-more mode. Code 111 posts a ServerUnbindEvent
                                // on the default EventBus.
                                if (voidLzyResponse.code == 111) {
                                    EventBus.getDefault().post(new ServerUnbindEvent());
                                }
                                // Either code posts a LoginStateErroEvent carrying the code, so
                                // receivers can tell which one arrived.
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
                        ToastMaster.shortToast("网络异常!", mRxAppCompatActivity);
                        // A network failure ends the running indicator. On refresh it shows the
                        // empty view; a failed load-more keeps the rows shown and gives its page
                        // back.
                        if(isRefresh){
                            mViewDataBinding.mrlAlarmRefresh.finishRefreshing();
                            mViewDataBinding.lvMainMessage.setVisibility(View.INVISIBLE);
                            mViewDataBinding.tvAlarmDefault.setVisibility(View.VISIBLE);
                        }else {
                            mViewDataBinding.mrlAlarmRefresh.finishRefreshLoadMore();
                            mPageNum--;
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Shows the list and removes the empty text from layout. Each branch also finishes the
     * indicator its mode started.
     */
    private void handleData(List<MyNotificationResponse.ListBean> lockUserList) {
        mViewDataBinding.lvMainMessage.setVisibility(View.VISIBLE);
        mViewDataBinding.tvAlarmDefault.setVisibility(View.GONE);
        // A refresh drops every row first. For example, after page 1 and three load-mores show 40
        // rows, a refresh leaves only the 10 rows of the new page 1.
        if(isRefresh) {
            mAdapter.clear();
            mAdapter.setList(lockUserList);
            // Sets the adapter again after its list is swapped, then notifies it so the list
            // redraws from the new data.
            mViewDataBinding.lvMainMessage.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
            mViewDataBinding.mrlAlarmRefresh.finishRefreshing();
        }else {
            // Load-more appends after the rows already shown. Page 2's 10 rows follow page 1's 10
            // rows, giving 20.
            mAdapter.addAll(lockUserList);
            mAdapter.notifyDataSetChanged();
            mViewDataBinding.mrlAlarmRefresh.finishRefreshLoadMore();
        }
    }

    @Override
    protected void initEvent() {
        // Each callback sets the mode and page before sending, because the response handlers read
        // both fields.
        mViewDataBinding.mrlAlarmRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                isRefresh = true;
                // Resetting to 1 makes the next load-more ask for page 2.
                mPageNum = 1;
                sendGetAlarmTipsRequest(mPageNum);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                isRefresh = false;
                // For example, with page 3 shown, load-more asks for page 4. If that fails,
                // mPageNum drops back to 3, so the next load-more asks for page 4 again.
                mPageNum++;
                sendGetAlarmTipsRequest(mPageNum);
            }
        });
        // Click events stop at the activity's DESTROY event. Each click until then finishes the
        // activity.
        RxView.clicks(mViewDataBinding.ivAlarmTipsBack).compose(mRxAppCompatActivity.bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                finishActivity();
            }
        });
    }

    @Override
    public void destroy() {
        // After the base class cleanup, the adapter is dropped and the mode and page go back to
        // their initial values of refresh and page 1.
        super.destroy();
        mAdapter = null;
        isRefresh = true;
        mPageNum = 1;
    }
}
