/*
 * Mutable holder that carries one push notification's text, extra-fields JSON and id from its
 * sender to its subscribers, with no logic or checks of its own.
 */
package com.obnetor.common.event;

/**
 * @ClassName: RequestUnlockEvent
 * @Description: 收到极光推送通知（MyReceiver 发出）：message = 通知内容, extras = 附加字段 JSON,
 * notifactionId = 通知 id（用于 clearNotificationById）
 */
public class RequestUnlockEvent {

    private String message;

    private String extras;

    /**
     * Stays 0 if setNotifactionId is never called, while the two String fields stay null.
     */
    private int notifactionId;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getExtras() {
        return extras;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    public int getNotifactionId() {
        return notifactionId;
    }

    public void setNotifactionId(int notifactionId) {
        this.notifactionId = notifactionId;
    }
}
