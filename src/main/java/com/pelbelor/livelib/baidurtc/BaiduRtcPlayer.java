/*
 * Runs a live-room session over the Baidu RTC SDK, pairing an audio/data RTC room with a
 * TraceRecorder whose packets travel over the room's data channel. start builds the recorder,
 * registers a headset receiver, loads the trace and then logs into the room. SDK room events are
 * posted to the view's thread and turned into RoomEventListener calls. Speakers start the recorder
 * and publish its bytes once media sending succeeds, while listeners reload the trace two seconds
 * after login. Audio output is re-routed among Bluetooth, wired headset and speakerphone on media
 * connect and disconnect, on headset broadcasts and on stop.
 */
package com.pelbelor.livelib.baidurtc;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.SystemClock;

import com.baidu.rtc.BaiduRtcRoom;
import com.baidu.rtc.RtcParameterSettings;
import com.pelbelor.livelib.e.LiveLogger;
import com.pelbelor.livelib.core.player.BaseLivePlayer;
import com.pelbelor.livelib.entity.LiveConfig;
import com.pelbelor.livelib.d.AppGlobals;
import com.pelbelor.livelib.host.LiveRoomHost;
import com.pelbelor.livelib.listener.RoomEventListener;
import com.pelbelor.livelib.recording.TraceRecorder;
import com.pelbelor.livelib.view.LiveRecordPlayView;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;

public class BaiduRtcPlayer extends BaseLivePlayer {

    /**
     * Replaced on every start. Each public setter checks it for null and also stores its value in
     * a field, so settings made before start are applied by createChannel.
     */
    private TraceRecorder channel;
    /**
     * Kept in a field so request and abandon pass the same instance; AudioManager matches focus
     * requests by listener identity.
     */
    private AudioManager.OnAudioFocusChangeListener focusListener =
            focusChange -> {
                onAudioFocusChange(focusChange);
            };
    /**
     * Held weakly; each use reads it again and returns early when the host is gone.
     */
    private WeakReference<LiveRoomHost> hostRef;

    public BaiduRtcPlayer(WeakReference<LiveRoomHost> hostRef) {
        this.hostRef = hostRef;
    }

    @Override
    public void start(LiveRecordPlayView view, LiveConfig config) {
        super.start(view, config);
        // The recorder is built before loadTrace runs, so the trace callbacks and later room data
        // find a non-null channel.
        createChannel(config.objKey);
        this.config = config;
        this.view = view;
        registerHeadsetReceiver();
        // joinRoom is handed to loadTrace as a callback, so the RTC login happens only when
        // loadTrace invokes it.
        loadTrace(view, () -> joinRoom(), config.objKey);
    }

    private void joinRoom() {
        loginRtc(config.isSpeaker);

    }

    /*******************************以下为百度RTC部分************************************************/
    // App id
    private static final String appId = "YOUR_BAIDU_RTC_APP_ID";

    /**
     * Makes loginRtc a no-op until stop clears it.
     */
    private boolean loggedIn;
    /**
     * Stops repeated send-success callbacks from publishing twice; cleared on each fresh login.
     */
    private boolean publishScheduled;

    // baidu rtc
    private BaiduRtcRoom rtcRoom;

    private void loginRtc(boolean isSpeaker) {
        LiveLogger.log("ThreadName=" + Thread.currentThread().getName());
        if (loggedIn) {
            return;
        }
        publishScheduled = false;
        LiveRoomHost host = hostRef.get();
        if (host == null) {
            return;
        }
        LiveLogger.log("BaiduRTC(BRTC) SDK version is: " + BaiduRtcRoom.version());
        // The host is cast to Activity here without the instanceof check the audio methods use.
        rtcRoom = BaiduRtcRoom.initWithAppID(((Activity) host), appId, config.rtcToken);
        rtcRoom.setBaiduRtcRoomDelegate(new RoomDelegate());
        RtcParameterSettings parameterSettings = RtcParameterSettings.getDefaultSettings();
        // 默认会同时建立audio,video和data三路流，这里可以改为关闭不需要的流
        parameterSettings.HasData = isSpeaker;
        // Audio and data streams exist only for a speaker; video is always off, and publish and
        // subscribe happen automatically.
        parameterSettings.HasVideo = false;
        parameterSettings.AutoSubScribe = true;
        parameterSettings.AutoPublish = true;
        parameterSettings.HasAudio = isSpeaker;
        // Both connect and read give up after 3000 ms.
        parameterSettings.ConnectionTimeoutMs = 3000;
        parameterSettings.ReadTimeoutMs = 3000;
        rtcRoom.setParamSettings(parameterSettings, RtcParameterSettings.RtcParamSettingType.RTC_PARAM_SETTINGS_ALL);
        //登陆房间
        long userId = AppGlobals.getUserInfo().getUserId();
        String name = AppGlobals.getUserInfo().getUserName();
        // Holds the SDK's return value, so a failed login leaves loggedIn false and a later call
        // may try again.
        loggedIn = rtcRoom.loginRtcRoomWithRoomName(config.roomName, userId, name);
        LiveLogger.log("登陆rtc执行完毕,userId：%s；displayName：%s；RTCTOKEN：%s", userId, name, "***");
    }

    @Override
    public void setBitrateLevel(int highStreamBitrateLevel, int lowStreamBitrateLevel) {
        if (channel != null) {
            channel.recordSwitch(highStreamBitrateLevel, lowStreamBitrateLevel);
        }
    }

    @Override
    public void stop() {
        super.stop();
        if (channel != null) {
            channel.stop();
        }
        if (rtcRoom != null) {
            // Logout is wrapped so that destroy, nulling the room and onLogout still run if it
            // throws.
            try {
                rtcRoom.logoutRtcRoom();
            } catch (Throwable throwable) {
                LiveLogger.log("logoutRtcRoom:" + throwable.getMessage());
                throwable.printStackTrace();
            } finally {
                if (rtcRoom != null) {
                    rtcRoom.destroy();
                    rtcRoom = null;
                }
                listener.onLogout();
            }
        } else {
            // onLogout is reported whether or not a room was ever created.
            listener.onLogout();
        }
        loggedIn = false;
        // Unregisters the headset receiver, then routes audio once more for the current devices.
        stopAudioRouting();
    }

    @Override
    public void setMicMuted(boolean muted) {
        if (rtcRoom != null) {
            rtcRoom.muteMicphone(muted);
            LiveLogger.log("muteMicphone：" + muted);
        }
    }

    private void sendRoomData(byte[] bytes) {
        if (rtcRoom != null) {
            // ByteBuffer.wrap shares the array rather than copying it.
            rtcRoom.sendData(ByteBuffer.wrap(bytes));
        }
    }

    /**
     * Receives SDK callbacks. Only room events are posted to the view; the other callbacks run on
     * the SDK's calling thread.
     */
    class RoomDelegate implements BaiduRtcRoom.BaiduRtcRoomDelegate {

        @Override
        public void onRoomEventUpdate(int event, final long userId, final String roomName) {
            // With no view, the event is dropped.
            if (view != null) {
                view.post(() -> dispatchRoomEvent(event, userId, roomName));
            }
        }

        private void dispatchRoomEvent(int event, final long userId, final String roomName) {
            handleRoomEvent(event, userId, roomName);
        }

        @Override
        public void onPeerConnectStateUpdate(int event) {
            LiveLogger.log("onPeerConnectStateUpdate is: " + event);
            // Codes are handled as their logs name them: 2000 (stream up) routes audio and takes
            // focus, 2001 (send ok) schedules publishing, 2003 (disconnected) routes audio and
            // drops focus, and 2002 is only logged.
            switch (event) {
                case 2003:
                    LiveLogger.log("媒体断开");
                    routeAudio();
                    abandonAudioFocus();
                    break;
                case 2001:
                    LiveLogger.log("媒体发送成功");
                    schedulePublish(listener);
                    break;
                case 2002:
                    LiveLogger.log("媒体发送失败");
                    break;
                case 2000:
                    routeAudio();
                    requestAudioFocus();
                    LiveLogger.log("媒体流建立");
                    break;
                default:
                    LiveLogger.log("onPeerConnectStateUpdate is: " + event);
            }
        }

        @Override
        public void onStreamInfoUpdate(String[] stringInfo) {
            LiveLogger.log("onStreamInfoUpdate is:" + Arrays.toString(stringInfo));
        }

        @Override
        public void onErrorInfoUpdate(int error) {
            LiveLogger.log("onErrorInfoUpdate is:" + error);
        }

        @Override
        public void onEngineStatisticsInfo(int statistics) {
            LiveLogger.log("onEngineStatisticsInfo is:" + statistics);
        }

        @Override
        public void onRoomDataMessage(ByteBuffer textData) {
            if (channel != null && textData != null) {
                // Copies the buffer up to its limit into a fresh array before handing it to
                // parsePacket.
                byte[] bytes = new byte[textData.limit()];
                textData.get(bytes, textData.position(), textData.limit());
                channel.parsePacket(bytes);
            }
        }
    }

    @Override
    public void configureStream(int sendInterval, int id, int color, int lineWidth,
                                int eraserWidth, boolean isEnd, float x, int y, boolean unlink) {
        if (channel != null) {
            channel.recordStroke(sendInterval, id, color, lineWidth, eraserWidth, isEnd, x, y, unlink);
        }
    }

    @Override
    public void setStreamEnabled(int id, boolean enabled) {
        if (channel != null) {
            channel.recordAnswerState(id, enabled);
        }
    }

    @Override
    public void setPeerEnabled(int id, boolean enabled) {
        if (channel != null) {
            channel.recordQuestionState(id, enabled);
        }
    }

    @Override
    public void setChannelListener(TraceRecorder.ProgressListener listener) {
        // Stored so that a recorder built later by createChannel receives the same listener.
        channelListener = listener;
        if (channel != null) {
            channel.setProgressListener(listener);
        }
    }

    private TraceRecorder.ProgressListener channelListener;

    @Override
    public void resetChannel() {
        if (channel != null) {
            channel.drawCache();
        }
    }

    @Override
    public void setRoomId(long roomId) {
        // Kept for createChannel, which passes it to setUploadOffset.
        this.roomId = roomId;
        if (channel != null) {
            channel.setUploadOffset(roomId);
        }
    }

    private long roomId;

    @Override
    public void setStreamType(int type) {
        // Kept for createChannel, which passes it to setBaseTime.
        streamType = type;
        if (channel != null) {
            channel.setBaseTime(type);
        }
    }

    private int streamType;

    @Override
    public void refreshUserList() {
        if (rtcRoom != null) {
            if (listener != null) {
                BaiduRtcRoom.UserList userList = rtcRoom.queryUserListOfRoom();
                // A null list or null arrays become empty arrays, so onUserList never receives
                // null.
                if (userList == null) {
                    userList = new BaiduRtcRoom.UserList(0, 0);
                }
                if (userList.Listeners == null) {
                    userList.Listeners = new long[0];
                }
                if (userList.Publishers == null) {
                    userList.Publishers = new long[0];
                }
                LiveLogger.log("queryUserListOfRoom查询到 主播：%s;观众：%s", Arrays.toString(userList.Publishers), Arrays.toString(userList.Listeners));
                listener.onUserList(userList.Publishers, userList.Listeners);
            }
        }
    }

    private void createChannel(String objKey) {
        // Replays the stored progress listener, offset and base time on the new recorder.
        channel = new TraceRecorder(hostRef.get(), objKey);
        channel.setProgressListener(channelListener);
        channel.setUploadOffset(roomId);
        channel.setBaseTime(streamType);
    }

    private void handleRoomEvent(int event, final long userId, final String userName) {
        // For example, user 42 named "user" gives "user【42】", and the matched case then appends
        // its status text.
        String logMsg = String.format(Locale.CHINA, "%s【%d】", userName, userId);
        if (listener == null) {
            // With no listener set, an empty one is created and registered so the calls below have
            // a target.
            listener = new RoomEventListener() {
            };
            registerListener(listener);
        }
        // 事件200不记录
        if (event != 200) {
            // 104 and 105 forward enter and leave with the id as a string; 100 schedules playback;
            // 102, 101 and 103 report failure, timeout and disconnect; 106, 107 and unknown codes
            // are only logged.
            switch (event) {
                case 104:
                    logMsg += "进入房间";
                    listener.onUserEnter(userName, String.valueOf(userId));
                    break;
                case 105:
                    logMsg += "正在离开房间";
                    listener.onUserLeave(userName, String.valueOf(userId));
                    break;
                case 107:
                    logMsg += "已离开房间";
                    break;
                case 100:
                    logMsg += "登录房间成功";
                    schedulePlayback(listener);
                    break;
                case 102:
                    logMsg += "登录房间失败";
                    listener.onLoginFailed();
                    break;
                case 101:
                    logMsg += "登录房间超时";
                    listener.onLoginTimeout();
                    break;
                case 103:
                    logMsg += "掉线";
                    listener.onDisconnected();
                    break;
                case 106:
                    logMsg += "渲染中";
                    break;
                default:
                    logMsg += "未知情况";
                    break;

            }
            LiveLogger.log(logMsg);
        }
    }

    private void schedulePublish(RoomEventListener listener) {
        if (publishScheduled) {
            return;
        }
        // Only a speaker publishes, and the flag is set only on that path.
        if (config.isSpeaker) {
            view.post(() -> publishStream(listener));
            publishScheduled = true;
        }
    }

    private void publishStream(RoomEventListener listener) {
        // Recorder output is routed into the room's data channel before the recorder starts, so
        // its first packets are sent.
        channel.setDataListener(bytes -> sendRoomData(bytes));
        // 当前服务器时间（毫秒）
        long date = SystemClock.elapsedRealtime() - config.elapsedRealtime + config.serverTime * 1000L;
        // Only exactly two y letters truncate the year in SimpleDateFormat, so "yyy" still prints
        // the full year. A long passed to format is read as epoch ms in the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyMMddHHmmss", Locale.CANADA);
        SimpleDateFormat format = sdf;
        channel.start(format.format(date));
        // Posted so that drawCache runs after this task, once the recorder has started.
        view.post(this::resetChannel);
        listener.onReady();

    }

    private void schedulePlayback(RoomEventListener listener) {
        if (!config.isSpeaker) {
            // Listeners wait 2000 ms after login before reloading the trace.
            view.postDelayed(() -> rejoinAfterDelay(listener), 2000);
        }
    }

    private void rejoinAfterDelay(RoomEventListener listener) {
        // Reloads from one below the recorder's current offset; an offset of 10 reloads from 9.
        loadTrace(view, () -> rejoinRoom(listener), config.objKey, channel.getUploadOffset() - 1);
    }

    private void rejoinRoom(RoomEventListener listener) {
        resetChannel();
        listener.onReady();
    }

    /**
     * Combines both paths: a speaker publishes at once with no publishScheduled check, and a
     * listener reloads after 2000 ms.
     */
    private void scheduleDeferredPlayback(RoomEventListener listener) {
        if (config.isSpeaker) {
            view.post(() -> publishStreamDeferred(listener));
        } else {
            view.postDelayed(() -> replayAfterDelay(listener), 2000);
        }
    }

    private void publishStreamDeferred(RoomEventListener listener) {
        // Same steps as publishStream: route data, start with a server-time stamp, then post
        // resetChannel and report ready.
        channel.setDataListener(bytes -> sendRoomData(bytes));

        // 当前服务器时间（毫秒）
        long date = SystemClock.elapsedRealtime() - config.elapsedRealtime + config.serverTime * 1000L;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyMMddHHmmss", Locale.CANADA);
        SimpleDateFormat format = sdf;
        channel.start(format.format(date));
        view.post(this::resetChannel);
        listener.onReady();


    }

    private void replayAfterDelay(RoomEventListener listener) {
        // Reloads from one below the current offset, then calls onRoomLeft, which redraws the
        // cache and reports ready.
        loadTrace(view, () -> onRoomLeft(listener), config.objKey, channel.getUploadOffset() - 1);
    }

    private void onRoomLeft(RoomEventListener listener) {
        resetChannel();
        listener.onReady();
    }

    /*******************************以下为音频路由部分************************************************/

    /**
     * 根据蓝牙耳机、有线耳机的连接情况切换声音输出
     */
    private void routeAudio() {
        LiveRoomHost host = hostRef.get();
        if (!(host instanceof Activity)) {
            return;
        }
        // The mode is set to communication first. A connected Bluetooth headset gets SCO;
        // otherwise SCO is turned off and a wired headset decides between earpiece output and
        // speaker.
        AudioManager audioManager = (AudioManager) ((Activity) host).getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        boolean isSpeakerOn = true;
        BluetoothAdapter bta = BluetoothAdapter.getDefaultAdapter();
        if (bta != null && BluetoothProfile.STATE_CONNECTED == bta.getProfileConnectionState(BluetoothProfile.HEADSET)) {
            LiveLogger.log("蓝牙设备已连接，声音内放，从蓝牙设备输出");
            isSpeakerOn = false;
            audioManager.startBluetoothSco();
            audioManager.setBluetoothScoOn(true);
        } else {
            audioManager.setBluetoothScoOn(false);
            audioManager.stopBluetoothSco();
            if (!audioManager.isWiredHeadsetOn()) {
                LiveLogger.log("有线耳机未连接，声音外放");
            } else {
                isSpeakerOn = false;
                LiveLogger.log("有线耳机已连接，声音内放，从耳机输出");
            }
        }
        // 外放时使用MODE_NORMAL，否则使用MODE_IN_COMMUNICATION
        audioManager.setSpeakerphoneOn(isSpeakerOn);
        // Only speaker output ends in MODE_NORMAL; the headset paths stay in communication mode.
        if (isSpeakerOn) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
        } else {
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        }

    }

    private void stopAudioRouting() {
        LiveRoomHost host = hostRef.get();
        if (!(host instanceof Activity)) {
            return;
        }
        // unregisterReceiver throws when the receiver is not registered, for example on a second
        // stop, so the error is caught and printed.
        try {
            if (headsetReceiver != null) {
                ((Activity) host).unregisterReceiver(headsetReceiver);
            }
        } catch (Throwable ingore) {
            ingore.printStackTrace();
        }
        routeAudio();
    }

    private void registerHeadsetReceiver() {
        LiveRoomHost host = hostRef.get();
        if (!(host instanceof Activity)) {
            return;
        }
        // Any plug event or Bluetooth headset connection change re-runs routeAudio.
        headsetReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                routeAudio();
            }
        };
        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        intentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        ((Activity) host).registerReceiver(headsetReceiver, intentFilter);
    }

    // 耳机热插拔意图接收器
    private BroadcastReceiver headsetReceiver;

    /**
     * Focus gain and loss alike leave playback unchanged.
     */
    private static void onAudioFocusChange(int focusChange) {
        if (focusChange != AudioManager.AUDIOFOCUS_GAIN) {
            switch (focusChange) {
                default:
                    break;
            }
        }
    }

    private void abandonAudioFocus() {
        LiveRoomHost host = hostRef.get();
        if (!(host instanceof Activity)) {
            return;
        }
        AudioManager am =
                (AudioManager) ((Activity) host).getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            LiveLogger.log("Abandon audio focus");
            am.abandonAudioFocus(focusListener);
        }
    }

    private void requestAudioFocus() {
        LiveRoomHost host = hostRef.get();
        if (!(host instanceof Activity)) {
            return;
        }
        AudioManager am =
                (AudioManager) ((Activity) host).getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            LiveLogger.log("Request audio focus");
            // Asks for full focus on the music stream; a refusal is only logged and media
            // continues.
            int result = am.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);
            if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                LiveLogger.log("request audio focus fail. " + result);
            }
        }
    }
}
