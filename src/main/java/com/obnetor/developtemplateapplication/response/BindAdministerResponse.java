package com.obnetor.developtemplateapplication.response;

import java.io.Serializable;

public class BindAdministerResponse implements Serializable {
    /**
     * Both ids are int here, while DeleteNormalMemberRequest and SetOpenLockPasswordRequest take
     * them as Strings.
     */
    private int relId;
    private int deviceId;

    public int getRelId() {
        return relId;
    }

    public void setRelId(int relId) {
        this.relId = relId;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }
}
