package com.obnetor.developtemplateapplication.event;

/**
 * @ClassName: UnbindAdministerEvent
 * @Description: 删除管理员后，APP查询用户权限
 */
public class UnbindAdministerEvent {
}
