package com.obnetor.developtemplateapplication.event;

/**
 * @ClassName: SendApproveSuccessEvent
 * @Description: AddMemberOrCreditFragment中界面切换（发送上传指纹/卡/密码 或 从ApproveActivity跳转过来的）
 */
public class SendApproveSuccessEvent {
}
