package com.obnetor.developtemplateapplication.event;

/**
 * @ClassName: AliasSetSuccessEvent
 * @Description: MembersAdapter设置标签成功后的回调事件
 */
public class AliasSetSuccessEvent {
}
