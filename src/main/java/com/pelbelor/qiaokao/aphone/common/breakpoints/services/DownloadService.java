/*
 * Runs downloads requested by Intents carrying a FileBean, keyed by tag plus URL. onStartCommand
 * creates one Task per key and submits it to a three-thread pool. Pause and delete only set the
 * task's volatile paused flag, which the copy loop checks after each buffer. A Task resumes from
 * the byte count saved in the DAO, copies the response into the target file and reports through a
 * Reporter, which turns each call into an EventBus StatusEvent. The tasks map is shared between
 * the main thread and the pool; start and the task's final pause check both lock on it.
 */
package com.pelbelor.qiaokao.aphone.common.breakpoints.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.pelbelor.qiaokao.aphone.common.breakpoints.bean.FileBean;
import com.pelbelor.qiaokao.aphone.common.breakpoints.bean.ThreadBean;
import com.pelbelor.qiaokao.aphone.common.breakpoints.db.dao.DownloadDao;
import com.pelbelor.qiaokao.aphone.common.breakpoints.db.impl.SqliteDownloadDao;
import com.pelbelor.qiaokao.aphone.common.breakpoints.listener.DownloadListener;
import com.pelbelor.qiaokao.aphone.common.breakpoints.message.StatusEvent;
import com.pelbelor.qiaokao.aphone.common.breakpoints.message.TaskMessage;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads the files DownloadLauncher hands in (ACTION_START, ACTION_PAUSE, ACTION_DELETE with a
 * FileBean). Each file is fetched by one thread whose progress is kept in thread_info, so a
 * paused or broken download resumes with an HTTP Range request. Status goes out on EventBus as
 * StatusEvents carrying the file's TaskMessage.
 */
public class DownloadService extends Service {

    /**
     * Entries are removed by the task itself with remove(key, this), so a newer task under the
     * same key is never dropped.
     */
    private final Map<String, Task> tasks = new ConcurrentHashMap<>();
    /**
     * At most three files download at once; further tasks wait in the queue, and DAO deletions
     * share the same pool.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private DownloadDao dao;

    @Override
    public void onCreate() {
        super.onCreate();
        dao = new SqliteDownloadDao(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, or one without a FileBean, is ignored.
        FileBean file = intent == null ? null : intent.getParcelableExtra("FileBean");
        if (file == null) {
            return START_NOT_STICKY;
        }
        String key = file.getTag() + file.getUrl();
        String action = intent.getAction();
        if ("ACTION_START".equals(action)) {
            // Pairs with the locked re-check in Task.run: either the running task sees paused
            // cleared and goes on, or it has already removed itself and a new Task starts.
            synchronized (tasks) {
                Task running = tasks.get(key);
                if (running == null) {
                    Task task = new Task(file, key);
                    tasks.put(key, task);
                    executor.execute(task);
                } else {
                    // Resuming a task that is still registered only clears the flag; no second
                    // download of the key starts.
                    running.paused = false;
                }
            }
        } else if ("ACTION_PAUSE".equals(action) || "ACTION_DELETE".equals(action)) {
            Task task = tasks.get(key);
            if (task != null) {
                task.paused = true;
            }
            if ("ACTION_DELETE".equals(action)) {
                // Runs on the pool, not the main thread. It is keyed by URL alone, so it clears
                // saved progress for every tag sharing that URL; the file on disk is left in
                // place.
                executor.execute(() -> dao.deleteByUrl(file.getUrl()));
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        for (Task task : tasks.values()) {
            // Queued tasks still start after shutdown, but they see paused set and stop after
            // their first buffer.
            task.paused = true;
        }
        executor.shutdown();
        super.onDestroy();
    }

    private TaskMessage message(FileBean file) {
        TaskMessage message = new TaskMessage();
        message.setTag(file.getTag());
        message.setUrl(file.getUrl());
        message.setFileName(file.getName());
        message.setExtra(file.getExtra());
        return message;
    }

    /** Reports one file's download as StatusEvents. */
    private class Reporter implements DownloadListener {
        private final FileBean file;
        /**
         * Starts at 0, so the first progress call always posts.
         */
        private long lastProgressAt;

        Reporter(FileBean file) {
            this.file = file;
        }

        private void post(int type, ThreadBean thread, int percent) {
            TaskMessage message = message(file);
            if (thread != null) {
                message.setEnd(thread.getEnd());
                message.setFinished(thread.getFinished());
                message.setStart(thread.getStart());
            }
            // For progress events start carries the percentage; thread is null, so end and
            // finished stay 0.
            if (type == StatusEvent.PROGRESS) {
                message.setStart(percent);
            }
            EventBus.getDefault().post(new StatusEvent(type, message));
        }

        @Override
        public void onStart(ThreadBean threadBean) {
            post(StatusEvent.STARTED, threadBean, 0);
        }

        @Override
        public void onPause(ThreadBean threadBean) {
            post(StatusEvent.PAUSED, threadBean, 0);
        }

        @Override
        public void onProgress(int progress) {
            long now = System.currentTimeMillis();
            // Throttles to one event per 500 ms; e.g. calls at 0, 200 and 600 ms post at 0 and 600
            // only.
            if (now - lastProgressAt >= 500) {
                lastProgressAt = now;
                post(StatusEvent.PROGRESS, null, progress);
            }
        }

        @Override
        public void onFinish(ThreadBean threadBean) {
            post(StatusEvent.FINISHED, threadBean, 100);
        }

        void onError(String error) {
            TaskMessage message = message(file);
            message.setMessage(error);
            EventBus.getDefault().post(new StatusEvent(StatusEvent.FAILED, message));
        }
    }

    private class Task implements Runnable {
        private final FileBean file;
        private final String key;
        volatile boolean paused;

        Task(FileBean file, String key) {
            this.file = file;
            this.key = key;
        }

        @Override
        public void run() {
            Reporter reporter = new Reporter(file);
            String url = file.getUrl();
            HttpURLConnection conn = null;
            ThreadBean thread = null;
            int done = 0;
            try {
                // Only the first saved row per URL is used; a new row starts with end -1 for an
                // unknown length.
                List<ThreadBean> saved = dao.queryByUrl(url);
                if (saved.isEmpty()) {
                    thread = new ThreadBean();
                    thread.setUrl(url);
                    thread.setEnd(-1);
                    dao.insert(thread);
                } else {
                    thread = saved.get(0);
                }
                File dir = new File(file.getPath());
                if (!dir.isDirectory() && !dir.mkdirs()) {
                    throw new java.io.IOException("cannot create " + dir);
                }
                File target = new File(dir, file.getName());
                // Resumes from the smaller of saved progress and the real file size; e.g. 5000
                // saved with a 4096-byte file resumes at 4096, and a missing file restarts at 0.
                done = target.exists() ? Math.min(thread.getFinished(), (int) target.length()) : 0;
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);
                if (done > 0) {
                    conn.setRequestProperty("Range", "bytes=" + done + "-");
                }
                int code = conn.getResponseCode();
                if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                    throw new java.io.IOException("HTTP " + code);
                }
                if (code == HttpURLConnection.HTTP_OK) {
                    // A 200 reply carries the whole body, so writing restarts at byte 0.
                    done = 0;
                }
                long length = conn.getContentLengthLong();
                // Total is the resumed bytes plus the remaining length, e.g. 4096 + 10000 = 14096;
                // -1 when the length is unknown, which suppresses progress events.
                int total = length < 0 ? -1 : (int) (done + length);
                thread.setEnd(total);
                thread.setFinished(done);
                reporter.onStart(thread);
                try (InputStream in = conn.getInputStream();
                     RandomAccessFile out = new RandomAccessFile(target, "rw")) {
                    // Truncating to done drops any bytes past the resume point before writing
                    // continues there.
                    out.setLength(done);
                    out.seek(done);
                    byte[] buffer = new byte[16 * 1024];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        if (total > 0) {
                            // done * 100L is computed in long, so it can't overflow int before the
                            // division.
                            reporter.onProgress((int) (done * 100L / total));
                        }
                        if (paused) {
                            // Progress is saved before the locked re-check, so it is stored even
                            // if a start clears paused meanwhile.
                            dao.updateFinished(url, thread.getId(), done);
                            thread.setFinished(done);
                            synchronized (tasks) {
                                if (paused) {
                                    tasks.remove(key, this);
                                    reporter.onPause(thread);
                                    return;
                                }
                            }
                        }
                    }
                }
                // Completion deletes the saved row, so a later start downloads from byte 0.
                dao.deleteByUrl(url);
                thread.setEnd(done);
                thread.setFinished(done);
                reporter.onFinish(thread);
            } catch (Exception e) {
                // Bytes written past the stored count are saved, so the next start resumes after
                // them.
                if (thread != null && done > thread.getFinished()) {
                    dao.updateFinished(url, thread.getId(), done);
                }
                reporter.onError(e.getMessage());
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
                tasks.remove(key, this);
            }
        }
    }
}
