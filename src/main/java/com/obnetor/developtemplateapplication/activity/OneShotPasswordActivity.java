/*
 * Shows the one-shot password screen through a OneShotPasswordViewModel fetched from router path
 * /main/OneShotPasswordViewModel. The view model is bound to the layout's data binding and this
 * activity, and destroyed in onDestroy. The class carries no @Route annotation, so the router
 * cannot reach it by path.
 */
package com.obnetor.developtemplateapplication.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obnetor.common.base.BaseActivity;
import com.obnetor.developtemplateapplication.R;
import com.obnetor.developtemplateapplication.databinding.ActivityOneShotPasswordBinding;
import com.obnetor.developtemplateapplication.model.OneShotPasswordViewModel;

public class OneShotPasswordActivity extends BaseActivity {

    private OneShotPasswordViewModel<ActivityOneShotPasswordBinding> mOneShotPasswordViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_shot_password);

        // DataBindingUtil.setContentView inflates the layout and returns the binding the view
        // model needs; that binding's views are the ones left on screen.
        ActivityOneShotPasswordBinding viewDataBinding = DataBindingUtil.
                setContentView(this, R.layout.activity_one_shot_password);
        mOneShotPasswordViewModel = (OneShotPasswordViewModel<ActivityOneShotPasswordBinding>) ARouter.getInstance()
                .build("/main/OneShotPasswordViewModel").navigation();
        mOneShotPasswordViewModel.setViewDataBinding(viewDataBinding, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mOneShotPasswordViewModel != null) {
            mOneShotPasswordViewModel.destroy();
            mOneShotPasswordViewModel = null;
        }
    }

    @Override
    protected boolean translucentStatusBar() {
        return true;
    }
}
