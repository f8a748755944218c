// Stand-in for Baidu RTC (real-time audio/data room service, not rebuilt): the room server can't be reached from this build, so login fails and the delegate hears an error.
package com.baidu.rtc;

import android.content.Context;

import java.nio.ByteBuffer;

public class BaiduRtcRoom {
    /** Error reported when the room server can't be reached. */
    public static final int ERROR_SERVICE_NOT_AVAILABLE = 400;

    private BaiduRtcRoomDelegate delegate;
    private RtcParameterSettings settings;

    public interface BaiduRtcRoomDelegate {
        void onRoomEventUpdate(int event, long userId, String roomName);

        void onPeerConnectStateUpdate(int event);

        void onStreamInfoUpdate(String[] streamInfo);

        void onErrorInfoUpdate(int error);

        void onEngineStatisticsInfo(int statistics);

        void onRoomDataMessage(ByteBuffer data);
    }

    public static class UserList {
        public long[] Publishers;
        public long[] Listeners;

        public UserList(int publisherCount, int listenerCount) {
            Publishers = new long[publisherCount];
            Listeners = new long[listenerCount];
        }
    }

    private BaiduRtcRoom() {
    }

    /**
     * A fixed string, where the SDK gives its own version.
     */
    public static String version() {
        return "stand-in";
    }

    public static BaiduRtcRoom initWithAppID(Context context, String appId, String token) {
        return new BaiduRtcRoom();
    }

    public void setBaiduRtcRoomDelegate(BaiduRtcRoomDelegate delegate) {
        this.delegate = delegate;
    }

    public void setParamSettings(RtcParameterSettings settings, RtcParameterSettings.RtcParamSettingType type) {
        this.settings = settings;
    }

    public boolean loginRtcRoomWithRoomName(String roomName, long userId, String displayName) {
        if (delegate != null) {
            delegate.onErrorInfoUpdate(ERROR_SERVICE_NOT_AVAILABLE);
        }
        return false;
    }

    public void logoutRtcRoom() {
    }

    public void destroy() {
        delegate = null;
    }

    public void muteMicphone(boolean muted) {
    }

    public void sendData(ByteBuffer data) {
    }

    /**
     * Always two empty lists, since no room is joined here; the SDK lists the room's publishers
     * and listeners.
     */
    public UserList queryUserListOfRoom() {
        return new UserList(0, 0);
    }
}
