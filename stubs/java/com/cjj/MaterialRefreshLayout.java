/*
 * Stand-in for the unserved MaterialRefreshLayout library (com.cjj), written from the project's
 * calls: a support SwipeRefreshLayout around one scrolling child. Pulling down at the top calls
 * onRefresh until finishRefreshing(); with load-more on, dragging up when the child cannot scroll
 * further down calls onRefreshLoadMore until finishRefreshLoadMore().
 */
package com.cjj;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class MaterialRefreshLayout extends SwipeRefreshLayout {

    private MaterialRefreshListener listener;
    private boolean loadMore;
    private boolean loadingMore;
    private final int touchSlop;
    private float downY;

    public MaterialRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        super.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (listener != null) listener.onRefresh(MaterialRefreshLayout.this);
            }
        });
    }

    public void setMaterialRefreshListener(MaterialRefreshListener listener) {
        this.listener = listener;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    public void finishRefreshing() {
        setRefreshing(false);
    }

    public void finishRefreshLoadMore() {
        loadingMore = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (downY - ev.getY() > touchSlop && canLoadMore()) {
                    loadingMore = true;
                    listener.onRefreshLoadMore(this);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean canLoadMore() {
        if (!loadMore || loadingMore || isRefreshing() || listener == null || getChildCount() == 0) return false;
        // The first child that is not the refresh spinner is the content.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!"CircleImageView".equals(child.getClass().getSimpleName())) {
                return !child.canScrollVertically(1);
            }
        }
        return false;
    }
}
