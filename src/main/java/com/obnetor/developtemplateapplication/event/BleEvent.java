/*
 * Mutable holder that carries a BleUnlockResponse and a device number together in one event
 * object; neither field is set in a constructor, so each stays null until its setter is called.
 */
package com.obnetor.developtemplateapplication.event;

import com.obnetor.developtemplateapplication.response.BleUnlockResponse;

/**
 * @ClassName: BleEvent
 * @Description: MyAuthActivity解绑设备后，扫描蓝牙需要的一些参数
 */
public class BleEvent {

    private BleUnlockResponse mBleUnlockResponse;

    private String mDeviceNum;

    public void setBleUnlockResponse(BleUnlockResponse bleUnlockResponse) {
        mBleUnlockResponse = bleUnlockResponse;
    }

    public BleUnlockResponse getBleUnlockResponse() {
        return mBleUnlockResponse;
    }

    public void setDeviceNum(String deviceNum) {
        mDeviceNum = deviceNum;
    }

    public String getDeviceNum() {
        return mDeviceNum;
    }
}
