// Stand-in for GSYVideoPlayer's GSYMediaPlayerListener (library not served by Maven Central): what the manager
// tells the player view it plays for.
package com.shuyu.gsyvideoplayer.listener;

public interface GSYMediaPlayerListener {
    void onPrepared();

    void onAutoCompletion();

    void onError(int what, int extra);
}
