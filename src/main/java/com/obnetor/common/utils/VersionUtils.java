/*
 * Reads this app's versionName from the package manager and turns both a missing package and a
 * null versionName into an empty string, so callers never get null.
 */
package com.obnetor.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 版本信息
 */
public class VersionUtils {

    /**
     * 当前应用的 versionName，取不到时为空串
     */
    public static String getCurrentVersion(Context context) {
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
