/*
 * Holds an int id, an int deviceId and a pwdStartAt/pwdEndAt string pair, together with the fixed
 * systemFlag. It implements Serializable, not ApiPacket like most classes beside it, so Java
 * serialization writes every non-static field, systemFlag included.
 */
package com.obnetor.developtemplateapplication.request;

import java.io.Serializable;

public class AgreeGrantRequest implements Serializable {
    private int id;
    private int deviceId;

    String systemFlag = "android_manage";//该参数为固定参数，不可更改

    /**
     * Both bounds are plain strings. Nothing here parses them or checks that the start comes
     * before the end.
     */
    private String pwdStartAt;
    private String pwdEndAt;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPwdStartAt() {
        return pwdStartAt;
    }

    public void setPwdStartAt(String pwdStartAt) {
        this.pwdStartAt = pwdStartAt;
    }

    public String getPwdEndAt() {
        return pwdEndAt;
    }

    public void setPwdEndAt(String pwdEndAt) {
        this.pwdEndAt = pwdEndAt;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }
}
