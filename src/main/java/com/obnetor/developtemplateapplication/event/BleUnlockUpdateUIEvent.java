/*
 * Carries one int status code; if setCode is never called, getCode returns the int default of
 * zero.
 */
package com.obnetor.developtemplateapplication.event;

/**
 * @ClassName: BleUnlockUpdateUIEvent
 * @Description: 蓝牙开锁后，更新UnlockResultActivity的UI界面
 */
public class BleUnlockUpdateUIEvent {

    /**
     * 状态码
     */
    private int mCode;

    public void setCode(int code) {
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }
}
