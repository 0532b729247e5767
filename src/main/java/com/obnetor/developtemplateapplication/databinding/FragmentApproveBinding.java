/*
 * Binds the fragment_approve layout and exposes each of its views that has an id as a final field.
 * The ids in the static map point at slots 1 to 6. The constructor lets mapBindings fill a
 * seven-slot array from the root view and casts each slot, with slot 0 being the RelativeLayout
 * root. With no variables or observed fields, executeBindings only clears the flag that
 * invalidateAll set. The factories either inflate through DataBindingUtil or inflate plainly and
 * pass the view to bind, which checks its tag.
 */
package com.obnetor.developtemplateapplication.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.design.widget.AppBarLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cjj.MaterialRefreshLayout;
import com.obnetor.developtemplateapplication.R;

public class FragmentApproveBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    public final AppBarLayout alApproveDefault;
    public final LinearLayout llApproveContent;
    public final ListView lvApprove;
    private final RelativeLayout rootLayout;
    public final MaterialRefreshLayout mrlApproveRefresh;
    public final RelativeLayout rbSettingTittleBar;
    public final TextView tvApproveDefault;
    /**
     * Begins at -1, so hasPendingBindings stays true until the first executeBindings runs.
     */
    private long mDirtyFlags = -1;

    public FragmentApproveBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Seven slots hold the root at index 0 plus indices 1 to 6 from sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.alApproveDefault = (AppBarLayout) bindings[1];
        this.llApproveContent = (LinearLayout) bindings[3];
        this.lvApprove = (ListView) bindings[6];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Removing the root's plain tag after mapping means a later bind on the same view is
        // rejected.
        this.rootLayout.setTag(null);
        this.mrlApproveRefresh = (MaterialRefreshLayout) bindings[5];
        this.rbSettingTittleBar = (RelativeLayout) bindings[4];
        this.tvApproveDefault = (TextView) bindings[2];
        setRootTag(root);
        // Schedules the first executeBindings, which sets the flag back to 0.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value, including the initial -1, counts as pending.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public boolean setVariable(int variableId, Object variable) {
        // Callers always get false, since no variable ids exist.
        return false;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so a field change never marks the binding dirty.
        return false;
    }

    protected void executeBindings() {
        synchronized (this) {
            // The flag is read and zeroed under the lock; nothing else is bound.
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.al_approve_default, 1);
        sViewsWithIds.put(R.id.tv_approve_default, 2);
        sViewsWithIds.put(R.id.ll_approve_content, 3);
        sViewsWithIds.put(R.id.rb_setting_tittle_bar, 4);
        sViewsWithIds.put(R.id.mrl_approve_refresh, 5);
        // lv_approve takes slot 6, the last index the seven-slot array in the constructor can
        // hold.
        sViewsWithIds.put(R.id.lv_approve, 6);
    }

    public static FragmentApproveBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentApproveBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_approve, root, attachToRoot, bindingComponent);
    }

    public static FragmentApproveBinding inflate(LayoutInflater inflater) {
        // Falls back to the default component held by DataBindingUtil.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentApproveBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with a null parent, then bind checks the tag and builds the binding.
        return bind(inflater.inflate(R.layout.fragment_approve, null, false), bindingComponent);
    }

    public static FragmentApproveBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentApproveBinding bind(View view, DataBindingComponent bindingComponent) {
        // A mismatched or null tag throws, and the message includes the tag actually found.
        if ("layout/fragment_approve_0".equals(view.getTag())) {
            return new FragmentApproveBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
