/*
 * Holds the full details of one grant application: password type, requester category and remark,
 * mobile, the requested validity window as start and end strings, and the room and house
 * concerned. Every field is read-only and is 0 or null when the payload omits it.
 */
package com.obnetor.developtemplateapplication.response;

import java.io.Serializable;

/**
 * 临时授权申请详情（/api/audit/getOneAudit.do）。name 1 游客，2 员工，3 其他（看 applyRemark）
 */
public class ApproveDetailResponse implements Serializable {
    private int pwdType;
    private int name;
    private String applyRemark;
    private String mobile;
    private String pwdStartAt;
    private String pwdEndAt;
    private String roomNum;
    private String houseName;

    public int getPwdType() {
        return pwdType;
    }

    public int getName() {
        return name;
    }

    public String getApplyRemark() {
        return applyRemark;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPwdStartAt() {
        return pwdStartAt;
    }

    public String getPwdEndAt() {
        return pwdEndAt;
    }

    public String getRoomNum() {
        return roomNum;
    }

    public String getHouseName() {
        return houseName;
    }
}
