package com.pelbelor.qiaokao.aphone.learn.event;

/**
 * Posted when a lesson video starts; carries nothing.
 */
public class VideoStartEvent {
}
