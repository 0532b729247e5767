/*
 * Pairs a lock's stored address with its device id in a mutable holder; both are plain strings set
 * and read without checks, so either may be null if the sender skips a setter.
 */
package com.obnetor.developtemplateapplication.event;

/**
 * @ClassName: UpdateLockAddressEvent
 * @Description: 更新保存开锁地址的修改锁（结合RealTimeInstantEntry计算出距离）
 */
public class UpdateLockAddressEvent {

    /**
     * 锁在库中详细地址
     */
    private String mAddress;

    /**
     * 锁SN
     */
    private String mDeviceId;

    public void setAddress(String address) {
        mAddress = address;
    }

    public String getAddress() {
        return mAddress;
    }

    public void setDeviceId(String deviceId) {
        mDeviceId = deviceId;
    }

    public String getDeviceId() {
        return mDeviceId;
    }
}
