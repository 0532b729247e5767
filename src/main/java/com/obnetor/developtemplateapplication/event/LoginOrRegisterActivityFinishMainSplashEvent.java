package com.obnetor.developtemplateapplication.event;

/**
 * @ClassName: LoginOrRegisterActivityFinishMainSplashEvent
 * @Description: 绑定地址后，结束MainSplashActivity，功能：结束LoginOrRegisterActivity重新加载
 */
public class LoginOrRegisterActivityFinishMainSplashEvent {
}
