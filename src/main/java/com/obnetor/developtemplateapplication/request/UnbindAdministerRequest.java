/*
 * Names by String deviceId the device the call is about, with the fixed systemFlag. deviceId is
 * null until set.
 */
package com.obnetor.developtemplateapplication.request;

import com.obnetor.common.nozzle.ApiPacket;

public class UnbindAdministerRequest implements ApiPacket {
    private String deviceId;

    String systemFlag = "android_manage";//该参数为固定参数，不可更改

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
