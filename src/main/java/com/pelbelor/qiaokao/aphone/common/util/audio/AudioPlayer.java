/*
 * Wraps one MediaPlayer that each play() call rebuilds. play() releases the previous player, sets
 * the new source and prepares it asynchronously; the prepared listener then seeks, applies speed
 * and volume, and starts playback. A state field tracks progress, and pause, resume, start, stop
 * and seekTo check it before touching the player, so calls made in the wrong state are ignored or
 * stored for later. Completion goes through finish(), which tells the listener and fires the
 * clip's FinishCallback once. Both error paths report onError without firing that callback.
 */
package com.pelbelor.qiaokao.aphone.common.util.audio;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.text.TextUtils;

import java.io.IOException;

/**
 * Plays one local path or URL at a time through a MediaPlayer (prepared asynchronously), from a
 * start position and at a playback speed, and reports its events to one PlaybackListener.
 * getInstance() is the shared player; MusicService keeps its own.
 */
public class AudioPlayer implements AudioCallbacks {

    /** The listener QSpeakView registers: start, pause, stop and complete. */
    public interface PlayListener extends PlaybackListener {
    }

    /**
     * Created on the first getInstance() call, under the class lock.
     */
    private static AudioPlayer instance;

    /**
     * Null before the first play(), after release(), and after play() was given an empty path.
     */
    private MediaPlayer player;
    private PlaybackListener listener;
    private FinishCallback finishCallback;
    /**
     * Stays MEDIA_IDE while a new player is preparing, because release() inside play() resets it;
     * the prepared listener then moves it to MEDIA_PREPARED and MEDIA_STARTED.
     */
    private PlayerState state = PlayerState.MEDIA_IDE;
    /**
     * playSpeed and volume carry over between clips: play() does not reset them, so each new clip
     * uses the last values set.
     */
    private float playSpeed = 1.0f;
    private float volume = 1.0f;
    /**
     * Read by the prepared listener; a seekTo() made before preparation finishes stores its
     * position here.
     */
    private int startPosition;

    public static synchronized AudioPlayer getInstance() {
        if (instance == null) {
            instance = new AudioPlayer();
        }
        return instance;
    }

    @Override
    public void setListener(PlaybackListener listener) {
        this.listener = listener;
    }

    public float getPlaySpeed() {
        return playSpeed;
    }

    @Override
    public void play(String path, FinishCallback callback) {
        play(path, callback, 0);
    }

    /** Plays at the given speed from the start. */
    public void play(String path, FinishCallback callback, float speed) {
        // The literal 0 is an int, so this calls the startPosition overload rather than this float
        // one.
        playSpeed = speed;
        play(path, callback, 0);
    }

    /** Plays from startPosition (ms). An empty path ends at once. */
    @Override
    public void play(String path, FinishCallback callback, int startPosition) {
        // The previous clip is dropped without firing its FinishCallback, because that callback is
        // replaced on the next line.
        release();
        this.finishCallback = callback;
        this.startPosition = startPosition;
        if (TextUtils.isEmpty(path)) {
            // An empty or null path completes at once: onFinish and the callback run synchronously
            // and no player is created.
            finish();
            return;
        }
        player = new MediaPlayer();
        player.setOnPreparedListener(mp -> {
            // A stop() during preparation set MEDIA_STOPED, so a late prepare must not start
            // playback.
            if (state == PlayerState.MEDIA_STOPED) {
                return;
            }
            state = PlayerState.MEDIA_PREPARED;
            if (listener != null) {
                listener.onPrepared();
            }
            // For example, play(path, cb, 5000) seeks to 5000 ms before starting, while 0 starts
            // from the beginning without a seek.
            if (this.startPosition > 0) {
                mp.seekTo(this.startPosition);
            }
            applySpeed();
            mp.setVolume(volume, volume);
            mp.start();
            state = PlayerState.MEDIA_STARTED;
            if (listener != null) {
                listener.onStart();
            }
        });
        player.setOnCompletionListener(mp -> finish());
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener and the FinishCallback is never fired.
        player.setOnErrorListener((mp, what, extra) -> {
            state = PlayerState.MEDIA_IDE;
            if (listener != null) {
                listener.onError();
            }
            return true;
        });
        try {
            // A bad path makes setDataSource throw; the catch reports onError, and the state stays
            // MEDIA_IDE so the control methods ignore this player.
            player.setDataSource(path);
            if (listener != null) {
                listener.onLoading();
            }
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            state = PlayerState.MEDIA_IDE;
            if (listener != null) {
                listener.onError();
            }
        }
    }

    /**
     * Reached on natural completion and on an empty path, but not on error or stop().
     */
    private void finish() {
        state = PlayerState.MEDIA_FINISHED;
        if (listener != null) {
            listener.onFinish();
        }
        // The callback is cleared before it runs, so it fires only once, and a play() started
        // inside it keeps its own new callback.
        FinishCallback callback = finishCallback;
        finishCallback = null;
        if (callback != null) {
            callback.finishCallback();
        }
    }

    private void applySpeed() {
        // PlaybackParams exists only from API 23; on older devices playback stays at normal speed
        // and playSpeed is only stored.
        if (player != null && android.os.Build.VERSION.SDK_INT >= 23) {
            try {
                player.setPlaybackParams(new PlaybackParams().setSpeed(playSpeed));
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setSpeed(float speed) {
        playSpeed = speed;
        // Outside MEDIA_STARTED the speed is only stored; resume(), start() and the prepared
        // listener apply it later.
        if (state == PlayerState.MEDIA_STARTED) {
            applySpeed();
        }
    }

    @Override
    public void setVolume(float volume) {
        this.volume = volume;
        if (player != null) {
            player.setVolume(volume, volume);
        }
    }

    @Override
    public void pause() {
        if (player != null && state == PlayerState.MEDIA_STARTED) {
            player.pause();
            state = PlayerState.MEDIA_PAUSED;
            if (listener != null) {
                listener.onPause();
            }
        }
    }

    @Override
    public void resume() {
        if (player != null && state == PlayerState.MEDIA_PAUSED) {
            player.start();
            applySpeed();
            state = PlayerState.MEDIA_STARTED;
            if (listener != null) {
                listener.onStart();
            }
        }
    }

    /** Starts again a paused or finished player. */
    @Override
    public void start() {
        // MEDIA_FINISHED is accepted so a completed clip can be started again without another
        // play().
        if (player != null && (state == PlayerState.MEDIA_PAUSED || state == PlayerState.MEDIA_FINISHED)) {
            player.start();
            applySpeed();
            state = PlayerState.MEDIA_STARTED;
            if (listener != null) {
                listener.onStart();
            }
        }
    }

    /** Plays a paused or finished clip again from its start. */
    @Override
    public void replay() {
        // seekTo(0) moves the player only when it is started, paused or finished; in any other
        // state it just stores 0 as the start position, and start() then does nothing.
        seekTo(0);
        start();
    }

    @Override
    public void stop() {
        if (player != null && (state == PlayerState.MEDIA_STARTED || state == PlayerState.MEDIA_PAUSED
                || state == PlayerState.MEDIA_PREPARED || state == PlayerState.MEDIA_IDE)) {
            // While preparing, the state is still MEDIA_IDE, so player.stop() is skipped, but the
            // state still becomes MEDIA_STOPED, which makes the pending prepared listener return
            // early.
            if (state != PlayerState.MEDIA_IDE) {
                player.stop();
            }
            state = PlayerState.MEDIA_STOPED;
            // Dropping the callback means a stopped clip never reports finish to whoever started
            // it.
            finishCallback = null;
            if (listener != null) {
                listener.onStop();
            }
        }
    }

    @Override
    public void reset() {
        if (player != null) {
            // Keeps the MediaPlayer object; within this class only play() gives a player a source.
            player.reset();
        }
        state = PlayerState.MEDIA_IDE;
    }

    @Override
    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        state = PlayerState.MEDIA_IDE;
    }

    @Override
    public void seekTo(int position) {
        // Seeking is allowed only in states where the player has been prepared; otherwise the
        // position waits for the next prepare.
        if (player != null && (state == PlayerState.MEDIA_STARTED || state == PlayerState.MEDIA_PAUSED
                || state == PlayerState.MEDIA_FINISHED)) {
            player.seekTo(position);
        } else {
            startPosition = position;
        }
    }

    @Override
    public int getDuration() {
        // -1 means no duration is known: there is no player, it is still preparing, or it has been
        // stopped.
        if (player != null && state != PlayerState.MEDIA_IDE && state != PlayerState.MEDIA_STOPED) {
            return player.getDuration();
        }
        return -1;
    }

    @Override
    public int getPosition() {
        // Returns 0 in the same cases where getDuration() returns -1.
        if (player != null && state != PlayerState.MEDIA_IDE && state != PlayerState.MEDIA_STOPED) {
            return player.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public PlayerState getState() {
        return state;
    }
}
