/*
 * Shows a list of granted users with a swipe-to-delete row menu and wires this screen's buttons.
 * initData fills the swipe RecyclerView with ten default-constructed GrantUserUnlockResponse rows,
 * adds a linear layout, a grey divider and a right-side menu, and only then sets the adapter.
 * initEvent subscribes to clicks on four views: one closes the screen, two open other screens
 * through ARouter routes, and one has an empty handler. Every click subscription ends when the
 * activity is destroyed. Both init methods dereference mViewDataBinding and mRxAppCompatActivity
 * from BaseViewModule, so those must already be set when they run.
 */
package com.obnetor.developtemplateapplication.model;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.ViewGroup;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jakewharton.rxbinding2.view.RxView;
import com.obnetor.common.base.BaseViewModule;
import com.obnetor.developtemplateapplication.R;
import com.obnetor.developtemplateapplication.adapter.GrantUserUnlockRecycleviewAdapter;
import com.obnetor.developtemplateapplication.databinding.ActivityScanCodeOpenLockBinding;
import com.obnetor.developtemplateapplication.response.GrantUserUnlockResponse;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

@Route(path = "/main/ScanCodeOpenLockViewModel")
public class ScanCodeOpenLockViewModel<T extends ActivityScanCodeOpenLockBinding> extends BaseViewModule<T> {

    private GrantUserUnlockRecycleviewAdapter mAdapter;
    /**
     * Builds each row's swipe menus; the width comes from the dp_80 dimension resource in pixels
     * and the height is MATCH_PARENT, so the button fills the whole row height.
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        // 在这里你可以拿到menu，设置menu的属性
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int ViewType) {
            // getDimensionPixelSize converts the density-independent value to whole pixels for the
            // current screen, so the button is the same physical width on every display density.
            int width = mRxAppCompatActivity.getResources().getDimensionPixelSize(R.dimen.dp_80);
            // 你需要设置宽度
            // 你需要设置高度
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            // The item is built with the activity as its context, so it is tied to this screen's
            // activity.
            SwipeMenuItem deleteItem = new SwipeMenuItem(mRxAppCompatActivity)
                    .setBackground(R.color.red) // 背景颜色
                    .setText("删除") // 文字，还可以设置文字颜色，大小等。。
                    .setTextColor(Color.WHITE) // 文字颜色
                    .setWidth(width)
                    .setHeight(height);
            // Only the right menu gets an item, so the left menu stays empty and each row has just
            // the one red delete button.
            swipeRightMenu.addMenuItem(deleteItem);
        }
    };

    /**
     * Closes the open menu first, then reads from the bridge which side the menu was on, the row's
     * adapter position and the tapped item's index within the menu.
     */
    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // 先关闭菜单
            menuBridge.closeMenu();
            // 左侧还是右侧菜单：
            int direction = menuBridge.getDirection();
            // RecyclerView的Item的position：
            int adapterPosition = menuBridge.getAdapterPosition();
            // 菜单在RecyclerView的Item中的位置。
            int menuPosition = menuBridge.getPosition();
        }
    };
    @Override
    protected void initData() {
        // Ten rows of default-constructed responses, so the list always shows exactly ten items
        // here.
        ArrayList<GrantUserUnlockResponse> grantUserUnlockResponses = new ArrayList<>();
        for (int i = 0 ; i < 10 ; i ++) {
            GrantUserUnlockResponse grantUserUnlockResponse = new GrantUserUnlockResponse();
            grantUserUnlockResponses.add(grantUserUnlockResponse);
        }
        // The adapter holds the activity, which is why destroy clears this field.
        mAdapter = new GrantUserUnlockRecycleviewAdapter(mRxAppCompatActivity);
        mAdapter.updateItems(grantUserUnlockResponses);
        // The layout manager, divider, menu creator and click listener are all attached before
        // setAdapter at the end of this method.
        mViewDataBinding.smrGrantUserList.setLayoutManager(new LinearLayoutManager(mRxAppCompatActivity));
        mViewDataBinding.smrGrantUserList.addItemDecoration(new DefaultItemDecoration(ContextCompat.getColor(mRxAppCompatActivity, R.color.diver_grey_color)));
        mViewDataBinding.smrGrantUserList.setSwipeMenuCreator(swipeMenuCreator);
        mViewDataBinding.smrGrantUserList.setSwipeMenuItemClickListener(mMenuItemClickListener);
        mViewDataBinding.smrGrantUserList.setAdapter(mAdapter);
    }

    @Override
    protected void initEvent() {
            // None of these click streams is throttled, so two quick taps can each run the
            // handler, for example starting the same route twice.
            RxView.clicks(mViewDataBinding.tvScanCodeOpenLockAdministerAccount)
                    .compose(mRxAppCompatActivity.<Object>bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            finishActivity();
                        }
                    });
            RxView.clicks(mViewDataBinding.rlScanCodeOpenLockAddGrant)
                    .compose(mRxAppCompatActivity.<Object>bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {

                        }
                    });
            RxView.clicks(mViewDataBinding.tvScanCodeOpenLockInput)
                    .compose(mRxAppCompatActivity.<Object>bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            // Opens the screen registered under this ARouter path; no extras are
                            // passed.
                            ARouter.getInstance().build("/main/InputPhoneSeachGrantUserRecordActivity").navigation();
                        }
                    });
        RxView.clicks(mViewDataBinding.ivScanCodeOpenLock)
                .compose(mRxAppCompatActivity.<Object>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Opens the scan-to-unlock screen through ARouter, again without extras.
                        ARouter.getInstance().build("/main/ScanCodeUnlockActivity").navigation();
                    }
                });
    }

    @Override
    public void destroy() {
        // The base class cleanup runs before the adapter reference is dropped.
        super.destroy();
        mAdapter = null;
    }
}
