/*
 * Wraps android.util.Log with static d, e, i, v and w overloads that log only when the DEBUG
 * constant is true. With DEBUG false, every overload is silent except v(String, String), which
 * always logs. The class-based overloads and the default TAG use LogUtil.makeLogTag, which adds a
 * "ZMB_" prefix. The outer makeLogTag and i(Object, String) use the bare simple name.
 */
package com.obnetor.common.utils;

import android.util.Log;

public class Logger {

    /**
     * Example: this evaluates to "ZMB_Logger", the tag used by the single-message overloads.
     */
    public static final String TAG = LogUtil.makeLogTag(Logger.class);

    public static final boolean DEBUG = false;

    public static String makeLogTag(Class<?> cls) {
        return cls.getSimpleName();
    }

    public static void d(Class<?> clazz, String msg) {

        if (DEBUG) {
            Log.d(LogUtil.makeLogTag(clazz), msg);
        }
    }

    public static void e(Class<?> clazz, String msg) {
        if (DEBUG) {
            Log.e(LogUtil.makeLogTag(clazz), msg);
        }
    }

    public static void d(String msg) {
        if (DEBUG) {
            Log.d(TAG, msg);
        }
    }

    public static void e(String msg) {
        if (DEBUG) {
            Log.e(TAG, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (DEBUG) {
            Log.e(tag, msg);

        }
    }

    public static void i(Class<?> clazz, String msg) {
        if (DEBUG) {
            Log.i(LogUtil.makeLogTag(clazz), msg);
        }
    }

    public static void i(String msg) {
        if (DEBUG) {
            Log.i(TAG, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (DEBUG) {
            Log.i(tag, msg);
        }
    }

    /**
     * The tag is the runtime class's unprefixed simple name, and obj must be non-null when DEBUG
     * is on.
     */
    public static void i(Object obj, String msg) {
        if (DEBUG) {
            Log.i(obj.getClass().getSimpleName(), msg);
        }
    }

    public static void v(Class<?> clazz, String msg) {
        if (DEBUG) {
            Log.v(LogUtil.makeLogTag(clazz), msg);
        }
    }

    public static void v(String msg) {
        if (DEBUG) {
            Log.v(TAG, msg);
        }
    }

    public static void v(String tag, String msg) {
        // There is no DEBUG check here, so this call always reaches Log.v.
        Log.v(tag, msg);
    }

    public static void w(Class<?> clazz, String msg) {
        if (DEBUG) {
            Log.w(LogUtil.makeLogTag(clazz), msg);
        }
    }

    public static class LogUtil {
        public static String makeLogTag(Class<?> cls) {
            return "ZMB_" + cls.getSimpleName();
        }
    }
}
