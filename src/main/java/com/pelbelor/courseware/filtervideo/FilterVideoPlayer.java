/*
 * Plays a single URI through an ExoPlayer instance and turns its state reports into the two
 * IFilterVideoListener callbacks. The constructor builds an extractor media source and the player,
 * and registers this object as the player's event listener. Callers set a listener, call prepare,
 * then setPlayWhenReady. After that, onPlayerStateChanged filters out repeated reports, fires
 * onPrepared on the first READY and fires onCompletion on each move into ENDED. The player, the
 * last reported state and the preparing and buffering flags are shared between the public control
 * methods and that callback.
 */
package com.pelbelor.courseware.filtervideo;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;

import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.io.File;
import java.io.IOException;

public class FilterVideoPlayer implements Player.EventListener {

    /**
     * Built from the URI given to the constructor or to reSetUri; the player only sees it when
     * prepare passes it in.
     */
    protected MediaSource videoSource;

    protected SimpleExoPlayer player;
    protected Context mAppContext;
    /**
     * Together with lastReportedPlaybackState, this holds the previous report so an identical one
     * is skipped. The state starts at 0, which matches no Player state constant, so the first
     * report always passes.
     */
    protected boolean isLastReportedPlayWhenReady;
    protected int lastReportedPlaybackState;

    /**
     * Cleared after the first READY report, so onPrepared fires once. Nothing in this class sets
     * it back, so preparing again does not report readiness again.
     */
    protected boolean isPreparing = true;
    protected boolean isBuffering = false;

    protected IFilterVideoListener videoListener;

    protected boolean isMediaPlayerPrepared;
    protected MediaPlayer mediaPlayer;

    public FilterVideoPlayer(final Context context, final Uri baseUri, final String md5Key) {
        mAppContext = context.getApplicationContext();
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(mAppContext,
                Util.getUserAgent(mAppContext, "yourApplicationName"));
        videoSource = new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(baseUri);

        player = ExoPlayerFactory.newSimpleInstance(mAppContext);
        player.addListener(this);
    }

    private void intMediaPlayer(String videoPath){
        mediaPlayer=new MediaPlayer();
        try {
            mediaPlayer.reset();
            File videoFile=new File(videoPath);

            if (videoFile.exists()) {
                mediaPlayer.setDataSource(videoPath);
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(videoPath);
            }

            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    isMediaPlayerPrepared = true;
                    if (videoListener != null) {
                        videoListener.onPrepared();
                    }
                }
            });

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {

                    if (videoListener != null) {
                        videoListener.onCompletion();
                    }
                }
            });

        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Replaces only the stored source; the player keeps its current media until prepare is called
     * again.
     */
    public void reSetUri(final Uri baseUri) {
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(mAppContext,
                Util.getUserAgent(mAppContext, "yourApplicationName"));
        videoSource = new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(baseUri);
    }

    public void setVideoListener(IFilterVideoListener videoListener) {
        this.videoListener = videoListener;
    }

    public void prepare() {
        player.prepare(videoSource);
    }

    public void setPlayWhenReady(boolean play){
        player.setPlayWhenReady(play);
    }

    public SimpleExoPlayer getSimpleExoPlayer(){
        return player;
    }

    public MediaPlayer geMediaPlayer(){
        return this.mediaPlayer;
    }

    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public long getDuration() {
        return player.getDuration();
    }

    public void stop() {
        player.stop();
    }

    /**
     * After this the field is null. isPlaying then returns false, while the other player calls
     * would throw NullPointerException.
     */
    public void release() {
        player.release();
        player = null;
    }

    public void seekTo(long positionMs) {
        player.seekTo(positionMs);
    }

    /**
     * BUFFERING counts as playing when play-when-ready is set, so a stall during playback still
     * reads as playing; IDLE and ENDED read as not playing.
     */
    public boolean isPlaying() {
        if (player == null) {
            return false;
        }

        switch (player.getPlaybackState()) {
            case Player.STATE_READY:
            case Player.STATE_BUFFERING:
                return player.getPlayWhenReady();
            default:
                return false;
        }
    }

    /**
     * Example: reports (true, BUFFERING) then (true, READY) first set isBuffering, then clear it
     * and fire onPrepared once; a second (true, READY) is skipped because it equals the stored
     * pair.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        if (isLastReportedPlayWhenReady != playWhenReady || lastReportedPlaybackState != playbackState) {

            if (isBuffering) {
                switch (playbackState) {
                    case Player.STATE_READY:
                    case Player.STATE_ENDED:
                        isBuffering = false;
                        break;
                }
            }

            if (isPreparing && playbackState == Player.STATE_READY) {
                if (videoListener != null) {
                    videoListener.onPrepared();
                }
                isPreparing = false;
            }

            switch (playbackState) {
                case Player.STATE_BUFFERING:
                    isBuffering = true;
                    break;
                // A repeated ENDED report with an unchanged play flag is filtered out above, so
                // completion is reported once per arrival at the end.
                case Player.STATE_ENDED:
                    if (videoListener != null) {
                        videoListener.onCompletion();
                    }
                    break;
            }
        }

        isLastReportedPlayWhenReady = playWhenReady;
        lastReportedPlaybackState = playbackState;
    }
}
