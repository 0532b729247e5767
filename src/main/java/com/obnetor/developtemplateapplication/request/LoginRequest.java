/*
 * Carries the mobile, the password and a uuid for login. All three are strings that stay null if
 * their setters are skipped, and no getter exposes them afterwards.
 */
package com.obnetor.developtemplateapplication.request;

import com.obnetor.common.nozzle.ApiPacket;

/**
 * 登录（/api/user/login.do）
 */
public class LoginRequest implements ApiPacket {
    private String mobile;
    private String password;
    private String uuid;

    String systemFlag = "android_manage";//该参数为固定参数，不可更改

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
