package com.obnetor.developtemplateapplication.helper;

/**
 * 十六进制编码（日志用）
 */
public class HexUtil {

    /**
     * 字节数组 → 小写十六进制串，例如 {0x01, (byte) 0xC2} → "01c2"
     */
    public static String encodeHexStr(byte[] data) {
        return data == null ? "" : DecimalConversionUtils.bytesToHexString(data);
    }
}
