/*
 * Gives the temporary-permission check screen's seventeen id-bearing views, sixteen TextViews and
 * one ImageView, as public final fields. Both bind methods verify the root's layout tag before the
 * constructor runs. The constructor collects all views in one tree walk, moves the root's tag to
 * this binding and requests a first rebind. The layout holds no variables or expressions, so the
 * rebind cycle only clears the dirty flag word, and each method that touches it does so inside
 * synchronized(this).
 */
package com.obnetor.developtemplateapplication.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.obnetor.developtemplateapplication.R;

public class ActivityCheckTemporaryPermissionBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Seventeen ids sit at slots 1 to 17 with slot 0 kept for the root, so mapBindings needs
        // 18 slots; fields are matched to slots by index in the constructor, not by their order of
        // declaration.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_check_temporary_permission_back, 1);
        sViewsWithIds.put(R.id.tv_check_temporary_permission_refuse_grant, 2);
        sViewsWithIds.put(R.id.tv_check_temporary_permission_room_source, 3);
        sViewsWithIds.put(R.id.tv_check_temporary_permission_room_source_value, 4);
        sViewsWithIds.put(R.id.tv_check_temporary_permission_room_info, 5);
        sViewsWithIds.put(R.id.tv_check_temporary_permission_room_info_value, 6);
        sViewsWithIds.put(R.id.tv_check_temporary_permission_unlock_type, 7);
        sViewsWithIds.put(R.id.tv_check_temporary_permission_unlock_type_value, 8);
        sViewsWithIds.put(R.id.tv_check_temporary_permission_phone_tips, 9);
        sViewsWithIds.put(R.id.tv_check_temporary_permission_phone_value, 10);
        sViewsWithIds.put(R.id.tv_check_temporary_permission_demo_tips, 11);
        sViewsWithIds.put(R.id.tv_check_temporary_permission_demo, 12);
        sViewsWithIds.put(R.id.tv_check_temporary_permission_start_time_tips, 13);
        sViewsWithIds.put(R.id.tv_check_temporary_permission_start_time_value, 14);
        sViewsWithIds.put(R.id.tv_check_temporary_permission_end_time_tips, 15);
        sViewsWithIds.put(R.id.tv_check_temporary_permission_end_time_value, 16);
        sViewsWithIds.put(R.id.tv_check_temporary_permission_agree, 17);
    }
    // views
    public final android.widget.ImageView ivCheckTemporaryPermissionBack;
    private final android.widget.LinearLayout mboundView0;
    public final android.widget.TextView tvCheckTemporaryPermissionAgree;
    public final android.widget.TextView tvCheckTemporaryPermissionDemo;
    public final android.widget.TextView tvCheckTemporaryPermissionDemoTips;
    public final android.widget.TextView tvCheckTemporaryPermissionEndTimeTips;
    public final android.widget.TextView tvCheckTemporaryPermissionEndTimeValue;
    public final android.widget.TextView tvCheckTemporaryPermissionPhoneTips;
    public final android.widget.TextView tvCheckTemporaryPermissionPhoneValue;
    public final android.widget.TextView tvCheckTemporaryPermissionRefuseGrant;
    public final android.widget.TextView tvCheckTemporaryPermissionRoomInfo;
    public final android.widget.TextView tvCheckTemporaryPermissionRoomInfoValue;
    public final android.widget.TextView tvCheckTemporaryPermissionRoomSource;
    public final android.widget.TextView tvCheckTemporaryPermissionRoomSourceValue;
    public final android.widget.TextView tvCheckTemporaryPermissionStartTimeTips;
    public final android.widget.TextView tvCheckTemporaryPermissionStartTimeValue;
    public final android.widget.TextView tvCheckTemporaryPermissionUnlockType;
    public final android.widget.TextView tvCheckTemporaryPermissionUnlockTypeValue;
    /**
     * Initially all ones; any non-zero value makes hasPendingBindings true.
     */
    private long mDirtyFlags = -1L;

    public ActivityCheckTemporaryPermissionBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Slot count 18 is the largest index in sViewsWithIds, 17, plus one; each cast below
        // throws ClassCastException if the view under that id has another type.
        final Object[] bindings = mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds);
        this.ivCheckTemporaryPermissionBack = (android.widget.ImageView) bindings[1];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root is slot 0; clearing its layout marker string keeps bind() from accepting this
        // same view a second time.
        this.mboundView0.setTag(null);
        // bindings[17] is the last slot, matching R.id.tv_check_temporary_permission_agree in the
        // id map; each index here must agree with that map, or the field receives a different view
        // or fails its cast.
        this.tvCheckTemporaryPermissionAgree = (android.widget.TextView) bindings[17];
        this.tvCheckTemporaryPermissionDemo = (android.widget.TextView) bindings[12];
        this.tvCheckTemporaryPermissionDemoTips = (android.widget.TextView) bindings[11];
        this.tvCheckTemporaryPermissionEndTimeTips = (android.widget.TextView) bindings[15];
        this.tvCheckTemporaryPermissionEndTimeValue = (android.widget.TextView) bindings[16];
        this.tvCheckTemporaryPermissionPhoneTips = (android.widget.TextView) bindings[9];
        this.tvCheckTemporaryPermissionPhoneValue = (android.widget.TextView) bindings[10];
        this.tvCheckTemporaryPermissionRefuseGrant = (android.widget.TextView) bindings[2];
        this.tvCheckTemporaryPermissionRoomInfo = (android.widget.TextView) bindings[5];
        this.tvCheckTemporaryPermissionRoomInfoValue = (android.widget.TextView) bindings[6];
        this.tvCheckTemporaryPermissionRoomSource = (android.widget.TextView) bindings[3];
        this.tvCheckTemporaryPermissionRoomSourceValue = (android.widget.TextView) bindings[4];
        this.tvCheckTemporaryPermissionStartTimeTips = (android.widget.TextView) bindings[13];
        this.tvCheckTemporaryPermissionStartTimeValue = (android.widget.TextView) bindings[14];
        this.tvCheckTemporaryPermissionUnlockType = (android.widget.TextView) bindings[7];
        this.tvCheckTemporaryPermissionUnlockTypeValue = (android.widget.TextView) bindings[8];
        // Links this binding to the root view so the library can find it from the view.
        setRootTag(root);
        // Narrows the flags to a single bit and schedules executeBindings.
        invalidateAll();
    }

    /**
     * Marks the binding dirty under the lock, then calls requestRebind outside it, so the
     * scheduling call does not run while this object's monitor is held.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Reports true from construction until executeBindings clears the flags, and again after each
     * invalidateAll.
     */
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
     * No variable ids belong to this layout, so false is returned for every id and the object
     * passed in is ignored.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = false;
        return variableSet;
    }

    /**
     * No observable fields are registered, so this never asks for a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Takes and zeroes the flags in one locked step; with nothing bound, that is all a rebind
     * does.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static ActivityCheckTemporaryPermissionBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates through DataBindingUtil with the given parent, so the root can receive layout
     * params from that parent and is attached only when attachToRoot is true.
     */
    public static ActivityCheckTemporaryPermissionBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ActivityCheckTemporaryPermissionBinding>inflate(inflater, R.layout.activity_check_temporary_permission, root, attachToRoot, bindingComponent);
    }
    public static ActivityCheckTemporaryPermissionBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Parentless inflation followed by the same tag check as bind().
     */
    public static ActivityCheckTemporaryPermissionBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_check_temporary_permission, null, false), bindingComponent);
    }
    public static ActivityCheckTemporaryPermissionBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityCheckTemporaryPermissionBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The tag string marks this layout's root; a null view throws NullPointerException, and
        // any other view throws RuntimeException with its actual tag.
        if (!"layout/activity_check_temporary_permission_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityCheckTemporaryPermissionBinding(bindingComponent, view);
    }
   }
