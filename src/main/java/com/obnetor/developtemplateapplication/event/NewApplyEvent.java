package com.obnetor.developtemplateapplication.event;

/**
 * @ClassName: NewApplyEvent
 * @Description: 接收非系统消息，若此消息是申请类消息，则进行ApplyFragment刷新
 */
public class NewApplyEvent {
}
