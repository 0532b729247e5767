/*
 * Wraps a single deviceNum string. Unlike most classes beside it, it declares no systemFlag field.
 */
package com.obnetor.developtemplateapplication.request;

import com.obnetor.common.nozzle.ApiPacket;

public class CheckMacRequest implements ApiPacket {
    private String deviceNum;

    public String getDeviceNum() {
        return deviceNum;
    }

    public void setDeviceNum(String deviceNum) {
        this.deviceNum = deviceNum;
    }
}
