/*
 * Gives typed access to the eight id-bearing views of activity_register under a RelativeLayout
 * root: the back image, two ClearEditText fields, an EditText, three text views and a
 * RelativeLayout. Inflating or binding leads to one constructor that fills nine slots through
 * mapBindings and casts each into its final field, so field types must match the layout's view
 * classes. After that the binding only tracks whether a rebind is pending, through the dirty flags
 * set by invalidateAll and cleared by executeBindings under the instance lock.
 */
package com.obnetor.developtemplateapplication.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obnetor.developtemplateapplication.R;

/**
 * Holds the id-bearing views of activity_register. The layout declares no variables or
 * expressions, so binding never changes a view.
 */
public class ActivityRegisterBinding extends ViewDataBinding {
    /**
     * Null: the layout has no included layouts to bind.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array from mapBindings. Slot 0 is the root, so the ids
     * start at slot 1.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slot order here is what the constructor's casts follow, not the order of the fields
        // below; for example slot 5 holds the EditText stored in tvMainRegisterSetPassword.
        sViewsWithIds.put(R.id.iv_register_back, 1);
        sViewsWithIds.put(R.id.cet_main_register_phone, 2);
        sViewsWithIds.put(R.id.cet_main_register_input_verify_code, 3);
        sViewsWithIds.put(R.id.tv_main_register_input_verify_code, 4);
        sViewsWithIds.put(R.id.tv_main_register_set_password, 5);
        sViewsWithIds.put(R.id.tv_main_register_go_to, 6);
        sViewsWithIds.put(R.id.tv_register_rules, 7);
        // Slot 8 is the highest, which fixes the array size of 9 in the constructor.
        sViewsWithIds.put(R.id.rl_tips_dialog, 8);
    }
    /**
     * Starts with every bit set, so the binding reads as pending until the first executeBindings
     * clears it.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    // views
    public final com.obnetor.common.widget.ClearEditText cetMainRegisterInputVerifyCode;
    public final com.obnetor.common.widget.ClearEditText cetMainRegisterPhone;
    public final android.widget.ImageView ivRegisterBack;
    private final android.widget.RelativeLayout mboundView0;
    public final android.widget.RelativeLayout rlTipsDialog;
    public final android.widget.TextView tvMainRegisterGoTo;
    public final android.widget.TextView tvMainRegisterInputVerifyCode;
    /**
     * Declared as EditText, so the layout view behind slot 5 must be an EditText or a subclass of
     * it.
     */
    public final android.widget.EditText tvMainRegisterSetPassword;
    public final android.widget.TextView tvRegisterRules;

    public ActivityRegisterBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Zero observed fields are passed to the base class, matching onFieldChange, which reports
        // no change.
        super(bindingComponent, root, 0);
        // Nine slots cover the root at 0 and the eight ids at 1 to 8.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.cetMainRegisterInputVerifyCode = (com.obnetor.common.widget.ClearEditText) bindings[3];
        this.cetMainRegisterPhone = (com.obnetor.common.widget.ClearEditText) bindings[2];
        this.ivRegisterBack = (android.widget.ImageView) bindings[1];
        // The root here is a RelativeLayout; a different root class in the layout fails this cast.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Drops the root's layout tag after it has been read, so the tag check in bind no longer
        // passes for this root.
        this.mboundView0.setTag(null);
        this.rlTipsDialog = (android.widget.RelativeLayout) bindings[8];
        this.tvMainRegisterGoTo = (android.widget.TextView) bindings[6];
        this.tvMainRegisterInputVerifyCode = (android.widget.TextView) bindings[4];
        this.tvMainRegisterSetPassword = (android.widget.EditText) bindings[5];
        this.tvRegisterRules = (android.widget.TextView) bindings[7];
        setRootTag(root);
        // Leaves only bit 0 set and queues a rebind, so the first executeBindings finds work
        // pending.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Guarding the 64-bit write keeps hasPendingBindings and executeBindings from seeing half
        // an update.
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit remains, from construction or invalidateAll until executeBindings
            // zeroes the word.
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

    public static ActivityRegisterBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityRegisterBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout under root and returns the binding for it; root may
        // be null when attachToRoot is false.
        return android.databinding.DataBindingUtil.<ActivityRegisterBinding>inflate(inflater, R.layout.activity_register, root, attachToRoot, bindingComponent);
    }
    public static ActivityRegisterBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityRegisterBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // With no parent, the root's layout params are not taken from any container; the result
        // still passes through bind.
        return bind(inflater.inflate(R.layout.activity_register, null, false), bindingComponent);
    }
    public static ActivityRegisterBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityRegisterBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Tag equality is the only check; a view from another layout or with a null tag throws a
        // RuntimeException naming the tag found.
        if (!"layout/activity_register_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityRegisterBinding(bindingComponent, view);
    }
}
