/*
 * Freezes or restores one temporary password, chosen by otpId and deviceId, for the given mobile.
 */
package com.obnetor.developtemplateapplication.request;

import com.obnetor.common.nozzle.ApiPacket;

/**
 * 冻结/恢复临时密码（/api/lockInfo/updateOtpPass.do）
 */
public class FreezeInterimPasswordRequest implements ApiPacket {
    private int otpId;
    private int deviceId;
    private String mobile;
    /**
     * isUse is the only field that tells freeze from restore, and it stays 0 when setIsUse is not
     * called.
     */
    private int isUse;

    String systemFlag = "android_manage";//该参数为固定参数，不可更改

    public void setOtpId(int otpId) {
        this.otpId = otpId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setIsUse(int isUse) {
        this.isUse = isUse;
    }
}
