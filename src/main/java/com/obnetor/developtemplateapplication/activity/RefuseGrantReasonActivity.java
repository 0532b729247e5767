package com.obnetor.developtemplateapplication.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obnetor.common.base.BaseActivity;
import com.obnetor.developtemplateapplication.R;
import com.obnetor.developtemplateapplication.databinding.ActivityRefuseGrantReasonBinding;
import com.obnetor.developtemplateapplication.model.RefuseGrantReasonViewModel;

/**
 * Refuses the temporary-permission application approveDetailId, with an optional reason.
 */
@Route(path = "/main/RefuseGrantReasonActivity")
public class RefuseGrantReasonActivity extends BaseActivity {

    /**
     * Filled by ARouter.inject from the intent extra of the same name; public because the
     * injector assigns it directly. The view model reads it.
     */
    @Autowired
    public String approveDetailId;

    private RefuseGrantReasonViewModel<ActivityRefuseGrantReasonBinding> mRefuseGrantReasonViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Before the view model is bound, because it reads the injected field.
        ARouter.getInstance().inject(this);
        ActivityRefuseGrantReasonBinding viewDataBinding = DataBindingUtil.
                setContentView(this, R.layout.activity_refuse_grant_reason);
        mRefuseGrantReasonViewModel = (RefuseGrantReasonViewModel<ActivityRefuseGrantReasonBinding>) ARouter.getInstance()
                .build("/main/RefuseGrantReasonViewModel").navigation();
        mRefuseGrantReasonViewModel.setViewDataBinding(viewDataBinding, this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The view model's stop hides the soft keyboard of the reason field.
        if (mRefuseGrantReasonViewModel != null) {
            mRefuseGrantReasonViewModel.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mRefuseGrantReasonViewModel != null) {
            mRefuseGrantReasonViewModel.destroy();
            mRefuseGrantReasonViewModel = null;
        }
    }

    @Override
    protected boolean translucentStatusBar() {
        return true;
    }
}
