// Stand-in for GSYVideoPlayer's IjkExo2MediaPlayer (not served): plays through android.media.MediaPlayer; a source that can't be
// set or prepared is reported to the error listener.
package tv.danmaku.ijk.media.exo2;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class IjkExo2MediaPlayer implements IMediaPlayer {
    protected final Context mAppContext;
    protected MediaPlayer player = new MediaPlayer();
    protected boolean isPreparing;
    private float speed = 1f;
    private boolean sourceFailed;
    private OnErrorListener onErrorListener;

    public IjkExo2MediaPlayer(Context context) {
        mAppContext = context.getApplicationContext();
    }

    @Override
    public void setDataSource(String path) {
        try {
            sourceFailed = false;
            player.setDataSource(path);
        } catch (Exception e) {
            sourceFailed = true;
        }
    }

    /** Caching of network sources is left to MediaPlayer. */
    public void setCache(boolean cache) {
    }

    public void setSpeed(float speed, float pitch) {
        this.speed = speed;
    }

    @Override
    public void prepareAsync() {
        isPreparing = true;
        if (sourceFailed) {
            fail();
            return;
        }
        try {
            player.prepareAsync();
        } catch (Exception e) {
            fail();
        }
    }

    private void fail() {
        isPreparing = false;
        if (onErrorListener != null) {
            onErrorListener.onError(this, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    @Override
    public void start() {
        if (speed != 1f) {
            try {
                player.setPlaybackParams(new PlaybackParams().setSpeed(speed));
            } catch (Exception ignore) {
            }
        }
        player.start();
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public void stop() {
        player.stop();
    }

    @Override
    public void reset() {
        isPreparing = false;
        player.reset();
    }

    @Override
    public void release() {
        player.release();
    }

    @Override
    public void seekTo(long msec) {
        player.seekTo((int) msec);
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return player.getDuration();
    }

    @Override
    public void setVolume(float left, float right) {
        player.setVolume(left, right);
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        player.setOnPreparedListener(mp -> {
            isPreparing = false;
            if (listener != null) {
                listener.onPrepared(this);
            }
        });
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        player.setOnCompletionListener(mp -> {
            if (listener != null) {
                listener.onCompletion(this);
            }
        });
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
        player.setOnErrorListener((mp, what, extra) -> listener != null && listener.onError(this, what, extra));
    }
}
