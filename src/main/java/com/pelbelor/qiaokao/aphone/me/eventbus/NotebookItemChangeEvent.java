package com.pelbelor.qiaokao.aphone.me.eventbus;

/**
 * 笔记本变化通知
 */
public class NotebookItemChangeEvent {
}
