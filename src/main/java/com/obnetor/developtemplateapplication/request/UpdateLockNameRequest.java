/*
 * Edits one lock chosen by a string id. Whichever of deviceName or deviceAddress is not set stays
 * null rather than empty.
 */
package com.obnetor.developtemplateapplication.request;

import com.obnetor.common.nozzle.ApiPacket;

/**
 * 修改门锁信息（/api/lockInfo/updateLockInfo.do），只带要改的 deviceName 或 deviceAddress
 */
public class UpdateLockNameRequest implements ApiPacket {
    private String id;
    private String deviceName;
    private String deviceAddress;

    String systemFlag = "android_manage";//该参数为固定参数，不可更改

    public void setId(String id) {
        this.id = id;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceAddress(String deviceAddress) {
        this.deviceAddress = deviceAddress;
    }
}
