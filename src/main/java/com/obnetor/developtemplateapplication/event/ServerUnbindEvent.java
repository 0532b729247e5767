package com.obnetor.developtemplateapplication.event;

/**
 * @ClassName: ServerUnbindEvent
 * @Description: 服务器端解绑
 */
public class ServerUnbindEvent {
}
