package com.obnetor.common.base;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Application singleton and activity stack. BaseActivity adds itself in onCreate and removes
 * itself in onDestroy, so the stack holds every live BaseActivity, the newest on top.
 */
public class BaseApplication extends Application {

    private static BaseApplication sInstance;

    /**
     * BaseActivity.onStart passes true and onStop false; the app is in front while any of them is
     * started (the next screen starts before the one it covers stops).
     */
    private int mStartedActivityCount;

    private final Stack<Activity> mActivityStack = new Stack<>();

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }

    public static BaseApplication getInstance() {
        return sInstance;
    }

    public static boolean isAppRunningFront() {
        return sInstance.mStartedActivityCount > 0;
    }

    public static void setIsAppRunningFront(boolean isAppRunningFront) {
        sInstance.mStartedActivityCount += isAppRunningFront ? 1 : -1;
    }

    /**
     * 添加Activity到堆栈
     */
    public void addActivity(Activity activity) {
        if (activity != null && !mActivityStack.contains(activity)) {
            mActivityStack.add(activity);
        }
    }

    /**
     * 当前Activity（最后压入堆栈的），堆栈为空时返回null
     */
    public Activity currentActivity() {
        return mActivityStack.isEmpty() ? null : mActivityStack.lastElement();
    }

    /**
     * 是否还有存活的Activity
     */
    public boolean isExistActivity() {
        return !mActivityStack.isEmpty();
    }

    /**
     * Removes the activity from the stack and finishes it unless it is already finishing
     * (BaseActivity calls this from onDestroy).
     */
    public void finishActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        mActivityStack.remove(activity);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * 结束所有Activity. The stack is emptied first; the later onDestroy calls find nothing left
     * to remove.
     */
    public void finishAllActivity() {
        List<Activity> activities = new ArrayList<>(mActivityStack);
        mActivityStack.clear();
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
