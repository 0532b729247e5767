/*
 * Gives code typed access to the back image, the name ClearEditText and the reserve text of
 * activity_door_lock_name. The inflate and bind methods all end in the constructor. The
 * constructor uses mapBindings to look the three views up by id, holds them in final fields, and
 * ties the root to this binding. The dirty flag is the only mutable state: invalidateAll sets it
 * and asks for a rebind, executeBindings zeroes it, and hasPendingBindings checks it, each under
 * the object's lock.
 */
package com.obnetor.developtemplateapplication.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obnetor.developtemplateapplication.R;

/**
 * Holds the id-bearing views of activity_door_lock_name. The layout declares no variables or
 * expressions, so binding never changes a view.
 */
public class ActivityDoorLockNameBinding extends ViewDataBinding {
    /**
     * Null since there are no included layouts to resolve.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array from mapBindings. Slot 0 is the root, so the ids
     * start at slot 1.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.iv_door_lock_name_back, 1);
        sViewsWithIds.put(R.id.cet_door_lock_name_value, 2);
        // These slots must agree with the constructor's casts; the name field reads slot 2, so
        // changing one side alone yields the wrong view or a ClassCastException.
        sViewsWithIds.put(R.id.tv_door_lock_name_reserve, 3);
    }
    /**
     * Starts with every bit set, so the binding reads as pending until the first executeBindings
     * clears it.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    // views
    public final com.obnetor.common.widget.ClearEditText cetDoorLockNameValue;
    public final android.widget.ImageView ivDoorLockNameBack;
    private final android.widget.LinearLayout mboundView0;
    public final android.widget.TextView tvDoorLockNameReserve;

    public ActivityDoorLockNameBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // A length of 4 covers the root at slot 0 plus slots 1 to 3; it must stay one above the
        // highest slot.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.cetDoorLockNameValue = (com.obnetor.common.widget.ClearEditText) bindings[2];
        this.ivDoorLockNameBack = (android.widget.ImageView) bindings[1];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // With the root's tag cleared, calling bind on this root again throws. setRootTag then
        // marks the root with this binding.
        this.mboundView0.setTag(null);
        this.tvDoorLockNameReserve = (android.widget.TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x1 replaces the all-ones start value and is the only bit read; nonzero means
            // pending.
            mDirtyFlags = 0x1L;
        }
        // Runs outside the lock and only schedules executeBindings.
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
        // The super call registered no observed fields, so this always reports no change.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound; only the pending flags are cleared.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    public static ActivityDoorLockNameBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityDoorLockNameBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates into the given parent through DataBindingUtil using the layout id.
        return android.databinding.DataBindingUtil.<ActivityDoorLockNameBinding>inflate(inflater, R.layout.activity_door_lock_name, root, attachToRoot, bindingComponent);
    }
    public static ActivityDoorLockNameBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityDoorLockNameBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_door_lock_name, null, false), bindingComponent);
    }
    public static ActivityDoorLockNameBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityDoorLockNameBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Throws unless the view carries this layout's marker tag, reporting the tag actually
        // found.
        if (!"layout/activity_door_lock_name_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityDoorLockNameBinding(bindingComponent, view);
    }
}
