/*
 * Tests the password-reset screen with a real SMS code taken through SmsInbox. The first case
 * enters from the login screen's forgotten-password link carrying the typed phone. It resets the
 * password, and direct logins confirm that only the new one works. The second case swaps RxJava's
 * computation scheduler for a TestScheduler so the 60-second code countdown can be run out
 * instantly. It then checks a password mismatch, a wrong code and an expired code, and the old
 * password must still log in at the end.
 */
package com.obnetor.developtemplateapplication.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obnetor.developtemplateapplication.JobTestSupport;
import com.obnetor.developtemplateapplication.R;
import com.obnetor.developtemplateapplication.SmsInbox;

import org.junit.Test;

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

public class ModifyAccountAndPasswordActivityTest extends JobTestSupport {

    /**
     * A member account on the test server. MEMBER_PASSWORD is its password before any reset, and
     * both cases check logins against it.
     */
    private static final String MEMBER = "13800000002";
    private static final String MEMBER_PASSWORD = "qwe12345";

    /**
     * Sets the code, the new password and its confirmation in that order; the mismatch check
     * reacts to each change.
     */
    private static void fill(Activity screen, String code, String password, String again) {
        ((EditText) screen.findViewById(R.id.cet_modify_password_verify_code)).setText(code);
        ((EditText) screen.findViewById(R.id.cet_modify_password_set_new)).setText(password);
        ((EditText) screen.findViewById(R.id.cet_modify_password_confirm_new)).setText(again);
    }

    @Test
    public void aForgottenPasswordIsResetWithTheSmsCode() throws Exception {
        // try-with-resources closes the inbox when the case ends, whether it passes or fails.
        try (SmsInbox sms = new SmsInbox()) {
            LoginActivity login = launch(LoginActivity.class);
            ((EditText) login.findViewById(R.id.cet_main_login_account)).setText(MEMBER);
            login.findViewById(R.id.tv_main_login_forget_password).performClick();
            Activity reset = nextActivity(ModifyAccountAndPasswordActivity.class);
            // The phone typed on the login screen is carried over, prefilled.
            assertEquals(MEMBER, text(reset, R.id.cet_modify_password_phone));

            String code = sms.requestCode(reset.findViewById(R.id.tv_modify_password_get_verify_code), MEMBER);
            fill(reset, code, "new54321", "new54321");
            reset.findViewById(R.id.tv_modify_password_submit).performClick();

            waitUntil("the reset", () -> "操作成功!".equals(latestToast()));
            waitForFinish(reset);
            // Login code 0 is success and 1 a refusal, so the new password works and the old one
            // is refused.
            assertEquals(0, login(MEMBER, "new54321").get("code").getAsInt());
            assertEquals(1, login(MEMBER, MEMBER_PASSWORD).get("code").getAsInt());
        }
    }

    @Test
    public void mismatchedPasswordsAWrongCodeAndAnExpiredCodeAreRefused() throws Exception {
        TestScheduler clock = new TestScheduler();
        try (SmsInbox sms = new SmsInbox()) {
            Activity reset = launch(ModifyAccountAndPasswordActivity.class, new Intent().putExtra("mobile", MEMBER));
            TextView getCode = reset.findViewById(R.id.tv_modify_password_get_verify_code);
            View submit = reset.findViewById(R.id.tv_modify_password_submit);
            TextView tip = reset.findViewById(R.id.tv_modify_password_tips);
            // Installed before the code is requested, so the countdown started by the request runs
            // on the TestScheduler. The finally block removes the handler again for later tests.
            RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
            String code = sms.requestCode(getCode, MEMBER);
            // Any six digits other than the real code, whatever value that code has.
            String wrong = code.equals("123456") ? "654321" : "123456";

            fill(reset, code, "new54321", "new54322");
            // A mismatch shows the tip and disables submit before anything is sent.
            assertTrue(tip.isShown());
            assertEquals("两次输入密码不一致", tip.getText().toString());
            assertFalse(submit.isEnabled());

            // both fields agree, then the new password is typed again differently
            fill(reset, code, "new54321", "new54321");
            ((EditText) reset.findViewById(R.id.cet_modify_password_set_new)).setText("new54329");
            // Only the first field changed after the two agreed, so the comparison must run when
            // either field changes.
            assertTrue(tip.isShown());
            assertFalse(submit.isEnabled());

            // A wrong code passes every local check, so submit is enabled and only the server
            // refuses it.
            fill(reset, wrong, "new54321", "new54321");
            assertFalse(tip.isShown());
            assertTrue(submit.isEnabled());
            submit.performClick();
            waitUntil("the server's answer", () -> "验证码错误或已过期!".equals(latestToast()));

            // the 60 s countdown ends: the code is given up and the button offers a new one
            fill(reset, code, "new54321", "new54321");
            // 61 s passes the 60 s countdown. Idling the main looper then runs the UI updates the
            // countdown posted, resetting the button's text.
            clock.advanceTimeBy(61, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("获取验证码", getCode.getText().toString());
            submit.performClick();
            // Read at once after the click, so the expired code is refused by the screen itself,
            // before any request.
            assertEquals("验证码60s过期,请重新发送验证码!", latestToast());
            assertFalse(reset.isFinishing());
            // Nothing was reset, so the original password still logs in.
            assertEquals(0, login(MEMBER, MEMBER_PASSWORD).get("code").getAsInt());
        } finally {
            RxJavaPlugins.setComputationSchedulerHandler(null);
        }
    }
}
