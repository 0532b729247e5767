/*
 * Checks SetOpenLockPasswordActivity, both from a member's details and when opened directly after
 * a lock is bound. detailOf opens a member's details and serverMember reads that member's record
 * on the server, whose isExistence must be 1 once a password is saved. The second test also covers
 * a masked existing password, a password already held by another user being refused, and extras
 * that point the screen at a lock other than the stored one.
 */
package com.obnetor.developtemplateapplication.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.obnetor.developtemplateapplication.MemberJobTestSupport;
import com.obnetor.developtemplateapplication.R;

import org.junit.Test;

public class SetOpenLockPasswordActivityTest extends MemberJobTestSupport {

    /** A member without a password gets one from the details' "set password" row. */
    @Test
    public void aMemberGetsALockOpeningPassword() throws Exception {
        loggedInAsAdmin("1", "SL20240001");
        Activity detail = detailOf("1", "13800000002");
        detail.findViewById(R.id.rl_member_detail_set_password).performClick();
        Activity set = nextActivity(SetOpenLockPasswordActivity.class);
        // The hint text marks the password as a member's; the admin variant is checked in the
        // second test.
        assertTrue(texts(set).contains("*此密码将作为普通成员开锁密码"));
        EditText field = set.findViewById(R.id.cet_set_open_lock_password_input);
        // A member without a password starts with an empty field and a disabled save button.
        assertEquals("", field.getText().toString());
        assertFalse(set.findViewById(R.id.tv_set_open_lock_password_reserve).isEnabled());

        field.setText("a12345");
        set.findViewById(R.id.tv_set_open_lock_password_reserve).performClick();
        waitForTip("操作成功!");
        waitForFinish(set);
        // Saving closes the set screen and the details behind it.
        waitForFinish(detail);
        assertEquals(1, serverMember("1", "13800000002").get("isExistence").getAsInt());
    }

    /** A set password shows as ******; a password another user has is refused; a new lock's own id is used. */
    @Test
    public void passwordRulesAndTheLockOfABinding() throws Exception {
        loggedInAsAdmin("1", "SL20240001");
        Activity detail = detailOf("1", "13800000003");
        detail.findViewById(R.id.rl_member_detail_set_password).performClick();
        Activity change = nextActivity();
        EditText field = change.findViewById(R.id.cet_set_open_lock_password_input);
        // A member who already has a password sees it masked as six asterisks, and save starts
        // disabled.
        assertEquals("******", field.getText().toString());
        assertFalse(change.findViewById(R.id.tv_set_open_lock_password_reserve).isEnabled());
        field.setText("135790"); // the administrator's
        change.findViewById(R.id.tv_set_open_lock_password_reserve).performClick();
        // After the refusal save becomes usable again and the screen stays open, so another
        // password can be tried.
        waitForTip("该开锁密码已被其他成员使用!");
        waitUntil("save usable again", () -> change.findViewById(R.id.tv_set_open_lock_password_reserve).isEnabled());
        assertFalse(change.isFinishing());

        // Right after binding lock 2: its id comes with the screen, the stored one is still lock 1.
        String relId = serverMember("2", ADMIN).get("relId").getAsString();
        // relId, deviceId "2", isAdmin and isBind make the screen act on lock 2 rather than the
        // stored lock 1; the admin hint must show, and the result is checked on lock 2's record.
        Activity bind = launch(SetOpenLockPasswordActivity.class, new Intent().putExtra("relId", relId)
                .putExtra("deviceId", "2").putExtra("isAdmin", true).putExtra("isBind", true));
        assertEquals("*此密码将作为管理员开锁密码",
                text(bind, R.id.tv_set_open_lock_password_tips));
        ((EditText) bind.findViewById(R.id.cet_set_open_lock_password_input)).setText("864209");
        bind.findViewById(R.id.tv_set_open_lock_password_reserve).performClick();
        waitForFinish(bind);
        assertEquals(1, serverMember("2", ADMIN).get("isExistence").getAsInt());
    }
}
