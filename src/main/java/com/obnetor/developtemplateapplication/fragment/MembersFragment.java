/*
 * Inflates the members layout with data binding, fetches a view model from the ARouter route
 * "/main/MembersViewModel", passes it the binding and this fragment, and destroys it when the view
 * is torn down.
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
import com.obnetor.developtemplateapplication.databinding.FragmentMembersBinding;
import com.obnetor.developtemplateapplication.model.MembersViewModel;

public class MembersFragment extends Fragment {
    private MembersViewModel<FragmentMembersBinding> mMembersViewModel;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final FragmentMembersBinding viewDataBinding = DataBindingUtil.inflate(
                inflater, R.layout.fragment_members, container, false);
        // The route's class must be a MembersViewModel, since the result is cast unchecked.
        mMembersViewModel=(MembersViewModel<FragmentMembersBinding>) ARouter.getInstance().build("/main/MembersViewModel").navigation();
        // Unlike the door-lock page, the fragment itself is passed here rather than its activity.
        mMembersViewModel.setViewDataBinding(viewDataBinding,this);
        return viewDataBinding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mMembersViewModel != null) {
            // Destroying it here means each new view gets a fresh model from onCreateView.
            mMembersViewModel.destroy();
            mMembersViewModel = null;
        }
    }
}
