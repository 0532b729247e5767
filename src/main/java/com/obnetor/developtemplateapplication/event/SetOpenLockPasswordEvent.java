package com.obnetor.developtemplateapplication.event;

/**
 * @ClassName: SetOpenLockPasswordEvent
 * @Description: 设置开锁密码后，更新ChangePasswordActivity界面
 */
public class SetOpenLockPasswordEvent {
}
