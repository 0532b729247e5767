package com.obnetor.developtemplateapplication.event;

/**
 * @ClassName: IsLoginEvent
 * @Description: 登录标识
 */
public class IsLoginEvent {
}
