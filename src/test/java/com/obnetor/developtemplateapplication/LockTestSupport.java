package com.obnetor.developtemplateapplication;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.obnetor.developtemplateapplication.activity.MainActivity1;

import org.junit.Before;

/** Helpers of the lock job tests: the admin's main screen on a lock, its tabs and settings rows. */
public abstract class LockTestSupport extends JobTestSupport {

    /**
     * The main screen's update check (3 s after start) asks for the install permission unless it is
     * granted; granted, it stops at its production-address gate and starts nothing.
     */
    @Before
    public void grantInstalls() {
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
    }

    /** Logs the admin in with the given lock selected and opens the main screen, once it shows the lock's room. */
    protected MainActivity1 adminMainOn(String deviceId, String deviceNum, String room) throws Exception {
        loggedIn(ADMIN, ADMIN_PASSWORD, deviceId, deviceNum);
        MainActivity1 main = openMain();
        waitForView(main, R.id.tv_door_lock_name, room);
        return main;
    }

    /** Clicks a bottom tab of the main screen. */
    protected void tab(MainActivity1 main, int id) {
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a row of the settings tab and returns the screen it opens. */
    protected Activity openSetting(MainActivity1 main, int row) throws Exception {
        tab(main, R.id.rb_main_tab_setting);
        main.findViewById(row).performClick();
        return nextActivity();
    }
}
