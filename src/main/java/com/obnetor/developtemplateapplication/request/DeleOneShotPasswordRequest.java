/*
 * Names the temporary password or QR grant to delete by its id, along with a status, a password
 * and a device id. otpId and status are strings, while pwd and deviceId are ints that stay 0 when
 * their setters are skipped.
 */
package com.obnetor.developtemplateapplication.request;

import com.obnetor.common.nozzle.ApiPacket;

/**
 * 删除临时密码/二维码授权（/api/lockInfo/deleteOtp.do）
 */
public class DeleOneShotPasswordRequest implements ApiPacket {
    private String otpId;
    private String status;
    private int pwd;
    private int deviceId;

    String systemFlag = "android_manage";//该参数为固定参数，不可更改

    public void setOtpId(String otpId) {
        this.otpId = otpId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setPwd(int pwd) {
        this.pwd = pwd;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }
}
