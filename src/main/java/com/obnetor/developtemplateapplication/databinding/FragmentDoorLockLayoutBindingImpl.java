/*
 * Finds the 27 id-bearing views of fragment_door_lock_layout, hands them to the
 * FragmentDoorLockLayoutBinding constructor, and keeps only the root LinearLayout itself. The
 * public constructor maps the tree into a 28-slot array and passes it to a private constructor,
 * because the parent needs the views as arguments before any other statement can run. After that
 * the binding keeps a single dirty flag that invalidateAll sets and executeBindings clears. The
 * V21 subclass reuses this path unchanged.
 */
package com.obnetor.developtemplateapplication.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.obnetor.developtemplateapplication.R;

/**
 * Binding of layout/fragment_door_lock_layout.xml, chosen by DataBinderMapper when the root tag
 * is "layout/fragment_door_lock_layout_0". The views live in FragmentDoorLockLayoutBinding;
 * this class only finds them. The layout has no variables, so binding never changes a view.
 */
public class FragmentDoorLockLayoutBindingImpl extends FragmentDoorLockLayoutBinding {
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
        sViewsWithIds.put(R.id.iv_door_lock_menu, 1);
        sViewsWithIds.put(R.id.tv_door_lock_name, 2);
        sViewsWithIds.put(R.id.iv_main_message_ring, 3);
        sViewsWithIds.put(R.id.cv_door_lock_current_date, 4);
        sViewsWithIds.put(R.id.tv_door_lock_current_date, 5);
        sViewsWithIds.put(R.id.cv_main_door_profile, 6);
        sViewsWithIds.put(R.id.iv_main_battery, 7);
        sViewsWithIds.put(R.id.tv_main_battery, 8);
        sViewsWithIds.put(R.id.tv_main_battery_tip, 9);
        sViewsWithIds.put(R.id.iv_main_lock_signer, 10);
        sViewsWithIds.put(R.id.tv_main_lock_signer_value, 11);
        sViewsWithIds.put(R.id.tv_main_signer_tip, 12);
        sViewsWithIds.put(R.id.iv_main_net_connect, 13);
        sViewsWithIds.put(R.id.tv_main_lock_net_connect_state, 14);
        sViewsWithIds.put(R.id.tv_main_net_connect_tip, 15);
        sViewsWithIds.put(R.id.rl_door_lock_state, 16);
        sViewsWithIds.put(R.id.iv_main_lock_state, 17);
        sViewsWithIds.put(R.id.tv_main_lock_open_or_lock, 18);
        sViewsWithIds.put(R.id.tv_main_lock_state_tip, 19);
        sViewsWithIds.put(R.id.iv_door_lock_scan_code, 20);
        sViewsWithIds.put(R.id.iv_door_lock_remote_authorize, 21);
        sViewsWithIds.put(R.id.iv_door_lock_open_record, 22);
        sViewsWithIds.put(R.id.ll_unlock_one_record, 23);
        sViewsWithIds.put(R.id.tv_door_lock_one_record_time, 24);
        sViewsWithIds.put(R.id.tv_door_lock_one_record_name, 25);
        sViewsWithIds.put(R.id.tv_door_lock_one_record_type, 26);
        // Slot 27 is the highest, so the array needs 28 entries.
        sViewsWithIds.put(R.id.tv_door_lock_no_unlock_record, 27);
    }
    /**
     * All bits are set at the start, so the binding counts as pending before the constructor's
     * invalidateAll narrows the flags to bit 0.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    // views
    private final android.widget.LinearLayout mboundView0;

    public FragmentDoorLockLayoutBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings runs inside the this(...) argument because a constructor's first statement
        // must be the call to this or super, and the views have to exist before the parent is
        // built.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
    }

    private FragmentDoorLockLayoutBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each argument is the view at the slot its id was given in sViewsWithIds, cast to the
        // type the parent takes; for example, bindings[4] is cv_door_lock_current_date and
        // bindings[3] is the badge image iv_main_message_ring. Reordering the ids means updating
        // these indexes.
        super(bindingComponent, root, 0
            , (android.support.v7.widget.CardView) bindings[4]
            , (android.support.v7.widget.CardView) bindings[6]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[17]
            , (cn.bingoogolapple.badgeview.BGABadgeImageView) bindings[3]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.RelativeLayout) bindings[16]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[12]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's layout tag after mapping, so the tag no longer names this layout.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // A first pass is requested only after super and the root field have been set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // From here on only bit 0 is ever set; the check is zero versus nonzero.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // There are no child bindings, so the flags alone decide: true until executeBindings
            // has run.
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
        // Super was given 0 observable fields, so nothing can report a change.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound; only the pending flags are cleared.
        synchronized(this) {
            // Clearing under the lock pairs with the locked read in hasPendingBindings.
            mDirtyFlags = 0;
        }
    }
}
