package com.obnetor.developtemplateapplication.response;

import java.io.Serializable;

/**
 * Holds one device's data as getter and setter pairs with no other logic; each getter returns what
 * its setter last stored. Its first twelve fields match CheckLockInfoResponse by name and type.
 * After those it adds deviceAddress, iotId, houseName, a selected flag, an int versionId and two
 * nullable Integer fields. Because it is Serializable with no serialVersionUID declared, the
 * runtime derives one from the class structure. Adding or removing a field therefore stops older
 * serialized instances from being read back.
 */
public class AllDeviceResponse implements Serializable {
    /**
     * activateAt and createAt are plain Strings. No date format is enforced or parsed here.
     */
    private String activateAt;
    private int adminId;
    /**
     * battery, connStatus, lockStatus and signalStrength are primitive ints. A value that was
     * never set reads as 0 and looks the same as a real reading of 0.
     */
    private int battery;
    private int connStatus;
    private String createAt;
    private String deviceName;
    private String deviceNum;
    private int id;
    private int lockStatus;
    /**
     * Stored and returned as a plain String with no masking, so anything that logs or prints this
     * object exposes it.
     */
    private String primaryPassword;
    private String roomNum;
    private int signalStrength;
    private String deviceAddress;
    private String iotId;

    private String houseName;
    /**
     * The field is exposed as the bean property selected through isSelected() and setSelected(),
     * not as isSelected. It starts out false.
     */
    private boolean isSelected;

    /**
     * versionId is a primitive int here, while LockBaseInfoResponse types its versionId as Object.
     */
    private int versionId;
    /**
     * gateState and supportFunction are boxed Integers, so they can be null. Unboxing a null, for
     * example int s = getGateState(), throws NullPointerException, so check for null first.
     */
    private Integer gateState;
    private Integer supportFunction;

    public String getHouseName() {
        return houseName;
    }

    public void setHouseName(String houseName) {
        this.houseName = houseName;
    }

    public String getIotId() {
        return iotId;
    }

    public void setIotId(String iotId) {
        this.iotId = iotId;
    }

    public String getDeviceAddress() {
        return deviceAddress;
    }

    public void setDeviceAddress(String deviceAddress) {
        this.deviceAddress = deviceAddress;
    }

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

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getVersionId() {
        return versionId;
    }

    public void setVersionId(int versionId) {
        this.versionId = versionId;
    }

    public Integer getGateState() {
        return gateState;
    }

    public void setGateState(Integer gateState) {
        this.gateState = gateState;
    }

    public Integer getSupportFunction() {
        return supportFunction;
    }

    public void setSupportFunction(Integer supportFunction) {
        this.supportFunction = supportFunction;
    }
}
