/*
 * Connects one numbered download in DownloadManager to a caller's callback. The constructor
 * registers the instance on the default EventBus. After the caller starts or delays the download,
 * every DownEvent on the main thread makes it read the shared DownloadState for its own
 * downloadId, not the event's contents. Progress is passed on as it comes. Failure, pause and
 * success each remove the shared state, call the matching callback, then unregister and drop the
 * references, so an instance serves only one download run.
 */
package com.pelbelor.qiaokao.aphone.common.util;

import android.content.Context;

import com.pelbelor.qiaokao.aphone.common.download.DownloadManager;
import com.pelbelor.qiaokao.aphone.common.download.DownloadState;
import com.pelbelor.qiaokao.aphone.common.entity.ResourceFileEn;
import com.pelbelor.qiaokao.aphone.common.eventbus.DownEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhl.common.utils.DensityUtil;

public class ResourceDownloader {

    private long lastProgressTime;
    private int downloadId;
    private Context context;
    private List<ResourceFileEn> resources;
    private DownloadCallback callback;
    private boolean isCancelled = false;

    public ResourceDownloader(int downloadId, Context context, List<ResourceFileEn> resources, DownloadCallback callback) {
        this.downloadId = downloadId;
        this.context = context;
        this.resources = resources;
        this.callback = callback;
        // Registering in the constructor means an instance that never reaches a terminal state
        // stays subscribed until unregister() is called directly.
        EventBus.getDefault().register(this);
    }

    /**
     * Clears the list, callback and context once unregistered, so calling startDownload on this
     * instance afterwards is not supported.
     */
    public void unregister() {
        EventBus.getDefault().unregister(this);
        resources = null;
        callback = null;
        context = null;
    }

    public void startDownload() {
        callback.onDownloadStart();
        DownloadManager.getInstance(downloadId).start(resources, context);
    }

    public void startDownloadDelayed(long delayed) {
        callback.onDownloadStart();
        // Passes the delay to DownloadManager.startWithTotal; the callback hears onDownloadStart
        // at once, before any delay runs.
        DownloadManager.getInstance(downloadId).startWithTotal(resources, context, delayed);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownEvent event) {
        // Every DownEvent on the bus triggers this lookup, including events for other downloads,
        // so a missing state for this id is simply ignored.
        DownloadState state = DownloadState.getById(downloadId);
        if (state != null) {
            if (state.getState().equals(DownEvent.EventType.LOADING)) {
                int i = state.getProgress();
                callback.onProgress(i);
            } else if (state.getState().equals(DownEvent.EventType.FAILURE)) {
                // Shows a toast telling the user the resource download failed and to check the
                // network, then cleans up.
                DensityUtil.showToast(context, "下载资源失败，请检查您的网络");
                DownloadState.removeById(downloadId);
                callback.onDownloadFailed();
                // Unregistering comes after the callback because it sets callback and context to
                // null.
                unregister();
            } else if (state.getState().equals(DownEvent.EventType.PAUSE)) {
                DownloadState.removeById(downloadId);
                callback.onDownloadPaused();
                unregister();
            } else if (state.getState().equals(DownEvent.EventType.SUCCESS)) {
                DownloadState.removeById(downloadId);
                callback.onSuccess();
                unregister();
            }
        }

    }

    /**
     * Only asks DownloadManager to pause; this object reports and cleans up only if a PAUSE state
     * later reaches onEventMainThread.
     */
    public void pauseDownload() {
        DownloadManager.getInstance(downloadId).pause();
    }

    public interface DownloadCallback {
        void onDownloadStart();

        void onProgress(int progress);

        void onDownloadPaused();

        void onDownloadFailed();

        void onSuccess();
    }
}
