/*
 * Rejects a pending grant application identified by id and deviceId, with an audit status and a
 * reason. The caller supplies auditStatus through its setter rather than having it fixed in this
 * class.
 */
package com.obnetor.developtemplateapplication.request;

import com.obnetor.common.nozzle.ApiPacket;

/**
 * 拒绝临时授权申请（/api/audit/refuseApply.do）
 */
public class RefuseGrantRequest implements ApiPacket {
    private int id;
    private int deviceId;
    private int auditStatus;
    private String reason;

    String systemFlag = "android_manage";//该参数为固定参数，不可更改

    public void setId(int id) {
        this.id = id;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
