/*
 * Hosts the set-password screen, reached by ARouter path with the extras relId, isBind, deviceId,
 * isAdmin and existPassword. onCreate first injects those extras into the fields, then binds the
 * layout and hands it to a SetOpenLockPasswordViewModel fetched by path; onDestroy destroys that
 * view model.
 */
package com.obnetor.developtemplateapplication.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obnetor.common.base.BaseActivity;
import com.obnetor.developtemplateapplication.R;
import com.obnetor.developtemplateapplication.databinding.ActivitySetOpenLockPasswordBinding;
import com.obnetor.developtemplateapplication.model.SetOpenLockPasswordViewModel;

/**
 * 设置密码
 */
@Route(path = "/main/SetOpenLockPasswordActivity")
public class SetOpenLockPasswordActivity extends BaseActivity {

    /**
     * These fields are non-private because the injector assigns them directly, and each field name
     * is also the extra key.
     */
    @Autowired
    public String relId;
    @Autowired
    public boolean isBind;
    @Autowired
    public String deviceId;
    @Autowired
    public boolean isAdmin;
    @Autowired
    public int existPassword;

    private SetOpenLockPasswordViewModel<ActivitySetOpenLockPasswordBinding> mSetOpenLockPasswordViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This runs before the view model is created, so by the time it is set up the five fields
        // already hold the Intent's values or their defaults.
        ARouter.getInstance().inject(this);

        ActivitySetOpenLockPasswordBinding mSetOpenLockPasswordBinding =
                DataBindingUtil.setContentView(this,R.layout.activity_set_open_lock_password);

        mSetOpenLockPasswordViewModel = (SetOpenLockPasswordViewModel<ActivitySetOpenLockPasswordBinding>)
                ARouter.getInstance().build("/main/SetOpenLockPasswordViewModel").navigation();

        mSetOpenLockPasswordViewModel.setViewDataBinding(mSetOpenLockPasswordBinding,this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mSetOpenLockPasswordViewModel !=null){
            mSetOpenLockPasswordViewModel.destroy();
            mSetOpenLockPasswordViewModel = null;
        }
    }

    @Override
    protected boolean translucentStatusBar() {
        return true;
    }

}
