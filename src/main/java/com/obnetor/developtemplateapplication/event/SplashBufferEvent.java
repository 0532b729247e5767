/*
 * Bundles a list of AllDeviceResponse entries with an unlock-record string. The setter stores the
 * list reference it is given rather than a copy, so later changes the sender makes to that list
 * are seen by whoever calls getLockDatas.
 */
package com.obnetor.developtemplateapplication.event;

import com.obnetor.developtemplateapplication.response.AllDeviceResponse;

import java.util.List;

/**
 * @ClassName: SplashBufferEvent
 */
public class SplashBufferEvent {

    /**
     * 用户锁列表数据
     */
    private List<AllDeviceResponse> mLockDatas;

    /**
     * 本地最新开锁记录
     */
    private String mOpenLockRecord;

    public void setLockDatas(List<AllDeviceResponse> lockDatas) {
        mLockDatas = lockDatas;
    }

    public void setOpenLockRecord(String openLockRecord) {
        mOpenLockRecord = openLockRecord;
    }

    public List<AllDeviceResponse> getLockDatas() {
        return mLockDatas;
    }

    public String getOpenLockRecord() {
        return mOpenLockRecord;
    }
}
