package com.obnetor.developtemplateapplication.response;

/**
 * 显示会员信息
 */
public class MembersResponse {
}
