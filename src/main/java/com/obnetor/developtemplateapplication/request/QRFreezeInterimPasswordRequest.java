/*
 * Freezes or restores one QR grant, chosen by authId and deviceId, with isUse giving the new
 * state. Unlike FreezeInterimPasswordRequest, it carries no mobile.
 */
package com.obnetor.developtemplateapplication.request;

import com.obnetor.common.nozzle.ApiPacket;

/**
 * 冻结/恢复二维码授权（/api/qrlock/updateQRCode.do）
 */
public class QRFreezeInterimPasswordRequest implements ApiPacket {
    private int authId;
    private int deviceId;
    private int isUse;

    String systemFlag = "android_manage";//该参数为固定参数，不可更改

    public void setAuthId(int authId) {
        this.authId = authId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public void setIsUse(int isUse) {
        this.isUse = isUse;
    }
}
