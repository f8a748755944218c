/*
 * Holds the view and config that start() is given and the latest registered RoomEventListener, and
 * leaves stream, channel, mic and bitrate control to concrete players. loadTrace fetches a stored
 * trace through BosUploader on TaskExecutor, then, on the main thread, turns each ';'-separated
 * record into a LiveBezierPointEntity, draws it on the view and runs the callback.
 */
package com.pelbelor.livelib.core.player;

import android.os.Handler;
import android.os.Looper;

import com.pelbelor.livelib.e.TaskExecutor;
import com.pelbelor.livelib.entity.LiveBezierPointEntity;
import com.pelbelor.livelib.entity.LiveConfig;
import com.pelbelor.livelib.listener.RoomEventListener;
import com.pelbelor.livelib.recording.BosUploader;
import com.pelbelor.livelib.recording.TraceRecorder;
import com.pelbelor.livelib.view.LiveRecordPlayView;

/**
 * A live room's player: joins the room of a LiveConfig, shows its pen trace on a
 * LiveRecordPlayView and reports the room's events to the registered listener.
 */
public abstract class BaseLivePlayer {

    protected RoomEventListener listener;
    protected LiveConfig config;
    protected LiveRecordPlayView view;

    /**
     * start() only stores these two values for later use, and stop() does nothing here.
     */
    public void start(LiveRecordPlayView view, LiveConfig config) {
        this.view = view;
        this.config = config;
    }

    public void stop() {
    }

    public void registerListener(RoomEventListener listener) {
        this.listener = listener;
    }

    /** Draws the stored trace of objKey on view, then runs onLoaded on the main thread. */
    protected void loadTrace(LiveRecordPlayView view, Runnable onLoaded, String objKey) {
        // An offset of -1 makes getObject return the whole stored text.
        loadTrace(view, onLoaded, objKey, -1);
    }

    /** As above, with the trace up to offset only. */
    protected void loadTrace(LiveRecordPlayView view, Runnable onLoaded, String objKey, long offset) {
        // The Handler is bound to the main looper, not to the calling thread, so the drawing and
        // onLoaded run on the UI thread whichever thread calls loadTrace.
        Handler main = new Handler(Looper.getMainLooper());
        TaskExecutor.submit(() -> {
            // A null key gives empty text. It splits into one empty record, which parseRecord
            // rejects, so nothing is drawn but onLoaded still runs.
            String trace = objKey == null ? "" : BosUploader.getObject(objKey, offset);
            main.post(() -> {
                for (String record : trace.split(";")) {
                    LiveBezierPointEntity entity = parseRecord(record);
                    // Points are skipped when the view is null, and onLoaded runs after the loop
                    // either way.
                    if (entity != null && view != null) {
                        view.drawPoint(entity);
                    }
                }
                onLoaded.run();
            });
        });
    }

    /** A pen-point record of the trace text (uid,type,time,color,x,y,force,pNO,width,eraser,answer), else null. */
    private static LiveBezierPointEntity parseRecord(String record) {
        // f[0], the uid, is not read, and fields after the eleventh are ignored.
        String[] f = record.split(",");
        // f[1] must be exactly one character from 0 to 2. A record such as "u,3,..." or one with
        // only ten fields returns null and is skipped.
        if (f.length < 11 || !f[1].matches("[0-2]")) {
            return null;
        }
        try {
            LiveBezierPointEntity entity = new LiveBezierPointEntity();
            entity.pTag = Short.parseShort(f[1]);
            // The stored time counts tens of milliseconds. For example, "25" becomes 250.
            entity.timePoint = Integer.parseInt(f[2]) * 10;
            // The color index is capped at 3, so "7" selects colors[3].
            entity.color = TraceRecorder.colors[Math.min(3, Integer.parseInt(f[3]))].intValue();
            entity.x = Integer.parseInt(f[4]);
            entity.y = Integer.parseInt(f[5]);
            entity.force = Integer.parseInt(f[6]);
            entity.pNO = Integer.parseInt(f[7]);
            entity.strokeWidth = Float.parseFloat(f[8]);
            // Only the exact text "1" counts as true. "true" or "01" give false.
            entity.isEraser = "1".equals(f[9]);
            entity.showAnswerOrQuestion = "1".equals(f[10]);
            return entity;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Nothing in this class calls the methods below. Each concrete player implements them for its
     * own stream and channel.
     */
    public abstract void configureStream(int sendInterval, int id, int color, int lineWidth,
                                         int eraserWidth, boolean isEnd, float x, int y, boolean unlink);

    public abstract void refreshUserList();

    public abstract void resetChannel();

    public abstract void setBitrateLevel(int highStreamBitrateLevel, int lowStreamBitrateLevel);

    public abstract void setChannelListener(TraceRecorder.ProgressListener listener);

    public abstract void setMicMuted(boolean muted);

    public abstract void setPeerEnabled(int id, boolean enabled);

    public abstract void setRoomId(long roomId);

    public abstract void setStreamEnabled(int id, boolean enabled);

    public abstract void setStreamType(int type);
}
