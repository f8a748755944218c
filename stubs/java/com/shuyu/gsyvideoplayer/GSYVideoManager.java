// Stand-in for GSYVideoPlayer's GSYVideoManager (library not served by Maven Central): the one media player all
// player views share (made by PlayerFactory's manager), reporting to the view that plays.
package com.shuyu.gsyvideoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.View;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

import java.util.Map;

import tv.danmaku.ijk.media.exo2.IjkExo2MediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;

public class GSYVideoManager implements GSYVideoViewBridge {
    private static GSYVideoManager instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;
    private IMediaPlayer player;
    private GSYMediaPlayerListener listener;
    private Surface surface;
    private boolean needMute;

    public static synchronized GSYVideoManager instance() {
        if (instance == null) {
            instance = new GSYVideoManager();
        }
        return instance;
    }

    public void initContext(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Leaves the full-window player of the activity, if one shows; true when there was one. */
    public static boolean backFromWindowFull(Context context) {
        Activity activity = activity(context);
        if (activity == null) {
            return false;
        }
        View full = activity.findViewById(GSYBaseVideoPlayer.FULLSCREEN_ID);
        if (full instanceof GSYBaseVideoPlayer) {
            ((GSYBaseVideoPlayer) full).clearFullscreenLayout();
            return true;
        }
        return false;
    }

    public static void releaseAllVideos() {
        if (instance != null) {
            GSYMediaPlayerListener old = instance.listener;
            instance.releaseMediaPlayer();
            instance.listener = null;
            if (old instanceof GSYBaseVideoPlayer) {
                ((GSYBaseVideoPlayer) old).onCompletion();
            }
        }
    }

    static Activity activity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public void setNeedMute(boolean needMute) {
        this.needMute = needMute;
        if (player != null) {
            player.setVolume(needMute ? 0 : 1, needMute ? 0 : 1);
        }
    }

    @Override
    public GSYMediaPlayerListener listener() {
        return listener;
    }

    @Override
    public void setListener(GSYMediaPlayerListener listener) {
        this.listener = listener;
    }

    /** Opens the url on a fresh player; the listener hears prepared, completion or error on the main thread. */
    @Override
    public void prepare(String url, Map<String, String> mapHeadData, boolean loop, float speed) {
        // Here the old player is released and the new one is made and opened on the calling
        // thread; the library's manager hands this prepare work to a background handler thread
        // instead.
        releaseMediaPlayer();
        player = PlayerFactory.getPlayManager().createMediaPlayer(context);
        player.setOnPreparedListener(mp -> post(() -> {
            if (listener != null) {
                listener.onPrepared();
            }
        }));
        player.setOnCompletionListener(mp -> post(() -> {
            if (listener != null) {
                listener.onAutoCompletion();
            }
        }));
        player.setOnErrorListener((mp, what, extra) -> {
            post(() -> {
                if (listener != null) {
                    listener.onError(what, extra);
                }
            });
            return true;
        });
        try {
            // Only the url reaches the player and mapHeadData goes unused, while the library
            // passes those headers to the player along with the data source.
            player.setDataSource(url);
            player.setLooping(loop);
            if (speed != 1f && player instanceof IjkExo2MediaPlayer) {
                ((IjkExo2MediaPlayer) player).setSpeed(speed, 1f);
            }
            if (needMute) {
                player.setVolume(0, 0);
            }
            if (surface != null) {
                player.setSurface(surface);
            }
            player.prepareAsync();
        } catch (Exception e) {
            post(() -> {
                if (listener != null) {
                    listener.onError(-1, 0);
                }
            });
        }
    }

    private void post(Runnable r) {
        mainHandler.post(r);
    }

    @Override
    public void setDisplay(Surface surface) {
        this.surface = surface;
        if (player != null) {
            player.setSurface(surface);
        }
    }

    @Override
    public void start() {
        if (player != null) {
            player.start();
        }
    }

    @Override
    public void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    @Override
    public void stop() {
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException ignored) {
                // not started yet
            }
        }
    }

    @Override
    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    @Override
    public void seekTo(long time) {
        if (player != null) {
            player.seekTo(time);
        }
    }

    @Override
    public long getCurrentPosition() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return player == null ? 0 : player.getDuration();
    }

    @Override
    public void setSpeed(float speed) {
        if (player instanceof IjkExo2MediaPlayer) {
            ((IjkExo2MediaPlayer) player).setSpeed(speed, 1f);
        }
    }

    @Override
    public void releaseMediaPlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
