package com.pelbelor.qiaokao.aphone.person.event;

/**
 * Posted when a sign-in has finished.
 */
public class LoginSuccessEvent {
}
