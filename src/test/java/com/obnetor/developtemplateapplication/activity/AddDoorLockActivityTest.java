/*
 * Covers the ways a lock gets bound from the app: an account without locks is sent from the main
 * screen to the chooser and on to the number form, a scanned QR code fills that form, and a number
 * already bound to another account is refused. After a successful bind the test checks the next
 * screen, the main screen's lock count, the stored device id and the server's lock list. The
 * confirm button is enabled only while the number field holds text.
 */
package com.obnetor.developtemplateapplication.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.obnetor.developtemplateapplication.LockTestSupport;
import com.obnetor.developtemplateapplication.R;
import com.obnetor.developtemplateapplication.android.CaptureActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import stubs.camera.QrCamera;

public class AddDoorLockActivityTest extends LockTestSupport {

    /**
     * An account that starts with no lock bound.
     */
    private static final String MEMBER = "13800000002";

    /** An account without locks is sent to add one; typing a free lock's number binds it and asks for the admin password. */
    @Test
    public void anAccountWithoutLocksBindsOneByItsNumber() throws Exception {
        // No device id or number means no current lock, which makes the main screen redirect.
        loggedIn(MEMBER, "qwe12345", null, null);
        MainActivity1 main = launch(MainActivity1.class);
        waitForView(main, R.id.tv_main_my_locks_num, "没有绑定门锁");
        assertEquals("请先绑定门锁!", latestToast());

        Activity choose = nextActivity(ChooseAddDoorLockActivity.class);
        assertTrue(texts(choose).contains("您还没有绑定门锁，请先添加一把门锁"));
        choose.findViewById(R.id.rl_choose_add_door_lock_input).performClick();
        Activity add = nextActivity(AddDoorLockActivity.class);
        // Disabled while the number field is still empty.
        assertFalse(add.findViewById(R.id.tv_add_door_lock_confirm).isEnabled());

        ((EditText) add.findViewById(R.id.cet_door_lock_device_num)).setText("SL20240003");
        add.findViewById(R.id.tv_add_door_lock_confirm).performClick();
        // Takes whichever screen started next and asserts its class afterwards, so a wrong
        // destination fails on the class comparison.
        Activity password = nextActivity();
        assertEquals("操作成功!", latestTip());
        assertEquals(SetOpenLockPasswordActivity.class, password.getClass());
        assertTrue(texts(password).contains("*此密码将作为管理员开锁密码"));
        // Both the chooser and the number form close once the bind succeeds.
        assertTrue(choose.isFinishing());
        waitForFinish(add);

        waitForView(main, R.id.tv_main_my_locks_num, "我的门锁(1)");
        // The newly bound lock becomes the current one, with id 3 on the server.
        assertEquals("3", user().getDeviceId());
        JsonArray locks = get("/api/user/getAllDeviceOfUser.do").getAsJsonArray();
        assertEquals(1, locks.size());
        assertEquals("SL20240003", locks.get(0).getAsJsonObject().get("deviceNum").getAsString());
    }

    /** The QR way: the drawer's + offers the scanner; a lock's QR code opens the add screen with its number. */
    @Test
    @Config(shadows = QrCamera.class)
    public void aScannedLockCodeFillsTheNumber() throws Exception {
        loggedIn(ADMIN, ADMIN_PASSWORD, "1", "SL20240001");
        // Camera permission is granted up front so the scanner opens without a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        MainActivity1 main = openMain();
        main.findViewById(R.id.tv_main_add_door_lock).performClick();
        Activity choose = nextActivity(ChooseAddDoorLockActivity.class);
        assertFalse(texts(choose).contains("您还没有绑定门锁，请先添加一把门锁"));

        choose.findViewById(R.id.rl_choose_add_door_lock_scan).performClick();
        CaptureActivity capture = nextActivity(CaptureActivity.class);
        assertTrue(texts(capture).contains("扫描门锁上的二维码添加门锁"));
        // The scanner's surfaces have to exist before a code can be fed to it.
        QrCamera.surfacesCreated(capture);
        QrCamera.show("http://lock.example/add?deviceNum=SL20240003");
        Activity add = nextActivity(AddDoorLockActivity.class);
        assertEquals("SL20240003", text(add, R.id.cet_door_lock_device_num));
        assertTrue(add.findViewById(R.id.tv_add_door_lock_confirm).isEnabled());
    }

    /** A passed number is prefilled; a lock bound to someone else is refused and the button comes back; no text, no button. */
    @Test
    public void aLockBoundElsewhereIsRefused() throws Exception {
        loggedIn(MEMBER, "qwe12345", null, null);
        AddDoorLockActivity add = launch(AddDoorLockActivity.class,
                new Intent().putExtra("deviceNum", "SL20240001"));
        EditText number = add.findViewById(R.id.cet_door_lock_device_num);
        assertEquals("SL20240001", number.getText().toString());

        add.findViewById(R.id.tv_add_door_lock_confirm).performClick();
        waitForText(add, "该门锁已被其他账号绑定!");
        // After the refusal the button is usable again and the form stays open for another try.
        assertTrue(add.findViewById(R.id.tv_add_door_lock_confirm).isEnabled());
        assertFalse(add.isFinishing());

        number.setText("");
        assertFalse(add.findViewById(R.id.tv_add_door_lock_confirm).isEnabled());
    }
}
