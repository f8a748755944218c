package com.pelbelor.livelib.entity;

/**
 * The kind of a live room's chat message.
 */
public class LiveMsgType {
}
