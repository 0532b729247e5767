/*
 * Shows a paged list of approval records in a pull-to-refresh list and keeps it current. initData
 * registers this object on EventBus and builds an adapter whose rows choose buttons and labels
 * from each record's audit status and name code. initEvent wires pull-to-refresh and load-more to
 * sendApprovelistRequest. Each request posts a page number, a page size of 10 and the stored
 * user's device id. The shared isRefresh flag decides whether the reply replaces or appends rows,
 * and mPageNum tracks the page. Three EventBus events restart from page one, and destroy
 * unregisters and resets that state.
 */
package com.obnetor.developtemplateapplication.model;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import com.obnetor.common.adapter.ListAdapter;
import com.obnetor.common.base.BaseViewModule;
import com.obnetor.common.callback.CustomJsonCallback;
import com.obnetor.common.event.LoginStateErroEvent;
import com.obnetor.common.response.LzyResponse;
import com.obnetor.common.tools.json.JsonSerializer;
import com.obnetor.developtemplateapplication.R;
import com.obnetor.developtemplateapplication.bean.AdministerUser;
import com.obnetor.developtemplateapplication.databinding.FragmentApproveBinding;
import com.obnetor.developtemplateapplication.event.NewApplyEvent;
import com.obnetor.developtemplateapplication.event.SendApproveSuccessEvent;
import com.obnetor.developtemplateapplication.event.ServerUnbindEvent;
import com.obnetor.developtemplateapplication.event.TapFragmentRefreshEvent;
import com.obnetor.developtemplateapplication.request.ApprovelistRequest;
import com.obnetor.developtemplateapplication.response.ApproveResponse;
import com.obnetor.developtemplateapplication.view.toast.ToastMaster;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

@Route(path = "/main/FragmentApproveViewModel")
public class FragmentApproveViewModel<T extends FragmentApproveBinding> extends BaseViewModule<T> {

    /**
     * Created in initData and set to null in destroy, so the request callbacks and event handlers
     * depend on initData having run and destroy not having run yet.
     */
    private ListAdapter<ApproveResponse.ListBean> mAdatpter;

    /**
     * Page last requested. A refresh sets it to 1, and a load-more increments it before sending. A
     * failed load-more decrements it back, so if page 2 fails the next load-more asks for page 2
     * again.
     */
    private int mPageNum;
    /**
     * Set by whichever trigger started the latest request and read when that reply arrives: true
     * means the reply replaces the rows and false means it appends them.
     */
    private boolean isRefresh = true;
    private AtomicBoolean onApplyLock = new AtomicBoolean(false);

    @Override
    protected void initData() {
        // The check keeps a repeated initData from registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // getView reuses the recycled row when one is passed and inflates item_approve_layout
        // otherwise. It then sets the status views, name text, phone and click handlers from the
        // record at that position.
        mAdatpter = new ListAdapter<ApproveResponse.ListBean>(mRxAppCompatActivity) {
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = inflatView(R.layout.item_approve_layout);
                }
                final ApproveResponse.ListBean bean = mList.get(position);
                ((TextView) (ViewHolder.get(convertView, R.id.tv_approve_added))).setEnabled(false);
                // Status 1 shows only the to-be-added button. Statuses 2, 3 and 4 hide that button
                // and show the added label, each with its own text. For 2 and 3 the label opens
                // CheckTemporaryPermissionActivity with the record id and status; for 4 it stays
                // disabled.
                if (bean.getAuditStatus() == 1) {
                    ((TextView) (ViewHolder.get(convertView, R.id.tv_approve_to_be_add))).setVisibility(View.VISIBLE);
                    ((TextView) (ViewHolder.get(convertView, R.id.tv_approve_added))).setVisibility(View.GONE);
                } else if (bean.getAuditStatus() == 2) {
                    ((TextView) (ViewHolder.get(convertView, R.id.tv_approve_to_be_add))).setVisibility(View.GONE);
                    ((TextView) (ViewHolder.get(convertView, R.id.tv_approve_added))).setVisibility(View.VISIBLE);
                    ((TextView) (ViewHolder.get(convertView, R.id.tv_approve_added))).setText("已审批");
                    ((TextView) (ViewHolder.get(convertView, R.id.tv_approve_added))).setEnabled(true);
                    ((TextView) (ViewHolder.get(convertView, R.id.tv_approve_added))).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Prefixing "" turns the id into the String extra approveDetailId, so
                            // an id of 42 is passed as "42".
                            ARouter.getInstance().build("/main/CheckTemporaryPermissionActivity")
                                    .withString("approveDetailId", "" + bean.getId())
                                    .withInt("auditStatus", bean.getAuditStatus())
                                    .navigation();
                        }
                    });
                } else if (bean.getAuditStatus() == 3) {
                    ((TextView) (ViewHolder.get(convertView, R.id.tv_approve_to_be_add))).setVisibility(View.GONE);
                    ((TextView) (ViewHolder.get(convertView, R.id.tv_approve_added))).setVisibility(View.VISIBLE);
                    ((TextView) (ViewHolder.get(convertView, R.id.tv_approve_added))).setText("已失效");
                    ((TextView) (ViewHolder.get(convertView, R.id.tv_approve_added))).setEnabled(true);
                    ((TextView) (ViewHolder.get(convertView, R.id.tv_approve_added))).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ARouter.getInstance().build("/main/CheckTemporaryPermissionActivity")
                                    .withString("approveDetailId", "" + bean.getId())
                                    .withInt("auditStatus", bean.getAuditStatus())
                                    .navigation();
                        }
                    });
                } else if (bean.getAuditStatus() == 4) {
                    ((TextView) (ViewHolder.get(convertView, R.id.tv_approve_to_be_add))).setVisibility(View.GONE);
                    ((TextView) (ViewHolder.get(convertView, R.id.tv_approve_added))).setVisibility(View.VISIBLE);
                    ((TextView) (ViewHolder.get(convertView, R.id.tv_approve_added))).setText("已拒绝");
                }

                // Name codes 1 and 2 set fixed labels. Code 3 shows the apply remark, or a fixed
                // fallback text when the remark is null or empty. Other codes set no name text
                // here.
                switch (bean.getName()) {
                    case 1:
                        ((TextView) (ViewHolder.get(convertView, R.id.tv_one_shot_password_record_name))).setText("游客");
                        break;
                    case 2:
                        ((TextView) (ViewHolder.get(convertView, R.id.tv_one_shot_password_record_name))).setText("员工");
                        break;
                    case 3:
                        if (!TextUtils.isEmpty(bean.getApplyRemark())) {
                            ((TextView) (ViewHolder.get(convertView, R.id.tv_one_shot_password_record_name))).setText(bean.getApplyRemark());
                        } else {
                            ((TextView) (ViewHolder.get(convertView, R.id.tv_one_shot_password_record_name))).setText("未知");
                        }
                        break;
                    default:
                }
                ((TextView) (ViewHolder.get(convertView, R.id.tv_one_shot_password_record_phone))).setText("" + bean.getMobile());
                ((TextView) (ViewHolder.get(convertView, R.id.tv_approve_to_be_add))).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ARouter.getInstance().build("/main/CheckTemporaryPermissionActivity")
                                .withString("approveDetailId", "" + bean.getId())
                                .navigation();
                    }
                });
                return convertView;
            }
        };
        // The adapter starts with an empty list, so the ListView can be attached before the first
        // reply arrives.
        ArrayList<ApproveResponse.ListBean> approveResponses = new ArrayList<>();
        mAdatpter.setList(approveResponses);
        mViewDataBinding.lvApprove.setAdapter(mAdatpter);
    }


    /**
     * Builds the request for one page and posts it as JSON to the stored user's server address,
     * with the stored JWT in the Authorization header. The call runs on the io scheduler and the
     * reply is observed on the main thread, where the views are changed. When the stored user has
     * no device id, nothing is sent.
     */
    private void sendApprovelistRequest(int pageNum) {
        final AdministerUser user = Treasure.get(mRxAppCompatActivity, AdministerUser.class);
        ApprovelistRequest approvelistRequest = new ApprovelistRequest();
        if (!TextUtils.isEmpty(user.getDeviceId())) {
            approvelistRequest.setPageNum(pageNum);
            // Each page holds at most 10 rows, as requested from the server.
            approvelistRequest.setPageSize(10);
            approvelistRequest.setDeviceId(user.getDeviceId());
            OkGo.<String>post(user.getContextAddress() + "/api/audit/pendingApproval.do?systemFlag=android_manage")
                    .headers("Authorization", user.getJwt())
                    .upJson(JsonSerializer.DEFAULT.serializeToJsonObject(approvelistRequest))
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
                            // The raw string body is handed to a CustomJsonCallback; its two
                            // overrides below handle the success and failure forms of the reply.
                            handleResponse(new CustomJsonCallback<LzyResponse<ApproveResponse>, LzyResponse<Void>>(response.body()) {
                                @Override
                                protected void displaySucessResult(LzyResponse<ApproveResponse> voidLzyResponse) {
                                    ApproveResponse data = voidLzyResponse.data;
                                    // A null body, a null list or an empty list show the default
                                    // view instead of the list on a refresh; a load-more keeps the
                                    // rows already shown.
                                    if (data != null && data.getList() != null && data.getList().size() > 0) {
                                        // Load-more stays enabled only while the server reports a
                                        // further page, so receiving the last page turns the
                                        // gesture off.
                                        if (data.isHasNextPage()) {
                                            mViewDataBinding.mrlApproveRefresh.setLoadMore(true);
                                        } else {
                                            mViewDataBinding.mrlApproveRefresh.setLoadMore(false);
                                        }
                                        handleApproveData(data.getList());
                                    } else if (isRefresh) {
                                        mViewDataBinding.mrlApproveRefresh.finishRefreshing();
                                        mViewDataBinding.llApproveContent.setVisibility(View.INVISIBLE);
                                        mViewDataBinding.alApproveDefault.setVisibility(View.VISIBLE);
                                    } else {
                                        mViewDataBinding.mrlApproveRefresh.finishRefreshLoadMore();
                                    }
                                }

                                @Override
                                protected void displayFailResult(LzyResponse<Void> voidLzyResponse) {
                                    // The server's message is toasted only when it is non-empty.
                                    if (!TextUtils.isEmpty(voidLzyResponse.msg)) {
                                        ToastMaster.shortToast(voidLzyResponse.msg, mRxAppCompatActivity);
                                    }
                                    // Stops whichever indicator the current request started:
                                    // pull-to-refresh, which shows the default view, or load-more,
                                    // which keeps the rows and asks for the same page next time.
                                    if (isRefresh) {
                                        mViewDataBinding.mrlApproveRefresh.finishRefreshing();
                                        mViewDataBinding.llApproveContent.setVisibility(View.INVISIBLE);
                                        mViewDataBinding.alApproveDefault.setVisibility(View.VISIBLE);
                                    } else {
                                        mViewDataBinding.mrlApproveRefresh.finishRefreshLoadMore();
                                        mPageNum--;
                                    }
                                    // These checks run after the list views are reset, in either
                                    // mode. Code 111 posts a ServerUnbindEvent, and codes 9999 and
                                    // 9998 post a LoginStateErroEvent carrying that code, for
                                    // other subscribers to handle.
                                    if (voidLzyResponse.code == 111) {
                                        EventBus.getDefault().post(new ServerUnbindEvent());
                                    }
                                    if (voidLzyResponse.code == 9999 || voidLzyResponse.code == 9998) {
                                        LoginStateErroEvent loginStateErroEvent = new LoginStateErroEvent();
                                        loginStateErroEvent.setCode(voidLzyResponse.code);
                                        EventBus.getDefault().post(loginStateErroEvent);
                                    }
                                }
                            });
                        }

                        // An error from the request chain shows a fixed toast and rolls back like
                        // a server failure: refresh shows the default view, while load-more stops
                        // and steps the page back. No events are posted here.
                        @Override
                        public void onError(@NonNull Throwable e) {
                            ToastMaster.shortToast("网络异常!", mRxAppCompatActivity);
                            if (isRefresh) {
                                mViewDataBinding.mrlApproveRefresh.finishRefreshing();
                                mViewDataBinding.llApproveContent.setVisibility(View.INVISIBLE);
                                mViewDataBinding.alApproveDefault.setVisibility(View.VISIBLE);
                            } else {
                                mViewDataBinding.mrlApproveRefresh.finishRefreshLoadMore();
                                mPageNum--;
                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }

    }

    /**
     * Shows the list and hides the default view, then stops the indicator matching the current
     * mode. On a refresh, clear empties the adapter before setList installs the new page. On a
     * load-more, the rows are appended, so page 3 follows the rows of pages 1 and 2.
     */
    private void handleApproveData(final List<ApproveResponse.ListBean> list) {
        mViewDataBinding.llApproveContent.setVisibility(View.VISIBLE);
        mViewDataBinding.alApproveDefault.setVisibility(View.GONE);
        if (isRefresh) {
            mAdatpter.clear();
            mAdatpter.setList(list);
            mAdatpter.notifyDataSetChanged();
            mViewDataBinding.mrlApproveRefresh.finishRefreshing();
        } else {
            mAdatpter.addAll(list);
            mAdatpter.notifyDataSetChanged();
            mViewDataBinding.mrlApproveRefresh.finishRefreshLoadMore();
        }
    }

    @Override
    protected void initEvent() {
        // Pull-to-refresh switches to replace mode at page 1. Pulling up for more switches to
        // append mode and advances the page before sending.
        mViewDataBinding.mrlApproveRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                isRefresh = true;
                mPageNum = 1;
                sendApprovelistRequest(mPageNum);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                isRefresh = false;
                mPageNum++;
                sendApprovelistRequest(mPageNum);
            }
        });
    }

    /**
     * After a SendApproveSuccessEvent the list reloads from page one in replace mode, the same as
     * a pull-to-refresh.
     */
    @Subscribe
    public void onSendApproveSuccessEvent(SendApproveSuccessEvent event) {
        isRefresh = true;
        mPageNum = 1;
        sendApprovelistRequest(mPageNum);
    }

    @Subscribe
    public void onTapFragmentRefreshEvent(TapFragmentRefreshEvent event) {
        // Only an event for page 2 triggers a reload; events for any other page are ignored.
        if (event.getPage() == 2) {
            isRefresh = true;
            mPageNum = 1;
            sendApprovelistRequest(mPageNum);
        }
    }

    /**
     * A NewApplyEvent also reloads from page one in replace mode.
     */
    @Subscribe
    public void onNewApplyEvent(NewApplyEvent event) {
        isRefresh = true;
        mPageNum = 1;
        sendApprovelistRequest(mPageNum);
    }

    /**
     * After the base class's destroy, unregisters from EventBus, drops the adapter, and puts the
     * page counter, refresh flag and lock back to their starting values.
     */
    @Override
    public void destroy() {
        super.destroy();
        EventBus.getDefault().unregister(this);
        mAdatpter = null;
        mPageNum = 0;
        isRefresh = true;
        onApplyLock.set(false);
    }
}
