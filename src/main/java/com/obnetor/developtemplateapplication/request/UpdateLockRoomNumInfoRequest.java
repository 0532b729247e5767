/*
 * Holds an int deviceId, an operName and a roomNum string, plus the fixed systemFlag. Each value
 * is stored and read back through plain accessors.
 */
package com.obnetor.developtemplateapplication.request;

import com.obnetor.common.nozzle.ApiPacket;

public class UpdateLockRoomNumInfoRequest implements ApiPacket {
    private int deviceId;
    private String operName;
    /**
     * roomNum is a String, so a value like 0101 keeps its leading zero. It is null if never set.
     */
    private String roomNum;

    String systemFlag = "android_manage";//该参数为固定参数，不可更改

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public String getOperName() {
        return operName;
    }

    public void setOperName(String operName) {
        this.operName = operName;
    }

    public String getRoomNum() {
        return roomNum;
    }

    public void setRoomNum(String roomNum) {
        this.roomNum = roomNum;
    }
}
