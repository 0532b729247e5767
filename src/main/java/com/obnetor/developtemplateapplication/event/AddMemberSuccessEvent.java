package com.obnetor.developtemplateapplication.event;

/**
 * @ClassName: AddMemberSuccessEvent
 * @Description: 添加成员成功后的回调事件
 */
public class AddMemberSuccessEvent {
}
