/*
 * Keeps a Room database file named "tsd_video_cache" holding the DataEntity and VideoEntity tables
 * at schema version 5, opened through one lazily built process-wide instance. When an older file
 * is opened, Room runs the registered migrations in version order until it reaches 5, and each
 * step only adds columns. The file also has a helper that, on a background thread, renames the old
 * image and audio cache directories into subdirectories named by the current user id, merging them
 * file by file when the target already exists.
 */
package com.pelbelor.qiaokao.aphone.assistant.dao;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.assistant.entity.DataEntity;
import com.pelbelor.qiaokao.aphone.assistant.entity.VideoEntity;

import java.io.File;

import zhl.common.utils.Logger;
import zhl.common.utils.DensityUtil;

@Database(entities = { DataEntity.class, VideoEntity.class }, version = 5, exportSchema = false)
public abstract class TsdDatabase extends RoomDatabase {

    // Volatile so that a thread reading a non-null reference through the unlocked first check also
    // sees the fully built database.
    private static volatile TsdDatabase instance;

    // Double-checked locking: the outer null test avoids taking the lock once the database exists,
    // and the inner test stops two threads that both saw null from building two instances. The
    // application context is used so the singleton holds no Activity, and the context argument
    // matters only on the first call.
    public static TsdDatabase getInstance(Context context) {
        if (null == instance) {
            synchronized (TsdDatabase.class) {
                if (null == instance) {
                    // The migrations are chained, so a file stored at version 2 runs 2→3, 3→4 and
                    // 4→5 in that order before Room hands out data.
                    instance = Room.databaseBuilder(context.getApplicationContext(), TsdDatabase.class, "tsd_video_cache")
                            .addMigrations(migration1To2, migration2To3, migration3To4, migration4To5)
                            .build();
                }
            }
        }
        return instance;
    }

    /*
     * 将旧的图片、音频目录移动到按用户id区分的目录下：
     * 图片：/zhljjqkstu/tsd/image/
     * 音频：/zhljjqkstu/tsd/audio/
     */
    private static void moveCacheFiles() {
        // 在后台线程中移动目录
        new Thread() {
            @Override
            public void run() {
                // Negative user ids skip the move entirely. Each target path is the old directory
                // path with the user id appended, so with user id 42 the audio target is
                // ".../zhljjqkstu/tsd/audio/42".
                if (App.getUserId() >= 0L) {
                    String tsdCacheDir = DensityUtil.getStoragePath() + "/zhljjqkstu/tsd/image/";
                    // 图片
                    String questionImageDir = DensityUtil.getStoragePath() + "/zhljjqkstu/tsd/image/";
                    // 音频
                    String questionAudioDir = DensityUtil.getStoragePath() + "/zhljjqkstu/tsd/audio/";


                    String newQuestionCacheDir = DensityUtil.getStoragePath() + "/zhljjqkstu/tsd/image/" + App.getUserId();
                    String newQuestionImageDir = DensityUtil.getStoragePath() + "/zhljjqkstu/tsd/image/" + App.getUserId();
                    String newQuestionAudioDir = DensityUtil.getStoragePath() + "/zhljjqkstu/tsd/audio/" + App.getUserId();

                    // Each call only logs its outcome and never throws, so a failed rename leaves
                    // the files where they were.
                    mergeOrMoveDir(tsdCacheDir, newQuestionCacheDir);
                    mergeOrMoveDir(questionImageDir, newQuestionImageDir);
                    mergeOrMoveDir(questionAudioDir, newQuestionAudioDir);
                }
            }
        }.start();
    }
    // A missing source only logs an error. If the destination is an existing directory, each child
    // of the source is renamed into it under the same name and the source directory itself stays.
    // Otherwise the whole source is renamed to the destination path. Every renameTo result is
    // logged, not checked.
    private static void mergeOrMoveDir(String src, String des) {
        File srcFile = new File(src);
        File desFile = new File(des);
        if (srcFile.exists()) {
            if (desFile.exists() && desFile.isDirectory()) {
                File[] listFiles = srcFile.listFiles();
                String absolutePath = desFile.getAbsolutePath();
                for (File file : listFiles) {
                    File desFileTemp = new File(absolutePath + File.separator + file.getName());
                    Logger.log("合并："+file.renameTo(desFileTemp) + ";[" + file.getAbsolutePath() + "] -> [" + desFileTemp.getAbsolutePath()+"]");
                }
            } else {
                Logger.log("移动："+srcFile.renameTo(desFile) + ";[" + srcFile.getAbsolutePath() + "] -> [" + desFile.getAbsolutePath()+"]");
            }
        } else {
            Logger.log("错误：["+srcFile.getAbsolutePath()+"]:目录不存在");
        }
    }

    // Room's generated subclass implements this accessor, and all table access goes through the
    // returned DAO.
    public abstract TsdDao videoDao();


    // The added TEXT columns are nullable, so existing rows read NULL for both.
    private static final Migration migration1To2 = new Migration(1,2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE VideoEntity  ADD COLUMN ques_map TEXT");
            database.execSQL("ALTER TABLE VideoEntity  ADD COLUMN water_mark_url TEXT");
        }
    };

    /**
     * v3 新增打印标定参数字段
     * template  INTEGER
     * calibrate_coor_x INTEGER
     * calibrate_coor_y INTEGER
     * print_content_height INTEGER
     * print_content_width INTEGER
     */
    private static final Migration migration2To3 = new Migration(2, 3) {
        // SQLite requires a default when adding a NOT NULL column, so each column gets DEFAULT 0
        // and existing rows read 0. The types must match what Room expects from VideoEntity, or
        // Room's post-migration schema check fails.
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // 模板id
            database.execSQL("ALTER TABLE VideoEntity  ADD COLUMN template INTEGER  NOT NULL DEFAULT 0");
            // X轴标定点位置
            database.execSQL("ALTER TABLE VideoEntity  ADD COLUMN calibrate_coor_x INTEGER NOT NULL DEFAULT 0");
            // Y轴标定点位置
            database.execSQL("ALTER TABLE VideoEntity  ADD COLUMN calibrate_coor_y INTEGER NOT NULL DEFAULT 0");
            // 有效内容高度
            database.execSQL("ALTER TABLE VideoEntity  ADD COLUMN print_content_height INTEGER NOT NULL DEFAULT 0");
            // 有效内容宽度
            database.execSQL("ALTER TABLE VideoEntity  ADD COLUMN print_content_width INTEGER NOT NULL DEFAULT 0");
        }
    };

    private static final Migration migration3To4 = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // 目录名称和部分名称
            database.execSQL("ALTER TABLE VideoEntity  ADD COLUMN catalog_name TEXT");
            database.execSQL("ALTER TABLE VideoEntity  ADD COLUMN part_name TEXT");
        }
    };
    // This is the only step that also changes DataEntity. Rows written before version 5 get uid,
    // book_id and res_type 0 and video_id 0, while their new TEXT columns stay NULL.
    private static final Migration migration4To5 = new Migration(4,5) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // 下载部分
            database.execSQL("ALTER TABLE VideoEntity  ADD COLUMN video_url TEXT");
            database.execSQL("ALTER TABLE VideoEntity  ADD COLUMN video_id INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE VideoEntity  ADD COLUMN uid INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE VideoEntity  ADD COLUMN video_name TEXT");
            database.execSQL("ALTER TABLE VideoEntity  ADD COLUMN video_desc TEXT");
            database.execSQL("ALTER TABLE VideoEntity  ADD COLUMN guid_list TEXT");
            database.execSQL("ALTER TABLE VideoEntity  ADD COLUMN resource_id INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE VideoEntity  ADD COLUMN type INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE VideoEntity  ADD COLUMN version INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE VideoEntity  ADD COLUMN progress INTEGER NOT NULL DEFAULT 0");

            database.execSQL("ALTER TABLE DataEntity  ADD COLUMN uid INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE DataEntity  ADD COLUMN book_id INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE DataEntity  ADD COLUMN res_type INTEGER NOT NULL DEFAULT 0");

        }
    };
}
