package com.obnetor.developtemplateapplication.databinding;

import android.view.View;

/**
 * Binding of layout-v21/fragment_door_lock_layout.xml, chosen by DataBinderMapper when the root tag
 * is "layout-v21/fragment_door_lock_layout_0". That layout holds the same views with the same ids
 * as layout/fragment_door_lock_layout.xml, so the views are found as FragmentDoorLockLayoutBindingImpl
 * finds them.
 */
public class FragmentDoorLockLayoutBindingV21Impl extends FragmentDoorLockLayoutBindingImpl {

    public FragmentDoorLockLayoutBindingV21Impl(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
