/*
 * Checks the lock-address screen in two setups. Opened from the settings of lock 2, saving must
 * change both the settings row and the address the server stores. Launched directly with no
 * current lock, saving must send the user to lock binding instead. The server's lock status is
 * read back so that persistence, not only screen text, is checked.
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

public class DoorLockAddressActivityTest extends LockTestSupport {

    /** The address row opens the address screen with the current address; saving sets it on the lock. */
    @Test
    public void theLockAddressIsSetFromSettings() throws Exception {
        MainActivity1 main = adminMainOn("2", "SL20240002", "102");
        Activity address = openSetting(main, R.id.rl_setting_door_lock_address);
        EditText field = address.findViewById(R.id.cet_door_lock_address_phone);
        // The field is prefilled with the full current address of lock 2.
        assertEquals("幸福路1号阳光公寓1栋102", field.getText().toString());

        field.setText("幸福路1号阳光公寓3栋302");
        address.findViewById(R.id.tv_door_lock_address_reserve).performClick();
        waitForText(address, "操作成功!");
        // The settings row on the main screen must update before the address screen finishes, and
        // the server is checked last.
        waitForView(main, R.id.tv_setting_door_lock_address, "幸福路1号阳光公寓3栋302");
        waitForFinish(address);
        assertEquals("幸福路1号阳光公寓3栋302",
                get("/api/lockInfo/getLockStatus.do?deviceId=2").getAsJsonObject().get("deviceAddress").getAsString());
    }

    /** Without a current lock the save sends the user to add one. */
    @Test
    public void withoutALockTheSaveAsksToBindOne() throws Exception {
        // A null device id and serial log the admin in with no current lock.
        loggedIn(ADMIN, ADMIN_PASSWORD, null, null);
        Activity address = launch(DoorLockAddressActivity.class, new Intent().putExtra("mLockAddress", "某地"));
        address.findViewById(R.id.tv_door_lock_address_reserve).performClick();
        assertEquals("请先绑定锁!", latestToast());
        Activity choose = nextActivity(ChooseAddDoorLockActivity.class);
        // The bind screen opened by the redirect has hasLocks false.
        assertFalse(((ChooseAddDoorLockActivity) choose).hasLocks);
    }
}
