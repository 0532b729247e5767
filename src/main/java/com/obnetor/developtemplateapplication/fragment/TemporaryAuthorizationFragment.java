/*
 * Shows the temporary-authorization screen by inflating fragment_temporary_authorization through
 * data binding and passing the binding, with this fragment, to a TemporaryAuthorizationViewModel
 * looked up by ARouter path. Each onCreateView fetches a fresh view model, and onDestroyView
 * destroys it, so it never outlives the view it was bound to.
 */
package com.obnetor.developtemplateapplication.fragment;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obnetor.developtemplateapplication.R;
import com.obnetor.developtemplateapplication.databinding.FragmentTemporaryAuthorizationBinding;
import com.obnetor.developtemplateapplication.model.TemporaryAuthorizationViewModel;

/**
 * 暂时授权Fragment
 */

public class TemporaryAuthorizationFragment extends Fragment {
    private TemporaryAuthorizationViewModel<FragmentTemporaryAuthorizationBinding> mTemporaryAuthorizationViewModel;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FragmentTemporaryAuthorizationBinding mFragmentTemporaryAuthorizationBinding = DataBindingUtil.inflate(inflater,R.layout.fragment_temporary_authorization, container, false);
        // The route has to resolve to a TemporaryAuthorizationViewModel, or this raw cast throws.
        mTemporaryAuthorizationViewModel = (TemporaryAuthorizationViewModel) ARouter.getInstance().build("/main/TemporaryAuthorizationViewModel").navigation();
        mTemporaryAuthorizationViewModel.setViewDataBinding(mFragmentTemporaryAuthorizationBinding, this);
        
        return mFragmentTemporaryAuthorizationBinding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the field after destroy means a second onDestroyView call does nothing, and so
        // does one that runs before any view was created.
        if (mTemporaryAuthorizationViewModel != null) {
            mTemporaryAuthorizationViewModel.destroy();
            mTemporaryAuthorizationViewModel = null;
        }
    }
}
