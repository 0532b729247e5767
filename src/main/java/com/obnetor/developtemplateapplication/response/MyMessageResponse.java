package com.obnetor.developtemplateapplication.response;

/**
 * 我的信息
 */
public class MyMessageResponse {
}
