/*
 * Carries three values about an unlock attempt: an int state code, a message string and a
 * failure-reason string. Each has its own unchecked setter and getter, so an unset code reads as
 * zero and unset strings read as null, and a receiver must handle those defaults.
 */
package com.obnetor.developtemplateapplication.event;

/**
 * @ClassName: UnlockStateEvent
 * @Description: 更新LockControllerFragment上ImageView的（开锁前开锁后成功或错误）
 */
public class UnlockStateEvent {

    /**
     * 状态码
     */
    private int mStateCode;

    /**
     * 状态信息
     */
    private String mStateMsg;

    /**
     * 开锁失败原因
     */
    private String mStateReason;

    public void setStateCode(int stateCode) {
        mStateCode = stateCode;
    }

    public void setStateMsg(String stateMsg) {
        mStateMsg = stateMsg;
    }

    public int getStateCode() {
        return mStateCode;
    }

    public String getStateMsg() {
        return mStateMsg;
    }

    public void setStateReason(String stateReason) {
        mStateReason = stateReason;
    }

    public String getStateReason() {
        return mStateReason;
    }
}
