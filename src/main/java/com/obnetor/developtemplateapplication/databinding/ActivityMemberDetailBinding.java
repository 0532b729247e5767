/*
 * Exposes the member detail layout through typed view fields: back arrow, title, reserve text, the
 * phone, name, password and fingerprint rows, the fingerprint list and the delete text. Callers
 * get an instance from inflate or bind, and bind rejects a view unless its tag names this layout.
 * The constructor then has mapBindings place the root and eleven id'd views into a twelve-slot
 * array and casts each slot once into a final field. There are no variables or observable fields,
 * so the rebind cycle does nothing except reset mDirtyFlags, which is guarded by the instance
 * lock.
 */
package com.obnetor.developtemplateapplication.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obnetor.developtemplateapplication.R;

public class ActivityMemberDetailBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Resource id to array slot, numbered 1 through 11. Index 0 is not listed because it always
     * holds the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.iv_member_detail_back, 1);
        sViewsWithIds.put(R.id.tv_member_detail_tittle, 2);
        sViewsWithIds.put(R.id.tv_member_detail_reserve, 3);
        sViewsWithIds.put(R.id.rl_member_detail_phone, 4);
        sViewsWithIds.put(R.id.tv_member_detail_phone, 5);
        sViewsWithIds.put(R.id.rl_member_detail_name, 6);
        sViewsWithIds.put(R.id.tv_member_detail_name, 7);
        sViewsWithIds.put(R.id.rl_member_detail_set_password, 8);
        sViewsWithIds.put(R.id.rl_member_detail_add_finger, 9);
        sViewsWithIds.put(R.id.lfs_finger_print, 10);
        sViewsWithIds.put(R.id.tv_main_member_detail_delete_member, 11);
    }
    /**
     * The all-ones start value makes hasPendingBindings true from the moment the object exists.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    // views
    public final android.widget.ImageView ivMemberDetailBack;
    public final com.obnetor.common.widget.ListViewForScrollView lfsFingerPrint;
    private final android.widget.LinearLayout mboundView0;
    public final android.widget.RelativeLayout rlMemberDetailAddFinger;
    public final android.widget.RelativeLayout rlMemberDetailName;
    public final android.widget.RelativeLayout rlMemberDetailPhone;
    public final android.widget.RelativeLayout rlMemberDetailSetPassword;
    public final android.widget.TextView tvMainMemberDetailDeleteMember;
    public final android.widget.TextView tvMemberDetailName;
    public final android.widget.TextView tvMemberDetailPhone;
    public final android.widget.TextView tvMemberDetailReserve;
    public final android.widget.TextView tvMemberDetailTittle;

    public ActivityMemberDetailBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The third argument says no observable fields are tracked, so onFieldChange below always
        // returns false.
        super(bindingComponent, root, 0);
        // Twelve slots equal the largest slot number, 11, plus one for the root. Every index cast
        // below falls inside 0..11.
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.ivMemberDetailBack = (android.widget.ImageView) bindings[1];
        // Slot 10 is cast to the ListViewForScrollView widget class, so the view with id
        // lfs_finger_print must be of that type or this cast throws ClassCastException.
        this.lfsFingerPrint = (com.obnetor.common.widget.ListViewForScrollView) bindings[10];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Slot 0 is the root checked in bind, and its layout tag is cleared now that the mapping
        // has been done.
        this.mboundView0.setTag(null);
        this.rlMemberDetailAddFinger = (android.widget.RelativeLayout) bindings[9];
        this.rlMemberDetailName = (android.widget.RelativeLayout) bindings[6];
        this.rlMemberDetailPhone = (android.widget.RelativeLayout) bindings[4];
        this.rlMemberDetailSetPassword = (android.widget.RelativeLayout) bindings[8];
        this.tvMainMemberDetailDeleteMember = (android.widget.TextView) bindings[11];
        this.tvMemberDetailName = (android.widget.TextView) bindings[7];
        this.tvMemberDetailPhone = (android.widget.TextView) bindings[5];
        this.tvMemberDetailReserve = (android.widget.TextView) bindings[3];
        this.tvMemberDetailTittle = (android.widget.TextView) bindings[2];
        // Attaches this binding to the root view. invalidateAll must come after the fields are set
        // because it schedules the rebind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Locked so the flag write cannot interleave with the copy-and-clear in executeBindings.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True until the first executeBindings pass clears the flags, and true again after
            // each invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables belong to this layout, so any variableId is reported as not set.
        boolean variableSet = false;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change ever requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and zeroing happen in the same synchronized block, so an invalidateAll call
            // lands either before or after them, never between.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static ActivityMemberDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityMemberDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // Whether the view is added to root follows attachToRoot, and DataBindingUtil builds the
        // binding with the given component.
        return android.databinding.DataBindingUtil.<ActivityMemberDetailBinding>inflate(inflater, R.layout.activity_member_detail, root, attachToRoot, bindingComponent);
    }
    public static ActivityMemberDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityMemberDetailBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // The layout is inflated with a null parent and attachToRoot false, and the resulting view
        // goes through the same tag check as bind.
        return bind(inflater.inflate(R.layout.activity_member_detail, null, false), bindingComponent);
    }
    public static ActivityMemberDetailBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityMemberDetailBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // If the tag does not match this exact layout string, including when it is null, a
        // RuntimeException reports the tag that was found.
        if (!"layout/activity_member_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityMemberDetailBinding(bindingComponent, view);
    }
}
