package com.obnetor.developtemplateapplication.event;

/**
 * @ClassName: RingClickEvent
 * @Description: 新消息声音点击事件
 */
public class RingClickEvent {
}
