package com.pelbelor.qiaokao.aphone.me.eventbus;

/**
 * 会员组件跳转
 */
public class MemberCardJumpEvent {
}
