package com.pelbelor.qiaokao.aphone.common.entity;

/**
 * 收藏请求实体
 */

public class ReqEngWordCollection{
}
