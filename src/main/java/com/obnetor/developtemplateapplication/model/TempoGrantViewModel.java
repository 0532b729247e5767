/*
 * Sets up a two-page ViewPager and lets other screens switch its page through the default
 * EventBus. A QR fragment sits at index 0 and an authorization fragment at index 1. The pages are
 * held in a SparseArray that is handed to an adapter backed by the host fragment's child fragment
 * manager. initData registers the subscriber and builds the pager.
 * onManagerToTempoGrantPageChangeEvent then moves the pager to the page number carried by the
 * event, and destroy unregisters the subscriber.
 */
package com.obnetor.developtemplateapplication.model;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obnetor.common.base.BaseViewModule;
import com.obnetor.common.utils.Logger;
import com.obnetor.developtemplateapplication.databinding.FragmentTempoGrantBinding;
import com.obnetor.developtemplateapplication.event.ManagerToTempoGrantPageChangeEvent;
import com.obnetor.developtemplateapplication.fragment.TemporaryAuthorizationFragment;
import com.obnetor.developtemplateapplication.fragment.TemporaryQRFragment;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.lang.ref.SoftReference;

/**
 * Describe: 临时授权
 */

@Route(path = "/main/TempoGrantViewModel")
public class TempoGrantViewModel<T extends com.obnetor.developtemplateapplication.databinding.FragmentTempoGrantBinding> extends BaseViewModule<T> {

    @Override
    protected void initData() {
        // The isRegistered check stops a repeated initData from calling register twice, which
        // greenrobot EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        initAddFragment();
    }

    private void initAddFragment() {
        SoftReference<SparseArray<Fragment>> mPagerDatas = new SoftReference<>(new SparseArray<Fragment>());
        TemporaryQRFragment qrGrantCodeFragment = new TemporaryQRFragment();
        TemporaryAuthorizationFragment temporaryAuthorizationFragment = new TemporaryAuthorizationFragment();
        // The SparseArray keys are the pager positions, so the event page number 0 or 1 maps
        // straight to a fragment here.
        mPagerDatas.get().put(0, qrGrantCodeFragment);
        mPagerDatas.get().put(1, temporaryAuthorizationFragment);

        // The pages come from the child fragment manager, so they are nested inside mFragment
        // rather than added to the activity.
        SoftReference<ContentAdapter> contentAdapter = new SoftReference<>(new ContentAdapter(mFragment.getChildFragmentManager(), mPagerDatas.get()));
        mViewDataBinding.vpTempoGrant.setAdapter(contentAdapter.get());
    }

    @Subscribe
    public void onManagerToTempoGrantPageChangeEvent(ManagerToTempoGrantPageChangeEvent managerToTempoGrantPageChangeEvent) {
        // Passing true makes the pager scroll to the target page with an animation instead of
        // jumping to it.
        mViewDataBinding.vpTempoGrant.setCurrentItem(managerToTempoGrantPageChangeEvent.getPage(), true);
    }

    @Override
    public void destroy() {
        // This unregister pairs with the registration in initData, so the event handler stops
        // firing once the view model is destroyed.
        EventBus.getDefault().unregister(this);
    }

    private class ContentAdapter extends FragmentPagerAdapter {
        private SparseArray<Fragment> mPagerDatas;

        public ContentAdapter(FragmentManager fm, SparseArray<Fragment> fragmentSparseArray) {
            super(fm);
            this.mPagerDatas = fragmentSparseArray;
        }


        @Override
        public Fragment getItem(int position) {
            // Both keys are 0 and 1 and getCount returns 2, so every position the pager asks for
            // is present in the array.
            return mPagerDatas.get(position);
        }

        @Override
        public int getCount() {
            return mPagerDatas.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // 页面不销毁，保留在内存中
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            // A NullPointerException thrown by the superclass commit is logged and swallowed, so
            // it does not reach the pager.
            try {
                super.finishUpdate(container);
            } catch (NullPointerException nullPointerException) {
                Logger.i("finishUpdate", "Catch the NullPointerException in FragmentPagerAdapter.finishUpdate");
            }
        }
    }
}
