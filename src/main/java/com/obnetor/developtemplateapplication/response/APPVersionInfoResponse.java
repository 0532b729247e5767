/*
 * Holds one version entry from the update server: the version string, the update link and the
 * upgrade notes. There are no setters, so only reflection-based parsing can fill the fields.
 */
package com.obnetor.developtemplateapplication.response;

import java.io.Serializable;

/**
 * APP版本信息（更新服务器 clientInfoAppList.action 的 data 列表项）
 */
public class APPVersionInfoResponse implements Serializable {
    private String serverVersion;
    private String updateurl;
    private String upgradeinfo;

    public String getServerVersion() {
        return serverVersion;
    }

    public String getUpdateurl() {
        return updateurl;
    }

    public String getUpgradeinfo() {
        return upgradeinfo;
    }
}
