/*
 * Keeps a fixed set of user and session values in one private SharedPreferences file, each under
 * its own key constant. Each getter reads the file directly with a fixed default: null for
 * strings, false for messageRead and 0 for notification. A key that was never written therefore
 * reads the same as a removed one. Each setter or remove call opens a new editor, changes one key
 * and applies it. The preferences object is the only state, and no call order is required after
 * construction.
 */
package com.obnetor.developtemplateapplication.bean;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.baoyz.treasure.Converter;

/**
 * SharedPreferences implementation of AdministerUser, in the shape Treasure generates and
 * com.baoyz.treasure.PreferencesFinder constructs. The file is "administer_user", or the name
 * passed in. Every value is a String, int or boolean and is stored as such, so the converter
 * factory is not needed. Setters apply asynchronously; reads see the new value at once.
 */
public class AdministerUser__Treasure implements AdministerUser {

    /**
     * Both constructors use this name: the two-argument one passes it, and the three-argument one
     * falls back to it.
     */
    private static final String DEFAULT_NAME = "administer_user";

    /**
     * These strings are the keys in the stored file. Renaming one leaves values saved under the
     * old key unread, and the getter then returns its default.
     */
    private static final String KEY_CONTEXT_ADDRESS = "contextAddress";
    private static final String KEY_UPDATE_ADDRESS = "updateAddress";
    private static final String KEY_JWT = "jwt";
    private static final String KEY_MOBILE = "mobile";
    private static final String KEY_DEVICE_ID = "deviceId";
    private static final String KEY_DEVICE_NUM = "deviceNum";
    private static final String KEY_JSON = "json";
    private static final String KEY_MESSAGE_READ = "messageRead";
    private static final String KEY_NOTIFICATION = "notification";
    private static final String KEY_LOGIN_STATE = "loginState";
    private static final String KEY_REGISTER_STATE = "registerState";
    private static final String KEY_MODIFY_PASSWORD_STATE = "modifyPasswordState";

    private final SharedPreferences mPreferences;

    /**
     * Opens the default file, exactly as the three-argument constructor does when given
     * DEFAULT_NAME.
     */
    public AdministerUser__Treasure(Context context, Converter.Factory converterFactory) {
        this(context, converterFactory, DEFAULT_NAME);
    }

    public AdministerUser__Treasure(Context context, Converter.Factory converterFactory, String name) {
        // TextUtils.isEmpty is true for both null and "", so either opens "administer_user". A
        // name such as "guest" opens a separate file with its own values. MODE_PRIVATE limits the
        // file to this app.
        mPreferences = context.getSharedPreferences(TextUtils.isEmpty(name) ? DEFAULT_NAME : name, Context.MODE_PRIVATE);
    }

    @Override
    public String getContextAddress() {
        return mPreferences.getString(KEY_CONTEXT_ADDRESS, null);
    }

    @Override
    public void setContextAddress(String contextAddress) {
        // SharedPreferences treats putString with a null value as a removal, so
        // setContextAddress(null) clears the key the way the remove methods do.
        mPreferences.edit().putString(KEY_CONTEXT_ADDRESS, contextAddress).apply();
    }

    @Override
    public String getUpdateAddress() {
        return mPreferences.getString(KEY_UPDATE_ADDRESS, null);
    }

    @Override
    public void setUpdateAddress(String updateAddress) {
        mPreferences.edit().putString(KEY_UPDATE_ADDRESS, updateAddress).apply();
    }

    @Override
    public String getJwt() {
        return mPreferences.getString(KEY_JWT, null);
    }

    @Override
    public void setJwt(String jwt) {
        mPreferences.edit().putString(KEY_JWT, jwt).apply();
    }

    @Override
    public void removeJwt() {
        // After this call, getJwt returns null until setJwt stores a value again.
        mPreferences.edit().remove(KEY_JWT).apply();
    }

    @Override
    public String getMobile() {
        return mPreferences.getString(KEY_MOBILE, null);
    }

    @Override
    public void setMobile(String mobile) {
        mPreferences.edit().putString(KEY_MOBILE, mobile).apply();
    }

    @Override
    public void removeMobile() {
        mPreferences.edit().remove(KEY_MOBILE).apply();
    }

    @Override
    public String getDeviceId() {
        return mPreferences.getString(KEY_DEVICE_ID, null);
    }

    @Override
    public void setDeviceId(String deviceId) {
        mPreferences.edit().putString(KEY_DEVICE_ID, deviceId).apply();
    }

    @Override
    public void removeDeviceId() {
        mPreferences.edit().remove(KEY_DEVICE_ID).apply();
    }

    @Override
    public String getDeviceNum() {
        return mPreferences.getString(KEY_DEVICE_NUM, null);
    }

    @Override
    public void setDeviceNum(String deviceNum) {
        mPreferences.edit().putString(KEY_DEVICE_NUM, deviceNum).apply();
    }

    @Override
    public void removeDeviceNum() {
        mPreferences.edit().remove(KEY_DEVICE_NUM).apply();
    }

    @Override
    public String getJson() {
        return mPreferences.getString(KEY_JSON, null);
    }

    @Override
    public void setJson(String json) {
        mPreferences.edit().putString(KEY_JSON, json).apply();
    }

    @Override
    public void removeJson() {
        mPreferences.edit().remove(KEY_JSON).apply();
    }

    @Override
    public boolean getMessageRead() {
        return mPreferences.getBoolean(KEY_MESSAGE_READ, false);
    }

    @Override
    public void setMessageRead(boolean messageRead) {
        mPreferences.edit().putBoolean(KEY_MESSAGE_READ, messageRead).apply();
    }

    @Override
    public int getNotification() {
        // Returns 0 when the key is unset. The value is kept as an int, so the key must never be
        // written with another type, or getInt throws ClassCastException.
        return mPreferences.getInt(KEY_NOTIFICATION, 0);
    }

    @Override
    public void setNotification(int notification) {
        mPreferences.edit().putInt(KEY_NOTIFICATION, notification).apply();
    }

    /**
     * The three state values have setters but no remove method; passing null to a setter is the
     * way to clear one.
     */
    @Override
    public String getLoginState() {
        return mPreferences.getString(KEY_LOGIN_STATE, null);
    }

    @Override
    public void setLoginState(String loginState) {
        mPreferences.edit().putString(KEY_LOGIN_STATE, loginState).apply();
    }

    @Override
    public String getRegisterState() {
        return mPreferences.getString(KEY_REGISTER_STATE, null);
    }

    @Override
    public void setRegisterState(String registerState) {
        mPreferences.edit().putString(KEY_REGISTER_STATE, registerState).apply();
    }

    @Override
    public String getModifyPasswordState() {
        return mPreferences.getString(KEY_MODIFY_PASSWORD_STATE, null);
    }

    @Override
    public void setModifyPasswordState(String modifyPasswordState) {
        mPreferences.edit().putString(KEY_MODIFY_PASSWORD_STATE, modifyPasswordState).apply();
    }
}
