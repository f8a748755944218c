// Stand-in for the NiceVideoPlayer fork com.xiao.zhlvideoplayer (unpublished): base of the controls laid over a NiceVideoPlayer; it hears the player's state changes.
package com.xiao.zhlvideoplayer;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class NiceVideoPlayerController extends FrameLayout {
    protected NiceVideoPlayer mNiceVideoPlayer;

    public NiceVideoPlayerController(Context context) {
        super(context);
    }

    public void setNiceVideoPlayer(NiceVideoPlayer niceVideoPlayer) {
        mNiceVideoPlayer = niceVideoPlayer;
    }

    /** One of the NiceVideoPlayer.STATE_* values. */
    protected abstract void onPlayStateChanged(int playState);

    /** Back to the state before playing. */
    protected abstract void reset();
}
