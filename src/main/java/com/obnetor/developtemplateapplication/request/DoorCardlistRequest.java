/*
 * Holds a pageNum and a deviceId string plus the fixed systemFlag.
 */
package com.obnetor.developtemplateapplication.request;

/**
 *门锁房卡
 */
public class DoorCardlistRequest {
    /**
     * Only setters are declared, so other classes can write these values but cannot read them back
     * through methods. pageNum stays 0 unless set.
     */
    private int pageNum;

    String systemFlag = "android_manage";//该参数为固定参数，不可更改

    private String deviceId;

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
