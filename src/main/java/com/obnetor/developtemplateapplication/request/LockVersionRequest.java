/*
 * Names a device by a String deviceId and a version by an int versionId, with the fixed
 * systemFlag.
 */
package com.obnetor.developtemplateapplication.request;

import com.obnetor.common.nozzle.ApiPacket;

public class LockVersionRequest implements ApiPacket {
    private String deviceId;
    /**
     * versionId reads 0 if never set. deviceId is a String here but an int in SycnPasswordRequest,
     * so callers must not reuse one type for both.
     */
    private int versionId;

    String systemFlag = "android_manage";//该参数为固定参数，不可更改

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getVersionId() {
        return versionId;
    }

    public void setVersionId(int versionId) {
        this.versionId = versionId;
    }
}
