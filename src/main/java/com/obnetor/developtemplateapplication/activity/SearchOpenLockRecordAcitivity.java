/*
 * Hosts the unlock record search screen under its own route path. onCreate inflates the layout
 * through data binding and passes it, with the activity, to a SearchOpenLockRecordViewModel
 * fetched from ARouter; onDestroy destroys and drops that view model.
 */
package com.obnetor.developtemplateapplication.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obnetor.common.base.BaseActivity;
import com.obnetor.developtemplateapplication.R;
import com.obnetor.developtemplateapplication.databinding.ActivitySearchOpenLockRecordAcitivityBinding;
import com.obnetor.developtemplateapplication.model.SearchOpenLockRecordViewModel;

/**
 * 开门记录搜索
 */
@Route(path = "/main/SearchOpenLockRecordAcitivity")
public class SearchOpenLockRecordAcitivity extends BaseActivity {
    /**
     * Filled in onCreate and cleared in onDestroy; it is the activity's only reference to the view
     * model.
     */
    private SearchOpenLockRecordViewModel<ActivitySearchOpenLockRecordAcitivityBinding> mSearchOpenLockRecordViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivitySearchOpenLockRecordAcitivityBinding mBinding =
                DataBindingUtil.setContentView(this,R.layout.activity_search_open_lock_record_acitivity);

        // The route string must match the path under which the view model is registered; the
        // generic cast is unchecked and tests only the raw class.
        mSearchOpenLockRecordViewModel = (SearchOpenLockRecordViewModel<ActivitySearchOpenLockRecordAcitivityBinding>)
                ARouter.getInstance().build("/main/SearchOpenLockRecordViewModel").navigation();

        mSearchOpenLockRecordViewModel.setViewDataBinding(mBinding,this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mSearchOpenLockRecordViewModel!=null){
            mSearchOpenLockRecordViewModel.destroy();
            mSearchOpenLockRecordViewModel = null;
        }
    }

    @Override
    protected boolean translucentStatusBar() {
        return true;
    }
}
