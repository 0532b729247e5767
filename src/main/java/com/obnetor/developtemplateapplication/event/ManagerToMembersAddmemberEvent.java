package com.obnetor.developtemplateapplication.event;

/**
 * @ClassName: ManagerToMembersAddmemberEvent
 * @Description: 添加临时授权成功后发送一次刷新MembersFragment的消息
 */
public class ManagerToMembersAddmemberEvent {
}
