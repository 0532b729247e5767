/*
 * Carries the values for a Bluetooth unlock: the lock's Bluetooth MAC, a Bluetooth password and a
 * cookie number, plus the user and device ids. All of them are read-only after parsing.
 */
package com.obnetor.developtemplateapplication.response;

import java.io.Serializable;

/**
 * 蓝牙开锁授权（/api/managerBluetooth.do）
 */
public class BleUnlockResponse implements Serializable {
    private String bluePassword;
    private String bluetoothMac;
    private String cookieNum;
    private int userId;
    private int deviceId;

    public String getBluePassword() {
        return bluePassword;
    }

    public String getBluetoothMac() {
        return bluetoothMac;
    }

    public String getCookieNum() {
        return cookieNum;
    }

    public int getUserId() {
        return userId;
    }

    public int getDeviceId() {
        return deviceId;
    }
}
