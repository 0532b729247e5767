/*
 * Shows the details of a one-shot password at router path /main/OneShotPasswordDetailActivity. Its
 * content is left to a OneShotPasswordDetailViewModel fetched from the router and given the
 * binding and this activity. Unlike OneShotPasswordActivity it does not override
 * translucentStatusBar, so it keeps BaseActivity's default for that setting.
 */
package com.obnetor.developtemplateapplication.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obnetor.common.base.BaseActivity;
import com.obnetor.developtemplateapplication.R;
import com.obnetor.developtemplateapplication.databinding.ActivityOneShotPasswordDetailBinding;
import com.obnetor.developtemplateapplication.model.OneShotPasswordDetailViewModel;

@Route(path = "/main/OneShotPasswordDetailActivity")
public class OneShotPasswordDetailActivity extends BaseActivity {

    private OneShotPasswordDetailViewModel<ActivityOneShotPasswordDetailBinding> mOneShotPasswordDetailViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityOneShotPasswordDetailBinding viewDataBinding = DataBindingUtil.
                setContentView(this, R.layout.activity_one_shot_password_detail);
        // The cast assumes the object at /main/OneShotPasswordDetailViewModel is this view model
        // type. setViewDataBinding runs right after, so the view model has its binding before
        // anything else uses it.
        mOneShotPasswordDetailViewModel = (OneShotPasswordDetailViewModel<ActivityOneShotPasswordDetailBinding>) ARouter.getInstance()
                .build("/main/OneShotPasswordDetailViewModel").navigation();
        mOneShotPasswordDetailViewModel.setViewDataBinding(viewDataBinding, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroying and nulling after super.onDestroy releases the view model together with the
        // screen, and the null check keeps a repeat call harmless.
        if (mOneShotPasswordDetailViewModel != null) {
            mOneShotPasswordDetailViewModel.destroy();
            mOneShotPasswordDetailViewModel = null;
        }
    }
}
