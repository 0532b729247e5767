/*
 * Hosts the room source screen. onCreate inflates the layout with DataBindingUtil, looks up a
 * RoomSourceViewModel by ARouter path and binds it to the layout and the activity; onDestroy calls
 * destroy on that view model.
 */
package com.obnetor.developtemplateapplication.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obnetor.common.base.BaseActivity;
import com.obnetor.developtemplateapplication.R;
import com.obnetor.developtemplateapplication.databinding.ActivityRoomSourceBinding;
import com.obnetor.developtemplateapplication.model.RoomSourceViewModel;

/**
 * 房源
 */
@Route(path = "/main/RoomSourceActivity")
public class RoomSourceActivity extends BaseActivity {
    private RoomSourceViewModel<ActivityRoomSourceBinding> mRoomSourceViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must run before setViewDataBinding, so that the binding passed on already
        // holds the inflated views.
        ActivityRoomSourceBinding mBinding = DataBindingUtil.setContentView(this,R.layout.activity_room_source);

        mRoomSourceViewModel = (RoomSourceViewModel<ActivityRoomSourceBinding>)
                ARouter.getInstance().build("/main/RoomSourceViewModel").navigation();

        mRoomSourceViewModel.setViewDataBinding(mBinding,this);
    }

    @Override
    protected boolean translucentStatusBar() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is null if onCreate stopped before the assignment; it is cleared after destroy
        // so the activity stops holding the view model.
        if(mRoomSourceViewModel != null){
            mRoomSourceViewModel.destroy();
            mRoomSourceViewModel = null;
        }
    }
}
