/*
 * Carries one int id plus the fixed systemFlag. The id stays 0 until setId is called.
 */
package com.obnetor.developtemplateapplication.request;

import com.obnetor.common.nozzle.ApiPacket;

public class ApproveDetailRequest implements ApiPacket {
    private int id;

    String systemFlag = "android_manage";//该参数为固定参数，不可更改

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
