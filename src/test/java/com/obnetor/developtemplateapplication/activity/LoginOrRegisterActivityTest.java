/*
 * Covers the entry flow through the login-or-register screen. With a session stored beforehand,
 * launching the splash passes through that screen to the main screen, marked as a direct entry,
 * and both earlier screens then close. The second case checks that its two buttons open the login
 * and register screens in turn.
 */
package com.obnetor.developtemplateapplication.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.obnetor.developtemplateapplication.JobTestSupport;
import com.obnetor.developtemplateapplication.R;

import org.junit.Test;

public class LoginOrRegisterActivityTest extends JobTestSupport {

    @Test
    public void withAStoredTokenTheAppOpensStraightOnTheMainScreen() throws Exception {
        // Stores the admin's session with lock "2"/"SL20240002" before any screen starts, so the
        // splash already finds a token.
        loggedIn(ADMIN, ADMIN_PASSWORD, "2", "SL20240002");
        Activity splash = launch(MainSplashActivity.class);
        Activity loginOrRegister = nextActivity(LoginOrRegisterActivity.class);

        Activity main = nextActivity(MainActivity1.class);
        // False is the default when the extra is absent, so the main screen must be started with
        // "direct" set to true.
        assertTrue(main.getIntent().getBooleanExtra("direct", false));
        waitForView(main, R.id.tv_main_my_locks_num, "我的门锁(2)");
        assertEquals("SL20240002", user().getDeviceNum());
        waitUntil("the splash and login-or-register screens to close",
                () -> splash.isFinishing() && loginOrRegister.isFinishing());
    }

    @Test
    public void itsButtonsOpenLoginAndRegister() throws Exception {
        Activity screen = launch(LoginOrRegisterActivity.class);
        // The screen stays open, so both buttons are clicked on it, and nextActivity takes each
        // started screen in order.
        screen.findViewById(R.id.bt_login_or_register_login).performClick();
        nextActivity(LoginActivity.class);
        screen.findViewById(R.id.bt_login_or_register_register).performClick();
        nextActivity(RegisterActivity.class);
    }
}
