/*
 * Settings screen for the current door lock: it shows the lock's number, name, address and room,
 * opens a sub-screen for each setting row, and handles logout. Lock details arrive through
 * EventBus: a sticky ChangeLockEvent fills every field, while name and address events replace one
 * field each, so the subscription made in initData must stay in place until onDestroyView. Logout
 * is built from a confirmation dialog, a POST to the server's logout endpoint with the stored JWT,
 * a helper that deletes the JPush alias, and onAliasSetSuccessEvent, which clears the stored login
 * and lock data and opens the login screen. The one dialog kept in mSweetAlertDialog is shared by
 * these steps.
 */
package com.obnetor.developtemplateapplication.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.TextUtils;
import com.baoyz.treasure.Treasure;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.convert.StringConvert;
import com.lzy.okgo.model.Response;
import com.lzy.okrx2.adapter.ObservableResponse;
import com.obnetor.common.base.BaseFragment;
import com.obnetor.common.callback.CustomJsonCallback;
import com.obnetor.common.event.RequestUnlockEvent;
import com.obnetor.common.response.LzyResponse;
import com.obnetor.common.utils.Logger;
import com.obnetor.developtemplateapplication.R;
import com.obnetor.developtemplateapplication.activity.AboutActivity;
import com.obnetor.developtemplateapplication.activity.DoorLockUpdateActivity;
import com.obnetor.developtemplateapplication.activity.LoginOrRegisterActivity;
import com.obnetor.developtemplateapplication.activity.MessageTipsSettingAcitivity;
import com.obnetor.developtemplateapplication.activity.NeedHelpActivity;
import com.obnetor.developtemplateapplication.activity.PrivacyRulesActivity;
import com.obnetor.developtemplateapplication.activity.SyncPasswordActivity;
import com.obnetor.developtemplateapplication.bean.AdministerUser;
import com.obnetor.developtemplateapplication.event.AliasSetSuccessEvent;
import com.obnetor.developtemplateapplication.event.ChangeLockEvent;
import com.obnetor.developtemplateapplication.event.RingClickEvent;
import com.obnetor.developtemplateapplication.event.TapFragmentRefreshEvent;
import com.obnetor.developtemplateapplication.event.UpdateLockAddressEvent;
import com.obnetor.developtemplateapplication.event.UpdateLockNameEvent;
import com.obnetor.developtemplateapplication.helper.JpushUtil;
import com.obnetor.developtemplateapplication.helper.TagAliasOperatorHelper;
import com.obnetor.developtemplateapplication.response.AllDeviceResponse;
import com.obnetor.developtemplateapplication.view.toast.ToastMaster;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import debug.MainApplication;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 设置
 */

public class SettingFragment extends BaseFragment {

    private static final int TODOORLOCKNAMEACTIVITY = 100;
    private static final int TODOORLOCKADDRESSACTIVITY = 101;

    private RelativeLayout rl_setting_door_lock_num;
    private RelativeLayout mRl_setting_door_lock_name;
    private RelativeLayout rl_setting_door_lock_address;
    private RelativeLayout rl_setting_message_tip_custom;
    private RelativeLayout rl_setting_lock_update;
    private RelativeLayout rl_setting_need_help;
    private RelativeLayout rl_setting_about;
    private RelativeLayout rl_setting_sycn_password;
    private RelativeLayout rl_setting_door_lock_card;
    private RelativeLayout rl_setting_door_lock_roomnum;
    private RelativeLayout rl_setting_privacy;

    private TextView tv_setting_exit_login;
    /**
     * The number, name and address text views are also where the edit screens get their starting
     * value, so whatever text they show is what gets passed on.
     */
    private TextView tv_fragment_setting_lock_num;
    private TextView tv_fragment_setting_lock_name;
    private TextView tv_setting_door_lock_address;
    private TextView tv_setting_door_lock_roomnum;

    /**
     * Logout dialog, created anew on each exit click and dismissed by whichever logout step ends
     * it, hence the null checks before every dismiss.
     */
    private SweetAlertDialog mSweetAlertDialog;
    /**
     * Raw room number from the last ChangeLockEvent, kept apart from the room text view because
     * that view also shows the house name: room "1203" in house "A" displays as "1203(A)", but
     * only "1203" is passed to the room-number screen.
     */
    private String mRoomNum;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_setting;
    }

    @Override
    protected void initViewChild(View mRootView) {
        rl_setting_door_lock_num = (RelativeLayout) mRootView.findViewById(R.id.rl_setting_door_lock_num);
        mRl_setting_door_lock_name = (RelativeLayout) mRootView.findViewById(R.id.rl_setting_door_lock_name);
        rl_setting_door_lock_address = (RelativeLayout) mRootView.findViewById(R.id.rl_setting_door_lock_address);
        rl_setting_message_tip_custom = (RelativeLayout) mRootView.findViewById(R.id.rl_setting_message_tip_custom);
        rl_setting_lock_update = (RelativeLayout) mRootView.findViewById(R.id.rl_setting_lock_update);
        rl_setting_need_help = (RelativeLayout) mRootView.findViewById(R.id.rl_setting_need_help);
        tv_setting_exit_login = (TextView) mRootView.findViewById(R.id.tv_setting_exit_login);
        tv_fragment_setting_lock_num = (TextView) mRootView.findViewById(R.id.tv_fragment_setting_lock_num);
        tv_fragment_setting_lock_name = (TextView) mRootView.findViewById(R.id.tv_fragment_setting_lock_name);
        tv_setting_door_lock_address = (TextView) mRootView.findViewById(R.id.tv_setting_door_lock_address);
        tv_setting_door_lock_roomnum = (TextView) mRootView.findViewById(R.id.tv_setting_door_lock_roomnum);
        rl_setting_about = (RelativeLayout) mRootView.findViewById(R.id.rl_setting_about);
        rl_setting_sycn_password = (RelativeLayout) mRootView.findViewById(R.id.rl_setting_sycn_password);
        rl_setting_door_lock_card = (RelativeLayout) mRootView.findViewById(R.id.rl_setting_door_lock_card);
        rl_setting_door_lock_roomnum = (RelativeLayout) mRootView.findViewById(R.id.rl_setting_door_lock_roomnum);
        rl_setting_privacy = (RelativeLayout) mRootView.findViewById(R.id.rl_setting_privacy);
    }

    @Override
    protected void initData() {
        // Because ChangeLockEvent is subscribed as sticky, registering here delivers the most
        // recently posted lock at once, so the fields fill even if the lock was chosen before this
        // fragment existed.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initEvent() {
        // 门锁编号界面
        rl_setting_door_lock_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到门锁编号的界面，有的话带过去值，没有的话进入空的界面
                if (!TextUtils.isEmpty(tv_fragment_setting_lock_num.getText().toString())) {
                    ARouter.getInstance().build("/main/DoorLockNumActivity")
                            .withString("lockNum", tv_fragment_setting_lock_num.getText().toString()).navigation();
                } else {
                    ARouter.getInstance().build("/main/DoorLockNumActivity").navigation();
                }

            }
        });
        // 门锁名称界面
        mRl_setting_door_lock_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same pattern as the lock number, with the displayed name sent under "lockName";
                // the address row below uses the key "mLockAddress".
                if (!TextUtils.isEmpty(tv_fragment_setting_lock_name.getText().toString())) {
                    ARouter.getInstance().build("/main/DoorLockNameActivity")
                            .withString("lockName", tv_fragment_setting_lock_name.getText().toString()).navigation();
                } else {
                    ARouter.getInstance().build("/main/DoorLockNameActivity").navigation();
                }
            }
        });
        // 门锁地址界面
        rl_setting_door_lock_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(tv_setting_door_lock_address.getText().toString())) {
                    ARouter.getInstance().build("/main/DoorLockAddressActivity")
                            .withString("mLockAddress", tv_setting_door_lock_address.getText().toString()).navigation();
                } else {
                    ARouter.getInstance().build("/main/DoorLockAddressActivity").navigation();
                }
            }
        });
        // 消息提示设置
        rl_setting_message_tip_custom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mActivity, MessageTipsSettingAcitivity.class));
            }
        });
        // 门锁更新界面
        rl_setting_lock_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, DoorLockUpdateActivity.class);
                startActivity(intent);
            }
        });

        // 更多帮助
        rl_setting_need_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mActivity, NeedHelpActivity.class));
            }
        });

        // 退出登录
        tv_setting_exit_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any previous dialog in the field is replaced, and this one ignores the back key
                // and outside touches, so it stays up until the user cancels or a logout step
                // dismisses it.
                mSweetAlertDialog = new SweetAlertDialog(mActivity);
                mSweetAlertDialog.setCancelable(false);
                mSweetAlertDialog.setCanceledOnTouchOutside(false);
                mSweetAlertDialog.setTitleText("提示")
                        .setContentText("您确定要退出此账号吗?")
                        .setCancelText("取消")
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        })
                        .setConfirmText("确定")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                // Turning the dialog into a spinner and removing both buttons and
                                // their listeners stops the user from cancelling or confirming
                                // again, which would start a second logout request.
                                sweetAlertDialog.changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
                                sweetAlertDialog.setContentText("正在退出账号...");
                                sweetAlertDialog.setCancelText("");
                                sweetAlertDialog.setCancelClickListener(null);
                                sweetAlertDialog.setConfirmClickListener(null);
                                sweetAlertDialog.setConfirmText("");
                                sendExitLoginRequest();
                            }
                        }).show();
            }
        });
        // 关于
        rl_setting_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mActivity, AboutActivity.class));
            }
        });
        // 同步开锁密码
        rl_setting_sycn_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, SyncPasswordActivity.class));
            }
        });
        // 门卡设置
        rl_setting_door_lock_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/main/DoorCardActivity").navigation();
            }
        });
        // 房间号设置
        rl_setting_door_lock_roomnum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads mRoomNum rather than the view text, since the view also carries the house
                // name in parentheses.
                if (!TextUtils.isEmpty(mRoomNum)) {
                    ARouter.getInstance().build("/main/LockRoomNumActivity").withString("lockRoomNum", mRoomNum).navigation();
                } else {
                    ARouter.getInstance().build("/main/LockRoomNumActivity").navigation();
                }
            }
        });
        // 隐私规则
        rl_setting_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, PrivacyRulesActivity.class));
            }
        });
    }

    private void sendExitLoginRequest() {
        // The stored JWT serves both as the logout credential and as the test for whether anyone
        // is logged in at all.
        AdministerUser preferences = Treasure.get(mActivity, AdministerUser.class);
        // 有保存的jwt时请求退出登录，否则跳转到登录界面
        if (preferences != null && !TextUtils.isEmpty(preferences.getJwt())) {
            // The POST goes to the stored context address with the JWT in the Authorization
            // header, runs on the IO scheduler and reports on the main thread. Binding to the host
            // activity's lifecycle disposes it when that activity ends; the cast requires the host
            // to be an RxAppCompatActivity, or a ClassCastException is thrown.
            OkGo.<String>post(preferences.getContextAddress() + "/api/user/logout.do?systemFlag=android_manage")
                    .headers("Authorization", preferences.getJwt())
                    .params("systemFlag", "Android")
                    .converter(new StringConvert())
                    .adapt(new ObservableResponse<String>())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(((RxAppCompatActivity) mActivity).bindToLifecycle())
                    .subscribe(new Observer<Response<String>>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {

                        }

                        @Override
                        public void onNext(@NonNull Response<String> rawResponse) {
                            // The callback is built from the raw body. Its success branch deletes
                            // the JPush alias stored under the user's mobile number, and its
                            // failure branch shows the server's message and closes the dialog.
                            CustomJsonCallback<LzyResponse<Void>, LzyResponse<Void>> customJsonCallback = new CustomJsonCallback<LzyResponse<Void>, LzyResponse<Void>>(rawResponse.body()) {

                                @Override
                                protected void displaySucessResult(LzyResponse<Void> response) {
                                    AdministerUser mPreferences = Treasure.get(mActivity, AdministerUser.class);
                                    deleteJpushAlias(mPreferences.getMobile());
                                }

                                @Override
                                protected void displayFailResult(LzyResponse<Void> response) {
                                    ToastMaster.shortToast(response.msg, mActivity);
                                    if (mSweetAlertDialog != null) {
                                        mSweetAlertDialog.dismiss();
                                    }
                                }
                            };
                            handleResponse(customJsonCallback);
                        }

                        @Override
                        public void onError(@NonNull Throwable t) {
                            // A transport failure shows a generic network toast and closes the
                            // dialog, leaving the stored JWT in place, so the user stays logged
                            // in.
                            ToastMaster.shortToast("网络异常!", mActivity);
                            if (mSweetAlertDialog != null) {
                                mSweetAlertDialog.dismiss();
                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    });

        } else {
            // With no stored JWT there is nothing to revoke on the server, so it goes straight to
            // the login screen.
            ARouter.getInstance().build("/main/LoginOrRegisterActivity").navigation();
        }
    }

    private void handleResponse(CustomJsonCallback<LzyResponse<Void>, LzyResponse<Void>> customJsonCallback) {

    }

    /**
     * Builds a delete request for the given JPush alias and hands it to TagAliasOperatorHelper. An
     * empty alias, or one that JpushUtil.isValidTagAndAlias rejects, stops here with a toast and
     * no request is sent.
     */
    private void deleteJpushAlias(String strAliases) {
        if (TextUtils.isEmpty(strAliases)) {
            ToastMaster.shortToast(R.string.error_alias_empty, mActivity);
            return;
        }
        if (!JpushUtil.isValidTagAndAlias(strAliases)) {
            ToastMaster.shortToast(R.string.error_tag_gs_empty, mActivity);
            return;
        }
        // This flag is always true, so the alias field below is always filled and the bean is
        // always marked as an alias action.
        boolean isAliasAction = true;
        // 删除别名
        int action = TagAliasOperatorHelper.ACTION_DELETE;

        TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
        tagAliasBean.action = action;
        tagAliasBean.isNormalExit = true;
        // The shared static sequence is incremented first, so this request carries a number one
        // higher than the last one issued, and that same number is passed to handleAction.
        TagAliasOperatorHelper.sequence++;
        if (isAliasAction) {
            tagAliasBean.alias = strAliases;
        }
        tagAliasBean.isAliasAction = isAliasAction;
        TagAliasOperatorHelper.getInstance().handleAction(mActivity, TagAliasOperatorHelper.sequence, tagAliasBean);
    }
    
    
    /**
     * Also receives the last ChangeLockEvent posted before registration, since it is sticky. A
     * null device response leaves every field as it was. A null room number displays as
     * "null(house)", because Java string concatenation prints null.
     */
    @Subscribe(sticky = true)
    public void onChangeLockEvent(ChangeLockEvent event) {
        AllDeviceResponse mAllDeviceResponse = event.getAllDeviceResponse();
        if (mAllDeviceResponse != null) {
            tv_fragment_setting_lock_num.setText(mAllDeviceResponse.getDeviceNum());
            mRoomNum = mAllDeviceResponse.getRoomNum();
            tv_setting_door_lock_roomnum.setText(mRoomNum + "(" + mAllDeviceResponse.getHouseName() + ")");
            tv_fragment_setting_lock_name.setText(mAllDeviceResponse.getDeviceName());
            tv_setting_door_lock_address.setText(mAllDeviceResponse.getDeviceAddress());
            Logger.i("mAllDeviceResponse", "^^^^" + mAllDeviceResponse.getIotId());
        }

    }
    
    @Subscribe
    public void onUpdateLockNameEvent(UpdateLockNameEvent event) {
        // Empty names and addresses are ignored here and in the address handler, so a blank update
        // cannot wipe the displayed value.
        if (!TextUtils.isEmpty(event.getLockName())) {
            // 接受到门锁名修改成功的消息
            tv_fragment_setting_lock_name.setText(event.getLockName());
        }
    }

    @Subscribe
    public void onUpdateLockAddressEvent(UpdateLockAddressEvent event) {
        if (!TextUtils.isEmpty(event.getAddress())) {
            // 接受到门锁地址修改成功的消息
            tv_setting_door_lock_address.setText(event.getAddress());
        }
    }

    @Subscribe
    public void onTapFragmentRefreshEvent(TapFragmentRefreshEvent event) {
        if (event.getPage() == 3) {
        }
    }
    
    @Subscribe
    public void onRequestUnlockEvent(RequestUnlockEvent event) {
        // Unlock requests mark messages as unread and ring clicks mark them as read; both write
        // straight to the stored AdministerUser preferences.
        AdministerUser preferences = Treasure.get(mActivity, AdministerUser.class);
        preferences.setMessageRead(false);
    }

    @Subscribe
    public void onRingClickEvent(RingClickEvent event) {
        AdministerUser preferences = Treasure.get(mActivity, AdministerUser.class);
        preferences.setMessageRead(true);
    }
    
    /**
     * Final logout step: it stops JPush, closes the dialog, and clears the stored JWT, mobile
     * number, device id and device number, marking messages as read and setting notification to 0.
     * Once the JWT is gone, a later exit click takes the no-JWT branch of sendExitLoginRequest and
     * goes straight to the login screen.
     */
    @Subscribe
    public void onAliasSetSuccessEvent(AliasSetSuccessEvent erroEvent) {
        Logger.i("onAliasSetSuccessEvent", " erroEvent ");
        JPushInterface.stopPush(MainApplication.getInstance());
        if (mSweetAlertDialog != null) {
            mSweetAlertDialog.dismiss();
        }
        ToastMaster.shortToast("操作成功!",mActivity);
        AdministerUser preferences = Treasure.get(mActivity, AdministerUser.class);
        preferences.removeJwt();
        preferences.removeMobile();
        preferences.setMessageRead(true);
        preferences.setNotification(0);
        preferences.removeDeviceId();
        preferences.removeDeviceNum();
        Logger.i("SettingFragment"," preferences " + preferences.getJwt());
        startActivity(new Intent(mActivity, LoginOrRegisterActivity.class));
        
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in initData, so events stop reaching this fragment once its
        // views are gone.
        EventBus.getDefault().unregister(this);
    }
}
