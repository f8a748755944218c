// Stand-in for GSYVideoPlayer's Exo2PlayerManager (library not served by Maven Central): hands GSYVideoManager an
// IjkExo2MediaPlayer (android.media.MediaPlayer underneath).
package tv.danmaku.ijk.media.exo2;

import android.content.Context;

import com.shuyu.gsyvideoplayer.player.IPlayerManager;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class Exo2PlayerManager implements IPlayerManager {
    @Override
    public IMediaPlayer createMediaPlayer(Context context) {
        return new IjkExo2MediaPlayer(context);
    }
}
