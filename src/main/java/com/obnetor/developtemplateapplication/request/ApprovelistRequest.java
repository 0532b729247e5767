/*
 * Paging parameters for the approval list: pageNum and pageSize stay 0 unless set, and deviceId
 * stays null until set.
 */
package com.obnetor.developtemplateapplication.request;

import com.obnetor.common.nozzle.ApiPacket;

/**
 * 待审批的临时授权申请列表（/api/audit/pendingApproval.do）
 */
public class ApprovelistRequest implements ApiPacket {
    private int pageNum;
    private int pageSize;
    private String deviceId;

    /**
     * No setter exists, so every request carries this same fixed value.
     */
    String systemFlag = "android_manage";//该参数为固定参数，不可更改

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
