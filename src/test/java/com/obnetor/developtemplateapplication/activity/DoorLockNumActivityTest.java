/*
 * Opens the lock-number screen from the settings of lock 1, confirms the unbind in its dialog and
 * follows the effects. After the unbind the screen finishes and the main screen falls back to the
 * one remaining lock. The server's device list for the user is read last to prove the unbind
 * persisted.
 */
package com.obnetor.developtemplateapplication.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.RadioButton;

import com.google.gson.JsonArray;
import com.obnetor.developtemplateapplication.LockTestSupport;
import com.obnetor.developtemplateapplication.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class DoorLockNumActivityTest extends LockTestSupport {

    /** Settings shows the lock's number; confirming the unbind frees the lock and the drawer opens on the rest. */
    @Test
    public void theLockNumberScreenUnbindsTheLock() throws Exception {
        MainActivity1 main = adminMainOn("1", "SL20240001", "101");
        Activity number = openSetting(main, R.id.rl_setting_door_lock_num);
        assertEquals(DoorLockNumActivity.class, number.getClass());
        // The number shown is the lock's serial.
        assertEquals("SL20240001", text(number, R.id.tv_door_lock_num));

        number.findViewById(R.id.tv_door_lock_delete_bangding).performClick();
        // The confirmation's message and OK button are looked up by their ids in the dialog's own
        // layout.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("解除绑定相关数据记录都会销毁解绑后5分钟内生效,您确定要解除此设备的绑定吗?",
                text(confirm, R.id.tv_sb_dialog_message));
        confirm.findViewById(R.id.tv_sb_dialog_ok).performClick();
        // Later toasts may come from the dashboard asking after the unbound lock, so any toast counts.
        waitUntil("the unbind toast", () -> ShadowToast.showedToast("解绑成功!"));
        waitForFinish(number);

        waitForView(main, R.id.tv_main_my_locks_num, "我的门锁(1)");
        // After the unbind, the lock tab is selected and the drawer lists the single remaining
        // lock, with lock 2 as the current one.
        assertTrue(((RadioButton) main.findViewById(R.id.rb_main_tab_lock)).isChecked());
        waitUntil("the drawer", () -> texts(main).contains("我的门锁(1)"));
        waitForView(main, R.id.tv_door_lock_name, "102");
        // Only the lock with id 2 remains on the server for this user.
        JsonArray locks = get("/api/user/getAllDeviceOfUser.do").getAsJsonArray();
        assertEquals(1, locks.size());
        assertEquals(2, locks.get(0).getAsJsonObject().get("id").getAsInt());
    }
}
