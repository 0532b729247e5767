/*
 * Issues a temporary password or QR grant for one lock to a mobile number over a validity window,
 * with a note. pwdType picks the kind, and every field is a String, deviceId included, unlike the
 * int device ids of the list and freeze packets.
 */
package com.obnetor.developtemplateapplication.request;

import com.obnetor.common.nozzle.ApiPacket;

/**
 * 发送临时密码/二维码授权（/api/lockInfo/signOtp.do），时间格式 yyyy-MM-dd HH:mm:ss
 */
public class ShotPasswordRequest implements ApiPacket {
    private String deviceId;
    private String pwdType;
    private String mobile;
    /**
     * Both bounds are passed through exactly as given, with no check of their format or that start
     * comes before end.
     */
    private String validTimeStart;
    private String validTimeEnd;
    private String note;

    String systemFlag = "android_manage";//该参数为固定参数，不可更改

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setPwdType(String pwdType) {
        this.pwdType = pwdType;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setValidTimeStart(String validTimeStart) {
        this.validTimeStart = validTimeStart;
    }

    public void setValidTimeEnd(String validTimeEnd) {
        this.validTimeEnd = validTimeEnd;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
