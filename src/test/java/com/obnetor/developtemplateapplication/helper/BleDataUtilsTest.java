package com.obnetor.developtemplateapplication.helper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BleDataUtilsTest {

    /** A 20-byte frame: first byte 0x01, command, result bytes, zero padding, low 8 bits of the sum of [0..18]. */
    private static byte[] lockFrame(int command, int... result) {
        byte[] frame = new byte[20];
        frame[0] = 0x01;
        frame[1] = (byte) command;
        int sum = 0x01 + command;
        for (int i = 0; i < result.length; i++) {
            frame[2 + i] = (byte) result[i];
            sum += result[i];
        }
        frame[19] = (byte) sum;
        return frame;
    }

    @Test
    public void lockRepliesDecodeToCommandAndResultAndEncodeBackToTheSameFrame() {
        // unlock OK as BleContoller reads it: [1] = 0xC2, [2] = 0x00
        byte[] unlocked = BleDataUtils.decodeBleWriteData(lockFrame(0xC2, 0x00), null);
        assertEquals(19, unlocked.length);
        assertEquals((byte) 0xC2, unlocked[1]);
        assertEquals(0x00, unlocked[2]);

        // enrolment result as AddIingFingerPrintActivity reads it: [2] = 0xFF, [3] = fingerprint number;
        // the checksum 0x01 + 0x06 + 0xFF + 0x03 wraps to 0x09
        byte[] frame = lockFrame(0x06, 0xFF, 0x03);
        assertEquals(0x09, frame[19]);
        byte[] enrolled = BleDataUtils.decodeBleWriteData(frame, null);
        assertEquals(0x06, enrolled[1]);
        assertEquals((byte) 0xFF, enrolled[2]);
        assertEquals(3, enrolled[3]);

        // encoding the decoded command and 11-byte result gives the lock's frame again
        assertArrayEquals(frame, BleDataUtils.encodeBleWriteData((byte) 0x01, enrolled[1],
                Arrays.copyOfRange(enrolled, 2, 13)));
    }

    @Test
    public void damagedOrCutFramesAreRefusedAndABadChecksumIsShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        byte[] damaged = lockFrame(0xC2, 0x00);
        damaged[2] = 0x01; // the result byte changed on the way, the checksum did not
        assertNull(BleDataUtils.decodeBleWriteData(damaged, activity));
        assertEquals("蓝牙数据校验错误!", ShadowToast.getTextOfLatestToast());

        assertNull(BleDataUtils.decodeBleWriteData(Arrays.copyOf(lockFrame(0xC2, 0x00), 19), activity));
        assertNull(BleDataUtils.decodeBleWriteData(Arrays.copyOf(lockFrame(0xC2, 0x00), 21), activity));
    }
}
