/*
 * Stand-in for the unserved Alerter library (com.tapadoo.alerter, 2.x static API), written from
 * the project's calls: show() puts a banner (bold title, text, background colour) at the top of the
 * activity's decor view, replacing a banner already there. It hides itself after the duration
 * unless the duration is infinite, on a tap, and (if enabled) when swiped sideways. Only one banner
 * is current at a time: isShowing()/hide() act on it, clearCurrent(activity) removes the
 * activity's banners.
 */
package com.tapadoo.alerter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public final class Alerter {

    private static final String BANNER_TAG = "com.tapadoo.alerter.Alert";
    private static final int DEFAULT_BACKGROUND = Color.parseColor("#FF9800");

    private static WeakReference<View> current;

    private final WeakReference<Activity> activityRef;
    private String title;
    private String text;
    private long duration = 3000L;
    private boolean infiniteDuration;
    private boolean swipeToDismiss;
    private int backgroundColorRes;

    private Alerter(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public static Alerter create(Activity activity) {
        if (activity == null) throw new IllegalArgumentException("Activity must not be null");
        return new Alerter(activity);
    }

    public Alerter setTitle(String title) {
        this.title = title;
        return this;
    }

    public Alerter setText(String text) {
        this.text = text;
        return this;
    }

    public Alerter setDuration(long milliseconds) {
        duration = milliseconds;
        return this;
    }

    public Alerter enableInfiniteDuration(boolean infiniteDuration) {
        this.infiniteDuration = infiniteDuration;
        return this;
    }

    public Alerter enableSwipeToDismiss() {
        swipeToDismiss = true;
        return this;
    }

    public Alerter setBackgroundColorRes(int colorResId) {
        backgroundColorRes = colorResId;
        return this;
    }

    /**
     * show() returns nothing in this stub, unlike Alerter's show(), which returns the Alert view
     * it adds.
     */
    public void show() {
        Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) return;
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        clearCurrent(activity);

        final LinearLayout banner = new LinearLayout(activity);
        banner.setTag(BANNER_TAG);
        banner.setOrientation(LinearLayout.VERTICAL);
        banner.setBackgroundColor(backgroundColorRes != 0 ? ContextCompat.getColor(activity, backgroundColorRes) : DEFAULT_BACKGROUND);
        int padding = dp(activity, 16);
        banner.setPadding(padding, statusBarHeight(activity) + padding, padding, padding);
        if (title != null) banner.addView(textView(activity, title, true));
        if (text != null) banner.addView(textView(activity, text, false));
        banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remove(banner);
            }
        });
        if (swipeToDismiss) banner.setOnTouchListener(new SwipeDismissListener(banner));

        // The banner is added here and later removed without any animation, unlike Alerter, which
        // slides the alert in from the top and animates it out.
        decor.addView(banner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        current = new WeakReference<View>(banner);
        if (!infiniteDuration) {
            banner.postDelayed(new Runnable() {
                @Override
                public void run() {
                    remove(banner);
                }
            }, duration);
        }
    }

    public static boolean isShowing() {
        View banner = current == null ? null : current.get();
        return banner != null && banner.getParent() != null;
    }

    public static void hide() {
        View banner = current == null ? null : current.get();
        if (banner != null) remove(banner);
    }

    public static void clearCurrent(Activity activity) {
        if (activity == null || activity.getWindow() == null) return;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = decor.getChildCount() - 1; i >= 0; i--) {
            View child = decor.getChildAt(i);
            if (BANNER_TAG.equals(child.getTag())) remove(child);
        }
    }

    private static void remove(View banner) {
        if (banner.getParent() instanceof ViewGroup) ((ViewGroup) banner.getParent()).removeView(banner);
        if (current != null && current.get() == banner) current = null;
    }

    private static TextView textView(Activity activity, String value, boolean bold) {
        TextView view = new TextView(activity);
        view.setText(value);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, bold ? 16 : 14);
        if (bold) view.setTypeface(Typeface.DEFAULT_BOLD);
        return view;
    }

    private static int dp(Activity activity, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, activity.getResources().getDisplayMetrics());
    }

    private static int statusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Moves the banner with a sideways drag; released past a third of its width, it is removed. */
    private static final class SwipeDismissListener implements View.OnTouchListener {

        private final View banner;
        private float downX;

        SwipeDismissListener(View banner) {
            this.banner = banner;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    return false;
                case MotionEvent.ACTION_MOVE:
                    banner.setTranslationX(event.getRawX() - downX);
                    return false;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    float dx = event.getRawX() - downX;
                    banner.setTranslationX(0);
                    if (Math.abs(dx) > banner.getWidth() / 3f) {
                        remove(banner);
                        return true;
                    }
                    return false;
                default:
                    return false;
            }
        }
    }
}
