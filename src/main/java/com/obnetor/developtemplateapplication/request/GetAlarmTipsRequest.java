/*
 * Holds paging values and a device id for a query, together with the fixed systemFlag.
 */
package com.obnetor.developtemplateapplication.request;

import com.obnetor.common.nozzle.ApiPacket;

public class GetAlarmTipsRequest implements ApiPacket {

    /**
     * The fields keep an m prefix while the accessors drop it, so getPageNum reads mPageNum. Any
     * rename must keep each field and accessor pair in step.
     */
    private int mPageNum;//页码

    /**
     * Both paging values default to 0 when their setters are never called.
     */
    private int mPageSize;//每页多少条

    private String mDeviceId;

    String systemFlag = "android_manage";//该参数为固定参数，不可更改

    public void setPageNum(int pageNum) {
        mPageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        mPageSize = pageSize;
    }

    public void setDeviceId(String deviceId) {
        mDeviceId = deviceId;
    }

    public int getPageNum() {
        return mPageNum;
    }

    public int getPageSize() {
        return mPageSize;
    }

    public String getDeviceId() {
        return mDeviceId;
    }
}
