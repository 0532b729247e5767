/*
 * Binds the modify-account-and-password layout to typed fields for its back icon, four
 * ClearEditText inputs, the verify-code, tips and submit texts, and the tips dialog container. The
 * factories inflate the layout or accept a view, and bind only passes on a root whose tag names
 * this layout. The constructor then lets mapBindings fill a ten-slot array and casts each slot
 * once into the final fields. Because the layout has no variables or observed fields, setVariable
 * and onFieldChange refuse everything, and executeBindings just copies and clears mDirtyFlags
 * under the instance lock.
 */
package com.obnetor.developtemplateapplication.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obnetor.developtemplateapplication.R;

public class ActivityModifyAccountAndPasswordBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Each entry links a view id to a slot in the bindings array. Slots run 1 to 9, and slot 0 is
     * kept for the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.iv_main_modify_account_password_back, 1);
        sViewsWithIds.put(R.id.cet_modify_password_phone, 2);
        sViewsWithIds.put(R.id.cet_modify_password_verify_code, 3);
        sViewsWithIds.put(R.id.tv_modify_password_get_verify_code, 4);
        sViewsWithIds.put(R.id.cet_modify_password_set_new, 5);
        sViewsWithIds.put(R.id.cet_modify_password_confirm_new, 6);
        sViewsWithIds.put(R.id.tv_modify_password_tips, 7);
        sViewsWithIds.put(R.id.tv_modify_password_submit, 8);
        sViewsWithIds.put(R.id.rl_tips_dialog, 9);
    }
    /**
     * All bits are set at first, so the binding reports pending work until executeBindings has
     * run.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    // views
    public final com.obnetor.common.widget.ClearEditText cetModifyPasswordConfirmNew;
    public final com.obnetor.common.widget.ClearEditText cetModifyPasswordPhone;
    public final com.obnetor.common.widget.ClearEditText cetModifyPasswordSetNew;
    public final com.obnetor.common.widget.ClearEditText cetModifyPasswordVerifyCode;
    public final android.widget.ImageView ivMainModifyAccountPasswordBack;
    private final android.widget.RelativeLayout mboundView0;
    public final android.widget.RelativeLayout rlTipsDialog;
    public final android.widget.TextView tvModifyPasswordGetVerifyCode;
    public final android.widget.TextView tvModifyPasswordSubmit;
    public final android.widget.TextView tvModifyPasswordTips;

    public ActivityModifyAccountAndPasswordBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Zero local fields are tracked, so no observable object can trigger a rebind of this
        // layout.
        super(bindingComponent, root, 0);
        // Ten slots hold the root at index 0 and the nine id'd views at 1 to 9. For example, slot
        // 9 is the tips dialog container read below.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        // The four inputs are cast to ClearEditText from the common widget package, so those views
        // in the layout must be of that class or the cast fails.
        this.cetModifyPasswordConfirmNew = (com.obnetor.common.widget.ClearEditText) bindings[6];
        this.cetModifyPasswordPhone = (com.obnetor.common.widget.ClearEditText) bindings[2];
        this.cetModifyPasswordSetNew = (com.obnetor.common.widget.ClearEditText) bindings[5];
        this.cetModifyPasswordVerifyCode = (com.obnetor.common.widget.ClearEditText) bindings[3];
        this.ivMainModifyAccountPasswordBack = (android.widget.ImageView) bindings[1];
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // The root in slot 0 had the layout tag that bind verified, and that tag is cleared once
        // the views are mapped.
        this.mboundView0.setTag(null);
        this.rlTipsDialog = (android.widget.RelativeLayout) bindings[9];
        this.tvModifyPasswordGetVerifyCode = (android.widget.TextView) bindings[4];
        this.tvModifyPasswordSubmit = (android.widget.TextView) bindings[8];
        this.tvModifyPasswordTips = (android.widget.TextView) bindings[7];
        // Links this binding to the root view, then requests the first rebind through
        // invalidateAll.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Guarded by the instance lock so that this write and the copy-and-clear in
        // executeBindings cannot overlap.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero flag counts as pending. The flags start all-ones and become 0x1 after
            // the constructor.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable ids exist for this layout, so the result is always false.
        boolean variableSet = false;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, so a change notification never marks the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and reset in one locked step. No view depends on them, so nothing
            // is written to the views.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static ActivityModifyAccountAndPasswordBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityModifyAccountAndPasswordBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // Uses DataBindingUtil with the given component, and whether the view is attached to root
        // follows attachToRoot.
        return android.databinding.DataBindingUtil.<ActivityModifyAccountAndPasswordBinding>inflate(inflater, R.layout.activity_modify_account_and_password, root, attachToRoot, bindingComponent);
    }
    public static ActivityModifyAccountAndPasswordBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityModifyAccountAndPasswordBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates detached from any parent and then validates the tag through bind.
        return bind(inflater.inflate(R.layout.activity_modify_account_and_password, null, false), bindingComponent);
    }
    public static ActivityModifyAccountAndPasswordBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityModifyAccountAndPasswordBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A root with any other tag, or none, makes this throw a RuntimeException naming the tag
        // it saw.
        if (!"layout/activity_modify_account_and_password_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityModifyAccountAndPasswordBinding(bindingComponent, view);
    }
}
