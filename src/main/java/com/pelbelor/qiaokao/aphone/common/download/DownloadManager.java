/*
 * Downloads a list of resource files for each integer task id over one shared Volley request
 * queue, and reports progress by EventBus posts and a DownloadState for each task. getInstance
 * creates or returns the manager for an id. start passes the list to a background thread, where
 * runDownloads drops duplicates and files already on disk and adds up the sizes. downloadNextBatch
 * then launches three downloadNext calls. When a file arrives, its listener renames the temp file
 * into place, updates the byte count and percent, and requests the next pending file. On an error
 * the listener requeues the file and gives up after more than 20 failures. The pending and active
 * Vectors and the byte counters are shared between the background thread and the request
 * callbacks.
 */
package com.pelbelor.qiaokao.aphone.common.download;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.android.volley.ProgressListener;
import com.android.volley.toolbox.DownloadRequest;
import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.common.config.AppConfig;
import com.pelbelor.qiaokao.aphone.common.entity.ResourceFileEn;
import com.pelbelor.qiaokao.aphone.common.eventbus.DownEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import zhl.common.utils.DensityUtil;
import zhl.common.utils.FileKeyUtils;
import zhl.common.utils.Logger;

/**
 * 资源下载
 */
public class DownloadManager {

    /**
     * Added to the final path while a file downloads, so an unfinished file does not sit at its
     * final name.
     */
    private static final String TEMP_SUFFIX = "_zhldl3344_temp";

    /**
     * 已存在的文件名缓存
     */
    private static Set<String> cachedNamesType1 =
            Collections.synchronizedSet(new HashSet<String>());
    /**
     * Names of files found in the type 2 directory. scanExisting fills this set whenever either
     * name set is empty, markCached adds to it, and releaseAll clears it.
     */
    private static Set<String> cachedNamesType2 =
            Collections.synchronizedSet(new HashSet<String>());

    /**
     * Each downloadNextBatch makes this many downloadNext calls, and each finished or failed file
     * then starts one more, so a running task normally keeps this many requests in flight.
     */
    private static final int MAX_CONCURRENT = 3;// 并发下载数

    private DownloadCallback callback;

    // 下载请求优先级
    private Request.Priority priority = Request.Priority.NORMAL;

    /**
     * Also used as the Volley request tag and as the DownloadState key, which is how
     * cancelRequests and the cleanup callback find this task's requests and state.
     */
    private int id;// 任务唯一Id
    // 所有实例
    private static Map<Integer, DownloadManager> instances;
    /**
     * Created lazily in getInstance with the application context and shared by every manager.
     */
    private static RequestQueue requestQueue;// 全局请求队列

    // 下载任务队列: 未开始, 正在执行
    private Vector<ResourceFileEn> pending = new Vector<>(), active = new Vector<>();

    /**
     * One event object is reused for every post and only its state field changes, so subscribers
     * receive the same instance each time.
     */
    private DownEvent progressEvent;// 进度事件
    /**
     * Includes files already on disk, whose sizes also go into doneBytes, so the starting percent
     * reflects them.
     */
    private long totalBytes = 0;// 总字节数
    private long doneBytes = 0;// 完成字节数
    private int percent = 0;// 百分比
    /**
     * Reset by each new batch and by any progress callback that reports received bytes, so it
     * counts failures with no progress in between.
     */
    private int failureCount = 0;// 失败计数

    /**
     * Created in runDownloads, so it is null until the first start has done its set-up; pause
     * checks for that.
     */
    private DownloadState downloadState;// 下载任务状态

    // 任务只包含一个文件
    private boolean singleFile = false;

    /**
     * Path that a request writes to before onFileDownloaded renames the file to buildPath.
     */
    public static String buildTempPath(int type, long id, String url) {
        return buildPath(type, id, url) + TEMP_SUFFIX;
    }

    /**
     * Maps a resource type and id to the final local path. For most types an id of 0 means the
     * name comes from the URL's file key instead of the id. Unlisted types fall back to
     * AppConfig.getFilePath(id), and any exception yields an empty string. Example: type 5 with id
     * 7 gives AppConfig.getZipPath(7) + ".zip".
     */
    public static String buildPath(int type, long id, String url) {
        try {
            switch (type) {
                case 1:
                    return id == 0 ? AppConfig.getFilePath(0L) + FileKeyUtils.getFileKey(url) : AppConfig.getFilePath(id);
                case 2:
                    return id == 0 ? AppConfig.getAudioPath(0L) + FileKeyUtils.getFileKey(url) : AppConfig.getAudioPath(id);
                case 8:
                    return id == 0 ? AppConfig.getVideoPath(0L) + FileKeyUtils.getFileKey(url) : AppConfig.getVideoPath(id);
                case 3:
                    return id == 0 ? AppConfig.getImageFilePath(0L) + FileKeyUtils.getFileKey(url) : AppConfig.getImageFilePath(id);
                case 4:
                    return AppConfig.getFileDir(0) + FileKeyUtils.getFileKey(url);
                case 5:// .zip
                    return (id == 0 ? AppConfig.getZipPath(0L) + FileKeyUtils.getFileKey(url) : AppConfig.getZipPath(id)) + ".zip";
                case 6: // PPT处理
                    return (id == 0 ?
                            DensityUtil.getRootPath() + "/zhljjqkstu/file/PPT/" + id + FileKeyUtils.getFileKey(url) :
                            DensityUtil.getRootPath() + "/zhljjqkstu/file/PPT/" + id)
                            + ".json";
                case -10002:
                    return AppConfig.getDefaultPath();
                case 1000:// 广告文件
                    String fileName = FileKeyUtils.getFileKey(url);
                    String filePath = DensityUtil.getRootPath() + "/zhljjqkstu/file/ADVERT/" + App.getUserId() + "/";
                    filePath += fileName + ".advert";
                    return filePath;
                default:
                    return AppConfig.getFilePath(id);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Gives the bare name that isDownloaded looks up in the cached name sets. For id 0 the name is
     * "0" plus the URL's file key; otherwise it is the id as text, so type 1 with id 42 gives
     * "42". A type 1 or 2 file counts as present only when this name matches a scanned file.
     */
    public static String buildFileName(int type, long id, String url) {
        try {
            switch (type) {
                case 1:
                    return id == 0 ? "0" + FileKeyUtils.getFileKey(url) : id + "";
                case 2:
                    return id == 0 ? "0" + FileKeyUtils.getFileKey(url) : id + "";
                case 8:
                    return id == 0 ? "0" + FileKeyUtils.getFileKey(url) : id + "";
                case 3:
                    return id == 0 ? "0" + FileKeyUtils.getFileKey(url) : id + "";
                case -10001:
                    return id == 0 ? "0" + FileKeyUtils.getFileKey(url) : id + "";
                default:
                    return AppConfig.getFilePath(id);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 暂停并清除所有实例
     */
    public static void releaseAll() {
        // Pauses each task and drops its pending files, so no listener can pull more work after
        // the instances are discarded.
        if (instances != null) {
            for (int k : instances.keySet()) {
                try {
                    instances.get(k).pause();
                    if (instances.get(k).pending != null)
                        instances.get(k).pending.clear();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            instances.clear();
        }
        cachedNamesType1.clear();
        cachedNamesType2.clear();
        // With the map gone, the next getInstance builds a new map and fresh managers, and the
        // emptied name sets make the next isDownloaded rescan the directories.
        instances = null;
    }

    private DownloadManager() {
    }

    private DownloadManager(int id) {
        this.id = id;
    }

    /**
     * Applies only to requests created after this call, and returns this so it can be chained
     * after getInstance.
     */
    public DownloadManager setPriority(Request.Priority priority) {
        this.priority = priority;
        return this;
    }

    /**
     * Clears the counters and both queues at the start of every run; explicitTotal, sizeUnknown
     * and singleFile are set elsewhere.
     */
    private void reset() {
        this.totalBytes = 0;
        this.doneBytes = 0;
        percent = 0;
        failureCount = 0;
        pending.clear();
        active.clear();
    }

    /**
     * 执行下载任务
     *
     * @param list 文件队列
     */
    public void start(List<ResourceFileEn> list, final Context c) {
        // A new start is ignored while files are still pending, unless the last run failed. A
        // paused task keeps its pending files, so it also blocks start.
        if (pending.size() != 0 && (downloadState != null && downloadState.getState() != DownEvent.EventType.FAILURE)) {
            System.out.println("下载：已存在相同id的任务！");
            return;
        }
        if (list != null)
            System.out.println("传入文件下载数量=" + list.size());

        // The work runs off the calling thread because runDownloads checks every file on disk. The
        // Context is only used for the toast when the list is null or empty.
        if (list != null && list.size() != 0) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    runDownloads(list);
                }
            }).start();
        } else {
            DensityUtil.showToast(c, "资源列表为空，下载失败");
        }

    }

    /**
     * 自己传入总大小
     *
     * @param list  文件队列
     * @param c     Context
     * @param total 总大小
     */
    public void startWithTotal(List<ResourceFileEn> list, final Context c, long total) {
        // Stored before start so the background run sees it. It does not replace the summed
        // totalBytes; it is only used in progress callbacks and when files finish.
        explicitTotal = total;
        start(list, c);
    }

    /**
     * Total in bytes supplied by the caller. When it is above 0, each finished file adds its real
     * length on disk to doneBytes instead of its declared size.
     */
    private long explicitTotal;
    /**
     * Set once any file has no size. Progress callbacks then take the total from the single file
     * or from explicitTotal, or post nothing.
     */
    private boolean sizeUnknown = false;

    /**
     * Synchronized so that two starts on the same manager cannot set up the queues and counters at
     * the same time.
     */
    private synchronized void runDownloads(List<ResourceFileEn> list) {
        long startTime = System.currentTimeMillis();
        reset();
        // 添加不重复任务
        LinkedHashSet<ResourceFileEn> set = new LinkedHashSet<>(list);
        pending.addAll(set);
        singleFile = pending.size() == 1;

        for (Iterator<ResourceFileEn> iterator = pending.iterator(); iterator.hasNext(); ) {
            ResourceFileEn r = iterator.next();
            // 尺寸不知的情况,把大小设为1
            if (r.size <= 0) {
                // A size of 1 keeps unknown files counted in totalBytes and keeps the percent
                // division off zero; this also changes the caller's entry. Example: three unknown
                // files with one already present gives doneBytes 1, totalBytes 3 and percent 33.
                r.size = 1;
                sizeUnknown = true;
            }

            // 文件已下载,去除
            if (isDownloaded(r)) {
                // A present file counts as done and leaves the queue, but its size still goes into
                // totalBytes below.
                doneBytes += r.size;
                iterator.remove();
            }
            totalBytes += r.size;
        }

        System.out.println("本次需要下载的文件数 = " + pending.size());
        System.out.println("计算该下载列表的时间== " + (System.currentTimeMillis() - startTime));

        if (totalBytes > 0) {
            // Example: files of 300 and 700 bytes, with the 300-byte one present, give 300 * 100 /
            // 1000 = 30.
            float d_percent = doneBytes * 100.0f / totalBytes;
            percent = (int) d_percent;
        }

        progressEvent = new DownEvent(DownEvent.EventType.LOADING);
        // The DownloadState constructor registers the state under this id and replaces any earlier
        // one.
        downloadState = new DownloadState(id, percent);

        // When nothing is left to download, success is posted at once with percent forced to 100.
        if (pending.size() != 0)// 开始下载
            downloadNextBatch();
        else// 全部已下载
            finishDownload();
    }

    /**
     * 按最大并发数开始下载
     */
    private void downloadNextBatch() {
        // Called by start, restart and resume. A new batch begins with a fresh failure count.
        failureCount = 0;
        // 把进行中的任务重新放回待下载队列
        if (active.size() != 0) {
            Logger.log("add", "" + active.size());
            // Files still in active, such as those whose requests pause cancelled, go to the end
            // of pending so they are requested again.
            pending.addAll(active);
            active.clear();
        }

        if (pending.size() > 0) {
            postState(DownEvent.EventType.LOADING);
            // Each call takes one pending file. When fewer than three remain, the extra calls
            // return without doing anything.
            for (int i = 0; i < MAX_CONCURRENT; i++)
                downloadNext();
        } else {
            finishDownload();
        }
    }

    /**
     * 下载下一个文件
     */
    private void downloadNext() {
        // Moves one file from pending to active and queues a request that writes to the file's
        // temp path. One listener handles success, error and progress for that file.
        ResourceFileEn r = pollPending();
        if (r == null)
            return;
        Logger.log("downloadNext", "downloadNext");

        DownloadRequestListener listener = new DownloadRequestListener(r);
        DownloadRequest request = new DownloadRequest(r.url, buildTempPath(r.type, r.id, r.url), listener, listener);
        request.setPriority(priority);
        // The tag is the boxed id, so cancelRequests can match it with equals.
        request.setTag(Integer.valueOf(id));
        // runDownloads forces every size to at least 1, so every file of a run gets a progress
        // listener.
        if (r.size > 0)
            request.setProgressListener((ProgressListener) listener);
        requestQueue.add(request);
    }

    /**
     * 返回一个未开始文件
     *
     * @return 未开始的文件实例
     */
    private ResourceFileEn pollPending() {
        ResourceFileEn r;
        if (pending.size() > 0) {
            // Takes from the front, so failed files, which go back at the end, are retried after
            // the others.
            r = pending.remove(0);
            active.add(r);
        } else {
            return null;
        }
        return r;
    }

    /**
     * Continues with the files that remain and keeps the counters, unlike start, which resets
     * them.
     */
    public void restart() {
        downloadNextBatch();
    }

    public void pause() {
        // start()没调用过的
        if (downloadState == null)
            return;
        // The state is set before the requests are cancelled, so any listener that still runs sees
        // PAUSE and does not start the next file.
        downloadState.setState(DownEvent.EventType.PAUSE);
        cancelRequests();
        postState(DownEvent.EventType.PAUSE);
    }

    /**
     * 取消该任务的所有请求
     */
    private void cancelRequests() {
        requestQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                // Only requests whose tag equals this manager's id are cancelled, so other
                // managers keep downloading.
                return request.getTag().equals(id);
            }
        });
    }

    /**
     * Same as restart: it starts a new batch from the remaining pending and active files.
     */
    public void resume() {
        downloadNextBatch();
    }

    private void finishDownload() {
        Logger.log("downLoadFinish", "downLoadFinish");
        percent = 100;// 保证下载完成时要显示100%
        if (pending != null)
            pending.clear();
        // Removing the instance means the next getInstance for this id builds a fresh manager.
        if (instances != null)
            instances.remove(id);
        // SUCCESS is posted to subscribers before the callback runs.
        postState(DownEvent.EventType.SUCCESS);
        if (callback != null)
            callback.onSuccess();
    }

    /**
     * Keeps the instance registered and the files queued; because the state is FAILURE, a later
     * start is accepted, and resume retries the files that remain.
     */
    private void failDownload() {
        postState(DownEvent.EventType.FAILURE);
        if (callback != null)
            callback.onFailure();
    }

    /**
     * 检查当前下载项的文件是否已存在本地
     *
     * @return true 已存在
     */
    private boolean isDownloaded(ResourceFileEn r) {
        // 一次性扫描目录, 避免每次检查都扫描文件目录
        if (cachedNamesType1.size() == 0 || cachedNamesType2.size() == 0) {
            // Only the parent directories of these sample paths are used; the rest of each path is
            // thrown away.
            File f1 = new File(buildTempPath(1, 1, ""));
            String stuDir = f1.getParent();

            File f2 = new File(buildTempPath(2, 2, ""));
            String tchDir = f2.getParent();

            File d1 = new File(stuDir);
            File d2 = new File(tchDir);
            // Missing directories are created before listing them. A null listFiles result becomes
            // an empty array. If either directory holds no files, its set stays empty and this
            // scan runs again on the next call.
            if (!d1.exists()) {
                d1.mkdirs();
            }
            if (!d2.exists()) {
                d2.mkdirs();
            }
            File[] stuFiles = d1.listFiles();
            File[] tchFiles = d2.listFiles();

            scanExisting(stuFiles == null ? new File[]{} : stuFiles,
                    tchFiles == null ? new File[]{} : tchFiles);
        }

        // Types 1 and 2 use the cached names, and every other type checks its final path on disk
        // each time.
        if (r.type == 1) {
            return cachedNamesType1.contains(buildFileName(r.type, r.id, r.url));
        } else if (r.type == 2) {
            return cachedNamesType2.contains(buildFileName(r.type, r.id, r.url));
        } else {
            try {
                File file = new File(buildPath(r.type, r.id, r.url));
                return file.exists();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    }

    /**
     * Only adds names and never removes them, so a file deleted after the scan still counts as
     * present until releaseAll.
     */
    private void scanExisting(File[] stuFiles, File[] tchFiles) {
        // 添加已存在文件
        for (int i = 0; i < stuFiles.length; i++) {
            String name = stuFiles[i].getName();
            cachedNamesType1.add(name);
        }
        for (int i = 0; i < tchFiles.length; i++) {
            String name = tchFiles[i].getName();
            cachedNamesType2.add(name);
        }
    }

    /**
     * 标记缓存集合已存在这个文件
     */
    private void markCached(int type, long id, String url) {
        // Only types 1 and 2 have name caches; isDownloaded finds other types on disk.
        switch (type) {
            case 1:
                cachedNamesType1.add(buildFileName(type, id, url));
                break;
            case 2:
                cachedNamesType2.add(buildFileName(type, id, url));
                break;
        }
    }

    /**
     * Copies the current percent and byte counts into the task's DownloadState before posting, so
     * subscribers can read them through DownloadState.getById. It needs the downloadState and
     * progressEvent that runDownloads creates.
     */
    private void postState(DownEvent.EventType eventType) {
        downloadState.setState(eventType);
        downloadState.setProgress(percent);
        downloadState.setBytes(doneBytes, totalBytes);
        progressEvent.state = eventType;
        EventBus.getDefault().post(progressEvent);
    }

    /**
     * 单文件下载实现的Listener
     */
    private class DownloadRequestListener implements Response.Listener,
            Response.ErrorListener, ProgressListener {

        /**
         * File that this listener's request downloads.
         */
        private ResourceFileEn r;

        public DownloadRequestListener(ResourceFileEn r) {
            this.r = r;
        }

        /**
         * 单文件下载进度
         *
         * @param downloadCompleted 是否下载完毕
         * @param total             总大小
         * @param downloaded        已下载大小
         */
        @Override
        public void onProgress(boolean downloadCompleted,
                      long total, long downloaded) {
            // Any received bytes clear the failure count, so only failures with no progress in
            // between reach the limit.
            if (downloaded > 0)
                failureCount = 0;

            // 文件大小未知时: 单文件用该文件的实际总大小, 否则用传入的总大小
            if (sizeUnknown) {
                // Example: a single file of unknown size that reports a total of 5000 bytes and
                // 1000 downloaded gives totalBytes 5000 and percent 20. With several unknown files
                // and no explicitTotal, nothing is posted until files finish.
                if (singleFile && total > 0) {
                    totalBytes = total;
                } else if (explicitTotal > 0) {
                    totalBytes = explicitTotal;
                } else {
                    return;
                }
            }

            // 已完成字节加上当前文件已下载字节计算百分比
            float percentF = ((doneBytes + downloaded) * 100.0f / totalBytes);
            int localPercent = (int) percentF;
            // Only increases are posted, which also limits how often events go out.
            if (localPercent > percent) {
                percent = localPercent;
                postState(DownEvent.EventType.LOADING);// 单文件动态进度
            }
        }

        /**
         * 单个文件下载完毕
         *
         * @param o 下载好的临时文件
         */
        @Override
        public void onResponse(Object o) {
            onFileDownloaded((File) o);
        }

        /**
         * Locks on the listener class, which all listeners share, so concurrent finishes add to
         * doneBytes one at a time.
         */
        private synchronized void addDownloaded(long size) {
            synchronized (DownloadRequestListener.class) {
                doneBytes += size;
            }
        }

        public void onFileDownloaded(File file) {
            // The temp file is renamed onto the final path that buildPath gives.
            File src = new File(buildPath(r.type, r.id, r.url));
            file.renameTo(src);
            // Removing the file from active here lets the finish checks below see an empty active
            // list.
            active.remove(r);
            markCached(r.type, r.id, r.url);
            // A task with one file finishes as soon as that file arrives, without updating the
            // byte counts.
            if (singleFile) {
                finishDownload();
                return;
            }
            if (explicitTotal > 0) {
                addDownloaded(src.length());
            } else {
                addDownloaded(r.size);
            }
            // Example: with declared sizes of 400 and 600, the 400-byte file arriving moves
            // doneBytes from 0 to 400 and percent to 40.
            float percentF = (doneBytes * 100.0f / totalBytes);
            int localPercent = (int) percentF;

            // 始终保证percent在增长
            if (localPercent > percent && localPercent <= 100) {
                percent = localPercent;
                postState(DownEvent.EventType.LOADING);
            }

            // The task ends once the counted bytes reach the total and no request is active.
            if (doneBytes >= totalBytes && active.size() == 0) {
                // 下载结束
                finishDownload();
            } else if (downloadState.getState().equals(DownEvent.EventType.LOADING)) {
                // 继续请求下个请求或要处理结束
                if (active.size() == 0 && !singleFile && explicitTotal > 0) {
                    // With explicitTotal, the byte counts may never match totalBytes, so an empty
                    // active list alone ends the task.
                    finishDownload();
                } else {
                    // Otherwise a new file takes the finished one's place. When the state is not
                    // LOADING, as after a pause, nothing new starts.
                    downloadNext();
                }
            }

            Logger.logInfo("downloadSuccess", "downloadSuccess resourceFileEn.id=" + r.id + "  progress=" + localPercent);
        }

        /**
         * 下载失败回调
         *
         * @param error VolleyError
         */
        @Override
        public void onErrorResponse(VolleyError error) {

            // 删除失败文件
            String name = buildTempPath(r.type, r.id, r.url);
            // The partial temp file is deleted, so a retry writes it from scratch.
            File file = new File(name);

            if (file.isFile() && file.exists())
                file.delete();

            // A task with one file fails at once, without a retry.
            if (singleFile) {
                cancelRequests();
                Logger.log("downloadError", "" + error.getMessage());
                failDownload();
                error.printStackTrace();
                return;
            }

            // 重新入队列
            active.remove(r);
            // Removing the file from pending first stops it being queued twice. It then goes to
            // the end, so other files are tried before it again.
            pending.remove(r);
            pending.add(pending.size(), r);

            // Counts errors since the last batch or the last received bytes. The 21st such error
            // cancels the whole task.
            failureCount++;
            // 失败次数过多时取消当前任务
            if (failureCount > 20) {
                cancelRequests();
                failDownload();
            } else if (downloadState.getState().equals(DownEvent.EventType.LOADING)) {
                // 只有当前状态为未手动停止的情况, 才继续下个请求
                downloadNext();
            }

            Logger.log("downloadFailure", "downloadFailure resourceFileEn.id=" + r.id + "  failureCount=" + failureCount);
            error.printStackTrace();
        }
    }

    /**
     * Replaces any callback with one that removes this id's DownloadState when the task succeeds
     * or fails, and returns this for chaining.
     */
    public DownloadManager attachCleanupCallback() {
        setCallback(new DownloadCallback() {
            @Override
            public void onSuccess() {
                if (DownloadState.getById(id) != null) {
                    DownloadState.removeById(id);
                }
            }

            @Override
            public void onFailure() {
                if (DownloadState.getById(id) != null) {
                    DownloadState.removeById(id);
                }
            }
        });
        return this;
    }

    /**
     * Creates the shared queue and the instance map on first use. It returns the same manager for
     * an id until finishDownload or releaseAll removes it.
     */
    public static DownloadManager getInstance(int id) {
        if (instances == null)
            instances = new HashMap<>();
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(App.getContext());

        if (instances.get(id) != null)
            return instances.get(id);

        DownloadManager instance = new DownloadManager(id);
        instances.put(id, instance);
        return instance;
    }

    public DownloadCallback getCallback() {
        return callback;
    }

    public void setCallback(DownloadCallback callback) {
        this.callback = callback;
    }
}
