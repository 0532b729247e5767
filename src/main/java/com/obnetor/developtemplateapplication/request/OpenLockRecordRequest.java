/*
 * Asks for a lock's unlock records between two dates passed as strings. Nothing here checks their
 * format or that the start precedes the end, so callers must format them as the class comment
 * states.
 */
package com.obnetor.developtemplateapplication.request;

import com.obnetor.common.nozzle.ApiPacket;

/**
 * 开锁记录（/api/lockInfo/findOpenRecord.do），日期格式 yyyy-MM-dd
 */
public class OpenLockRecordRequest implements ApiPacket {
    private String deviceId;
    private String recordTimeStart;
    private String recordTimeEnd;

    String systemFlag = "android_manage";//该参数为固定参数，不可更改

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setRecordTimeStart(String recordTimeStart) {
        this.recordTimeStart = recordTimeStart;
    }

    public void setRecordTimeEnd(String recordTimeEnd) {
        this.recordTimeEnd = recordTimeEnd;
    }
}
