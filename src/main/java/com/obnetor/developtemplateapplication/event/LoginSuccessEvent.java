package com.obnetor.developtemplateapplication.event;

/**
 * @ClassName: LoginSuccessEvent
 */
public class LoginSuccessEvent {
}
