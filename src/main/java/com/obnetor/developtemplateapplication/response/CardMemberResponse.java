package com.obnetor.developtemplateapplication.response;

/**
 * 卡片管理
 */
public class CardMemberResponse {
}
