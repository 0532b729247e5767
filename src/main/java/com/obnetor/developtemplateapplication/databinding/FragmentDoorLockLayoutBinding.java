/*
 * Declares typed, final references to the views of fragment_door_lock_layout and does no binding
 * work of its own. The class is abstract: a subclass supplies every view to the protected
 * constructor, which stores each one unchanged in the matching field. Because this class
 * implements none of ViewDataBinding's abstract methods, that subclass must supply them. The
 * static factories never build this class directly; they ask DataBindingUtil or
 * ViewDataBinding.bind for the binding the library maps to this layout and return it typed as this
 * base class.
 */
package com.obnetor.developtemplateapplication.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.badgeview.BGABadgeImageView;

import com.obnetor.developtemplateapplication.R;

public abstract class FragmentDoorLockLayoutBinding extends ViewDataBinding {
    public final CardView cvDoorLockCurrentDate;
    public final CardView cvMainDoorProfile;
    public final ImageView ivDoorLockMenu;
    public final ImageView ivDoorLockOpenRecord;
    public final ImageView ivDoorLockRemoteAuthorize;
    public final ImageView ivDoorLockScanCode;
    public final ImageView ivMainBattery;
    public final ImageView ivMainLockSigner;
    public final ImageView ivMainLockState;
    /**
     * The only field typed as BGABadgeImageView instead of a plain ImageView, so code using it
     * reaches that view's own methods without a cast.
     */
    public final BGABadgeImageView ivMainMessageRing;
    public final ImageView ivMainNetConnect;
    public final LinearLayout llUnlockOneRecord;
    public final RelativeLayout rlDoorLockState;
    public final TextView tvDoorLockCurrentDate;
    public final TextView tvDoorLockName;
    public final TextView tvDoorLockNoUnlockRecord;
    public final TextView tvDoorLockOneRecordName;
    public final TextView tvDoorLockOneRecordTime;
    public final TextView tvDoorLockOneRecordType;
    public final TextView tvMainBattery;
    public final TextView tvMainBatteryTip;
    public final TextView tvMainLockNetConnectState;
    public final TextView tvMainLockOpenOrLock;
    public final TextView tvMainLockSignerValue;
    public final TextView tvMainLockStateTip;
    public final TextView tvMainNetConnectTip;
    public final TextView tvMainSignerTip;

    /**
     * Fields are assigned in parameter order. Most parameters share the ImageView or TextView
     * type, so a subclass that passes views in the wrong order compiles anyway and silently swaps
     * fields.
     */
    protected FragmentDoorLockLayoutBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, CardView cvDoorLockCurrentDate, CardView cvMainDoorProfile, ImageView ivDoorLockMenu, ImageView ivDoorLockOpenRecord, ImageView ivDoorLockRemoteAuthorize, ImageView ivDoorLockScanCode, ImageView ivMainBattery, ImageView ivMainLockSigner, ImageView ivMainLockState, BGABadgeImageView ivMainMessageRing, ImageView ivMainNetConnect, LinearLayout llUnlockOneRecord, RelativeLayout rlDoorLockState, TextView tvDoorLockCurrentDate, TextView tvDoorLockName, TextView tvDoorLockNoUnlockRecord, TextView tvDoorLockOneRecordName, TextView tvDoorLockOneRecordTime, TextView tvDoorLockOneRecordType, TextView tvMainBattery, TextView tvMainBatteryTip, TextView tvMainLockNetConnectState, TextView tvMainLockOpenOrLock, TextView tvMainLockSignerValue, TextView tvMainLockStateTip, TextView tvMainNetConnectTip, TextView tvMainSignerTip) {
        // localFieldCount goes to ViewDataBinding unchanged as the number of observable local
        // fields the subclass tracks.
        super(bindingComponent, root, localFieldCount);
        this.cvDoorLockCurrentDate = cvDoorLockCurrentDate;
        this.cvMainDoorProfile = cvMainDoorProfile;
        this.ivDoorLockMenu = ivDoorLockMenu;
        this.ivDoorLockOpenRecord = ivDoorLockOpenRecord;
        this.ivDoorLockRemoteAuthorize = ivDoorLockRemoteAuthorize;
        this.ivDoorLockScanCode = ivDoorLockScanCode;
        this.ivMainBattery = ivMainBattery;
        this.ivMainLockSigner = ivMainLockSigner;
        this.ivMainLockState = ivMainLockState;
        this.ivMainMessageRing = ivMainMessageRing;
        this.ivMainNetConnect = ivMainNetConnect;
        this.llUnlockOneRecord = llUnlockOneRecord;
        this.rlDoorLockState = rlDoorLockState;
        this.tvDoorLockCurrentDate = tvDoorLockCurrentDate;
        this.tvDoorLockName = tvDoorLockName;
        this.tvDoorLockNoUnlockRecord = tvDoorLockNoUnlockRecord;
        this.tvDoorLockOneRecordName = tvDoorLockOneRecordName;
        this.tvDoorLockOneRecordTime = tvDoorLockOneRecordTime;
        this.tvDoorLockOneRecordType = tvDoorLockOneRecordType;
        this.tvMainBattery = tvMainBattery;
        this.tvMainBatteryTip = tvMainBatteryTip;
        this.tvMainLockNetConnectState = tvMainLockNetConnectState;
        this.tvMainLockOpenOrLock = tvMainLockOpenOrLock;
        this.tvMainLockSignerValue = tvMainLockSignerValue;
        this.tvMainLockStateTip = tvMainLockStateTip;
        this.tvMainNetConnectTip = tvMainNetConnectTip;
        this.tvMainSignerTip = tvMainSignerTip;
    }

    /**
     * Delegates with the default component from DataBindingUtil.
     */
    public static FragmentDoorLockLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Parentless variant, also using the default component.
     */
    public static FragmentDoorLockLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Binds an already inflated view using the default component.
     */
    public static FragmentDoorLockLayoutBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentDoorLockLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil resolves the concrete binding for this layout id and returns it under
        // this abstract type.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_door_lock_layout, root, attachToRoot, bindingComponent);
    }

    public static FragmentDoorLockLayoutBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // The parentless path still goes through DataBindingUtil, with a null parent and
        // attachToRoot false, so no tag is compared in this class.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_door_lock_layout, null, false, bindingComponent);
    }

    public static FragmentDoorLockLayoutBinding bind(View view, DataBindingComponent bindingComponent) {
        // ViewDataBinding.bind finds the binding for this layout id and view; the cast throws if
        // the result does not extend this class.
        return (FragmentDoorLockLayoutBinding) bind(bindingComponent, view, R.layout.fragment_door_lock_layout);
    }
}
