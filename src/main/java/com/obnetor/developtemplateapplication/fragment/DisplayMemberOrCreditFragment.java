/*
 * Shows three child pages in a NoScrollViewPager linked to a TabLayout whose tabs use custom
 * views. Page 0 is the members list, page 1 the QR page and page 2 the temporary authorization
 * page; getItem, getTabView and changeTabStatus all repeat this order by position. Selecting a tab
 * restyles the tab views, records the position and posts a ManagerCheckTabEvent. A
 * TapFragmentRefreshEvent for page 1 is turned into a TabManagerChildRefreshEvent for the current
 * tab. The fragment registers with EventBus when its views are built and unregisters when they are
 * destroyed.
 */
package com.obnetor.developtemplateapplication.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.obnetor.common.base.BaseFragment;
import com.obnetor.common.utils.Logger;
import com.obnetor.common.widget.NoScrollViewPager;
import com.obnetor.developtemplateapplication.R;
import com.obnetor.developtemplateapplication.event.ManagerCheckTabEvent;
import com.obnetor.developtemplateapplication.event.TabManagerChildRefreshEvent;
import com.obnetor.developtemplateapplication.event.TapFragmentRefreshEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

public class DisplayMemberOrCreditFragment extends BaseFragment {

    /**
     * 成员展示的ViewPager
     */
    private NoScrollViewPager mViewPager;

    /**
     * mViewPager适配器
     */
    private PagerAdapter mPagerAdapter;

    /**
     * 当前选中的Tab位置
     */
    private int mTabPosition;

    /**
     * MembersFragment实例
     */
    private MembersFragment membersFragment;

    /**
     * TemporaryAuthorizationFragment实例
     */
    private TemporaryAuthorizationFragment mTemporaryAuthorizationFragment;

    /**
     * TemporaryQRFragment实例
     */
    private TemporaryQRFragment mTemporaryQRFragment;

    /**
     * TabLayout，关联mViewPager
     */
    private TabLayout mTabLayout;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_displaymemberorcredit;
    }

    @Override
    protected void initViewChild(View view) {
        // 判断注册EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            // The check keeps register from being called twice on the same instance if
            // initViewChild runs again while the fragment is still registered.
            EventBus.getDefault().register(this);
        }

        // 初始化控件
        mViewPager = view.findViewById(R.id.view_pager);
        // Keeps up to three pages on each side of the current one alive; with only three pages,
        // every page's fragment and view stays in place when tabs switch.
        mViewPager.setOffscreenPageLimit(3);
        mTabLayout = view.findViewById(R.id.tl_manager_display_members_toolbar_tab);
        // 实例化成员管理Fragment
        membersFragment = new MembersFragment();
        // The three page fragments are created once per view build and handed out by
        // PagerAdapter.getItem; a FragmentPagerAdapter calls getItem only for pages its fragment
        // manager does not already hold.
        mTemporaryAuthorizationFragment = new TemporaryAuthorizationFragment();
        mTemporaryQRFragment = new TemporaryQRFragment();
        // 适配器
        mPagerAdapter = new PagerAdapter(getChildFragmentManager());
        // 设置ViewPager适配器
        mViewPager.setAdapter(mPagerAdapter);
        // ViewPager切换时同步TabLayout
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
        // 将ViewPager同步到TabLayout
        mTabLayout.setupWithViewPager(mViewPager);

        // setupWithViewPager rebuilds the tabs from the adapter, so the custom views must be set
        // after it. getTabAt returns a tab here because the adapter reports three pages.
        mTabLayout.getTabAt(0).setCustomView(getTabView(0));
        mTabLayout.getTabAt(2).setCustomView(getTabView(2));
        mTabLayout.getTabAt(1).setCustomView(getTabView(1));

        // The listener is added after the custom views exist, because changeTabStatus looks up
        // text views inside them.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                changeTabStatus(tab, true);
                // Other subscribers learn the newly selected page index through this event.
                ManagerCheckTabEvent managerCheckTabEvent = new ManagerCheckTabEvent();
                managerCheckTabEvent.setPage(tab.getPosition());
                EventBus.getDefault().post(managerCheckTabEvent);
                Logger.i("onTabSelected", "position" + tab.getPosition());
                // Kept for onTapFragmentRefreshEvent, which forwards it as the page to refresh; it
                // starts at zero, matching the page shown first.
                mTabPosition = tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Only the styling is reverted here; mTabPosition is updated by onTabSelected for
                // the newly chosen tab.
                changeTabStatus(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Finds the tab's text view by an id that depends on the position and sets its selected state.
     * Any position other than 0 or 2 is treated as the QR tab, matching getTabView. It assumes the
     * custom view was already set in initViewChild.
     */
    private void changeTabStatus(TabLayout.Tab tab, boolean isSelect) {
        int position = tab.getPosition();
        View customView = tab.getCustomView();
        if (position == 0) {
            TextView textView = customView.findViewById(R.id.tv_item_manager_dis_tab_members);
            textView.setSelected(isSelect);
        } else if (position == 2) {
            TextView textView = customView.findViewById(R.id.tv_item_manager_dis_tab_door_card);
            textView.setSelected(isSelect);
        } else {
            TextView textView = customView.findViewById(R.id.tv_item_manager_dis_tab_qr);
            textView.setSelected(isSelect);
        }
    }

    /**
     * 生成Tab的自定义布局，点击时切换到对应页面
     */
    public View getTabView(int position) {
        View tabView;
        // Only the members tab starts selected, because the pager opens on page 0 and the
        // selection listener is added after the tabs are built, so no callback marks that first
        // tab.
        if (position == 0) {
            tabView = LayoutInflater.from(mActivity).inflate(R.layout.item_manager_display_members_tab, null);
            TextView textView = tabView.findViewById(R.id.tv_item_manager_dis_tab_members);
            textView.setSelected(true);
        } else if (position == 2) {
            tabView = LayoutInflater.from(mActivity).inflate(R.layout.item_manager_display_door_card_tab, null);
        } else {
            tabView = LayoutInflater.from(mActivity).inflate(R.layout.item_manager_display_qr_tab, null);
        }

        // A click on the custom view moves the pager directly; the page change then reaches the
        // TabLayout through the pager's page-change listeners.
        tabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(position);
            }
        });

        return tabView;
    }

    /**
     * 自定义PagerAdapter
     */
    public class PagerAdapter extends FragmentPagerAdapter {

        /**
         * Built with this fragment's child fragment manager, so the pages are added as children
         * of this fragment.
         */
        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Returns the instances created in initViewChild, so page 1 gets mTemporaryQRFragment and
         * page 2 gets mTemporaryAuthorizationFragment, the reverse of their field order.
         */
        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return membersFragment;
            } else if (position == 2) {
                return mTemporaryAuthorizationFragment;
            } else {
                return mTemporaryQRFragment;
            }
        }


        @Override
        public int getCount() {
            // Must match the three positions handled in getItem, getTabView and changeTabStatus.
            return 3;
        }
    }

    @Override
    protected void initData() {
    }

    @Subscribe
    public void onTapFragmentRefreshEvent(TapFragmentRefreshEvent tapFragmentRefreshEvent) {
        // Only a refresh aimed at page 1 is forwarded. The child event names the currently
        // selected tab, for example 2 after the user picked the third tab, so subscribers can tell
        // which child page is showing.
        if (tapFragmentRefreshEvent.getPage() == 1) {
            TabManagerChildRefreshEvent childRefreshEvent = new TabManagerChildRefreshEvent();
            childRefreshEvent.setPage(mTabPosition);
            EventBus.getDefault().post(childRefreshEvent);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters on every view teardown, paired with the check-then-register in
        // initViewChild, so this fragment receives no events while it has no view.
        EventBus.getDefault().unregister(this);
    }
}
