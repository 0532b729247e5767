package com.obnetor.developtemplateapplication.event;

/**
 * @ClassName: AliasDeleteSuccessEvent
 * @Description: MembersAdapter删除标签成功后的回调事件
 */
public class AliasDeleteSuccessEvent {
}
