/*
 * Gives typed access to the eight id-bearing views of activity_send_one_shot: a back image, two
 * ClearEditText fields, start and end time texts, two SwitchButtons and a password text.
 * Construction maps the tree into a nine-slot array, casts each slot to its field, clears the
 * root's layout tag, records the binding on the root and requests a first pass. The layout binds
 * nothing, so that pass, and any later pass after invalidateAll, only resets mDirtyFlags to 0.
 */
package com.obnetor.developtemplateapplication.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obnetor.developtemplateapplication.R;

/**
 * Holds the id-bearing views of activity_send_one_shot. The layout declares no variables or
 * expressions, so binding never changes a view.
 */
public class ActivitySendOneShotBinding extends ViewDataBinding {
    /**
     * There are no bound includes, so the include table is null.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array from mapBindings. Slot 0 is the root, so the ids
     * start at slot 1.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.iv_send_one_shot_password_back, 1);
        sViewsWithIds.put(R.id.cet_send_one_shot_phone, 2);
        sViewsWithIds.put(R.id.tv_send_one_shot_start_time, 3);
        sViewsWithIds.put(R.id.tv_send_one_shot_end_time, 4);
        sViewsWithIds.put(R.id.sb_send_one_shot_password_unlock, 5);
        sViewsWithIds.put(R.id.sb_send_one_shot_qr_unlock, 6);
        sViewsWithIds.put(R.id.cet_send_one_shot_demo, 7);
        // Slots 1 to 8 hold the ids and slot 0 is the root, which gives the nine-slot array used
        // in the constructor.
        sViewsWithIds.put(R.id.tv_send_one_shot_password, 8);
    }
    /**
     * Starts with every bit set, so the binding reads as pending until the first executeBindings
     * clears it.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    // views
    public final com.obnetor.common.widget.ClearEditText cetSendOneShotDemo;
    public final com.obnetor.common.widget.ClearEditText cetSendOneShotPhone;
    public final android.widget.ImageView ivSendOneShotPasswordBack;
    private final android.widget.LinearLayout mboundView0;
    public final com.suke.widget.SwitchButton sbSendOneShotPasswordUnlock;
    public final com.suke.widget.SwitchButton sbSendOneShotQrUnlock;
    public final android.widget.TextView tvSendOneShotEndTime;
    public final android.widget.TextView tvSendOneShotPassword;
    public final android.widget.TextView tvSendOneShotStartTime;

    public ActivitySendOneShotBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Zero observable fields: nothing in this binding can be watched for change.
        super(bindingComponent, root, 0);
        // Nine slots, one more than the highest mapped slot, 8.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        // Each field reads the slot its id maps to; cetSendOneShotDemo is slot 7 because
        // cet_send_one_shot_demo was put at 7, so changing a slot there means changing the index
        // here.
        this.cetSendOneShotDemo = (com.obnetor.common.widget.ClearEditText) bindings[7];
        this.cetSendOneShotPhone = (com.obnetor.common.widget.ClearEditText) bindings[2];
        this.ivSendOneShotPasswordBack = (android.widget.ImageView) bindings[1];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Drops the layout tag from the root after mapping, so the tag check in bind fails on any
        // second attempt with this view.
        this.mboundView0.setTag(null);
        this.sbSendOneShotPasswordUnlock = (com.suke.widget.SwitchButton) bindings[5];
        this.sbSendOneShotQrUnlock = (com.suke.widget.SwitchButton) bindings[6];
        this.tvSendOneShotEndTime = (android.widget.TextView) bindings[4];
        this.tvSendOneShotPassword = (android.widget.TextView) bindings[8];
        this.tvSendOneShotStartTime = (android.widget.TextView) bindings[3];
        // Records this binding on the root view.
        setRootTag(root);
        // Must stay last: it requests a rebind that acts on this binding, so every field has to be
        // assigned first.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Replaces the all-ones start value with one bit; only zero versus nonzero is ever
            // tested.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                // Pending from construction or invalidateAll until executeBindings zeroes the
                // flags; there are no child bindings to ask.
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
        // No fields are observed, so every call returns false and never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound; only the pending flags are cleared.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    public static ActivitySendOneShotBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivitySendOneShotBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil picks the binding class from the inflated root's tag.
        return android.databinding.DataBindingUtil.<ActivitySendOneShotBinding>inflate(inflater, R.layout.activity_send_one_shot, root, attachToRoot, bindingComponent);
    }
    public static ActivitySendOneShotBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivitySendOneShotBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflated without a parent, so the returned root stays detached until the caller adds it
        // somewhere.
        return bind(inflater.inflate(R.layout.activity_send_one_shot, null, false), bindingComponent);
    }
    public static ActivitySendOneShotBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivitySendOneShotBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Throws for a view inflated from another layout, or for one already bound by this class,
        // because its tag no longer matches.
        if (!"layout/activity_send_one_shot_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitySendOneShotBinding(bindingComponent, view);
    }
}
