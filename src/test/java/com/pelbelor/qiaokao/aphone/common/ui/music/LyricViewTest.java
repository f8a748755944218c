/*
 * Checks that a lyric view loaded from LRC text plays its timed lines in time order, and that a
 * tap reports the time and text of the line current at the playback time set on the view. lyricsOf
 * writes the text to a temporary file, loads it into a new view and lays the view out at 600 by
 * 600 pixels so touches have an area to land in. tap sends a down and an up event at one point.
 * The test moves the time three times and taps the view's middle after each move.
 */
package com.pelbelor.qiaokao.aphone.common.ui.music;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The audio player's lyric page (job 31): an LRC file's lines follow the track's time, and a tap
 * on a line seeks the player to that line's time.
 */
@RunWith(RobolectricTestRunner.class)
public class LyricViewTest {

    /**
     * Each test gets a fresh folder that is deleted after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Application context = ApplicationProvider.getApplicationContext();

    private LyricView lyricsOf(String lrc) throws Exception {
        // newFile throws if the name already exists in the folder, so one test can call this
        // helper only once.
        File file = folder.newFile("song.lrc");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(lrc.getBytes(StandardCharsets.UTF_8));
        }
        LyricView view = new LyricView(context);
        view.setLyricFile(file);
        // EXACTLY with 600 fixes both width and height at 600, so the taps at y 300 land in the
        // view's vertical middle, where the assertions expect the current line.
        int size = View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY);
        view.measure(size, size);
        // Layout after measure gives the view its bounds; until then its width and height are
        // zero.
        view.layout(0, 0, 600, 600);
        return view;
    }

    private static void tap(View view, float y) {
        // Both events share one time stamp, so the press has no length; x 300 is the horizontal
        // middle.
        long now = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, y, 0));
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 300, y, 0));
    }

    @Test
    public void aTapOnTheCurrentLineSeeksToItsTimeAsTheTrackMovesOn() throws Exception {
        // Lines out of order and one row with two times: they are played in time order.
        LyricView view = lyricsOf("[ti:song]\n[00:12.50]second\n[00:05.00]first\n[00:20.00][01:00.25]chorus\n");
        // The listener appends each callback's time and text, so the lists keep the order of the
        // taps.
        List<Long> seeks = new ArrayList<>();
        List<String> texts = new ArrayList<>();
        view.setOnPlayerClickListener((time, text) -> {
            seeks.add(time);
            texts.add(text);
        });

        // The sorted starts are 5000 first, 12500 second, 20000 chorus and 60250 chorus; at 13000
        // the last start not after it is 12500, so the tap reports "second".
        view.setCurrentTimeMillis(13000);
        tap(view, 300);
        // At 61000 the current line is the chorus at 60250, the row's second time, from [01:00.25]
        // = 60 s + 250 ms.
        view.setCurrentTimeMillis(61000);
        tap(view, 300);
        // Time 0 comes before every line, and the expected answer is the first line at 5000.
        view.setCurrentTimeMillis(0);
        tap(view, 300);

        assertEquals(List.of(12500L, 60250L, 5000L), seeks);
        assertEquals(List.of("second", "chorus", "first"), texts);
    }
}
