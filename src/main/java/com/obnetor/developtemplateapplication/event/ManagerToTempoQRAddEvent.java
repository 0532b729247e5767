package com.obnetor.developtemplateapplication.event;

/**
 * @ClassName: ManagerToTempoQRAddEvent
 * @Description: 启动TemporaryQRAddActivity发送此Event跳转Activity
 */
public class ManagerToTempoQRAddEvent {
}
