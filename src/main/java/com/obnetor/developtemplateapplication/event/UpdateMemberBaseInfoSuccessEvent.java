package com.obnetor.developtemplateapplication.event;

/**
 * @ClassName: UpdateMemberBaseInfoSuccessEvent
 * @Description: 在MemberInfoActivity上进行点击事件后，没有信息，直接关闭
 */
public class UpdateMemberBaseInfoSuccessEvent {
}
