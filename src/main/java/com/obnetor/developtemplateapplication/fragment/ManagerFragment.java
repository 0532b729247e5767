/*
 * Hosts two child pages in one container, an add page and a display page, and starts on the
 * display page. It switches between them by hiding every page that exists, then showing or adding
 * the chosen one. It also drives a bell badge from the read flag of the AdministerUser object that
 * Treasure returns. An unlock request event marks messages unread and shows a dot, and a bell
 * click opens the message screen and posts an event that marks them read and hides the dot. Event
 * bus registration is made when the view is set up and dropped in onDestroyView.
 */
package com.obnetor.developtemplateapplication.fragment;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import cn.bingoogolapple.badgeview.BGABadgeImageView;

import com.baoyz.treasure.Treasure;
import com.obnetor.common.base.BaseFragment;
import com.obnetor.common.event.RequestUnlockEvent;
import com.obnetor.developtemplateapplication.R;
import com.obnetor.developtemplateapplication.activity.MessageActivity;
import com.obnetor.developtemplateapplication.bean.AdministerUser;
import com.obnetor.developtemplateapplication.event.RingClickEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

/**
 * 管理设施时显示的界面
 */

public class ManagerFragment extends BaseFragment {

    /**
     * Page indices; their string forms "0" and "1" also serve as the child fragment tags used to
     * find restored pages.
     */
    public static final int FRAGMENT_ONE = 0;
    public static final int FRAGMENT_TWO = 1;

    public static final String POSITION = "position";


    public FragmentManager fragmentManager;
    private AddMemberOrCreditFragment oneFm;
    private DisplayMemberOrCreditFragment twoFm;
    private int position;

    private BGABadgeImageView mIv_manager_message_ring;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_manager;
    }

    @Override
    protected void initViewChild(View view) {
        // The check avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Child pages are added through this fragment's child manager, so they live and are
        // restored with it; pages it restored are taken up again instead of added a second time.
        fragmentManager = getChildFragmentManager();
        oneFm = (AddMemberOrCreditFragment) fragmentManager.findFragmentByTag(String.valueOf(FRAGMENT_ONE));
        twoFm = (DisplayMemberOrCreditFragment) fragmentManager.findFragmentByTag(String.valueOf(FRAGMENT_TWO));
        showFragment(FRAGMENT_TWO);//初始化
        mIv_manager_message_ring = (BGABadgeImageView) view.findViewById(R.id.iv_manager_message_ring);
        initMessageReadState();
    }

    /**
     * 初始化消息
     */

    private void initMessageReadState() {
        AdministerUser administerUser=Treasure.get(mActivity,AdministerUser.class);
        // A false read flag shows the dot when the view is set up; otherwise the badge is left as
        // the layout has it.
        if(!administerUser.getMessageRead()){
            mIv_manager_message_ring.showCirclePointBadge();
        }
    }

    @Override
    protected void initEvent() {
        mIv_manager_message_ring.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               startActivity(new Intent(mActivity, MessageActivity.class));
               // This fragment is itself subscribed, so the posted event also reaches
               // onRingClickEvent below, which sets the read flag and hides the badge.
               EventBus.getDefault().post(new RingClickEvent());
            }
        });

    }

    /**
     * A page that already exists is only shown again, so it keeps its state; a page not yet
     * created is built and added under its tag. Any other position hides both pages, adds nothing
     * and still commits.
     */
    public void showFragment(int position) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        //先隐藏所有的的fragment
        hideFragment(ft);
        this.position = position;
        switch (position) {
            case FRAGMENT_ONE:
                if (oneFm == null) {
                    oneFm = new AddMemberOrCreditFragment();
                    ft.add(R.id.fl_manager_content, oneFm, String.valueOf(FRAGMENT_ONE));
                } else {
                    ft.show(oneFm);
                }
                break;
            case FRAGMENT_TWO:
                if (twoFm == null) {
                    twoFm = new DisplayMemberOrCreditFragment();
                    ft.add(R.id.fl_manager_content, twoFm, String.valueOf(FRAGMENT_TWO));
                } else {
                    ft.show(twoFm);
                }
                break;
        }
        ft.commit();
    }

    /**
     * 隐藏所有fragment
     */

    public void hideFragment(FragmentTransaction ft) {
        if (oneFm != null) {
            ft.hide(oneFm);
        }
        if (twoFm != null) {
            ft.hide(twoFm);
        }
    }

    @Subscribe
    public void onRequestUnlockEvent(RequestUnlockEvent event) {
        AdministerUser administerUser=Treasure.get(mActivity,AdministerUser.class);
        // Unlike initMessageReadState, this shows the dot unconditionally, whatever the flag was
        // before.
        administerUser.setMessageRead(false);
        mIv_manager_message_ring.showCirclePointBadge();
    }

    @Subscribe
    public void onRingClickEvent(RingClickEvent event) {
        AdministerUser administerUser=Treasure.get(mActivity,AdministerUser.class);
        administerUser.setMessageRead(true);
        mIv_manager_message_ring.hiddenBadge();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the registration made in initViewChild so later events no longer reach a destroyed
        // view.
        EventBus.getDefault().unregister(this);
    }
}
