/*
 * Mutable bean for an alert's action, type, device id, room number and uuid, with one getter and
 * one setter per field.
 */
package com.obnetor.common.response;

public class AlertResponse {

    /**
     * Until setters run, the string fields are null and the int fields are 0.
     */
    private String action;
    private int alertType;
    private int device_id;
    private String roomNum;
    private String uuid;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getAlertType() {
        return alertType;
    }

    public void setAlertType(int alertType) {
        this.alertType = alertType;
    }

    /**
     * Accessor names keep the field's underscore, giving getDevice_id and setDevice_id.
     */
    public int getDevice_id() {
        return device_id;
    }

    public void setDevice_id(int device_id) {
        this.device_id = device_id;
    }

    public String getRoomNum() {
        return roomNum;
    }

    public void setRoomNum(String roomNum) {
        this.roomNum = roomNum;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
