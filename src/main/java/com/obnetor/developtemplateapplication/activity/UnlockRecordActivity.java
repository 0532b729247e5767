/*
 * Hosts the unlock record screen under its route path. Its data-bound layout is handed, with the
 * activity, to an UnlockRecordModel fetched from ARouter, which is destroyed in onDestroy, and
 * Back closes the screen with a custom exit animation.
 */
package com.obnetor.developtemplateapplication.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obnetor.common.base.BaseActivity;
import com.obnetor.developtemplateapplication.R;
import com.obnetor.developtemplateapplication.databinding.ActivityUnlockRecordBinding;
import com.obnetor.developtemplateapplication.model.UnlockRecordModel;

/**
 * 开门记录
 */
@Route(path = "/main/UnlockRecordActivity")
public class UnlockRecordActivity extends BaseActivity {
    private UnlockRecordModel<ActivityUnlockRecordBinding> mUnlockRecordModel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityUnlockRecordBinding mUnlockRecordBinding =
                DataBindingUtil.setContentView(this,R.layout.activity_unlock_record);

        mUnlockRecordModel = (UnlockRecordModel<ActivityUnlockRecordBinding>)
                ARouter.getInstance().build("/main/UnlockRecordModel").navigation();

        mUnlockRecordModel.setViewDataBinding(mUnlockRecordBinding,this);
    }

    @Override
    protected boolean translucentStatusBar() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers an onCreate that stopped before the assignment.
        if(mUnlockRecordModel != null){
            mUnlockRecordModel.destroy();
            mUnlockRecordModel = null;
        }
    }

    @Override
    public void onBackPressed() {
        // finish replaces the default Back handling. overridePendingTransition must follow it
        // directly; it gives no enter animation to the screen underneath and plays
        // from_top_to_bottom on this one as it leaves.
        finish();
        overridePendingTransition(0, R.anim.from_top_to_bottom);
    }
}
