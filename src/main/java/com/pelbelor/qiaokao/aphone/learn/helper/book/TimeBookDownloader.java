package com.pelbelor.qiaokao.aphone.learn.helper.book;

import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.common.download.DownloadManager;
import com.pelbelor.qiaokao.aphone.common.util.PrefsUtil;
import com.pelbelor.qiaokao.aphone.learn.entity.zhltime.ZHLTimeBookEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.zhltime.ZHLTimeBookZipFileEntity;
import com.pelbelor.qiaokao.aphone.learn.helper.ZipUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import zhl.common.utils.DensityUtil;

/**
 * The unzipped folder of one downloaded picture book. The zip URL unpacked there is remembered by
 * book id, so a book whose zip_file changed counts as not downloaded.
 */
public class TimeBookDownloader {

    private static final String zipPassword = "ZIP_PASSWORD_PLACEHOLDER";
    // The quiz and word screens read the same book through BookZipManager: its folder and key.
    private static final String baseDir = DensityUtil.getStoragePath() + "/zhljjqkstu/file/abctime/";
    private final ZHLTimeBookEntity bookEntity;
    private DownloadListener listener;

    public TimeBookDownloader(ZHLTimeBookEntity bookEntity) {
        this.bookEntity = bookEntity;
    }

    public String getBookDir() {
        return baseDir + bookEntity.id + "/";
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    /**
     * True when the folder holds files unpacked from the current zip_file.
     */
    public boolean isDownloaded() {
        File dir = new File(getBookDir());
        String saved = PrefsUtil.getString(App.getOauthApplicationContext(), savedKey());
        return saved != null && saved.equals(bookEntity.zip_file)
                && dir.isDirectory() && dir.listFiles() != null && dir.listFiles().length > 0;
    }

    public void clearSavedZipUrl() {
        PrefsUtil.remove(App.getOauthApplicationContext(), savedKey());
    }

    /**
     * Unpacks the downloaded zip (download type 5) into the book folder; does nothing before the
     * download has finished.
     */
    public void unzipBook() {
        String zipPath = DownloadManager.buildPath(5, bookEntity.id, bookEntity.zip_file);
        if (new File(zipPath).exists()) {
            ZipUtil.unzip(getBookDir(), zipPath, zipPassword, listener);
            PrefsUtil.setString(App.getOauthApplicationContext(), savedKey(), bookEntity.zip_file);
        }
    }

    /**
     * The files of the unzipped book by folder (mp3, pic, quiz) and its lrc file; null when the book
     * is not unzipped.
     */
    public ZHLTimeBookZipFileEntity buildZipFileEntity() {
        File[] entries = new File(getBookDir()).listFiles();
        if (entries == null || entries.length == 0) {
            return null;
        }
        ZHLTimeBookZipFileEntity entity = new ZHLTimeBookZipFileEntity();
        for (File file : entries) {
            if (file.getName().contains("lrc")) {
                entity.lrc = toEntity(file);
            } else if (file.getName().equals("mp3")) {
                entity.mp3 = listEntities(file);
            } else if (file.getName().equals("pic")) {
                entity.pic = listEntities(file);
            } else if (file.getName().equals("quiz")) {
                entity.quiz = listEntities(file);
            }
        }
        return entity;
    }

    private static List<ZHLTimeBookZipFileEntity.FileEntity> listEntities(File dir) {
        List<ZHLTimeBookZipFileEntity.FileEntity> list = new ArrayList<>();
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                list.add(toEntity(file));
            }
        }
        return list;
    }

    private static ZHLTimeBookZipFileEntity.FileEntity toEntity(File file) {
        ZHLTimeBookZipFileEntity.FileEntity entity = new ZHLTimeBookZipFileEntity.FileEntity();
        entity.name = file.getName();
        entity.path = file.getAbsolutePath();
        return entity;
    }

    private String savedKey() {
        return "ABC_ZIP_URL_" + bookEntity.id;
    }

    public interface DownloadListener {

        void onStart();

        void onProgress(int progress);

        void onError(String message);

        void onFinish();
    }
}
