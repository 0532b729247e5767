/*
 * Requests one page of the rooms in a house, which houseId selects. The answer is read as a
 * RoomSourceDetailResponse, whose hasNextPage tells whether more rooms remain.
 */
package com.obnetor.developtemplateapplication.request;

import com.obnetor.common.nozzle.ApiPacket;

/**
 * 房源下的房间列表（/api/findRoomByHouseAndUserInfo.do）
 */
public class GetRoomSourceDetailRequest implements ApiPacket {
    private int pageNum;
    private int pageSize;
    private int houseId;

    String systemFlag = "android_manage";//该参数为固定参数，不可更改

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setHouseId(int houseId) {
        this.houseId = houseId;
    }
}
