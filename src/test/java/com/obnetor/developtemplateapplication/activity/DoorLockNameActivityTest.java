/*
 * Exercises the rename screen reached from the settings of lock 1. One test saves a new name and
 * checks the settings row and the server's device name. The other unbinds the lock on the server
 * while the screen is open, so the save meets an unbound lock. The main screen must then reload
 * its list and move the session to the remaining lock.
 */
package com.obnetor.developtemplateapplication.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.EditText;

import com.obnetor.developtemplateapplication.LockTestSupport;
import com.obnetor.developtemplateapplication.R;

import org.junit.Test;

public class DoorLockNameActivityTest extends LockTestSupport {

    /** The name row opens the rename screen with the current name; saving renames the lock and updates settings. */
    @Test
    public void theLockIsRenamedFromSettings() throws Exception {
        MainActivity1 main = adminMainOn("1", "SL20240001", "101");
        Activity name = openSetting(main, R.id.rl_setting_door_lock_name);
        EditText field = name.findViewById(R.id.cet_door_lock_name_value);
        // The field starts with the lock's current name.
        assertEquals("阳光公寓101", field.getText().toString());

        field.setText("前门锁");
        name.findViewById(R.id.tv_door_lock_name_reserve).performClick();
        waitForText(name, "操作成功!");
        waitForView(main, R.id.tv_fragment_setting_lock_name, "前门锁");
        waitForFinish(name);
        assertEquals("前门锁", get("/api/lockInfo/getLockStatus.do?deviceId=1").getAsJsonObject().get("deviceName").getAsString());
    }

    /** An empty name cannot be saved; a lock unbound elsewhere (111) reloads the lock list. */
    @Test
    public void aLockUnboundElsewhereReloadsTheList() throws Exception {
        MainActivity1 main = adminMainOn("1", "SL20240001", "101");
        Activity name = openSetting(main, R.id.rl_setting_door_lock_name);
        EditText field = name.findViewById(R.id.cet_door_lock_name_value);
        field.setText("");
        // An empty field disables the save button, so no request can go out with it.
        assertFalse(name.findViewById(R.id.tv_door_lock_name_reserve).isEnabled());

        // The unbind is sent with the session's own token after the screen is already open, so the
        // screen still believes lock 1 is bound.
        post("/api/lockInfo/unbindAdmin.do?systemFlag=android_manage", "{\"deviceId\":\"1\"}", user().getJwt());
        field.setText("前门锁");
        name.findViewById(R.id.tv_door_lock_name_reserve).performClick();
        waitForText(name, "该门锁已解绑!");
        // The list reload leaves one lock, shows lock 2 as current and switches the session's
        // device id to it, while the rename screen stays open.
        waitForView(main, R.id.tv_main_my_locks_num, "我的门锁(1)");
        waitForView(main, R.id.tv_door_lock_name, "102");
        assertEquals("2", user().getDeviceId());
        assertFalse(name.isFinishing());
    }
}
