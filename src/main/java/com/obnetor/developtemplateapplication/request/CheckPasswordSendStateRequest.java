/*
 * Carries an iotId string and the fixed systemFlag. It implements neither ApiPacket nor
 * Serializable.
 */
package com.obnetor.developtemplateapplication.request;

public class CheckPasswordSendStateRequest {
    private String iotId;
    String systemFlag = "android_manage";//该参数为固定参数，不可更改

    public String getIotId() {
        return iotId;
    }

    public void setIotId(String iotId) {
        this.iotId = iotId;
    }
}
