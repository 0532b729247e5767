/*
 * Hosts the room source detail screen: its data-bound layout is handed, together with the
 * activity, to a RoomSourceDetailViewModel obtained from ARouter by path, and that view model is
 * destroyed and dropped when the activity is destroyed.
 */
package com.obnetor.developtemplateapplication.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obnetor.common.base.BaseActivity;
import com.obnetor.developtemplateapplication.R;
import com.obnetor.developtemplateapplication.databinding.ActivityRoomSourceDetailBinding;
import com.obnetor.developtemplateapplication.model.RoomSourceDetailViewModel;

/**
 * 房源详情
 */
public class RoomSourceDetailActivity extends BaseActivity {
    private RoomSourceDetailViewModel<ActivityRoomSourceDetailBinding> mRoomSourceDetailViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityRoomSourceDetailBinding mBinding = DataBindingUtil.setContentView(this,R.layout.activity_room_source_detail);

        // This activity has no @Route annotation, so ARouter holds a path only for the view model
        // fetched here and not for the activity itself; the unchecked cast throws
        // ClassCastException if that path yields another type.
        mRoomSourceDetailViewModel = (RoomSourceDetailViewModel<ActivityRoomSourceDetailBinding>)
                ARouter.getInstance().build("/main/RoomSourceDetailViewModel").navigation();

        mRoomSourceDetailViewModel.setViewDataBinding(mBinding,this);
    }

    @Override
    protected boolean translucentStatusBar() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mRoomSourceDetailViewModel !=null){
            mRoomSourceDetailViewModel.destroy();
            mRoomSourceDetailViewModel = null;
        }
    }
}
