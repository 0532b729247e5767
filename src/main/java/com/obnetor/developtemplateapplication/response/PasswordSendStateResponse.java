/*
 * Holds two strings, member and temporary, through plain accessors. Both stay null until set, and
 * the class is neither Serializable nor an ApiPacket.
 */
package com.obnetor.developtemplateapplication.response;

/**
 * 检查密码发送状态
 */

public class PasswordSendStateResponse {

    private String member;
    private String temporary;

    public String getMember() {
        return member;
    }

    public void setMember(String member) {
        this.member = member;
    }

    public String getTemporary() {
        return temporary;
    }

    public void setTemporary(String temporary) {
        this.temporary = temporary;
    }
}
