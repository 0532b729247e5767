/*
 * Hosts a data-bound screen whose behaviour lives in a view model. onCreate inflates the layout
 * through DataBindingUtil, obtains an InputPhoneSeachGrantUserRecordViewModel from ARouter and
 * hands it the binding and this activity. onDestroy tells the view model to destroy and clears the
 * reference.
 */
package com.obnetor.developtemplateapplication.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obnetor.common.base.BaseActivity;
import com.obnetor.developtemplateapplication.R;
import com.obnetor.developtemplateapplication.databinding.ActivityInputPhoneSeachGrantUserRecordBinding;
import com.obnetor.developtemplateapplication.model.InputPhoneSeachGrantUserRecordViewModel;

@Route(path = "/main/InputPhoneSeachGrantUserRecordActivity")
public class InputPhoneSeachGrantUserRecordActivity extends BaseActivity{
    private InputPhoneSeachGrantUserRecordViewModel<ActivityInputPhoneSeachGrantUserRecordBinding> mInputPhoneSeachGrantUserRecordViewModel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityInputPhoneSeachGrantUserRecordBinding viewDataBinding = DataBindingUtil.setContentView(this, R.layout.activity_input_phone_seach_grant_user_record);
        // The routed object is cast without a check, so the path must resolve to the matching view
        // model; setViewDataBinding then needs the binding inflated on the line above.
        mInputPhoneSeachGrantUserRecordViewModel = (InputPhoneSeachGrantUserRecordViewModel<ActivityInputPhoneSeachGrantUserRecordBinding>) ARouter.getInstance().build("/main/InputPhoneSeachGrantUserRecordViewModel").navigation();
        mInputPhoneSeachGrantUserRecordViewModel.setViewDataBinding(viewDataBinding,this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check and the clearing that follows mean destroy is called at most once, even
        // if this path runs again.
        if (mInputPhoneSeachGrantUserRecordViewModel != null) {
            mInputPhoneSeachGrantUserRecordViewModel.destroy();
            mInputPhoneSeachGrantUserRecordViewModel = null;
        }
    }
}
