/*
 * Single-field request holding the wanted type.
 */
package com.pelbelor.qiaokao.aphone.assistant.entity.req;

/**
 * 分享配置 请求参数
 */
public class ReqSharedConfig {
    public int type;
}
