/*
 * Carries only a device id string, which its setter stores and its getter returns unchanged.
 */
package com.obnetor.developtemplateapplication.event;

/**
 * @ClassName: UpdateLockListEvent
 */
public class UpdateLockListEvent {

    /**
     * 锁SN
     */
    private String mDeviceId;

    public void setDeviceId(String deviceId) {
        mDeviceId = deviceId;
    }

    public String getDeviceId() {
        return mDeviceId;
    }
}
