package com.pelbelor.livelib.listener;

/**
 * What happens in a live room. The player reports the room's raw events (onReady, onLogout,
 * onUserList, login failures...); by default they are handed on as the screen's events
 * (onJoinSuccess and onStreamStart, onRoomClose, onUsersChanged, onError).
 */
public class RoomEventListener {

    /** The room is joined and its trace is ready. */
    public void onReady() {
        onJoinSuccess();
        onStreamStart();
    }

    /** The player has left the room. */
    public void onLogout() {
        onRoomClose();
    }

    public void onUserList(long[] publishers, long[] listeners) {
        onUsersChanged(publishers, listeners);
    }

    public void onUserEnter(String name, String uid) {
    }

    public void onUserLeave(String name, String uid) {
    }

    public void onLoginFailed() {
        onError("login", "登录房间失败");
    }

    public void onLoginTimeout() {
        onError("login", "登录房间超时");
    }

    public void onDisconnected() {
        onError("connect", "掉线");
    }

    public void onJoinSuccess() {
    }

    public void onStreamStart() {
    }

    public void onStreamEnd() {
    }

    public void onRoomClose() {
    }

    public void onUsersChanged(long[] uids, long[] streamIds) {
    }

    public void onMessage(String action, String msg) {
    }

    public void onError(String action, String msg) {
    }
}
