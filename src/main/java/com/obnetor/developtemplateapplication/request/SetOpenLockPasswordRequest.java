/*
 * Holds a deviceId, a relId and a newPassword, all as strings, plus the fixed systemFlag.
 */
package com.obnetor.developtemplateapplication.request;

import com.obnetor.common.nozzle.ApiPacket;

public class SetOpenLockPasswordRequest implements ApiPacket {
    private String deviceId;
    private String relId;
    /**
     * The password is kept as a plain String and the getter returns it unchanged. Nothing here
     * trims it, hashes it or checks its length.
     */
    private String newPassword;

    String systemFlag = "android_manage";//该参数为固定参数，不可更改

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getRelId() {
        return relId;
    }

    public void setRelId(String relId) {
        this.relId = relId;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
}
