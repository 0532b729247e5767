/*
 * Wraps the one-shot-password layout in typed fields for its back and key icons, the has-data and
 * no-data containers, the swipe-menu list and two text views. The inflate and bind factories lead
 * to the constructor, and bind first insists that the root's tag names this layout. mapBindings
 * fills an eight-slot array from the root and the ids in sViewsWithIds, and each slot is cast once
 * into a final field. With no variables or observed fields in the layout, the binding cycle only
 * resets mDirtyFlags, which every method reads and writes under the instance lock.
 */
package com.obnetor.developtemplateapplication.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obnetor.developtemplateapplication.R;

public class ActivityOneShotPasswordBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Resource ids map to array slots 1 through 7, and index 0 stays free for the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.iv_one_shot_password_back, 1);
        sViewsWithIds.put(R.id.ll_one_shot_password_has_data, 2);
        sViewsWithIds.put(R.id.tv_one_shot_add, 3);
        sViewsWithIds.put(R.id.smr_one_shot_password_list, 4);
        sViewsWithIds.put(R.id.rl_one_shot_password_no_data, 5);
        sViewsWithIds.put(R.id.iv_one_shot_password_key, 6);
        sViewsWithIds.put(R.id.tv_one_shot_password_send, 7);
    }
    /**
     * The flags start with every bit set, so the binding counts as pending before any
     * invalidation.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    // views
    public final android.widget.ImageView ivOneShotPasswordBack;
    public final android.widget.ImageView ivOneShotPasswordKey;
    public final android.widget.LinearLayout llOneShotPasswordHasData;
    private final android.widget.LinearLayout mboundView0;
    public final android.widget.RelativeLayout rlOneShotPasswordNoData;
    public final com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView smrOneShotPasswordList;
    public final android.widget.TextView tvOneShotAdd;
    public final android.widget.TextView tvOneShotPasswordSend;

    public ActivityOneShotPasswordBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 0 declares that no observable fields are tracked, which matches onFieldChange always
        // returning false.
        super(bindingComponent, root, 0);
        // The size 8 is the largest slot, 7, plus one for the root. The casts below index only 0
        // through 7.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.ivOneShotPasswordBack = (android.widget.ImageView) bindings[1];
        this.ivOneShotPasswordKey = (android.widget.ImageView) bindings[6];
        this.llOneShotPasswordHasData = (android.widget.LinearLayout) bindings[2];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Slot 0 is the tagged root that bind checked, and its layout tag is cleared here after
        // the mapping.
        this.mboundView0.setTag(null);
        this.rlOneShotPasswordNoData = (android.widget.RelativeLayout) bindings[5];
        // Slot 4 is cast to SwipeMenuRecyclerView from the swipe recyclerview library, so the
        // smr_one_shot_password_list view must be that class or the cast throws.
        this.smrOneShotPasswordList = (com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView) bindings[4];
        this.tvOneShotAdd = (android.widget.TextView) bindings[3];
        this.tvOneShotPasswordSend = (android.widget.TextView) bindings[7];
        // Tags the root with this binding, then invalidateAll schedules the first pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Locked so this write cannot race the copy-and-clear done in executeBindings.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending holds from construction until executeBindings zeroes the flags, and again
            // after each invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables, so every id is refused with false.
        boolean variableSet = false;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed field is registered, so this never asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copy and reset happen together under the lock. No bound expression uses the copy, so
            // the views stay untouched.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static ActivityOneShotPasswordBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityOneShotPasswordBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ActivityOneShotPasswordBinding>inflate(inflater, R.layout.activity_one_shot_password, root, attachToRoot, bindingComponent);
    }
    public static ActivityOneShotPasswordBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityOneShotPasswordBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with a null parent and no attachment, then hands the view to bind for the tag
        // check.
        return bind(inflater.inflate(R.layout.activity_one_shot_password, null, false), bindingComponent);
    }
    public static ActivityOneShotPasswordBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityOneShotPasswordBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only the exact tag string for this layout is accepted, and anything else, including
        // null, raises a RuntimeException that shows the tag found.
        if (!"layout/activity_one_shot_password_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityOneShotPasswordBinding(bindingComponent, view);
    }
}
