package com.pelbelor.qiaokao.aphone.learn.data;

/**
 * Posted by the handwriting result screen; carries nothing.
 */
public class CloseSpeakEvent {
}
