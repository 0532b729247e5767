/*
 * Wraps one page of a house's rooms with hasNextPage. Each ListBean pairs a room-number string
 * with an int deviceId, the same type the lock-level list and freeze packets take.
 */
package com.obnetor.developtemplateapplication.response;

import java.io.Serializable;
import java.util.List;

/**
 * 房源下的房间（/api/findRoomByHouseAndUserInfo.do），分页
 */
public class RoomSourceDetailResponse implements Serializable {
    private List<ListBean> list;
    private boolean hasNextPage;

    public List<ListBean> getList() {
        return list;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public static class ListBean implements Serializable {
        private String roomNum;
        private int deviceId;

        public String getRoomNum() {
            return roomNum;
        }

        public int getDeviceId() {
            return deviceId;
        }
    }
}
