/*
 * Implements the Room database over the DataEntity and VideoEntity tables at schema version 5.
 * createOpenHelper wraps a RoomOpenHelper delegate inside a SupportSQLiteOpenHelper made by the
 * configured factory. The delegate's hooks create, drop and check the tables and notify registered
 * callbacks. The invalidation tracker watches both tables so observers learn of writes.
 * clearAllTables empties both tables in one transaction, and videoDao hands out one lazily built
 * DAO shared by all callers.
 */
package com.pelbelor.qiaokao.aphone.assistant.dao;

import androidx.room.RoomOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Every column change must be made in the CREATE statements, in the validation maps of
 * validateMigration and in the identity strings together. Otherwise opening an existing file fails.
 */
public final class TsdDatabase_Impl extends TsdDatabase {
    /**
     * Holds the DAO once it is built. It is volatile so that a thread reading a non-null value in
     * the unlocked check in videoDao sees a fully constructed object.
     */
    private volatile TsdDao tsdDao;

    // Builds the open helper that creates, drops and validates the schema (version 5)
    @Override
    protected androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(androidx.room.DatabaseConfiguration config) {
        // The 5 passed to the delegate is the schema version the file must carry. The first hash
        // string after the delegate must equal the one createAllTables writes into
        // room_master_table, because RoomOpenHelper compares the stored hash with it when it opens
        // an existing file and throws on a mismatch.
        final RoomOpenHelper openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(5) {
            // Creates all tables and stores the identity hash
            @Override
            public void createAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                // Each NOT NULL column here has true in the validation map of validateMigration, and
                // only id has primary key position 1. Keep the two lists in step.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DataEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cover_img_url` TEXT, `grade_name` TEXT, `learning_res_id` INTEGER NOT NULL, `name` TEXT, `subject_name` TEXT, `type` INTEGER NOT NULL, `grade` INTEGER NOT NULL, `term` INTEGER NOT NULL, `video_count` INTEGER NOT NULL, `video_size` INTEGER NOT NULL, `book_id` INTEGER NOT NULL, `uid` INTEGER NOT NULL, `res_type` INTEGER NOT NULL)");
                // VideoEntity has 42 columns, the same number as the capacity and the entries of
                // its validation map.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `VideoEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `data_id` INTEGER NOT NULL, `ques_url` TEXT, `task_id` INTEGER NOT NULL, `video_duration` INTEGER NOT NULL, `state` INTEGER NOT NULL, `answer_combine_image_url` TEXT, `audio_url` TEXT, `content_combine_image_url` TEXT, `duration` INTEGER NOT NULL, `module_id` INTEGER NOT NULL, `module_name` TEXT, `ques_guid` TEXT, `ques_order` INTEGER NOT NULL, `question_name` TEXT, `task_video_id` INTEGER NOT NULL, `teacher_avatar_url` TEXT, `teacher_name` TEXT, `teacher_uid` INTEGER NOT NULL, `trace_url` TEXT, `trace_video_point_url` TEXT, `skin_id` INTEGER NOT NULL, `video_size` INTEGER NOT NULL, `ques_map` TEXT, `water_mark_url` TEXT, `template` INTEGER NOT NULL, `calibrate_coor_x` INTEGER NOT NULL, `calibrate_coor_y` INTEGER NOT NULL, `print_content_height` INTEGER NOT NULL, `print_content_width` INTEGER NOT NULL, `catalog_name` TEXT, `part_name` TEXT, `video_url` TEXT, `video_id` INTEGER NOT NULL, `uid` INTEGER NOT NULL, `video_name` TEXT, `video_desc` TEXT, `guid_list` TEXT, `resource_id` INTEGER NOT NULL, `type` INTEGER NOT NULL, `version` INTEGER NOT NULL, `progress` INTEGER NOT NULL)");
                // IF NOT EXISTS lets these statements run against a file that already holds the
                // tables without failing.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Because the id is fixed, OR REPLACE overwrites the existing row for that id
                // instead of adding another, so repeated runs leave a single hash row.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"70283c0bf7233d95301be5a97a0c0ab0\")");
            }

            // Drops all tables
            @Override
            public void dropAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                // Only the two entity tables are dropped. room_master_table stays, and its hash
                // row is rewritten when createAllTables runs again.
                _db.execSQL("DROP TABLE IF EXISTS `DataEntity`");
                _db.execSQL("DROP TABLE IF EXISTS `VideoEntity`");
            }

            // Notifies the registered callbacks that the database was created
            @Override
            protected void onCreate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                // mCallbacks may be null when no callbacks were registered, hence the check. The
                // loop reads the size once before iterating.
                if (TsdDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = TsdDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        TsdDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            // Keeps the opened database and notifies the registered callbacks
            @Override
            public void onOpen(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                // The database is stored in mDatabase before internalInitInvalidationTracker(_db)
                // and the callbacks run, so all of them see the field already set.
                TsdDatabase_Impl.this.mDatabase = _db;
                TsdDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (TsdDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = TsdDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        TsdDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            // Checks that the existing tables match the expected schema
            @Override
            protected void validateMigration(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                // The capacity of 14 equals the DataEntity column count. Each Column takes the
                // name, type affinity, notNull flag and primary key position, where 0 means the
                // column is not part of the key.
                final HashMap<String, androidx.room.util.TableInfo.Column> _columnsDataEntity = new HashMap<String, androidx.room.util.TableInfo.Column>(14);
                // id is INTEGER, NOT NULL and the first and only primary key column, matching
                // PRIMARY KEY AUTOINCREMENT NOT NULL in the DDL.
                _columnsDataEntity.put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", true, 1));
                // TEXT columns carry no NOT NULL in the DDL, so their notNull flag is false.
                _columnsDataEntity.put("cover_img_url", new androidx.room.util.TableInfo.Column("cover_img_url", "TEXT", false, 0));
                _columnsDataEntity.put("grade_name", new androidx.room.util.TableInfo.Column("grade_name", "TEXT", false, 0));
                // Example: learning_res_id is INTEGER NOT NULL in the DDL, so its flag is true. If
                // NOT NULL were removed only in the DDL, a freshly created table would have
                // notNull false, and the comparison below would fail.
                _columnsDataEntity.put("learning_res_id", new androidx.room.util.TableInfo.Column("learning_res_id", "INTEGER", true, 0));
                _columnsDataEntity.put("name", new androidx.room.util.TableInfo.Column("name", "TEXT", false, 0));
                _columnsDataEntity.put("subject_name", new androidx.room.util.TableInfo.Column("subject_name", "TEXT", false, 0));
                _columnsDataEntity.put("type", new androidx.room.util.TableInfo.Column("type", "INTEGER", true, 0));
                _columnsDataEntity.put("grade", new androidx.room.util.TableInfo.Column("grade", "INTEGER", true, 0));
                _columnsDataEntity.put("term", new androidx.room.util.TableInfo.Column("term", "INTEGER", true, 0));
                _columnsDataEntity.put("video_count", new androidx.room.util.TableInfo.Column("video_count", "INTEGER", true, 0));
                _columnsDataEntity.put("video_size", new androidx.room.util.TableInfo.Column("video_size", "INTEGER", true, 0));
                _columnsDataEntity.put("book_id", new androidx.room.util.TableInfo.Column("book_id", "INTEGER", true, 0));
                _columnsDataEntity.put("uid", new androidx.room.util.TableInfo.Column("uid", "INTEGER", true, 0));
                _columnsDataEntity.put("res_type", new androidx.room.util.TableInfo.Column("res_type", "INTEGER", true, 0));
                // Both sets are empty, so the expected DataEntity table has no foreign keys and no
                // indices.
                final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysDataEntity = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
                final HashSet<androidx.room.util.TableInfo.Index> _indicesDataEntity = new HashSet<androidx.room.util.TableInfo.Index>(0);
                final androidx.room.util.TableInfo _infoDataEntity = new androidx.room.util.TableInfo("DataEntity", _columnsDataEntity, _foreignKeysDataEntity, _indicesDataEntity);
                // Reads the columns, foreign keys and indices that the opened file actually has
                // for this table.
                final androidx.room.util.TableInfo _existingDataEntity = androidx.room.util.TableInfo.read(_db, "DataEntity");
                // TableInfo.equals compares the expected and found descriptions. Any difference,
                // such as a missing column or a changed type, aborts opening with an
                // IllegalStateException that prints both descriptions.
                if (!_infoDataEntity.equals(_existingDataEntity)) {
                    throw new IllegalStateException("Migration didn't properly handle DataEntity(com.pelbelor.qiaokao.aphone.assistant.entity.DataEntity).\n"
                            + " Expected:\n" + _infoDataEntity + "\n"
                            + " Found:\n" + _existingDataEntity);
                }
                // The capacity of 42 matches the VideoEntity column count. The entries below
                // follow the same pattern as those for DataEntity.
                final HashMap<String, androidx.room.util.TableInfo.Column> _columnsVideoEntity = new HashMap<String, androidx.room.util.TableInfo.Column>(42);
                // In this table too, id is the only column with primary key position 1.
                _columnsVideoEntity.put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", true, 1));
                _columnsVideoEntity.put("data_id", new androidx.room.util.TableInfo.Column("data_id", "INTEGER", true, 0));
                _columnsVideoEntity.put("ques_url", new androidx.room.util.TableInfo.Column("ques_url", "TEXT", false, 0));
                _columnsVideoEntity.put("task_id", new androidx.room.util.TableInfo.Column("task_id", "INTEGER", true, 0));
                _columnsVideoEntity.put("video_duration", new androidx.room.util.TableInfo.Column("video_duration", "INTEGER", true, 0));
                _columnsVideoEntity.put("state", new androidx.room.util.TableInfo.Column("state", "INTEGER", true, 0));
                _columnsVideoEntity.put("answer_combine_image_url", new androidx.room.util.TableInfo.Column("answer_combine_image_url", "TEXT", false, 0));
                _columnsVideoEntity.put("audio_url", new androidx.room.util.TableInfo.Column("audio_url", "TEXT", false, 0));
                _columnsVideoEntity.put("content_combine_image_url", new androidx.room.util.TableInfo.Column("content_combine_image_url", "TEXT", false, 0));
                _columnsVideoEntity.put("duration", new androidx.room.util.TableInfo.Column("duration", "INTEGER", true, 0));
                _columnsVideoEntity.put("module_id", new androidx.room.util.TableInfo.Column("module_id", "INTEGER", true, 0));
                _columnsVideoEntity.put("module_name", new androidx.room.util.TableInfo.Column("module_name", "TEXT", false, 0));
                _columnsVideoEntity.put("ques_guid", new androidx.room.util.TableInfo.Column("ques_guid", "TEXT", false, 0));
                _columnsVideoEntity.put("ques_order", new androidx.room.util.TableInfo.Column("ques_order", "INTEGER", true, 0));
                _columnsVideoEntity.put("question_name", new androidx.room.util.TableInfo.Column("question_name", "TEXT", false, 0));
                _columnsVideoEntity.put("task_video_id", new androidx.room.util.TableInfo.Column("task_video_id", "INTEGER", true, 0));
                _columnsVideoEntity.put("teacher_avatar_url", new androidx.room.util.TableInfo.Column("teacher_avatar_url", "TEXT", false, 0));
                _columnsVideoEntity.put("teacher_name", new androidx.room.util.TableInfo.Column("teacher_name", "TEXT", false, 0));
                _columnsVideoEntity.put("teacher_uid", new androidx.room.util.TableInfo.Column("teacher_uid", "INTEGER", true, 0));
                _columnsVideoEntity.put("trace_url", new androidx.room.util.TableInfo.Column("trace_url", "TEXT", false, 0));
                _columnsVideoEntity.put("trace_video_point_url", new androidx.room.util.TableInfo.Column("trace_video_point_url", "TEXT", false, 0));
                _columnsVideoEntity.put("skin_id", new androidx.room.util.TableInfo.Column("skin_id", "INTEGER", true, 0));
                _columnsVideoEntity.put("video_size", new androidx.room.util.TableInfo.Column("video_size", "INTEGER", true, 0));
                _columnsVideoEntity.put("ques_map", new androidx.room.util.TableInfo.Column("ques_map", "TEXT", false, 0));
                _columnsVideoEntity.put("water_mark_url", new androidx.room.util.TableInfo.Column("water_mark_url", "TEXT", false, 0));
                _columnsVideoEntity.put("template", new androidx.room.util.TableInfo.Column("template", "INTEGER", true, 0));
                _columnsVideoEntity.put("calibrate_coor_x", new androidx.room.util.TableInfo.Column("calibrate_coor_x", "INTEGER", true, 0));
                _columnsVideoEntity.put("calibrate_coor_y", new androidx.room.util.TableInfo.Column("calibrate_coor_y", "INTEGER", true, 0));
                _columnsVideoEntity.put("print_content_height", new androidx.room.util.TableInfo.Column("print_content_height", "INTEGER", true, 0));
                _columnsVideoEntity.put("print_content_width", new androidx.room.util.TableInfo.Column("print_content_width", "INTEGER", true, 0));
                _columnsVideoEntity.put("catalog_name", new androidx.room.util.TableInfo.Column("catalog_name", "TEXT", false, 0));
                _columnsVideoEntity.put("part_name", new androidx.room.util.TableInfo.Column("part_name", "TEXT", false, 0));
                _columnsVideoEntity.put("video_url", new androidx.room.util.TableInfo.Column("video_url", "TEXT", false, 0));
                _columnsVideoEntity.put("video_id", new androidx.room.util.TableInfo.Column("video_id", "INTEGER", true, 0));
                _columnsVideoEntity.put("uid", new androidx.room.util.TableInfo.Column("uid", "INTEGER", true, 0));
                _columnsVideoEntity.put("video_name", new androidx.room.util.TableInfo.Column("video_name", "TEXT", false, 0));
                _columnsVideoEntity.put("video_desc", new androidx.room.util.TableInfo.Column("video_desc", "TEXT", false, 0));
                _columnsVideoEntity.put("guid_list", new androidx.room.util.TableInfo.Column("guid_list", "TEXT", false, 0));
                _columnsVideoEntity.put("resource_id", new androidx.room.util.TableInfo.Column("resource_id", "INTEGER", true, 0));
                _columnsVideoEntity.put("type", new androidx.room.util.TableInfo.Column("type", "INTEGER", true, 0));
                _columnsVideoEntity.put("version", new androidx.room.util.TableInfo.Column("version", "INTEGER", true, 0));
                // state and progress, which the bulk updates in TsdDao write, are both NOT NULL
                // INTEGER columns.
                _columnsVideoEntity.put("progress", new androidx.room.util.TableInfo.Column("progress", "INTEGER", true, 0));
                // These sets are empty too, so VideoEntity is expected to have no foreign keys or
                // indices. Adding one to the table means adding it here as well.
                final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysVideoEntity = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
                final HashSet<androidx.room.util.TableInfo.Index> _indicesVideoEntity = new HashSet<androidx.room.util.TableInfo.Index>(0);
                final androidx.room.util.TableInfo _infoVideoEntity = new androidx.room.util.TableInfo("VideoEntity", _columnsVideoEntity, _foreignKeysVideoEntity, _indicesVideoEntity);
                final androidx.room.util.TableInfo _existingVideoEntity = androidx.room.util.TableInfo.read(_db, "VideoEntity");
                // This check runs only after DataEntity has passed, so a DataEntity mismatch is
                // always reported first.
                if (!_infoVideoEntity.equals(_existingVideoEntity)) {
                    throw new IllegalStateException("Migration didn't properly handle VideoEntity(com.pelbelor.qiaokao.aphone.assistant.entity.VideoEntity).\n"
                            + " Expected:\n" + _infoVideoEntity + "\n"
                            + " Found:\n" + _existingVideoEntity);
                }
            }
        }, "70283c0bf7233d95301be5a97a0c0ab0", "6337c04207ce9f31ec0bd201559cbbdf");
        // The helper takes the database name from config and the RoomOpenHelper as its callback.
        // That is how the delegate hooks above are reached when the file is created, upgraded or
        // opened.
        final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration _sqliteConfig = androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(openHelper).build();
        // The concrete SQLite helper comes from the factory in config, so this class does not pick
        // the SQLite implementation itself.
        final androidx.sqlite.db.SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    // Tracks changes to both tables
    @Override
    protected androidx.room.InvalidationTracker createInvalidationTracker() {
        // These table names must match those in the SQL above. A table left out here would not
        // notify observers when its rows change.
        return new androidx.room.InvalidationTracker(this, "DataEntity","VideoEntity");
    }

    // Deletes all rows of both tables, then checkpoints and vacuums the database
    @Override
    public void clearAllTables() {
        // Both DELETE statements sit between beginTransaction() and setTransactionSuccessful(). The finally
        // block runs endTransaction() and the cleanup even when a DELETE throws.
        super.assertNotMainThread();
        // The writable database is fetched before the transaction starts, so a failure here throws
        // before anything is deleted.
        final androidx.sqlite.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // DataEntity is emptied first, then VideoEntity. Both deletes share one transaction,
            // and setTransactionSuccessful is skipped if the second DELETE throws, so
            // endTransaction rolls back the first as well.
            _db.execSQL("DELETE FROM `DataEntity`");
            _db.execSQL("DELETE FROM `VideoEntity`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite rejects VACUUM inside a transaction. It therefore runs only when no outer
            // transaction is still open on this connection, which is not the case when
            // clearAllTables is called from inside another transaction.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    /**
     * Returns one DAO per database object, built on first use with double-checked locking on the
     * volatile field.
     */
    @Override
    public TsdDao videoDao() {
        // Fast path without locking once the DAO exists.
        if (tsdDao != null) {
            return tsdDao;
        } else {
            synchronized(this) {
                // Checked again under the lock, so two threads that both passed the first check
                // build only one instance, which is created with this database object.
                if(tsdDao == null) {
                    tsdDao = new ResourceDaoImpl(this);
                }
                return tsdDao;
            }
        }
    }
}
