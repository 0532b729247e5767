/*
 * Logs out from the settings tab and confirms in the SweetAlert dialog. It then checks the success
 * toast, and that jwt, mobile and deviceId are null in the stored user. It also checks that
 * LoginOrRegisterActivity is started, and that the server refuses the old token afterwards.
 */
package com.obnetor.developtemplateapplication.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;

import com.obnetor.developtemplateapplication.JobTestSupport;
import com.obnetor.developtemplateapplication.R;
import com.obnetor.developtemplateapplication.activity.LoginOrRegisterActivity;
import com.obnetor.developtemplateapplication.activity.MainActivity1;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class SettingFragmentLogoutTest extends JobTestSupport {

    @Test
    public void loggingOutEndsTheSessionAndReturnsToLoginOrRegister() throws Exception {
        loggedIn(ADMIN, ADMIN_PASSWORD, "1", "SL20240001");
        // The token is kept before logging out, because the stored user no longer has it
        // afterwards and the last check needs it.
        String jwt = user().getJwt();
        MainActivity1 main = launch(MainActivity1.class);
        main.findViewById(R.id.rb_main_tab_setting).performClick();
        waitUntil("the settings tab", () -> main.findViewById(R.id.tv_setting_exit_login) != null);
        main.findViewById(R.id.tv_setting_exit_login).performClick();

        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("您确定要退出此账号吗?",
                text(confirm, cn.pedant.SweetAlert.R.id.content_text));
        confirm.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();

        waitUntil("the logout", () -> "操作成功!".equals(latestToast()));
        assertNull(user().getJwt());
        assertNull(user().getMobile());
        assertNull(user().getDeviceId());
        nextActivity(LoginOrRegisterActivity.class);
        // the server no longer accepts the old token
        assertEquals(9999, post("/api/user/logout.do", "{}", jwt).get("code").getAsInt());
    }
}
