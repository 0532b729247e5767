/*
 * Asks for one member's fingerprints on one lock by user id and device id. Both are ints that
 * default to 0, and each result is read as a GetFingerPrintResponse.
 */
package com.obnetor.developtemplateapplication.request;

import com.obnetor.common.nozzle.ApiPacket;

/**
 * 成员的指纹列表（/api/fingerprintInfoList.do）
 */
public class GetFingerPrintRequest implements ApiPacket {
    private int userId;
    private int deviceId;

    String systemFlag = "android_manage";//该参数为固定参数，不可更改

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }
}
