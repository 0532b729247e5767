/*
 * Supplies only its layout resource id to BaseFragment and adds no views, data loading or event
 * handling of its own.
 */
package com.obnetor.developtemplateapplication.fragment;

import com.obnetor.common.base.BaseFragment;
import com.obnetor.developtemplateapplication.R;

public class AddMemberOrCreditFragment extends BaseFragment {


    @Override
    protected int getContentViewId() {
        return R.layout.fragment_addmemberorcredit;
    }

}
