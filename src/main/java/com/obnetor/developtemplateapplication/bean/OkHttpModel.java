package com.obnetor.developtemplateapplication.bean;

/**
 * 一条开锁记录（findOpenRecord.do 按天分组的数组元素），或列表里的日期标题行。
 * Records come from JSON {userName, authType, opTime}; a header row is built with type = 1 and
 * date = the day key.
 */
public class OkHttpModel {

    /**
     * 0 = 开锁记录, 1 = 日期标题（不来自服务器）
     */
    public int type;

    /**
     * 开锁人
     */
    private String userName;

    /**
     * 开锁方式：1 密码, 2 指纹, 3 临时密码, 4 远程/二维码, 5、6 蓝牙, 7 门卡
     */
    private int authType;

    /**
     * 开锁时间 yyyy-MM-dd HH:mm:ss
     */
    private String opTime;

    /**
     * 标题行的日期（服务器返回的天的 key）
     */
    private String date;

    public String getUserName() {
        return userName;
    }

    public int getAuthType() {
        return authType;
    }

    public String getOpTime() {
        return opTime;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
