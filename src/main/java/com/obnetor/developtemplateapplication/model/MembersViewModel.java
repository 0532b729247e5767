/*
 * Drives the members screen: it loads the lock's users from the server, shows the admin in a
 * separate header row and everyone else in a list, and opens the detail, add-member and
 * set-password screens. Loading happens only in sendGetAllMemberRequest, which runs when EventBus
 * events arrive for tab switches, member edits, password changes and additions. Its success
 * callback splits the admin out of the list and may raise a set-password dialog once.
 * mAdminMemberResponse and isFirstTipSetAdminPass are shared between that callback, the click
 * handlers and the event handlers. initData has to run first, because it creates the adapter the
 * callback fills and registers the event handlers that start every load; destroy unregisters them.
 */
package com.obnetor.developtemplateapplication.model;

import android.content.Intent;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.TextUtils;
import com.baoyz.treasure.Treasure;
import com.jakewharton.rxbinding2.view.RxView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.convert.StringConvert;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okrx2.adapter.ObservableResponse;
import com.obnetor.common.adapter.ListAdapter;
import com.obnetor.common.base.BaseViewModule;
import com.obnetor.common.callback.CustomJsonCallback;
import com.obnetor.common.event.LoginStateErroEvent;
import com.obnetor.common.response.LzyResponse;
import com.obnetor.common.utils.Logger;
import com.obnetor.developtemplateapplication.R;
import com.obnetor.developtemplateapplication.activity.AddMemberActivity;
import com.obnetor.developtemplateapplication.bean.AdministerUser;
import com.obnetor.developtemplateapplication.databinding.FragmentMembersBinding;
import com.obnetor.developtemplateapplication.event.AddDoorLockSuccessEvent;
import com.obnetor.developtemplateapplication.event.AddMemberSuccessEvent;
import com.obnetor.developtemplateapplication.event.ItemClickTabEvent;
import com.obnetor.developtemplateapplication.event.ManagerCheckTabEvent;
import com.obnetor.developtemplateapplication.event.ManagerToMembersAddmemberEvent;
import com.obnetor.developtemplateapplication.event.ServerUnbindEvent;
import com.obnetor.developtemplateapplication.event.SetOpenLockPasswordEvent;
import com.obnetor.developtemplateapplication.event.TabManagerChildRefreshEvent;
import com.obnetor.developtemplateapplication.event.UpdateMemberBaseInfoSuccessEvent;
import com.obnetor.developtemplateapplication.response.AllMemberResponse;
import com.obnetor.developtemplateapplication.view.toast.ToastMaster;
import com.trello.rxlifecycle2.android.ActivityEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 成员
 */
@Route(path = "/main/MembersViewModel")
public class MembersViewModel<T extends FragmentMembersBinding> extends BaseViewModule<T> {

    /**
     * Holds the non-admin members. Each successful load replaces its list as a whole, and item
     * clicks read from that list by position.
     */
    private ListAdapter<AllMemberResponse> mAdapter;
    /**
     * Last member the server flagged as admin, or null until a load returns one. It fills the
     * header row and is passed on by the admin-row click and by the add-member event.
     */
    private AllMemberResponse mAdminMemberResponse;
    /**
     * 首次进来出现的设置管理员密码提醒
     */
    private boolean isFirstTipSetAdminPass = true;

    public MembersViewModel() {
    }

    @Override
    protected void initData() {
        // The guard lets initData run again on the same instance without registering a second
        // time; destroy undoes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mAdapter = new ListAdapter<AllMemberResponse>(mRxAppCompatActivity) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                convertView = getBaseConvertData(position, convertView, parent);
                return convertView;
            }

            private View getBaseConvertData(int position, View convertView, ViewGroup parent) {

                View rowView = convertView;
                LayoutInflater inflater = LayoutInflater.from(mContext);
                SparseArray<View> viewHolder;
                // A new row is inflated once, and its two text views are cached in a SparseArray
                // keyed by view id and stored as the row's tag. A recycled row gets the cache back
                // from its tag, so findViewById runs only once per row view.
                if (rowView == null) {
                    viewHolder = new SparseArray<>();
                    rowView = inflater.inflate(R.layout.item_cards_members_layout, parent, false);
                    viewHolder.put(R.id.tv_item_members_name, rowView.findViewById(R.id.tv_item_members_name));
                    viewHolder.put(R.id.tv_item_members_phone, rowView.findViewById(R.id.tv_item_members_phone));
                    rowView.setTag(viewHolder);
                } else {
                    viewHolder = (SparseArray<View>) rowView.getTag();
                }

                AllMemberResponse bean = mList.get(position);
                ((TextView) viewHolder.get(R.id.tv_item_members_name)).setText(bean.getNickname());
                ((TextView) viewHolder.get(R.id.tv_item_members_phone)).setText(bean.getMobile());

                return rowView;
            }


        };
        // Starts with an empty list, so the ListView has an adapter to show before the first load
        // finishes.
        ArrayList<AllMemberResponse> allMemberResponses = new ArrayList<>();
        mAdapter.setList(allMemberResponses);
        this.mViewDataBinding.lvManagerMembersList.setAdapter(mAdapter);

    }

    /**
     * 查询所有成员
     */
    private void sendGetAllMemberRequest() {

        Logger.i("sendGetAllMemberRequest", "ssdfsdfsfsfsendGetAllMemberRequest");

        // Session data stored through Treasure supplies the server address, the JWT and the device
        // id. With an empty device id no request is sent, and the list and header keep what they
        // show.
        AdministerUser administerUser = Treasure.get(mRxAppCompatActivity, AdministerUser.class);
        if (!TextUtils.isEmpty(administerUser.getDeviceId())) {
            Observable<Response<String>> allMembersObservable = OkGo.<String>get(administerUser.getContextAddress() + "/api/lockInfo/getAllUsers.do")//
                    .headers("Authorization", administerUser.getJwt())//
                    .params("deviceId", administerUser.getDeviceId())
                    .converter(new StringConvert())
                    .adapt(new ObservableResponse<String>());
            // The GET runs on the IO scheduler and the result is delivered on the main thread,
            // where the views are touched. The subscription is handed to addDisposable.
            allMembersObservable//
                    .subscribeOn(Schedulers.io())//
                    .observeOn(AndroidSchedulers.mainThread())//
                    .subscribe(new Observer<Response<String>>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                            addDisposable(d);
                        }

                        @Override
                        public void onNext(@NonNull Response<String> stringResponse) {

                            handleResponse(new CustomJsonCallback<LzyResponse<List<AllMemberResponse>>, LzyResponse<Void>>(stringResponse.body()) {
                                @Override
                                protected void displaySucessResult(LzyResponse<List<AllMemberResponse>> voidLzyResponse) {
                                    List<AllMemberResponse> data = voidLzyResponse.data;
                                    // Admin entries are removed in place, and the i-- after each
                                    // removal makes the loop check again the index that now holds
                                    // the next element. For [A, Admin, B]: at i=1 Admin is removed
                                    // and i drops to 0, then i=1 checks B. If several entries are
                                    // admins, the last one ends up in mAdminMemberResponse.
                                    for (int i = 0; i < data.size(); i++) {
                                        if (data.get(i).isIsAdmin()==1) {
                                            // Called for each admin entry before it is removed;
                                            // the dialog still appears at most once while
                                            // isFirstTipSetAdminPass stays false.
                                            warnTOSetAdminPassword(data.get(i));
                                            mAdminMemberResponse = data.get(i);
                                            data.remove(i);
                                            i--;
                                        }
                                    }
                                    mAdapter.setList(data);
                                    // The header is written only when an admin is known. A
                                    // response without an admin leaves a value from an earlier
                                    // load in place.
                                    if (mAdminMemberResponse != null) {
                                        mViewDataBinding.tvMembersFragmentAdmin.setText("管理员");
                                        mViewDataBinding.tvMembersFragmentAdminPhone.setText(mAdminMemberResponse.getMobile());
                                    }
                                }

                                @Override
                                protected void displayFailResult(LzyResponse<Void> voidLzyResponse) {
                                    if (!android.text.TextUtils.isEmpty(voidLzyResponse.msg)) {
                                        ToastMaster.shortToast(voidLzyResponse.msg, mRxAppCompatActivity);
                                    }
                                    // The checks are independent. Code 111 posts
                                    // ServerUnbindEvent, 9999 and 9998 post a LoginStateErroEvent
                                    // carrying the code, and any non-empty message has already
                                    // been toasted.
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

                        @Override
                        public void onError(@NonNull Throwable e) {
                            // A transport failure only shows a toast; the list and header keep
                            // their previous contents.
                            ToastMaster.shortToast("网络异常!", mRxAppCompatActivity);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * 提示设置管理员密码，默认弹出一次
     */
    private void warnTOSetAdminPassword(AllMemberResponse allMemberResponse) {
        // The dialog appears only when getIsExistence is not 1 and the flag is still set. The flag
        // is cleared before the dialog shows, so later loads stay silent until ItemClickTabEvent,
        // AddDoorLockSuccessEvent or destroy sets it back to true.
        if (allMemberResponse.getIsExistence() != 1) {
            if (isFirstTipSetAdminPass) {
                isFirstTipSetAdminPass = false;
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(mRxAppCompatActivity, SweetAlertDialog.WARNING_TYPE);
                sweetAlertDialog.setTitleText("提示");
                sweetAlertDialog.setContentText("您还没有设置管理员密码!");
                sweetAlertDialog.setConfirmText("去设置");
                sweetAlertDialog.setCancelText("取消");
                sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();

                        // The password screen receives isAdmin as a boolean, relId converted to a
                        // string, and the existence value as an int.
                        ARouter.getInstance()
                                .build("/main/SetOpenLockPasswordActivity")
                                .withBoolean("isAdmin", allMemberResponse.isIsAdmin()==1)
                                .withString("relId", "" + allMemberResponse.getRelId())
                                .withInt("existPassword", allMemberResponse.getIsExistence())
                                .navigation();
                    }
                });
                sweetAlertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                });
                sweetAlertDialog.setContentText("您还没有设置管理员密码!");
                if (sweetAlertDialog.isShowing()) {
                    sweetAlertDialog.dismiss();
                }
                sweetAlertDialog.show();
            }
        }
    }

    @Override
    protected void initEvent() {
        // The position indexes straight into the adapter's list, which holds only non-admin
        // members because admins are removed before setList.
        this.mViewDataBinding.lvManagerMembersList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ARouter.getInstance().build("/main/MemberDetailActivity")
                        .withSerializable("mAllMemberResponse", mAdapter.getList().get(position)).navigation();
            }
        });

        // The click stream ends when the activity is destroyed. Taps made before a load has found
        // an admin do nothing.
        RxView.clicks(mViewDataBinding.rlMembersAdminister)
                .compose(mRxAppCompatActivity.<Object>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (mAdminMemberResponse != null) {
                            ARouter.getInstance().build("/main/MemberDetailActivity")
                                    .withSerializable("mAllMemberResponse", mAdminMemberResponse).navigation();
                        }
                    }
                });
    }


    @Subscribe
    public void onItemClickTabEvent(ItemClickTabEvent event) {
        isFirstTipSetAdminPass = true;
    }

    /**
     * 添加成员成功
     */
    @Subscribe
    public void onAddMemberSuccessEvent(AddMemberSuccessEvent event) {
        sendGetAllMemberRequest();
    }

    /**
     * 修改密码成功
     */
    @Subscribe
    public void onSetOpenLockPasswordEvent(SetOpenLockPasswordEvent event) {
        sendGetAllMemberRequest();
    }

    /**
     * 修改成员基础信息成功
     */
    @Subscribe
    public void onUpdateMemberBaseInfoSuccessEvent(UpdateMemberBaseInfoSuccessEvent event) {
        sendGetAllMemberRequest();
    }

    /**
     * 成员页可见时刷新成员列表
     */
    @Subscribe
    public void onTabManagerChildRefreshEvent(TabManagerChildRefreshEvent event) {
        // Reloads only for page 0 and only while the fragment is visible; onManagerCheckTabEvent
        // checks the page alone.
        if (event.getPage() == 0 && this.mFragment.isVisible()) {
            sendGetAllMemberRequest();
        }
    }

    /**
     * 管理员tab点击了成员通知刷新子页面
     */
    @Subscribe
    public void onManagerCheckTabEvent(ManagerCheckTabEvent event) {
        if (event.getPage() == 0) {
            sendGetAllMemberRequest();
        }
    }

    @Subscribe
    public void onManagerToMembersAddmemberEvent(ManagerToMembersAddmemberEvent event) {
        // The add-member screen opens even when no admin is known; the admin record is attached
        // only when one is.
        Intent intent = new Intent(mRxAppCompatActivity, AddMemberActivity.class);
        if (mAdminMemberResponse != null) {
            intent.putExtra("mAllMemberResponse", mAdminMemberResponse);
        }
        mRxAppCompatActivity.startActivity(intent);
    }

    /**
     * 添加门锁成功后重新允许弹出设置管理员密码提醒
     */
    @Subscribe
    public void onAddDoorLockSuccessEvent(AddDoorLockSuccessEvent event) {
        isFirstTipSetAdminPass = true;
    }
    @Override
    public void destroy() {
        super.destroy();
        // Unregistering stops the @Subscribe handlers above from running against the cleared
        // fields. Resetting the flag lets the set-password tip show again if this instance is set
        // up anew.
        EventBus.getDefault().unregister(this);
        mAdapter = null;
        mAdminMemberResponse = null;
        isFirstTipSetAdminPass = true;

    }

}
