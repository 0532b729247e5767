/*
 * Launches the naming screen directly with the extras of a just-bound lock: relId 1001, deviceId 2
 * and isBind true. Naming it must rename lock 2 on the server and move on to setting the admin
 * password for that same device.
 */
package com.obnetor.developtemplateapplication.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.obnetor.developtemplateapplication.LockTestSupport;
import com.obnetor.developtemplateapplication.R;

import org.junit.Test;

public class DoorLockUpdateNameActivityTest extends LockTestSupport {

    /** The naming variant of binding (no caller opens it): naming a just bound lock renames it and goes on to its admin password. */
    @Test
    public void aJustBoundLockIsNamedThenItsPasswordIsAsked() throws Exception {
        loggedIn(ADMIN, ADMIN_PASSWORD, "1", "SL20240001");
        Activity name = launch(DoorLockUpdateNameActivity.class, new Intent()
                .putExtra("relId", "1001").putExtra("deviceId", "2").putExtra("isBind", true));
        EditText field = name.findViewById(R.id.cet_door_lock_update_name);
        // The next-step button starts disabled while the name field is empty.
        assertFalse(name.findViewById(R.id.tv_door_lock_update_name_next_step).isEnabled());

        field.setText("后门锁");
        name.findViewById(R.id.tv_door_lock_update_name_next_step).performClick();
        // One click yields both the tip and the password screen, which is taken first here.
        Activity password = nextActivity();
        assertEquals("操作成功!", latestTip());
        assertEquals(SetOpenLockPasswordActivity.class, password.getClass());
        // The device id arrives as the string given in the intent extra.
        assertEquals("2", ((SetOpenLockPasswordActivity) password).deviceId);
        assertEquals("后门锁", get("/api/lockInfo/getLockStatus.do?deviceId=2").getAsJsonObject().get("deviceName").getAsString());
    }
}
