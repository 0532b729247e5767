/*
 * Stand-in for the unserved JPush Android SDK (cn.jiguang.sdk:jpush), written from the project's
 * calls. There is no push server here, so init/stopPush/resumePush have no connection to start or
 * stop; the clear calls cancel the app's notifications through NotificationManager,
 * and setAlias/deleteAlias report success like the SDK does, asynchronously on the main thread,
 * as a package-local broadcast:
 *   action "cn.jpush.android.intent.ALIAS_RESULT", int extras "sequence" and "errorCode" (0 = ok),
 *   String extra "alias" (the alias set; null for a delete).
 */
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class JPushInterface {

    static final String ACTION_ALIAS_RESULT = "cn.jpush.android.intent.ALIAS_RESULT";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void init(Context context) {
    }

    public static void stopPush(Context context) {
    }

    public static void resumePush(Context context) {
    }

    public static void clearAllNotifications(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) manager.cancelAll();
    }

    public static void clearNotificationById(Context context, int notificationId) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) manager.cancel(notificationId);
    }

    public static void setAlias(Context context, int sequence, String alias) {
        sendAliasResult(context, sequence, alias);
    }

    public static void deleteAlias(Context context, int sequence) {
        sendAliasResult(context, sequence, null);
    }

    private static void sendAliasResult(Context context, int sequence, String alias) {
        final Context appContext = context.getApplicationContext();
        final Intent intent = new Intent(ACTION_ALIAS_RESULT)
                .setPackage(appContext.getPackageName())
                .putExtra("sequence", sequence)
                .putExtra("alias", alias)
                .putExtra("errorCode", 0);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                appContext.sendBroadcast(intent);
            }
        });
    }
}
