package com.obnetor.developtemplateapplication;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.widget.TextView;

import com.obnetor.developtemplateapplication.activity.MainActivity1;

import org.junit.After;
import org.robolectric.android.controller.ActivityController;

import stubs.ble.LockDevice;

/**
 * Job tests at a lock: the lock stand-in in range, and a phone with BLE whose Bluetooth, location permission
 * and location services are set as the test needs. The screens a test opens are closed (destroyed) after it,
 * before the lock goes: a screen left open would keep its Bluetooth connection, and its reconnect timers run
 * in real time into the next test, against that test's lock.
 */
public abstract class LockNearbyTestSupport extends JobTestSupport {

    protected LockDevice lock;

    /** A phone with BLE, Bluetooth on or off, ACCESS_COARSE_LOCATION granted, location services on or off. */
    protected void phone(boolean bluetoothOn, boolean locationOn) {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(bluetoothOn);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, locationOn);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, locationOn);
    }

    /** Brings the lock into range, in place of any lock brought before. */
    protected LockDevice lockNearby(LockDevice device) {
        if (lock != null) lock.stop();
        lock = device.start();
        return lock;
    }

    /** Starts the activity as launch() does; it is closed after the test unless the test closed it. */
    protected <T extends Activity> ActivityController<T> open(Class<T> cls, Intent intent) {
        launch(cls, intent);
        return (ActivityController<T>) screens.get(screens.size() - 1);
    }

    /** The next activity the app starts, of the class expected, started as nextActivity() does. */
    protected <T extends Activity> T nextScreen(Class<T> cls) throws Exception {
        final Intent[] next = new Intent[1];
        waitUntil("the next screen", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(cls.getName(), next[0].getComponent().getClassName());
        return open(cls, next[0]).get();
    }

    /**
     * The admin's main screen with lock 1 selected, once its lock list is loaded. The phone lets the app
     * install packages, so the screen's update check asks for no permission (a started intent) 3 s later.
     */
    protected MainActivity1 mainScreen() throws Exception {
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        loggedIn(ADMIN, ADMIN_PASSWORD, "1", "SL20240001");
        MainActivity1 main = open(MainActivity1.class, new Intent()).get();
        waitUntil("the lock list", () -> "我的门锁(2)".equals(
                ((TextView) main.findViewById(R.id.tv_main_my_locks_num)).getText().toString()));
        return main;
    }

    @After
    public void closeScreensAndLock() {
        closeScreens();
        if (lock != null) lock.stop();
    }
}
