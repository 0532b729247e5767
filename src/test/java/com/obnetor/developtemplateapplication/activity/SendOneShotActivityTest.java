/*
 * Checks SendOneShotActivity, which grants a phone number a temporary password, QR permission or
 * both. The "isQr" extra decides which switch starts on and locked. The GrantSteps helpers tap
 * switches, fill the send form and confirm the date pickers. Results are checked in the server's
 * findAllOtp.do and findAllQrAuth.do lists, through grants and onlyRow. Tips are read either at
 * once or by waiting, depending on whether the check happens on the screen itself or needs an
 * answer from the server.
 */
package com.obnetor.developtemplateapplication.activity;

import static com.obnetor.developtemplateapplication.GrantSteps.YEAR;
import static com.obnetor.developtemplateapplication.GrantSteps.confirmPicker;
import static com.obnetor.developtemplateapplication.GrantSteps.fillSend;
import static com.obnetor.developtemplateapplication.GrantSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obnetor.developtemplateapplication.JobTestSupport;
import com.obnetor.developtemplateapplication.R;
import com.suke.widget.SwitchButton;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class SendOneShotActivityTest extends JobTestSupport {

    /** Opened from the password list, the admin adds QR too and sends both to a phone. */
    @Test
    public void sendsATemporaryPasswordAndQrPermission() throws Exception {
        loggedIn(ADMIN, ADMIN_PASSWORD, "1", "SL20240001");
        // With isQr false the password switch starts on and disabled, while the QR switch starts
        // off and can be turned on.
        SendOneShotActivity screen = launch(SendOneShotActivity.class, new Intent().putExtra("isQr", false));
        SwitchButton password = screen.findViewById(R.id.sb_send_one_shot_password_unlock);
        SwitchButton qr = screen.findViewById(R.id.sb_send_one_shot_qr_unlock);
        assertTrue(password.isChecked());
        assertFalse(password.isEnabled());
        assertFalse(qr.isChecked());
        tap(qr);
        // The switch state is polled after the tap instead of being asserted at once.
        waitUntil("the QR switch on", qr::isChecked);

        fillSend(screen, "13900000009", "保洁阿姨");
        String start = text(screen, R.id.tv_send_one_shot_start_time);
        String end = text(screen, R.id.tv_send_one_shot_end_time);
        // After fillSend the end time shown must sort after the start time, and the send button
        // must be selected.
        assertTrue(start + " - " + end, end.compareTo(start) > 0);
        assertTrue(screen.findViewById(R.id.tv_send_one_shot_password).isSelected());

        screen.findViewById(R.id.tv_send_one_shot_password).performClick();
        waitForTip("操作成功!");
        waitForFinish(screen);

        // The stored temporary password carries the note, the mobile and exactly the start and end
        // shown on screen; the QR grant stored with it ends at the same time.
        JsonObject otp = onlyRow("findAllOtp.do");
        assertEquals("保洁阿姨", otp.get("note").getAsString());
        assertEquals("13900000009", otp.get("mobile").getAsString());
        assertEquals(start, otp.get("validTimeStart").getAsString());
        assertEquals(end, otp.get("validTimeEnd").getAsString());
        JsonObject qrAuth = onlyRow("findAllQrAuth.do");
        assertEquals("保洁阿姨", qrAuth.get("nickname").getAsString());
        assertEquals(end, qrAuth.get("validEnd").getAsString());
    }

    /** The first missing input is named, and an end before the start is refused. */
    @Test
    public void namesTheFirstMissingInputAndRefusesAnEndBeforeTheStart() throws Exception {
        loggedIn(ADMIN, ADMIN_PASSWORD, "1", "SL20240001");
        SendOneShotActivity screen = launch(SendOneShotActivity.class, new Intent().putExtra("isQr", true));
        SwitchButton qr = screen.findViewById(R.id.sb_send_one_shot_qr_unlock);
        assertTrue(qr.isChecked());
        assertFalse(qr.isEnabled());
        assertTrue(screen.findViewById(R.id.sb_send_one_shot_password_unlock).isEnabled());

        // With nothing filled in, the phone is named first; tapping the end time before any start
        // time names the start and opens no picker.
        screen.findViewById(R.id.tv_send_one_shot_password).performClick();
        assertEquals("请正确填写手机号", latestTip());
        screen.findViewById(R.id.tv_send_one_shot_end_time).performClick();
        assertEquals("请先选择密码有效开始时间!", latestTip());
        assertNull(ShadowDialog.getLatestDialog());

        ((EditText) screen.findViewById(R.id.cet_send_one_shot_phone)).setText("13900000009");
        // The two picker confirmations give an end earlier than the start, which is refused and
        // deselects the send button.
        screen.findViewById(R.id.tv_send_one_shot_start_time).performClick();
        confirmPicker(YEAR, 1);
        // Past the 1 s click throttle of the end time field, clicked above.
        Thread.sleep(1100);
        screen.findViewById(R.id.tv_send_one_shot_end_time).performClick();
        confirmPicker(YEAR, 0);
        assertEquals("密码有效结束时间早于密码有效开始时间!", latestTip());
        assertFalse(screen.findViewById(R.id.tv_send_one_shot_password).isSelected());

        // Sending with the refused times names the time problem, stores no QR grant and keeps the
        // screen open.
        screen.findViewById(R.id.tv_send_one_shot_password).performClick();
        assertEquals("请正确选择密码起始和失效时间", latestTip());
        assertEquals(0, grants("findAllQrAuth.do").size());
        assertFalse(screen.isFinishing());
    }

    /**
     * A lock the server no longer binds to the admin shows the server's message; with no lock at all the admin
     * is sent to bind one.
     */
    @Test
    public void aLostLockShowsTheServerMessageAndNoLockLeadsToBinding() throws Exception {
        // The admin's stored lock 3 is one the server reports as unbound.
        loggedIn(ADMIN, ADMIN_PASSWORD, "3", "SL20240003");
        SendOneShotActivity screen = launch(SendOneShotActivity.class, new Intent().putExtra("isQr", false));
        fillSend(screen, "13900000009", null);

        screen.findViewById(R.id.tv_send_one_shot_password).performClick();
        waitForTip("该门锁已解绑!");
        // After the failure the send button is enabled again and the screen stays open, so another
        // attempt is possible.
        waitUntil("the send button back", () -> screen.findViewById(R.id.tv_send_one_shot_password).isEnabled());
        assertFalse(screen.isFinishing());

        // An empty device id means no current lock; sending then names the binding step and opens
        // ChooseAddDoorLockActivity.
        user().setDeviceId("");
        // Past the 1 s click throttle of the send button, which was clicked above.
        Thread.sleep(1100);
        screen.findViewById(R.id.tv_send_one_shot_password).performClick();
        assertEquals("请先绑定锁!", latestTip());
        Activity next = nextActivity(ChooseAddDoorLockActivity.class);
        // The extra's default is true, so this passes only if hasLocks is present and set to
        // false.
        assertFalse(next.getIntent().getBooleanExtra("hasLocks", true));
    }

    /**
     * Asserts there is exactly one grant, using the rows' JSON as the failure message, and returns
     * it.
     */
    private JsonObject onlyRow(String list) throws Exception {
        JsonArray rows = grants(list);
        assertEquals(rows.toString(), 1, rows.size());
        return rows.get(0).getAsJsonObject();
    }
}
