/*
 * Carries a single device id string; the getter returns whatever the setter last stored, or null
 * if nothing was set.
 */
package com.obnetor.developtemplateapplication.event;

/**
 * @ClassName: UpdateLockRoomSuccessEvent
 * @Description: 修改锁房间成功，进行MsgFragment刷新
 */
public class UpdateLockRoomSuccessEvent {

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
