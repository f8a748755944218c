/*
 * Builds on-disk paths for task-video media (images, audio, database files and videos) under a
 * storage root. Each kind has a shared location and a per-user subfolder named by the current
 * user's id. cacheVideoFiles copies a video's database, audio and question images from the shared
 * location into the user's folder, and deleteVideoFiles removes those per-user copies. A running
 * cache-size total is kept in a static field, saved to preferences under "video_cache_size" and
 * loaded from there the first time it is read.
 */
package com.pelbelor.qiaokao.aphone.common.util;

import android.text.TextUtils;

import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.BaseApplication;
import com.pelbelor.qiaokao.aphone.assistant.entity.VideoEntity;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.SubjectAndAnswerImage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.List;

import zhl.common.utils.DensityUtil;

public class MediaCacheUtil {

    /**
     * Only the answer image is skipped when its URL is empty. The content image, audio and
     * database are always passed to deleteFile. If ques_map fails to parse, the exception is
     * printed and swallowed, so the deletions already made stand.
     */
    public static void deleteVideoFiles(VideoEntity videoEntity) {
        if (!TextUtils.isEmpty(videoEntity.answer_combine_image_url))
            FileUtils.deleteFile(getImagePath(videoEntity.answer_combine_image_url));
        FileUtils.deleteFile(getImagePath(videoEntity.content_combine_image_url));

        FileUtils.deleteFile(getAudioPath(videoEntity.task_video_id));
        FileUtils.deleteFile(getDbPath(videoEntity.task_video_id));

        if (!TextUtils.isEmpty(videoEntity.ques_map)) {
            try {
                List<SubjectAndAnswerImage> list = JsonUtils.fromJsonList(videoEntity.ques_map, SubjectAndAnswerImage.class);
                if (list != null) {
                    for (SubjectAndAnswerImage subjectAndAnswerImage : list) {
                        FileUtils.deleteFile(getImagePath(subjectAndAnswerImage.combine_image_url));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies the database first, then the audio, then each question image. It returns false at the
     * first failed copy and leaves the files already copied in place. A ques_map parse exception
     * is only printed, so the method still returns true. An empty ques_map means only the database
     * and audio are copied.
     */
    public static boolean cacheVideoFiles(VideoEntity videoEntity) {
        // 拷贝数据库和音频到当前用户目录
        if (!copyFile(new File(getGlobalDbPath(videoEntity.task_video_id)), new File(getDbPath(videoEntity.task_video_id)))) {
            return false;
        }
        if (!copyFile(new File(getGlobalAudioPath(videoEntity.task_video_id)), new File(getAudioPath(videoEntity.task_video_id)))) {
            return false;
        }

        // 拷贝解析分解图
        if (!TextUtils.isEmpty(videoEntity.ques_map)) {
            try {
                List<SubjectAndAnswerImage> list = JsonUtils.fromJsonList(videoEntity.ques_map, SubjectAndAnswerImage.class);
                if (list != null) {
                    for (SubjectAndAnswerImage subjectAndAnswerImage : list) {
                        if (!copyFile(new File(getGlobalImagePath(subjectAndAnswerImage.combine_image_url)),
                                new File(getImagePath(subjectAndAnswerImage.combine_image_url)))) {
                            return false;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Returns false when the source is missing or an IOException occurs. Because of the finally
     * block, the streams and channels opened so far are closed even on those early returns.
     */
    private static boolean copyFile(File scr, File dst) {
        FileInputStream is = null;
        FileOutputStream os = null;
        FileChannel inputChannel = null;
        FileChannel outputChannel = null;
        try {
            if (!scr.exists()) {
                return false;
            }
            // Per-user folders may not exist yet, so the parent chain is created before the output
            // stream is opened.
            if (!dst.getParentFile().exists()) {
                dst.getParentFile().mkdirs();
            }
            if (dst.exists()) {
                dst.delete();
            }
            is = new FileInputStream(scr);
            os = new FileOutputStream(dst);
            inputChannel = is.getChannel();
            outputChannel = os.getChannel();
            // Transfers from position 0 for the source's full size in a single call.
            inputChannel.transferTo(0, inputChannel.size(), outputChannel);
        } catch (IOException ie) {
            ie.printStackTrace();
            return false;
        } finally {
            closeQuietly(is);
            closeQuietly(inputChannel);
            closeQuietly(os);
            closeQuietly(outputChannel);
        }
        return true;
    }

    private static void closeQuietly(FileChannel channel) {
        if (channel != null) {
            try {
                channel.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static void closeQuietly(InputStream stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static void closeQuietly(OutputStream stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Takes the text after the last slash and cuts it at the last dot. For example, "img/q12.png"
     * gives "q12". With no slash, lastIndexOf gives -1, so the whole string is used. A null URL
     * yields the literal text "null".
     */
    public static String getFileNameWithoutExtension(String url) {
        if (url == null) {
            return "null";
        }
        String fileName = url.substring(url.lastIndexOf("/") + 1);
        int index = fileName.lastIndexOf(".");
        if (index == -1) {
            return fileName;
        } else {
            return fileName.substring(0, index);
        }
    }

    // ---------------------- 图片相关的路径 ----------------------
    public static String getImageDir() {
        return DensityUtil.getStorageRoot() + "/zhljjqkstu/tsd/image/" + App.getUserInfo().user_id + "/";
    }

    /**
     * Because the extension and directory are dropped, two URLs that differ only in those parts
     * map to the same cached file.
     */
    public static String getImagePath(String fullUrl) {
        return getImageDir() + getFileNameWithoutExtension(fullUrl);
    }

    /**
     * Same file name as getImagePath, but without the user-id folder. It is the source side of the
     * copy in cacheVideoFiles.
     */
    public static String getGlobalImagePath(String fullUrl) {
        return DensityUtil.getStorageRoot() + "/zhljjqkstu/tsd/image/" + getFileNameWithoutExtension(fullUrl);
    }

    /**
     * Appends the URL unchanged, keeping any slashes and extension.
     */
    public static String getRawImagePath(String fullUrl) {
        return DensityUtil.getStorageRoot() + "/zhljjqkstu/tsd/image/" + fullUrl;
    }

    // ---------------------- 音频相关的路径 ----------------------
    public static String getAudioDir() {
        return DensityUtil.getStorageRoot() + "/zhljjqkstu/tsd/audio/" + App.getUserInfo().user_id + "/";
    }

    /**
     * Audio and database files are named only by the numeric id, with no extension. For example,
     * id 42 gives ".../audio/<user_id>/42".
     */
    public static String getAudioPath(int quesId) {
        return getAudioDir() + quesId;
    }

    public static String getGlobalAudioPath(int quesId) {
        return DensityUtil.getStorageRoot() + "/zhljjqkstu/tsd/audio/" + quesId;
    }

    // ---------------------- DB相关的路径 ----------------------
    public static String getDbDir() {
        return DensityUtil.getStorageRoot() + "/zhljjqkstu/tsd/db/" + App.getUserInfo().user_id + "/";
    }

    public static String getDbPath(int quesId) {
        return getDbDir() + quesId;
    }

    public static String getGlobalDbPath(int quesId) {
        return DensityUtil.getStorageRoot() + "/zhljjqkstu/tsd/db/" + quesId;
    }

    // ---------------------- 视频 ----------------------
    public static String getVideoPath(String fullUrl) {
        return DensityUtil.getStorageRoot() + "/zhljjqkstu/tsd/video/" + getFileNameWithoutExtension(fullUrl);
    }

    // ---------------------- 视频缓存大小 ----------------------
    private static long cacheSize;

    public static void addCacheSize(long varySize) {
        // Builds on the loaded value, so the first change does not overwrite the stored total. A
        // negative varySize is not clamped here.
        cacheSize = getCacheSize() + varySize;
        saveCacheSize(cacheSize);
    }

    public static void reduceCacheSize(long size) {
        cacheSize = getCacheSize() - size;
        // Clamps underflow. For example, 100 - 150 gives -50, which is stored as 0.
        if (cacheSize < 0) {
            cacheSize = 0;
        }
        saveCacheSize(cacheSize);
    }

    public static void resetCacheSize() {
        cacheSize = 0;
        saveCacheSize(cacheSize);
    }

    private static void saveCacheSize(long size) {
        PrefsUtil.setLong(BaseApplication.get(), "video_cache_size", size);
    }

    public static long getCacheSize() {
        // Loads the stored total lazily, defaulting to 0 when nothing has been saved yet.
        if (cacheSize == 0) {
            cacheSize = PrefsUtil.getLong(BaseApplication.get(), "video_cache_size", 0L);
        }
        return cacheSize;
    }

}
