/*
 * Gives the login-or-register layout typed fields for its views, so callers avoid repeated view
 * lookups. The static inflate and bind methods either inflate the layout or take an existing view,
 * and bind checks the root's layout tag before calling the constructor. The constructor has
 * mapBindings fill an eight-slot array and casts each slot into a field. The layout declares no
 * variables and no observed fields, so setVariable and onFieldChange reject everything and
 * executeBindings only clears the dirty flags. The one piece of mutable state is mDirtyFlags, and
 * every read or write of it happens under the instance lock.
 */
package com.obnetor.developtemplateapplication.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obnetor.developtemplateapplication.R;

public class ActivityLoginOrRegisterBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view resource id to its slot in the array that mapBindings returns. Slot 0 is kept
     * for the root, so the numbers here run from 1 to 7.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.iv_login_or_register_bg, 1);
        sViewsWithIds.put(R.id.iv_login_or_register_close, 2);
        sViewsWithIds.put(R.id.tv_context_select, 3);
        sViewsWithIds.put(R.id.iv_login_or_register_company, 4);
        sViewsWithIds.put(R.id.bt_login_or_register_login, 5);
        sViewsWithIds.put(R.id.tv_login_or_register_or, 6);
        sViewsWithIds.put(R.id.bt_login_or_register_register, 7);
    }
    /**
     * Every bit starts set, so the binding counts as pending even before the constructor's
     * invalidateAll narrows the flags to the single bit 0x1.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    // views
    public final android.widget.Button btLoginOrRegisterLogin;
    public final android.widget.TextView btLoginOrRegisterRegister;
    public final android.widget.ImageView ivLoginOrRegisterBg;
    public final android.widget.ImageView ivLoginOrRegisterClose;
    public final android.widget.ImageView ivLoginOrRegisterCompany;
    private final android.widget.RelativeLayout mboundView0;
    public final android.widget.TextView tvContextSelect;
    public final android.widget.TextView tvLoginOrRegisterOr;

    public ActivityLoginOrRegisterBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 0 tells the base class that this binding tracks no observable fields, which is why
        // onFieldChange never has work to do.
        super(bindingComponent, root, 0);
        // The size 8 is one more than the largest slot above (7), so it covers the root at index 0
        // plus the seven id'd views.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.btLoginOrRegisterLogin = (android.widget.Button) bindings[5];
        this.btLoginOrRegisterRegister = (android.widget.TextView) bindings[7];
        this.ivLoginOrRegisterBg = (android.widget.ImageView) bindings[1];
        this.ivLoginOrRegisterClose = (android.widget.ImageView) bindings[2];
        this.ivLoginOrRegisterCompany = (android.widget.ImageView) bindings[4];
        // Slot 0 is the view that carries the layout tag checked in bind. Clearing its tag here
        // removes that layout marker from it.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvContextSelect = (android.widget.TextView) bindings[3];
        this.tvLoginOrRegisterOr = (android.widget.TextView) bindings[6];
        // Records this binding on the root view, then invalidateAll queues the first rebind pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock stops this write from racing the read-and-clear in executeBindings.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This returns true from construction until executeBindings runs. After that, only
            // invalidateAll sets the flags again.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout has no variables, so every variableId is refused and false is returned.
        boolean variableSet = false;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and zeroed in one locked step. No expression reads them, so no
            // view changes afterwards.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static ActivityLoginOrRegisterBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityLoginOrRegisterBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ActivityLoginOrRegisterBinding>inflate(inflater, R.layout.activity_login_or_register, root, attachToRoot, bindingComponent);
    }
    public static ActivityLoginOrRegisterBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityLoginOrRegisterBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then sends the new view through the tag
        // check in bind.
        return bind(inflater.inflate(R.layout.activity_login_or_register, null, false), bindingComponent);
    }
    public static ActivityLoginOrRegisterBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityLoginOrRegisterBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Accepts only a root whose tag is exactly this layout string. Any other view, including
        // one with no tag, gets a RuntimeException that shows the tag found, or null.
        if (!"layout/activity_login_or_register_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityLoginOrRegisterBinding(bindingComponent, view);
    }
}
