package com.pelbelor.qiaokao.aphone.learn.entity.rsp;

/**
 * Description:英语小助手
 */
public class RspEngAssistantBookEntity {

}
