package com.obnetor.developtemplateapplication.event;

/**
 * @ClassName: PermissionErroEvent
 * @Description: 缺少程序所需权限
 */
public class PermissionErroEvent {
}
