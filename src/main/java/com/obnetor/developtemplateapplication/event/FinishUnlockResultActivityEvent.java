package com.obnetor.developtemplateapplication.event;

/**
 * @ClassName: FinishUnlockResultActivityEvent
 * @Description: 开锁成功后，延迟关闭UnlockResultActivity
 */
public class FinishUnlockResultActivityEvent {
}
