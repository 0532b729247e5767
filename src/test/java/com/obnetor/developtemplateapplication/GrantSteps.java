package com.obnetor.developtemplateapplication;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.cjj.MaterialRefreshLayout;

import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** Steps the temporary-grant and application tests share: the send screen, time pickers, taps, swipes and rows. */
public final class GrantSteps {

    public static final int YEAR = 0;

    private GrantSteps() {
    }

    /**
     * On the time picker shown last: turns one wheel (0 year .. 5 second) by the given steps as a
     * swipe would, then presses 确定.
     */
    public static void confirmPicker(int wheel, int steps) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no time picker shown", dialog);
        assertTrue("the time picker is not showing", dialog.isShowing());
        View root = dialog.getWindow().getDecorView();
        if (steps != 0) {
            List<NumberPicker> wheels = new ArrayList<>();
            collect(root, NumberPicker.class, wheels);
            NumberPicker picker = wheels.get(wheel);
            // The wheel's own change path, which notifies its listener like a swipe does.
            Method change = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
            change.setAccessible(true);
            change.invoke(picker, picker.getValue() + steps, true);
        }
        JobTestSupport.withText(root, "确定").performClick();
    }

    /**
     * On the send screen: types the phone and the note (none if null), then takes the start and the end time
     * as their pickers offer them.
     */
    public static void fillSend(Activity screen, String phone, String note) throws Exception {
        ((EditText) screen.findViewById(R.id.cet_send_one_shot_phone)).setText(phone);
        if (note != null) ((EditText) screen.findViewById(R.id.cet_send_one_shot_demo)).setText(note);
        screen.findViewById(R.id.tv_send_one_shot_start_time).performClick();
        confirmPicker(YEAR, 0);
        screen.findViewById(R.id.tv_send_one_shot_end_time).performClick();
        confirmPicker(YEAR, 0);
    }

    /** A finger tap (down, then up) on the view. */
    public static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /** A finger swipe from the right edge of the row to its left edge. */
    public static void swipeLeft(View row) {
        long now = SystemClock.uptimeMillis();
        float y = row.getHeight() / 2f;
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, row.getWidth() - 5, y, 0));
        for (int i = 1; i <= 5; i++) {
            float x = row.getWidth() - 5 - i * (row.getWidth() - 10) / 5f;
            row.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 20, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        row.dispatchTouchEvent(MotionEvent.obtain(now, now + 120, MotionEvent.ACTION_UP, 5, y, 0));
    }

    /** A finger drag up across the list's refresh layout at the list's end, which asks for the next page. */
    public static void dragUp(AbsListView list, View refreshLayout) {
        list.setSelection(list.getCount() - 1);
        // Lets the list lay out its end.
        shadowOf(Looper.getMainLooper()).idle();
        JobTestSupport.pullUp(refreshLayout);
    }

    /** A finger pull down across the refresh layout from its top, which reloads the list. */
    public static void pullDown(ViewGroup refreshLayout) throws Exception {
        long now = SystemClock.uptimeMillis();
        float x = refreshLayout.getWidth() / 2f;
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
        for (int i = 1; i <= 5; i++) {
            float y = 5 + i * (refreshLayout.getHeight() - 10) / 5f;
            refreshLayout.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 20, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(now, now + 120, MotionEvent.ACTION_UP, x,
                refreshLayout.getHeight() - 5, 0));
        // The reload starts when the spinner has settled in its place; Robolectric draws no frames, so its
        // animation is ended here as its last frame would end it.
        for (int i = 0; i < refreshLayout.getChildCount(); i++) {
            View spinner = refreshLayout.getChildAt(i);
            if ("CircleImageView".equals(spinner.getClass().getSimpleName()) && spinner.getAnimation() != null) {
                Method end = spinner.getClass().getMethod("onAnimationEnd");
                end.setAccessible(true);
                end.invoke(spinner);
            }
        }
    }

    /** Whether the refresh layout still waits for the page it asked for (its load-more indicator runs). */
    public static boolean loadingMore(MaterialRefreshLayout refreshLayout) throws Exception {
        Field loadingMore = MaterialRefreshLayout.class.getDeclaredField("loadingMore");
        loadingMore.setAccessible(true);
        return loadingMore.getBoolean(refreshLayout);
    }

    /** The row (a direct child of the list) that shows the given text. */
    public static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (JobTestSupport.texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        return null;
    }

    /** Whether the list has a row showing key that also shows text (false while the row is missing). */
    public static boolean rowShows(ViewGroup list, String key, String text) {
        View row = row(list, key);
        return row != null && JobTestSupport.texts(row).contains(text);
    }

    private static <T> void collect(View view, Class<T> type, List<T> out) {
        if (type.isInstance(view)) out.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), type, out);
        }
    }
}
