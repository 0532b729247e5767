/*
 * Helpers over Android system APIs: one instance method opens the system app-details settings
 * screen for this package, and one static method reads the debuggable flag from the application
 * info.
 */
package com.obnetor.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.provider.Settings;

/**
 * 系统相关工具
 */
public class SystemUtil {

    private static final SystemUtil DEFAULT = new SystemUtil();

    private SystemUtil() {
    }

    public static SystemUtil getDefault() {
        return DEFAULT;
    }

    /**
     * 打开本应用的系统“应用信息”页（用户永久拒绝权限后去设置里开启）
     */
    public void getAppDetailSettingIntent(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        // A non-Activity context such as the Application has no task to start the screen in, so
        // FLAG_ACTIVITY_NEW_TASK is needed there.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 是否为 debug 包（android:debuggable）
     */
    public static boolean isApkInDebug(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
