/*
 * Carries a single device id string, which stays null unless setDeviceId is called before the
 * event is read.
 */
package com.obnetor.developtemplateapplication.event;

/**
 * @ClassName: BleUnlockSuccessEvent
 * @Description: 蓝牙开锁成功后的回调事件
 */
public class BleUnlockSuccessEvent {

    private String mDeviceId;

    public void setDeviceId(String deviceId) {
        mDeviceId = deviceId;
    }

    public String getDeviceId() {
        return mDeviceId;
    }
}
