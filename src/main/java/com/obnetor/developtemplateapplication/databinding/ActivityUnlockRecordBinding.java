/*
 * Wraps the inflated activity_unlock_record view tree and exposes each of its id-bearing views as
 * a final field, so callers need no findViewById. The static block maps each view id to a slot
 * number. The constructor has mapBindings fill an array from the root and casts each slot into its
 * field, with slot 0 being the root itself. No variables or observables are bound, so the dirty
 * flag only records whether a rebind is pending, and executeBindings clears it without touching
 * any view.
 */
package com.obnetor.developtemplateapplication.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnetor.developtemplateapplication.R;

import noman.weekcalendar.WeekCalendar;

public class ActivityUnlockRecordBinding extends ViewDataBinding {
    /**
     * Null, so mapBindings collects only the ids listed in sViewsWithIds and handles no included
     * layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    public final ImageView ivMainIconSearch;
    public final ImageView ivUnlockRecordBack;
    public final ListView lvUnlockRecord;
    private final LinearLayout rootLayout;
    public final RelativeLayout rlUnlockRecord;
    public final TextView tvMainByDateSearch;
    public final TextView tvUnlockRecordCurrentDate;
    public final TextView tvUnlockRecordDefault;
    public final WeekCalendar weekCalendar;
    /**
     * Starts at -1 (every bit set), so hasPendingBindings reports true even before the
     * constructor's invalidateAll narrows it to 1.
     */
    private long mDirtyFlags = -1;

    public ActivityUnlockRecordBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The array size 9 must stay above the highest slot in sViewsWithIds, which is 8; an id
        // added at slot 9 would need this raised to 10.
        Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.ivMainIconSearch = (ImageView) bindings[3];
        this.ivUnlockRecordBack = (ImageView) bindings[1];
        this.lvUnlockRecord = (ListView) bindings[7];
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the plain tag that bind compared against the layout marker, so a view that is
        // already bound no longer passes that check.
        this.rootLayout.setTag(null);
        this.rlUnlockRecord = (RelativeLayout) bindings[2];
        this.tvMainByDateSearch = (TextView) bindings[4];
        this.tvUnlockRecordCurrentDate = (TextView) bindings[5];
        this.tvUnlockRecordDefault = (TextView) bindings[8];
        this.weekCalendar = (WeekCalendar) bindings[6];
        // Stores this binding on the root view so the library can find it from the view later.
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Sets the single dirty bit; requestRebind then schedules executeBindings, which
            // resets the flag to 0.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables, so every id is refused with false.
        return false;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so no change ever triggers a rebind.
        return false;
    }

    protected void executeBindings() {
        synchronized (this) {
            // Reading and zeroing the flag under the lock is the whole job; afterwards
            // hasPendingBindings returns false.
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_unlock_record_back, 1);
        sViewsWithIds.put(R.id.rl_unlock_record, 2);
        sViewsWithIds.put(R.id.iv_main_icon_search, 3);
        sViewsWithIds.put(R.id.tv_main_by_date_search, 4);
        sViewsWithIds.put(R.id.tv_unlock_record_current_date, 5);
        sViewsWithIds.put(R.id.weekCalendar, 6);
        sViewsWithIds.put(R.id.lv_unlock_record, 7);
        sViewsWithIds.put(R.id.tv_unlock_record_default, 8);
    }

    public static ActivityUnlockRecordBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityUnlockRecordBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates under the given parent and returns the binding it maps to this
        // layout.
        return DataBindingUtil.inflate(inflater, R.layout.activity_unlock_record, root, attachToRoot, bindingComponent);
    }

    public static ActivityUnlockRecordBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityUnlockRecordBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with a null parent and without attaching, then hands the view to bind, which
        // checks its tag.
        return bind(inflater.inflate(R.layout.activity_unlock_record, null, false), bindingComponent);
    }

    public static ActivityUnlockRecordBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityUnlockRecordBinding bind(View view, DataBindingComponent bindingComponent) {
        // Tag equality is the only check. A view from another layout fails it, and so does a view
        // already bound here, because its tag was cleared; either case throws with the actual tag
        // in the message.
        if ("layout/activity_unlock_record_0".equals(view.getTag())) {
            return new ActivityUnlockRecordBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
