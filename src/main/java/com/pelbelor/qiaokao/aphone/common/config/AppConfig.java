package com.pelbelor.qiaokao.aphone.common.config;

import zhl.common.utils.DensityUtil;
import zhl.common.utils.ServerHost;

/**
 * Where the app keeps its files (under DensityUtil's root, folder zhljjqkstu) and where its web
 * pages are served from.
 */
public class AppConfig {

    /** Debug storage: the database sits under the root folder instead of the app's own. */
    public static boolean enabled = false;

    private static String dir(String name) {
        return DensityUtil.getRootPath() + "/zhljjqkstu/" + name + "/";
    }

    private static String file(String type, long id) {
        return dir("file/" + type) + (id == 0 ? "" : String.valueOf(id));
    }

    /** A page path ("views/pages/...") on the web host; a full URL stays as it is. */
    public static String getCachePath(String url) {
        if (url == null || url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file:")) {
            return url;
        }
        return ServerHost.getWebHost() + (url.startsWith("/") ? url.substring(1) : url);
    }

    public static String getDefaultPath() {
        return dir("file");
    }

    public static String getFileDir(int type) {
        return dir("file/DATA" + (type == 0 ? "" : "/" + type));
    }

    public static String getFilePath(long id) {
        return file("FILE", id);
    }

    public static String getImageFilePath(long id) {
        return file("IMAGE", id);
    }

    public static String getZipPath(long id) {
        return file("ZIP", id);
    }

    public static String getVideoPath(long id) {
        return file("VIDEO", id);
    }

    public static String getAudioPath(long id) {
        return file("AUDIO", id);
    }

    /** Images are the download manager's type-1 files, kept in its FILE folder. */
    public static String getImagePath(long id) {
        return getFilePath(id);
    }

    /** The downloaded image file of a page or a photo, by its id. */
    public static String getVideoDataPathByName(long id) {
        return getImagePath(id);
    }

    public static String getPptVideoDirPath() {
        return dir("file/PPT/video");
    }

    public static String getRecordDir() {
        return dir("record");
    }
}
