package com.obnetor.developtemplateapplication.event;

/**
 * @ClassName: GpsAvailableEvent
 * @Description: MainActivity地址失败，弹出DialogMessageFragment，点击开启GPS后，GPS开启成功，重新展示Fragment
 */
public class GpsAvailableEvent {
}
