package com.obnetor.developtemplateapplication.event;

/**
 * @ClassName: LoginSuccessFinishLoREvent
 * @Description: 登录成功后，延迟关闭LoginOrRegisterActivity
 */
public class LoginSuccessFinishLoREvent {
}
