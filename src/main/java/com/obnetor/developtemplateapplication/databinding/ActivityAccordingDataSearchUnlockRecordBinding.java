/*
 * Holds direct references to the six id-bearing views of the unlock-record-by-date screen, so
 * callers reach them as fields instead of repeated lookups. The bind methods check the root view's
 * layout tag and pass the view to the constructor. The constructor fills a slot array from the id
 * map in one tree walk, casts each slot to its field, moves the root's tag over to this binding
 * and requests a first rebind. The layout declares no variables, so the rebind cycle only tracks
 * the dirty flag word, read and written under this object's lock.
 */
package com.obnetor.developtemplateapplication.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.obnetor.developtemplateapplication.R;

public class ActivityAccordingDataSearchUnlockRecordBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each layout id to its slot index in the array that mapBindings fills; slot 0 is the
     * root, so the six ids take 1 to 6 and the constructor sizes the array at 7.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_unlock_record_back_by_date, 1);
        sViewsWithIds.put(R.id.ll_unlock_record_by_date, 2);
        sViewsWithIds.put(R.id.tv_main_by_date_search_start, 3);
        sViewsWithIds.put(R.id.tv_main_by_date_search_end, 4);
        sViewsWithIds.put(R.id.rv_unlock_record_by_date, 5);
        sViewsWithIds.put(R.id.tv_unlock_record_default_by_date, 6);
    }
    // views
    public final android.widget.ImageView ivUnlockRecordBackByDate;
    public final android.widget.LinearLayout llUnlockRecordByDate;
    private final android.widget.LinearLayout mboundView0;
    public final android.support.v7.widget.RecyclerView rvUnlockRecordByDate;
    public final android.widget.TextView tvMainByDateSearchEnd;
    public final android.widget.TextView tvMainByDateSearchStart;
    public final android.widget.TextView tvUnlockRecordDefaultByDate;
    /**
     * Starts with every bit set; any non-zero value means a rebind is pending, and executeBindings
     * resets it to 0.
     */
    private long mDirtyFlags = -1L;

    public ActivityAccordingDataSearchUnlockRecordBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The count 7 is the largest slot index in sViewsWithIds plus one; a view whose type
        // differs from a cast below makes that assignment throw ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.ivUnlockRecordBackByDate = (android.widget.ImageView) bindings[1];
        this.llUnlockRecordByDate = (android.widget.LinearLayout) bindings[2];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Slot 0 is the root itself; removing its layout marker string means this class's bind()
        // rejects that same view if called on it again.
        this.mboundView0.setTag(null);
        this.rvUnlockRecordByDate = (android.support.v7.widget.RecyclerView) bindings[5];
        this.tvMainByDateSearchEnd = (android.widget.TextView) bindings[4];
        this.tvMainByDateSearchStart = (android.widget.TextView) bindings[3];
        this.tvUnlockRecordDefaultByDate = (android.widget.TextView) bindings[6];
        // Associates this binding with the root view, where the data-binding library looks it up.
        setRootTag(root);
        // Sets one dirty bit and asks for a rebind, so hasPendingBindings reports true until
        // executeBindings has run.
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
     * There are no expressions to apply, so a rebind only takes and clears the flags under the
     * lock; afterwards hasPendingBindings returns false.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static ActivityAccordingDataSearchUnlockRecordBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityAccordingDataSearchUnlockRecordBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ActivityAccordingDataSearchUnlockRecordBinding>inflate(inflater, R.layout.activity_according_data_search_unlock_record, root, attachToRoot, bindingComponent);
    }
    public static ActivityAccordingDataSearchUnlockRecordBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityAccordingDataSearchUnlockRecordBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, so the root gets no layout params from a
        // container, then runs the tag check in bind().
        return bind(inflater.inflate(R.layout.activity_according_data_search_unlock_record, null, false), bindingComponent);
    }
    public static ActivityAccordingDataSearchUnlockRecordBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityAccordingDataSearchUnlockRecordBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // A null view fails here with NullPointerException; a view lacking this layout's marker
        // tag, such as one from another layout or one already bound by this class, throws
        // RuntimeException naming the tag found.
        if (!"layout/activity_according_data_search_unlock_record_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityAccordingDataSearchUnlockRecordBinding(bindingComponent, view);
    }
   }
