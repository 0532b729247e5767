package com.obnetor.developtemplateapplication.view.toast;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.obnetor.common.utils.ViewUtils;

/**
 * Toast that does not go through the notification service, so it still shows when the app's
 * notifications are switched off (ToastMaster falls back to it then). It adds its view straight to
 * the WindowManager and removes it after the duration. Only one shows at a time: a new one
 * replaces the one on screen. makeText returns null when there is nothing to show it on.
 */
public class SweetToast {

    private static final long SHORT_DURATION_MS = 2000;
    private static final long LONG_DURATION_MS = 3500;

    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private static SweetToast sShowing;

    private final View mView;
    private final WindowManager mWindowManager;
    private final WindowManager.LayoutParams mParams;
    private final long mDurationMs;

    private final Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    private SweetToast(Context context, View view, int duration) {
        mView = view;
        mDurationMs = duration == Toast.LENGTH_LONG ? LONG_DURATION_MS : SHORT_DURATION_MS;
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mParams = new WindowManager.LayoutParams();
        mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.format = PixelFormat.TRANSLUCENT;
        mParams.windowAnimations = android.R.style.Animation_Toast;
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        // An activity's window manager supplies its token to an application window; any other
        // context needs a toast window.
        if (context instanceof Activity) {
            mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        } else {
            mParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        }
        mParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        mParams.y = ViewUtils.dip2px(64);
    }

    public static SweetToast makeText(Context context, CharSequence text, int duration) {
        if (context == null) {
            return null;
        }
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setGravity(Gravity.CENTER);
        int horizontal = ViewUtils.dip2px(16);
        int vertical = ViewUtils.dip2px(10);
        textView.setPadding(horizontal, vertical, horizontal, vertical);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#b40e0e0e"));
        background.setCornerRadius(ViewUtils.dip2px(20));
        textView.setBackground(background);
        return new SweetToast(context, textView, duration);
    }

    /**
     * Shows a ready-made view for the short duration.
     */
    public static SweetToast makeText(View view) {
        if (view == null || view.getContext() == null) {
            return null;
        }
        return new SweetToast(view.getContext(), view, Toast.LENGTH_SHORT);
    }

    public void setGravity(int gravity, int xOffset, int yOffset) {
        mParams.gravity = gravity;
        mParams.x = xOffset;
        mParams.y = yOffset;
    }

    public void show() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            sHandler.post(new Runnable() {
                @Override
                public void run() {
                    show();
                }
            });
            return;
        }
        if (sShowing != null) {
            sShowing.hide();
        }
        try {
            mWindowManager.addView(mView, mParams);
        } catch (RuntimeException e) {
            // No window could be added (finished activity, no toast permission): show nothing.
            return;
        }
        sShowing = this;
        sHandler.postDelayed(mHideRunnable, mDurationMs);
    }

    private void hide() {
        sHandler.removeCallbacks(mHideRunnable);
        if (mView.getParent() != null) {
            try {
                mWindowManager.removeView(mView);
            } catch (RuntimeException ignored) {
                // The window went away with its activity.
            }
        }
        if (sShowing == this) {
            sShowing = null;
        }
    }
}
