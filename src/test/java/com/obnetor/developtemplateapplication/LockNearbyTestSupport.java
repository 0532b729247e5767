package com.obnetor.developtemplateapplication;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;

import com.obnetor.developtemplateapplication.activity.MainActivity1;

import org.junit.After;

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

    /**
     * The admin's main screen with lock 1 selected, once its lock list is loaded. The phone lets the app
     * install packages, so the screen's update check asks for no permission (a started intent) 3 s later.
     */
    protected MainActivity1 mainScreen() throws Exception {
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        loggedIn(ADMIN, ADMIN_PASSWORD, "1", "SL20240001");
        return openMain();
    }

    @After
    public void closeScreensAndLock() {
        closeScreens();
        if (lock != null) lock.stop();
    }
}
