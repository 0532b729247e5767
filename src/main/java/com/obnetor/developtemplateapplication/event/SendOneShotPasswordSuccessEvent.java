package com.obnetor.developtemplateapplication.event;

/**
 * @ClassName: SendOneShotPasswordSuccessEvent
 * @Description: 发送临时授权成功，pwd 为授权类型：1 二维码，2 密码，3 二维码+密码
 */
public class SendOneShotPasswordSuccessEvent {

    /**
     * 授权类型
     */
    private int mPwd;

    public void setPwd(int pwd) {
        mPwd = pwd;
    }

    public int getPwd() {
        return mPwd;
    }
}
