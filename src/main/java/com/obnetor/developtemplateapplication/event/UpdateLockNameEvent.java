/*
 * Carries a lock's new name with its id, both strings; the id here is a String, unlike the int id
 * in AddDoorLockSuccessEvent, so comparing them needs a conversion.
 */
package com.obnetor.developtemplateapplication.event;

/**
 * @ClassName: UpdateLockNameEvent
 * @Description: 修改门锁名称成功后发送
 */
public class UpdateLockNameEvent {

    /**
     * 新的门锁名称
     */
    private String mLockName;

    /**
     * 门锁id
     */
    private String mDeviceId;

    public void setLockName(String lockName) {
        mLockName = lockName;
    }

    public String getLockName() {
        return mLockName;
    }

    public void setDeviceId(String deviceId) {
        mDeviceId = deviceId;
    }

    public String getDeviceId() {
        return mDeviceId;
    }
}
