/*
 * Binds the back image, current-name text and list of activity_room_source to typed fields, with
 * no data flowing into them. Every factory method goes through either the tag check in bind or
 * DataBindingUtil to reach the constructor, which maps four slots and casts them. The dirty flag
 * word tracks whether a rebind is pending: invalidateAll sets bit 0 and requests a rebind,
 * hasPendingBindings tests for nonzero and executeBindings resets it, all under the instance lock.
 */
package com.obnetor.developtemplateapplication.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obnetor.developtemplateapplication.R;

/**
 * Holds the id-bearing views of activity_room_source. The layout declares no variables or
 * expressions, so binding never changes a view.
 */
public class ActivityRoomSourceBinding extends ViewDataBinding {
    /**
     * No included layouts, so none are bound as children.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array from mapBindings. Slot 0 is the root, so the ids
     * start at slot 1.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.iv_room_source_back, 1);
        sViewsWithIds.put(R.id.tv_room_source_current_name, 2);
        // The list sits in slot 3 and the text in slot 2; the constructor reads them back by slot
        // number, not in the order the fields are declared.
        sViewsWithIds.put(R.id.lv_main_room_source, 3);
    }
    /**
     * Starts with every bit set, so the binding reads as pending until the first executeBindings
     * clears it.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    // views
    public final android.widget.ImageView ivRoomSourceBack;
    public final android.widget.ListView lvMainRoomSource;
    private final android.widget.LinearLayout mboundView0;
    public final android.widget.TextView tvRoomSourceCurrentName;

    public ActivityRoomSourceBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The trailing 0 is the count of observed fields, which leaves onFieldChange nothing to
        // handle.
        super(bindingComponent, root, 0);
        // 4 equals the highest slot, 3, plus one for the root at 0.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.ivRoomSourceBack = (android.widget.ImageView) bindings[1];
        this.lvMainRoomSource = (android.widget.ListView) bindings[3];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The tag is cleared on the root after mapping, so bind rejects this root if it is called
        // again.
        this.mboundView0.setTag(null);
        this.tvRoomSourceCurrentName = (android.widget.TextView) bindings[2];
        setRootTag(root);
        // Overwrites the initial all-ones flags with 1 and asks for executeBindings to run.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Locking the long write stops a concurrent reader from seeing a torn value.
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

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout has no variables, so no id is accepted.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is observed, so every change notification is ignored.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound; only the pending flags are cleared.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    public static ActivityRoomSourceBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityRoomSourceBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // The layout resource id picks the layout, and attachToRoot decides whether the new tree
        // joins root.
        return android.databinding.DataBindingUtil.<ActivityRoomSourceBinding>inflate(inflater, R.layout.activity_room_source, root, attachToRoot, bindingComponent);
    }
    public static ActivityRoomSourceBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityRoomSourceBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflated detached with no parent, then checked by bind before construction.
        return bind(inflater.inflate(R.layout.activity_room_source, null, false), bindingComponent);
    }
    public static ActivityRoomSourceBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityRoomSourceBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // For example, a view inflated from activity_room_source_detail carries
        // layout/activity_room_source_detail_0, which differs from this string, so this throws.
        if (!"layout/activity_room_source_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityRoomSourceBinding(bindingComponent, view);
    }
}
