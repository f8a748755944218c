package com.pelbelor.qiaokao.aphone.person.eventbus;

/**
 * Posted when the signed-in account has been switched.
 */
public class LoginChangedEvent {
}
