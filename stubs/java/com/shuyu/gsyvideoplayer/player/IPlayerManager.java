// Stand-in for GSYVideoPlayer's IPlayerManager (library not served by Maven Central): makes the engine
// GSYVideoManager plays with.
package com.shuyu.gsyvideoplayer.player;

import android.content.Context;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public interface IPlayerManager {
    IMediaPlayer createMediaPlayer(Context context);
}
