/*
 * Drives the about screen's account deletion against the server and checks what the app and the
 * server hold afterwards. confirmDeletion taps the delete entry, checks the warning in the confirm
 * dialog and accepts it. The first test expects the token and lock number to be cleared, the
 * login-or-register screen to follow and a later login to fail; the second ends the session first,
 * so the deletion is refused and the user stays logged in.
 */
package com.obnetor.developtemplateapplication.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.obnetor.developtemplateapplication.JobTestSupport;
import com.obnetor.developtemplateapplication.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class AboutActivityDeleteAccountTest extends JobTestSupport {

    private void confirmDeletion(Activity about) {
        about.findViewById(R.id.tv_about_delete_user_info).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The warning is asserted before confirming, so a different dialog fails here and not in a
        // later wait.
        assertEquals("账号注销后权限和所有记录将全部删除，无法恢复，请谨慎操作！",
                text(confirm, R.id.tv_sb_dialog_message));
        confirm.findViewById(R.id.tv_sb_dialog_ok).performClick();
    }

    @Test
    public void deletingTheAccountRemovesItAndReturnsToLoginOrRegister() throws Exception {
        loggedIn(ADMIN, ADMIN_PASSWORD, "1", "SL20240001");
        AboutActivity about = launch(AboutActivity.class);
        confirmDeletion(about);

        waitUntil("the deletion", () -> "操作成功!".equals(latestToast()));
        assertNull(user().getJwt());
        assertNull(user().getDeviceNum());
        nextActivity(LoginOrRegisterActivity.class);
        assertTrue(about.isFinishing());
        assertEquals("账号或密码错误!", login(ADMIN, ADMIN_PASSWORD).get("msg").getAsString());
    }

    @Test
    public void aRefusedDeletionKeepsTheUserLoggedIn() throws Exception {
        loggedIn(ADMIN, ADMIN_PASSWORD, "1", "SL20240001");
        String jwt = user().getJwt();
        // Ending the session on the server beforehand makes the deletion request come back with
        // the expired-login message instead of success.
        post("/api/user/logout.do", "{}", jwt);
        AboutActivity about = launch(AboutActivity.class);
        confirmDeletion(about);

        waitUntil("the server's answer", () -> "登录已失效,请重新登录!".equals(latestToast()));
        // The confirm dialog closes even on a refusal, while the stored token and the about screen
        // remain.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(jwt, user().getJwt());
        assertFalse(about.isFinishing());
    }
}
