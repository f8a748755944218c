// Stand-in for GSYVideoPlayer's GSYVideoViewBridge (library not served by Maven Central): the shared manager as the
// player views see it.
package com.shuyu.gsyvideoplayer.video.base;

import android.view.Surface;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;

import java.util.Map;

public interface GSYVideoViewBridge {
    GSYMediaPlayerListener listener();

    void setListener(GSYMediaPlayerListener listener);

    void prepare(String url, Map<String, String> mapHeadData, boolean loop, float speed);

    void setDisplay(Surface surface);

    void start();

    void pause();

    void stop();

    boolean isPlaying();

    void seekTo(long time);

    long getCurrentPosition();

    long getDuration();

    void setSpeed(float speed);

    void releaseMediaPlayer();
}
