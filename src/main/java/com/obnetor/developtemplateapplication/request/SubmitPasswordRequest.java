/*
 * Sends a new password for a mobile number together with a code and its msgId. The field is named
 * code here, while RegisterRequest names its counterpart verifyCode, so the two packets are not
 * interchangeable.
 */
package com.obnetor.developtemplateapplication.request;

import com.obnetor.common.nozzle.ApiPacket;

/**
 * 找回密码（/api/user/retrievePassword.do）
 */
public class SubmitPasswordRequest implements ApiPacket {
    private String newPassword;
    private String code;
    private String mobile;
    private String msgId;

    String systemFlag = "android_manage";//该参数为固定参数，不可更改

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }
}
