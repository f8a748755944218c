/*
 * Pairs a MediaPlayer playing the audio at dataSource with a full-size ZHLTrackView replaying the
 * stroke points, and keeps both in step through start, pause, resume, seek and stop. The expected
 * order is setData and setController, then start. From STATE_IDLE, start creates and prepares the
 * MediaPlayer, and the prepared listener starts the audio and then either starts the track from
 * its first point or seeks both to pendingSeek. Each state change is reported through
 * controller.notifyPlayState, so the controller must be set before start, and prepareAt and resume
 * need a player created by open.
 */
package com.pelbelor.tsdvideo;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.pelbelor.tsdvideo.entity.TsdBezierPointEntity;
import com.pelbelor.tsdvideo.util.Logger;

import java.util.List;

public class ZHLVideoPlayer extends FrameLayout {
    private MediaPlayer mediaPlayer;
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_COMPLETED = 6;
    /**
     * One of the STATE_ constants, changed here and by the three MediaPlayer listeners.
     */
    private int currentState;
    /**
     * Milliseconds to seek to after the next prepare. onPrepared consumes it and sets it back to
     * 0, and 0 means the track starts from its first point.
     */
    private int pendingSeek;
    private ZHLTrackView trackView;
    private ZHLVideoPlayerController controller;
    private ScreenChangeListener screenChangeListener;
    private String dataSource;

    public ZHLVideoPlayer(Context context) {
        this(context, null);
    }

    public ZHLVideoPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZHLVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        currentState = STATE_IDLE;
        trackView = new ZHLTrackView(context);
        // -1 is MATCH_PARENT for both sides, so the track fills the player.
        LayoutParams params = new LayoutParams(-1, -1);
        trackView.setLayoutParams(params);
        addView(trackView);
    }

    public void setTrackSize(int width, int height) {
        trackView.setDesignSize(width, height);
    }

    public void setController(ZHLVideoPlayerController controller) {
        // Must happen before start, since prepare and the listeners report every state through the
        // controller.
        this.controller = controller;
        this.controller.resetUi();
        this.controller.setZHLVideoPlayer(this);
    }

    public void setData(List<TsdBezierPointEntity> points, String dataSource) {
        trackView.setPoints(points);
        this.dataSource = dataSource;
    }

    public void open() {
        // Acts only from STATE_IDLE, so a second call while preparing or playing is ignored.
        if (currentState == STATE_IDLE) {
            createPlayer();
            prepare();
        }
    }

    /**
     * 重置播放器,用于重新播放
     *
     * @param seek 指定跳转的位置
     */
    public void prepareAt(int seek) {
        // mediaPlayer must already exist. prepare resets it and sets the data source, and
        // onPrepared then seeks both audio and track to this position.
        pendingSeek = seek;
        mediaPlayer.reset();
        prepare();
    }

    public void jumpTo(long time) {
        trackView.jumpTo(time);
    }

    private void createPlayer() {
        mediaPlayer = new MediaPlayer();
    }

    public void pause() {
        // Pauses audio and track stepping together; the progress timer below is stopped in every
        // state.
        if (currentState == STATE_PLAYING) {
            mediaPlayer.pause();
            trackView.pausePlayback();
            currentState = STATE_PAUSED;
            controller.notifyPlayState(currentState);
            Logger.log("STATE_PAUSED");
        }
        //暂停轨迹
        controller.stopTimer();

    }

    public void resume() {
        if (currentState == STATE_PAUSED) {
            mediaPlayer.start();
            trackView.resumePlayback();
            currentState = STATE_PLAYING;
            controller.notifyPlayState(currentState);
        } else if (currentState == STATE_COMPLETED || currentState == STATE_ERROR) {
            // After completion or an error the player is reset and prepared again; with
            // pendingSeek normally 0, the track restarts from its first point on a cleared board.
            mediaPlayer.reset();
            trackView.resetDrawing();
            prepare();
        } else {
            Logger.log("ZHLVideoPlayer在mCurrentState == " + currentState + "时不能调用restart()方法.");

        }
    }

    /**
     * Opens the track from the idle state, otherwise resumes it.
     */
    public void start() {
        if (currentState == STATE_IDLE) {
            open();
        } else {
            resume();
        }
    }

    public void onPause() {
        pause();
    }

    /**
     * 停止播放
     */
    public void stop() {
        // Pending track messages are removed first so none draws after the bitmaps are recycled.
        // Releasing the player returns to STATE_IDLE, so a later start goes through open again.
        trackView.cancelPending();
        releasePlayer();
        trackView.recycleBitmaps();
        if (controller != null) {
            controller.resetUi();
        }
    }

    public void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        currentState = STATE_IDLE;
    }


    public void seekTo(int timePoint) {
        // Seeks audio and track to the same millisecond, and does nothing before a player exists.
        // The track view also sends an advance message, so stepping restarts whatever the player
        // state.
        if (mediaPlayer != null && trackView != null) {
            mediaPlayer.seekTo(timePoint);
            trackView.seekTo(timePoint);
        }
    }

    public int getDuration() {
        // Returns -1 when there is no player.
        return mediaPlayer != null ? mediaPlayer.getDuration() : -1;
    }

    public int getCurrentPosition() {
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
    }

    public int getState() {
        return currentState;
    }

    public void setColorReplacements(int oldRed, int oldGray, int oldBlue) {
        trackView.setColorReplacements(oldRed, oldGray, oldBlue);
    }

    private void prepare(){
        mediaPlayer.reset();
        mediaPlayer.setOnPreparedListener(preparedListener);
        mediaPlayer.setOnCompletionListener(completionListener);
        mediaPlayer.setOnErrorListener(errorListener);
        // Failures are logged, not rethrown, and reported as STATE_ERROR.
        try {
            mediaPlayer.setDataSource(dataSource);
            // STATE_PREPARING is reported only after setDataSource succeeds; a failure there goes
            // straight to STATE_ERROR.
            currentState = STATE_PREPARING;
            controller.notifyPlayState(currentState);
            // MediaPlayer.prepare blocks the calling thread until the source is ready or throws.
            mediaPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log("打开播放器发生错误", e);
            currentState = STATE_ERROR;
            controller.notifyPlayState(currentState);
        }
    }
    private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            currentState = STATE_ERROR;
            controller.notifyPlayState(currentState);
            Logger.log("onError ——> STATE_ERROR ———— what：" + what + ", extra: " + extra);
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            return true;
        }
    };

    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            currentState = STATE_COMPLETED;
            Logger.log("onCompletion ——> STATE_COMPLETED");
            controller.notifyPlayState(currentState);
        }
    };

    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            currentState = STATE_PREPARED;
            controller.notifyPlayState(currentState);
            Logger.log("onPrepared ——> STATE_PREPARED");
            // Audio starts before the track, and a pending seek is applied to both so they begin
            // at the same position. STATE_PLAYING is reported right after STATE_PREPARED.
            mp.start();
            if (pendingSeek != 0) {
                mp.seekTo(pendingSeek);
                trackView.seekTo(pendingSeek);
            } else {
                trackView.startPlayback();
            }
            pendingSeek = 0;
            currentState = STATE_PLAYING;
            controller.notifyPlayState(currentState);
        }
    };

    public void clearTrack() {
        trackView.clear();
    }

    public void setAudioPlayedTime(long ms) {
        // Sets the position that the track compares point times against; the controller's progress
        // timer calls this.
        trackView.setAudioPlayedTime(ms);
    }

    public void setPointActionListener(ZHLTrackView.PointActionListener pointActionListener) {
        trackView.setPointActionListener(pointActionListener);
    }

    public void notifyEnterFullScreen() {
        // Forwards to the ScreenChangeListener if one is set, otherwise does nothing.
        if (screenChangeListener != null) {
            screenChangeListener.onEnterFullScreen();
        }
    }

    public void notifyExitFullScreen() {
        if (screenChangeListener != null) {
            screenChangeListener.onExitFullScreen();
        }
    }

    public void setScreenChange(ScreenChangeListener listener) {
        this.screenChangeListener = listener;
    }

    public interface ScreenChangeListener {
        void onEnterFullScreen();

        void onExitFullScreen();
    }


}
