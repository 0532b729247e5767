/*
 * Reports a failed Bluetooth cookie unlock for a lock identified by its device number, with a
 * numeric alert type and free text. alertType stays 0 when setAlertType is skipped.
 */
package com.obnetor.developtemplateapplication.request;

import com.obnetor.common.nozzle.ApiPacket;

/**
 * 蓝牙cookie开锁失败告警（/api/lockBlueAlert.do）
 */
public class NotifyServerCookieUnlockErrorRequest implements ApiPacket {
    private String deviceNum;
    private int alertType;
    private String content;

    String systemFlag = "android_manage";//该参数为固定参数，不可更改

    public void setDeviceNum(String deviceNum) {
        this.deviceNum = deviceNum;
    }

    public void setAlertType(int alertType) {
        this.alertType = alertType;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
