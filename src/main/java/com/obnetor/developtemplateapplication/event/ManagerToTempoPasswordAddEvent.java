package com.obnetor.developtemplateapplication.event;

/**
 * @ClassName: ManagerToTempoPasswordAddEvent
 * @Description: 启动TimePasswordAddActivity发送此Event跳转Activity
 */
public class ManagerToTempoPasswordAddEvent {
}
