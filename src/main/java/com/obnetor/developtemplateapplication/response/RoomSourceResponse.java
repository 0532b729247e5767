/*
 * Holds one house's id and name. The id is an int, like GetRoomSourceDetailRequest's houseId.
 */
package com.obnetor.developtemplateapplication.response;

import java.io.Serializable;

/**
 * 房源（/api/findHouseByUserInfo.do）
 */
public class RoomSourceResponse implements Serializable {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
