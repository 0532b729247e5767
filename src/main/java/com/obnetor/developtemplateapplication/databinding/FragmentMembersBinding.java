/*
 * Gives typed access to the admin row, its two admin text views and the member ListView of
 * fragment_members. A root reaches the constructor through the inflate overloads or directly
 * through bind, which rejects any root without this layout's tag. The constructor then maps the
 * tree into five slots, assigns the fields, clears the tag, stores itself on the root and requests
 * a first pass. That pass binds nothing and only zeroes mDirtyFlags.
 */
package com.obnetor.developtemplateapplication.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obnetor.developtemplateapplication.R;

/**
 * Holds the id-bearing views of fragment_members. The layout declares no variables or
 * expressions, so binding never changes a view.
 */
public class FragmentMembersBinding extends ViewDataBinding {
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
        sViewsWithIds.put(R.id.rl_members_administer, 1);
        sViewsWithIds.put(R.id.tv_members_fragment_admin, 2);
        sViewsWithIds.put(R.id.tv_members_fragment_admin_phone, 3);
        // The root at slot 0 plus slots 1 to 4 gives the array of 5.
        sViewsWithIds.put(R.id.lv_manager_members_list, 4);
    }
    /**
     * Starts with every bit set, so the binding reads as pending until the first executeBindings
     * clears it.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    // views
    public final android.widget.ListView lvManagerMembersList;
    private final android.widget.LinearLayout mboundView0;
    public final android.widget.RelativeLayout rlMembersAdminister;
    public final android.widget.TextView tvMembersFragmentAdmin;
    public final android.widget.TextView tvMembersFragmentAdminPhone;

    public FragmentMembersBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 5 is one past the highest slot, 4.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        // lv_manager_members_list was put at slot 4, so the ListView is read from index 4; a slot
        // change must be made in both places.
        this.lvManagerMembersList = (android.widget.ListView) bindings[4];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // After this the root's tag is null, so a bind on this view throws.
        this.mboundView0.setTag(null);
        this.rlMembersAdminister = (android.widget.RelativeLayout) bindings[1];
        this.tvMembersFragmentAdmin = (android.widget.TextView) bindings[2];
        this.tvMembersFragmentAdminPhone = (android.widget.TextView) bindings[3];
        setRootTag(root);
        // Comes last, so every field is set before a rebind is requested.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // One bit stands for pending; its exact value is never read.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction or invalidateAll until executeBindings clears the flags.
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
        // No fields are observed, so this always returns false.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound; only the pending flags are cleared.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    public static FragmentMembersBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentMembersBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil maps the inflated root's tag to the binding class.
        return android.databinding.DataBindingUtil.<FragmentMembersBinding>inflate(inflater, R.layout.fragment_members, root, attachToRoot, bindingComponent);
    }
    public static FragmentMembersBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentMembersBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // The root is detached: no parent is given and nothing is attached.
        return bind(inflater.inflate(R.layout.fragment_members, null, false), bindingComponent);
    }
    public static FragmentMembersBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentMembersBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Rejects a view from another layout, or one already bound, whose tag is now null.
        if (!"layout/fragment_members_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentMembersBinding(bindingComponent, view);
    }
}
