/*
 * Has no fields or methods; only its type carries meaning.
 */
package com.pelbelor.qiaokao.aphone.assistant.event;

public class ResetEvent {
}
