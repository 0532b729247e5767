/*
 * Identifies one fingerprint by its numeric id, plus a user name, for deletion. An id that is
 * never set stays 0.
 */
package com.obnetor.developtemplateapplication.request;

import com.obnetor.common.nozzle.ApiPacket;

/**
 * 删除指纹（/api/deleteFingerprintInfo.do）
 */
public class DeleteFingerPrintRequest implements ApiPacket {
    private int id;
    private String userName;

    String systemFlag = "android_manage";//该参数为固定参数，不可更改

    public void setId(int id) {
        this.id = id;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
