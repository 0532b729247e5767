package com.obnetor.developtemplateapplication.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obnetor.common.base.BaseActivity;
import com.obnetor.developtemplateapplication.R;
import com.obnetor.developtemplateapplication.databinding.ActivityAddDoorLockBinding;
import com.obnetor.developtemplateapplication.model.AddDoorLockViewModel;

/**
 * Binds a new lock to the administrator by its device number. deviceNum comes from a QR scan and
 * prefills the number field; opened without it the number is typed in.
 */
@Route(path = "/main/AddDoorLockActivity")
public class AddDoorLockActivity extends BaseActivity {

    /**
     * Filled by ARouter.inject from the intent extras of the same names; public because the
     * injector assigns them directly. The view model reads them.
     */
    @Autowired
    public String deviceNum;

    private AddDoorLockViewModel<ActivityAddDoorLockBinding> mAddDoorLockViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Before the view model is bound, because its initData reads the injected fields.
        ARouter.getInstance().inject(this);
        ActivityAddDoorLockBinding viewDataBinding = DataBindingUtil.
                setContentView(this, R.layout.activity_add_door_lock);
        mAddDoorLockViewModel = (AddDoorLockViewModel<ActivityAddDoorLockBinding>) ARouter.getInstance()
                .build("/main/AddDoorLockViewModel").navigation();
        mAddDoorLockViewModel.setViewDataBinding(viewDataBinding, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAddDoorLockViewModel != null) {
            mAddDoorLockViewModel.destroy();
            mAddDoorLockViewModel = null;
        }
    }

    @Override
    protected boolean translucentStatusBar() {
        return true;
    }
}
