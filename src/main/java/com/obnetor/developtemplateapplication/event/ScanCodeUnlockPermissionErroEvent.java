package com.obnetor.developtemplateapplication.event;

/**
 * @ClassName: ScanCodeUnlockPermissionErroEvent
 * @Description: 二维码权限错误事件回调
 */
public class ScanCodeUnlockPermissionErroEvent {
}
