/*
 * Stand-in for the unserved SlidingRootNav library (com.yarolegovich.slidingrootnav), written
 * from the project's calls: inject() moves the activity's content view into a SlidingRootNavLayout
 * that also holds the inflated menu layout behind it. Call it after setContentView. The open state
 * is written to the activity's saved state and read back through withSavedState.
 */
package com.yarolegovich.slidingrootnav;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yarolegovich.slidingrootnav.callback.DragStateListener;

import java.util.ArrayList;
import java.util.List;

public class SlidingRootNavBuilder {

    private static final String KEY_MENU_OPENED = "com.yarolegovich.slidingrootnav.menu_opened";

    private final Activity activity;
    private final List<DragStateListener> dragStateListeners = new ArrayList<>();
    private int menuLayoutRes;
    private boolean menuOpened;
    private boolean contentClickableWhenMenuOpened = true;
    private Bundle savedState;
    private int dragDistanceDp = 180;
    private float rootViewScale = 0.65f;
    private int rootViewElevationDp = 8;
    private int rootViewYTranslationDp;

    public SlidingRootNavBuilder(Activity activity) {
        this.activity = activity;
    }

    public SlidingRootNavBuilder withMenuLayout(int layoutResId) {
        menuLayoutRes = layoutResId;
        return this;
    }

    public SlidingRootNavBuilder withMenuOpened(boolean opened) {
        menuOpened = opened;
        return this;
    }

    public SlidingRootNavBuilder withContentClickableWhenMenuOpened(boolean clickable) {
        contentClickableWhenMenuOpened = clickable;
        return this;
    }

    public SlidingRootNavBuilder withSavedState(Bundle state) {
        savedState = state;
        return this;
    }

    /** How far (dp) the content moves right when the menu is open. */
    public SlidingRootNavBuilder withDragDistance(int dp) {
        dragDistanceDp = dp;
        return this;
    }

    /** Content scale when the menu is open. */
    public SlidingRootNavBuilder withRootViewScale(float scale) {
        rootViewScale = scale;
        return this;
    }

    /** Content elevation (dp) when the menu is open. */
    public SlidingRootNavBuilder withRootViewElevation(int elevationDp) {
        rootViewElevationDp = elevationDp;
        return this;
    }

    /** How far (dp) the content moves down when the menu is open. */
    public SlidingRootNavBuilder withRootViewYTranslation(int translationDp) {
        rootViewYTranslationDp = translationDp;
        return this;
    }

    public SlidingRootNavBuilder addDragStateListener(DragStateListener listener) {
        dragStateListeners.add(listener);
        return this;
    }

    public SlidingRootNav inject() {
        if (menuLayoutRes == 0) throw new IllegalStateException("withMenuLayout is required");
        ViewGroup contentParent = (ViewGroup) activity.findViewById(android.R.id.content);
        if (contentParent.getChildCount() == 0) throw new IllegalStateException("call inject() after setContentView");
        View content = contentParent.getChildAt(0);
        contentParent.removeView(content);

        final SlidingRootNavLayout layout = new SlidingRootNavLayout(activity);
        View menu = LayoutInflater.from(activity).inflate(menuLayoutRes, layout, false);
        // The menu always lies on the left and the content always moves right here; SlidingRootNav
        // also offers withGravity to open the menu from the right.
        layout.setup(menu, content, dp(dragDistanceDp), rootViewScale, dp(rootViewElevationDp),
                dp(rootViewYTranslationDp), contentClickableWhenMenuOpened, dragStateListeners);
        contentParent.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        boolean opened = savedState != null ? savedState.getBoolean(KEY_MENU_OPENED, menuOpened) : menuOpened;
        layout.setInitialState(opened);
        saveStateOf(layout);
        return layout;
    }

    private void saveStateOf(final SlidingRootNavLayout layout) {
        final Application application = activity.getApplication();
        if (application == null) return;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
                if (a == activity) outState.putBoolean(KEY_MENU_OPENED, layout.isMenuOpened());
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                if (a == activity) application.unregisterActivityLifecycleCallbacks(this);
            }

            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }
        });
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, activity.getResources().getDisplayMetrics());
    }
}
