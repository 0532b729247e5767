package com.obnetor.developtemplateapplication.bean;

import com.baoyz.treasure.Preferences;

/**
 * 管理员登录信息（SharedPreferences，文件 administer_user）。
 * Obtained with Treasure.get(context, AdministerUser.class); AdministerUser__Treasure implements it.
 * Each getX/setX/removeX works on the key "x". Unset values read as null (String), 0 (int) or
 * false (boolean).
 */
@Preferences
public interface AdministerUser {

    /**
     * 服务器地址（BASE），例如 https://app-server.example/smartLock
     */
    String getContextAddress();

    void setContextAddress(String contextAddress);

    /**
     * 版本检查地址；未设置时用 MainActivity1 的内置地址
     */
    String getUpdateAddress();

    void setUpdateAddress(String updateAddress);

    /**
     * 登录令牌，请求头 Authorization；非空表示已登录
     */
    String getJwt();

    void setJwt(String jwt);

    void removeJwt();

    /**
     * 管理员手机号，也是极光推送的别名
     */
    String getMobile();

    void setMobile(String mobile);

    void removeMobile();

    /**
     * 当前选中门锁的 id（数字字符串）
     */
    String getDeviceId();

    void setDeviceId(String deviceId);

    void removeDeviceId();

    /**
     * 当前选中门锁的编号
     */
    String getDeviceNum();

    void setDeviceNum(String deviceNum);

    void removeDeviceNum();

    /**
     * 蓝牙直连提示表 {deviceNum: ["1"|"0"]} 的 JSON
     */
    String getJson();

    void setJson(String json);

    void removeJson();

    /**
     * 消息是否已读（铃铛红点）
     */
    boolean getMessageRead();

    void setMessageRead(boolean messageRead);

    /**
     * 未读的开锁申请数
     */
    int getNotification();

    void setNotification(int notification);

    /**
     * "失败次数&yyyy-MM-dd HH:mm:ss"
     */
    String getLoginState();

    void setLoginState(String loginState);

    String getRegisterState();

    void setRegisterState(String registerState);

    String getModifyPasswordState();

    void setModifyPasswordState(String modifyPasswordState);
}
