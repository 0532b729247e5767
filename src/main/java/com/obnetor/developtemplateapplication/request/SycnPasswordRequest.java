/*
 * Carries an int deviceId, a deviceNum string and an operName string, with the fixed systemFlag,
 * through plain getter and setter pairs.
 */
package com.obnetor.developtemplateapplication.request;

import com.obnetor.common.nozzle.ApiPacket;

public class SycnPasswordRequest implements ApiPacket {
    /**
     * deviceId and deviceNum are two separate identifiers. The class never checks that they refer
     * to the same device, and deviceId reads 0 when unset.
     */
    private int deviceId;
    private String operName;
    private String deviceNum;
    String systemFlag = "android_manage";//该参数为固定参数，不可更改

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public String getOperName() {
        return operName;
    }

    public void setOperName(String operName) {
        this.operName = operName;
    }

    public String getDeviceNum() {
        return deviceNum;
    }

    public void setDeviceNum(String deviceNum) {
        this.deviceNum = deviceNum;
    }
}
