package com.obnetor.developtemplateapplication.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obnetor.common.base.BaseActivity;
import com.obnetor.developtemplateapplication.R;
import com.obnetor.developtemplateapplication.databinding.ActivitySendOneShotBinding;
import com.obnetor.developtemplateapplication.model.SendOneShotViewModel;

/**
 * Grants a temporary QR code or temporary password. isQr (true from the QR list, false from the
 * password list) fixes which unlock type starts checked.
 */
@Route(path = "/main/SendOneShotActivity")
public class SendOneShotActivity extends BaseActivity {

    /**
     * Filled by ARouter.inject from the intent extras of the same names; public because the
     * injector assigns them directly. The view model reads them.
     */
    @Autowired
    public boolean isQr;

    private SendOneShotViewModel<ActivitySendOneShotBinding> mSendOneShotViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Before the view model is bound, because its initData reads the injected fields.
        ARouter.getInstance().inject(this);
        ActivitySendOneShotBinding viewDataBinding = DataBindingUtil.
                setContentView(this, R.layout.activity_send_one_shot);
        mSendOneShotViewModel = (SendOneShotViewModel<ActivitySendOneShotBinding>) ARouter.getInstance()
                .build("/main/SendOneShotViewModel").navigation();
        mSendOneShotViewModel.setViewDataBinding(viewDataBinding, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSendOneShotViewModel != null) {
            mSendOneShotViewModel.destroy();
            mSendOneShotViewModel = null;
        }
    }

    @Override
    protected boolean translucentStatusBar() {
        return true;
    }
}
