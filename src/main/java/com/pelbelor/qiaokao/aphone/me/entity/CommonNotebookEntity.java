package com.pelbelor.qiaokao.aphone.me.entity;

/**
 * A question row of a notebook list.
 */
public class CommonNotebookEntity {
}
