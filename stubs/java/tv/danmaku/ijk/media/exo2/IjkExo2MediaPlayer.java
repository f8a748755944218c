// Stand-in for GSYVideoPlayer's IjkExo2MediaPlayer (library not served by Maven Central): the IMediaPlayer calls
// played through android.media.MediaPlayer; the speed is applied once the player is prepared.
package tv.danmaku.ijk.media.exo2;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.view.Surface;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class IjkExo2MediaPlayer implements IMediaPlayer {
    protected final Context mAppContext;
    protected MediaPlayer mInternalPlayer = new MediaPlayer();
    /** True from reset until the player reports prepared. */
    protected boolean isPreparing = true;
    protected boolean isCache;
    private float speed = 1f;
    private float pitch = 1f;
    private boolean prepared;
    private Exception sourceError;

    public IjkExo2MediaPlayer(Context context) {
        mAppContext = context.getApplicationContext();
        setOnPreparedListener(null);
    }

    /** Media is played straight from its address; the stand-in keeps no cache. */
    public void setCache(boolean cache) {
        isCache = cache;
    }

    public boolean isCache() {
        return isCache;
    }

    public void setSpeed(float speed, float pitch) {
        this.speed = speed;
        this.pitch = pitch;
        applySpeed();
    }

    private void applySpeed() {
        if (prepared && (speed != 1f || pitch != 1f)) {
            boolean playing = mInternalPlayer.isPlaying();
            mInternalPlayer.setPlaybackParams(new PlaybackParams().setSpeed(speed).setPitch(pitch));
            if (!playing) {
                mInternalPlayer.pause();
            }
        }
    }

    /** Its callers don't catch: a source that can't be set is reported when preparing. */
    @Override
    public void setDataSource(String path) {
        sourceError = null;
        try {
            Uri uri = Uri.parse(path);
            if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
                mInternalPlayer.setDataSource(uri.getScheme() == null ? path : uri.getPath());
            } else {
                mInternalPlayer.setDataSource(mAppContext, uri);
            }
        } catch (IOException | RuntimeException e) {
            sourceError = e;
        }
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        if (sourceError != null) {
            throw new IllegalStateException(sourceError);
        }
        isPreparing = true;
        mInternalPlayer.prepareAsync();
    }

    @Override
    public void start() throws IllegalStateException {
        mInternalPlayer.start();
    }

    @Override
    public void pause() throws IllegalStateException {
        mInternalPlayer.pause();
    }

    @Override
    public void stop() throws IllegalStateException {
        prepared = false;
        mInternalPlayer.stop();
    }

    @Override
    public void reset() {
        prepared = false;
        isPreparing = true;
        mInternalPlayer.reset();
    }

    @Override
    public void release() {
        prepared = false;
        mInternalPlayer.release();
    }

    @Override
    public void seekTo(long msec) throws IllegalStateException {
        mInternalPlayer.seekTo((int) msec);
    }

    @Override
    public boolean isPlaying() {
        try {
            return mInternalPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    @Override
    public long getCurrentPosition() {
        return prepared ? mInternalPlayer.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        return prepared ? mInternalPlayer.getDuration() : 0;
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        mInternalPlayer.setVolume(leftVolume, rightVolume);
    }

    @Override
    public void setSurface(Surface surface) {
        mInternalPlayer.setSurface(surface);
    }

    @Override
    public void setLooping(boolean looping) {
        mInternalPlayer.setLooping(looping);
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        mInternalPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            isPreparing = false;
            applySpeed();
            if (listener != null) {
                listener.onPrepared(this);
            }
        });
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        mInternalPlayer.setOnCompletionListener(listener == null ? null : mp -> listener.onCompletion(this));
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        mInternalPlayer.setOnErrorListener(listener == null ? null : (mp, what, extra) -> listener.onError(this, what, extra));
    }
}
