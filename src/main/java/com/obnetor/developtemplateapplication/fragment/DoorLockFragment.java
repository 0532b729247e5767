/*
 * Inflates the door-lock layout through data binding, fetches a view model from the ARouter route
 * "/main/FragmentDoorLockModel", hands it the binding and the host activity, and destroys it when
 * the view goes away.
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
import com.obnetor.developtemplateapplication.databinding.FragmentDoorLockLayoutBinding;
import com.obnetor.developtemplateapplication.model.FragmentDoorLockModel;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

public class DoorLockFragment extends Fragment{
    private FragmentDoorLockModel<FragmentDoorLockLayoutBinding> mFragmentDoorLockModel;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final FragmentDoorLockLayoutBinding viewDataBinding = DataBindingUtil.inflate(
                inflater, R.layout.fragment_door_lock_layout, container, false);
        // The route result is cast unchecked, so the class registered under this path must be a
        // FragmentDoorLockModel.
        mFragmentDoorLockModel=(FragmentDoorLockModel<FragmentDoorLockLayoutBinding>) ARouter.getInstance().build("/main/FragmentDoorLockModel").navigation();
        // The host activity must be an RxAppCompatActivity, or this cast throws.
        mFragmentDoorLockModel.setViewDataBinding(viewDataBinding,(RxAppCompatActivity) getActivity());
        return viewDataBinding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mFragmentDoorLockModel != null) {
            // Destroying and nulling the model ties its life to the view, and a recreated view
            // gets a fresh instance from onCreateView.
            mFragmentDoorLockModel.destroy();
            mFragmentDoorLockModel = null;
        }
    }
}
