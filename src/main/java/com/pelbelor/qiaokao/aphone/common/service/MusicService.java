/*
 * Plays a list of audio items from a MusicEntity through one AudioPlayer, either as a started
 * service driven by intent extras or through direct calls from bound clients. Both load paths go
 * through loadEntity, which stops the current audio, clamps the start position, plays that item
 * and shows the notification. Player callbacks advance through the list according to PlayMode and
 * post MusicStateEvents on EventBus. Local broadcasts announce when playback is added or removed.
 * The entity, index, currentData and the items' picture-book flags are shared by the callbacks and
 * the public methods. skipNext, skipPrevious, playAt and play() read musicEntity without a null
 * check, so an entity must be loaded first.
 */
package com.pelbelor.qiaokao.aphone.common.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.pelbelor.qiaokao.aphone.common.entity.MusicDialogItemEntity;
import com.pelbelor.qiaokao.aphone.common.entity.MusicEntity;
import com.pelbelor.qiaokao.aphone.common.eventbus.MusicPlayEvent;
import com.pelbelor.qiaokao.aphone.common.eventbus.MusicStateEvent;
import com.pelbelor.qiaokao.aphone.common.notification.MusicNotificationController;
import com.pelbelor.qiaokao.aphone.common.ui.music.MusicType;
import com.pelbelor.qiaokao.aphone.common.util.audio.AudioCallbacks.PlaybackListener;
import com.pelbelor.qiaokao.aphone.common.util.audio.AudioCallbacks.PlayerState;
import com.pelbelor.qiaokao.aphone.common.util.audio.AudioPlayer;

import java.util.Random;

import org.greenrobot.eventbus.EventBus;

/**
 * 音频播放服务
 */
public class MusicService extends Service {

    /**
     * Keys read by handleCommand. The three command extras are ints checked in the order stop,
     * close, pause. EXTRA_MUSIC_DATA is read as a parcelable MusicEntity only when none of them
     * carries its expected value.
     */
    public static final String EXTRA_MUSIC_DATA = "musicData";
    public static final String EXTRA_MUSIC_STOP = "musicStop";
    public static final String EXTRA_MUSIC_CLOSE = "musicClose";
    public static final String EXTRA_MUSIC_PAUSE = "musicPause";

    /**
     * CLOSE_CODE and PAUSE_CODE are the values the close and pause extras must carry, and
     * STATE_FINISHED is the value the stop extra must carry. STATE_PAUSED is the playState value
     * that makes onCompletion end playback instead of advancing.
     */
    public static final int CLOSE_CODE = 101;
    public static final int PAUSE_CODE = 102;
    public static final int STATE_FINISHED = 1;
    public static final int STATE_PAUSED = 2;
    public static final int NO_COMMAND = 0;

    private AudioPlayer player;
    private MusicEntity musicEntity;
    /**
     * Starts as LOOPER_LIST until a client calls setPlayMode.
     */
    private PlayMode playMode = PlayMode.LOOPER_LIST;
    private MusicEntity.MusicData currentData;
    /**
     * Position of currentData in musicEntity.list. It stays in range through the clamp in
     * prepareCurrentItem, the wrap in playNext and skipPrevious, and the bounds check in playAt.
     */
    private int index;
    private MusicDialogItemEntity selectedDialogItem;
    private MusicDialogItemEntity pendingDialogItem;
    /**
     * The service's own flag, not the player's state. Loading, resume and start set it; only stop
     * and setPlaying clear it. pause leaves it unchanged, so it can differ from isAudioPlaying.
     */
    private boolean isPlaying; // 播放状态
    /**
     * Changed only by setAlarmTime, and reset to 0 by the stop and close commands.
     */
    private long alarmTime; // 播放进度
    /**
     * Set from outside through setPlayState. It is reset to 0 by the stop and close commands, and
     * by onCompletion after it matches STATE_PAUSED.
     */
    private int playState; // 播放状态码
    /**
     * Bound clients get this service instance from LocalBinder.getService and call its public
     * methods directly.
     */
    private final IBinder binder = new LocalBinder();
    private MusicNotificationController notificationController;

    public class LocalBinder extends Binder {
        public MusicService getService() {
            return MusicService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initPlayer();
        notificationController = new MusicNotificationController(this);
        // On API level 26 and above, the notification is started and stopped at once during
        // creation, before any entity is loaded. On older levels it first appears when loadEntity
        // calls showNotification.
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            notificationController.start();
            notificationController.stop();
        }
    }

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        handleCommand(intent);
        // The platform's default restart mode is kept.
        return super.onStartCommand(intent, flags, startId);
    }

    protected void handleCommand(@Nullable Intent intent) {
        // A null intent, or one without extras, is ignored.
        if (intent != null && intent.getExtras() != null) {
            // Stop only pauses the player and keeps the entity and notification. It then clears
            // playState and alarmTime.
            if (intent.getIntExtra(EXTRA_MUSIC_STOP, NO_COMMAND) == STATE_FINISHED) {
                pause();
                playState = 0;
                alarmTime = 0; // 重置进度
            } else if (intent.getIntExtra(EXTRA_MUSIC_CLOSE, NO_COMMAND) == CLOSE_CODE) {
                stop();
                playState = 0;
                alarmTime = 0; // 重置进度
                cancelNotification();
                LocalBroadcastManager.getInstance(this).sendBroadcast(MusicPlayEvent.getRemoveIntent());
            } else if (intent.getIntExtra(EXTRA_MUSIC_PAUSE, NO_COMMAND) == PAUSE_CODE) { // 暂停
                if (musicEntity != null) {
                    pause();
                }
            } else { // 开始播放音乐
                // Any intent with extras that matches none of the commands lands here. Without a
                // MusicEntity under EXTRA_MUSIC_DATA, nothing happens.
                MusicEntity entity = intent.getParcelableExtra(EXTRA_MUSIC_DATA);
                if (entity != null) {
                    loadEntity(entity);
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(MusicPlayEvent.getAddIntent());
                }
            }
        }
    }

    /**
     * Same path as a data intent, for bound clients. A null entity is ignored and no broadcast is
     * sent.
     */
    public void play(MusicEntity entity) {
        if (entity != null) {
            loadEntity(entity);
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(MusicPlayEvent.getAddIntent());
        }
    }

    private void loadEntity(MusicEntity entity) {
        // The whole entity is replaced, so index and currentData are re-derived from its position
        // field.
        this.musicEntity = entity;
        // 停止当前播放
        player.stop();
        // Runs after the player is stopped, so the old item's audio does not overlap the new one.
        prepareCurrentItem();
        // 设置播放状态为true
        isPlaying = true;
        showNotification();
        postStateChanged();
    }

    private void prepareCurrentItem() {
        // The position is clamped into the list. With 3 items, position 5 gives index 2 and
        // position -3 gives index 0. For a null or empty list nothing plays, and index and
        // currentData keep their earlier values.
        if (musicEntity.list != null && musicEntity.list.size() > 0) {
            if (musicEntity.position < 0) {
                index = 0;
            } else if (musicEntity.position >= musicEntity.list.size()) {
                index = musicEntity.list.size() - 1;
            } else {
                index = musicEntity.position;
            }
            currentData = musicEntity.list.get(index);
            playData(currentData);
            isPlaying = true;
        }
    }

    private void showNotification() {
        // 使用 MusicNotificationController 管理通知
        notificationController.start();
    }

    public void cancelNotification() {
        // 使用 MusicNotificationController 取消通知
        if (notificationController != null) {
            notificationController.stop();
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * 服务被销毁
     */
    @Override
    public void onDestroy() {
        // Stops and releases the player. The notification is left to cancelNotification.
        if (player != null) {
            player.stop();
            player.release();
        }
        super.onDestroy();
    }

    /**
     * 初始化播放器
     */
    private void initPlayer() {
        player = new AudioPlayer();
        player.setPlaybackListener(new PlaybackListener() {
            // Event codes posted by this listener: 1 finished, 2 error or paused, 3 play start,
            // 4 ready. postStateChanged posts 5.
            @Override
            public void onCompletion() {
                // A completion while a caller has set playState to STATE_PAUSED ends playback with
                // a finish event. The reset lets the next completion advance normally.
                if (playState == STATE_PAUSED) {
                    playState = 0; // 重置状态
                    EventBus.getDefault().post(new MusicStateEvent(MusicStateEvent.STATE_FINISH));
                } else {
                    // Only lists of two or more items continue. A one-item list posts finish even
                    // in SINGLE mode.
                    if (musicEntity.list.size() > 0) {
                        if (musicEntity.list.size() > 1) {
                            if (playMode == PlayMode.SINGLE) {
                                // SINGLE replays the item at the same index through playData,
                                // again with its seekTo value.
                                setCurrentData(musicEntity.list.get(index));
                                playData(getCurrentData());
                            } else {
                                playNext();
                            }
                        } else {
                            EventBus.getDefault().post(new MusicStateEvent(MusicStateEvent.STATE_FINISH));
                        }
                    } else {
                        EventBus.getDefault().post(new MusicStateEvent(MusicStateEvent.STATE_FINISH));
                    }
                }
                // 更新通知
                notificationController.refresh();
            }

            @Override
            public void onError() {
                EventBus.getDefault().post(new MusicStateEvent(2));
                // 更新通知
                notificationController.refresh();
            }

            @Override
            public void onPause() {
                EventBus.getDefault().post(new MusicStateEvent(MusicStateEvent.STATE_PAUSE));
            }

            @Override
            public void onPlayStart() {
                EventBus.getDefault().post(new MusicStateEvent(MusicStateEvent.STATE_START));
                // The notification is started on every play start, including after a resume.
                notificationController.start();
            }

            @Override
            public void onReady() {
                EventBus.getDefault().post(new MusicStateEvent(4));
                // 更新通知
                notificationController.refresh();
            }
        });
    }

    public MusicEntity getMusicEntity() {
        return musicEntity;
    }

    private void playNext() {
        // LOOPER_LIST wraps, so with 4 items index 3 goes to 0. Every other mode, SINGLE included,
        // picks at random. This matters for skipNext, which calls this in any mode.
        if (playMode == PlayMode.LOOPER_LIST) {
            if (index == musicEntity.list.size() - 1) {
                index = 0;
            } else {
                index++;
            }
            setCurrentData(musicEntity.list.get(index));
            playData(getCurrentData());
        } else {
            playRandom();
        }
        // The notification, picture-book flags and state event all follow the index change, so
        // they reflect the new item.
        notificationController.refresh();
        
        // 更新绘本模式的选中状态
        updatePictureBookSelection();
        
        postStateChanged();
    }

    /**
     * 更新绘本模式下的音频选中状态
     */
    private void updatePictureBookSelection() {
        // Clears the flags on the item just before index, wrapping from 0 to the last item. For
        // example, with 4 items and index 0 it clears item 3. lastIndex stays negative only for an
        // empty list. The flags on every other item but the current one are cleared as well, as a
        // random pick need not follow the item before it.
        if (musicEntity.musicType == MusicType.ENG_PICTURE_BOOK) {
            // 取消上一条的选中状态
            int lastIndex = index - 1;
            if (lastIndex < 0) {
                lastIndex = musicEntity.list.size() - 1;
            }
            if (lastIndex >= 0) {
                MusicEntity.MusicData lastData = musicEntity.list.get(lastIndex);
                if (lastData != null && lastData.audioListEntity != null) {
                    lastData.audioListEntity.isSelect = false;
                    lastData.audioListEntity.isPlaying = false;
                }
            }
            for (int i = 0; i < musicEntity.list.size(); i++) {
                MusicEntity.MusicData otherData = musicEntity.list.get(i);
                if (i != index && otherData != null && otherData.audioListEntity != null) {
                    otherData.audioListEntity.isSelect = false;
                    otherData.audioListEntity.isPlaying = false;
                }
            }
            // 设置当前项的选中状态
            MusicEntity.MusicData currentData = musicEntity.list.get(index);
            if (currentData != null && currentData.audioListEntity != null) {
                currentData.audioListEntity.isPlaying = true;
                currentData.audioListEntity.isSelect = true;
            }
        }
    }

    /**
     * 播放指定位置的音频
     * @param index 音频索引
     */
    private void playIndex(int index) {
        // No bounds check here; playAt does it. Unlike playNext, picture-book flags are not
        // updated.
        this.index = index;
        setCurrentData(musicEntity.list.get(index));
        playData(getCurrentData());
        notificationController.refresh();
        postStateChanged();
    }

    private void playData(MusicEntity.MusicData data) {
        // With a null or empty url nothing is handed to the player, although the caller has
        // already moved index and currentData.
        if (!TextUtils.isEmpty(data.url)) {
            player.play(data.url, null, data.seekTo);
        }
    }

    public void skipNext() {
        // Does nothing with fewer than two items. Otherwise it pauses the current audio before
        // advancing.
        if (musicEntity.list.size() > 1) {
            player.pause();
            playNext();
        }
    }

    /**
     * 播放指定位置的音频（公共方法，供外部调用）
     * @param index 音频索引
     * @return 是否成功播放（如果索引有效返回true，否则返回false）
     */
    public boolean playAt(int index) {
        // Out-of-range indexes return false without touching playback. With 3 items, playAt(3) and
        // playAt(-1) both return false.
        if (index >= 0 && index < musicEntity.list.size()) {
            playIndex(index);
            return true;
        }
        return false;
    }

    private void playRandom() {
        // A fresh Random is made on each call. The pick is uniform over the whole list, including
        // the current index, so with 2 items the same item repeats half the time.
        index = new Random().nextInt(musicEntity.list.size());
        setCurrentData(musicEntity.list.get(index));
        playData(getCurrentData());
    }

    private void postStateChanged() {
        // 通知状态变化
        EventBus.getDefault().post(new MusicStateEvent(MusicStateEvent.STATE_CHANGE));
    }

    public void skipPrevious() {
        if (musicEntity.list.size() > 1) {
            player.pause();
            // LOOPER_LIST wraps index 0 to the last item. Only the state-change event is posted;
            // the notification and picture-book flags are left as they were.
            if (playMode == PlayMode.LOOPER_LIST) {
                if (index == 0) {
                    index = musicEntity.list.size() - 1;
                } else {
                    index = index - 1;
                }
                setCurrentData(musicEntity.list.get(index));
                playData(getCurrentData());
            } else {
                playRandom();
            }
            postStateChanged();
        }
    }

    public MusicEntity.MusicData getCurrentData() {
        return currentData;
    }

    public void setCurrentData(MusicEntity.MusicData data) {
        currentData = data;
    }

    /** The audio's length, as the players' seek bars and timers read it. */
    public int getDuration() {
        return player.getDuration();
    }

    /**
     * 设置音频音量
     * @param volume 音量值
     */
    public void setVolume(float volume) {
        player.setVolume(volume);
    }

    /** The play position, as the players' seek bars, timers and page sync read it. */
    public int getPosition() {
        return player.getCurrentPosition();
    }

    /** Playback speed of this and the following items. */
    public void setSpeed(float speed) {
        player.setSpeed(speed);
    }

    /** Whether the mini player shows this service's audio: the caller's removal broadcast hides it, nothing here reads it. */
    public void setShowing(boolean showing) {
    }

    private void updateNotification() {
        notificationController.refresh();
    }

    public PlayMode getPlayMode() {
        return playMode;
    }

    public void setPlayMode(PlayMode playMode) {
        this.playMode = playMode;
    }

    /**
     * 恢复播放
     */
    public void resume() {
        if (player != null) {
            // A paused player is resumed. An idle one, for example after completion, is started.
            // An already playing one is left alone.
            if (player.getState() == PlayerState.MEDIA_PAUSED) {
                isPlaying = true; // 更新播放状态
                player.resume();
            } else if (!player.isPlaying()) {
                isPlaying = true;
                player.start();
            }
        }
    }

    /**
     * 恢复播放（公开方法，供外部调用）
     */
    public void play() {
        if (player != null) {
            // Calls the player's resume whatever its state and leaves the isPlaying field
            // unchanged.
            player.resume();
            // 绘本模式：恢复播放时设置播放状态为true
            if (musicEntity.musicType == MusicType.ENG_PICTURE_BOOK) {
                if (getCurrentData() != null && getCurrentData().audioListEntity != null) {
                    getCurrentData().audioListEntity.isPlaying = true;
                }
            }
        }
    }

    /**
     * 暂停播放
     */
    public void pause() {
        if (player != null) {
            // The isPlaying field is left as it is; only stop and setPlaying clear it.
            player.pause();
            // 绘本模式：暂停时设置播放状态为false
            if (musicEntity != null && musicEntity.musicType == MusicType.ENG_PICTURE_BOOK) {
                if (getCurrentData() != null && getCurrentData().audioListEntity != null) {
                    getCurrentData().audioListEntity.isPlaying = false;
                }
            }
        }
    }

    /**
     * 切换播放/暂停状态
     */
    public void togglePlayPause() {
        if (player != null) {
            // Decides from the player's own state, not from the isPlaying field.
            if (player.isPlaying()) {
                pause();
            } else {
                resume();
            }
        }
    }

    /**
     * 开始播放
     */
    public void start() {
        // Nothing happens when the player is already playing.
        if (player != null && !player.isPlaying()) {
            player.start();
            isPlaying = true;
            // 绘本模式：开始播放时设置播放状态为true
            if (musicEntity != null && musicEntity.musicType == MusicType.ENG_PICTURE_BOOK) {
                if (getCurrentData() != null && getCurrentData().audioListEntity != null) {
                    getCurrentData().audioListEntity.isPlaying = true;
                }
            }
        }
    }

    /**
     * 停止播放
     */
    public void stop() {
        if (player != null) {
            // Uses the player's pause rather than its stop. It differs from pause() only by
            // clearing isPlaying.
            player.pause();
            isPlaying = false;
            // 绘本模式：停止时设置播放状态为false
            if (musicEntity != null && musicEntity.musicType == MusicType.ENG_PICTURE_BOOK) {
                if (getCurrentData() != null && getCurrentData().audioListEntity != null) {
                    getCurrentData().audioListEntity.isPlaying = false;
                }
            }
        }
    }

    /**
     * 获取播放器状态
     */
    public PlayerState getPlayerState() {
        return player.getState();
    }

    /**
     * 检查播放器是否正在播放
     */
    public boolean isAudioPlaying() {
        return player.isPlaying();
    }

    /**
     * 跳转到指定位置
     * @param position 位置
     */
    public void seekTo(int position) {
        player.seekTo(position);
    }

    public MusicDialogItemEntity getSelectedDialogItem() {
        return selectedDialogItem;
    }

    public void setSelectedDialogItem(MusicDialogItemEntity selectedDialogItem) {
        this.selectedDialogItem = selectedDialogItem;
    }

    public MusicDialogItemEntity getPendingDialogItem() {
        return pendingDialogItem;
    }

    public void setPendingDialogItem(MusicDialogItemEntity pendingDialogItem) {
        this.pendingDialogItem = pendingDialogItem;
    }

    /**
     * 获取播放状态
     */
    public boolean isPlaying() {
        // Returns the service flag; isAudioPlaying asks the player itself.
        return isPlaying;
    }

    /**
     * 设置播放状态
     */
    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    /**
     * 获取播放进度
     */
    public long getAlarmTime() {
        return alarmTime;
    }

    /**
     * 设置播放进度
     */
    public void setAlarmTime(long alarmTime) {
        this.alarmTime = alarmTime;
    }

    /**
     * 获取播放状态码
     */
    public int getPlayState() {
        return playState;
    }

    /**
     * 设置播放状态码
     */
    public void setPlayState(int playState) {
        this.playState = playState;
    }

    /**
     * 获取当前播放位置索引（公共方法，供外部访问）
     */
    public int getIndex() {
        return index;
    }

    /**
     * 获取当前音乐类型
     */
    public MusicType getMusicType() {
        // Returns UNKNOWN until an entity has been loaded.
        return musicEntity != null ? musicEntity.musicType : MusicType.UNKNOWN;
    }

    /**
     * 播放模式
     */
    public enum PlayMode {
        /**
         * 单曲循环
         */
        SINGLE,
        /**
         * 列表循环
         */
        LOOPER_LIST,
        /**
         * 随机播放
         */
        RANDOM
    }
}
