/*
 * Pairs a msgId with a verifyCode string, plus the fixed systemFlag. Both stay null until their
 * setters run.
 */
package com.obnetor.developtemplateapplication.request;

import com.obnetor.common.nozzle.ApiPacket;

public class CheckVerifyCodeRequest implements ApiPacket {
    private String msgId;
    /**
     * Held as a String rather than a number, so a code with leading zeros, such as 0042, keeps
     * them.
     */
    private String verifyCode;

    String systemFlag = "android_manage";//该参数为固定参数，不可更改

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }
}
