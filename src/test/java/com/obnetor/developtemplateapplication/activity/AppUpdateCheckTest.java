package com.obnetor.developtemplateapplication.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

import com.obnetor.developtemplateapplication.JobTestSupport;
import com.obnetor.developtemplateapplication.R;
import com.obnetor.developtemplateapplication.service.AppUpdateService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubs.update.UpdateServer;

/**
 * The app update check. MainActivity1's check is gated on one production address and a release build; the tests
 * store that address and point the stored update address at the update server's stand-in on this machine.
 */
public class AppUpdateCheckTest extends JobTestSupport {

    private static final String APK = "door_lock_admin.apk";

    private UpdateServer update;

    @Before
    public void startUpdateServer() throws Exception {
        update = UpdateServer.start(0);
    }

    @After
    public void stopUpdateServer() {
        update.stop();
    }

    /** The main screen of a logged-in administrator, once it has asked for the install permission. */
    private MainActivity1 mainScreen() throws Exception {
        loggedIn(ADMIN, ADMIN_PASSWORD, "1", "SL20240001");
        MainActivity1 main = launch(MainActivity1.class);
        waitUntil("the install permission request", () -> shadowOf(main).getLastRequestedPermission() != null);
        return main;
    }

    /** The user's answer to the main screen's install permission request. */
    private static void answerInstallPermission(MainActivity1 main, int result) {
        main.onRequestPermissionsResult(10010, new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, new int[]{result});
    }

    /**
     * MainActivity1's check as it runs once the permission is granted: past its gate (the production address, a
     * release build), with the update address pointed at the stand-in. Returns the check service, run.
     */
    private ServiceController<AppUpdateService> check(MainActivity1 main) {
        shadowOf(app).clearStartedServices();
        shadowOf(app).clearNextStartedActivities();
        user().setContextAddress("https://pro.server.example/smartLock");
        user().setUpdateAddress(update.url());
        answerInstallPermission(main, PackageManager.PERMISSION_GRANTED);

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AppUpdateService.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildService(AppUpdateService.class, started).create().startCommand(0, 1);
    }

    @Test
    public void aNewerVersionOnTheServerIsOfferedForDownload() throws Exception {
        update.publish(APK, "32", "http://127.0.0.1:" + update.port() + "/apk/door_lock_admin_32.apk", "修复已知问题");
        check(mainScreen());

        nextActivity(CustomVersionDialogActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("检测到新版本", text(dialog, R.id.tv_custom_version_title));
        assertEquals("修复已知问题\n版本号：32", text(dialog, R.id.tv_custom_version_msg));

        dialog.findViewById(R.id.tv_custom_version_update).performClick();
        Intent download = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://127.0.0.1:" + update.port() + "/apk/door_lock_admin_32.apk", download.getDataString());
    }

    @Test
    public void theSameVersionOrAFailedAnswerOffersNothing() throws Exception {
        MainActivity1 main = mainScreen();
        // errorCode 1: the server has no release of the app.
        ServiceController<AppUpdateService> none = check(main);
        waitUntil("the check to end", () -> shadowOf(none.get()).isStoppedBySelf());
        assertNull(shadowOf(app).getNextStartedActivity());

        update.publish(APK, "31", "http://127.0.0.1:" + update.port() + "/apk/door_lock_admin_31.apk", "当前版本");
        ServiceController<AppUpdateService> same = check(main);
        waitUntil("the check to end", () -> shadowOf(same.get()).isStoppedBySelf());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theMainScreenAsksForTheInstallPermissionAndKeepsItsGate() throws Exception {
        MainActivity1 main = mainScreen();
        ShadowActivity shadow = shadowOf(main);
        assertEquals(10010, shadow.getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.REQUEST_INSTALL_PACKAGES, shadow.getLastRequestedPermission().requestedPermissions[0]);
        shadow.getNextStartedActivityForResult(); // the system's permission screen

        answerInstallPermission(main, PackageManager.PERMISSION_DENIED);
        AlertDialog denied = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(denied);
        assertEquals("升级新版本安装应用需要打开未知来源权限，请去设置中开启权限",
                text(denied, android.R.id.message));
        denied.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        waitUntil("the settings screen", () -> (started[0] = shadow.getNextStartedActivityForResult()) != null);
        ShadowActivity.IntentForResult settings = started[0];
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.intent.getAction());
        assertEquals(10012, settings.requestCode);

        // Granted, the check runs into its gate: the stored address is this machine's, not the production one.
        answerInstallPermission(main, PackageManager.PERMISSION_GRANTED);
        assertNull(shadowOf(app).getNextStartedService());
    }
}
