/*
 * Names a member by relId and a device by deviceId, both held as strings, and adds the fixed
 * systemFlag.
 */
package com.obnetor.developtemplateapplication.request;

import com.obnetor.common.nozzle.ApiPacket;

/**
 * 删除普通用户
 */
public class DeleteNormalMemberRequest implements ApiPacket {
    /**
     * Both ids stay null until set, and nothing here checks that either one was supplied.
     */
    private String relId;
    private String deviceId;

    //该参数为固定参数，不可更改
    String systemFlag = "android_manage";

    public String getRelId() {
        return relId;
    }

    public void setRelId(String relId) {
        this.relId = relId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
