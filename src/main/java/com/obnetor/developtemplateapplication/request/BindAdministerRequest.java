/*
 * Holds the device number and name for the bind-administrator call. The class has only setters, so
 * the fields are never read here and must be read directly by whatever serializes the packet.
 */
package com.obnetor.developtemplateapplication.request;

import com.obnetor.common.nozzle.ApiPacket;

/**
 * 绑定门锁管理员（/api/lockInfo/bindAdminToDevice.do）
 */
public class BindAdministerRequest implements ApiPacket {
    private String deviceNum;
    private String deviceName;

    /**
     * Package-private, not final and without a setter, so only code in this package could replace
     * the value.
     */
    String systemFlag = "android_manage";//该参数为固定参数，不可更改

    public void setDeviceNum(String deviceNum) {
        this.deviceNum = deviceNum;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }
}
