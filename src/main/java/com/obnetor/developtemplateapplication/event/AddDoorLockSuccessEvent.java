/*
 * Plain event object whose single int is written by the sender and read back unchanged by
 * subscribers; nothing checks it.
 */
package com.obnetor.developtemplateapplication.event;

/**
 * @ClassName: AddDoorLockSuccessEvent
 * @Description: 绑定门锁成功后发送，MainActivity1 按 deviceId 重新加载门锁列表
 */
public class AddDoorLockSuccessEvent {

    /**
     * 门锁id（BindAdministerResponse.getDeviceId()）；未设置时为0
     */
    private int mDeviceId;

    public void setDeviceId(int deviceId) {
        mDeviceId = deviceId;
    }

    public int getDeviceId() {
        return mDeviceId;
    }
}
