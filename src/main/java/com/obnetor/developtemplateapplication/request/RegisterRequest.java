/*
 * Carries the mobile, the password, and a verification code with its msgId for registration.
 * SubmitPasswordRequest uses the same msgId-plus-code pairing for password recovery.
 */
package com.obnetor.developtemplateapplication.request;

import com.obnetor.common.nozzle.ApiPacket;

/**
 * 注册（/api/user/register.do）
 */
public class RegisterRequest implements ApiPacket {
    private String mobile;
    private String msgId;
    private String verifyCode;
    private String password;

    String systemFlag = "android_manage";//该参数为固定参数，不可更改

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
