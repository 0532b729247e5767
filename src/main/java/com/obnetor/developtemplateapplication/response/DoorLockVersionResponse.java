/*
 * Reports a lock's current firmware version and whether a newer one exists. newVersion lists the
 * notes for that newer version, one NewVersionBean per entry.
 */
package com.obnetor.developtemplateapplication.response;

import java.io.Serializable;
import java.util.List;

/**
 * 门锁固件版本（/api/firmware/getVersionInfo.do）
 */
public class DoorLockVersionResponse implements Serializable {
    private boolean hasNewVersion;
    private String currentVersionNum;
    /**
     * Nothing initializes this list, so it is null whenever the payload omits it.
     */
    private List<NewVersionBean> newVersion;

    public boolean isHasNewVersion() {
        return hasNewVersion;
    }

    public String getCurrentVersionNum() {
        return currentVersionNum;
    }

    public List<NewVersionBean> getNewVersion() {
        return newVersion;
    }

    /**
     * 新版本的一条更新说明
     */
    public static class NewVersionBean implements Serializable {
        private String bugMessage;

        public String getBugMessage() {
            return bugMessage;
        }
    }
}
