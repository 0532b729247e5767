/*
 * Holds the views of the capture layout, bound from an array of root views rather than from a
 * single root. The static map gives each view id a slot from 1 to 9. mapBindings fills a ten-slot
 * array by searching all roots, and the constructor casts each slot into a final field, with slot
 * 0 being the RelativeLayout root. No variables are bound, so the dirty flag only marks a pending
 * rebind, which executeBindings clears.
 */
package com.obnetor.developtemplateapplication.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnetor.developtemplateapplication.R;
import com.obnetor.developtemplateapplication.android.ViewfinderView;

public class CaptureBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    public final ImageView ivOpenLight;
    public final ImageView ivScanCodeBack;
    private final RelativeLayout rootLayout;
    public final SurfaceView previewView;
    public final RelativeLayout rlOpenBleTip;
    public final RelativeLayout rlScanCodeParent;
    public final RelativeLayout rlScanCodeTittle;
    public final TextView tvOwnAddLock;
    public final TextView tvScanCodeTips1;
    public final ViewfinderView viewfinderView;
    /**
     * -1 leaves every bit set, so a new binding counts as pending until its first executeBindings.
     */
    private long mDirtyFlags = -1;

    /**
     * The first root becomes the binding's root view. The whole array goes to mapBindings and
     * setRootTag, so every root is searched and tagged.
     */
    public CaptureBinding(DataBindingComponent bindingComponent, View[] root) {
        super(bindingComponent, root[0], 0);
        // Ten slots cover indices 0 to 9; the RelativeLayout cast below throws if bindings[0]
        // holds another type of view.
        Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.ivOpenLight = (ImageView) bindings[6];
        this.ivScanCodeBack = (ImageView) bindings[8];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Drops the root's plain tag once its views are mapped.
        this.rootLayout.setTag(null);
        this.previewView = (SurfaceView) bindings[2];
        this.rlOpenBleTip = (RelativeLayout) bindings[4];
        this.rlScanCodeParent = (RelativeLayout) bindings[1];
        this.rlScanCodeTittle = (RelativeLayout) bindings[7];
        this.tvOwnAddLock = (TextView) bindings[5];
        this.tvScanCodeTips1 = (TextView) bindings[9];
        this.viewfinderView = (ViewfinderView) bindings[3];
        setRootTag(root);
        // Marks the binding dirty so the first executeBindings is scheduled.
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
            // Any nonzero value, including the starting -1, means a rebind is still due.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public boolean setVariable(int variableId, Object variable) {
        // No variable ids exist for this layout, so any id is rejected.
        return false;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable is registered, so this never requests a rebind.
        return false;
    }

    protected void executeBindings() {
        synchronized (this) {
            // Only clears the pending flag; no view is written.
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    static {
        sViewsWithIds = new SparseIntArray();
        // Slot numbers here must match the indices the constructor reads; for example,
        // preview_view at slot 2 becomes previewView.
        sViewsWithIds.put(R.id.rl_scan_code_parent, 1);
        sViewsWithIds.put(R.id.preview_view, 2);
        sViewsWithIds.put(R.id.viewfinder_view, 3);
        sViewsWithIds.put(R.id.rl_open_ble_tip, 4);
        sViewsWithIds.put(R.id.tv_own_add_lock, 5);
        sViewsWithIds.put(R.id.iv_open_light, 6);
        sViewsWithIds.put(R.id.rl_scan_code_tittle, 7);
        sViewsWithIds.put(R.id.iv_scan_code_back, 8);
        sViewsWithIds.put(R.id.tv_scan_code_tips1, 9);
    }

    public static CaptureBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static CaptureBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // The only factory here. DataBindingUtil inflates R.layout.capture and attaches it to root
        // only when attachToRoot is true.
        return DataBindingUtil.inflate(inflater, R.layout.capture, root, attachToRoot, bindingComponent);
    }
}
