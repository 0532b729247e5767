package com.obnetor.developtemplateapplication.event;

/**
 * @ClassName: OpenGPSEvent
 * @Description: MainActivity地址失败，弹出DialogMessageFragment，点击开启GPS，关闭Dialog
 */
public class OpenGPSEvent {
}
