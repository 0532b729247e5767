/*
 * Collects the lock id and the new member's mobile and nickname for the add-member call. Any field
 * whose setter is skipped stays null.
 */
package com.obnetor.developtemplateapplication.request;

import com.obnetor.common.nozzle.ApiPacket;

/**
 * 添加成员（/api/lockInfo/bindUserToDevice.do）
 */
public class BindMemberRequest implements ApiPacket {
    private String deviceId;
    private String mobile;
    private String nickname;

    String systemFlag = "android_manage";//该参数为固定参数，不可更改

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
