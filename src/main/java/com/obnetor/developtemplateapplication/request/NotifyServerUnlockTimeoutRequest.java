/*
 * Carries a deviceNumber string, a mobile string and an int authId, with the fixed systemFlag. The
 * two strings stay null until set.
 */
package com.obnetor.developtemplateapplication.request;

import com.obnetor.common.nozzle.ApiPacket;

public class NotifyServerUnlockTimeoutRequest implements ApiPacket {
    private String deviceNumber;
    private String mobile;
    /**
     * authId is 0 until setAuthId runs, and that default cannot be told apart from a real id of 0.
     */
    private int authId;

    String systemFlag = "android_manage";//该参数为固定参数，不可更改

    public String getDeviceNumber() {
        return deviceNumber;
    }

    public void setDeviceNumber(String deviceNumber) {
        this.deviceNumber = deviceNumber;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getAuthId() {
        return authId;
    }

    public void setAuthId(int authId) {
        this.authId = authId;
    }
}
