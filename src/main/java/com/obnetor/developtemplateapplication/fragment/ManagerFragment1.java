/*
 * Shows a two-page pager, members and temporary grants, under a tab bar with custom tab views. It
 * swaps the header text and a secondary tab row to match the page. The secondary row picks QR or
 * password for temporary grants, and the add button turns the current page and that choice into
 * one of three add events. Tab changes and refresh requests leave through EventBus, and the
 * fragment subscribes to page refresh events. mTabPosition and isPassword are the state the add
 * button reads.
 */
package com.obnetor.developtemplateapplication.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnetor.common.base.BaseFragment;
import com.obnetor.common.utils.Logger;
import com.obnetor.common.widget.NoScrollViewPager;
import com.obnetor.developtemplateapplication.R;
import com.obnetor.developtemplateapplication.event.ManagerCheckTabEvent;
import com.obnetor.developtemplateapplication.event.ManagerToMembersAddmemberEvent;
import com.obnetor.developtemplateapplication.event.ManagerToTempoGrantPageChangeEvent;
import com.obnetor.developtemplateapplication.event.ManagerToTempoPasswordAddEvent;
import com.obnetor.developtemplateapplication.event.ManagerToTempoQRAddEvent;
import com.obnetor.developtemplateapplication.event.TabManagerChildRefreshEvent;
import com.obnetor.developtemplateapplication.event.TapFragmentRefreshEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

/**
 * 管理设施时显示的界面
 */

public class ManagerFragment1 extends BaseFragment {

    private NoScrollViewPager mViewPager;
    private PagerAdapter mPagerAdapter;
    private TabLayout mTabLayout;
    private MembersFragment membersFragment;
    private TempoGrantFragment mTempoGrantFragment;
    private TextView mTv_manager_tip;
    private TextView mTv_manager_des;
    private RelativeLayout mRl_manager_tempo_right;
    private TabLayout mTl_manager_tempo_right;
    private ImageView mIv_manager_add;
    /**
     * Selected main tab, 0 for members and 1 for temporary grants; it starts at 0 to match the
     * first tab and changes only in onTabSelected.
     */
    private int mTabPosition;
    /**
     * Set from the secondary row: false for its position 0 (QR), true otherwise (password); it
     * stays false until that row reports a selection.
     */
    private boolean isPassword;
    /**
     * Time in milliseconds of the last add click, whether it ran or was dropped; -1 means none
     * yet, so the first click always runs.
     */
    private long lastClickTime=-1;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_manager1;
    }

    @Override
    protected void initViewChild(View view) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mViewPager = (NoScrollViewPager) view.findViewById(R.id.nsp_manager_view_pager);
        // Keeps both pages alive off screen, so switching tabs does not rebuild them.
        mViewPager.setOffscreenPageLimit(2);
        mTabLayout = (TabLayout) view.findViewById(R.id.tl_manager_tittle);
        mTv_manager_tip = (TextView) view.findViewById(R.id.tv_manager_tip);
        mTv_manager_des = (TextView) view.findViewById(R.id.tv_manager_des);
        mRl_manager_tempo_right = (RelativeLayout) view.findViewById(R.id.rl_manager_tempo_right);
        mTl_manager_tempo_right = (TabLayout) view.findViewById(R.id.tl_manager_tempo_right);
        mIv_manager_add = (ImageView) view.findViewById(R.id.iv_manager_add);
        membersFragment = new MembersFragment();
        mTempoGrantFragment = new TempoGrantFragment();
        // The child fragment manager ties the pages to this fragment; the adapter hands out the
        // two instances created just above.
        mPagerAdapter = new PagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
        mTabLayout.setupWithViewPager(mViewPager);
        // setupWithViewPager builds the tabs from the adapter, so custom views can only be set
        // after it.
        mTabLayout.getTabAt(0).setCustomView(getTabView(0));
        mTabLayout.getTabAt(1).setCustomView(getTabView(1));
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                changeTabStatus(tab,true);
                ManagerCheckTabEvent managerCheckTabEvent=new ManagerCheckTabEvent();
                managerCheckTabEvent.setPage(tab.getPosition());
                EventBus.getDefault().post(managerCheckTabEvent);
                Logger.i("onTabSelected","position"+tab.getPosition());
                mTabPosition=tab.getPosition();
                // Only the grants page shows the QR/password row, since the add button's choice on
                // that page depends on it.
                if(mTabPosition==0){
                    mTv_manager_tip.setText("管理成员");
                    mTv_manager_des.setText("添加一个成员,拥有永久的密码/扫码开锁权限");
                    mRl_manager_tempo_right.setVisibility(View.GONE);
                }else{
                    mTv_manager_tip.setText("管理临时权限");
                    mTv_manager_des.setText("添加一个临时权限，拥有限时的密码/扫码开锁权限");
                    mRl_manager_tempo_right.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                changeTabStatus(tab,false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Finds the label inside the tab's custom view by the id its layout uses and sets its selected
     * state; positions other than 0 and 1 are ignored.
     */
    private void changeTabStatus(TabLayout.Tab tab,boolean selected) {
        int position=tab.getPosition();
        View view=tab.getCustomView();
        if(position==0){
            TextView tv_item_manager_tab_members=(TextView) view.findViewById(R.id.tv_item_manager_tab_members);
            tv_item_manager_tab_members.setSelected(selected);
        }else if(position==1){
            TextView tv_item_manager_tab_tempo_right=(TextView) view.findViewById(R.id.tv_item_manager_tab_tempo_right);
            tv_item_manager_tab_tempo_right.setSelected(selected);
        }
    }

    /**
     * Tab 0's label starts selected by hand because the selection listener is added after tab 0 is
     * already selected and never sees it. A click on either view moves the pager, which then
     * selects the tab.
     */
    public View getTabView(final int position){
        View view;
        if(position==0){
            view=LayoutInflater.from(mActivity).inflate(R.layout.item_manager_members_tab,null);
            TextView tv_item_manager_tab_members=(TextView) view.findViewById(R.id.tv_item_manager_tab_members);
            tv_item_manager_tab_members.setSelected(true);
        }else{
            view=LayoutInflater.from(mActivity).inflate(R.layout.item_manager_tempo_right_tab,null);
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(position);
            }
        });

        return view;
    }

    @Override
    protected void initData() {

    }

    @Subscribe
    public void onTapFragmentRefreshEvent(TapFragmentRefreshEvent event) {
        // Only refresh requests for page 1 are relayed, re-posted with the current main tab index.
        if(event.getPage()==1){
            TabManagerChildRefreshEvent tabManagerChildRefreshEvent= new TabManagerChildRefreshEvent();
            tabManagerChildRefreshEvent.setPage(mTabPosition);
            EventBus.getDefault().post(tabManagerChildRefreshEvent);
        }
    }

    @Override
    protected void initEvent() {
        mTl_manager_tempo_right.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position=tab.getPosition();
                if(position==0){
                    isPassword=false;
                }else{
                    isPassword=true;
                }
                // The row's index is posted as is; isPassword keeps the same choice for the add
                // button.
                ManagerToTempoGrantPageChangeEvent managerToTempoGrantPageChangeEvent=new ManagerToTempoGrantPageChangeEvent();
                managerToTempoGrantPageChangeEvent.setPage(position);
                EventBus.getDefault().post(managerToTempoGrantPageChangeEvent);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        mIv_manager_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks within 1000 ms of the previous one are dropped, and a dropped click still
                // resets the timer. Clicks at 5000, 5800, 6700 and 7800 ms run, drop (gap 800),
                // drop (gap 900) and run (gap 1100).
                long d = System.currentTimeMillis() - lastClickTime;
                if (lastClickTime!=-1 && d<=1000) {
                    lastClickTime= System.currentTimeMillis();
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                // Tab 0 asks for a new member; tab 1 asks for a QR grant, or a password grant once
                // the password row is chosen.
                if(mTabPosition==0){
                    EventBus.getDefault().post(new ManagerToMembersAddmemberEvent());
                }else{
                    if(!isPassword){
                        EventBus.getDefault().post(new ManagerToTempoQRAddEvent());
                    }else{
                        EventBus.getDefault().post(new ManagerToTempoPasswordAddEvent());
                    }

                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the registration made in initViewChild.
        EventBus.getDefault().unregister(this);
    }

    /**
     * viewpager适配器
     */
    public class PagerAdapter extends FragmentPagerAdapter {

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when no fragment is already stored for a
            // position, so after restoration the stored pages may be used instead of these fields.
            // Any position other than 0 gets the grants page.
            return position == 0 ? membersFragment: mTempoGrantFragment;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
