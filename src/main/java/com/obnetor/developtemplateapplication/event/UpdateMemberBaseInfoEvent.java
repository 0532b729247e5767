/*
 * Carries a member's new nickname and mobile number as two independent strings, each set
 * separately and stored without any check.
 */
package com.obnetor.developtemplateapplication.event;

/**
 * @ClassName: UpdateMemberBaseInfoEvent
 * @Description: 修改成员昵称或手机号成功后发送
 */
public class UpdateMemberBaseInfoEvent {

    /**
     * 新昵称
     */
    private String mNickname;

    /**
     * 新手机号
     */
    private String mMobile;

    public void setNickname(String nickname) {
        mNickname = nickname;
    }

    public void setMobile(String mobile) {
        mMobile = mobile;
    }
}
