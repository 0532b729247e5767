/*
 * Shows the temporary-grant screen by inflating fragment_tempo_grant through data binding and
 * handing the binding, with this fragment, to a TempoGrantViewModel looked up by ARouter path. The
 * view model lives only as long as the fragment's view: a new one is fetched in every onCreateView
 * and destroyed and dropped in onDestroyView.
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
import com.obnetor.developtemplateapplication.databinding.FragmentTempoGrantBinding;
import com.obnetor.developtemplateapplication.model.TempoGrantViewModel;

/**
 *  临时授权Fragment
 */

public class TempoGrantFragment extends Fragment {
    private TempoGrantViewModel<FragmentTempoGrantBinding> mTempoGrantViewModel;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FragmentTempoGrantBinding mFragmentTempoGrantBinding  = DataBindingUtil.inflate(inflater, R.layout.fragment_tempo_grant, container, false);
        // navigation() returns a plain Object, so the route must resolve to a TempoGrantViewModel;
        // the raw cast drops the binding type parameter.
        mTempoGrantViewModel = (TempoGrantViewModel) ARouter.getInstance().build("/main/TempoGrantViewModel").navigation();
        // Binds to this fragment, whose host activity must be an RxAppCompatActivity; the pages go
        // into this fragment's child manager.
        mTempoGrantViewModel.setViewDataBinding(mFragmentTempoGrantBinding, this);
        return mFragmentTempoGrantBinding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mTempoGrantViewModel != null) {
            mTempoGrantViewModel.destroy();
            mTempoGrantViewModel = null;
        }
    }
}
