package com.pelbelor.qiaokao.aphone.common.util.audio;

/**
 * What the app's audio players (AudioPlayer and the two MediaPlayerController classes) offer.
 * The controllers each implement a part of it; the rest falls back to the defaults here.
 */
public interface AudioCallbacks {

    enum PlayerState {
        MEDIA_IDE, MEDIA_PREPARED, MEDIA_STARTED, MEDIA_PAUSED, MEDIA_STOPED, MEDIA_FINISHED
    }

    /** Called once when one play request has ended (completed, or nothing to play). */
    interface FinishCallback {
        void finishCallback();
    }

    /**
     * Player events. A player reports onLoading, onPrepared, onStart, onPause, onStop, onFinish and
     * onError; the screens listen under several names, so each event is handed on to its other
     * names as well.
     */
    interface PlaybackListener {
        default void onLoading() {
        }

        default void onPrepared() {
            onReady();
        }

        default void onReady() {
        }

        default void onStart() {
            onStarted();
            onPlayStart();
            onPlaying();
        }

        default void onStarted() {
        }

        default void onPlayStart() {
        }

        default void onPlaying() {
        }

        default void onPause() {
            onPaused();
            onPlayPause();
        }

        default void onPaused() {
        }

        default void onPlayPause() {
        }

        default void onStop() {
            onStopped();
            onPlayStop();
        }

        default void onStopped() {
        }

        default void onPlayStop() {
        }

        default void onFinish() {
            onCompleted();
            onCompletion();
            onPlayComplete();
            onComplete();
        }

        default void onCompleted() {
        }

        default void onCompletion() {
        }

        default void onPlayComplete() {
        }

        default void onComplete() {
        }

        default void onError() {
            onPlayError();
        }

        default void onPlayError() {
        }
    }

    int getDuration();

    int getPosition();

    PlayerState getState();

    void pause();

    void resume();

    void stop();

    void release();

    void reset();

    void seekTo(int position);

    default int getCurrentPosition() {
        return getPosition();
    }

    default boolean isPlaying() {
        return getState() == PlayerState.MEDIA_STARTED;
    }

    default boolean isActive() {
        return isPlaying();
    }

    default void setListener(PlaybackListener listener) {
        setEventListener(listener);
    }

    default void setEventListener(PlaybackListener listener) {
    }

    default void setPlaybackListener(PlaybackListener listener) {
        setListener(listener);
    }

    /** Plays a path or URL from its start. */
    default void play(String path, FinishCallback callback) {
        play(path, callback, 0);
    }

    default void play(String path, FinishCallback callback, int value) {
        playUrl(path, callback, value);
    }

    default void playUrl(String url, FinishCallback callback, int value) {
        playPath(url, callback, value);
    }

    default void playPath(String path, FinishCallback callback, int value) {
    }

    default void playFile(String path, FinishCallback callback) {
        playLocal(path, callback);
    }

    default void playLocal(String path, FinishCallback callback) {
        play(path, callback);
    }

    default void playLocalFrom(String path, int start, FinishCallback callback) {
        playLocal(path, callback);
        seekTo(start);
    }

    default void playFileWithDuration(String path, int duration, FinishCallback callback) {
        playFile(path, callback);
    }

    default void replay() {
        seekTo(0);
        resume();
    }

    default void start() {
        resume();
    }

    default void setSpeed(float speed) {
    }

    default void onSpeedChanged(float speed) {
        setSpeed(speed);
    }

    default void setVolume(float volume) {
    }

    default void setupErrorListener() {
    }

    default void attachErrorHandler() {
    }
}
