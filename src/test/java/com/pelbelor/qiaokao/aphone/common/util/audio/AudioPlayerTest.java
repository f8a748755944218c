/*
 * Drives AudioPlayer under Robolectric's ShadowMediaPlayer, which plays fake media registered per
 * URL on the main looper's clock. Each test registers a duration or a failure for a URL, calls
 * play, then idles the looper so that preparation and playback move forward. The recording
 * listener appends one word per callback to the shared events list, so tests can assert the exact
 * order of callbacks. The tests cover a start offset with pause and resume, replay after the clip
 * finishes, an empty path, a failing source, and stop both during playback and before preparation
 * has run.
 */
package com.pelbelor.qiaokao.aphone.common.util.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/**
 * The audio player that the music service, reading and question screens play through.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AudioPlayerTest {

    /**
     * Only a key for the shadow player's registered media; each test registers a duration or a
     * failure under it, or under a variant of it.
     */
    private static final String URL = "http://127.0.0.1/audio/lesson1.mp3";

    /**
     * Filled by recorder(); JUnit makes a new test instance per test method, so it starts empty in
     * each test.
     */
    private final List<String> events = new ArrayList<>();

    private void addMedia(String url, int durationMs) {
        // The second MediaInfo argument is the preparation delay, here 0, so preparation completes
        // as soon as the looper is idled.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url),
                new ShadowMediaPlayer.MediaInfo(durationMs, 0));
    }

    /** A listener as the screens write them: each under its own names. */
    private AudioCallbacks.PlaybackListener recorder() {
        return new AudioCallbacks.PlaybackListener() {
            @Override
            public void onPlayStart() {
                events.add("start");
            }

            @Override
            public void onPlayPause() {
                events.add("pause");
            }

            @Override
            public void onCompletion() {
                events.add("complete");
            }

            @Override
            public void onReady() {
                events.add("ready");
            }

            @Override
            public void onError() {
                events.add("error");
            }
        };
    }

    @Test
    public void playsFromTheStartPositionPausesResumesAndFinishes() {
        addMedia(URL, 10_000);
        AudioPlayer player = new AudioPlayer();
        player.setPlaybackListener(recorder());
        final boolean[] finished = {false};
        // Starts 3000 ms into a 10000 ms clip; the idle below lets the queued preparation and
        // start run before the state is read.
        player.play(URL, () -> finished[0] = true, 3_000);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(AudioCallbacks.PlayerState.MEDIA_STARTED, player.getState());
        assertTrue(player.isPlaying());
        assertEquals(10_000, player.getDuration());
        // Greater-or-equal because playback may already have moved past the 3000 ms seek point.
        assertTrue(player.getCurrentPosition() >= 3_000);

        player.pause();
        assertEquals(AudioCallbacks.PlayerState.MEDIA_PAUSED, player.getState());
        player.resume();
        assertTrue(player.isPlaying());

        // Eight seconds covers the 7000 ms left between 3000 and 10000, with slack, so completion
        // fires.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(8));
        assertEquals(AudioCallbacks.PlayerState.MEDIA_FINISHED, player.getState());
        assertTrue(finished[0]);
        // Resuming reports start again; it has no callback of its own.
        assertEquals(List.of("ready", "start", "pause", "start", "complete"), events);
    }

    @Test
    public void replayPlaysAFinishedClipAgain() {
        addMedia(URL, 2_000);
        AudioPlayer player = new AudioPlayer();
        // A null finish callback and a start position of 0 are accepted.
        player.play(URL, null, 0);
        // Three seconds outlasts the 2000 ms clip.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertEquals(AudioCallbacks.PlayerState.MEDIA_FINISHED, player.getState());
        // Replay restarts a finished clip without a new play call.
        player.replay();
        assertTrue(player.isPlaying());
    }

    @Test
    public void anEmptyPathFinishesAtOnce() {
        AudioPlayer player = new AudioPlayer();
        player.setPlaybackListener(recorder());
        final boolean[] finished = {false};
        // The two-argument play takes no start position.
        player.play("", () -> finished[0] = true);
        // No looper idle is needed: for an empty path the finish callback and complete arrive
        // inside play itself, with no ready or start before them.
        assertTrue(finished[0]);
        assertEquals(List.of("complete"), events);
        assertFalse(player.isPlaying());
    }

    @Test
    public void aSourceThatFailsReportsAnErrorAndNoFinish() {
        AudioPlayer player = new AudioPlayer();
        player.setPlaybackListener(recorder());
        // The query suffix makes a data-source key distinct from URL, registered to throw
        // IOException when it is set.
        ShadowMediaPlayer.addException(DataSource.toDataSource(URL + "?bad"), new java.io.IOException("no such file"));
        final boolean[] finished = {false};
        player.play(URL + "?bad", () -> finished[0] = true, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Only error is reported: no ready, start or complete, and the finish callback is never
        // run.
        assertEquals(List.of("error"), events);
        assertFalse(finished[0]);
    }

    @Test
    public void stopEndsPlaybackWithoutTheFinishCallback() {
        addMedia(URL, 10_000);
        AudioPlayer player = new AudioPlayer();
        final boolean[] finished = {false};
        player.play(URL, () -> finished[0] = true, 0);
        shadowOf(Looper.getMainLooper()).idle();
        player.stop();
        // Twelve seconds runs past the end of the 10000 ms clip, showing that a stopped player
        // does not go on to complete.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(12));
        assertEquals(AudioCallbacks.PlayerState.MEDIA_STOPED, player.getState());
        assertFalse(finished[0]);
    }

    @Test
    public void aStopWhileLoadingKeepsTheAudioFromStarting() {
        addMedia(URL, 10_000);
        AudioPlayer player = new AudioPlayer();
        player.play(URL, null, 0);
        // Stop comes before the looper has run preparation; the idle then lets preparation finish,
        // and playback must still not start.
        player.stop();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AudioCallbacks.PlayerState.MEDIA_STOPED, player.getState());
        assertFalse(player.isPlaying());
    }
}
