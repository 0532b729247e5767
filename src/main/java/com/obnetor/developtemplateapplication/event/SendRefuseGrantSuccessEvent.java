package com.obnetor.developtemplateapplication.event;

/**
 * @ClassName: SendRefuseGrantSuccessEvent
 * @Description: 拒绝后回调事件MyMessageRefuseCallBackAdapter，通过EventBus进行ApproveActivity通知
 */
public class SendRefuseGrantSuccessEvent {
}
