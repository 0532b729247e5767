package com.obnetor.developtemplateapplication.event;

/**
 * @ClassName: LoginSuccSetAliasEvent
 * @Description: 登录成功后，更新一次极光标签
 */
public class LoginSuccSetAliasEvent {
}
