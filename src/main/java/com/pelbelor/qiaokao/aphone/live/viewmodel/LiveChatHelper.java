/*
 * Holds the live activity and its live info and, when built, passes the live's IM token and the
 * current user's id, as a decimal string, to initImChat. Its other methods take a LiveConfig or
 * LiveMsgType and carry start and stop calls.
 */
package com.pelbelor.qiaokao.aphone.live.viewmodel;

import com.pelbelor.livelib.entity.LiveConfig;
import com.pelbelor.livelib.entity.LiveMsgType;
import com.pelbelor.livelib.d.AppGlobals;
import com.pelbelor.qiaokao.aphone.home.entity.rsp.RspLiveEntity;
import com.pelbelor.qiaokao.aphone.live.activity.LiveBDActivity;

public class LiveChatHelper {
    /**
     * The class hash code masked to its low 16 bits, so the value is always from 0 to 65535.
     */
    public static final int classId = LiveChatHelper.class.hashCode() & 0xffff;

    private LiveBDActivity activity;
    private RspLiveEntity liveInfo;
    public LiveChatHelper(LiveBDActivity activity, RspLiveEntity liveInfo) {
        this.activity = activity;
        this.liveInfo = liveInfo;
        // AppGlobals must already hold a user, because its id is read during construction.
        initImChat(liveInfo.im_token, String.valueOf(AppGlobals.getUserInfo().getUserId()));
    }

    private void initImChat(String imToken, String imName) {
    }

    public void start() {
    }

    public void applyConfig(LiveConfig config) {

    }

    public void handleMsgType(LiveMsgType msgType) {
    }

    public void handleMsg(LiveMsgType msgType, String msg) {
    }

    public void stop(){
    }
}
