/*
 * Drives the QR unlock flow under Robolectric, with the QrCamera shadow supplying scanned text.
 * The test sets up a phone, grants the camera permission, puts lock "1" nearby and waits for the
 * dashboard to show it closed. It then opens the capture screen from the dashboard's scan button.
 * A code with an empty device number only brings a toast and scanning goes on, while a full URL
 * hands its device number to the result screen, which unlocks the nearby lock once.
 */
package com.obnetor.developtemplateapplication.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.obnetor.developtemplateapplication.LockNearbyTestSupport;
import com.obnetor.developtemplateapplication.R;
import com.obnetor.developtemplateapplication.activity.MainActivity1;
import com.obnetor.developtemplateapplication.activity.ScanUnlockResultActivity1;

import org.junit.Test;
import org.robolectric.annotation.Config;

import stubs.ble.LockDevice;
import stubs.camera.QrCamera;

/** Scan a lock's QR code from the dashboard; the camera stand-in shows the code, CaptureActivity decodes it. */
@Config(shadows = QrCamera.class)
public class CaptureActivityTest extends LockNearbyTestSupport {

    @Test
    public void aScannedLockCodeUnlocksThatLockOverBluetooth() throws Exception {
        phone(true, true);
        // Granted before the scan button is clicked, so the capture screen has camera access when
        // it opens.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        lockNearby(LockDevice.fromDataFile("1"));
        MainActivity1 main = mainScreen();
        waitForText(main, "门已关");

        main.findViewById(R.id.iv_door_lock_scan_code).performClick();
        Activity capture = nextActivity(CaptureActivity.class);
        assertTrue(texts(capture).contains("扫描门锁上的二维码开锁"));
        assertFalse(capture.findViewById(R.id.tv_own_add_lock).isShown());
        // Marks the capture screen's surfaces as created before any code is shown to it.
        QrCamera.surfacesCreated(capture);

        // a code with nothing after "=" names no lock: the screen says so and scans on
        QrCamera.show("deviceNum=");
        waitUntil("the scan failure", () -> "扫码失败!".equals(latestToast()));
        // A failed scan leaves the capture screen open, so the next code can still be read.
        assertFalse(capture.isFinishing());

        QrCamera.show("https://lock.example/bind?deviceNum=SL20240001");
        Activity result = nextActivity(ScanUnlockResultActivity1.class);
        // Only the value after deviceNum= reaches the result screen: SL20240001 out of the whole
        // URL.
        assertEquals("SL20240001", result.getIntent().getStringExtra("deviceNum"));
        assertTrue(capture.isFinishing());
        waitUntil("the success panel", () -> result.findViewById(R.id.rl_scan_result_ble_success).isShown());
        // The single successful scan gives exactly one unlock on the nearby lock.
        assertEquals(1, lock.getUnlockCount());
    }
}
