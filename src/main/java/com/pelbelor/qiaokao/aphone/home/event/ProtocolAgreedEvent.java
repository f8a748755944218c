package com.pelbelor.qiaokao.aphone.home.event;

/**
 * The user agreed to the protocol dialog: the home feed loads again.
 */
public class ProtocolAgreedEvent {
}
