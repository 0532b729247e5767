/*
 * Drives the temporary-permission review screen against the test server and checks both what it
 * shows and what the server then stores. Each test logs in as the admin on lock 1 and looks up an
 * application id by mobile number. It then opens the screen through review, which passes the id
 * and, when given, an audit status as intent extras. The first test approves with a changed window
 * and reads the application and the password and QR grant lists back from the server. The second
 * covers the paths where no approval happens.
 */
package com.obnetor.developtemplateapplication.activity;

import static com.obnetor.developtemplateapplication.GrantSteps.YEAR;
import static com.obnetor.developtemplateapplication.GrantSteps.confirmPicker;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obnetor.developtemplateapplication.JobTestSupport;
import com.obnetor.developtemplateapplication.R;

import org.junit.Test;

import java.util.Arrays;

/** Seed applications of lock 1: 游客 13900000001 (both kinds, pending), 员工 13900000002 (password, pending), 快递员 13900000003 (QR, expired). */
public class CheckTemporaryPermissionActivityTest extends JobTestSupport {

    /** The admin reviews a pending application, picks another window and approves it. */
    @Test
    public void approvesAnApplicationWithAnotherWindow() throws Exception {
        loggedIn(ADMIN, ADMIN_PASSWORD, "1", "SL20240001");
        String id = applicationId("13900000001");
        // A null status adds no auditStatus extra, so the screen opens the application as pending.
        CheckTemporaryPermissionActivity screen = review(id, null);
        waitUntil("the application details", () -> texts(screen).contains("13900000001"));
        assertTrue(texts(screen).containsAll(Arrays.asList("临时密码、二维码", "游客", "101", "阳光公寓")));
        // Before any change, the end field shows the same end string the server holds for the
        // application.
        assertEquals(application(id).get("pwdEndAt").getAsString(), text(screen, R.id.tv_check_temporary_permission_end_time_value));
        assertTrue(screen.findViewById(R.id.tv_check_temporary_permission_agree).isEnabled());

        // Both pickers are confirmed through the shared helper, and the resulting texts are read
        // back below rather than computed here.
        screen.findViewById(R.id.tv_check_temporary_permission_start_time_value).performClick();
        confirmPicker(YEAR, 0);
        screen.findViewById(R.id.tv_check_temporary_permission_end_time_value).performClick();
        confirmPicker(YEAR, 1);
        // These captured strings are what the server must hold after approval, which ties the
        // picker output to the stored fields.
        String start = text(screen, R.id.tv_check_temporary_permission_start_time_value);
        String end = text(screen, R.id.tv_check_temporary_permission_end_time_value);
        screen.findViewById(R.id.tv_check_temporary_permission_agree).performClick();
        waitForTip("同意授权成功!");
        waitForFinish(screen);

        JsonObject approved = application(id);
        // Approval moves the audit status to 2, while the refused application in the next test
        // keeps 1.
        assertEquals(2, approved.get("auditStatus").getAsInt());
        assertEquals(start, approved.get("pwdStartAt").getAsString());
        assertEquals(end, approved.get("pwdEndAt").getAsString());
        // Only the approved application becomes a password grant, so the list holds one entry
        // carrying its mobile and the chosen end.
        JsonArray passwords = grants("findAllOtp.do");
        assertEquals(1, passwords.size());
        assertEquals("13900000001", passwords.get(0).getAsJsonObject().get("mobile").getAsString());
        assertEquals(end, passwords.get(0).getAsJsonObject().get("validTimeEnd").getAsString());
        assertEquals(1, grants("findAllQrAuth.do").size());
    }

    /**
     * An expired application opened as pending is refused on the client; opened from its 已失效 row
     * it is read-only; the server's refusal (an application of another lock) is shown.
     */
    @Test
    public void expiredHandledOrForeignApplicationsAreNotApproved() throws Exception {
        loggedIn(ADMIN, ADMIN_PASSWORD, "1", "SL20240001");
        String expiredId = applicationId("13900000003");
        // The expired seed application opened without a status is refused on the client, with the
        // agree button and the end field disabled.
        CheckTemporaryPermissionActivity expired = review(expiredId, null);
        waitForTip("临时密码已过时!");
        assertTrue(texts(expired).containsAll(Arrays.asList("二维码", "快递员")));
        assertFalse(expired.findViewById(R.id.tv_check_temporary_permission_agree).isEnabled());
        assertFalse(expired.findViewById(R.id.tv_check_temporary_permission_end_time_value).isEnabled());

        // Passing status 3 opens the same application read-only, with both action buttons hidden.
        CheckTemporaryPermissionActivity readOnly = review(expiredId, 3);
        waitUntil("the application details", () -> texts(readOnly).contains("13900000003"));
        assertFalse(readOnly.findViewById(R.id.tv_check_temporary_permission_agree).isShown());
        assertFalse(readOnly.findViewById(R.id.tv_check_temporary_permission_refuse_grant).isShown());

        String staffId = applicationId("13900000002");
        // Switching the session's device to lock 2 makes the application of lock 1 foreign, so the
        // refusal comes from the server after the click.
        user().setDeviceId("2");
        CheckTemporaryPermissionActivity foreign = review(staffId, null);
        waitUntil("the application details", () -> texts(foreign).contains("13900000002"));
        foreign.findViewById(R.id.tv_check_temporary_permission_agree).performClick();
        waitForTip("该申请不属于此门锁!");
        // After the refusal the screen stays open and the stored status is unchanged.
        assertFalse(foreign.isFinishing());
        assertEquals(1, application(staffId).get("auditStatus").getAsInt());
    }

    /**
     * Launches the screen with the id under approveDetailId and adds auditStatus as an int only
     * when a status is given, so null and a value are two distinct launch modes.
     */
    private CheckTemporaryPermissionActivity review(String id, Integer auditStatus) {
        Intent intent = new Intent().putExtra("approveDetailId", id);
        if (auditStatus != null) intent.putExtra("auditStatus", auditStatus.intValue());
        return launch(CheckTemporaryPermissionActivity.class, intent);
    }
}
