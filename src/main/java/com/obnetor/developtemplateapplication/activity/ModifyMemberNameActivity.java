/*
 * Hosts the rename-member screen at router path /main/ModifyMemberNameActivity. The caller
 * supplies member_name, isAdmin and relId as Intent extras, which the router's inject copies into
 * the public fields. The binding and this activity are then handed to a ModifyMemberNameViewModel
 * fetched from the router. That view model is destroyed and released in onDestroy.
 */
package com.obnetor.developtemplateapplication.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obnetor.common.base.BaseActivity;
import com.obnetor.developtemplateapplication.R;
import com.obnetor.developtemplateapplication.databinding.ActivityModifyMemberNameBinding;
import com.obnetor.developtemplateapplication.model.ModifyMemberNameViewModel;

@Route(path = "/main/ModifyMemberNameActivity")
public class ModifyMemberNameActivity extends BaseActivity {

    private ModifyMemberNameViewModel<ActivityModifyMemberNameBinding> mModifyMemberNameViewModel;

    /**
     * Field names must match the extra keys, because injection reads the extras under these names.
     */
    @Autowired
    public String member_name;

    @Autowired
    public boolean isAdmin;

    @Autowired
    public int relId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs before the view model is built and bound, so the fields already hold the
        // extras when setViewDataBinding receives this activity.
        ARouter.getInstance().inject(this);
        ActivityModifyMemberNameBinding viewDataBinding = DataBindingUtil.
                setContentView(this, R.layout.activity_modify_member_name);
        mModifyMemberNameViewModel = (ModifyMemberNameViewModel<ActivityModifyMemberNameBinding>) ARouter.getInstance()
                .build("/main/ModifyMemberNameViewModel").navigation();
        mModifyMemberNameViewModel.setViewDataBinding(viewDataBinding, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mModifyMemberNameViewModel != null) {
            mModifyMemberNameViewModel.destroy();
            mModifyMemberNameViewModel = null;
        }
    }

    @Override
    protected boolean translucentStatusBar() {
        return true;
    }
}
