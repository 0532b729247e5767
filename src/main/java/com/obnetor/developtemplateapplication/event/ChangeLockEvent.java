/*
 * Pairs an AllDeviceResponse with an unlock-record string in one mutable object; both fields are
 * set only through their setters and read back unchanged, so a receiver sees null for any field
 * never set.
 */
package com.obnetor.developtemplateapplication.event;

import com.obnetor.developtemplateapplication.response.AllDeviceResponse;

/**
 *  非蓝牙开锁 若用户在MsgFragment中通过标签添加了设备，切换锁后，需要在MainLockFragment中显示
 */
public class ChangeLockEvent {

    private AllDeviceResponse mAllDeviceResponse;

    /**
     * 开锁记录
     */
    private String mOpenLockRecord;

    public AllDeviceResponse getAllDeviceResponse() {
        return mAllDeviceResponse;
    }

    public void setAllDeviceResponse(AllDeviceResponse allDeviceResponse) {
        mAllDeviceResponse = allDeviceResponse;
    }

    public void setOpenLockRecord(String openLockRecord) {
        mOpenLockRecord = openLockRecord;
    }

    public String getOpenLockRecord() {
        return mOpenLockRecord;
    }
}
