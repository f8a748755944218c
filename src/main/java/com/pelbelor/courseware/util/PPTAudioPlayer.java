/*
 * Plays one audio clip for a courseware slide through an IjkExo2MediaPlayer and turns its playback
 * into block events for that slide. start prepares asynchronously, and the prepared callback seeks
 * to the optional section and starts playback. It then launches a watcher thread that stops and
 * releases the player once the slide's index or page flag changes, and a 100 ms timer that reports
 * progress intervals and pauses at the section end. pause, stop and release set shouldStop to end
 * the watcher, mMediaState decides whether the timer keeps running, and resume restarts both.
 * Completion sends audio-end events to the slide.
 */
package com.pelbelor.courseware.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.pelbelor.courseware.CoursewareSlideView;
import com.pelbelor.courseware.entity.WaitBlockEntity;

import java.util.Timer;
import java.util.TimerTask;

import tv.danmaku.ijk.media.exo2.IjkExo2MediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;

public class PPTAudioPlayer {
    /**
     * Null after release, and start builds a new one.
     */
    public IjkExo2MediaPlayer mediaPlayer;
    public MediaStateChangeInterface changeInterface;
    /**
     * Drives the timer: any value other than MEDIA_STARTED makes the next tick cancel it.
     */
    public MediaState mMediaState = MediaState.MEDIA_IDE;
    /**
     * Loop flag of the watcher thread, volatile so that writes from player callbacks, the timer
     * and caller threads are seen by it.
     */
    public volatile boolean shouldStop = false;
    public Thread thread;
    public String audioId;
    public CoursewareSlideView slideView;
    /**
     * The slide's currentPageFlag when playback began or last resumed, and the watcher stops
     * playback once the slide's flag differs.
     */
    public int pageFlag;
    /**
     * first is the start in ms passed to seekTo, and second is the end the timer pauses at; a
     * second below 0 means no end.
     */
    public Pair<Long, Long> section; //播放区间（起止时间）

    public PPTAudioPlayer(Context context) {
        mediaPlayer = new IjkExo2MediaPlayer(context);
    }

    /**
     * Reads slideView.currentPageFlag at once, so slideView must not be null here, and
     * setSlideView has the same need.
     */
    public PPTAudioPlayer(Context context, String audioId, CoursewareSlideView slideView, Pair<Long, Long> section) {
        mediaPlayer = new IjkExo2MediaPlayer(context);
        this.audioId = audioId;
        this.slideView = slideView;
        this.pageFlag = this.slideView.currentPageFlag;
        this.section = section;
    }

    public void setChangeInterface(MediaStateChangeInterface changeInterface) {
        this.changeInterface = changeInterface;
    }

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    public void setSlideView(CoursewareSlideView slideView) {
        this.slideView = slideView;
        this.pageFlag = this.slideView.currentPageFlag;
    }

    //开始播放
    public void start(String audioPath, Context context, final float speed) {

        shouldStop = false;
        // A start after release builds a new player, and reset runs before every new data source
        // is set.
        if (mediaPlayer == null) {
            mediaPlayer = new IjkExo2MediaPlayer(context);
        }
        mediaPlayer.reset();
        mediaPlayer.setCache(false);


        // With an empty path nothing is prepared, so no callback fires and the state stays as it
        // was.
        if (!TextUtils.isEmpty(audioPath)) {
            mediaPlayer.setSpeed(speed, 1.0f);

            mediaPlayer.setDataSource(audioPath);


            mediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer mp) {
                    // Skipped when the slide is gone or isEvnChange reports true, which leaves the
                    // player prepared but not started.
                    if (slideView == null || slideView.isEvnChange()) {
                        return;
                    }
                    //从区间起点开始播放
                    if (section != null) {
                        mediaPlayer.seekTo(section.first);
                        // Seeds the previous position, so with section (2000, 5000) the first tick
                        // reports the interval from 2000 to the current position.
                        lastVideoPosition = section.first;
                        if (section.second < 0) {
                            //结束时间小于0时不限制播放区间
                            section = null;
                        }
                    }
                    mediaPlayer.start();//播放
                    mMediaState = MediaState.MEDIA_STARTED;
                    if (changeInterface != null) {
                        changeInterface.start();
                    }
                    // Both begin only once playback has started, and the watcher relies on the
                    // slideView checked above.
                    startWatcher();
                    trackAudioTime();

                }
            });

            mediaPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(IMediaPlayer iMediaPlayer) {
                    // Ends the watcher, and MEDIA_FINISHED makes the next timer tick cancel the
                    // timer.
                    shouldStop = true;
                    mMediaState = MediaState.MEDIA_FINISHED;
                    if (changeInterface != null) {
                        changeInterface.finish();
                    }
                    onAudioEndCheck();
                }
            });
            mediaPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
                    // Frees the player and the timer before telling the listener that playback
                    // stopped.
                    shouldStop = true;
                    release();
                    if (changeInterface != null) {
                        changeInterface.stop();
                    }
                    return false;
                }
            });
            try {
                // Preparation failures that throw are only logged: no state changes and no
                // callback runs.
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Position in ms seen on the previous timer tick, which becomes the start of the next reported
     * interval.
     */
    private long lastVideoPosition;
    private Timer mTimer;
    private TimerTask mTimerTask;

    private synchronized void trackAudioTime() {

        // The timer runs only when the slide holds audio-progress condition blocks or time-range
        // audio blocks.
        if (slideView != null && (slideView.isContainConditionBlockTypeAudioProgressCheck ||
                slideView.isContainAudioBlockPlayFromTimeToTime)) {
            // An existing timer is kept, so repeated calls from resume don't stack a second one,
            // and releaseTimer nulls both fields so a new one can be made.
            if (mTimer == null || mTimerTask == null) {
                mTimer = new Timer();
                mTimerTask = new TimerTask() {
                    @Override
                    public void run() {
                        // Any state other than STARTED cancels the timer. resume starts it again;
                        // the lock keeps a quick resume from finding this timer about to end.
                        synchronized (PPTAudioPlayer.this) {
                            if (!mMediaState.equals(MediaState.MEDIA_STARTED)) {
                                releaseTimer();
                                return;
                            }
                        }
                        // Local copy, because release on another thread may null the field between
                        // the check and getCurrentPosition.
                        IjkExo2MediaPlayer player = mediaPlayer;
                        if (player == null) {
                            releaseTimer();
                            return;
                        }
                        long currentPositionMills = player.getCurrentPosition();

                        // With an end of 5000, the first tick at 5000 ms or later pauses playback,
                        // and MEDIA_PAUSED ends the timer on the next tick, though this tick still
                        // reports its interval.
                        if (section != null) {
                            if (currentPositionMills >= section.second) {
                                pause();
                            }
                        }

                        // Reports the span since the previous tick, so ticks at 1000 and 1100 ms
                        // send (1000, 1100).
                        onVideoProgressCheck(lastVideoPosition, currentPositionMills);
                        lastVideoPosition = currentPositionMills;

                    }
                };
                // The first tick runs at once and later ones every 100 ms, all on the Timer's own
                // thread.
                mTimer.schedule(mTimerTask, 0, 100);
            }
        }
    }


    //从头播放
    public void restart() {
        // Rewinds and plays without starting the watcher or the timer, and a player
        // IllegalStateException is ignored.
        try {
            if (mediaPlayer != null) {
                mediaPlayer.seekTo(0);
                mediaPlayer.start();
                mMediaState = MediaState.MEDIA_STARTED;
            }
        } catch (IllegalStateException e) {
        }

    }


    //暂停播放
    public void pause() {
        // Ends the watcher thread even if nothing is playing. resume starts a new one.
        shouldStop = true;
        try {
            // State and listener change only when the player is actually playing, so pausing a
            // paused or stopped player only ends the watcher.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {

                mediaPlayer.pause();
                mMediaState = MediaState.MEDIA_PAUSED;
                if (changeInterface != null) {
                    changeInterface.pause();
                }
            }
        } catch (IllegalStateException e) {
        }
    }


    //继续播放
    public void resume() {
        try {
            if (mediaPlayer != null) {
                // start is called whatever the current state, and if it throws
                // IllegalStateException nothing below runs.
                mediaPlayer.start();
                mMediaState = MediaState.MEDIA_STARTED;
                if (slideView != null) {
                    // The page may have been left and opened again while paused, so the watcher
                    // compares against the page flag of this resume.
                    pageFlag = slideView.currentPageFlag;
                    // Cleared before the liveness check, so a watcher that hasn't yet seen the
                    // pause keeps looping instead of a second one starting.
                    shouldStop = false;
                    if (thread == null || !thread.isAlive()) {
                        startWatcher();
                    }
                    // Creates a timer only if the paused one already cancelled itself or none
                    // existed.
                    trackAudioTime();
                }
            }
        } catch (IllegalStateException e) {
        }
    }

    /**
     * Polls every 100 ms while shouldStop is false, and a change of slide index or page flag stops
     * and releases the player, which also ends the loop. InterruptedException is ignored, so only
     * shouldStop ends the loop.
     */
    private void startWatcher() {
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!shouldStop) {
                    try {
                        int index = slideView.getCurrentPosition();
                        if (slideView.currentIndex != index || pageFlag != slideView.currentPageFlag) {
                            stop();
                            release();
                            shouldStop = true;
                        }
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                    }
                }
            }
        });
        thread.start();
    }


    //停止播放
    public void stop() {
        shouldStop = true;
        try {
            // Only a started or paused player is stopped, and the state then becomes
            // MEDIA_FINISHED, not MEDIA_STOPED.
            if (mediaPlayer != null && (mMediaState.equals(MediaState.MEDIA_STARTED) || mMediaState.equals(MediaState.MEDIA_PAUSED))) {
                mediaPlayer.stop();
                mMediaState = MediaState.MEDIA_FINISHED;
                if (changeInterface != null) {
                    changeInterface.stop();
                }
            }
        } catch (IllegalStateException e) {
        }
    }

    //释放资源
    public void release() {
        // The timer is cancelled first and the volume muted before release. Afterwards the state
        // is MEDIA_IDE, and a repeat call only cancels the already-null timer again.
        shouldStop = true;
        try {
            releaseTimer();
            if (mediaPlayer != null) {
                mediaPlayer.setVolume(0, 0);
                mediaPlayer.release();
                mediaPlayer = null;
                mMediaState = MediaState.MEDIA_IDE;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shares the object lock with trackAudioTime and the tick's state check, and the tick calls it
     * on its own thread to end the timer. Both fields are nulled so trackAudioTime can schedule a
     * new timer.
     */
    public synchronized void releaseTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    /**
     * A separate type from IPPTPlayer.MediaState despite having the same constants, so values of
     * one can't be used as the other.
     */
    public enum MediaState {
        MEDIA_STARTED,
        MEDIA_PAUSED,
        MEDIA_STOPED,
        MEDIA_FINISHED,
        MEDIA_PREPARED,
        MEDIA_IDE,
    }

    public interface MediaStateChangeInterface {
        void start();

        void pause();

        void stop();

        void finish();
    }

    /*音频播放结束触发*/
    private void onAudioEndCheck() {
        // Runs only for a clip with an id, on a slide flagged as holding audio-finish condition
        // blocks.
        if (TextUtils.isEmpty(audioId) || slideView == null || !slideView.isContainConditionBlockTypeAudioFinishCheck) {
            return;
        }
        // Sends one event for each type in PPTConstants.AUDIO_END_TYPE, targeting this audio id
        // and using the id as the value too.
        for (int i = 0; i < PPTConstants.AUDIO_END_TYPE.size(); i++) {
            String status = PPTConstants.AUDIO_END_TYPE.get(i);
            WaitBlockEntity waitBlockEntity = new WaitBlockEntity();
            waitBlockEntity.TargetId = audioId;
            waitBlockEntity.Type = status;
            waitBlockEntity.value = audioId;
            slideView.matchBlocksEvent(waitBlockEntity);
        }


    }

    /*音频播放进度改变触发*/
    private void onVideoProgressCheck(long startProcess, long endProcess) {

        // No slide flag is checked here, because trackAudioTime already limits the timer to slides
        // with progress or time-range blocks.
        if (TextUtils.isEmpty(audioId) || slideView == null) {
            return;
        }

        // Sends one event for each type in PPTConstants.AUDIO_PROCESS_TYPE, carrying the interval
        // in ms between the two ticks.
        for (int i = 0; i < PPTConstants.AUDIO_PROCESS_TYPE.size(); i++) {

            String status = PPTConstants.AUDIO_PROCESS_TYPE.get(i);
            WaitBlockEntity waitBlockEntity = new WaitBlockEntity();
            waitBlockEntity.TargetId = audioId;
            waitBlockEntity.Type = status;
            waitBlockEntity.startProcess = startProcess;
            waitBlockEntity.endProcess = endProcess;
            slideView.matchBlocksEvent(waitBlockEntity);
        }

    }
}
