package com.pelbelor.qiaokao.aphone.home.event;

/**
 * The user changed the home filter's grade or subject: the home feed loads again.
 */
public class SelectedUserInfoEvent {
}
