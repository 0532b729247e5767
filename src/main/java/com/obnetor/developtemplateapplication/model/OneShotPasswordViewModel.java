/*
 * Lists the current device's one-shot passwords in a swipe-menu list and lets the user revoke them
 * with a right-side swipe button. initData builds the list, registers with EventBus and fetches
 * the passwords. Both requests read the stored AdministerUser for server address, JWT and device
 * id, run on the IO scheduler, deliver on the main thread and pass their Disposable to
 * addDisposable. A swipe-button click feeds that row's id, status and position into the delete
 * request, which removes the row when the success hook runs. A SendOneShotPasswordSuccessEvent
 * triggers a refetch, and destroy unregisters from the bus and drops the adapter.
 */
package com.obnetor.developtemplateapplication.model;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.TextUtils;
import com.baoyz.treasure.Treasure;
import com.jakewharton.rxbinding2.view.RxView;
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
import com.obnetor.developtemplateapplication.databinding.ActivityOneShotPasswordBinding;
import com.obnetor.developtemplateapplication.event.SendOneShotPasswordSuccessEvent;
import com.obnetor.developtemplateapplication.event.ServerUnbindEvent;
import com.obnetor.developtemplateapplication.request.DeleOneShotPasswordRequest;
import com.obnetor.developtemplateapplication.response.OneShotPasswordResponse;
import com.obnetor.developtemplateapplication.view.toast.ToastMaster;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

@Route(path = "/main/OneShotPasswordViewModel")
public class OneShotPasswordViewModel<T extends ActivityOneShotPasswordBinding> extends BaseViewModule<T> {
    /**
     * Created in initData and set to null in destroy, so the click listener and response callbacks
     * read it only between those two calls.
     */
    private OneShotPasswordRecycleviewAdapter mAdapter;

    /**
     * Gives every row one right-side button 80dp wide and as tall as the row; nothing is added to
     * the left menu, so only right-direction clicks reach the listener.
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            // getDimensionPixelSize converts the dp resource into whole pixels for the current
            // screen density.
            int width = mRxAppCompatActivity.getResources().getDimensionPixelSize(R.dimen.dp_80);
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            SwipeMenuItem deleteItem = new SwipeMenuItem(mRxAppCompatActivity)
                    .setBackground(R.color.red)
                    .setText("撤销")
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(height);
            swipeRightMenu.addMenuItem(deleteItem);// 添加一个按钮到右侧.
        }
    };
    /**
     * RecyclerView的Item的Menu点击监听。
     */
    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // The menu is closed before the request is sent, so the row slides back even if the
            // request later fails.
            menuBridge.closeMenu();

            int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
            int adapterPosition = menuBridge.getAdapterPosition(); // RecyclerView的Item的position。
            int menuPosition = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position。

            // -1 为右侧菜单
            if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {
                // adapterPosition indexes straight into the adapter's data list, so it must match
                // the row's current position in that list.
                Logger.i("SwipeMenuItemClickListener"," getId "+mAdapter.getDatas().get(adapterPosition).getId()+" adapterPosition "+adapterPosition);
                // The position is passed on so the success hook of the delete request can remove
                // exactly this row without reloading the list.
                sendDeleOneShotPasswordRequest(mAdapter.getDatas().get(adapterPosition).getId(), mAdapter.getDatas().get(adapterPosition).getStatus(), adapterPosition);
            }
        }
    };

    /**
     * The swipe creator and click listener must be set on the list here, alongside the adapter;
     * after that the first fetch is started.
     */
    @Override
    protected void initData() {
        mAdapter = new OneShotPasswordRecycleviewAdapter(mRxAppCompatActivity);
        mViewDataBinding.smrOneShotPasswordList.setLayoutManager(new LinearLayoutManager(mRxAppCompatActivity));

        // 添加分割线。
        mViewDataBinding.smrOneShotPasswordList.addItemDecoration(new DefaultItemDecoration(ContextCompat.getColor(mRxAppCompatActivity, R.color.diver_grey_color)));

        // 设置菜单创建器。
        mViewDataBinding.smrOneShotPasswordList.setSwipeMenuCreator(swipeMenuCreator);
        // 设置菜单Item点击监听。
        mViewDataBinding.smrOneShotPasswordList.setSwipeMenuItemClickListener(mMenuItemClickListener);

        mViewDataBinding.smrOneShotPasswordList.setAdapter(mAdapter);
        // greenrobot EventBus throws if the same subscriber registers twice, so the check keeps a
        // repeated initData from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        sendGetOneShotPasswordRequest();
    }

    /**
     * Loads all one-shot passwords for the stored device id. When that id is empty, no request is
     * sent and the list and empty-state views stay as they are.
     */
    private void sendGetOneShotPasswordRequest() {

        AdministerUser administerUser = Treasure.get(mRxAppCompatActivity, AdministerUser.class);
        if (!TextUtils.isEmpty(administerUser.getDeviceId())) {
            // The device id goes as a query parameter and the JWT as the Authorization header, so
            // the server scopes the list to that device.
            OkGo.<String>get(administerUser.getContextAddress() + "/api/lockInfo/findAllOtp.do")//
                    .headers("Authorization", administerUser.getJwt())//
                    .params("deviceId", administerUser.getDeviceId())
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
                            // The raw response body is passed to handleResponse, which chooses
                            // between the two typed hooks below.
                            handleResponse(new CustomJsonCallback<LzyResponse<OneShotPasswordResponse>, LzyResponse<Void>>(stringResponse.body()) {
                                @Override
                                protected void displaySucessResult(LzyResponse<OneShotPasswordResponse> oneShotPasswordOneShotPasswordResponseLzyResponse) {

                                }

                                @Override
                                protected void displayFailResult(LzyResponse<Void> oneShotPasswordOneShotPasswordResponseLzyResponse) {
                                    // A blank server message shows no toast, but the empty-state
                                    // layout below is still shown.
                                    if (!TextUtils.isEmpty(oneShotPasswordOneShotPasswordResponseLzyResponse.msg)) {
                                        ToastMaster.shortToast(oneShotPasswordOneShotPasswordResponseLzyResponse.msg, mRxAppCompatActivity);
                                    }
                                    // Code 111 also posts ServerUnbindEvent for other subscribers.
                                    // Flow then continues to the empty-state switch, so the list
                                    // is hidden as well.
                                    if (oneShotPasswordOneShotPasswordResponseLzyResponse.code == 111) {
                                        EventBus.getDefault().post(new ServerUnbindEvent());
                                    }

                                    // Any failure hides the data layout and shows the no-data
                                    // layout, whatever the code.
                                    mViewDataBinding.llOneShotPasswordHasData.setVisibility(View.GONE);
                                    mViewDataBinding.rlOneShotPasswordNoData.setVisibility(View.VISIBLE);

                                    // Codes 9999 and 9998 are forwarded in a LoginStateErroEvent
                                    // carrying the same code, so a bus subscriber can handle them.
                                    if (oneShotPasswordOneShotPasswordResponseLzyResponse.code == 9999 || oneShotPasswordOneShotPasswordResponseLzyResponse.code == 9998) {

                                        LoginStateErroEvent loginStateErroEvent = new LoginStateErroEvent();
                                        loginStateErroEvent.setCode(oneShotPasswordOneShotPasswordResponseLzyResponse.code);
                                        EventBus.getDefault().post(loginStateErroEvent);

                                    }

                                }
                            });
                        }

                        @Override
                        public void onError(@NonNull Throwable throwable) {
                            // Transport errors show a fixed toast and the same empty-state layout
                            // as a server failure.
                            ToastMaster.shortToast("网络异常!", mRxAppCompatActivity);
                            mViewDataBinding.llOneShotPasswordHasData.setVisibility(View.GONE);
                            mViewDataBinding.rlOneShotPasswordNoData.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * All three click streams are bound to the activity's DESTROY event, so they end with the
     * screen. The two send buttons open the same route.
     */
    @Override
    protected void initEvent() {
        RxView.clicks(mViewDataBinding.ivOneShotPasswordBack).compose(mRxAppCompatActivity.<Object>bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                finishActivity();
            }
        });
        RxView.clicks(mViewDataBinding.tvOneShotPasswordSend).compose(mRxAppCompatActivity.<Object>bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                //发送一次性密码
                ARouter.getInstance().build("/main/SendOneShotActivity").navigation();
            }
        });
        RxView.clicks(mViewDataBinding.tvOneShotAdd).compose(mRxAppCompatActivity.<Object>bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                //发送一次性密码
                ARouter.getInstance().build("/main/SendOneShotActivity").navigation();
            }
        });
    }

    /**
     * Sends a revoke request for one password. The position parameter is final because the
     * anonymous success hook captures it later.
     */
    private void sendDeleOneShotPasswordRequest(int otpId, int status, final int position) {

        AdministerUser administerUser = Treasure.get(mRxAppCompatActivity, AdministerUser.class);
        DeleOneShotPasswordRequest oneShotPasswordRequest = new DeleOneShotPasswordRequest();
        // Both numbers are sent as strings in the JSON body; for example otpId 42 becomes "42".
        oneShotPasswordRequest.setOtpId(otpId + "");
        oneShotPasswordRequest.setStatus(status + "");
        // Unlike the list request, no device id check is made here; the body carries only the
        // password id and status.
        OkGo.<String>post(administerUser.getContextAddress() + "/api/lockInfo/deleteOtp.do?systemFlag=android_manage")//
                .headers("Authorization", administerUser.getJwt())//
                .upJson(JsonSerializer.DEFAULT.serializeToJsonObject(oneShotPasswordRequest))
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
                    public void onNext(@NonNull Response<String> response) {

                        handleResponse(new CustomJsonCallback<LzyResponse<List<OneShotPasswordResponse>>, LzyResponse<Void>>(response.body()) {

                            @Override
                            protected void displaySucessResult(LzyResponse<List<OneShotPasswordResponse>> oneShotPasswordResponseLzyResponse) {
                                // Removes the row that was swiped, then picks the layout from the
                                // new size; removing the last remaining row, for example, leaves
                                // size 0 and shows the no-data view.
                                mAdapter.removeItem(position);
                                if (mAdapter.getDatas().size() == 0) {
                                    mViewDataBinding.llOneShotPasswordHasData.setVisibility(View.GONE);
                                    mViewDataBinding.rlOneShotPasswordNoData.setVisibility(View.VISIBLE);
                                } else {
                                    mViewDataBinding.llOneShotPasswordHasData.setVisibility(View.VISIBLE);
                                    mViewDataBinding.rlOneShotPasswordNoData.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            protected void displayFailResult(LzyResponse<Void> oneShotPasswordResponseLzyResponse) {
                                // The server message is toasted as is, with no empty check, unlike
                                // the list request.
                                ToastMaster.shortToast(oneShotPasswordResponseLzyResponse.msg, mRxAppCompatActivity);

                                // Same 9999/9998 handling as the list request: the code is passed
                                // on in a LoginStateErroEvent.
                                if (oneShotPasswordResponseLzyResponse.code == 9999 || oneShotPasswordResponseLzyResponse.code == 9998) {

                                    LoginStateErroEvent loginStateErroEvent = new LoginStateErroEvent();
                                    loginStateErroEvent.setCode(oneShotPasswordResponseLzyResponse.code);
                                    EventBus.getDefault().post(loginStateErroEvent);

                                }

                            }

                        });

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                        // On a transport error the row stays in the adapter, since only the
                        // success hook removes it.
                        ToastMaster.shortToast("网络异常!", mRxAppCompatActivity);

                    }

                    @Override
                    public void onComplete() {

                    }

                });

    }

    /**
     * Runs whenever another screen posts SendOneShotPasswordSuccessEvent, and refetches the whole
     * list.
     */
    @Subscribe
    public void onSendOneShotPasswordSuccessEvent(SendOneShotPasswordSuccessEvent sendOneShotPasswordSuccessEvent) {
        sendGetOneShotPasswordRequest();
    }

    /**
     * super.destroy runs first, then unregistering stops further event-driven refetches, and the
     * adapter is released last.
     */
    @Override
    public void destroy() {
        super.destroy();
        EventBus.getDefault().unregister(OneShotPasswordViewModel.this);
        mAdapter = null;
    }
}
