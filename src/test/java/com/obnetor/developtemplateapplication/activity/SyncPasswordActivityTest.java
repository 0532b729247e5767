/*
 * Checks the password sync screen opened from MainActivity1's settings. The sync button must show
 * a dialog telling how to finish on the lock. Confirming it closes the sync screen, and the lock
 * update screen must then report both member and temporary passwords as sent.
 */
package com.obnetor.developtemplateapplication.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.obnetor.developtemplateapplication.LockTestSupport;
import com.obnetor.developtemplateapplication.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class SyncPasswordActivityTest extends LockTestSupport {

    /** Sync sends the passwords to the lock, tells how to finish on the lock, and the update screen then shows them sent. */
    @Test
    public void syncSendsThePasswordsAndTellsHowToFinishOnTheLock() throws Exception {
        MainActivity1 main = adminMainOn("1", "SL20240001", "101");
        Activity sync = openSetting(main, R.id.rl_setting_sycn_password);
        assertEquals(SyncPasswordActivity.class, sync.getClass());

        sync.findViewById(R.id.bt_sycn).performClick();
        // The dialog comes up asynchronously, so the test polls until the latest dialog is an
        // AlertDialog.
        waitUntil("the dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("长按门锁“*”键两秒后松开，门锁蓝灯闪烁表示正在同步，同步完成后会播报语音提示",
                text(dialog, android.R.id.message));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForFinish(sync);

        Activity update = openSetting(main, R.id.rl_setting_lock_update);
        // Waits for the member status text, then reads the temporary status, expected to be
        // updated with it.
        waitForView(update, R.id.tv_main_door_lock_update_member, "成员下发密码状态：已下发");
        assertEquals("临时下发密码状态：已下发", text(update, R.id.tv_main_door_lock_update_tempo));
    }
}
