/*
 * Validates JPush alias or tag text before use: null or empty fails, and one character outside the
 * allowed set fails the whole string.
 */
package com.obnetor.developtemplateapplication.helper;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 极光推送工具
 */
public class JpushUtil {

    /** 别名/标签允许的字符：字母、数字、汉字、_ ! @ # $ & * + = . | */
    private static final Pattern TAG_ALIAS = Pattern.compile("^[\\u4E00-\\u9FA50-9a-zA-Z_!@#$&*+=.|]+$");

    public static boolean isValidTagAndAlias(String s) {
        return !TextUtils.isEmpty(s) && TAG_ALIAS.matcher(s).matches();
    }
}
