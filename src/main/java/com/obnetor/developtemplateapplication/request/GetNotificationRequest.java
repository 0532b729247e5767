/*
 * Pages through messages for one lock and mobile, filtered by type. pageNum and pageSize pick the
 * slice, and MyNotificationResponse's hasNextPage reports whether another page follows.
 */
package com.obnetor.developtemplateapplication.request;

import com.obnetor.common.nozzle.ApiPacket;

/**
 * 消息列表（/api/pushMessageList.do），type 0 告警，1 通知
 */
public class GetNotificationRequest implements ApiPacket {
    private int pageNum;
    private int pageSize;
    private String deviceId;
    /**
     * Stays 0 when setType is not called.
     */
    private int type;
    private String mobile;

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

    public void setType(int type) {
        this.type = type;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
