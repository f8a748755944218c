// Stand-in for GSYVideoPlayer's PlayerFactory (library not served by Maven Central): which IPlayerManager class
// GSYVideoManager uses (the MediaPlayer-backed Exo2PlayerManager unless set).
package com.shuyu.gsyvideoplayer.player;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;

public final class PlayerFactory {
    private static Class<? extends IPlayerManager> playManager;

    private PlayerFactory() {
    }

    public static void setPlayManager(Class<? extends IPlayerManager> manager) {
        playManager = manager;
    }

    public static IPlayerManager getPlayManager() {
        try {
            return playManager == null ? new Exo2PlayerManager() : playManager.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
