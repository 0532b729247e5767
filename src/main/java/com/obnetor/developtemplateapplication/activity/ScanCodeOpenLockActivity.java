/*
 * Hosts the QR-code unlock screen: onCreate binds its layout and passes the binding and the
 * activity to a ScanCodeOpenLockViewModel looked up by ARouter path, and onDestroy calls destroy
 * on that view model and clears the field.
 */
package com.obnetor.developtemplateapplication.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obnetor.common.base.BaseActivity;
import com.obnetor.developtemplateapplication.R;
import com.obnetor.developtemplateapplication.databinding.ActivityScanCodeOpenLockBinding;
import com.obnetor.developtemplateapplication.model.ScanCodeOpenLockViewModel;

/**
 * 二维码开锁
 */
public class ScanCodeOpenLockActivity extends BaseActivity {
    private ScanCodeOpenLockViewModel<ActivityScanCodeOpenLockBinding> mScanCodeOpenLockViewModel;

    /**
     * Unlike the sibling screens, this one does not override translucentStatusBar, so
     * BaseActivity's own choice applies.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityScanCodeOpenLockBinding mScanCodeOpenLockBinding = DataBindingUtil.setContentView(this,
                R.layout.activity_scan_code_open_lock);

        mScanCodeOpenLockViewModel = (ScanCodeOpenLockViewModel<ActivityScanCodeOpenLockBinding>)
                ARouter.getInstance().build("/main/ScanCodeOpenLockViewModel").navigation();

        mScanCodeOpenLockViewModel.setViewDataBinding(mScanCodeOpenLockBinding,this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers an onCreate that ended before the view model was assigned.
        if(mScanCodeOpenLockViewModel != null){
            mScanCodeOpenLockViewModel.destroy();
            mScanCodeOpenLockViewModel = null;
        }
    }
}
