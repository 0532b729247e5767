package com.obnetor.developtemplateapplication.helper;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * 提交给服务器前的数据编码
 */
public class DataCheckUtils {

    /**
     * 加盐后的密码做 Base64（UTF-8，不换行）。Base64 can be reversed: it hides the text, it is not
     * a hash.
     */
    public static String baseEncode(String text) {
        if (text == null) {
            return null;
        }
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
