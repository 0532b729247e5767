package com.obnetor.developtemplateapplication.response;

/**
 * 发送一次性密码
 */
public class SendOneShotPasswordResponse {
}
