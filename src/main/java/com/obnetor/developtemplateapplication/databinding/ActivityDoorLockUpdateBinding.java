/*
 * Binds the door-lock update screen's ten id-bearing views to final fields filled once per
 * instance: a back ImageView, three LinearLayout sections, a ListView and five TextViews. Views
 * reach the constructor through bind, which checks the root's layout tag. The constructor maps
 * them in a single walk, moves the root's tag to this binding and requests a first rebind. No
 * variables exist in the layout, so executeBindings only clears the lock-guarded dirty flags,
 * while setVariable and onFieldChange both return false.
 */
package com.obnetor.developtemplateapplication.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.obnetor.developtemplateapplication.R;

public class ActivityDoorLockUpdateBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Ten ids sit at slots 1 to 10, slot 0 being the root, so mapBindings is asked for 11
        // slots.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_door_lock_update_back, 1);
        sViewsWithIds.put(R.id.tv_door_lock_update_lock_version, 2);
        sViewsWithIds.put(R.id.tv_door_lock_update_or_new_version, 3);
        sViewsWithIds.put(R.id.ll_main_door_lock_update_check_problem, 4);
        sViewsWithIds.put(R.id.tv_main_door_lock_update_tips, 5);
        sViewsWithIds.put(R.id.ll_main_door_lock_update_des, 6);
        sViewsWithIds.put(R.id.lv_door_lock_update_des, 7);
        sViewsWithIds.put(R.id.ll_main_door_lock_update_check_password_state, 8);
        sViewsWithIds.put(R.id.tv_main_door_lock_update_member, 9);
        sViewsWithIds.put(R.id.tv_main_door_lock_update_tempo, 10);
    }
    // views
    public final android.widget.ImageView ivDoorLockUpdateBack;
    public final android.widget.LinearLayout llMainDoorLockUpdateCheckPasswordState;
    public final android.widget.LinearLayout llMainDoorLockUpdateCheckProblem;
    public final android.widget.LinearLayout llMainDoorLockUpdateDes;
    /**
     * A plain ListView reached as a field; this binding sets no adapter or data on it.
     */
    public final android.widget.ListView lvDoorLockUpdateDes;
    private final android.widget.LinearLayout mboundView0;
    public final android.widget.TextView tvDoorLockUpdateLockVersion;
    public final android.widget.TextView tvDoorLockUpdateOrNewVersion;
    public final android.widget.TextView tvMainDoorLockUpdateMember;
    public final android.widget.TextView tvMainDoorLockUpdateTempo;
    public final android.widget.TextView tvMainDoorLockUpdateTips;
    /**
     * Every bit stays set until invalidateAll in the constructor replaces it with 0x1.
     */
    private long mDirtyFlags = -1L;

    public ActivityDoorLockUpdateBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Eleven slots cover indices 0 to 10; each cast below throws ClassCastException if the
        // view under that id has another type.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.ivDoorLockUpdateBack = (android.widget.ImageView) bindings[1];
        this.llMainDoorLockUpdateCheckPasswordState = (android.widget.LinearLayout) bindings[8];
        this.llMainDoorLockUpdateCheckProblem = (android.widget.LinearLayout) bindings[4];
        this.llMainDoorLockUpdateDes = (android.widget.LinearLayout) bindings[6];
        this.lvDoorLockUpdateDes = (android.widget.ListView) bindings[7];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's layout marker string, so this class's bind() refuses the same view
        // afterwards.
        this.mboundView0.setTag(null);
        this.tvDoorLockUpdateLockVersion = (android.widget.TextView) bindings[2];
        this.tvDoorLockUpdateOrNewVersion = (android.widget.TextView) bindings[3];
        this.tvMainDoorLockUpdateMember = (android.widget.TextView) bindings[9];
        this.tvMainDoorLockUpdateTempo = (android.widget.TextView) bindings[10];
        this.tvMainDoorLockUpdateTips = (android.widget.TextView) bindings[5];
        setRootTag(root);
        // Leaves one dirty bit and requests a rebind, so hasPendingBindings is true until
        // executeBindings runs.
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
     * Every variable id is refused with false, since the layout declares none.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Reads and zeroes the flags under the lock; with no expressions, clearing them is the only
     * effect.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static ActivityDoorLockUpdateBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Hands the parent and attachToRoot to DataBindingUtil, which inflates this layout into that
     * parent and attaches it only when attachToRoot is true.
     */
    public static ActivityDoorLockUpdateBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ActivityDoorLockUpdateBinding>inflate(inflater, R.layout.activity_door_lock_update, root, attachToRoot, bindingComponent);
    }
    public static ActivityDoorLockUpdateBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityDoorLockUpdateBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_door_lock_update, null, false), bindingComponent);
    }
    public static ActivityDoorLockUpdateBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityDoorLockUpdateBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // A null view throws NullPointerException; a view whose tag is not this layout's root
        // marker throws RuntimeException naming the tag it had.
        if (!"layout/activity_door_lock_update_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityDoorLockUpdateBinding(bindingComponent, view);
    }
   }
