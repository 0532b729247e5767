package com.obnetor.developtemplateapplication.helper;

import java.util.Arrays;
import java.util.Locale;

/**
 * 整数、字节数组与十六进制字符串转换（大写十六进制）
 */
public class HexadecimalConversion {

    /**
     * int → 4 字节，高位在前，例如 1712 → {0x00, 0x00, 0x06, 0xB0}
     */
    public static byte[] intToByteArray(int value) {
        return new byte[]{
                (byte) (value >>> 24),
                (byte) (value >>> 16),
                (byte) (value >>> 8),
                (byte) value
        };
    }

    /**
     * 前 length 个字节 → 十六进制串，例如 ({0x00, 0x00, 0x06, 0xB0}, 4) → "000006B0"
     */
    public static String bytes2HexString(byte[] bytes, int length) {
        byte[] head = Arrays.copyOf(bytes, Math.min(length, bytes.length));
        return DecimalConversionUtils.bytesToHexString(head).toUpperCase(Locale.ROOT);
    }

    /**
     * 十六进制串 → 字节数组，例如 "000006B0" → {0x00, 0x00, 0x06, 0xB0}（大小写均可）
     */
    public static byte[] HexString2Bytes(String src) {
        return DecimalConversionUtils.hexStringToByteArray(src);
    }
}
