/*
 * Shows the houses available to the logged-in user. initData reads a device record from the
 * launching intent to title the screen, binds an empty adapter and sends one request for the whole
 * house list. A non-empty result replaces the rows; an empty result, a failure or a transport
 * error leaves them as they are. There is no refresh listener or paging, so the list loads once
 * per initData call. Tapping a house opens RoomSourceDetailActivity with that house and, when
 * present, the device's room number, then closes this screen.
 */
package com.obnetor.developtemplateapplication.model;

import android.content.Intent;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.utils.TextUtils;
import com.baoyz.treasure.Treasure;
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
import com.obnetor.developtemplateapplication.activity.RoomSourceActivity;
import com.obnetor.developtemplateapplication.activity.RoomSourceDetailActivity;
import com.obnetor.developtemplateapplication.bean.AdministerUser;
import com.obnetor.developtemplateapplication.databinding.ActivityRoomSourceBinding;
import com.obnetor.developtemplateapplication.event.ServerUnbindEvent;
import com.obnetor.developtemplateapplication.request.GetRoomSourceRequest;
import com.obnetor.developtemplateapplication.response.AllDeviceResponse;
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
 * Registered under this route path; T is the binding for the house-list layout.
 */
@Route(path = "/main/RoomSourceViewModel")
public class RoomSourceViewModel<T extends ActivityRoomSourceBinding> extends BaseViewModule<T> {

    /**
     * Device record from the launching intent; its house name titles the screen and its room
     * number is passed on to the detail screen.
     */
    private AllDeviceResponse mMAllDeviceResponse;
    private boolean isRefresh = true;
    private int mPageNum = 1;
    private ListAdapter<RoomSourceResponse> mAdapter;

    public RoomSourceViewModel() {
    }

    @Override
    protected void initData() {
        RoomSourceActivity mRoomSourceActivity = (RoomSourceActivity) mRxAppCompatActivity;
        // The host must supply this extra as an AllDeviceResponse, since the next line reads its
        // house name without a null check.
        mMAllDeviceResponse = (AllDeviceResponse) mRoomSourceActivity.getIntent().getSerializableExtra("currentRoomSouce");
        mViewDataBinding.tvRoomSourceCurrentName.setText(mMAllDeviceResponse.getHouseName());

        //设置适配器
        mAdapter = new ListAdapter<RoomSourceResponse>(mRxAppCompatActivity) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view;
                LayoutInflater inflater = LayoutInflater.from(mContext);
                SparseArray<View> viewContainer;
                // Rows are recycled the same way as on the detail screen: the name view is cached
                // in a SparseArray stored as the row's tag.
                if (convertView == null) {
                    viewContainer = new SparseArray<>();
                    view = inflater.inflate(R.layout.item_room_layout, parent, false);
                    viewContainer.put(R.id.tv_item_room_name, view.findViewById(R.id.tv_item_room_name));
                    view.setTag(viewContainer);
                } else {
                    view = convertView;
                    viewContainer = (SparseArray<View>) view.getTag();
                }
                RoomSourceResponse mRoomSourceResponse = mList.get(position);
                TextView mTvItemRoomName = (TextView) viewContainer.get(R.id.tv_item_room_name);
                mTvItemRoomName.setText(mRoomSourceResponse.getName());
                return view;
            }
        };
        // An empty list lets the ListView have an adapter before the response arrives.
        List<RoomSourceResponse> mListBeanList = new ArrayList<>();
        mAdapter.setList(mListBeanList);
        mViewDataBinding.lvMainRoomSource.setAdapter(mAdapter);

        sendGetRoomSourceRequest();
    }

    /**
     * 获取小区房源信息网络请求
     */
    private void sendGetRoomSourceRequest() {
        AdministerUser administerUser = Treasure.get(mRxAppCompatActivity, AdministerUser.class);
        // The request is sent as constructed, with no setters called.
        GetRoomSourceRequest getRoomSourceRequest = new GetRoomSourceRequest();

        String url = administerUser.getContextAddress() + "/api/findHouseByUserInfo.do?systemFlag=android_manage";
        OkGo.<String>post(url)
                .headers("Authorization", administerUser.getJwt())
                .upJson(JsonSerializer.DEFAULT.serializeToJsonObject(getRoomSourceRequest))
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
                        handleResponse(new CustomJsonCallback<LzyResponse<List<RoomSourceResponse>>,
                                LzyResponse<Void>>(stringResponse.body()) {
                            @Override
                            protected void displaySucessResult(
                                    LzyResponse<List<RoomSourceResponse>> responseResponse) {
                                List<RoomSourceResponse> data = responseResponse.data;
                                // Null or empty data skips handleData, so any rows already shown
                                // stay in place.
                                if (data != null && data.size() > 0) {
                                    handleData(data);
                                }
                            }

                            @Override
                            protected void displayFailResult(LzyResponse<Void> failResult) {
                                // This screen has no refresh indicator to stop, so a failure only
                                // shows the server message and posts the events below.
                                if (!TextUtils.isEmpty(failResult.msg)) {
                                    ToastMaster.shortToast(failResult.msg, mRxAppCompatActivity);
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
                        // A transport error only shows a toast; the list keeps whatever it was
                        // showing.
                        ToastMaster.shortToast("网络异常!", mRxAppCompatActivity);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 处理房源信息数据
     */
    private void handleData(List<RoomSourceResponse> mListBeanList) {
        mViewDataBinding.lvMainRoomSource.setVisibility(View.VISIBLE);

        // Rows are always replaced rather than appended, because one request returns the whole
        // list.
        mAdapter.clear();
        mAdapter.setList(mListBeanList);
        mViewDataBinding.lvMainRoomSource.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }


    @Override
    protected void initEvent() {
        // Back-button clicks are bound until the activity's DESTROY event, so the subscription
        // ends with the screen.
        RxView.clicks(mViewDataBinding.ivRoomSourceBack)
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
                Intent intent = new Intent(mRxAppCompatActivity, RoomSourceDetailActivity.class);
                // The selected house is passed under the key that RoomSourceDetailViewModel reads
                // back as a RoomSourceResponse to get its houseId.
                intent.putExtra("currentRoomSouce", mAdapter.getList().get(position));
                // chosenRoomNum is added only when the device record has a non-empty room number;
                // otherwise the detail screen's title shows no text.
                if (mMAllDeviceResponse != null && !TextUtils.isEmpty(mMAllDeviceResponse.getRoomNum())) {
                    intent.putExtra("chosenRoomNum", mMAllDeviceResponse.getRoomNum());
                }
                mRxAppCompatActivity.startActivity(intent);
                // This screen finishes right after starting the detail screen, so going back from
                // the detail screen does not return here.
                finishActivity();
            }
        });
    }

    @Override
    public void destroy() {
        // After the base teardown, the adapter is released and the two fields are set back to
        // their initial values.
        super.destroy();
        mAdapter = null;
        isRefresh = true;
        mPageNum = 1;
    }
}
