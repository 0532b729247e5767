/*
 * Renames a member through relId. AllMemberResponse reports relId as an int, but here it is a
 * String.
 */
package com.obnetor.developtemplateapplication.request;

import com.obnetor.common.nozzle.ApiPacket;

/**
 * 修改成员昵称（/api/lockInfo/updateUserRel.do）
 */
public class UpdateMemberBaseInfoRequest implements ApiPacket {
    private String nickname;
    private String relId;

    String systemFlag = "android_manage";//该参数为固定参数，不可更改

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRelId(String relId) {
        this.relId = relId;
    }
}
