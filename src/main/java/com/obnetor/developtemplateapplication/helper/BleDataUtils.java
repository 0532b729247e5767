package com.obnetor.developtemplateapplication.helper;

import android.app.Activity;

import com.obnetor.common.utils.Logger;
import com.obnetor.developtemplateapplication.view.toast.ToastMaster;

import java.util.Arrays;

/**
 * 蓝牙数据帧编解码。Writes on ffe9 and notifications on ffe4 are both one 20-byte frame:
 * <pre>
 * [0]      协议字节（写入时为 0x01）
 * [1]      命令字（0x02 开锁, 0x05 启动指纹录入, 0xC6 指纹录入应答; 回复 0xC2, 0xC5, 0x06）
 * [2..18]  数据（开锁等命令为 11 字节），不足补 0x00
 * [19]     校验和：[0..18] 逐字节相加取低 8 位
 * </pre>
 * decodeBleWriteData checks the length and the checksum and returns bytes [0..18], so index 1 is
 * the command and index 2 onwards the result data, as the callers read them. The lock firmware's
 * own framing is not known from this app; this layout is the app's, and encode and decode agree
 * with each other.
 */
public class BleDataUtils {

    private static final String TAG = "BleDataUtils";

    /** 一帧的长度 */
    private static final int FRAME_LENGTH = 20;
    /** 数据区最大长度 */
    private static final int MAX_DATA_LENGTH = FRAME_LENGTH - 3;

    /**
     * 组帧：protocol、cmd、data（最多 17 字节，补 0）、校验和
     */
    public static byte[] encodeBleWriteData(byte protocol, byte cmd, byte[] data) {
        int dataLength = data == null ? 0 : data.length;
        if (dataLength > MAX_DATA_LENGTH) {
            throw new IllegalArgumentException("BLE data longer than " + MAX_DATA_LENGTH + " bytes: " + dataLength);
        }
        byte[] frame = new byte[FRAME_LENGTH];
        frame[0] = protocol;
        frame[1] = cmd;
        if (dataLength > 0) {
            System.arraycopy(data, 0, frame, 2, dataLength);
        }
        frame[FRAME_LENGTH - 1] = checksum(frame);
        return frame;
    }

    /**
     * 解帧：长度须为 20 且校验和正确，返回去掉校验和的 19 字节（[1] 为命令字），否则返回 null。
     * A checksum error is shown to the user on the given activity.
     */
    public static byte[] decodeBleWriteData(byte[] data, Activity activity) {
        if (data == null || data.length != FRAME_LENGTH) {
            Logger.i(TAG, " decodeBleWriteData bad length " + (data == null ? "null" : data.length));
            return null;
        }
        if (checksum(data) != data[FRAME_LENGTH - 1]) {
            Logger.i(TAG, " decodeBleWriteData bad checksum " + HexUtil.encodeHexStr(data));
            if (activity != null) {
                ToastMaster.shortToast("蓝牙数据校验错误!", activity);
            }
            return null;
        }
        return Arrays.copyOf(data, FRAME_LENGTH - 1);
    }

    /**
     * [0..18] 逐字节相加的低 8 位
     */
    private static byte checksum(byte[] frame) {
        int sum = 0;
        for (int i = 0; i < FRAME_LENGTH - 1; i++) {
            sum += frame[i] & 0xFF;
        }
        return (byte) sum;
    }
}
