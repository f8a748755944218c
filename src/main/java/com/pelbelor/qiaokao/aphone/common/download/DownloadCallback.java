/*
 * Callback that DownloadManager notifies when a download task finishes successfully or fails.
 */
package com.pelbelor.qiaokao.aphone.common.download;

/**
 * 下载callback
 */
public interface DownloadCallback {

    void onSuccess();

    void onFailure();
}
