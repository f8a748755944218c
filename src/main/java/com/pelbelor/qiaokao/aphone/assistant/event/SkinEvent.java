/*
 * Wraps one RspSkin in a public field set by the constructor.
 */
package com.pelbelor.qiaokao.aphone.assistant.event;

import com.pelbelor.tsdvideo.entity.RspSkin;

public class SkinEvent {

    public RspSkin skin;

    public SkinEvent(RspSkin skin) {
        this.skin = skin;
    }
}
