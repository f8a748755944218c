/*
 * Holds one download task's state, percent and byte counts. A static map keeps the latest
 * DownloadState created for each task id, so other code can look up progress by id.
 * DownloadManager creates one in each runDownloads call and updates it in postState. Entries stay
 * until removeById or clearAll.
 */
package com.pelbelor.qiaokao.aphone.common.download;

import com.pelbelor.qiaokao.aphone.common.eventbus.DownEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * 下载状态
 */
public class DownloadState {

    private DownEvent.EventType state;

    private long id;

    private int progress;

    private long downloaded;

    private long total;

    /**
     * The map is keyed by Long. The int ids from DownloadManager widen to long before boxing, so
     * lookups with them match.
     */
    private static Map<Long, DownloadState> stateById = new HashMap<>();

    public DownloadState(long id, int progress) {
        this.id = id;
        this.progress = progress;
        // Registering in the constructor replaces any earlier state with the same id.
        stateById.put(id, this);
    }

    public static DownloadState getById(long id) {
        if (stateById != null)
            return stateById.get(id);
        else
            return null;
    }

    public static void clearAll() {
        if (stateById != null)
            stateById.clear();
    }

    public static void removeById(long id) {
        if (stateById != null)
            stateById.remove(id);
    }

    public long getId() {
        return id;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public DownEvent.EventType getState() {
        return state;
    }

    public void setState(DownEvent.EventType state) {
        this.state = state;
    }

    /**
     * Takes the bytes finished and then the total bytes, in that order.
     */
    public void setBytes(long wfinished, long wtotal) {
        downloaded = wfinished;
        total = wtotal;
    }

    public long getDownloaded() {
        return downloaded;
    }

    public long getTotal() {
        return total;
    }
}
