/*
 * A media player subclass that can set the inherited isPreparing flag to true before an
 * asynchronous prepare.
 */
package com.pelbelor.courseware.ai;

import android.content.Context;

import tv.danmaku.ijk.media.exo2.IjkExo2MediaPlayer;

public class PPTAIPlayer extends IjkExo2MediaPlayer {
    public PPTAIPlayer(Context context) {
        super(context);
    }

    /**
     * 标记为准备中
     */
    public void resetPreparing() {
        isPreparing = true;
    }
}
