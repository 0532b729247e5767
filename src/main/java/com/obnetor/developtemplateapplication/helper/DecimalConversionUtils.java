/*
 * Converts between bytes and hex text; each byte maps to exactly two characters, taken from a
 * shared lowercase digit table.
 */
package com.obnetor.developtemplateapplication.helper;

/**
 * 字节与十六进制字符串互转（小写，无分隔符）
 */
public class DecimalConversionUtils {

    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    /**
     * 单个字节 → "0x" + 两位小写十六进制，例如 (byte) 0xFF → "0xff"
     */
    public static String toHex(byte b) {
        // The masks undo sign extension: for (byte) 0xA5, b >> 4 is -6, masked to 0xA, giving
        // "0xa5".
        return "0x" + HEX_DIGITS[(b >> 4) & 0x0F] + HEX_DIGITS[b & 0x0F];
    }

    /**
     * {0x32, 0x0a} → "320a"
     */
    public static String bytesToHexString(byte[] bytes) {
        // Null in gives null out; an empty array gives an empty string.
        if (bytes == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(HEX_DIGITS[(b >> 4) & 0x0F]).append(HEX_DIGITS[b & 0x0F]);
        }
        return sb.toString();
    }

    /**
     * "320a" → {0x32, 0x0a}（大小写均可；奇数长度时前面补 0）
     */
    public static byte[] hexStringToByteArray(String hex) {
        if (hex == null) {
            return null;
        }
        // Odd length gets a leading zero: "abc" becomes "0abc", giving {0x0a, 0xbc}.
        if (hex.length() % 2 != 0) {
            hex = "0" + hex;
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int high = Character.digit(hex.charAt(2 * i), 16);
            int low = Character.digit(hex.charAt(2 * i + 1), 16);
            // Character.digit returns -1 for any character that is not a hex digit, so one bad
            // character rejects the whole string.
            if (high < 0 || low < 0) {
                throw new IllegalArgumentException("not a hex string: " + hex);
            }
            bytes[i] = (byte) ((high << 4) | low);
        }
        return bytes;
    }
}
