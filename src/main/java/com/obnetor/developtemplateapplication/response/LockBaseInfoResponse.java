package com.obnetor.developtemplateapplication.response;

import java.io.Serializable;
import java.util.List;

/**
 * Holds a full lock record as getter and setter pairs with no logic; each getter returns exactly
 * what its setter last stored. Most fields are Strings or ints with a fixed type. adminId,
 * currentFirmwareId, needUpdate, updateAt and versionId are typed Object, and deviceNums, ids and
 * list are typed List<?>, which leaves their contents open. Because the class is Serializable,
 * Java serialization writes every field. Any Object or list element stored here must itself be
 * serializable, or writing fails with NotSerializableException.
 */
public class LockBaseInfoResponse implements Serializable {

    private String activateAt;
    /**
     * adminId may hold any object or null. Test its runtime type with instanceof before casting,
     * because a wrong cast throws ClassCastException.
     */
    private Object adminId;
    private int battery;
    /**
     * bluetoothMac, iccId, imsi and iotId are stored exactly as given, with no format check.
     */
    private String bluetoothMac;
    private int configId;
    private int connStatus;
    private String createAt;
    /**
     * currentFirmwareId is Object like adminId, so read it with a type check. The nearby
     * versionName is a typed String while versionId is Object.
     */
    private Object currentFirmwareId;
    private String customNum;
    private String deviceAddress;
    private String deviceName;
    /**
     * deviceNum, deviceNumNew and deviceNumOld are three independent strings. Setting one never
     * changes the others, so code that relies on more than one must update each itself.
     */
    private String deviceNum;
    private String deviceNumNew;
    private String deviceNumOld;
    private String deviceType;
    private String houseName;
    private String iccId;
    private int id;
    private String imsi;
    private String iotId;
    /**
     * This is an int flag, not a boolean, and its getter is getIsDiscontinuation. Any int is
     * accepted.
     */
    private int isDiscontinuation;
    /**
     * lastTime, activateAt and createAt are Strings while updateAt is Object, so the time values
     * in this class do not share one type.
     */
    private String lastTime;
    private int lockStatus;
    private int lockType;
    private String manufactureId;
    private String manufactureName;
    private String model;
    /**
     * needUpdate is Object rather than boolean, so it may be null or a non-Boolean value. Test its
     * type before using it as a condition.
     */
    private Object needUpdate;
    private String primaryPassword;
    /**
     * pushOrSMS, switchType, systemType, lockType and temperature are ints with no range check,
     * and each reads 0 when never set.
     */
    private int pushOrSMS;
    private String roomNum;
    private int signalStrength;
    private int switchType;
    /**
     * Unlike the request classes, systemFlag here is private with both a getter and a setter. It
     * has no built-in value and holds whatever was last stored.
     */
    private String systemFlag;
    private int systemType;
    private int temperature;
    private Object updateAt;
    private Object versionId;
    private String versionName;
    /**
     * The three lists are typed List<?>, so their elements come out as Object and must be cast.
     * Each setter keeps the very list passed in, and each getter returns that same reference, so a
     * change made through either side is seen by both.
     */
    private List<?> deviceNums;
    private List<?> ids;
    private List<?> list;

    public String getActivateAt() {
        return activateAt;
    }

    public void setActivateAt(String activateAt) {
        this.activateAt = activateAt;
    }

    public Object getAdminId() {
        return adminId;
    }

    public void setAdminId(Object adminId) {
        this.adminId = adminId;
    }

    public int getBattery() {
        return battery;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public String getBluetoothMac() {
        return bluetoothMac;
    }

    public void setBluetoothMac(String bluetoothMac) {
        this.bluetoothMac = bluetoothMac;
    }

    public int getConfigId() {
        return configId;
    }

    public void setConfigId(int configId) {
        this.configId = configId;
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

    public Object getCurrentFirmwareId() {
        return currentFirmwareId;
    }

    public void setCurrentFirmwareId(Object currentFirmwareId) {
        this.currentFirmwareId = currentFirmwareId;
    }

    public String getCustomNum() {
        return customNum;
    }

    public void setCustomNum(String customNum) {
        this.customNum = customNum;
    }

    public String getDeviceAddress() {
        return deviceAddress;
    }

    public void setDeviceAddress(String deviceAddress) {
        this.deviceAddress = deviceAddress;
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

    public String getDeviceNumNew() {
        return deviceNumNew;
    }

    public void setDeviceNumNew(String deviceNumNew) {
        this.deviceNumNew = deviceNumNew;
    }

    public String getDeviceNumOld() {
        return deviceNumOld;
    }

    public void setDeviceNumOld(String deviceNumOld) {
        this.deviceNumOld = deviceNumOld;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getHouseName() {
        return houseName;
    }

    public void setHouseName(String houseName) {
        this.houseName = houseName;
    }

    public String getIccId() {
        return iccId;
    }

    public void setIccId(String iccId) {
        this.iccId = iccId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public String getIotId() {
        return iotId;
    }

    public void setIotId(String iotId) {
        this.iotId = iotId;
    }

    public int getIsDiscontinuation() {
        return isDiscontinuation;
    }

    public void setIsDiscontinuation(int isDiscontinuation) {
        this.isDiscontinuation = isDiscontinuation;
    }

    public String getLastTime() {
        return lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public int getLockStatus() {
        return lockStatus;
    }

    public void setLockStatus(int lockStatus) {
        this.lockStatus = lockStatus;
    }

    public int getLockType() {
        return lockType;
    }

    public void setLockType(int lockType) {
        this.lockType = lockType;
    }

    public String getManufactureId() {
        return manufactureId;
    }

    public void setManufactureId(String manufactureId) {
        this.manufactureId = manufactureId;
    }

    public String getManufactureName() {
        return manufactureName;
    }

    public void setManufactureName(String manufactureName) {
        this.manufactureName = manufactureName;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public Object getNeedUpdate() {
        return needUpdate;
    }

    public void setNeedUpdate(Object needUpdate) {
        this.needUpdate = needUpdate;
    }

    public String getPrimaryPassword() {
        return primaryPassword;
    }

    public void setPrimaryPassword(String primaryPassword) {
        this.primaryPassword = primaryPassword;
    }

    public int getPushOrSMS() {
        return pushOrSMS;
    }

    public void setPushOrSMS(int pushOrSMS) {
        this.pushOrSMS = pushOrSMS;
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

    public int getSwitchType() {
        return switchType;
    }

    public void setSwitchType(int switchType) {
        this.switchType = switchType;
    }

    public String getSystemFlag() {
        return systemFlag;
    }

    public void setSystemFlag(String systemFlag) {
        this.systemFlag = systemFlag;
    }

    public int getSystemType() {
        return systemType;
    }

    public void setSystemType(int systemType) {
        this.systemType = systemType;
    }

    public int getTemperature() {
        return temperature;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public Object getUpdateAt() {
        return updateAt;
    }

    public void setUpdateAt(Object updateAt) {
        this.updateAt = updateAt;
    }

    public Object getVersionId() {
        return versionId;
    }

    public void setVersionId(Object versionId) {
        this.versionId = versionId;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public List<?> getDeviceNums() {
        return deviceNums;
    }

    public void setDeviceNums(List<?> deviceNums) {
        this.deviceNums = deviceNums;
    }

    public List<?> getIds() {
        return ids;
    }

    public void setIds(List<?> ids) {
        this.ids = ids;
    }

    public List<?> getList() {
        return list;
    }

    /**
     * Passing null makes getList return null. Nothing substitutes an empty list.
     */
    public void setList(List<?> list) {
        this.list = list;
    }
}
