package com.obnetor.common.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates getContentViewId() on every onCreateView and then runs initViewChild, initData and
 * initEvent on the new view, in that order. Subclasses register EventBus in those hooks and
 * unregister in onDestroyView, so the hooks must run once per view.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * The host activity, set in onAttach. Hosts are AppCompat activities (BaseActivity).
     */
    protected AppCompatActivity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (AppCompatActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(getContentViewId(), container, false);
        initViewChild(rootView);
        initData();
        initEvent();
        return rootView;
    }

    /**
     * 布局id
     */
    protected abstract int getContentViewId();

    /**
     * 初始化控件
     */
    protected void initViewChild(View rootView) {
    }

    /**
     * 初始化数据
     */
    protected void initData() {
    }

    /**
     * 初始化事件
     */
    protected void initEvent() {
    }
}
