/*
 * Static helpers that show short messages. Each one picks a display mechanism from the API level
 * and from whether notifications are enabled for the app. With notifications on, the platform
 * Toast is used. Otherwise a SweetToast is used, or, on API 23 and up with an Activity context, a
 * Crouton styled as a dark centered bar. Every entry point first returns silently for a null
 * context or a finishing Activity. The string and resource-id popToast variants follow the same
 * decision tree. Each popCenterTips inflates its own layout and shows it centered.
 */
package com.obnetor.developtemplateapplication.view.toast;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.obnetor.common.utils.Logger;
import com.obnetor.common.utils.ViewUtils;
import com.obnetor.developtemplateapplication.R;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

/**
 * 土司大师，可以吐出各种样式的土司。
 * Toast Master, can cast various styles of toast.
 */

public class ToastMaster {

    /**
     * The private constructor leaves the class usable only through its static methods.
     */
    private ToastMaster() {

    }

    /**
     * 弹出一个普通的文本提示
     *
     * @param toastInfo
     * @param activity
     */
    public static void shortToast(String toastInfo, Activity activity) {

          // Passes the Activity in as a Context, so the null and finishing checks in popToast
          // apply.
          popToast(activity,toastInfo);
    }

    /**
     * The int is a string resource id, not a number to display.
     */
    public static void shortToast(int toastInfo, Activity activity) {

        popToast(activity,toastInfo);

    }

    public static void popToast(Context context, String toastInfo) {
        if (context == null) {
            return;
        }

        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }

        // Only an exact match of this one message text is dropped without showing anything. Every
        // other text continues.
        if ("无权操作此设备!".equals(toastInfo)){
            return;
        }

        if (Build.VERSION.SDK_INT < 23) {

            // Between API 19 and 22 the notification setting is checked. Below API 19 the check is
            // skipped and SweetToast is used directly.
            if (Build.VERSION.SDK_INT >= 19){

                boolean turnOn = NotificationManagerCompat.from(context).areNotificationsEnabled();

                Logger.i(" NotificationManagerCompat "," turnOn "+turnOn);

                if(turnOn){

                    Toast.makeText(context, toastInfo, Toast.LENGTH_SHORT).show();


                }else {

                    // SweetToast.makeText can return null, as the check shows. In that case
                    // nothing is shown.
                    SweetToast sweetToast = SweetToast.makeText(context, toastInfo, Toast.LENGTH_SHORT);
                    if (sweetToast != null) {
                        sweetToast.show();
                    }
                }



            }else {

                SweetToast sweetToast = SweetToast.makeText(context, toastInfo, Toast.LENGTH_SHORT);
                if (sweetToast != null) {
                    sweetToast.show();
                }

            }

        } else {


            // On API 23 and up, notifications-off has two fallbacks. An Activity context gets a
            // Crouton and any other context gets a SweetToast.
            boolean turnOn = NotificationManagerCompat.from(context).areNotificationsEnabled();

            Logger.i(" NotificationManagerCompat "," turnOn "+turnOn);

            if(turnOn){

                Toast.makeText(context, toastInfo, Toast.LENGTH_SHORT).show();


            }else if (context instanceof Activity) {

                // The Crouton needs an Activity to attach to, so this branch is reached only after
                // the instanceof check. It is centered, with 18 dp of padding and a 53 dp height
                // converted to pixels by ViewUtils.dip2px.
                Style style = new Style.Builder()
                        .setBackgroundColorValue(Color.parseColor("#b40e0e0e"))
                        .setGravity(Gravity.CENTER)
                        .setPaddingInPixels(ViewUtils.dip2px(18))
                        .setHeight(ViewUtils.dip2px(53)).build();

                Crouton.makeText((Activity) context, toastInfo, style).show();
            }else {

                // Reached only on API 23 and up, with notifications off and a context that is not
                // an Activity.
                SweetToast sweetToast = SweetToast.makeText(context, toastInfo, Toast.LENGTH_SHORT);
                if (sweetToast != null) {
                    sweetToast.show();
                }
            }

        }
    }

    /**
     * Mirrors the string variant but has no message filter. Where SweetToast needs text, the id is
     * resolved with getResources().getString, which throws Resources.NotFoundException for an id
     * that does not exist.
     */
    public static void popToast(Context context, int toastInfo) {
        if (context == null) {
            return;
        }

        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }

        if (Build.VERSION.SDK_INT < 23) {

            if (Build.VERSION.SDK_INT >= 19){

                boolean turnOn = NotificationManagerCompat.from(context).areNotificationsEnabled();

                Logger.i(" NotificationManagerCompat "," turnOn "+turnOn);

                if(turnOn){

                    Toast.makeText(context, toastInfo, Toast.LENGTH_SHORT).show();


                }else {

                    SweetToast sweetToast = SweetToast.makeText(context, context.getResources().getString(toastInfo), Toast.LENGTH_SHORT);
                    if (sweetToast != null) {
                        sweetToast.show();
                    }

                }

            }else {

                SweetToast sweetToast = SweetToast.makeText(context, context.getResources().getString(toastInfo), Toast.LENGTH_SHORT);
                if (sweetToast != null) {
                    sweetToast.show();
                }

            }

        } else {

            boolean turnOn = NotificationManagerCompat.from(context).areNotificationsEnabled();

            Logger.i(" NotificationManagerCompat "," turnOn "+turnOn);

            if(turnOn){

                Toast.makeText(context, toastInfo, Toast.LENGTH_SHORT).show();


            }else if (context instanceof Activity) {

                Style style = new Style.Builder()
                        .setBackgroundColorValue(Color.parseColor("#b40e0e0e"))
                        .setGravity(Gravity.CENTER)
                        .setPaddingInPixels(ViewUtils.dip2px(18))
                        .setHeight(ViewUtils.dip2px(53)).build();

                // Crouton.makeText takes the resource id directly, so no string lookup happens
                // here.
                Crouton.makeText((Activity) context, toastInfo, style).show();
            }else {

                SweetToast sweetToast = SweetToast.makeText(context, context.getResources().getString(toastInfo), Toast.LENGTH_SHORT);
                if (sweetToast != null) {
                    sweetToast.show();
                }
            }

        }
    }

    /**
     * 弹出一个提示，在中间。
     *
     * @param context
     * @param text
     */
    @SuppressLint("InflateParams")
    public static void popCenterTips(Context context, int drawable, String text) {
        // This variant can show an icon above the text.
        if (context == null) {
            return;
        }

        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }

        // The layout is inflated without a parent, which is why InflateParams is suppressed. Its
        // views are filled in before any branch below chooses how to show it.
        View toastView = View.inflate(context, R.layout.toast_tips, null);
        TextView toastText = toastView.findViewById(R.id.mall_tips2);

        // A drawable id of 0 means no icon. Any other id is drawn above the text with a 10 dp gap.
        if (drawable != 0) {
            Drawable drawableTop = context.getResources().getDrawable(drawable);
            toastText.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop, null, null);
            toastText.setCompoundDrawablePadding(ViewUtils.dip2px(10));
        }

        // Null or empty text keeps whatever text the layout itself defines.
        if (!TextUtils.isEmpty(text)) {
            toastText.setText(text);
        }

        if (Build.VERSION.SDK_INT < 23) {

            if (Build.VERSION.SDK_INT >= 19){

                boolean turnOn = NotificationManagerCompat.from(context).areNotificationsEnabled();

                Logger.i(" NotificationManagerCompat "," turnOn "+turnOn);

                if(turnOn){

                    // A new Toast is used instead of Toast.makeText, because the custom view is
                    // supplied through setView.
                    Toast toast = new Toast(context);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setView(toastView);
                    toast.show();


                }else {

                    // Here SweetToast wraps the inflated view rather than plain text, and is
                    // centered to match the platform Toast path.
                    SweetToast sweetToast = SweetToast.makeText(toastView);
                    if (sweetToast != null) {
                        sweetToast.setGravity(Gravity.CENTER, 0, 0);
                        sweetToast.show();
                    }

                }

            }else {

                SweetToast sweetToast = SweetToast.makeText(toastView);
                if (sweetToast != null) {
                    sweetToast.setGravity(Gravity.CENTER, 0, 0);
                    sweetToast.show();
                }

            }

        } else {

            // Unlike popToast, API 23 and up always uses the platform Toast with the custom view,
            // whatever the notification setting.
            Toast toast = new Toast(context);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(toastView);
            toast.show();
        }
    }

    /**
     * 弹出一个提示，在中间。
     *
     * @param context
     * @param text
     */
    @SuppressLint("InflateParams")
    public static void popCenterTips(Context context, String text) {
        if (context == null) {
            return;
        }

        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }

        // This variant uses a different layout and text view and shows no icon. Otherwise it
        // follows the same branches as the icon variant.
        View toastView = View.inflate(context, R.layout.toast_center_tips, null);
        TextView toastText = toastView.findViewById(R.id.mall_tips);
        if (!TextUtils.isEmpty(text)) {
            toastText.setText(text);
        }

        if (Build.VERSION.SDK_INT < 23) {


            if (Build.VERSION.SDK_INT >= 19){

                boolean turnOn = NotificationManagerCompat.from(context).areNotificationsEnabled();

                Logger.i(" NotificationManagerCompat "," turnOn "+turnOn);

                if(turnOn){

                    Toast toast = new Toast(context);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setView(toastView);
                    toast.show();


                }else {

                    SweetToast sweetToast = SweetToast.makeText(toastView);
                    if (sweetToast != null) {
                        sweetToast.setGravity(Gravity.CENTER, 0, 0);
                        sweetToast.show();
                    }

                }

            }else {

                SweetToast sweetToast = SweetToast.makeText(toastView);
                if (sweetToast != null) {
                    sweetToast.setGravity(Gravity.CENTER, 0, 0);
                    sweetToast.show();
                }

            }

        } else {

            // As in the icon variant, API 23 and up skips the notification check and always shows
            // a platform Toast.
            Toast toast = new Toast(context);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(toastView);
            toast.show();
        }
    }
}
