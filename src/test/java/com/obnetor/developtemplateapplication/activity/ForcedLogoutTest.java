/*
 * Checks the forced logout that follows a login of the same account elsewhere. The first test
 * supersedes the session's token with a second login and expects the dialog when the main screen
 * starts. Confirming the dialog leads to the login screen. The second test feeds login pushes to
 * the receiver and checks that only a fresh login of this account from another device uuid opens
 * the dialog and clears the session.
 */
package com.obnetor.developtemplateapplication.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.obnetor.common.utils.DeviceUuidFactory;
import com.obnetor.developtemplateapplication.JobTestSupport;
import com.obnetor.developtemplateapplication.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ForcedLogoutTest extends JobTestSupport {

    /**
     * Exact message expected in the dialog in both tests.
     */
    private static final String MESSAGE = "您的账户在别的设备通过密码登录.如果这不是您的操作,您的账号密码已经泄漏,可通过手机验证码修改您的密码.";

    @Test
    public void aLoginOnAnotherDeviceEndsThisSessionWithTheDialog() throws Exception {
        loggedIn(ADMIN, ADMIN_PASSWORD, "1", "SL20240001");
        String jwt = user().getJwt();
        // A second login of the same account plays the other device, and restoring the first token
        // leaves this app holding the superseded session.
        loggedIn(ADMIN, ADMIN_PASSWORD, "1", "SL20240001");   // the other device
        user().setJwt(jwt);
        MainActivity1 main = launch(MainActivity1.class, new Intent().putExtra("direct", true));

        waitUntil("the forced-logout dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(MESSAGE, text(dialog, android.R.id.message));
        // Token and mobile are already cleared while the dialog is still showing.
        assertNull(user().getJwt());
        assertNull(user().getMobile());

        // Confirming the dialog opens the login screen and finishes the main screen.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        nextActivity(LoginOrRegisterActivity.class);
        assertTrue(main.isFinishing());
    }

    @Test
    public void onlyAPushOfAFreshLoginOfThisAccountOnAnotherDeviceForcesTheLogout() throws Exception {
        loggedIn(ADMIN, ADMIN_PASSWORD, "1", "SL20240001");
        MainActivity1 main = openMain();
        assertEquals("我的门锁(2)", text(main, R.id.tv_main_my_locks_num));
        String thisDevice = new DeviceUuidFactory(app).getDeviceUuid().toString();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        String now = format.format(new Date());

        // None of these three pushes may log out: another account, this device's own uuid, and a
        // login ten seconds old.
        push("13800000002 于 " + now + "登录", "other-device");
        push(ADMIN + " 于 " + now + "登录", thisDevice);
        push(ADMIN + " 于 " + format.format(new Date(System.currentTimeMillis() - 10000)) + "登录", "other-device");
        // Idling the main looper runs any pending handlers, so the absence of a dialog is checked
        // after they run.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(ADMIN, user().getMobile());

        // the push's time has whole seconds: send it early in a second to keep the full 3 s
        waitUntil("a new second", () -> System.currentTimeMillis() % 1000 < 200);
        push(ADMIN + " 于 " + format.format(new Date()) + "登录", "other-device");
        waitUntil("the forced-logout dialog", () -> ShadowDialog.getLatestDialog() != null);
        assertEquals(MESSAGE, text(ShadowDialog.getLatestDialog(), android.R.id.message));
        assertNull(user().getJwt());
        // No button is pressed here, so the main screen is still alive.
        assertFalse(main.isFinishing());
    }

    /** A JPush login notification as the SDK hands it to the app's receiver. */
    private void push(String alert, String uuid) {
        // The login text goes in as the alert, and the SingleLogin action and sender uuid go in as
        // the extras JSON.
        pushReceived(alert, "{\"action\":\"SingleLogin\",\"uuid\":\"" + uuid + "\"}", 7);
    }
}
