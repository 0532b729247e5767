/*
 * Shows the temporary QR screen by inflating fragment_temporary_qr through data binding and
 * handing the binding, with this fragment, to a TemporaryQrViewModel looked up by ARouter path.
 * The view model is created with each view and destroyed and cleared when that view is destroyed.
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
import com.obnetor.developtemplateapplication.databinding.FragmentTemporaryQrBinding;
import com.obnetor.developtemplateapplication.model.TemporaryQrViewModel;

/**
 *  临时二维码
 */

public class TemporaryQRFragment extends Fragment{
    private TemporaryQrViewModel<FragmentTemporaryQrBinding> mTemporaryQrViewModel;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FragmentTemporaryQrBinding mFragmentTemporaryQrBinding = DataBindingUtil.inflate(inflater,R.layout.fragment_temporary_qr, container, false);
        // The raw cast relies on the route resolving to a TemporaryQrViewModel.
        mTemporaryQrViewModel = (TemporaryQrViewModel) ARouter.getInstance().build("/main/TemporaryQrViewModel").navigation();
        mTemporaryQrViewModel.setViewDataBinding(mFragmentTemporaryQrBinding, this);

        return mFragmentTemporaryQrBinding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check keeps destroy from running twice, or running before onCreateView has set
        // the field.
        if (mTemporaryQrViewModel != null) {
            mTemporaryQrViewModel.destroy();
            mTemporaryQrViewModel = null;
        }
    }
}
