/*
 * Gives code typed access to the back image, the device-number ClearEditText and the confirm text
 * of activity_door_lock_add layout. Each static inflate and bind path ends in the constructor. The
 * constructor finds the views by id through mapBindings, keeps them in final fields and attaches
 * the binding to the root. The dirty flag is the only mutable state: invalidateAll sets it and
 * asks for a rebind, executeBindings clears it, and hasPendingBindings reads it, each under the
 * object's lock.
 */
package com.obnetor.developtemplateapplication.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obnetor.developtemplateapplication.R;

/**
 * Holds the id-bearing views of activity_add_door_lock. The layout declares no variables or
 * expressions, so binding never changes a view.
 */
public class ActivityAddDoorLockBinding extends ViewDataBinding {
    /**
     * Null because the layout has no included layouts for mapBindings to resolve.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array from mapBindings. Slot 0 is the root, so the ids
     * start at slot 1.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Each slot here must match the index cast in the constructor; the device-number field
        // reads slot 2. Changing one side alone yields the wrong view or a ClassCastException.
        sViewsWithIds.put(R.id.iv_add_door_lock_back, 1);
        sViewsWithIds.put(R.id.cet_door_lock_device_num, 2);
        sViewsWithIds.put(R.id.tv_add_door_lock_confirm, 3);
    }
    /**
     * Starts with every bit set, so the binding reads as pending until the first executeBindings
     * clears it.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    // views
    public final com.obnetor.common.widget.ClearEditText cetDoorLockDeviceNum;
    public final android.widget.ImageView ivAddDoorLockBack;
    private final android.widget.LinearLayout mboundView0;
    public final android.widget.TextView tvAddDoorLockConfirm;

    public ActivityAddDoorLockBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The count 4 is the array length: slot 0 for the root plus slots 1 to 3, so it must be
        // one more than the highest slot.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.cetDoorLockDeviceNum = (com.obnetor.common.widget.ClearEditText) bindings[2];
        this.ivAddDoorLockBack = (android.widget.ImageView) bindings[1];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing the root's tag removes the layout marker that bind checks, so a later bind on
        // this same root throws. setRootTag then attaches this binding to the root.
        this.mboundView0.setTag(null);
        this.tvAddDoorLockConfirm = (android.widget.TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Any nonzero value counts as pending. Only bit 0x1 is used, and it replaces the
            // all-ones start value.
            mDirtyFlags = 0x1L;
        }
        // Runs after the lock is released; it schedules executeBindings rather than running it
        // here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout has no variables, so no id is accepted.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound; only the pending flags are cleared.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    public static ActivityAddDoorLockBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityAddDoorLockBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ActivityAddDoorLockBinding>inflate(inflater, R.layout.activity_add_door_lock, root, attachToRoot, bindingComponent);
    }
    public static ActivityAddDoorLockBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityAddDoorLockBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_add_door_lock, null, false), bindingComponent);
    }
    public static ActivityAddDoorLockBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityAddDoorLockBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a view carrying this exact tag string passes. A view from another layout, or a root
        // already bound, throws with the tag that was found.
        if (!"layout/activity_add_door_lock_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityAddDoorLockBinding(bindingComponent, view);
    }
}
