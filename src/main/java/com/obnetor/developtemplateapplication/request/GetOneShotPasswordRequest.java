/*
 * Pages through a lock's temporary grants. The same packet serves both the password list and the
 * QR list, whose responses (OneShotPasswordResponse, OneQRResponse) each report further pages
 * through hasNextPage.
 */
package com.obnetor.developtemplateapplication.request;

import com.obnetor.common.nozzle.ApiPacket;

/**
 * 临时授权列表（/api/lockInfo/findAllOtp.do、/api/lockInfo/findAllQrAuth.do）
 */
public class GetOneShotPasswordRequest implements ApiPacket {
    private int deviceId;
    private int pageSize;
    private int pageNum;

    String systemFlag = "android_manage";//该参数为固定参数，不可更改

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }
}
