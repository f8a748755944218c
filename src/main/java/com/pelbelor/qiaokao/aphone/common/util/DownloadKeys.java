package com.pelbelor.qiaokao.aphone.common.util;

/**
 * Key of a whole-book download task (DownloadState / DownloadManager id): grade, volume and type
 * packed as BookDownloader packs its own key, e.g. grade 3, volume 1, type 2 give 3120.
 */
public final class DownloadKeys {

    private DownloadKeys() {
    }

    public static long buildKey(int gradeId, int volume, int type) {
        return gradeId * 1000L + volume * 100L + type * 10L;
    }
}
