/*
 * These tests drive MyReceiver by sending pushes through pushReceived with a title, a JSON extras
 * string and a notification id, or by broadcasting the notification-opened action, and then check
 * the in-app banner, the badges, the stored user fields, dialogs and the next started activity.
 * Screens come either from loggedInMain or from Robolectric activity controllers whose lifecycle
 * the test moves by hand, so that which screen counts as visible is set exactly. A push's JSON
 * action selects the handling: applyLock and lockAlert show banners, and SingleLogin either forces
 * a logout or only clears its notification.
 */
package com.obnetor.developtemplateapplication.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.obnetor.common.utils.DeviceUuidFactory;
import com.obnetor.common.utils.TimeUtil;
import com.obnetor.developtemplateapplication.JobTestSupport;
import com.obnetor.developtemplateapplication.R;
import com.obnetor.developtemplateapplication.activity.LoginOrRegisterActivity;
import com.obnetor.developtemplateapplication.activity.MainActivity1;
import com.obnetor.developtemplateapplication.activity.MainSplashActivity;
import com.obnetor.developtemplateapplication.activity.NeedHelpActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;
import java.util.List;

import cn.bingoogolapple.badgeview.BGABadgeImageView;

/** Pushes reach the app as the push service's broadcasts to MyReceiver. */
public class MyReceiverTest extends JobTestSupport {

    /**
     * The forced-logout dialog's message must match this text exactly; the test reads it from
     * android.R.id.message.
     */
    private static final String SINGLE_LOGIN_TEXT = "您的账户在别的设备通过密码登录.如果这不是您的操作,您的账号密码已经泄漏,可通过手机验证码修改您的密码.";

    /**
     * Runs the main looper's queued tasks in three passes before the test inspects started
     * activities.
     */
    private void idle() {
        for (int i = 0; i < 3; i++) shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Marks messages as read before launching, so the badge assertions start from an unbadged
     * screen, and waits for the text "101" before returning.
     */
    private MainActivity1 loggedInMain() throws Exception {
        loggedIn(ADMIN, ADMIN_PASSWORD, "1", "SL20240001");
        user().setMessageRead(true);
        MainActivity1 main = launch(MainActivity1.class);
        waitForText(main, "101");
        return main;
    }

    @Test
    public void anApplicationPushShowsItsBannerAndTheBadges() throws Exception {
        MainActivity1 main = loggedInMain();
        BGABadgeImageView ring = main.findViewById(R.id.iv_main_message_ring);
        View redDot = main.findViewById(R.id.iv_approve_message_red_dot);
        assertFalse(ring.isShowBadge());
        assertFalse(redDot.isShown());

        // The banner body is built from roomNum and the title: "302" and the title give "房间
        // 【302】13800000003申请开锁权限".
        pushReceived("13800000003申请开锁权限", "{\"action\":\"applyLock\",\"alertType\":0,\"device_id\":1,\"roomNum\":\"302\"}", 11);

        List<String> texts = texts(main);
        assertTrue(texts.toString(), texts.contains("申请开锁权限"));
        assertTrue(texts.contains("房间 【302】13800000003申请开锁权限"));
        assertTrue(ring.isShowBadge());
        assertTrue(redDot.isShown());
        // An applyLock push raises the stored notification count from 0 to 1 and marks messages as
        // unread.
        assertEquals(1, user().getNotification());
        assertFalse(user().getMessageRead());

        // A lock alarm replaces the banner (5: the door left open, not the cookie failure of 6).
        pushReceived("门未关好", "{\"action\":\"lockAlert\",\"alertType\":5,\"device_id\":1}", 12);
        texts = texts(main);
        assertTrue(texts.toString(), texts.contains("长时间未关门"));
        assertTrue(texts.contains("门未关好"));
        assertFalse(texts.contains("申请开锁权限"));
        // The lockAlert push replaced the banner but left the count at 1.
        assertEquals("only applications count", 1, user().getNotification());
    }

    @Test
    public void aBannerShowsOnlyOnTheVisibleScreen() throws Exception {
        ActivityController<NeedHelpActivity> back = Robolectric.buildActivity(NeedHelpActivity.class).setup();
        ActivityController<NeedHelpActivity> front = Robolectric.buildActivity(NeedHelpActivity.class).setup();
        // Only the paused one of the two screens is not in front, so the banner must reach the
        // other screen alone.
        back.pause();

        pushReceived("电量低于20%", "{\"action\":\"lockAlert\",\"alertType\":2,\"device_id\":1,\"roomNum\":\"101\"}", 13);

        assertTrue(texts(front.get()).contains("低电量报警"));
        assertTrue(texts(front.get()).contains("房间 【101】电量低于20%"));
        assertFalse(texts(back.get()).contains("低电量报警"));

        // A login push shows no banner.
        pushReceived("13800000001 于 " + TimeUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss") + " 登录",
                "{\"action\":\"SingleLogin\",\"uuid\":\"x\"}", 14);
        // The earlier low-battery banner is still shown, so the login push neither replaced nor
        // cleared it.
        assertTrue(texts(front.get()).contains("低电量报警"));
    }

    @Test
    public void aLoginOnAnotherDeviceLogsThisOneOut() throws Exception {
        MainActivity1 main = loggedInMain();

        // The same account, the current time and a uuid other than this device's: the case that
        // forces a logout.
        pushReceived(ADMIN + " 于 " + TimeUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss") + " 在其他设备登录",
                "{\"action\":\"SingleLogin\",\"uuid\":\"another-phone\"}", 21);

        // Polls until the dialog is showing instead of asserting at once after the push.
        waitUntil("the forced logout dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(SINGLE_LOGIN_TEXT, text(dialog, android.R.id.message));
        // The token and mobile are already cleared while the dialog is still open, before the user
        // confirms.
        assertNull(user().getJwt());
        assertNull(user().getMobile());

        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming opens the login screen and finishes the main screen.
        nextActivity(LoginOrRegisterActivity.class);
        assertTrue(main.isFinishing());
    }

    @Test
    public void loginPushesOfOtherPhonesThisDeviceOrOldTimesAreOnlyCleared() throws Exception {
        loggedInMain();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        String now = TimeUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss");
        String ownUuid = new DeviceUuidFactory(app).getDeviceUuid().toString();
        // A login time one minute in the past; the test expects this to count as an old login.
        String old = TimeUtil.format(new Date(System.currentTimeMillis() - 60000), "yyyy-MM-dd HH:mm:ss");
        // Each row differs from a forcing push in one way: another account, this device's own
        // uuid, or the old time.
        String[][] pushes = {
                {"13800000002 于 " + now + " 登录", "another-phone"},
                {ADMIN + " 于 " + now + " 登录", ownUuid},
                {ADMIN + " 于 " + old + " 登录", "another-phone"},
        };
        // The ids used are 31, 32 and 33, since the counter is incremented before each notify.
        int id = 30;
        for (String[] push : pushes) {
            // The push service has shown the notification before it broadcasts it.
            manager.notify(++id, new Notification.Builder(app).setSmallIcon(R.mipmap.ic_launcher).build());
            pushReceived(push[0], "{\"action\":\"SingleLogin\",\"uuid\":\"" + push[1] + "\"}", id);
            // Each push must remove the notification shown under its id, keep the token and show
            // no dialog.
            assertNull(push[0], shadowOf(manager).getNotification(id));
            assertNotNull(push[0], user().getJwt());
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(push[0], dialog == null || !dialog.isShowing());
        }
    }

    @Test
    public void openingANotificationBringsTheAppToFront() throws Exception {
        // The category and package are set to the app's package so that the broadcast goes to the
        // app's own receiver.
        Intent opened = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .addCategory(app.getPackageName()).setPackage(app.getPackageName())
                .putExtra("cn.jpush.android.NOTIFICATION_ID", 41);

        ActivityController<NeedHelpActivity> help = Robolectric.buildActivity(NeedHelpActivity.class).setup();
        app.sendBroadcast(opened);
        idle();
        // While a screen is resumed, opening a notification starts nothing.
        assertNull("in front: nothing to do", shadowOf(app).getNextStartedActivity());

        help.pause().stop();
        app.sendBroadcast(opened);
        idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(NeedHelpActivity.class.getName(), next.getComponent().getClassName());
        // With the screen stopped but alive, that screen is started again as single-top in a new
        // task; a start from a receiver's context needs the new-task flag.
        assertEquals(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, next.getFlags());

        help.destroy();
        app.sendBroadcast(opened);
        idle();
        // Once no screen is left, the splash screen starts instead.
        nextActivity(MainSplashActivity.class);
    }

    @Test
    public void aScreenStoppingBehindTheNextOneLeavesTheAppInFront() throws Exception {
        Intent opened = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .addCategory(app.getPackageName()).setPackage(app.getPackageName())
                .putExtra("cn.jpush.android.NOTIFICATION_ID", 42);

        // As on a device, the next screen starts before the one it covers stops.
        ActivityController<NeedHelpActivity> first = Robolectric.buildActivity(NeedHelpActivity.class).setup();
        first.pause();
        Robolectric.buildActivity(NeedHelpActivity.class).setup();
        // The second screen is resumed before the first stops, so at no point is the app without a
        // screen in front.
        first.stop();
        app.sendBroadcast(opened);
        idle();
        assertNull("in front: nothing to do", shadowOf(app).getNextStartedActivity());
    }
}
