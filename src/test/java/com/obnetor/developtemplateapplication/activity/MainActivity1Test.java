package com.obnetor.developtemplateapplication.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.obnetor.developtemplateapplication.LockTestSupport;
import com.obnetor.developtemplateapplication.R;
import com.obnetor.developtemplateapplication.response.AllDeviceResponse;

import org.junit.Test;

import java.util.Arrays;

public class MainActivity1Test extends LockTestSupport {

    /** The drawer lists the account's locks with the stored one ticked; a tap makes another lock current. */
    @Test
    public void theDrawerListsMyLocksAndATapSwitchesTheCurrentLock() throws Exception {
        MainActivity1 main = adminMainOn("2", "SL20240002", "102");
        // Lock 2's door state (gateState 0) is not shown.
        assertEquals("12%", text(main, R.id.tv_main_battery));
        assertEquals(View.GONE, main.findViewById(R.id.rl_door_lock_state).getVisibility());

        // Opening the drawer reloads the list; the tap waits for the reloaded rows.
        ListView locks = main.findViewById(R.id.lv_main_my_locks);
        Object before = locks.getAdapter().getItem(0);
        main.findViewById(R.id.iv_door_lock_menu).performClick();
        waitUntil("the reloaded drawer", () -> locks.getAdapter().getItem(0) != before);
        assertTrue(texts(main).toString(), texts(main).containsAll(Arrays.asList("我的门锁(2)", "101(阳光公寓)", "102(阳光公寓)")));
        assertFalse(((AllDeviceResponse) locks.getAdapter().getItem(0)).isSelected());
        assertTrue(((AllDeviceResponse) locks.getAdapter().getItem(1)).isSelected());

        clickRow(locks, 0);
        waitForView(main, R.id.tv_door_lock_name, "101");
        assertEquals("1", user().getDeviceId());
        assertEquals("SL20240001", user().getDeviceNum());
        assertTrue(((AllDeviceResponse) locks.getAdapter().getItem(0)).isSelected());
        assertFalse(((AllDeviceResponse) locks.getAdapter().getItem(1)).isSelected());
        waitUntil("the drawer to close", () -> !texts(main).contains("我的门锁(2)"));
    }

    /** A stored lock the server no longer lists gives way to the account's first lock. */
    @Test
    public void aStoredLockNoLongerBoundFallsBackToTheFirstLock() throws Exception {
        loggedIn(ADMIN, ADMIN_PASSWORD, "1", "SL20240001");
        post("/api/lockInfo/unbindAdmin.do?systemFlag=android_manage", "{\"deviceId\":\"1\"}", user().getJwt());
        MainActivity1 main = openMain();
        assertEquals("我的门锁(1)", text(main, R.id.tv_main_my_locks_num));
        waitForView(main, R.id.tv_door_lock_name, "102");
        assertEquals("2", user().getDeviceId());
        assertEquals("SL20240002", user().getDeviceNum());
    }
}
