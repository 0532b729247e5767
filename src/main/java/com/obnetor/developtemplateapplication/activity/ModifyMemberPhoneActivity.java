package com.obnetor.developtemplateapplication.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obnetor.common.base.BaseActivity;
import com.obnetor.developtemplateapplication.R;
import com.obnetor.developtemplateapplication.databinding.ActivityModifyMemberPhoneBinding;
import com.obnetor.developtemplateapplication.model.ModifyMemberPhoneViewModel;

/**
 * Edits a member's phone number. member_phone prefills the field; the new number goes back to the
 * member detail screen as an UpdateMemberBaseInfoEvent. relId names the member.
 */
@Route(path = "/main/ModifyMemberPhoneActivity")
public class ModifyMemberPhoneActivity extends BaseActivity {

    /**
     * Filled by ARouter.inject from the intent extras of the same names; public because the
     * injector assigns them directly. The view model reads them.
     */
    @Autowired
    public String relId;

    @Autowired
    public String member_phone;

    private ModifyMemberPhoneViewModel<ActivityModifyMemberPhoneBinding> mModifyMemberPhoneViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Before the view model is bound, because its initData reads the injected fields.
        ARouter.getInstance().inject(this);
        ActivityModifyMemberPhoneBinding viewDataBinding = DataBindingUtil.
                setContentView(this, R.layout.activity_modify_member_phone);
        mModifyMemberPhoneViewModel = (ModifyMemberPhoneViewModel<ActivityModifyMemberPhoneBinding>) ARouter.getInstance()
                .build("/main/ModifyMemberPhoneViewModel").navigation();
        mModifyMemberPhoneViewModel.setViewDataBinding(viewDataBinding, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mModifyMemberPhoneViewModel != null) {
            mModifyMemberPhoneViewModel.destroy();
            mModifyMemberPhoneViewModel = null;
        }
    }

    @Override
    protected boolean translucentStatusBar() {
        return true;
    }
}
