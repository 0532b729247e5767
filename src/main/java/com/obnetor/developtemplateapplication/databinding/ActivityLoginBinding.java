/*
 * Wraps a view tree inflated from activity_login and exposes its back image, the account and
 * password ClearEditText fields, the forgot-password and login text views and a tips
 * RelativeLayout. bind checks the root's tag before constructing, and the inflate overloads that
 * take no parent route through bind. The constructor gets a seven-slot array from mapBindings
 * keyed by sViewsWithIds, casts each slot to its field and calls invalidateAll. mDirtyFlags is the
 * one piece of mutable state, and each method that touches it holds the instance lock.
 */
package com.obnetor.developtemplateapplication.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obnetor.developtemplateapplication.R;

/**
 * Holds the id-bearing views of activity_login. The layout declares no variables or
 * expressions, so binding never changes a view.
 */
public class ActivityLoginBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array from mapBindings. Slot 0 is the root, so the ids
     * start at slot 1.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The six ids take slots 1 to 6 in order; the constructor reads slot 2 as the account
        // field and slot 3 as the password field, so swapping these two numbers would swap the
        // fields.
        sViewsWithIds.put(R.id.iv_login_back, 1);
        sViewsWithIds.put(R.id.cet_main_login_account, 2);
        sViewsWithIds.put(R.id.cet_main_login_password, 3);
        sViewsWithIds.put(R.id.tv_main_login_forget_password, 4);
        sViewsWithIds.put(R.id.tv_main_login_button, 5);
        sViewsWithIds.put(R.id.rl_tips_dialog, 6);
    }
    /**
     * Starts with every bit set, so the binding reads as pending until the first executeBindings
     * clears it.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    // views
    public final com.obnetor.common.widget.ClearEditText cetMainLoginAccount;
    public final com.obnetor.common.widget.ClearEditText cetMainLoginPassword;
    public final android.widget.ImageView ivLoginBack;
    private final android.widget.RelativeLayout mboundView0;
    public final android.widget.RelativeLayout rlTipsDialog;
    public final android.widget.TextView tvMainLoginButton;
    public final android.widget.TextView tvMainLoginForgetPassword;

    public ActivityLoginBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The 7 covers the root in slot 0 plus six id slots; adding an id without raising this
        // count would put its slot outside the array.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.cetMainLoginAccount = (com.obnetor.common.widget.ClearEditText) bindings[2];
        this.cetMainLoginPassword = (com.obnetor.common.widget.ClearEditText) bindings[3];
        this.ivLoginBack = (android.widget.ImageView) bindings[1];
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clearing the root's plain tag makes a second bind on this view throw, since bind then
        // reads null.
        this.mboundView0.setTag(null);
        // The root and rlTipsDialog are both RelativeLayout, but only slot 6 becomes the public
        // field; the root stays private as mboundView0.
        this.rlTipsDialog = (android.widget.RelativeLayout) bindings[6];
        this.tvMainLoginButton = (android.widget.TextView) bindings[5];
        this.tvMainLoginForgetPassword = (android.widget.TextView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // The constructor's call lands here and replaces the all-ones start value with 0x1;
            // both count as pending.
            mDirtyFlags = 0x1L;
        }
        // Called outside the synchronized block, so the lock is not held while the rebind is
        // scheduled.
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
        // Returning false means no observable change ever marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound; only the pending flags are cleared.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    public static ActivityLoginBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityLoginBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // Passes R.layout.activity_login, so the inflated tree is the one this class's slot table
        // describes.
        return android.databinding.DataBindingUtil.<ActivityLoginBinding>inflate(inflater, R.layout.activity_login, root, attachToRoot, bindingComponent);
    }
    public static ActivityLoginBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityLoginBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_login, null, false), bindingComponent);
    }
    public static ActivityLoginBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityLoginBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A mismatched or null tag throws a RuntimeException that shows the tag it found, rather
        // than casting views from the wrong layout.
        if (!"layout/activity_login_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityLoginBinding(bindingComponent, view);
    }
}
