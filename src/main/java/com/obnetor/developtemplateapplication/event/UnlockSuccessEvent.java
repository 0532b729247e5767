package com.obnetor.developtemplateapplication.event;

/**
 *  非蓝牙开锁 在进入DisplayLockRecordActivity之前更新最新开锁记录
 */
public class UnlockSuccessEvent {
}
