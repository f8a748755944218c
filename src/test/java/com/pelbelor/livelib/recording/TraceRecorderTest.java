/*
 * Checks that a pen trace round-trips between two TraceRecorder instances sharing the path
 * "trace/201": a teacher recorder packs queued actions and strokes into byte frames, and a student
 * recorder unpacks them onto a Board. `record` builds the teacher recorder, queues strokes, starts
 * it and collects frames through its data listener until the first one arrives. The first test
 * feeds those frames to a student recorder and reads the results from the student Board's lists.
 * The second test makes the store fail once, then succeed, and reads the stored trace back. Both
 * tests depend on user 31 being set in `setUp`.
 */
package com.pelbelor.livelib.recording;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.pelbelor.livelib.d.AppGlobals;
import com.pelbelor.livelib.entity.LiveBezierPointEntity;
import com.pelbelor.livelib.host.LiveRoomHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.server.StandInServer;

/**
 * The live board's pen trace (job 54): what the teacher's recorder packs into frames is what a
 * student's recorder unpacks onto the board, actions and points in order.
 */
@RunWith(RobolectricTestRunner.class)
public class TraceRecorderTest {

    /** A student's live room screen: collects what the trace draws. */
    public static class Board extends Activity implements LiveRoomHost {
        /**
         * Filled only through `onPointReceived`: page, answer and clear actions rather than pen
         * points.
         */
        final List<LiveBezierPointEntity> actions = new ArrayList<>();
        final List<LiveBezierPointEntity> points = new ArrayList<>();
        /**
         * Kept parallel to `points`, so `ids.get(i)` is the live id delivered with
         * `points.get(i)`.
         */
        final List<Long> ids = new ArrayList<>();

        @Override
        public void onPointReceived(LiveBezierPointEntity entity) {
            actions.add(entity);
        }

        @Override
        public void onPointReceivedWithId(LiveBezierPointEntity entity, long liveId) {
            points.add(entity);
            ids.add(liveId);
        }
    }

    private Board teacherBoard;
    private Board studentBoard;

    @Before
    public void setUp() {
        // Id 31 comes back as the live id of every received point, and it opens the stored trace's
        // second record ("31,0,").
        AppGlobals.setUserInfo(new AppGlobals.UserInfo(31, "王老师"));
        // Two separate activities, so the teacher's recorder and the student's recorder never draw
        // onto the same lists.
        teacherBoard = Robolectric.buildActivity(Board.class).setup().get();
        studentBoard = Robolectric.buildActivity(Board.class).setup().get();
    }

    /**
     * Strokes are queued before `start`. The method then polls every 10 ms, at most 200 times
     * (about 2 s), until a frame shows up, and stops the recorder. An empty list is returned as
     * is; callers assert on it.
     */
    private List<byte[]> record(java.util.function.Consumer<TraceRecorder> strokes) throws Exception {
        // The listener adds frames while this thread sleeps in the loop below, so the list is
        // filled by another thread while being read here.
        List<byte[]> frames = new CopyOnWriteArrayList<>();
        TraceRecorder teacher = new TraceRecorder(teacherBoard, "trace/201");
        teacher.setDataListener(frames::add);
        strokes.accept(teacher);
        teacher.start("20260101080000");
        for (int i = 0; i < 200 && frames.isEmpty(); i++) {
            Thread.sleep(10);
        }
        teacher.stop();
        return frames;
    }

    @Test
    public void teachersStrokesArriveOnTheStudentsBoard() throws Exception {
        List<byte[]> frames = record(teacher -> {
            teacher.recordQuestionState(2, true);
            // A negative y checks that the sign survives packing. The 8th argument comes back as
            // `pTag` and the last as `showAnswerOrQuestion`.
            teacher.recordStroke(120, -35, 3, 0, 0xFF1296DB, false, 5f, 2, true);
            // An eraser stroke whose colour is outside the palette, with a large x.
            teacher.recordStroke(4000, 12, 0, 2, 0xFF123456, true, 10f, 2, false);
        });
        assertFalse(frames.isEmpty());

        TraceRecorder student = new TraceRecorder(studentBoard, "trace/201");
        for (byte[] frame : frames) {
            student.parsePacket(frame);
        }
        // Until the cache is drawn once, nothing reaches the board.
        shadowOf(Looper.getMainLooper()).idle();
        // Parsed points are held back, not delivered, until `drawCache` runs.
        assertTrue(studentBoard.points.isEmpty());
        student.drawCache();
        shadowOf(Looper.getMainLooper()).idle();

        // Only `recordQuestionState(2, true)` yields an action: a page turn to page 2 that shows
        // the question or answer.
        assertEquals(1, studentBoard.actions.size());
        LiveBezierPointEntity turn = studentBoard.actions.get(0);
        assertTrue(turn.doAction && turn.pageTurning && turn.showAnswerOrQuestion);
        assertFalse(turn.clearScreen);
        assertEquals(2, turn.pNO);

        assertEquals(2, studentBoard.points.size());
        LiveBezierPointEntity pen = studentBoard.points.get(0);
        assertEquals(120, pen.x);
        assertEquals(-35, pen.y);
        assertEquals(3, pen.force);
        assertEquals(0xFF1296DB, pen.color);
        assertEquals(5f, pen.strokeWidth, 0f);
        assertTrue(pen.showAnswerOrQuestion);
        assertEquals(Long.valueOf(31), studentBoard.ids.get(0));
        // Eraser with a colour outside the palette: drawn in the last palette colour.
        LiveBezierPointEntity eraser = studentBoard.points.get(1);
        assertTrue(eraser.isEraser);
        assertEquals(0xFF04BB2D, eraser.color);
        assertEquals(10f, eraser.strokeWidth, 0f);
        assertEquals(2, eraser.pTag);

        // Once the cache has been drawn, later frames go straight to the board.
        List<byte[]> more = record(teacher -> teacher.recordAnswerState(3, false));
        for (byte[] frame : more) {
            student.parsePacket(frame);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, studentBoard.actions.size());
        // `recordAnswerState(3, false)` arrives as a clear-screen action.
        assertTrue(studentBoard.actions.get(1).clearScreen);
    }

    @Test
    public void aBatchTheStoreDidNotTakeIsSentWithTheNext() throws Exception {
        StandInServer server = StandInServer.start(0);
        TraceRecorder teacher = new TraceRecorder(teacherBoard, "trace/202");
        try (ServerSocket down = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            // The store is out of reach while the header line is appended.
            System.setProperty("zhl.server.url", "http://127.0.0.1:" + down.getLocalPort());
            teacher.start("20260101080000");
            // `accept()` blocks until the recorder's header request connects, then drops it. So
            // the failed append has surely happened before the URL is switched below.
            down.accept().close();
        }
        System.setProperty("zhl.server.url", server.url());
        teacher.recordStroke(120, 35, 3, 0, 0xFF1296DB, false, 5f, 2, true);
        teacher.stop();
        String trace = "";
        // Polls every 10 ms, at most 300 times (about 3 s), until the stored object holds the
        // stroke's "120,35".
        for (int i = 0; i < 300 && !trace.contains("120,35"); i++) {
            Thread.sleep(10);
            trace = BosUploader.getObject("trace/202", -1);
        }
        server.stop();
        // The header leading the stored text proves the batch the store refused went out ahead of
        // the stroke's. Passing `trace` as the message shows the actual text on failure.
        assertTrue(trace, trace.startsWith("20260101080000,4,0,0,0,0,0,0;31,0,"));
    }
}
