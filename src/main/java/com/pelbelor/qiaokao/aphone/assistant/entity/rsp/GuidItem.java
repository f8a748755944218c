/*
 * Question guid with its order and payment value from the server.
 */
package com.pelbelor.qiaokao.aphone.assistant.entity.rsp;

/**
 * 模块下的一道题
 */
public class GuidItem {
    public String ques_guid;
    public int ques_order;
    public int payment;
}
