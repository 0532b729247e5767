/*
 * Checks the register screen under Robolectric: how its buttons enable from the phone, code and
 * password fields, how an SMS code is requested through SmsInbox, and what a correct or wrong code
 * leads to. The first test follows a successful registration into MainActivity1 and checks the
 * stored user. The third test checks that a refused code leaves no JWT, starts no activity and
 * keeps the screen open. SmsInbox sits in try-with-resources, so the tests that request a code
 * close it when they end.
 */
package com.obnetor.developtemplateapplication.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.obnetor.developtemplateapplication.JobTestSupport;
import com.obnetor.developtemplateapplication.R;
import com.obnetor.developtemplateapplication.SmsInbox;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RegisterActivityTest extends JobTestSupport {

    /**
     * Eleven digits, used both as the number typed in and as the mobile expected on the stored
     * user; the third test's ten-digit variant, one digit shorter, must keep the get-code button
     * disabled.
     */
    private static final String NEW_USER = "13900000009";

    @Test
    public void registeringWithTheSmsCodeLogsTheNewUserIn() throws Exception {
        try (SmsInbox sms = new SmsInbox()) {
            RegisterActivity register = launch(RegisterActivity.class);
            EditText phone = register.findViewById(R.id.cet_main_register_phone);
            phone.setText(NEW_USER);
            TextView getCode = register.findViewById(R.id.tv_main_register_input_verify_code);
            assertTrue(getCode.isEnabled());
            // requestCode is given the button and the number and returns the code the inbox
            // received; afterwards the button must show the 60 s countdown and the phone field
            // must be locked.
            String code = sms.requestCode(getCode, NEW_USER);
            assertEquals("60s", getCode.getText().toString());
            assertFalse(phone.isEnabled());

            ((EditText) register.findViewById(R.id.cet_main_register_input_verify_code)).setText(code);
            ((EditText) register.findViewById(R.id.tv_main_register_set_password)).setText("new12345");
            register.findViewById(R.id.tv_main_register_go_to).performClick();

            Activity main = nextActivity(MainActivity1.class);
            assertTrue(ShadowToast.showedToast("操作成功!"));
            // The stored user's mobile equals the number just registered, so the registration
            // logged this account in and not a previous one.
            assertEquals(NEW_USER, user().getMobile());
            // the automatic login succeeded with the password just set, so login accepts it; the new user has no lock
            waitForView(main, R.id.tv_main_my_locks_num, "没有绑定门锁");
            waitForFinish(register);
        }
    }

    @Test
    public void theRegistrationRulesOpenFromTheRegisterScreen() throws Exception {
        RegisterActivity register = launch(RegisterActivity.class);
        register.findViewById(R.id.tv_register_rules).performClick();
        Activity rules = nextActivity(UserRegisterRulesActivity.class);
        assertTrue(texts(rules).contains("用户注册协议"));
        rules.findViewById(R.id.iv_register_rules_back).performClick();
        assertTrue(rules.isFinishing());
    }

    @Test
    public void theButtonsFollowTheInputRulesAndAWrongCodeIsRefused() throws Exception {
        try (SmsInbox sms = new SmsInbox()) {
            RegisterActivity register = launch(RegisterActivity.class);
            EditText phone = register.findViewById(R.id.cet_main_register_phone);
            EditText code = register.findViewById(R.id.cet_main_register_input_verify_code);
            EditText password = register.findViewById(R.id.tv_main_register_set_password);
            TextView getCode = register.findViewById(R.id.tv_main_register_input_verify_code);
            TextView go = register.findViewById(R.id.tv_main_register_go_to);

            // One digit short of NEW_USER, so the get-code button stays disabled until the full
            // number is typed.
            phone.setText("1390000000");
            assertFalse(getCode.isEnabled());
            phone.setText(NEW_USER);
            assertTrue(getCode.isEnabled());
            String sent = sms.requestCode(getCode, NEW_USER);
            // A six-digit code that cannot match the one sent: if the inbox got 123456 the wrong
            // code is 654321, otherwise it is 123456.
            String wrong = sent.equals("123456") ? "654321" : "123456";

            password.setText("new12345");
            // With these values go stays disabled for a five-digit code and again for a six-digit
            // code with the four-character "new1"; only a six-digit code together with "new12345"
            // enables it.
            code.setText("12345");
            assertFalse(go.isEnabled());
            code.setText(wrong);
            password.setText("new1");
            assertFalse(go.isEnabled());
            password.setText("new12345");
            assertTrue(go.isEnabled());

            go.performClick();
            // The refusal comes back from the server asynchronously, so the latest toast is polled
            // instead of being checked right after the click.
            waitUntil("the server's answer", () -> "验证码错误或已过期!".equals(latestToast()));
            // A refused code must store no JWT, start no next activity and keep the register
            // screen open so the code can be corrected.
            assertNull(user().getJwt());
            assertNull(shadowOf(app).getNextStartedActivity());
            assertFalse(register.isFinishing());
        }
    }
}
