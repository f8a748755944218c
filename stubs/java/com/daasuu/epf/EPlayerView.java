// Stand-in for ExoPlayerFilter (not served by Maven Central; a GL renderer is not rebuilt): shows the player's video on a plain surface; the filter is kept but not applied.
package com.daasuu.epf;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.daasuu.epf.filter.GlFilter;
import com.google.android.exoplayer2.SimpleExoPlayer;

public class EPlayerView extends SurfaceView implements SurfaceHolder.Callback {
    private SimpleExoPlayer player;
    private GlFilter glFilter;

    public EPlayerView(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    public EPlayerView setSimpleExoPlayer(SimpleExoPlayer player) {
        if (this.player != null) {
            this.player.setVideoSurface(null);
        }
        this.player = player;
        if (player != null && getHolder().getSurface() != null && getHolder().getSurface().isValid()) {
            player.setVideoSurfaceHolder(getHolder());
        }
        return this;
    }

    public void setGlFilter(GlFilter glFilter) {
        this.glFilter = glFilter;
    }

    /**
     * GLSurfaceView's onResume, which the library's view inherits, restarts its render thread;
     * this stub only makes the view visible.
     */
    public void onResume() {
        setVisibility(VISIBLE);
    }

    public void onPause() {
        if (player != null) {
            player.setVideoSurface(null);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (player != null) {
            player.setVideoSurfaceHolder(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (player != null) {
            player.setVideoSurface(null);
        }
    }
}
