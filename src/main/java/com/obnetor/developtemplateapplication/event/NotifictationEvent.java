package com.obnetor.developtemplateapplication.event;

/**
 * @ClassName: NotifictationEvent
 * @Description: 将新消息通知后台，进行刷新
 */
public class NotifictationEvent {
}
