/*
 * Describes one lock member: mobile, nickname, admin flag, relation id and the password-set flag.
 * relId is the value UpdateMemberBaseInfoRequest takes, as a string.
 */
package com.obnetor.developtemplateapplication.response;

import java.io.Serializable;

/**
 * 门锁成员（/api/lockInfo/getAllUsers.do）。isAdmin 1 为管理员，isExistence 1 为已设置开锁密码
 */
public class AllMemberResponse implements Serializable {
    private String mobile;
    private String nickname;
    private int isAdmin;
    private int relId;
    private int isExistence;

    public String getMobile() {
        return mobile;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * Returns the raw int despite the is prefix, and it is 0 when the payload lacked the field.
     */
    public int isIsAdmin() {
        return isAdmin;
    }

    public int getRelId() {
        return relId;
    }

    public int getIsExistence() {
        return isExistence;
    }
}
