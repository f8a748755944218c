/*
 * Contract for a slide player that is started from a path and a Context and has pause, resume,
 * restart, stop and release, plus nested playback-state constants and a state-change callback.
 */
package com.pelbelor.courseware.util;

import android.content.Context;

public interface IPPTPlayer {
    void start(String path, Context context);//开始播放

    void pause();//暂停播放

    void resume();//继续播放

    void restart();

    boolean isPlaying();

    void stop();//停止播放

    void release();//释放资源

    enum MediaState{
        MEDIA_STARTED,
        MEDIA_PAUSED,
        MEDIA_STOPED,
        MEDIA_FINISHED,
        MEDIA_PREPARED,
        MEDIA_IDE,
    }

    interface MediaStateChangeInterface{
        void start();
        void pause();
        void stop();
        void finish();
    }
}
