/*
 * Plays one audio clip at a time through a single shared MediaPlayer held by a lazily created
 * singleton. Each play method resets or creates the player and sets a data source (local file,
 * remote URL or asset). It then attaches error, completion and prepared listeners and prepares the
 * player, and those handlers move the state field and notify the PlaybackListener and a per-call
 * FinishCallback. Position comes from wall-clock time, not from the player: playedTime sums
 * earlier runs and startTime marks when the current run began, and pause, resume, stop and the
 * seek methods keep both up to date. getPosition caps that sum at duration, which each play method
 * sets from its argument or from the player.
 */
package com.pelbelor.qiaokao.aphone.common.util;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;

import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.common.download.DownloadManager;
import com.pelbelor.qiaokao.aphone.common.util.audio.AudioCallbacks;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import zhl.common.utils.DensityUtil;
import zhl.common.utils.Logger;

public class MediaPlayerController implements AudioCallbacks {
    /**
     * Created eagerly; release sets it to null and every play method creates a new one when it is
     * null, so references taken from this public field can go out of date.
     */
    public MediaPlayer player = new MediaPlayer();
    private PlaybackListener listener;
    /**
     * Milliseconds played before the current run; pause and stop add the current run to it, and
     * the seek methods overwrite it with the target.
     */
    private long playedTime = 0;
    /**
     * Starts at MEDIA_IDE and returns there on reset or release; isPlaying treats MEDIA_PREPARED
     * as playing.
     */
    private PlayerState state = PlayerState.MEDIA_IDE; //当前播放状态
    /**
     * System.currentTimeMillis() when the current run began; pause sets it to 0, which lets stop
     * skip adding the same interval twice.
     */
    private long startTime = 0;
    /**
     * Clip length in ms, used to cap getPosition and to bound seeks; -1 means unset, and
     * getDuration asks the player only when this is 0.
     */
    private int duration = -1;

    /**
     * Bound to the looper of the thread whose first getInstance call creates the instance; used
     * only to delay the restart in seekAndResume.
     */
    private Handler handler = new Handler();


    /**
     * Holder idiom: the JVM creates INSTANCE when this class is first loaded, that is on the first
     * getInstance call, and class initialization runs that creation once.
     */
    private static class InstanceHolder {
        private static final MediaPlayerController INSTANCE = new MediaPlayerController();
    }

    public static final MediaPlayerController getInstance() {
        return MediaPlayerController.InstanceHolder.INSTANCE;
    }

    @Override
    public void setListener(PlaybackListener listener) {
        // Replaces any previous listener; release clears it, so it must be set again after
        // release.
        this.listener = listener;
    }

    @Override
    public void release() {
        // Frees the native player; because player is then null, the next play method builds a new
        // MediaPlayer.
        if (player != null) {
            player.release();
            player = null;
        }
        state = PlayerState.MEDIA_IDE;
        playedTime = 0;
        startTime = 0;
        listener = null;
        if (handler != null) {
            // Drops a pending seekAndResume restart, which would otherwise call start on a null
            // player.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void pause() {
        try {
            // Acts only while the player is actually playing, so pausing a paused, preparing or
            // finished clip does nothing and fires no onPause.
            if (player != null && player.isPlaying()) {
                player.setOnPreparedListener(null);
                player.pause();
                // Adds the current run to the total; for example startTime 10000 and now 12500
                // turn a playedTime of 3000 into 5500.
                playedTime += System.currentTimeMillis() - startTime;
                // Zero marks that no run is open, so a later stop adds nothing more for the time
                // before this pause.
                startTime = 0;
                state = PlayerState.MEDIA_PAUSED;
                if (listener != null) {
                    listener.onPause();
                }
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void resume() {
        // Works only from MEDIA_PAUSED; playedTime is kept and a new run starts at the current
        // time.
        if (player != null && state.equals(PlayerState.MEDIA_PAUSED)) {
            player.start();
            startTime = System.currentTimeMillis();
            state = PlayerState.MEDIA_STARTED;
            if (listener != null) {
                listener.onStart();
            }
        }
    }

    @Override
    public void stop() {
        // Ignored in MEDIA_IDE or MEDIA_STOPED, so repeated stop calls fire onStop only once.
        if (player != null && (state.equals(PlayerState.MEDIA_STARTED) || state.equals(PlayerState.MEDIA_PAUSED)
                || state.equals(PlayerState.MEDIA_FINISHED) || state.equals(PlayerState.MEDIA_PREPARED))) {
            player.setOnPreparedListener(null);
            // MediaPlayer.stop is called only when started or paused; a prepared or finished clip
            // just changes state.
            if (state.equals(PlayerState.MEDIA_STARTED) || state.equals(PlayerState.MEDIA_PAUSED)) {
                player.stop();
            }
            state = PlayerState.MEDIA_STOPED;
            // Adds the open interval, if any: startTime 20000 and now 21000 add 1000, while after
            // a pause startTime is 0 and nothing is added.
            playedTime += startTime != 0 ? (System.currentTimeMillis() - startTime) : 0;
            if (listener != null) {
                listener.onStop();
            }
        }
    }

    @Override
    public void playFile(String filePath, final FinishCallback callback) {
        // A reused player needs reset to return to idle before a new data source is set; a
        // released player is replaced.
        if (this.player!=null){
            this.player.reset();
            this.state = PlayerState.MEDIA_IDE;
        }else{
            this.player = new MediaPlayer();
            this.player.reset();
            this.state = PlayerState.MEDIA_IDE;
        }

        try {
            File audioFile = new File(filePath);
            // The stream is closed once the player has taken the descriptor.
            final FileInputStream fis = new FileInputStream(audioFile);
            try {
                this.player.setDataSource(fis.getFD());
            } finally {
                fis.close();
            }
            // Set before prepare() runs; isPlaying reports true from here on.
            this.state = PlayerState.MEDIA_PREPARED;

            // Media Player出错监听
            setupErrorListener();

            // 播放完成监听
            this.player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {

                    if (MediaPlayerController.this.listener != null) {
                        MediaPlayerController.this.listener.onFinish();
                    }
                    if (callback != null)
                        callback.finishCallback();
                    // State is set after the listener and callback run, so they still see the
                    // previous state while they handle the finish.
                    MediaPlayerController.this.state = PlayerState.MEDIA_FINISHED;
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });

            // Synchronous prepare blocks until the file is ready and throws IOException on
            // unreadable media, which the catch below reports as a finish.
            this.player.prepare();
            this.player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer player) {
                    MediaPlayerController.this.player.start();
                    // The length the player reports becomes duration and replaces any earlier
                    // value.
                    duration = MediaPlayerController.this.player.getDuration();
                    MediaPlayerController.this.state = PlayerState.MEDIA_STARTED;
                    MediaPlayerController.this.playedTime = 0;
                    MediaPlayerController.this.startTime = System.currentTimeMillis();
                    if (MediaPlayerController.this.listener != null) {
                        Logger.log("start", "start11");
                        MediaPlayerController.this.listener.onStart();
                    }
                }
            });

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            // A missing file is reported as a finished playback, so listener and callback still
            // fire. Other I/O errors are reported the same way; remaining exceptions are only
            // printed: no callback fires and state may stay MEDIA_PREPARED.
            if (MediaPlayerController.this.listener != null) {
                MediaPlayerController.this.listener.onFinish();
            }
            if (callback != null)
                callback.finishCallback();
            MediaPlayerController.this.state = PlayerState.MEDIA_FINISHED;
            e.printStackTrace();
        } catch (IOException e) {
            if (MediaPlayerController.this.listener != null) {
                MediaPlayerController.this.listener.onFinish();
            }
            if (callback != null)
                callback.finishCallback();
            MediaPlayerController.this.state = PlayerState.MEDIA_FINISHED;
            e.printStackTrace();
        }
    }

    /**
     * Same flow as playFile, but the prepared listener is attached before prepare() and the caller
     * can supply the length: finalDuration 0 means ask the player, and any other value, including
     * -1, is stored as it is.
     */
    @Override
    public void playFileWithDuration(String filePath, final int finalDuration, final FinishCallback callback) {
        if (this.player!=null){
            this.player.reset();
            this.state = PlayerState.MEDIA_IDE;
        }else{
            this.player = new MediaPlayer();
            this.player.reset();
            this.state = PlayerState.MEDIA_IDE;
        }

        try {
            File audioFile = new File(filePath);
            final FileInputStream fis = new FileInputStream(audioFile);
            try {
                this.player.setDataSource(fis.getFD());
            } finally {
                fis.close();
            }
            this.state = PlayerState.MEDIA_PREPARED;

            // Media Player出错监听
            setupErrorListener();

            // 播放完成监听
            this.player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    if (MediaPlayerController.this.listener != null) {
                        MediaPlayerController.this.listener.onFinish();
                    }
                    if (callback != null)
                        callback.finishCallback();
                    MediaPlayerController.this.state = PlayerState.MEDIA_FINISHED;
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            });

            this.player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer player) {
                    MediaPlayerController.this.player.start();
                    // For example finalDuration 0 with a 42000 ms file gives duration 42000, while
                    // finalDuration 30000 keeps 30000 and caps getPosition there.
                    if (finalDuration == 0) {
                        duration = MediaPlayerController.this.player.getDuration();
                    } else {
                        duration = finalDuration;
                    }
                    MediaPlayerController.this.state = PlayerState.MEDIA_STARTED;
                    MediaPlayerController.this.playedTime = 0;
                    MediaPlayerController.this.startTime = System.currentTimeMillis();
                    if (MediaPlayerController.this.listener != null) {
                        Logger.log("start", "start11");
                        MediaPlayerController.this.listener.onStart();
                    }
                }
            });
            this.player.prepare();

        } catch (IllegalArgumentException e) {
            Logger.log("IllegalArgumentException", "IllegalArgumentException");
            e.printStackTrace();
        } catch (IllegalStateException e) {
            Logger.log("IllegalStateException", "IllegalStateException");
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            if (MediaPlayerController.this.listener != null) {
                MediaPlayerController.this.listener.onFinish();
            }
            if (callback != null)
                callback.finishCallback();
            MediaPlayerController.this.state = PlayerState.MEDIA_FINISHED;
            e.printStackTrace();
        } catch (IOException e) {
            Logger.log("IOException", "IOException");
            if (MediaPlayerController.this.listener != null) {
                MediaPlayerController.this.listener.onFinish();
            }
            if (callback != null)
                callback.finishCallback();
            MediaPlayerController.this.state = PlayerState.MEDIA_FINISHED;
            e.printStackTrace();
        }
    }

    /**
     * Variant of playFileWithDuration with four differences: the stream stays open until
     * completion, and the prepared handler marks the clip started without calling player.start().
     * Also, 0 and -1 both defer to the player's length, and an IOException is only printed, firing
     * no callback.
     */
    public void playFileWithDurationFallback(String filePath, final int finalDuration, final FinishCallback callback) {
        if (this.player!=null){
            this.player.reset();
            this.state = PlayerState.MEDIA_IDE;
        }else{
            this.player = new MediaPlayer();
            this.player.reset();
            this.state = PlayerState.MEDIA_IDE;
        }

        try {
            File audioFile = new File(filePath);
            final FileInputStream fis = new FileInputStream(audioFile);
            // The stream is not closed here; only the completion listener closes it.
            this.player.setDataSource(fis.getFD());
            this.state = PlayerState.MEDIA_PREPARED;

            // Media Player出错监听
            setupErrorListener();

            // 播放完成监听
            this.player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    if (MediaPlayerController.this.listener != null) {
                        MediaPlayerController.this.listener.onFinish();
                    }
                    if (callback != null)
                        callback.finishCallback();
                    MediaPlayerController.this.state = PlayerState.MEDIA_FINISHED;
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });

            this.player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer player) {
                    // Both 0 and -1 fall back to the player's value; for example -1 with a 15000
                    // ms file gives 15000.
                    if (finalDuration != 0 && finalDuration != -1) {
                        duration = finalDuration;
                    } else {
                        duration = MediaPlayerController.this.player.getDuration();
                    }

                    // Timing starts here even though this handler does not start the player
                    // itself.
                    MediaPlayerController.this.state = PlayerState.MEDIA_STARTED;
                    MediaPlayerController.this.playedTime = 0;
                    MediaPlayerController.this.startTime = System.currentTimeMillis();

                    if (MediaPlayerController.this.listener != null) {
                        Logger.log("start", "start11");
                        MediaPlayerController.this.listener.onStart();
                    }
                }
            });

            this.player.prepare();

        } catch (IllegalArgumentException e) {
            Logger.log("IllegalArgumentException", "IllegalArgumentException");
            e.printStackTrace();
        } catch (IllegalStateException e) {
            Logger.log("IllegalStateException", "IllegalStateException");
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            if (MediaPlayerController.this.listener != null) {
                MediaPlayerController.this.listener.onFinish();
            }
            if (callback != null)
                callback.finishCallback();
            MediaPlayerController.this.state = PlayerState.MEDIA_FINISHED;
            e.printStackTrace();
        } catch (IOException e) {
            Logger.log("IOException", "IOException");
            e.printStackTrace();
        }
    }

    /**
     * Replaces the player's current error listener; every play method calls it after setting the
     * data source, so it needs a non-null player.
     */
    @Override
    public void setupErrorListener() {
        this.player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                Logger.log("MediaPlayerController", "Media Player error  " + what);
                // Only error code 261 shows a toast, stops and is marked handled. Any other error
                // ends the clip: state FINISHED, and returning false makes MediaPlayer call the
                // completion listener, so the listener and FinishCallback fire as at a clip's end.
                if (what == 261) {
                    DensityUtil.showToast(App.getOauthApplicationContext(), "网络连接失败,请检查网络设置");
                    // stop() moves a started or paused clip to MEDIA_STOPED and fires onStop.
                    stop();
                } else {
                    state = PlayerState.MEDIA_FINISHED;
                }
                return what == 261;
            }
        });
    }

    /**
     * Plays the cached copy at DownloadManager's path when it exists, otherwise streams remoteUrl
     * with asynchronous preparation; finalDuration is stored as the duration, and 0 means ask the
     * player once it is prepared.
     */
    @Override
    public void playUrl(String remoteUrl, final FinishCallback callback, int finalDuration) {
        String localFileUrl = DownloadManager.buildPath(2, 0, remoteUrl);

        if (FileUtils.exists(localFileUrl)) {
            // 播放本地文件
            playFileWithDuration(DownloadManager.buildPath(2, 0, remoteUrl),
                    finalDuration, callback);
            return;
        }

        // 播网络地址
        if (this.player != null) {
            this.player.reset();
            this.state = PlayerState.MEDIA_IDE;
        } else {
            this.player = new MediaPlayer();
            this.state = PlayerState.MEDIA_IDE;
        }

        // The empty check runs after the reset, so an empty URL leaves the player idle and reports
        // an immediate finish to the listener and the callback.
        if (TextUtils.isEmpty(remoteUrl)) {
            if (listener != null) {
                listener.onFinish();
            }
            if (callback != null) {
                callback.finishCallback();
            }
            return;
        }

        try {
            // Set before preparing, so getPosition and the seek bounds use the caller's length
            // while the stream buffers.
            this.duration = finalDuration;
            this.player.setDataSource(remoteUrl);

            this.player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    MediaPlayerController.this.player.start();
                    MediaPlayerController.this.playedTime = 0;
                    if (duration == 0) {
                        duration = MediaPlayerController.this.player.getDuration();
                    }
                    Logger.log("prepare", "" + MediaPlayerController.this.player.getDuration());
                    MediaPlayerController.this.startTime = System.currentTimeMillis();
                    MediaPlayerController.this.state = PlayerState.MEDIA_STARTED;
                    if (MediaPlayerController.this.listener != null) {
                        MediaPlayerController.this.listener.onStart();
                    }
                }
            });
            // Set while the stream is still preparing, so isPlaying returns true during buffering.
            this.state = PlayerState.MEDIA_PREPARED;

            // Returns at once; the prepared listener starts playback later, when preparation ends.
            this.player.prepareAsync();

            // Media Player出错监听
            setupErrorListener();

            // 播放完成监听
            this.player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // Unlike the file variants, this completion handler leaves state unchanged, so
                    // it stays MEDIA_STARTED after the stream ends unless the error listener has
                    // set MEDIA_FINISHED.
                    if (MediaPlayerController.this.listener != null) {
                        MediaPlayerController.this.listener.onFinish();
                    }
                    if (callback != null)
                        callback.finishCallback();
                }
            });

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as playUrl, except that the prepared handler does not call player.start() and treats
     * both 0 and -1 as an unknown length to read from the player.
     */
    public void playUrlFallback(String remoteUrl, final FinishCallback callback, int finalDuration) {
        String localFileUrl = DownloadManager.buildPath(2, 0, remoteUrl);

        if (FileUtils.exists(localFileUrl)) {
            // 播放本地文件
            playFileWithDuration(DownloadManager.buildPath(2, 0, remoteUrl),
                    finalDuration, callback);
            return;
        }

        // 播网络地址
        if (this.player != null) {
            this.player.reset();
            this.state = PlayerState.MEDIA_IDE;
        } else {
            this.player = new MediaPlayer();
            this.state = PlayerState.MEDIA_IDE;
        }

        if (TextUtils.isEmpty(remoteUrl)) {
            if (listener != null) {
                listener.onFinish();
            }
            if (callback != null) {
                callback.finishCallback();
            }
            return;
        }

        try {
            this.duration = finalDuration;
            this.player.setDataSource(remoteUrl);

            this.player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    MediaPlayerController.this.playedTime = 0;
                    // For example finalDuration -1 with a 60000 ms stream gives 60000 here, where
                    // playUrl would keep -1.
                    if (duration == 0 || duration == -1) {
                        duration = MediaPlayerController.this.player.getDuration();
                    }
                    Logger.log("prepare", "" + MediaPlayerController.this.player.getDuration());
                    MediaPlayerController.this.startTime = System.currentTimeMillis();
                    MediaPlayerController.this.state = PlayerState.MEDIA_STARTED;
                    if (MediaPlayerController.this.listener != null) {
                        MediaPlayerController.this.listener.onStart();
                    }
                }
            });
            this.state = PlayerState.MEDIA_PREPARED;

            this.player.prepareAsync();

            // Media Player出错监听
            setupErrorListener();

            // 播放完成监听
            this.player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    if (MediaPlayerController.this.listener != null) {
                        MediaPlayerController.this.listener.onFinish();
                    }
                    if (callback != null)
                        callback.finishCallback();
                }
            });

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays a byte range of an asset and prepares synchronously before any listener is set, so
     * duration is read at once and MEDIA_PREPARED is set only after preparation succeeds.
     */
    public void playAsset(AssetFileDescriptor afileDescriptor, final FinishCallback aonCompletionCallback) {
        if (this.player != null) {
            this.player.reset();
            this.state = PlayerState.MEDIA_IDE;
        } else {
            this.player = new MediaPlayer();
            this.state = PlayerState.MEDIA_IDE;
        }
        try {
            // Offset and length select the clip inside the asset descriptor; the descriptor is not
            // closed here.
            this.player.setDataSource(afileDescriptor.getFileDescriptor(),
                    afileDescriptor.getStartOffset(), afileDescriptor.getLength());
            this.player.prepare();
            this.duration = this.player.getDuration();
            this.state = PlayerState.MEDIA_PREPARED;

            this.player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // Records the whole clip as played when it completes; state is left unchanged.
                    MediaPlayerController.this.playedTime = MediaPlayerController.this.duration;
                    if (MediaPlayerController.this.listener != null) {
                        MediaPlayerController.this.listener.onFinish();
                    }
                    if (aonCompletionCallback != null)
                        aonCompletionCallback.finishCallback();
                }
            });

            setupErrorListener();

            this.player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer player) {
                    MediaPlayerController.this.player.start();
                    MediaPlayerController.this.playedTime = 0;
                    MediaPlayerController.this.startTime = System.currentTimeMillis();
                    MediaPlayerController.this.state = PlayerState.MEDIA_STARTED;
                    if (MediaPlayerController.this.listener != null) {
                        MediaPlayerController.this.listener.onStart();
                    }
                }
            });
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void start() {
        // seekTo(0) checks against the current duration, before duration is reset to -1 below.
        seekTo(0);
        // Needs a non-null player in a prepared, paused or completed state; after release a play
        // method must run first to create one.
        this.player.start();
        this.state = PlayerState.MEDIA_STARTED;
        this.playedTime = 0;
        // With duration -1, seekTo and seekAndResume skip every seek until a play method sets
        // duration again.
        this.duration = -1;
        this.startTime = System.currentTimeMillis();
    }

    @Override
    public void reset() {
        // Leaves startTime and duration unchanged; the player must be non-null.
        this.player.reset();
        this.state = PlayerState.MEDIA_IDE;
        this.playedTime = 0;
    }

    @Override
    public int getDuration() {
        // Only 0 defers to the player; a stored -1 is returned as it is.
        if (this.duration != 0)
            return this.duration;
        return this.player.getDuration();
    }

    @Override
    public boolean isPlaying() {
        try {
            if (player != null) {
                // A clip that is still preparing counts as playing, so a URL shows as busy while
                // it buffers.
                return state == PlayerState.MEDIA_PREPARED
                        || this.player.isPlaying();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public PlayerState getState() {
        return state;
    }

    @Override
    public int getPosition() {
        try {
            if (player != null && player.isPlaying()) {
                // Elapsed time is summed from the wall clock, not read from the player; for
                // example playedTime 3000, a run started 2000 ms ago and duration 4000 give
                // min(5000, 4000) = 4000.
                return (int) Math.min(playedTime
                        + (System.currentTimeMillis() - startTime), duration);
            } else if (state == PlayerState.MEDIA_PAUSED) {
                // A paused position is just the accumulated total, capped the same way.
                return (int) Math.min(playedTime, duration);
            } else {
                // Stopped, finished, idle and preparing clips all report 0.
                return 0;
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Seeks to specified time position.
     *
     * @param msec the offset in milliseconds from the start to seek to
     */
    @Override
    public void seekTo(int msec) {
        if (player != null) {
            // Targets at or beyond duration are ignored without notice; for example duration 10000
            // accepts 9999 but not 10000.
            if (msec < duration) {
                this.player.seekTo(msec);
                // getPosition then reports msec while paused and counts on from msec while
                // playing.
                playedTime = msec;
                startTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * Seeks like seekTo, then starts the player 100 ms later through handler, without changing
     * state or notifying the listener; release cancels a pending start.
     */
    public void seekAndResume(int msec) {
        if (player != null) {
            if (msec < duration) {
                this.player.seekTo(msec);

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        player.start();
                    }
                }, 100);

                playedTime = msec;
                startTime = System.currentTimeMillis();
            }
        }
    }

    @Override
    public void setVolume(float volume) {
        new UnsupportedOperationException("MediaPlayer no support");
    }


}
