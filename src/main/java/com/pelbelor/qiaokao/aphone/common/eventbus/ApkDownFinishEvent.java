/*
 * Empty event type with no fields; the class alone carries the signal.
 */
package com.pelbelor.qiaokao.aphone.common.eventbus;

public class ApkDownFinishEvent {
}
