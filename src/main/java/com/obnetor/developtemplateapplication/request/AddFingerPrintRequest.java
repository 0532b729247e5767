/*
 * Parameters for saving a recorded fingerprint; only setters exist, so the fields are never read
 * back here, and unset ints stay 0.
 */
package com.obnetor.developtemplateapplication.request;

import com.obnetor.common.nozzle.ApiPacket;

/**
 * 添加指纹（蓝牙录入成功后上传，/api/saveFingerprintInfo.do）
 */
public class AddFingerPrintRequest implements ApiPacket {
    private int userId;
    private String userName;
    private int fpNum;
    private int deviceId;

    /**
     * Package-private with no setter, so it keeps this fixed value for every request.
     */
    String systemFlag = "android_manage";//该参数为固定参数，不可更改

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setFpNum(int fpNum) {
        this.fpNum = fpNum;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }
}
