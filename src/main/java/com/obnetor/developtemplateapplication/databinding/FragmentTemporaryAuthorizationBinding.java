/*
 * Gives code typed access to the views of the fragment_temporary_authorization layout. The
 * constructor walks the inflated tree once through mapBindings and keeps the root and four
 * id-bearing views in final fields; bind and the parentless inflate call that constructor
 * directly. The pending state set during construction only matters to hasPendingBindings, and
 * executeBindings clears it without touching a view.
 */
package com.obnetor.developtemplateapplication.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obnetor.developtemplateapplication.R;

/**
 * Holds the id-bearing views of fragment_temporary_authorization. The layout declares no variables or
 * expressions, so binding never changes a view.
 */
public class FragmentTemporaryAuthorizationBinding extends ViewDataBinding {
    /**
     * Null because the layout includes no other layouts, so mapBindings builds no nested bindings.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array from mapBindings. Slot 0 is the root, so the ids
     * start at slot 1.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.ll_one_shot_password_has_data, 1);
        sViewsWithIds.put(R.id.mrl_tempory_password_refresh, 2);
        sViewsWithIds.put(R.id.smr_one_shot_password_list, 3);
        sViewsWithIds.put(R.id.tv_tempo_password_reset, 4);
    }
    /**
     * Starts with every bit set, so the binding reads as pending until the first executeBindings
     * clears it.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    // views
    public final android.widget.LinearLayout llOneShotPasswordHasData;
    private final android.widget.FrameLayout mboundView0;
    public final com.cjj.MaterialRefreshLayout mrlTemporyPasswordRefresh;
    public final com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView smrOneShotPasswordList;
    public final android.widget.TextView tvTempoPasswordReset;

    public FragmentTemporaryAuthorizationBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 0 tells the base class this binding observes no fields, which is why onFieldChange
        // always answers false.
        super(bindingComponent, root, 0);
        // Size 5 is the root plus the four mapped ids; for example the view with id
        // tv_tempo_password_reset lands in slot 4 and is cast to TextView below, so a view of
        // another type at that id throws ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.llOneShotPasswordHasData = (android.widget.LinearLayout) bindings[1];
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the layout tag after mapping, so bind rejects this root if it is passed in again.
        this.mboundView0.setTag(null);
        this.mrlTemporyPasswordRefresh = (com.cjj.MaterialRefreshLayout) bindings[2];
        this.smrOneShotPasswordList = (com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView) bindings[3];
        this.tvTempoPasswordReset = (android.widget.TextView) bindings[4];
        setRootTag(root);
        // Marks the binding pending and asks for a rebind, whose only effect is clearing the
        // flags.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Any nonzero value reads as pending; one bit is enough with no variables to track.
            mDirtyFlags = 0x1L;
        }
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

    public static FragmentTemporaryAuthorizationBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentTemporaryAuthorizationBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // Passing the parent lets the inflater resolve the root's layout parameters, and
        // attachToRoot decides whether the root is added to it.
        return android.databinding.DataBindingUtil.<FragmentTemporaryAuthorizationBinding>inflate(inflater, R.layout.fragment_temporary_authorization, root, attachToRoot, bindingComponent);
    }
    public static FragmentTemporaryAuthorizationBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentTemporaryAuthorizationBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // With a null parent the root's layout parameters are not resolved against any container;
        // the result then goes through bind's tag check.
        return bind(inflater.inflate(R.layout.fragment_temporary_authorization, null, false), bindingComponent);
    }
    public static FragmentTemporaryAuthorizationBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentTemporaryAuthorizationBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A view inflated from any other layout carries a different tag, so it is rejected with a
        // RuntimeException that names that tag.
        if (!"layout/fragment_temporary_authorization_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentTemporaryAuthorizationBinding(bindingComponent, view);
    }
}
