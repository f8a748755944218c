/*
 * Keeps the on-disk copy of one book's zip archive and reads it back. extractZip unpacks a
 * downloaded archive into a per-book folder under baseDir, then stores the book's zip_file URL in
 * preferences. isExtracted checks the folder against that stored URL. If the URL no longer
 * matches, it deletes the folder and the stored URL. Both load methods call isExtracted first and
 * then scan the folder's top-level entries into file-list entities, so a changed URL makes them
 * return null. extractZip has to run after the download has produced the archive.
 */
package com.pelbelor.qiaokao.aphone.learn.offlinebook;

import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.common.download.DownloadManager;
import com.pelbelor.qiaokao.aphone.common.util.FileUtils;
import com.pelbelor.qiaokao.aphone.common.util.PrefsUtil;
import com.pelbelor.qiaokao.aphone.learn.entity.abctime.ABCTimeBookEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.abctime.ABCTimeBookZipFileEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.zhltime.ZHLTimeBookZipFileEntity;
import com.pelbelor.qiaokao.aphone.learn.helper.ZipUtil;

import java.io.File;
import java.util.ArrayList;

import zhl.common.utils.DensityUtil;

public class BookZipManager {

    /**
     * Gives the id that names the book's folder and preference key, and the zip_file URL that
     * marks which archive was extracted.
     */
    private ABCTimeBookEntity bookEntity;
    /**
     * Passed to ZipUtil.unzip for every archive this class extracts.
     */
    private static final String zipPassword = "ZIP_PASSWORD_PLACEHOLDER";
    /**
     * Shared root for all books; each book gets its own subfolder named by its id.
     */
    private static final String baseDir = DensityUtil.getStoragePath() + "/zhljjqkstu/file/abctime/";
    /**
     * Only handed on to ZipUtil.unzip, so extraction progress reaches it; this class never calls
     * it itself. It stays null unless setListener runs before extractZip.
     */
    private DownloadListener listener;

    public BookZipManager(ABCTimeBookEntity bookEntity) {
        this.bookEntity = bookEntity;
    }

    /**
     * Built from the id, with a trailing slash. For example, id 42 gives baseDir + "42/".
     */
    public String getBookDir() {
        return baseDir + bookEntity.id + "/";
    }

    /**
     * Returns true only when the stored URL equals the current zip_file and the folder exists and
     * holds at least one entry. This is a check with side effects: on a URL mismatch it also
     * clears the stored URL and deletes the folder.
     */
    public boolean isExtracted() {
        File file = new File(getBookDir());
        if (getSavedZipUrl().equals(bookEntity.zip_file)) {
            return file.exists() && file.isDirectory() && file.listFiles() != null && file.listFiles().length > 0;
        } else {
            // The stored URL differs from the book's current zip_file, so the extracted files
            // belong to another archive. Removing both the key and the folder makes the book count
            // as not extracted until extractZip runs again.
            clearZipUrl();
            if (file.exists()) {
                FileUtils.deleteFile(getBookDir());
            }
            return false;
        }
    }

    /**
     * The key "ABC_ZIP_URL_" + id must match the one used by getSavedZipUrl and saveZipUrl, or
     * isExtracted never sees a match.
     */
    public void clearZipUrl() {
        PrefsUtil.remove(App.getOauthApplicationContext(), "ABC_ZIP_URL_" + bookEntity.id);
    }

    private String getSavedZipUrl() {
        return PrefsUtil.getString(App.getOauthApplicationContext(), "ABC_ZIP_URL_" + bookEntity.id);
    }

    private void saveZipUrl() {
        PrefsUtil.setString(App.getOauthApplicationContext(), "ABC_ZIP_URL_" + bookEntity.id, bookEntity.zip_file);
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    /**
     * Looks for the archive where DownloadManager.buildPath puts it for this book id and URL. If
     * no file is there yet, nothing is unpacked or recorded.
     */
    public void extractZip() {
        String zipPath = DownloadManager.buildPath(5, bookEntity.id, bookEntity.zip_file);
        if (new File(zipPath).exists()) {//download finished, unzip file.
            ZipUtil.unzip(getBookDir(), zipPath, zipPassword, listener);
            // The URL is recorded after unzip returns, which is what makes later isExtracted calls
            // treat the folder as current.
            saveZipUrl();
        }
    }

    /**
     * Returns null when isExtracted is false (which may delete a stale folder) or when the folder
     * lists no entries. Otherwise each top-level entry is matched by name and its children are
     * read into lists of name and absolute path. Any field whose folder was not found keeps the
     * value the new entity started with.
     */
    public ABCTimeBookZipFileEntity loadAbcZipFiles() {
        ABCTimeBookZipFileEntity recordEntity = new ABCTimeBookZipFileEntity();
        if (isExtracted()) {
            File offLineDirFile = new File(getBookDir());
            File[] offLineDir = offLineDirFile.listFiles();
            if (offLineDir != null && offLineDir.length > 0) {
                for (File file : offLineDir) {
                    // This test uses contains and runs first, so any name holding "lrc" anywhere
                    // goes here. If several entries match, the last one in listing order wins, and
                    // File.listFiles gives no fixed order.
                    if (file.getName().contains("lrc")) {
                        recordEntity.lrc = new ABCTimeBookZipFileEntity.FileEntity();
                        recordEntity.lrc.name = file.getName();
                        recordEntity.lrc.path = file.getAbsolutePath();
                    } else if (file.getName().contains("MACOSX")) {
                        recordEntity.__MACOSX = new ABCTimeBookZipFileEntity.MACOSX();
                        File[] MACOSX = file.listFiles();
                        for (File stuFile : MACOSX) {
                            if (stuFile.getName().equals("mp3")) {
                                recordEntity.__MACOSX.mp3 = new ArrayList<>();
                                File[] mp3Files = stuFile.listFiles();
                                if (mp3Files.length > 0) {
                                    for (File mp3File : mp3Files) {
                                        ABCTimeBookZipFileEntity.FileEntity abcTimeBookFileEntity = new ABCTimeBookZipFileEntity.FileEntity();
                                        abcTimeBookFileEntity.name = mp3File.getName();
                                        abcTimeBookFileEntity.path = mp3File.getAbsolutePath();
                                        recordEntity.__MACOSX.mp3.add(abcTimeBookFileEntity);
                                    }
                                }
                            } else if (stuFile.getName().equals("quiz")) {
                                recordEntity.__MACOSX.quiz = new ArrayList<>();
                                File[] quizFiles = stuFile.listFiles();
                                if (quizFiles.length > 0) {
                                    for (File quizFile : quizFiles) {
                                        ABCTimeBookZipFileEntity.FileEntity abcTimeBookFileEntity = new ABCTimeBookZipFileEntity.FileEntity();
                                        abcTimeBookFileEntity.name = quizFile.getName();
                                        abcTimeBookFileEntity.path = quizFile.getAbsolutePath();
                                        recordEntity.__MACOSX.quiz.add(abcTimeBookFileEntity);
                                    }
                                }
                            }

                        }
                    } else if (file.getName().equals("mp3")) {
                        recordEntity.mp3 = new ArrayList<>();
                        File[] mp3Files = file.listFiles();
                        if (mp3Files.length > 0) {
                            for (File mp3File : mp3Files) {
                                ABCTimeBookZipFileEntity.FileEntity abcTimeBookFileEntity = new ABCTimeBookZipFileEntity.FileEntity();
                                abcTimeBookFileEntity.path = mp3File.getAbsolutePath();
                                abcTimeBookFileEntity.name = mp3File.getName();
                                recordEntity.mp3.add(abcTimeBookFileEntity);
                            }
                        }
                    } else if (file.getName().equals("pic")) {
                        recordEntity.pic = new ArrayList<>();
                        File[] picFiles = file.listFiles();
                        if (picFiles.length > 0) {
                            for (File picFile : picFiles) {
                                ABCTimeBookZipFileEntity.FileEntity abcTimeBookFileEntity = new ABCTimeBookZipFileEntity.FileEntity();
                                abcTimeBookFileEntity.path = picFile.getAbsolutePath();
                                abcTimeBookFileEntity.name = picFile.getName();
                                recordEntity.pic.add(abcTimeBookFileEntity);
                            }
                        }
                    } else if (file.getName().equals("quiz")) {
                        recordEntity.quiz = new ArrayList<>();
                        File[] quizFiles = file.listFiles();
                        if (quizFiles.length > 0) {
                            for (File quizFile : quizFiles) {
                                ABCTimeBookZipFileEntity.FileEntity abcTimeBookFileEntity = new ABCTimeBookZipFileEntity.FileEntity();
                                abcTimeBookFileEntity.path = quizFile.getAbsolutePath();
                                abcTimeBookFileEntity.name = quizFile.getName();
                                recordEntity.quiz.add(abcTimeBookFileEntity);
                            }
                        }
                    }
                }
                return recordEntity;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Same scan and the same null cases as loadAbcZipFiles, but with no MACOSX branch. A folder of
     * that name matches none of the exact names and is skipped.
     */
    public ZHLTimeBookZipFileEntity loadZhlZipFiles() {
        ZHLTimeBookZipFileEntity recordEntity = new ZHLTimeBookZipFileEntity();
        if (isExtracted()) {
            File offLineDirFile = new File(getBookDir());
            File[] offLineDir = offLineDirFile.listFiles();
            if (offLineDir != null && offLineDir.length > 0) {
                for (File file : offLineDir) {
                    if (file.getName().contains("lrc")) {
                        recordEntity.lrc = new ZHLTimeBookZipFileEntity.FileEntity();
                        recordEntity.lrc.name = file.getName();
                        recordEntity.lrc.path = file.getAbsolutePath();
                    } else if (file.getName().equals("mp3")) {
                        recordEntity.mp3 = new ArrayList<>();
                        File[] mp3Files = file.listFiles();
                        if (mp3Files.length > 0) {
                            for (File mp3File : mp3Files) {
                                ZHLTimeBookZipFileEntity.FileEntity entity = new ZHLTimeBookZipFileEntity.FileEntity();
                                entity.path = mp3File.getAbsolutePath();
                                entity.name = mp3File.getName();
                                recordEntity.mp3.add(entity);
                            }
                        }
                    } else if (file.getName().equals("pic")) {
                        recordEntity.pic = new ArrayList<>();
                        File[] picFiles = file.listFiles();
                        if (picFiles.length > 0) {
                            for (File picFile : picFiles) {
                                ZHLTimeBookZipFileEntity.FileEntity entity = new ZHLTimeBookZipFileEntity.FileEntity();
                                entity.path = picFile.getAbsolutePath();
                                entity.name = picFile.getName();
                                recordEntity.pic.add(entity);
                            }
                        }
                    } else if (file.getName().equals("quiz")) {
                        recordEntity.quiz = new ArrayList<>();
                        File[] quizFiles = file.listFiles();
                        if (quizFiles.length > 0) {
                            for (File quizFile : quizFiles) {
                                ZHLTimeBookZipFileEntity.FileEntity entity = new ZHLTimeBookZipFileEntity.FileEntity();
                                entity.path = quizFile.getAbsolutePath();
                                entity.name = quizFile.getName();
                                recordEntity.quiz.add(entity);

                            }
                        }
                    }
                }
                return recordEntity;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Extraction callbacks. An instance set through setListener is passed straight to
     * ZipUtil.unzip, which decides when each one fires.
     */
    public interface DownloadListener {

        void onStart();

        void onProgress(int progress);

        void onError(String message);

        void onFinish();
    }
}
