// Stand-in for the NiceVideoPlayer fork com.xiao.zhlvideoplayer (unpublished): a video view (android.widget.VideoView) with a controller on top; can go on from where a URL was left.
package com.xiao.zhlvideoplayer;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import java.util.HashMap;
import java.util.Map;

public class NiceVideoPlayer extends FrameLayout {
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    /**
     * The library also has two buffering states, 5 and 6, which this stub never reports.
     */
    public static final int STATE_COMPLETED = 7;

    /** Last positions by URL, for continueFromLastPosition. */
    private static final Map<String, Integer> lastPositions = new HashMap<>();

    private final VideoView videoView;
    private NiceVideoPlayerController controller;
    private String url;
    private Map<String, String> headers;
    private boolean continueFromLastPosition = true;
    private int state = STATE_IDLE;

    public NiceVideoPlayer(Context context) {
        this(context, null);
    }

    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        videoView.setOnPreparedListener(mp -> {
            setState(STATE_PREPARED);
            // Positions are kept only in this in-memory map and are lost when the process ends,
            // whereas the library saves them in SharedPreferences.
            Integer last = lastPositions.get(url);
            if (continueFromLastPosition && last != null) {
                videoView.seekTo(last);
            }
            videoView.start();
            setState(STATE_PLAYING);
        });
        videoView.setOnCompletionListener(mp -> {
            lastPositions.remove(url);
            setState(STATE_COMPLETED);
        });
        videoView.setOnErrorListener((mp, what, extra) -> {
            setState(STATE_ERROR);
            return true;
        });
    }

    private void setState(int newState) {
        state = newState;
        if (controller != null) {
            controller.onPlayStateChanged(newState);
        }
    }

    public void continueFromLastPosition(boolean continueFromLastPosition) {
        this.continueFromLastPosition = continueFromLastPosition;
    }

    public void setUp(String url, Map<String, String> headers) {
        this.url = url;
        this.headers = headers;
    }

    public void setController(NiceVideoPlayerController controller) {
        if (this.controller != null) {
            removeView(this.controller);
        }
        this.controller = controller;
        controller.reset();
        controller.setNiceVideoPlayer(this);
        addView(controller, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void start() {
        // This start also resumes from PAUSED and reloads after an error or completion; in the
        // library start works only from IDLE, and restart covers those states.
        if (state == STATE_IDLE || state == STATE_ERROR || state == STATE_COMPLETED) {
            NiceVideoPlayerManager.instance().setCurrentNiceVideoPlayer(this);
            videoView.setVideoURI(Uri.parse(url), headers);
            setState(STATE_PREPARING);
        } else if (state == STATE_PAUSED) {
            videoView.start();
            setState(STATE_PLAYING);
        }
    }

    public void pause() {
        if (state == STATE_PLAYING) {
            videoView.pause();
            setState(STATE_PAUSED);
        }
    }

    public void seekTo(int positionMs) {
        videoView.seekTo(positionMs);
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public int getPlayState() {
        return state;
    }

    public int getDuration() {
        return state >= STATE_PREPARED ? videoView.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return state >= STATE_PREPARED ? videoView.getCurrentPosition() : 0;
    }

    public void release() {
        if (state == STATE_PLAYING || state == STATE_PAUSED) {
            lastPositions.put(url, videoView.getCurrentPosition());
        }
        videoView.stopPlayback();
        state = STATE_IDLE;
        if (controller != null) {
            controller.reset();
        }
    }
}
