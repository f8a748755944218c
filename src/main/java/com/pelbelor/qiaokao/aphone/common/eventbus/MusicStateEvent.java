/*
 * Event carrying one int state from the five STATE_ constants, numbered 1 to 5, so 0 matches none
 * of them.
 */
package com.pelbelor.qiaokao.aphone.common.eventbus;

/**
 * Project : QiaoKao
 * 音乐播放状态切换
 */

public class MusicStateEvent {
    public static final int STATE_FINISH = 1;
    public static final int STATE_PAUSE  = 2;
    public static final int STATE_START  = 3;
    public static final int STATE_STOP   = 4;
    public static final int STATE_CHANGE = 5;

    public int state; // STATE_* 之一

    public MusicStateEvent(int state) {
        this.state = state;
    }
}
