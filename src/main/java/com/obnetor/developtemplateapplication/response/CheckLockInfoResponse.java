/*
 * Holds one lock's data as twelve getter and setter pairs with no logic. It is Serializable, so
 * Java serialization writes all twelve fields. Their names and types match the first twelve fields
 * of AllDeviceResponse, but the two classes share no supertype. Moving data between them means
 * copying field by field.
 */
package com.obnetor.developtemplateapplication.response;

import java.io.Serializable;

public class CheckLockInfoResponse implements Serializable {

    /**
     * The time fields activateAt and createAt are Strings with no enforced format.
     */
    private String activateAt;
    /**
     * adminId is an int here but an Object in LockBaseInfoResponse, so the same name carries
     * different types across these response classes.
     */
    private int adminId;
    /**
     * The int readings default to 0 when never set. A battery of 0 can therefore mean either an
     * empty reading or no value at all.
     */
    private int battery;
    private int connStatus;
    private String createAt;
    private String deviceName;
    private String deviceNum;
    private int id;
    private int lockStatus;
    /**
     * primaryPassword is kept and returned as plain text.
     */
    private String primaryPassword;
    private String roomNum;
    private int signalStrength;

    public String getActivateAt() {
        return activateAt;
    }

    public void setActivateAt(String activateAt) {
        this.activateAt = activateAt;
    }

    public int getAdminId() {
        return adminId;
    }

    public void setAdminId(int adminId) {
        this.adminId = adminId;
    }

    public int getBattery() {
        return battery;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public int getConnStatus() {
        return connStatus;
    }

    public void setConnStatus(int connStatus) {
        this.connStatus = connStatus;
    }

    public String getCreateAt() {
        return createAt;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceNum() {
        return deviceNum;
    }

    public void setDeviceNum(String deviceNum) {
        this.deviceNum = deviceNum;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLockStatus() {
        return lockStatus;
    }

    public void setLockStatus(int lockStatus) {
        this.lockStatus = lockStatus;
    }

    public String getPrimaryPassword() {
        return primaryPassword;
    }

    public void setPrimaryPassword(String primaryPassword) {
        this.primaryPassword = primaryPassword;
    }

    public String getRoomNum() {
        return roomNum;
    }

    public void setRoomNum(String roomNum) {
        this.roomNum = roomNum;
    }

    public int getSignalStrength() {
        return signalStrength;
    }

    public void setSignalStrength(int signalStrength) {
        this.signalStrength = signalStrength;
    }
}
