/*
 * Wraps the view tree of activity_scan_code_open_lock so callers get typed fields for its five
 * id-bearing views instead of searching the tree. A view reaches the constructor through the
 * inflate overloads or through bind, which first checks the root's layout tag. The constructor
 * maps the tree once, casts each slot to its field, clears the root's tag, stores itself on the
 * root and requests a first binding pass. After that only invalidateAll and executeBindings change
 * state, by setting and clearing mDirtyFlags under the object's lock.
 */
package com.obnetor.developtemplateapplication.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obnetor.developtemplateapplication.R;

/**
 * Holds the id-bearing views of activity_scan_code_open_lock. The layout declares no variables or
 * expressions, so binding never changes a view.
 */
public class ActivityScanCodeOpenLockBinding extends ViewDataBinding {
    /**
     * The layout pulls in no bound layouts, so mapBindings gets null and builds no include slots.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array from mapBindings. Slot 0 is the root, so the ids
     * start at slot 1.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tv_scan_code_open_lock_administer_account, 1);
        sViewsWithIds.put(R.id.iv_scan_code_open_lock, 2);
        sViewsWithIds.put(R.id.tv_scan_code_open_lock_input, 3);
        sViewsWithIds.put(R.id.rl_scan_code_open_lock_add_grant, 4);
        // The highest slot is 5, so the constructor asks mapBindings for an array of 6: one slot
        // for each id plus slot 0 for the root.
        sViewsWithIds.put(R.id.smr_grant_user_list, 5);
    }
    /**
     * Starts with every bit set, so the binding reads as pending until the first executeBindings
     * clears it.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    // views
    public final android.widget.ImageView ivScanCodeOpenLock;
    private final android.widget.LinearLayout mboundView0;
    public final android.widget.RelativeLayout rlScanCodeOpenLockAddGrant;
    public final com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView smrGrantUserList;
    public final android.widget.TextView tvScanCodeOpenLockAdministerAccount;
    public final android.widget.TextView tvScanCodeOpenLockInput;

    public ActivityScanCodeOpenLockBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The last argument, 0, registers no observable fields, which is why onFieldChange never
        // has a change to report.
        super(bindingComponent, root, 0);
        // mapBindings walks root once and fills the array using the slots in sViewsWithIds; the
        // casts below read those same indexes.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.ivScanCodeOpenLock = (android.widget.ImageView) bindings[2];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the "layout/activity_scan_code_open_lock_0" tag that bind checks, so a second
        // bind on the same root sees null and throws instead of building a second binding.
        this.mboundView0.setTag(null);
        this.rlScanCodeOpenLockAddGrant = (android.widget.RelativeLayout) bindings[4];
        this.smrGrantUserList = (com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView) bindings[5];
        this.tvScanCodeOpenLockAdministerAccount = (android.widget.TextView) bindings[1];
        this.tvScanCodeOpenLockInput = (android.widget.TextView) bindings[3];
        // Stores this binding on the root so it can later be looked up from the view.
        setRootTag(root);
        // Runs last, so every field is set before the first rebind is requested.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Narrows the all-ones start value to a single bit; any nonzero value means pending,
            // so one bit is enough for a layout with nothing to bind.
            mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings rather than running it, so hasPendingBindings stays true until
        // that pass runs.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // There are no child bindings to ask, so the flags alone decide: true from
            // construction or invalidateAll until executeBindings sets them to 0.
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
        // No fields are observed, so no change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound; only the pending flags are cleared.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    public static ActivityScanCodeOpenLockBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityScanCodeOpenLockBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // Goes through DataBindingUtil, which picks the binding class from the inflated root's
        // tag; the overloads without a parent instead inflate directly and call bind.
        return android.databinding.DataBindingUtil.<ActivityScanCodeOpenLockBinding>inflate(inflater, R.layout.activity_scan_code_open_lock, root, attachToRoot, bindingComponent);
    }
    public static ActivityScanCodeOpenLockBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityScanCodeOpenLockBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and attachToRoot false, so the returned binding's root is
        // detached and the caller must add it to a parent.
        return bind(inflater.inflate(R.layout.activity_scan_code_open_lock, null, false), bindingComponent);
    }
    public static ActivityScanCodeOpenLockBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityScanCodeOpenLockBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A view from another layout, or one whose tag the constructor already cleared, fails
        // here; for example, a second bind on the same view throws "view tag isn't correct on
        // view:null".
        if (!"layout/activity_scan_code_open_lock_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityScanCodeOpenLockBinding(bindingComponent, view);
    }
}
