/*
 * Carries a single mobile string plus the fixed systemFlag. mobile is null until setMobile is
 * called.
 */
package com.obnetor.developtemplateapplication.request;

import com.obnetor.common.nozzle.ApiPacket;

public class SendVerifyCodeRequest implements ApiPacket {
    private String mobile;

    String systemFlag = "android_manage";//该参数为固定参数，不可更改

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
