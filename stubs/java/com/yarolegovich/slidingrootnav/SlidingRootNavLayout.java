/*
 * Stand-in for the unserved SlidingRootNav library (com.yarolegovich.slidingrootnav): the frame
 * holding the menu behind the content. Opening moves the content right by the drag distance,
 * scales it down, lifts it and moves it down a little; a horizontal drag moves it by the finger
 * (unless locked) and settles open or closed at release. With the content not clickable while
 * open, a tap on it closes the menu.
 */
package com.yarolegovich.slidingrootnav;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.yarolegovich.slidingrootnav.callback.DragStateListener;

import java.util.ArrayList;
import java.util.List;

public class SlidingRootNavLayout extends FrameLayout implements SlidingRootNav {

    private final int touchSlop;
    private final List<DragStateListener> dragStateListeners = new ArrayList<>();
    private View menuView;
    private View rootView;
    private int dragDistance;
    private float rootScale;
    private float rootElevation;
    private float rootYTranslation;
    private boolean contentClickableWhenMenuOpened;

    private float progress;
    private boolean opened;
    private boolean locked;
    private boolean moving;
    private boolean dragging;
    private boolean downOnRoot;
    private float downX;
    private float downY;
    private float downProgress;
    private ValueAnimator animator;

    public SlidingRootNavLayout(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    void setup(View menu, View root, int dragDistance, float rootScale, float rootElevation, float rootYTranslation,
               boolean contentClickableWhenMenuOpened, List<DragStateListener> listeners) {
        this.menuView = menu;
        this.rootView = root;
        this.dragDistance = Math.max(1, dragDistance);
        this.rootScale = rootScale;
        this.rootElevation = rootElevation;
        this.rootYTranslation = rootYTranslation;
        this.contentClickableWhenMenuOpened = contentClickableWhenMenuOpened;
        dragStateListeners.addAll(listeners);
        addView(menu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(root, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    void setInitialState(boolean open) {
        opened = open;
        applyProgress(open ? 1f : 0f);
    }

    @Override
    public boolean isMenuClosed() {
        return !opened;
    }

    @Override
    public boolean isMenuOpened() {
        return opened;
    }

    @Override
    public void openMenu(boolean animated) {
        settleTo(true, animated);
    }

    @Override
    public void closeMenu(boolean animated) {
        settleTo(false, animated);
    }

    @Override
    public void setMenuLocked(boolean locked) {
        this.locked = locked;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downProgress = progress;
                dragging = false;
                downOnRoot = isOnRoot(ev);
                return opened && downOnRoot && !contentClickableWhenMenuOpened;
            case MotionEvent.ACTION_MOVE:
                return startDragIfNeeded(ev);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // No child took the touch: keep it while it can still turn into a drag.
                return !locked || (opened && downOnRoot);
            case MotionEvent.ACTION_MOVE:
                if (!dragging) startDragIfNeeded(ev);
                if (dragging) applyProgress(clamp(downProgress + (ev.getX() - downX) / dragDistance));
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    // A released drag settles only by whether it is past halfway, and fling speed
                    // is ignored, unlike SlidingRootNav, whose drag helper also opens or closes
                    // the menu on a fast fling.
                    settleTo(progress > 0.5f, true);
                } else if (opened && downOnRoot) {
                    closeMenu(true);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    settleTo(progress > 0.5f, true);
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The scale pivot depends on the content's height.
        if (rootView != null) applyProgress(progress);
    }

    private boolean startDragIfNeeded(MotionEvent ev) {
        if (locked || dragging) return dragging;
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        boolean horizontal = Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy);
        boolean towardsOther = opened ? dx < 0 && downOnRoot : dx > 0;
        if (horizontal && towardsOther) {
            dragging = true;
            downX = ev.getX();
            downProgress = progress;
            if (animator != null) animator.cancel();
            dispatchDragStart();
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return dragging;
    }

    private boolean isOnRoot(MotionEvent ev) {
        Rect bounds = new Rect();
        rootView.getHitRect(bounds);
        return bounds.contains((int) ev.getX(), (int) ev.getY());
    }

    private void settleTo(final boolean open, boolean animated) {
        if (animator != null) animator.cancel();
        final float target = open ? 1f : 0f;
        if (progress == target && !moving) {
            opened = open;
            return;
        }
        if (!moving) dispatchDragStart();
        if (!animated) {
            finishAt(open);
            return;
        }
        animator = ValueAnimator.ofFloat(progress, target);
        animator.setDuration((long) (250 * Math.abs(target - progress)) + 1);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyProgress((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) finishAt(open);
            }
        });
        animator.start();
    }

    private void finishAt(boolean open) {
        applyProgress(open ? 1f : 0f);
        opened = open;
        moving = false;
        for (DragStateListener listener : new ArrayList<>(dragStateListeners)) listener.onDragEnd(open);
    }

    private void dispatchDragStart() {
        moving = true;
        for (DragStateListener listener : new ArrayList<>(dragStateListeners)) listener.onDragStart();
    }

    private void applyProgress(float value) {
        progress = value;
        float scale = 1f - (1f - rootScale) * value;
        rootView.setPivotX(0f);
        rootView.setPivotY(rootView.getHeight() / 2f);
        rootView.setScaleX(scale);
        rootView.setScaleY(scale);
        rootView.setTranslationX(dragDistance * value);
        rootView.setTranslationY(rootYTranslation * value);
        if (Build.VERSION.SDK_INT >= 21) rootView.setElevation(rootElevation * value);
        menuView.setVisibility(value > 0f ? VISIBLE : INVISIBLE);
    }

    private static float clamp(float value) {
        return Math.max(0f, Math.min(1f, value));
    }
}
