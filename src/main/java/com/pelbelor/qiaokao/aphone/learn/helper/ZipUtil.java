/*
 * Extracts a zip archive, optionally password protected, into a target folder through zip4j and
 * reports progress to a listener. The two unzip overloads are identical apart from the listener
 * type. Each call creates the folder, checks the archive, hands extraction to zip4j's own
 * background thread, and then starts a second thread. That thread polls the shared ProgressMonitor
 * every 50 ms, turns its state into onStart, onProgress and onFinish or onError calls, and deletes
 * the zip file at the end. resolveEntryFile maps an entry name to a file under a folder and
 * creates its parent directories.
 */
package com.pelbelor.qiaokao.aphone.learn.helper;

import android.util.Log;

import androidx.annotation.Nullable;

import com.pelbelor.qiaokao.aphone.learn.helper.book.TimeBookDownloader;
import com.pelbelor.qiaokao.aphone.learn.offlinebook.BookZipManager;

import java.io.File;

/**
 * zip工具类，用于解压缩zip，包括带密码功能
 *
 */
public class ZipUtil {
    private static final String TAG = "ZipUtil";

    /**
     * 解压缩zip包
     *
     * @param folderPath   zip包欲解压出来的地址
     * @param zipFilePath  zip包的路径
     * @param unzipPassword 解压的密码，当无密码时，可以传null
     */
    public static void unzip(final String folderPath, final String zipFilePath, String unzipPassword, @Nullable BookZipManager.DownloadListener listener) {
        // Callbacks driven by the monitor run on the polling thread, not on the caller's thread.
        // Only the invalid-archive error and a ZipException are reported on the caller's thread.
        // When the archive is encrypted, unzipPassword must be non-null, because toCharArray is
        // called on it.
        Log.d(TAG, "");
        // 参数检查
        try {
            // A path that exists as a plain file also takes the mkdirs branch, because the check
            // needs an existing directory.
            File file = new File(folderPath);
            // 如果目录不存在，先创建文件，保证解压缩一定能进行
            if (!file.exists() || !file.isDirectory()) {
                file.mkdirs();
            }
            Log.d(TAG, String.format("folderPath = %s", folderPath));
        } catch (Exception e) {
            // 目录创建失败，解压缩一定会失败
            e.printStackTrace();
            return;
        }

        try {
            Log.d(TAG, String.format("zip file path = %s", zipFilePath));
            net.lingala.zip4j.core.ZipFile zFile = new net.lingala.zip4j.core.ZipFile(zipFilePath);
            // Entry names are decoded as UTF-8, so non-ASCII file names inside the archive come
            // out as written.
            zFile.setFileNameCharset("UTF-8");
            // A missing, corrupt or non-zip file ends the call with a single onError. The zip file
            // is kept on this path, because the thread that deletes it never starts.
            if (!zFile.isValidZipFile()) {
                Log.e(TAG, "文件损坏或者非ZIP文件");
                if (listener != null) {
                    listener.onError("文件损坏或者非ZIP文件");
                }
                return;
            }
            if (zFile.isEncrypted()) {
                zFile.setPassword(unzipPassword.toCharArray());
            }

            // 2.2 获取解压压缩包进度工具类
            final net.lingala.zip4j.progress.ProgressMonitor progressMonitor = zFile.getProgressMonitor();

            // 2.3 单独建一个线程，处理解压缩
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // 1 开始解压
                        progressMonitor.setCurrentOperation(1);
                        if (listener != null) {
                            listener.onStart();
                        }
                        // The sleep comes before the first read, so a non-null listener gets at
                        // least one onProgress even when extraction finishes within 50 ms. The
                        // loop ends once the monitor's state is 0 again.
                        do {
                            Thread.sleep(50);
                            int percentDone = progressMonitor.getPercentDone();
                            if (listener != null) {
                                listener.onProgress(percentDone);
                            }
                        } while (progressMonitor.getState() != 0);
                        if (listener != null) {
                            // The result is read only after polling stops. An error result reports
                            // the message of the exception the monitor holds, and any other result
                            // counts as success.
                            if (progressMonitor.getResult() == net.lingala.zip4j.progress.ProgressMonitor.RESULT_ERROR) {
                                listener.onError(progressMonitor.getException().getMessage());
                            } else {
                                listener.onFinish();
                            }
                        }
                        Log.e(TAG, "");
                    } catch (InterruptedException e) {
                        if (listener != null) {
                            listener.onError(e.getMessage());
                        }
                        e.printStackTrace();
                    } finally {
                        // 清除压缩包
                        File files = new File(zipFilePath);
                        // This runs after success, error or interruption, so the archive is
                        // removed whether or not extraction worked. The return value of delete is
                        // not checked.
                        files.delete();
                    }
                }
            });

            // 3 开始解压缩
            zFile.setRunInThread(true);
            Log.e(TAG, "");
            // Because setRunInThread(true) is set just above, this call only starts zip4j's worker
            // thread and returns at once instead of blocking until every entry is written.
            zFile.extractAll(folderPath);
            thread.start();

        } catch (net.lingala.zip4j.exception.ZipException ioException) {
            // Any ZipException from opening, checking, setting the password or starting extraction
            // lands here and is reported once through onError. The zip file stays on disk, because
            // the thread that deletes it never started.
            ioException.printStackTrace();
            if (listener != null) {
                listener.onError(ioException.getMessage());
            }
        }
    }
    /**
     * 解压缩zip包
     *
     * @param folderPath   zip包欲解压出来的地址
     * @param zipFilePath  zip包的路径
     * @param unzipPassword 解压的密码，当无密码时，可以传null
     */
    public static void unzip(final String folderPath, final String zipFilePath, String unzipPassword, @Nullable TimeBookDownloader.DownloadListener listener) {
        // The steps match the BookZipManager.DownloadListener overload above and only the listener
        // type differs, so keep the two in step when changing either.
        Log.d(TAG, "");
        // 参数检查
        try {
            File file = new File(folderPath);
            // 如果目录不存在,先创建文件，保证解压缩一定能进行
            if (!file.exists() || !file.isDirectory()) {
                file.mkdirs();
            }
            Log.d(TAG, String.format("folderPath = %s", folderPath));
        } catch (Exception e) {
            // 目录创建失败，解压缩一定会失败
            e.printStackTrace();
            return;
        }

        try {
            Log.d(TAG, String.format("zip file path = %s", zipFilePath));
            net.lingala.zip4j.core.ZipFile zFile = new net.lingala.zip4j.core.ZipFile(zipFilePath);
            zFile.setFileNameCharset("UTF-8");
            if (!zFile.isValidZipFile()) {
                Log.e(TAG, "文件损坏或者非ZIP文件");
                if (listener != null) {
                    listener.onError("文件损坏或者非ZIP文件");
                }
                return;
            }
            if (zFile.isEncrypted()) {
                zFile.setPassword(unzipPassword.toCharArray());
            }

            // 2.2 获取解压压缩包进度工具类
            final net.lingala.zip4j.progress.ProgressMonitor progressMonitor = zFile.getProgressMonitor();

            // 2.3 单独建一个线程，处理解压缩
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // 1 开始解压
                        progressMonitor.setCurrentOperation(1);
                        if (listener != null) {
                            listener.onStart();
                        }
                        do {
                            Thread.sleep(50);
                            int percentDone = progressMonitor.getPercentDone();
                            if (listener != null) {
                                listener.onProgress(percentDone);
                            }
                        } while (progressMonitor.getState() != 0);
                        if (listener != null) {
                            if (progressMonitor.getResult() == net.lingala.zip4j.progress.ProgressMonitor.RESULT_ERROR) {
                                listener.onError(progressMonitor.getException().getMessage());
                            } else {
                                listener.onFinish();
                            }
                        }
                        Log.e(TAG, "");
                    } catch (InterruptedException e) {
                        if (listener != null) {
                            listener.onError(e.getMessage());
                        }
                        e.printStackTrace();
                    } finally {
                        // 清除压缩包
                        File files = new File(zipFilePath);
                        files.delete();
                    }
                }
            });

            // 3 开始解压缩
            zFile.setRunInThread(true);
            Log.e(TAG, "");
            // Same order as the first overload: run-in-thread mode is set first, so this returns
            // at once and the polling thread below does the waiting.
            zFile.extractAll(folderPath);
            thread.start();

        } catch (net.lingala.zip4j.exception.ZipException ioException) {
            ioException.printStackTrace();
            if (listener != null) {
                listener.onError(ioException.getMessage());
            }
        }
    }

    /**
     * 安全拼接路径，多层目录压缩时，防止不存在最底层的目录层级，导致无法解压。
     */
    public static File resolveEntryFile(final String folderPath, final String fileName) {
        // String.split drops trailing empty segments, so a directory entry such as "a/b/" gives
        // ["a","b"] and is resolved as file b inside directory a.
        String[] array = fileName.split("/");
        for (String segment : array) {
            // A ".." segment anywhere rejects the whole name with IllegalArgumentException before
            // anything is created on disk.
            if ("..".equals(segment)) {
                throw new IllegalArgumentException("Entry is outside of the target dir: " + fileName);
            }
        }
        File file = new File(folderPath);
        // Example: folderPath "/data/book" with fileName "img/p1/a.png" creates /data/book/img/p1
        // and returns /data/book/img/p1/a.png. The single-segment name "a.png" returns
        // /data/book/a.png without creating directories. In both cases the returned file itself is
        // not created.
        if (array.length > 1) {
            // 在磁盘创建多层目录
            for (int i = 0; i < array.length - 1; i ++) {
                String folderName = array[i];
                file = new File(file, folderName);
            }
            Log.d(TAG, "" + file);
            if (!file.exists()) {
                file.mkdirs();
            }
            String fileNameNew = array[array.length - 1];
            file = new File(file, fileNameNew);
            Log.d(TAG, "" + file);
        } else {
            file = new File(file, fileName);
        }
        return file;
    }

}
