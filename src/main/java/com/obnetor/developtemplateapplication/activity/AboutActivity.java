/*
 * Shows the app version and runs an account-deletion flow. A confirmation dialog opens a progress
 * dialog and posts a deletion request that carries the stored JWT. The request's success handler
 * deletes the push alias through TagAliasOperatorHelper. The activity registers on the default
 * EventBus in onCreate and unregisters in onDestroy, so it can receive AliasSetSuccessEvent. That
 * event stops push, clears the stored login fields and opens the login screen. Both dialogs are
 * kept in fields so each branch of the flow can close them, and onDestroy dismisses and releases
 * them.
 */
package com.obnetor.developtemplateapplication.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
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
import com.obnetor.common.base.BaseActivity;
import com.obnetor.common.callback.CustomJsonCallback;
import com.obnetor.common.response.LzyResponse;
import com.obnetor.common.utils.Logger;
import com.obnetor.common.utils.VersionUtils;
import com.obnetor.developtemplateapplication.R;
import com.obnetor.developtemplateapplication.bean.AdministerUser;
import com.obnetor.developtemplateapplication.event.AliasSetSuccessEvent;
import com.obnetor.developtemplateapplication.helper.JpushUtil;
import com.obnetor.developtemplateapplication.helper.TagAliasOperatorHelper;
import com.obnetor.developtemplateapplication.view.toast.ToastMaster;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import debug.MainApplication;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class AboutActivity extends BaseActivity {

    /**
     * Confirmation dialog, built once in onCreate and only hidden on cancel or confirm, so the
     * same instance can be shown again by the delete button.
     */
    private AlertDialog mAlertDialog;
    /**
     * Progress dialog, created anew on each confirmation and null until the first one, which is
     * why every dismiss checks for null.
     */
    private SweetAlertDialog mSweetAlertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        // Registration lets onAliasSetSuccessEvent receive events; the check keeps this instance
        // from being registered a second time.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        ImageView iv_about_back = (ImageView) findViewById(R.id.iv_about_back);

        iv_about_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //显示版本号
        TextView tv_about_version = (TextView) findViewById(R.id.tv_about_version);
        tv_about_version.setText("版本号：V" + VersionUtils.getCurrentVersion(this));

        TextView tv_about_hostname = (TextView) findViewById(R.id.tv_about_hostname);
        // The stored context address shown here is also the base of the request URL built in
        // deleteUserInfoRequest.
        AdministerUser preferences = Treasure.get(this, AdministerUser.class);
        tv_about_hostname.setText("环境："+preferences.getContextAddress());

        //隐藏环境设置
        tv_about_hostname.setVisibility(View.GONE);

        //注销账号
        TextView tv_about_delete_user_info = (TextView) findViewById(R.id.tv_about_delete_user_info);
        // The dialog's content view is inflated without a parent; its cancel and ok buttons are
        // wired below and close over mAlertDialog.
        View inflate = View.inflate(this, R.layout.sb_dialog_layout, null);
        TextView tv_content = (TextView) inflate.findViewById(R.id.tv_sb_dialog_message);
        tv_content.setText("账号注销后权限和所有记录将全部删除，无法恢复，请谨慎操作！");
        mAlertDialog = new AlertDialog.Builder(this).setView(inflate).create();
        //取消删除用户信息
        inflate.findViewById(R.id.tv_sb_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.hide();
            }
        });
        //确定删除用户信息
        inflate.findViewById(R.id.tv_sb_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress dialog cannot be cancelled by back or outside touches. It is closed
                // by the failure handler, the error handler or onAliasSetSuccessEvent.
                mSweetAlertDialog = new SweetAlertDialog(AboutActivity.this, SweetAlertDialog.PROGRESS_TYPE);
                mSweetAlertDialog.setContentText("正在注销账号...");
                mSweetAlertDialog.setTitleText("提示");
                mSweetAlertDialog.setCancelable(false);
                mSweetAlertDialog.setCanceledOnTouchOutside(false);
                mSweetAlertDialog.show();

                // The request is asynchronous, so the confirmation dialog is hidden right away
                // while the progress dialog stays up.
                deleteUserInfoRequest();

                mAlertDialog.hide();
            }
        });
        tv_about_delete_user_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.show();
            }
        });
    }

    /**
     * With no stored preferences or an empty JWT, this navigates to the login route and sends
     * nothing. Otherwise it posts to the context address with the JWT as the Authorization header.
     * The work runs on the io scheduler and results come back on the main thread.
     */
    private void deleteUserInfoRequest() {
        final AdministerUser preferences = Treasure.get(this, AdministerUser.class);
        if (preferences == null || TextUtils.isEmpty(preferences.getJwt())) {
            ARouter.getInstance().build("/main/LoginOrRegisterActivity").navigation();
        } else {
            // systemFlag is sent twice: as android_manage in the query string and as Android in
            // the form parameters added below.
            String url = preferences.getContextAddress()+"/api/deleteUserInfo.do?systemFlag=android_manage";
            OkGo.<String>post(url)
                            .headers("Authorization",preferences.getJwt())
                            .params("systemFlag", "Android", new boolean[0])
                            .converter(new StringConvert())
                            .adapt(new ObservableResponse<String>())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .compose(bindToLifecycle())
                            .subscribe(new Observer<Response<String>>() {
                                @Override
                                public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {

                                }

                                @Override
                                public void onNext(@io.reactivex.annotations.NonNull Response<String> stringResponse) {
                                    // The raw body string is wrapped in a CustomJsonCallback whose
                                    // two overrides define the success and failure reactions, and
                                    // that callback is passed to handleResponse.
                                    handleResponse(new CustomJsonCallback<LzyResponse<Void>,LzyResponse<Void>>(stringResponse.body()) {
                                        @Override
                                        protected void displaySucessResult(LzyResponse<Void> voidLzyResponse) {
                                            // Preferences are read again here to get the mobile
                                            // number, which is used as the push alias to delete.
                                            AdministerUser preferences = Treasure.get(AboutActivity.this, AdministerUser.class);
                                            deleteJpushAlias(preferences.getMobile());
                                        }

                                        @Override
                                        protected void displayFailResult(LzyResponse<Void> voidLzyResponse) {
                                            // On failure the server's msg is shown and the
                                            // progress dialog is closed; the confirmation dialog
                                            // was already hidden when the request started.
                                            ToastMaster.shortToast(voidLzyResponse.msg,AboutActivity.this);
                                            if(mSweetAlertDialog!=null){
                                                mSweetAlertDialog.dismiss();
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                                    // Transport errors get a generic network toast and also close
                                    // the progress dialog.
                                    ToastMaster.shortToast("网络异常!", AboutActivity.this);
                                    if(mSweetAlertDialog!=null){
                                        mSweetAlertDialog.dismiss();
                                    }
                                }

                                @Override
                                public void onComplete() {

                                }
                            });
        }
    }

    private void handleResponse(CustomJsonCallback<LzyResponse<Void>,LzyResponse<Void>> customJsonCallback) {

    }

    /**
     * An empty alias, or one that fails JpushUtil.isValidTagAndAlias, only shows a toast and
     * returns. Otherwise it builds a delete request marked isNormalExit and passes it to
     * TagAliasOperatorHelper with a freshly incremented shared static sequence number.
     */
    private void deleteJpushAlias(String alias) {
        if (TextUtils.isEmpty(alias)) {
            ToastMaster.shortToast(R.string.error_alias_empty, this);
            return;
        }
        if (!JpushUtil.isValidTagAndAlias(alias)) {
            ToastMaster.shortToast(R.string.error_tag_gs_empty, this);
            return;
        }

        int action = TagAliasOperatorHelper.ACTION_DELETE;//Logout
        // Fixed to true, so the alias is always set on the bean.
        boolean isAliasAction = true;

        TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
        tagAliasBean.action = action;
        tagAliasBean.isNormalExit = true;
        TagAliasOperatorHelper.sequence++;
        if (isAliasAction) {//是否是别名
            tagAliasBean.alias = alias;
        }
        tagAliasBean.isAliasAction = isAliasAction;
        TagAliasOperatorHelper.getInstance().handleAction(this, TagAliasOperatorHelper.sequence, tagAliasBean);
    }

    /**
     * Final step of account deletion. It stops push on the application context, closes the
     * progress dialog, clears the stored login data, then opens the login screen and finishes this
     * activity.
     */
    @Subscribe
    public void onAliasSetSuccessEvent(AliasSetSuccessEvent event){
        Logger.i("AboutActivity onAliasSetSuccessEvent"," erroEvent ");

        //停止极光推送完毕之后 关闭极光后台连接
        JPushInterface.stopPush(MainApplication.getInstance());

        if(mSweetAlertDialog!=null){
            mSweetAlertDialog.dismiss();
        }

        ToastMaster.shortToast("操作成功!",AboutActivity.this);

        //清空登录信息
        AdministerUser preferences = Treasure.get(this, AdministerUser.class);
        // The JWT, mobile and device fields are removed, and the message-read and notification
        // values are reset to true and 0. The deleteUserInfoRequest check on an empty JWT then
        // sends the user to login.
        preferences.removeJwt();
        preferences.removeMobile();
        preferences.setMessageRead(true);
        preferences.setNotification(0);
        preferences.removeDeviceId();
        preferences.removeDeviceNum();
        Logger.i("AboutActivity", " preferences " + preferences.getJwt());

        // finish after starting login keeps back navigation from returning to this screen.
        startActivity(new Intent(this, LoginOrRegisterActivity.class));
        finish();
    }

    @Override
    protected boolean translucentStatusBar() {
        return true;
    }

    @Override
    protected void onDestroy() {
        // Unregistering needs no check because onCreate always registers. Dismissing the dialogs
        // keeps them from outliving the activity window.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if(mAlertDialog!=null){
            mAlertDialog.dismiss();
            mAlertDialog = null;
        }
        if(mSweetAlertDialog!=null){
            mSweetAlertDialog.dismiss();
            mSweetAlertDialog = null;
        }
    }
}
