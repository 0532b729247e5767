/*
 * Wraps one page of temporary passwords with hasNextPage. Each ListBean carries the password's id
 * and device, an int pwd, status and isUse flags, a note, the mobile, and its validity window as
 * strings.
 */
package com.obnetor.developtemplateapplication.response;

import java.io.Serializable;
import java.util.List;

/**
 * 临时密码列表（/api/lockInfo/findAllOtp.do），分页
 */
public class OneShotPasswordResponse implements Serializable {
    private List<ListBean> list;
    private boolean hasNextPage;

    public List<ListBean> getList() {
        return list;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    /**
     * status -1 已失效；isUse 0 正常，其他为已冻结
     */
    public static class ListBean implements Serializable {
        private int id;
        private int deviceId;
        private int pwd;
        private int status;
        private int isUse;
        /**
         * note and mobile share their names with the fields ShotPasswordRequest sets.
         */
        private String note;
        private String mobile;
        /**
         * Like ShotPasswordRequest, these use the names validTimeStart and validTimeEnd, while
         * OneQRResponse uses validStart and validEnd.
         */
        private String validTimeStart;
        private String validTimeEnd;

        public int getId() {
            return id;
        }

        public int getDeviceId() {
            return deviceId;
        }

        public int getPwd() {
            return pwd;
        }

        public int getStatus() {
            return status;
        }

        public int getIsUse() {
            return isUse;
        }

        public String getNote() {
            return note;
        }

        public String getMobile() {
            return mobile;
        }

        public String getValidTimeStart() {
            return validTimeStart;
        }

        public String getValidTimeEnd() {
            return validTimeEnd;
        }
    }
}
