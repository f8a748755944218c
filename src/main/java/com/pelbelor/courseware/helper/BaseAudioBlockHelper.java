/*
 * Plays one audio clip for a block and holds the calling thread until playback stops, finishes or
 * pauses, or a watchdog gives up. startPlayAudio builds a PPTAudioPlayer, registers it with the
 * slide and starts it at the block's speed. It then spawns a watchdog thread that retries once if
 * playback has not begun and abandons the clip after a second wait. Every exit removes the player
 * from the slide, releases it, clears isNeedSleep to end the watchdog and calls resumeThread.
 */
package com.pelbelor.courseware.helper;

import android.text.TextUtils;
import android.util.Pair;

import com.pelbelor.courseware.util.PPTAudioPlayer;
import com.pelbelor.courseware.util.PPTConstants;
import com.pelbelor.courseware.util.PPTUtils;

public abstract class BaseAudioBlockHelper extends BaseBlockHelper {
    protected long startTime;
    protected long secondTime;
    protected boolean isTryOnce;
    private PPTAudioPlayer audioPlayer;
    /**
     * Keeps the watchdog loop alive; each ending callback clears it from another thread, hence
     * volatile.
     */
    protected volatile boolean isNeedSleep = true;
    private String audioUrl;
    /**
     * Set by the player's start callback and read by the watchdog thread.
     */
    protected volatile boolean isStartPlay = false;

    protected void startPlayAudio(final String audioId, String audioPath, Pair<Long, Long> timePair) {
        audioUrl = audioPath;

        // An empty path skips everything, including the pause, so the method returns at once.
        if (!TextUtils.isEmpty(audioUrl)) {
            try {
                audioPlayer = new PPTAudioPlayer(slideView.getContext().getApplicationContext(), audioId, slideView, timePair);
                audioPlayer.setChangeInterface(new PPTAudioPlayer.MediaStateChangeInterface() {
                    @Override
                    public void stop() {
                        if (slideView != null) {
                            slideView.post(new Runnable() {
                                @Override
                                public void run() {
                                    slideView.removeAudioPlayer(audioId);
                                }
                            });
                        }
                        audioPlayer.release();
                        isNeedSleep = false;
                        resumeThread();
                    }

                    @Override
                    public void start() {
                        isStartPlay = true;
                    }

                    @Override
                    public void finish() {
                        if (slideView != null) {
                            slideView.post(new Runnable() {
                                @Override
                                public void run() {
                                    slideView.removeAudioPlayer(audioId);
                                }
                            });
                        }
                        audioPlayer.release();
                        isNeedSleep = false;
                        resumeThread();
                    }

                    @Override
                    public void pause() {
                        if (slideView != null) {
                            slideView.post(new Runnable() {
                                @Override
                                public void run() {
                                    slideView.removeAudioPlayer(audioId);
                                }
                            });
                        }
                        audioPlayer.release();
                        isNeedSleep = false;
                        resumeThread();
                    }
                });
                // The clock for the first 2500 ms wait starts before the player does.
                startTime = System.currentTimeMillis();
                String filePath = slideView.getLocalMediaPath(audioUrl, PPTConstants.MEDIA_TYPE_AUDIO_2);
                // A local media path is preferred; an empty lookup falls back to audioUrl.
                if (TextUtils.isEmpty(filePath))
                    filePath = audioUrl;
                audioPlayer.start(filePath, slideView.getContext().getApplicationContext(), getAudioSpeed());
                if (slideView != null) {
                    slideView.post(new Runnable() {
                        @Override
                        public void run() {
                            slideView.collectBlockAudioPlayer(audioPlayer);
                        }
                    });
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Polls every 300 ms while waiting and while the slide's environment is
                        // unchanged. If playback never starts, the first check past 2500 ms (about
                        // 2.7 s) restarts the player once from audioUrl.
                        while (isNeedSleep && !slideView.isEvnChange()) {
                            try {
                                Thread.sleep(300L);
                                if (System.currentTimeMillis() - startTime > 2500 && !isStartPlay && !isTryOnce && !slideView.isEvnChange()) {
                                    isTryOnce = true;
                                    audioPlayer.release();
                                    audioPlayer.start(audioUrl, slideView.getContext().getApplicationContext(), getAudioSpeed());
                                    secondTime = System.currentTimeMillis();
                                }
                                // isTryOnce gates this branch, so it only fires once the retry has
                                // set secondTime. About 2.7 s after that retry, the player is
                                // stopped and released and the waiting thread is resumed.
                                if (System.currentTimeMillis() - secondTime > 2500 && !isStartPlay && isTryOnce) {
                                    if (slideView != null) {
                                        slideView.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                slideView.removeAudioPlayer(audioId);
                                            }
                                        });
                                    }
                                    audioPlayer.stop();
                                    audioPlayer.release();
                                    isNeedSleep = false;
                                    resumeThread();
                                }
                            } catch (InterruptedException v_e) {

                            }
                        }
                    }
                }).start();
                // Any exception during setup lands in the catch below; one thrown before this line
                // means the thread is never paused.
                currentThread = Thread.currentThread();
                pauseThread();
            } catch (Exception v_e) {
                v_e.printStackTrace();
            }
        }
    }

    private float getAudioSpeed() {
        float l_speed = 1f;
        // Speed stays 1 unless the global block entity carries a non-empty audioSpeed string,
        // which PPTUtils converts.
        if (globalWaitBlockEntity != null) {
            if (!TextUtils.isEmpty(globalWaitBlockEntity.audioSpeed)) {
                l_speed = PPTUtils.getAudioSpeed(globalWaitBlockEntity.audioSpeed);
            }
        }
        return l_speed;
    }

    @Override
    public void cancel() {
        super.cancel();
        // The base cancel runs first. Exceptions from stopping or releasing the player are
        // swallowed, so they cannot escape cancel.
        try {
            if (audioPlayer != null) {
                audioPlayer.stop();
                audioPlayer.release();
            }
        } catch (Exception v_e) {

        }
    }

}
