/*
 * Carries one int state code set through setStateCode; the getter returns the stored value as it
 * is, or zero if it was never set.
 */
package com.obnetor.developtemplateapplication.event;

/**
 * @ClassName: NoticeBleControllerUpdateEvent
 * @Description: 在SplashActivity或LockControllerFragment上更新BleController状态
 */
public class NoticeBleControllerUpdateEvent {

    /**
     * BleController状态
     */
    private int mStateCode;

    public void setStateCode(int stateCode) {
        mStateCode = stateCode;
    }

    public int getStateCode() {
        return mStateCode;
    }
}
