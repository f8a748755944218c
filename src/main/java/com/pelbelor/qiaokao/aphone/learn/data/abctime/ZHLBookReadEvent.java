package com.pelbelor.qiaokao.aphone.learn.data.abctime;

/**
 * Sends the picture-book reader back to its first page; carries nothing.
 */
public class ZHLBookReadEvent {
}
