/*
 * Exposes the nine id-bearing views of the add-member screen, among them two ClearEditText inputs
 * and an AVLoadingIndicatorView, as final fields filled once at construction. bind checks the
 * root's layout tag and hands the view to the constructor, which maps every view in a single tree
 * walk and schedules a first rebind. Since the layout has no variables, the data-binding hooks
 * have nothing to evaluate and only the dirty flag word changes, guarded by this object's lock.
 */
package com.obnetor.developtemplateapplication.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.obnetor.developtemplateapplication.R;

public class ActivityAddMemberBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 0 belongs to the root, so ids start at 1; the highest index, 9, is why the
        // constructor asks mapBindings for 10 slots.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_add_member_back, 1);
        sViewsWithIds.put(R.id.rl_member_detail_phone, 2);
        sViewsWithIds.put(R.id.cet_add_member_phone, 3);
        sViewsWithIds.put(R.id.tv_add_member_mail_list, 4);
        sViewsWithIds.put(R.id.tv_add_member_vertical_line, 5);
        sViewsWithIds.put(R.id.rl_member_detail_name, 6);
        sViewsWithIds.put(R.id.cet_add_member_name, 7);
        sViewsWithIds.put(R.id.tv_member_detail_add_finger_confirm, 8);
        sViewsWithIds.put(R.id.aliv_add_member_loading, 9);
    }
    // views
    public final com.wang.avi.AVLoadingIndicatorView alivAddMemberLoading;
    public final com.obnetor.common.widget.ClearEditText cetAddMemberName;
    public final com.obnetor.common.widget.ClearEditText cetAddMemberPhone;
    public final android.widget.ImageView ivAddMemberBack;
    private final android.widget.LinearLayout mboundView0;
    public final android.widget.RelativeLayout rlMemberDetailName;
    public final android.widget.RelativeLayout rlMemberDetailPhone;
    public final android.widget.TextView tvAddMemberMailList;
    public final android.widget.TextView tvAddMemberVerticalLine;
    public final android.widget.TextView tvMemberDetailAddFingerConfirm;
    /**
     * -1 marks every bit dirty before the constructor runs invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public ActivityAddMemberBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Fills the slot array by walking the view tree once; each slot below is cast to its
        // declared type, so a layout change that alters a view's class shows up as
        // ClassCastException here.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.alivAddMemberLoading = (com.wang.avi.AVLoadingIndicatorView) bindings[9];
        this.cetAddMemberName = (com.obnetor.common.widget.ClearEditText) bindings[7];
        this.cetAddMemberPhone = (com.obnetor.common.widget.ClearEditText) bindings[3];
        this.ivAddMemberBack = (android.widget.ImageView) bindings[1];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Dropping the root's layout marker string leaves bind() unable to accept this view again.
        this.mboundView0.setTag(null);
        this.rlMemberDetailName = (android.widget.RelativeLayout) bindings[6];
        this.rlMemberDetailPhone = (android.widget.RelativeLayout) bindings[2];
        this.tvAddMemberMailList = (android.widget.TextView) bindings[4];
        this.tvAddMemberVerticalLine = (android.widget.TextView) bindings[5];
        this.tvMemberDetailAddFingerConfirm = (android.widget.TextView) bindings[8];
        // Ties this binding to the root view so the data-binding library can find it from the
        // view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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

    /**
     * No variable ids exist for this layout, so every call reports false and stores nothing.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = false;
        return variableSet;
    }

    /**
     * Nothing observable is registered, so no field change can mark this binding dirty.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Swapping the flags for 0 under the lock is the whole of a rebind here, which makes
     * hasPendingBindings false until the next invalidateAll.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static ActivityAddMemberBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityAddMemberBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ActivityAddMemberBinding>inflate(inflater, R.layout.activity_add_member, root, attachToRoot, bindingComponent);
    }
    public static ActivityAddMemberBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates detached from any parent and passes the result through bind(), so it gets the same
     * tag check.
     */
    public static ActivityAddMemberBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_add_member, null, false), bindingComponent);
    }
    public static ActivityAddMemberBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityAddMemberBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Throws RuntimeException, quoting the tag found, for any view not marked as this layout's
        // root; a null view fails first with NullPointerException.
        if (!"layout/activity_add_member_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityAddMemberBinding(bindingComponent, view);
    }
   }
