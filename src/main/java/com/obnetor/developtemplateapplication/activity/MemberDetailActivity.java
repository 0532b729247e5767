/*
 * Shows member details at router path /main/MemberDetailActivity. It binds activity_member_detail
 * and passes the binding plus this activity to a MemberDetailViewModel fetched from the router. No
 * start() call is made here; the view model is only destroyed and released in onDestroy.
 */
package com.obnetor.developtemplateapplication.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obnetor.common.base.BaseActivity;
import com.obnetor.developtemplateapplication.R;
import com.obnetor.developtemplateapplication.databinding.ActivityMemberDetailBinding;
import com.obnetor.developtemplateapplication.model.MemberDetailViewModel;

@Route(path = "/main/MemberDetailActivity")
public class MemberDetailActivity extends BaseActivity {

    private MemberDetailViewModel<ActivityMemberDetailBinding> mMemberDetailViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityMemberDetailBinding viewDataBinding = DataBindingUtil.
                setContentView(this, R.layout.activity_member_detail);
        mMemberDetailViewModel = (MemberDetailViewModel<ActivityMemberDetailBinding>) ARouter.getInstance()
                .build("/main/MemberDetailViewModel").navigation();
        mMemberDetailViewModel.setViewDataBinding(viewDataBinding, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check and reset make a repeated destroy pass harmless and let the view model be
        // collected.
        if (mMemberDetailViewModel != null) {
            mMemberDetailViewModel.destroy();
            mMemberDetailViewModel = null;
        }
    }

    @Override
    protected boolean translucentStatusBar() {
        return true;
    }
}
