/*
 * Tests ScanUnlockResultActivity1's Bluetooth and remote unlock against a simulated nearby
 * LockDevice and the test server. phone sets the Bluetooth and location states the tests need;
 * lockNearby places a device whose unlock count the tests read. The stored user JSON maps a device
 * number to "1" when the lock is connected directly and to "0" when it is scanned for. Outcomes
 * are read from which result panel is shown, from the server's alarm and open-record lists, and,
 * in one test, from an EventBus subscriber that collects exceptions thrown by subscribers. The
 * timeout test swaps RxJava's computation scheduler for a TestScheduler and restores it
 * afterwards.
 */
package com.obnetor.developtemplateapplication.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obnetor.developtemplateapplication.LockNearbyTestSupport;
import com.obnetor.developtemplateapplication.R;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.SubscriberExceptionEvent;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import stubs.ble.LockDevice;

/** Bluetooth and remote unlock on ScanUnlockResultActivity1, driven by MainActivity1's BleContoller. */
public class ScanUnlockResultActivity1Test extends LockNearbyTestSupport {

    /**
     * Address and cookie given to the hand-built devices in the second test, where the device's
     * own password "000000" differs from the server's.
     */
    private static final String MAC = "06cfe0dd3edd";
    private static final String COOKIE = "518026";

    /**
     * Goes through the activity controller rather than a plain launch, so a test can pause, stop
     * and destroy the screen itself.
     */
    private ActivityController<ScanUnlockResultActivity1> resultScreen(String deviceNum) {
        return open(ScanUnlockResultActivity1.class, new Intent().putExtra("deviceNum", deviceNum));
    }

    /**
     * isShown is true only when the view and all of its ancestors are visible, so a panel inside a
     * hidden container counts as not shown.
     */
    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).isShown();
    }

    @Test
    public void bluetoothUnlockFromTheMainScreenOpensTheLock() throws Exception {
        phone(true, true);
        lockNearby(LockDevice.fromDataFile("1"));
        MainActivity1 main = mainScreen();
        main.findViewById(R.id.iv_main_scan_code_unlock).performClick();
        Activity result = nextActivity(ScanUnlockResultActivity1.class);
        waitUntil("the success panel", () -> shown(result, R.id.rl_scan_result_ble_success));
        // Exactly one unlock, so the success panel matches one real opening of the lock.
        assertEquals(1, lock.getUnlockCount());
        // the direct connection worked, so this lock is connected directly next time
        assertEquals("{\"SL20240001\":[\"1\"]}", user().getJson());
    }

    @Test
    public void aScannedLockWithAnotherPasswordOpensWithTheCookieAndAWrongCookieRaisesAnAlarm() throws Exception {
        phone(true, true);
        mainScreen();
        // once not reached by a direct connection, this lock is scanned for, and stays so
        user().setJson("{\"SL20240001\":[\"0\"]}");
        // the lock's Bluetooth password is not the server's: the lock asks for the cookie, which opens it
        lockNearby(new LockDevice(MAC, "000000", COOKIE));
        ActivityController<ScanUnlockResultActivity1> first = resultScreen("SL20240001");
        waitUntil("the success panel", () -> shown(first.get(), R.id.rl_scan_result_ble_success));
        assertEquals(1, lock.getUnlockCount());
        // The "0" set before the unlock is unchanged: a scanned lock stays scanned even when the
        // unlock succeeds.
        assertEquals("{\"SL20240001\":[\"0\"]}", user().getJson());
        // The first screen is torn down explicitly through its controller before a second screen
        // is opened for the same lock.
        first.pause().stop().destroy();
        // at a user's pace: the first unlock's teardown (about 300 ms) has run before the next screen opens
        long paced = System.currentTimeMillis() + 500;
        waitUntil("the first unlock's teardown", () -> System.currentTimeMillis() > paced);

        // neither the password nor the cookie fits: the failure panel, and the server gets an alarm
        lockNearby(new LockDevice(MAC, "000000", "000000"));
        ScanUnlockResultActivity1 second = resultScreen("SL20240001").get();
        waitUntil("the failure panel", () -> shown(second, R.id.rl_scan_result_ble_fail));
        // Neither secret fits, so the lock must not have counted an unlock and the success panel
        // must stay hidden.
        assertEquals(0, lock.getUnlockCount());
        assertFalse(shown(second, R.id.rl_scan_result_ble_success));
        // The alarm reaches the server asynchronously, so its push message list is polled until
        // the entry at index 0, taken as the newest, has the expected type and content.
        waitUntil("the alarm at the server", () -> {
            JsonArray alarms = post("/api/pushMessageList.do?systemFlag=android_manage",
                    "{\"type\":0,\"deviceId\":\"1\"}", user().getJwt()).getAsJsonObject("data").getAsJsonArray("list");
            JsonObject newest = alarms.get(0).getAsJsonObject();
            return newest.get("typeProperty").getAsInt() == 6 && "蓝牙cookie开锁错误!".equals(newest.get("content").getAsString());
        });
    }

    @Test
    public void aLockThatConnectsDirectlyButNeverAnswersTimesOut() throws Exception {
        phone(true, true);
        mainScreen();
        // setSilent makes the lock accept the connection but never answer, leaving the timeout as
        // the only way the attempt can end.
        lockNearby(LockDevice.fromDataFile("1")).setSilent(true);
        // Replacing the computation scheduler with virtual time lets the test run past the unlock
        // timeout without waiting in real time; the finally block removes the handler so later
        // tests get the real scheduler again.
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        try {
            ScanUnlockResultActivity1 result = resultScreen("SL20240001").get();
            // the first unlock of this lock connects directly and sends the unlock command
            waitUntil("the unlock command", () -> {
                // Each poll moves virtual time on by 100 ms, so delayed steps run until the
                // progress text reports that the unlock is in progress.
                clock.advanceTimeBy(100, TimeUnit.MILLISECONDS);
                return "蓝牙开锁中...".equals(text(result, R.id.tv_scan_unlock_result1_progress_tips));
            });
            assertEquals("{\"SL20240001\":[\"1\"]}", user().getJson());
            // Thirty seconds of virtual time must reach the timeout: the failure panel is shown
            // and the lock never unlocks.
            clock.advanceTimeBy(30, TimeUnit.SECONDS);
            waitUntil("the failure panel", () -> shown(result, R.id.rl_scan_result_ble_fail));
            assertEquals(0, lock.getUnlockCount());
        } finally {
            RxJavaPlugins.setComputationSchedulerHandler(null);
        }
    }

    @Test
    public void aMalformedMacFromTheServerEndsInTheFailurePanelWithoutAnException() throws Exception {
        phone(true, true);
        mainScreen();
        // the lock's MAC as the server gives it is one digit short
        server.answer("managerBluetooth.do", "{\"code\":0,\"msg\":\"操作成功!\",\"data\":{\"bluetoothMac\":\"06cfe0dd3ed\","
                + "\"bluePassword\":\"222020\",\"cookieNum\":\"518026\",\"userId\":1,\"deviceId\":1}}");
        // Thrown collects every exception an EventBus subscriber throws; an empty list at the end
        // shows that the short MAC ended in the failure panel and not in such an exception.
        Thrown thrown = new Thrown();
        EventBus.getDefault().register(thrown);
        ScanUnlockResultActivity1 result = resultScreen("SL20240001").get();
        waitUntil("the failure panel", () -> shown(result, R.id.rl_scan_result_ble_fail));
        assertEquals("蓝牙开锁失败，您可以使用远程开锁", text(result, R.id.tv_ble_unlock_fail_demo));
        assertTrue(shown(result, R.id.iv_scan_unlock_use_remote));
        assertEquals("[]", thrown.list.toString());
    }

    @Test
    public void withBluetoothOffATipWaitsForItAndAServerRefusalOffersNoRemoteUnlock() throws Exception {
        phone(false, true);
        loggedIn(ADMIN, ADMIN_PASSWORD, "1", "SL20240001");
        // lock 3 is not the admin's
        ScanUnlockResultActivity1 result = resultScreen("SL20240003").get();
        assertTrue(shown(result, R.id.tv_scan_unlock_result1_open_ble_tips));

        // Enabling the adapter and broadcasting STATE_ON imitates the user switching Bluetooth on,
        // which lets the waiting screen go on to the server and receive its refusal.
        BluetoothAdapter.getDefaultAdapter().enable();
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        waitUntil("the refusal", () -> shown(result, R.id.rl_scan_result_ble_fail));
        assertEquals("您没有此门锁的蓝牙开锁权限!", text(result, R.id.tv_ble_unlock_fail_demo));
        // After a refusal no remote unlock is offered and the Bluetooth tip is gone.
        assertFalse(shown(result, R.id.iv_scan_unlock_use_remote));
        assertFalse(shown(result, R.id.tv_scan_unlock_result1_open_ble_tips));
        // with Bluetooth on, back is ignored again
        result.onBackPressed();
        assertFalse(result.isFinishing());
    }

    @Test
    public void locationLeftOffOffersRemoteUnlockWhichShowsTheServerRefusal() throws Exception {
        phone(true, false);
        loggedIn(ADMIN, ADMIN_PASSWORD, "1", "SL20240001");
        ScanUnlockResultActivity1 result = resultScreen("SL20240003").get();
        // With location off a dialog asks for it; cancelling it makes the Bluetooth attempt end in
        // the failure panel, which offers remote unlock.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("当前手机扫描蓝牙需要打开定位功能.", text(dialog, R.id.content_text));
        dialog.findViewById(R.id.cancel_button).performClick();

        waitUntil("the failure panel", () -> shown(result, R.id.rl_scan_result_ble_fail));
        assertEquals("蓝牙开锁失败，您可以使用远程开锁", text(result, R.id.tv_ble_unlock_fail_demo));
        assertTrue(shown(result, R.id.iv_scan_unlock_use_remote));
        result.findViewById(R.id.iv_scan_unlock_use_remote).performClick();
        // Remote unlock of a lock that is not the admin's ends in the remote failure panel with
        // the server's refusal message.
        waitUntil("the remote failure panel", () -> shown(result, R.id.rl_scan_result_remote_fail));
        assertEquals("您没有此门锁的开锁权限!", text(result, R.id.tv_remote_unlock_fail_demo));
    }

    @Test
    public void remoteUnlockFromTheDashboardOpensTheLockAndIsRecorded() throws Exception {
        MainActivity1 main = mainScreen();
        // The door state must have loaded before the remote button is used.
        waitForText(main, "门已关");
        main.findViewById(R.id.iv_door_lock_remote_authorize).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.confirm_button).performClick();
        Activity result = nextActivity(ScanUnlockResultActivity1.class);
        waitUntil("the remote success panel", () -> shown(result, R.id.rl_scan_result_remote_success));

        // Reads today's open records for lock 1 from the server; data maps keys to arrays of
        // records, and the first record of the first entry is taken as the newest, which must
        // carry the auth type and user name expected for this remote unlock.
        String today = LocalDate.now().toString();
        JsonObject days = post("/api/lockInfo/findOpenRecord.do?systemFlag=android_manage",
                "{\"deviceId\":\"1\",\"recordTimeStart\":\"" + today + "\",\"recordTimeEnd\":\"" + today + "\"}",
                user().getJwt()).getAsJsonObject("data");
        JsonObject newest = days.entrySet().iterator().next().getValue().getAsJsonArray().get(0).getAsJsonObject();
        assertEquals(4, newest.get("authType").getAsInt());
        assertEquals("张三", newest.get("userName").getAsString());
    }

    public static class Thrown {
        final List<Throwable> list = new CopyOnWriteArrayList<>();

        @Subscribe
        public void onSubscriberException(SubscriberExceptionEvent event) {
            list.add(event.throwable);
        }
    }
}
