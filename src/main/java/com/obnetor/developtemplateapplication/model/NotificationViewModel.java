/*
 * Shows a paged list of push notifications for the user's bound lock. initData installs an adapter
 * over an empty list and requests page 1. Pull-to-refresh and load-more set the shared isRefresh
 * flag and mPageNum before calling sendGetNotificationRequest. The response handlers read those
 * same fields to decide whether to replace or append rows, which indicator to stop, and whether to
 * roll the page back. Requests run on an IO thread and results are handled on the main thread.
 * Tapping a row posts a ClickApplyItemEvent with that row's id and closes the screen.
 */
package com.obnetor.developtemplateapplication.model;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.lzy.okgo.request.PostRequest;
import com.lzy.okrx2.adapter.ObservableResponse;
import com.obnetor.common.adapter.ListAdapter;
import com.obnetor.common.base.BaseViewModule;
import com.obnetor.common.callback.CustomJsonCallback;
import com.obnetor.common.event.LoginStateErroEvent;
import com.obnetor.common.response.LzyResponse;
import com.obnetor.common.tools.json.JsonSerializer;
import com.obnetor.developtemplateapplication.R;
import com.obnetor.developtemplateapplication.bean.AdministerUser;
import com.obnetor.developtemplateapplication.databinding.ActivityNotificationBinding;
import com.obnetor.developtemplateapplication.event.ClickApplyItemEvent;
import com.obnetor.developtemplateapplication.event.ServerUnbindEvent;
import com.obnetor.developtemplateapplication.request.GetNotificationRequest;
import com.obnetor.developtemplateapplication.response.MyNotificationResponse;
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

@Route(path = "/main/NotificationViewModel")
public class NotificationViewModel<T extends ActivityNotificationBinding> extends BaseViewModule<T> {
    /**
     * True while the pending request is a refresh of page 1, whose result replaces the list; false
     * for load-more, whose result is appended. It starts true so the first load from initData
     * counts as a refresh.
     */
    private boolean isRefresh = true;
    /**
     * Last page number requested. It is advanced before a load-more is sent and moved back when
     * that request fails, so a retry asks for the same page again.
     */
    private int mPageNum = 1;
    private ListAdapter<MyNotificationResponse.ListBean> mAdapter;

    @Override
    protected void initData() {
        // Row views cache their child TextViews in a SparseArray keyed by view id and stored as
        // the view's tag, so a recycled row skips the findViewById lookups.
        mAdapter = new ListAdapter<MyNotificationResponse.ListBean>(mRxAppCompatActivity) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                MyNotificationResponse.ListBean mListBean;
                SparseArray<View> holder;
                LayoutInflater inflater = null;
                // Inflates and fills the holder only when the ListView has no recycled view to
                // hand back; otherwise the holder is read back from the tag set below.
                if (convertView == null) {
                    holder = new SparseArray<View>();
                    inflater = LayoutInflater.from(mContext);
                    convertView = inflater.inflate(R.layout.item_my_notification_layout, parent, false);
                    holder.put(R.id.tv_my_notification_exception, (TextView) convertView.findViewById(R.id.tv_my_notification_exception));
                    holder.put(R.id.tv_my_notification_exception_detail, (TextView) convertView.findViewById(R.id.tv_my_notification_exception_detail));
                    holder.put(R.id.tv_item_my_notification_time, (TextView) convertView.findViewById(R.id.tv_item_my_notification_time));
                    convertView.setTag(holder);
                } else {
                    holder = (SparseArray<View>) convertView.getTag();
                }
                mListBean = mList.get(position);
                String typeProperty = "其他";
                // Turns the numeric type into the label shown in the row's first column. Codes -1
                // to 8 each have their own label. Any other code, for example 9, falls to default
                // and keeps the initial label.
                switch (mListBean.getTypeProperty()) {
                    case -1:
                        typeProperty = "申请";
                        break;
                    case 0:
                        typeProperty = "审批";
                        break;
                    case 1:
                        typeProperty = "密码多次错误";
                        break;
                    case 2:
                        typeProperty = "低电量";
                        break;
                    case 3:
                        typeProperty = "撬锁";
                        break;
                    case 4:
                        typeProperty = "虚掩";
                        break;
                    case 5:
                        typeProperty = "长时间未关门";
                        break;
                    case 6:
                        typeProperty = "非法关门";
                        break;
                    case 7:
                        typeProperty = "撞击";
                        break;
                    case 8:
                        typeProperty = "高温报警";
                        break;
                    default:
                        break;
                }
                ((TextView) holder.get(R.id.tv_my_notification_exception)).setText(typeProperty);
                // Null or empty content writes an empty string explicitly, because a recycled row
                // would otherwise still show the previous row's detail text.
                if (!TextUtils.isEmpty(mListBean.getContent())) {
                    ((TextView) holder.get(R.id.tv_my_notification_exception_detail)).setText(mListBean.getContent());
                } else {
                    ((TextView) holder.get(R.id.tv_my_notification_exception_detail)).setText("");
                }
                ((TextView) holder.get(R.id.tv_item_my_notification_time)).setText(mListBean.getCreateAt());
                return convertView;
            }
        };
        // Gives the adapter an empty list before any response arrives, so the ListView can be
        // attached and drawn while page 1 loads.
        List<MyNotificationResponse.ListBean> myNotificationResponses = new ArrayList<>();
        mAdapter.setList(myNotificationResponses);
        mViewDataBinding.lvMainNotification.setAdapter(mAdapter);
        sendGetNotificationRequest(1);
    }

    private void sendGetNotificationRequest(final int pageNum) {
        // The logged-in user is read from Treasure storage. Its device id, mobile, server address
        // and JWT all feed the request below.
        AdministerUser mAdministerUser = Treasure.get(mRxAppCompatActivity, AdministerUser.class);
        GetNotificationRequest mRequest = new GetNotificationRequest();
        // With no bound device it shows a toast and opens the lock chooser with hasLocks false.
        // The method does not return here, so the request is still built and sent with the empty
        // device id.
        if (TextUtils.isEmpty(mAdministerUser.getDeviceId())) {
            ToastMaster.shortToast("请先绑定锁!", mRxAppCompatActivity);
            ARouter.getInstance()
                    .build("/main/ChooseAddDoorLockActivity")
                    .withBoolean("hasLocks", false)
                    .navigation();
        }
        mRequest.setPageNum(pageNum);
        // Requests ten rows per page with type fixed at 1, for the device and mobile of the stored
        // user.
        mRequest.setPageSize(10);
        mRequest.setDeviceId(mAdministerUser.getDeviceId());
        mRequest.setType(1);
        mRequest.setMobile(mAdministerUser.getMobile());

        // Posts the request serialized to JSON to the user's stored server address, with the JWT
        // in the Authorization header. StringConvert yields the raw body text, which the callback
        // below parses.
        PostRequest<String> postRequest = OkGo.<String>post(mAdministerUser.getContextAddress() + "/api/pushMessageList.do?systemFlag=android_manage")
                .headers("Authorization", mAdministerUser.getJwt())
                .upJson(JsonSerializer.DEFAULT.serializeToJsonObject(mRequest))
                .converter(new StringConvert());
        Observable mObservable = postRequest
                .adapt(new ObservableResponse<String>());
        // The call runs on the IO scheduler and results are delivered on the main thread, because
        // every handler below touches views.
        mObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Response<String>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                // Hands the subscription to the base class's addDisposable.
                addDisposable(d);
            }

            @Override
            public void onNext(@NonNull Response<String> response) {
                // Wraps the raw body in a CustomJsonCallback. The success override receives the
                // parsed notification page and the failure override receives a payload with only
                // code and msg; the callback is passed to handleResponse at the end of onNext.
                CustomJsonCallback<LzyResponse<MyNotificationResponse>, LzyResponse<Void>> callback = new CustomJsonCallback<LzyResponse<MyNotificationResponse>, LzyResponse<Void>>(response.body()) {
                    @Override
                    protected void displaySucessResult(LzyResponse<MyNotificationResponse> response) {
                        MyNotificationResponse data = response.data;
                        // On refresh, a null body, null list or empty list hides the list and
                        // shows the placeholder view instead; on load-more the loaded rows stay.
                        if (data == null || data.getList() == null || data.getList().size() <= 0) {
                            if (isRefresh) {
                                mViewDataBinding.mrlNotificationRefresh.finishRefreshing();
                                mViewDataBinding.lvMainNotification.setVisibility(View.INVISIBLE);
                                mViewDataBinding.tvNotificationDefault.setVisibility(View.VISIBLE);
                            } else {
                                mViewDataBinding.mrlNotificationRefresh.finishRefreshLoadMore();
                            }
                        } else {
                            // Load-more stays available only while the server reports a further
                            // page, so after the last page the gesture no longer triggers
                            // onRefreshLoadMore.
                            if (data.isHasNextPage()) {
                                mViewDataBinding.mrlNotificationRefresh.setLoadMore(true);
                            } else {
                                mViewDataBinding.mrlNotificationRefresh.setLoadMore(false);
                            }
                            handleData(data.getList());
                        }
                    }

                    @Override
                    protected void displayFailResult(LzyResponse<Void> voidLzyResponse) {
                        if (!TextUtils.isEmpty(voidLzyResponse.msg)) {
                            ToastMaster.shortToast(voidLzyResponse.msg, mRxAppCompatActivity);
                        }
                        // Stops whichever indicator started this request: refresh for page 1,
                        // load-more otherwise. A failed load-more keeps the loaded rows and gives
                        // its page back.
                        if (isRefresh) {
                            mViewDataBinding.mrlNotificationRefresh.finishRefreshing();
                            mViewDataBinding.lvMainNotification.setVisibility(View.INVISIBLE);
                            mViewDataBinding.tvNotificationDefault.setVisibility(View.VISIBLE);
                        } else {
                            mViewDataBinding.mrlNotificationRefresh.finishRefreshLoadMore();
                            mPageNum--;
                        }
                        // Server code 111 is broadcast as a ServerUnbindEvent. Codes 9999 and 9998
                        // are forwarded with their code in a LoginStateErroEvent, for listeners
                        // elsewhere to handle.
                        if (voidLzyResponse.code == 111) {
                            EventBus.getDefault().post(new ServerUnbindEvent());
                        }
                        if (voidLzyResponse.code == 9999
                                || voidLzyResponse.code == 9998) {
                            LoginStateErroEvent mLoginStateErroEvent = new LoginStateErroEvent();
                            mLoginStateErroEvent.setCode(voidLzyResponse.code);
                            EventBus.getDefault().post(mLoginStateErroEvent);
                        }
                    }
                };
                handleResponse(callback);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                ToastMaster.shortToast("网络异常!", mRxAppCompatActivity);
                // A network error on refresh hides the list and shows the placeholder; on
                // load-more the pages already loaded stay and the page is given back.
                if (isRefresh) {
                    mViewDataBinding.mrlNotificationRefresh.finishRefreshing();
                    mViewDataBinding.lvMainNotification.setVisibility(View.INVISIBLE);
                    mViewDataBinding.tvNotificationDefault.setVisibility(View.VISIBLE);
                } else {
                    mViewDataBinding.mrlNotificationRefresh.finishRefreshLoadMore();
                    mPageNum--;
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Applies a non-empty page: it shows the list, hides the placeholder, and either replaces or
     * appends rows depending on isRefresh. It then stops only the indicator that matches that
     * mode.
     */
    private void handleData(List<MyNotificationResponse.ListBean> list) {
        mViewDataBinding.lvMainNotification.setVisibility(View.VISIBLE);
        mViewDataBinding.tvNotificationDefault.setVisibility(View.GONE);
        if (isRefresh) {
            // Clears the old rows and then installs the new page's list. Re-setting the adapter
            // and notifying redraws the ListView from the first row.
            mAdapter.clear();
            mAdapter.setList(list);
            mViewDataBinding.lvMainNotification.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
            mViewDataBinding.mrlNotificationRefresh.finishRefreshing();
        } else {
            // Load-more appends the page to the existing rows, so after pages 1 and 2 of ten rows
            // each the adapter holds 20.
            mAdapter.addAll(list);
            mAdapter.notifyDataSetChanged();
            mViewDataBinding.mrlNotificationRefresh.finishRefreshLoadMore();
        }
    }

    @Override
    protected void initEvent() {
        mViewDataBinding.mrlNotificationRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // A refresh always restarts from page 1 and marks the result for replacement,
                // whatever page was last loaded.
                isRefresh = true;
                mPageNum = 1;
                sendGetNotificationRequest(mPageNum);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                isRefresh = false;
                // Advances the page before sending. For example, at page 2 a load-more asks for 3;
                // if that fails the handlers step back to 2, so the next load-more asks for 3
                // again.
                mPageNum++;
                sendGetNotificationRequest(mPageNum);
            }
        });
        RxView.clicks(mViewDataBinding.ivNotificationTipsBack).compose(mRxAppCompatActivity.<Object>bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                finishActivity();
            }
        });
        mViewDataBinding.lvMainNotification.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ClickApplyItemEvent mClickApplyItemEvent = new ClickApplyItemEvent();
                // The click position indexes the adapter's list directly, so the id comes from the
                // row that was tapped. The screen closes right after posting.
                mClickApplyItemEvent.setId(mAdapter.getList().get(position).getId());
                EventBus.getDefault().post(mClickApplyItemEvent);
                finishActivity();
            }
        });
    }

    /**
     * After the base teardown it drops the adapter and resets the paging fields to their starting
     * values.
     */
    @Override
    public void destroy() {
        super.destroy();
        mAdapter = null;
        isRefresh = true;
        mPageNum = 1;
    }
}
