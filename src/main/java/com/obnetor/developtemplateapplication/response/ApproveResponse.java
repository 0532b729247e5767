/*
 * Wraps one page of pending grant applications, with hasNextPage telling whether another page
 * follows. Each ListBean summarizes one application: its id, its audit status, and a subset of the
 * fields that ApproveDetailResponse holds in full.
 */
package com.obnetor.developtemplateapplication.response;

import java.io.Serializable;
import java.util.List;

/**
 * 待审批的临时授权申请（/api/audit/pendingApproval.do），分页
 */
public class ApproveResponse implements Serializable {
    /**
     * Nothing initializes this list, so it is null, not empty, when the payload carries no list.
     */
    private List<ListBean> list;
    private boolean hasNextPage;

    public List<ListBean> getList() {
        return list;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    /**
     * auditStatus 1 待审批，4 已拒绝
     */
    public static class ListBean implements Serializable {
        private int id;
        private int auditStatus;
        private int name;
        private String applyRemark;
        private String mobile;

        public int getId() {
            return id;
        }

        public int getAuditStatus() {
            return auditStatus;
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
    }
}
