/*
 * Builds its view with data binding and hands the binding to a view model that ARouter looks up by
 * path, so the screen's behaviour lives in that view model. onCreateView inflates the binding,
 * resolves the view model and attaches both to the host activity; onDestroyView destroys the view
 * model. The host must be an RxAppCompatActivity, because the cast in onCreateView fails
 * otherwise.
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
import com.obnetor.developtemplateapplication.databinding.FragmentApproveBinding;
import com.obnetor.developtemplateapplication.model.FragmentApproveViewModel;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 * @ClassName: ApproveFragment
 * @Description: 双向绑定记得设置 viewDataBinding.setViewModel(xxViewModel);
 */
public class ApproveFragment extends Fragment {

    /**
     * Set in each onCreateView and cleared in onDestroyView, so it is non-null only while the
     * fragment has a view.
     */
    private FragmentApproveViewModel<FragmentApproveBinding> mFragmentApproveViewModel;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 1、初始化DataBinding
        FragmentApproveBinding viewDataBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_approve, container, false);
        // 2、通过ARouter获取ViewModel
        mFragmentApproveViewModel = (FragmentApproveViewModel<FragmentApproveBinding>) ARouter.getInstance()
                .build("/main/FragmentApproveViewModel").navigation();
        // 3、关联View和ViewModel（交互）
        mFragmentApproveViewModel.setViewDataBinding(viewDataBinding, (RxAppCompatActivity) getActivity());
        return viewDataBinding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Skips destroy when no view model was set, and the field is cleared afterwards so destroy
        // runs at most once for each view.
        if (mFragmentApproveViewModel != null) {
            mFragmentApproveViewModel.destroy();
            mFragmentApproveViewModel = null;
        }
    }
}
