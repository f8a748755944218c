package com.pelbelor.qiaokao.aphone.assistant.dao;

import androidx.room.h;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Every column change must be made in the CREATE statements, in the validation maps of e and in
 * the identity strings together. Otherwise opening an existing file fails.
 */
public final class TsdDatabase_Impl extends TsdDatabase {
    private volatile TsdDao tsdDao;

    // Builds the open helper that creates, drops and validates the schema (version 5)
    @Override
    protected androidx.h.a.d_2 b(androidx.room.a_2 config) {
        // The schema version is 5. Keep it in step with the CREATE statements and the validation
        // below whenever columns change.
        final h openHelper = new h(config, new h.a_2(5) {
            // Creates all tables and stores the identity hash
            @Override
            public void b(androidx.h.a.c_2 _db) {
                // Each NOT NULL column here has true in the validation map of e, and only id has
                // primary key position 1. Keep the two lists in step.
                _db.c("CREATE TABLE IF NOT EXISTS `DataEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cover_img_url` TEXT, `grade_name` TEXT, `learning_res_id` INTEGER NOT NULL, `name` TEXT, `subject_name` TEXT, `type` INTEGER NOT NULL, `grade` INTEGER NOT NULL, `term` INTEGER NOT NULL, `video_count` INTEGER NOT NULL, `video_size` INTEGER NOT NULL, `book_id` INTEGER NOT NULL, `uid` INTEGER NOT NULL, `res_type` INTEGER NOT NULL)");
                // data_id is a plain column with no foreign key. Deleting a DataEntity row leaves
                // its VideoEntity rows in place unless they are removed separately.
                _db.c("CREATE TABLE IF NOT EXISTS `VideoEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `data_id` INTEGER NOT NULL, `ques_url` TEXT, `task_id` INTEGER NOT NULL, `video_duration` INTEGER NOT NULL, `state` INTEGER NOT NULL, `answer_combine_image_url` TEXT, `audio_url` TEXT, `content_combine_image_url` TEXT, `duration` INTEGER NOT NULL, `module_id` INTEGER NOT NULL, `module_name` TEXT, `ques_guid` TEXT, `ques_order` INTEGER NOT NULL, `question_name` TEXT, `task_video_id` INTEGER NOT NULL, `teacher_avatar_url` TEXT, `teacher_name` TEXT, `teacher_uid` INTEGER NOT NULL, `trace_url` TEXT, `trace_video_point_url` TEXT, `skin_id` INTEGER NOT NULL, `video_size` INTEGER NOT NULL, `ques_map` TEXT, `water_mark_url` TEXT, `template` INTEGER NOT NULL, `calibrate_coor_x` INTEGER NOT NULL, `calibrate_coor_y` INTEGER NOT NULL, `print_content_height` INTEGER NOT NULL, `print_content_width` INTEGER NOT NULL, `catalog_name` TEXT, `part_name` TEXT, `video_url` TEXT, `video_id` INTEGER NOT NULL, `uid` INTEGER NOT NULL, `video_name` TEXT, `video_desc` TEXT, `guid_list` TEXT, `resource_id` INTEGER NOT NULL, `type` INTEGER NOT NULL, `version` INTEGER NOT NULL, `progress` INTEGER NOT NULL)");
                _db.c("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The fixed row id 42 with INSERT OR REPLACE keeps a single identity row. This
                // value must equal the first string passed with the helper below.
                _db.c("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"70283c0bf7233d95301be5a97a0c0ab0\")");
            }

            // Drops all tables
            @Override
            public void a(androidx.h.a.c_2 _db) {
                // Only the two entity tables are dropped. room_master_table stays, and running the
                // create method again overwrites its row through INSERT OR REPLACE.
                _db.c("DROP TABLE IF EXISTS `DataEntity`");
                _db.c("DROP TABLE IF EXISTS `VideoEntity`");
            }

            // Notifies the registered callbacks that the database was created
            @Override
            protected void d(androidx.h.a.c_2 _db) {
                // The callback list may be null. The size is read once, so callbacks added during
                // the loop are not visited.
                if (TsdDatabase_Impl.this.d != null) {
                    for (int _i = 0, _size = TsdDatabase_Impl.this.d.size(); _i < _size; _i++) {
                        TsdDatabase_Impl.this.d.get(_i).a(_db);
                    }
                }
            }

            // Keeps the opened database and notifies the registered callbacks
            @Override
            public void c(androidx.h.a.c_2 _db) {
                // The database is stored in b before a(_db) and the callbacks run, so all of them
                // see the field already set.
                TsdDatabase_Impl.this.b = _db;
                TsdDatabase_Impl.this.a(_db);
                if (TsdDatabase_Impl.this.d != null) {
                    for (int _i = 0, _size = TsdDatabase_Impl.this.d.size(); _i < _size; _i++) {
                        TsdDatabase_Impl.this.d.get(_i).b(_db);
                    }
                }
            }

            // Checks that the existing tables match the expected schema
            @Override
            protected void e(androidx.h.a.c_2 _db) {
                // Capacity 14 matches the 14 DataEntity columns. A missing or extra entry makes
                // the comparison below fail.
                final HashMap<String, androidx.room.c.b_2.a_2> _columnsDataEntity = new HashMap<String, androidx.room.c.b_2.a_2>(14);
                _columnsDataEntity.put("id", new androidx.room.c.b_2.a_2("id", "INTEGER", true, 1));
                _columnsDataEntity.put("cover_img_url", new androidx.room.c.b_2.a_2("cover_img_url", "TEXT", false, 0));
                _columnsDataEntity.put("grade_name", new androidx.room.c.b_2.a_2("grade_name", "TEXT", false, 0));
                _columnsDataEntity.put("learning_res_id", new androidx.room.c.b_2.a_2("learning_res_id", "INTEGER", true, 0));
                _columnsDataEntity.put("name", new androidx.room.c.b_2.a_2("name", "TEXT", false, 0));
                _columnsDataEntity.put("subject_name", new androidx.room.c.b_2.a_2("subject_name", "TEXT", false, 0));
                _columnsDataEntity.put("type", new androidx.room.c.b_2.a_2("type", "INTEGER", true, 0));
                _columnsDataEntity.put("grade", new androidx.room.c.b_2.a_2("grade", "INTEGER", true, 0));
                _columnsDataEntity.put("term", new androidx.room.c.b_2.a_2("term", "INTEGER", true, 0));
                _columnsDataEntity.put("video_count", new androidx.room.c.b_2.a_2("video_count", "INTEGER", true, 0));
                _columnsDataEntity.put("video_size", new androidx.room.c.b_2.a_2("video_size", "INTEGER", true, 0));
                _columnsDataEntity.put("book_id", new androidx.room.c.b_2.a_2("book_id", "INTEGER", true, 0));
                _columnsDataEntity.put("uid", new androidx.room.c.b_2.a_2("uid", "INTEGER", true, 0));
                _columnsDataEntity.put("res_type", new androidx.room.c.b_2.a_2("res_type", "INTEGER", true, 0));
                // Both sets are empty, matching the CREATE statement, which declares no foreign
                // keys or indices.
                final HashSet<androidx.room.c.b_2.b_3> _foreignKeysDataEntity = new HashSet<androidx.room.c.b_2.b_3>(0);
                final HashSet<androidx.room.c.b_2.d_2> _indicesDataEntity = new HashSet<androidx.room.c.b_2.d_2>(0);
                final androidx.room.c.b_2 _infoDataEntity = new androidx.room.c.b_2("DataEntity", _columnsDataEntity, _foreignKeysDataEntity, _indicesDataEntity);
                final androidx.room.c.b_2 _existingDataEntity = androidx.room.c.b_2.a(_db, "DataEntity");
                // Any difference between the expected and the on-disk table throws, with both
                // descriptions in the message. Schema drift therefore surfaces when the database
                // opens rather than on a later query.
                if (!_infoDataEntity.equals(_existingDataEntity)) {
                    throw new IllegalStateException("Migration didn't properly handle DataEntity(com.pelbelor.qiaokao.aphone.assistant.entity.DataEntity).\n"
                            + " Expected:\n" + _infoDataEntity + "\n"
                            + " Found:\n" + _existingDataEntity);
                }
                // There are 42 entries, one per VideoEntity column. Keep this count and the CREATE
                // column list identical.
                final HashMap<String, androidx.room.c.b_2.a_2> _columnsVideoEntity = new HashMap<String, androidx.room.c.b_2.a_2>(42);
                _columnsVideoEntity.put("id", new androidx.room.c.b_2.a_2("id", "INTEGER", true, 1));
                _columnsVideoEntity.put("data_id", new androidx.room.c.b_2.a_2("data_id", "INTEGER", true, 0));
                _columnsVideoEntity.put("ques_url", new androidx.room.c.b_2.a_2("ques_url", "TEXT", false, 0));
                _columnsVideoEntity.put("task_id", new androidx.room.c.b_2.a_2("task_id", "INTEGER", true, 0));
                _columnsVideoEntity.put("video_duration", new androidx.room.c.b_2.a_2("video_duration", "INTEGER", true, 0));
                _columnsVideoEntity.put("state", new androidx.room.c.b_2.a_2("state", "INTEGER", true, 0));
                _columnsVideoEntity.put("answer_combine_image_url", new androidx.room.c.b_2.a_2("answer_combine_image_url", "TEXT", false, 0));
                _columnsVideoEntity.put("audio_url", new androidx.room.c.b_2.a_2("audio_url", "TEXT", false, 0));
                _columnsVideoEntity.put("content_combine_image_url", new androidx.room.c.b_2.a_2("content_combine_image_url", "TEXT", false, 0));
                _columnsVideoEntity.put("duration", new androidx.room.c.b_2.a_2("duration", "INTEGER", true, 0));
                _columnsVideoEntity.put("module_id", new androidx.room.c.b_2.a_2("module_id", "INTEGER", true, 0));
                _columnsVideoEntity.put("module_name", new androidx.room.c.b_2.a_2("module_name", "TEXT", false, 0));
                _columnsVideoEntity.put("ques_guid", new androidx.room.c.b_2.a_2("ques_guid", "TEXT", false, 0));
                _columnsVideoEntity.put("ques_order", new androidx.room.c.b_2.a_2("ques_order", "INTEGER", true, 0));
                _columnsVideoEntity.put("question_name", new androidx.room.c.b_2.a_2("question_name", "TEXT", false, 0));
                _columnsVideoEntity.put("task_video_id", new androidx.room.c.b_2.a_2("task_video_id", "INTEGER", true, 0));
                _columnsVideoEntity.put("teacher_avatar_url", new androidx.room.c.b_2.a_2("teacher_avatar_url", "TEXT", false, 0));
                _columnsVideoEntity.put("teacher_name", new androidx.room.c.b_2.a_2("teacher_name", "TEXT", false, 0));
                _columnsVideoEntity.put("teacher_uid", new androidx.room.c.b_2.a_2("teacher_uid", "INTEGER", true, 0));
                _columnsVideoEntity.put("trace_url", new androidx.room.c.b_2.a_2("trace_url", "TEXT", false, 0));
                _columnsVideoEntity.put("trace_video_point_url", new androidx.room.c.b_2.a_2("trace_video_point_url", "TEXT", false, 0));
                _columnsVideoEntity.put("skin_id", new androidx.room.c.b_2.a_2("skin_id", "INTEGER", true, 0));
                _columnsVideoEntity.put("video_size", new androidx.room.c.b_2.a_2("video_size", "INTEGER", true, 0));
                _columnsVideoEntity.put("ques_map", new androidx.room.c.b_2.a_2("ques_map", "TEXT", false, 0));
                _columnsVideoEntity.put("water_mark_url", new androidx.room.c.b_2.a_2("water_mark_url", "TEXT", false, 0));
                _columnsVideoEntity.put("template", new androidx.room.c.b_2.a_2("template", "INTEGER", true, 0));
                _columnsVideoEntity.put("calibrate_coor_x", new androidx.room.c.b_2.a_2("calibrate_coor_x", "INTEGER", true, 0));
                _columnsVideoEntity.put("calibrate_coor_y", new androidx.room.c.b_2.a_2("calibrate_coor_y", "INTEGER", true, 0));
                _columnsVideoEntity.put("print_content_height", new androidx.room.c.b_2.a_2("print_content_height", "INTEGER", true, 0));
                _columnsVideoEntity.put("print_content_width", new androidx.room.c.b_2.a_2("print_content_width", "INTEGER", true, 0));
                _columnsVideoEntity.put("catalog_name", new androidx.room.c.b_2.a_2("catalog_name", "TEXT", false, 0));
                _columnsVideoEntity.put("part_name", new androidx.room.c.b_2.a_2("part_name", "TEXT", false, 0));
                _columnsVideoEntity.put("video_url", new androidx.room.c.b_2.a_2("video_url", "TEXT", false, 0));
                _columnsVideoEntity.put("video_id", new androidx.room.c.b_2.a_2("video_id", "INTEGER", true, 0));
                _columnsVideoEntity.put("uid", new androidx.room.c.b_2.a_2("uid", "INTEGER", true, 0));
                _columnsVideoEntity.put("video_name", new androidx.room.c.b_2.a_2("video_name", "TEXT", false, 0));
                _columnsVideoEntity.put("video_desc", new androidx.room.c.b_2.a_2("video_desc", "TEXT", false, 0));
                _columnsVideoEntity.put("guid_list", new androidx.room.c.b_2.a_2("guid_list", "TEXT", false, 0));
                _columnsVideoEntity.put("resource_id", new androidx.room.c.b_2.a_2("resource_id", "INTEGER", true, 0));
                _columnsVideoEntity.put("type", new androidx.room.c.b_2.a_2("type", "INTEGER", true, 0));
                _columnsVideoEntity.put("version", new androidx.room.c.b_2.a_2("version", "INTEGER", true, 0));
                _columnsVideoEntity.put("progress", new androidx.room.c.b_2.a_2("progress", "INTEGER", true, 0));
                final HashSet<androidx.room.c.b_2.b_3> _foreignKeysVideoEntity = new HashSet<androidx.room.c.b_2.b_3>(0);
                final HashSet<androidx.room.c.b_2.d_2> _indicesVideoEntity = new HashSet<androidx.room.c.b_2.d_2>(0);
                final androidx.room.c.b_2 _infoVideoEntity = new androidx.room.c.b_2("VideoEntity", _columnsVideoEntity, _foreignKeysVideoEntity, _indicesVideoEntity);
                final androidx.room.c.b_2 _existingVideoEntity = androidx.room.c.b_2.a(_db, "VideoEntity");
                if (!_infoVideoEntity.equals(_existingVideoEntity)) {
                    throw new IllegalStateException("Migration didn't properly handle VideoEntity(com.pelbelor.qiaokao.aphone.assistant.entity.VideoEntity).\n"
                            + " Expected:\n" + _infoVideoEntity + "\n"
                            + " Found:\n" + _existingVideoEntity);
                }
            }
        }, "70283c0bf7233d95301be5a97a0c0ab0", "6337c04207ce9f31ec0bd201559cbbdf");
        final androidx.h.a.d_2.b_2 _sqliteConfig = androidx.h.a.d_2.b_2.a(config.b).a(config.c).a(openHelper).a();
        final androidx.h.a.d_2 _helper = config.a.a(_sqliteConfig);
        return _helper;
    }

    // Tracks changes to both tables
    @Override
    protected androidx.room.d_2 c() {
        return new androidx.room.d_2(this, "DataEntity","VideoEntity");
    }

    // Deletes all rows of both tables, then checkpoints and vacuums the database
    @Override
    public void d() {
        // Both DELETE statements sit between super.h() and super.k(). The finally block runs
        // super.i() and the cleanup even when a DELETE throws.
        super.g();
        final androidx.h.a.c_2 _db = super.b().b();
        try {
            super.h();
            // Neither table references the other, so the delete order does not matter.
            _db.c("DELETE FROM `DataEntity`");
            _db.c("DELETE FROM `VideoEntity`");
            super.k();
        } finally {
            super.i();
            // The checkpoint's result cursor is closed at once, because only its effect on the
            // write-ahead log is wanted.
            _db.b("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside an open transaction, so it is issued only after the try
            // block and behind this check.
            if (!_db.e()) {
                _db.c("VACUUM");
            }
        }
    }

    /**
     * This is double-checked lazy creation. The volatile field lets the unlocked read skip the
     * lock once it is set. The second check inside the lock stops two threads from each creating a
     * ResourceDaoImpl.
     */
    @Override
    public TsdDao videoDao() {
        if (tsdDao != null) {
            return tsdDao;
        } else {
            synchronized(this) {
                if(tsdDao == null) {
                    tsdDao = new ResourceDaoImpl(this);
                }
                return tsdDao;
            }
        }
    }
}
