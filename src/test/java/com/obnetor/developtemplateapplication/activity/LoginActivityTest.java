/*
 * Tests the login screen against the test server. One case types valid credentials, taps the
 * button and follows to the main screen, where the admin's two locks load with the token just
 * stored. The other case checks which inputs keep the button disabled. It then checks that a wrong
 * password, or a stopped server, shows a toast, stores no token and starts no screen.
 */
package com.obnetor.developtemplateapplication.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.obnetor.developtemplateapplication.JobTestSupport;
import com.obnetor.developtemplateapplication.R;

import org.junit.Test;

public class LoginActivityTest extends JobTestSupport {

    /**
     * Sets both fields. The callers read the button's state right after this, so the screen must
     * re-check its input as the text changes.
     */
    private static void type(Activity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.cet_main_login_account)).setText(phone);
        ((EditText) login.findViewById(R.id.cet_main_login_password)).setText(password);
    }

    @Test
    public void loggingInWithPhoneAndPasswordOpensTheMainScreenWithTheUsersLocks() throws Exception {
        LoginActivity login = launch(LoginActivity.class);
        type(login, ADMIN, ADMIN_PASSWORD);
        View button = login.findViewById(R.id.tv_main_login_button);
        assertTrue(button.isEnabled());
        button.performClick();

        // The click must start MainActivity1. The stored user's mobile afterwards shows that the
        // login saved the session before handing over.
        Activity main = nextActivity(MainActivity1.class);
        assertEquals(ADMIN, user().getMobile());
        // the stored token is the server's: the main screen loads the admin's two locks with it
        waitForView(main, R.id.tv_main_my_locks_num, "我的门锁(2)");
        // Checked last, once the main screen has loaded its locks, because the login screen closes
        // itself after the handover.
        waitForFinish(login);
    }

    @Test
    public void theButtonNeedsAValidPhoneAndPasswordAndFailuresShowTheReason() throws Exception {
        LoginActivity login = launch(LoginActivity.class);
        View button = login.findViewById(R.id.tv_main_login_button);
        // With both fields empty the button starts disabled.
        assertFalse(button.isEnabled());
        // Each pair breaks one input rule. The first phone has eleven digits but is refused, so
        // the prefix counts too. The second phone has ten digits. The passwords are five
        // characters, one with an underscore, and seventeen characters.
        String[][] refused = {{"12800000001", ADMIN_PASSWORD}, {"1380000000", ADMIN_PASSWORD},
                {ADMIN, "abc12"}, {ADMIN, "abc_12345"}, {ADMIN, "abcdefgh123456789"}};
        for (String[] input : refused) {
            type(login, input[0], input[1]);
            assertFalse(input[0] + "/" + input[1], button.isEnabled());
        }
        // Six letters and digits pass the screen's checks, so only the server can reject this
        // password.
        type(login, ADMIN, "wrong1");
        assertTrue(button.isEnabled());

        button.performClick();
        waitUntil("the server's answer", () -> "账号或密码错误!".equals(latestToast()));
        // A refused login stores no token, keeps the screen open and starts no other activity.
        assertNull(user().getJwt());
        assertFalse(login.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());

        // With the server stopped, a fresh screen with the right credentials gets the
        // network-error toast instead, and still no token.
        server.stop();
        LoginActivity again = launch(LoginActivity.class);
        type(again, ADMIN, ADMIN_PASSWORD);
        again.findViewById(R.id.tv_main_login_button).performClick();
        waitUntil("the network error", () -> "网络异常!".equals(latestToast()));
        assertNull(user().getJwt());
    }
}
