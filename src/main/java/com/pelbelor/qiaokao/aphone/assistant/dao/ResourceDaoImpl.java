/*
 * Stores and reads two kinds of rows in a Room database: DataEntity rows, each with a type, grade,
 * term and owning uid, and VideoEntity rows, each linked to a data row through data_id and
 * carrying its own state and progress. Every write goes through either an entity adapter (insert,
 * delete or full-row update) or a reusable single-statement SQL object. Each write runs inside its
 * own transaction, which commits only if the statement completes. Every read builds a pooled
 * query, maps each column of the result onto new entity objects, and closes the cursor and
 * releases the query in a finally block. All members share the one database handle given to the
 * constructor, and the adapters and statements are built there once and reused.
 */
package com.pelbelor.qiaokao.aphone.assistant.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.pelbelor.qiaokao.aphone.assistant.entity.DataEntity;
import com.pelbelor.qiaokao.aphone.assistant.entity.VideoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Each interface method runs one kind of SQL statement, and no method calls another, so the
 * methods can be changed independently. A caller that needs a data row and its videos to change
 * together must group those calls itself, because each write commits on its own.
 */
public final class ResourceDaoImpl implements TsdDao {
  /**
   * Every transaction, query, adapter and shared statement in this class runs against this one
   * handle, which is set once in the constructor and never replaced.
   */
  private final RoomDatabase mDatabase;

  /**
   * Writes all 14 DataEntity columns with ABORT conflict handling. Its bind indexes must stay in
   * step with the column list in its INSERT text, or every value after the shift lands in the
   * wrong column.
   */
  private final EntityInsertionAdapter<DataEntity> mInsertionAdapterOfDataEntity;

  /**
   * Writes all 42 VideoEntity columns with REPLACE conflict handling. A video whose key or unique
   * value already exists overwrites the stored row instead of raising an error.
   */
  private final EntityInsertionAdapter<VideoEntity> mInsertionAdapterOfVideoEntity;

  /**
   * Deletes DataEntity rows by id only. No other field of the passed entity affects which row is
   * removed.
   */
  private final EntityDeletionOrUpdateAdapter<DataEntity> mDeletionAdapterOfDataEntity;

  /**
   * Deletes VideoEntity rows by id only. An entity whose id matches no row removes nothing and
   * raises no error.
   */
  private final EntityDeletionOrUpdateAdapter<VideoEntity> mDeletionAdapterOfVideoEntity;

  /**
   * Rewrites every column of one VideoEntity row, found by its id. It reuses the insert adapter's
   * binding order for the first 42 parameters and appends the id again for the WHERE clause.
   */
  private final EntityDeletionOrUpdateAdapter<VideoEntity> mUpdateAdapterOfVideoEntity;

  /**
   * Bulk delete of data rows by their type column. Unlike the adapters, it takes a bare value
   * instead of an entity.
   */
  private final SharedSQLiteStatement mDeleteDataByType;

  private final SharedSQLiteStatement mDeleteAllData;

  /**
   * Despite its name, this statement sets uid on every DataEntity row, because its SQL has no
   * WHERE clause.
   */
  private final SharedSQLiteStatement mUpdateUserInfo;

  /**
   * Sets only the state column on videos matched by task_video_id. Any number of rows may match,
   * including none.
   */
  private final SharedSQLiteStatement mUpdateStateByTaskVideoId;

  /**
   * Sets both state and progress for videos matched by resource_id, in one statement, so a reader
   * never sees one column changed without the other.
   */
  private final SharedSQLiteStatement mUpdateProgressByResourceId;

  /**
   * Sets uid on every VideoEntity row. Like the DataEntity uid statement, it has no filter.
   */
  private final SharedSQLiteStatement updateVideoUidStatement;

  private final SharedSQLiteStatement mUpdateStateByResourceId;

  /**
   * Removes all videos that belong to one data id. Deleting a data row through deleteData does not
   * do this, so the two are separate steps.
   */
  private final SharedSQLiteStatement mDeleteVideoByDataId;

  private final SharedSQLiteStatement deleteAllVideosStatement;

  /**
   * Builds each adapter and shared statement once, against the given database. Each object
   * produces its SQL text through createQuery, and binds values at call time.
   */
  public ResourceDaoImpl(RoomDatabase database) {
    this.mDatabase = database;
    // Anonymous adapter. bind fills the parameters of the statement returned by createQuery, one
    // object at a time. For a varargs insert, the same compiled statement is rebound and executed
    // once per entity.
    this.mInsertionAdapterOfDataEntity = new EntityInsertionAdapter<DataEntity>(database) {
      @Override
      public void bind(SupportSQLiteStatement statement, DataEntity value) {
        // Parameter 1 goes through nullif in the SQL, so an id of 0 is stored as NULL. For an
        // integer primary key column, SQLite then assigns a new rowid. A nonzero id is inserted as
        // given and can collide with an existing row.
        statement.bindLong(1, value.id);
        // Each nullable String field is bound as SQL NULL when it is null. Passing a null
        // reference to bindString would fail, so this check is needed for every text column.
        if (value.cover_img_url == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.cover_img_url);
        }
        if (value.grade_name == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.grade_name);
        }
        // Numeric fields are bound with bindLong whatever their Java width. A field that is 0 is
        // stored as 0, not NULL, so these columns never distinguish a missing value from zero.
        statement.bindLong(4, value.learning_res_id);
        if (value.name == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.name);
        }
        if (value.subject_name == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.subject_name);
        }
        statement.bindLong(7, value.type);
        statement.bindLong(8, value.grade);
        statement.bindLong(9, value.term);
        statement.bindLong(10, value.video_count);
        statement.bindLong(11, value.video_size);
        statement.bindLong(12, value.book_id);
        statement.bindLong(13, value.uid);
        // res_type is the 14th and last parameter, which matches the 14 placeholders in the VALUES
        // list below: one nullif wrapper plus 13 plain ones.
        statement.bindLong(14, value.res_type);
      }

      @Override
      public String createQuery() {
        // On a constraint conflict, OR ABORT stops this statement and throws. The calling method
        // then never marks its transaction successful, so any rows already inserted in the same
        // varargs call are rolled back with it.
        return "INSERT OR ABORT INTO `DataEntity`(`id`,`cover_img_url`,`grade_name`,`learning_res_id`,`name`,`subject_name`,`type`,`grade`,`term`,`video_count`,`video_size`,`book_id`,`uid`,`res_type`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }
    };
    // Binds the 42 VideoEntity parameters in the same column order as its INSERT text. The update
    // adapter below repeats this order exactly, so a new or reordered column must be edited in
    // both bind methods and in every column list.
    this.mInsertionAdapterOfVideoEntity = new EntityInsertionAdapter<VideoEntity>(database) {
      @Override
      public void bind(SupportSQLiteStatement statement, VideoEntity value) {
        // As with data rows, the id passes through nullif. A new video with id 0 gets a
        // database-chosen id, and that id is then returned by insertVideos.
        statement.bindLong(1, value.id);
        statement.bindLong(2, value.data_id);
        if (value.ques_url == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.ques_url);
        }
        statement.bindLong(4, value.task_id);
        statement.bindLong(5, value.video_duration);
        // state is bound as a plain integer. The two state-only update statements write the same
        // column, so values set here may later be changed without rewriting the row.
        statement.bindLong(6, value.state);
        if (value.answer_combine_image_url == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.answer_combine_image_url);
        }
        if (value.audio_url == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.audio_url);
        }
        if (value.content_combine_image_url == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.content_combine_image_url);
        }
        statement.bindLong(10, value.duration);
        statement.bindLong(11, value.module_id);
        if (value.module_name == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, value.module_name);
        }
        if (value.ques_guid == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, value.ques_guid);
        }
        statement.bindLong(14, value.ques_order);
        if (value.question_name == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, value.question_name);
        }
        // task_video_id is one of the keys that the bulk state update and findVideoByTaskVideoId
        // search on. Nothing in this bind step prevents two videos from sharing it.
        statement.bindLong(16, value.task_video_id);
        if (value.teacher_avatar_url == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, value.teacher_avatar_url);
        }
        if (value.teacher_name == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, value.teacher_name);
        }
        statement.bindLong(19, value.teacher_uid);
        if (value.trace_url == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, value.trace_url);
        }
        if (value.trace_video_point_url == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, value.trace_video_point_url);
        }
        statement.bindLong(22, value.skin_id);
        statement.bindLong(23, value.video_size);
        if (value.ques_map == null) {
          statement.bindNull(24);
        } else {
          statement.bindString(24, value.ques_map);
        }
        if (value.water_mark_url == null) {
          statement.bindNull(25);
        } else {
          statement.bindString(25, value.water_mark_url);
        }
        statement.bindLong(26, value.template);
        statement.bindLong(27, value.calibrate_coor_x);
        statement.bindLong(28, value.calibrate_coor_y);
        statement.bindLong(29, value.print_content_height);
        statement.bindLong(30, value.print_content_width);
        if (value.catalog_name == null) {
          statement.bindNull(31);
        } else {
          statement.bindString(31, value.catalog_name);
        }
        if (value.part_name == null) {
          statement.bindNull(32);
        } else {
          statement.bindString(32, value.part_name);
        }
        if (value.video_url == null) {
          statement.bindNull(33);
        } else {
          statement.bindString(33, value.video_url);
        }
        statement.bindLong(34, value.video_id);
        // uid is bound as a long here and read back with getLong, so its full 64-bit range
        // survives a round trip.
        statement.bindLong(35, value.uid);
        if (value.video_name == null) {
          statement.bindNull(36);
        } else {
          statement.bindString(36, value.video_name);
        }
        if (value.video_desc == null) {
          statement.bindNull(37);
        } else {
          statement.bindString(37, value.video_desc);
        }
        if (value.guid_list == null) {
          statement.bindNull(38);
        } else {
          statement.bindString(38, value.guid_list);
        }
        // resource_id is the key used by the state/progress statements and by
        // findVideoByResourceAndUid.
        statement.bindLong(39, value.resource_id);
        statement.bindLong(40, value.type);
        statement.bindLong(41, value.version);
        // progress is the 42nd parameter, which matches the final placeholder of the 42-slot
        // VALUES list.
        statement.bindLong(42, value.progress);
      }

      @Override
      public String createQuery() {
        // OR REPLACE removes any conflicting row before inserting this one. A re-inserted video
        // therefore has all 42 columns overwritten, including state and progress, by whatever the
        // passed object holds.
        return "INSERT OR REPLACE INTO `VideoEntity`(`id`,`data_id`,`ques_url`,`task_id`,`video_duration`,`state`,`answer_combine_image_url`,`audio_url`,`content_combine_image_url`,`duration`,`module_id`,`module_name`,`ques_guid`,`ques_order`,`question_name`,`task_video_id`,`teacher_avatar_url`,`teacher_name`,`teacher_uid`,`trace_url`,`trace_video_point_url`,`skin_id`,`video_size`,`ques_map`,`water_mark_url`,`template`,`calibrate_coor_x`,`calibrate_coor_y`,`print_content_height`,`print_content_width`,`catalog_name`,`part_name`,`video_url`,`video_id`,`uid`,`video_name`,`video_desc`,`guid_list`,`resource_id`,`type`,`version`,`progress`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }
    };
    // The delete adapter binds only the primary key, so the parameter count in its SQL is exactly
    // one.
    this.mDeletionAdapterOfDataEntity = new EntityDeletionOrUpdateAdapter<DataEntity>(database) {
      @Override
      public void bind(SupportSQLiteStatement statement, DataEntity value) {
        // id is the only value read from the entity. A DataEntity holding just the right id is
        // enough to delete the stored row.
        statement.bindLong(1, value.id);
      }

      @Override
      public String createQuery() {
        return "DELETE FROM `DataEntity` WHERE `id` = ?";
      }
    };
    this.mDeletionAdapterOfVideoEntity = new EntityDeletionOrUpdateAdapter<VideoEntity>(database) {
      @Override
      public void bind(SupportSQLiteStatement statement, VideoEntity value) {
        // Same single-key binding for videos. A video object read back from one of the find
        // methods carries its stored id and can be passed here directly.
        statement.bindLong(1, value.id);
      }

      @Override
      public String createQuery() {
        return "DELETE FROM `VideoEntity` WHERE `id` = ?";
      }
    };
    // Full-row update keyed by the old id. Binding id both in SET and in WHERE with the same value
    // means the key itself never changes through this path.
    this.mUpdateAdapterOfVideoEntity = new EntityDeletionOrUpdateAdapter<VideoEntity>(database) {
      @Override
      public void bind(SupportSQLiteStatement statement, VideoEntity value) {
        // Parameters 1 to 42 follow the column order of the SET clause, which matches the insert
        // adapter's VALUES order.
        statement.bindLong(1, value.id);
        statement.bindLong(2, value.data_id);
        if (value.ques_url == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.ques_url);
        }
        statement.bindLong(4, value.task_id);
        statement.bindLong(5, value.video_duration);
        statement.bindLong(6, value.state);
        if (value.answer_combine_image_url == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.answer_combine_image_url);
        }
        if (value.audio_url == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.audio_url);
        }
        if (value.content_combine_image_url == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.content_combine_image_url);
        }
        statement.bindLong(10, value.duration);
        statement.bindLong(11, value.module_id);
        if (value.module_name == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, value.module_name);
        }
        if (value.ques_guid == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, value.ques_guid);
        }
        statement.bindLong(14, value.ques_order);
        if (value.question_name == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, value.question_name);
        }
        statement.bindLong(16, value.task_video_id);
        if (value.teacher_avatar_url == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, value.teacher_avatar_url);
        }
        if (value.teacher_name == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, value.teacher_name);
        }
        statement.bindLong(19, value.teacher_uid);
        if (value.trace_url == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, value.trace_url);
        }
        if (value.trace_video_point_url == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, value.trace_video_point_url);
        }
        statement.bindLong(22, value.skin_id);
        statement.bindLong(23, value.video_size);
        if (value.ques_map == null) {
          statement.bindNull(24);
        } else {
          statement.bindString(24, value.ques_map);
        }
        if (value.water_mark_url == null) {
          statement.bindNull(25);
        } else {
          statement.bindString(25, value.water_mark_url);
        }
        statement.bindLong(26, value.template);
        statement.bindLong(27, value.calibrate_coor_x);
        statement.bindLong(28, value.calibrate_coor_y);
        statement.bindLong(29, value.print_content_height);
        statement.bindLong(30, value.print_content_width);
        if (value.catalog_name == null) {
          statement.bindNull(31);
        } else {
          statement.bindString(31, value.catalog_name);
        }
        if (value.part_name == null) {
          statement.bindNull(32);
        } else {
          statement.bindString(32, value.part_name);
        }
        if (value.video_url == null) {
          statement.bindNull(33);
        } else {
          statement.bindString(33, value.video_url);
        }
        statement.bindLong(34, value.video_id);
        statement.bindLong(35, value.uid);
        if (value.video_name == null) {
          statement.bindNull(36);
        } else {
          statement.bindString(36, value.video_name);
        }
        if (value.video_desc == null) {
          statement.bindNull(37);
        } else {
          statement.bindString(37, value.video_desc);
        }
        if (value.guid_list == null) {
          statement.bindNull(38);
        } else {
          statement.bindString(38, value.guid_list);
        }
        statement.bindLong(39, value.resource_id);
        statement.bindLong(40, value.type);
        statement.bindLong(41, value.version);
        statement.bindLong(42, value.progress);
        // Parameter 43 fills the WHERE clause. It uses the same id as parameter 1, so an object
        // whose id does not exist in the table updates nothing and handle reports 0.
        statement.bindLong(43, value.id);
      }

      @Override
      public String createQuery() {
        // OR ABORT makes a unique-constraint clash on any other column throw instead of silently
        // replacing, which is the opposite of the insert path's REPLACE.
        return "UPDATE OR ABORT `VideoEntity` SET `id` = ?,`data_id` = ?,`ques_url` = ?,`task_id` = ?,`video_duration` = ?,`state` = ?,`answer_combine_image_url` = ?,`audio_url` = ?,`content_combine_image_url` = ?,`duration` = ?,`module_id` = ?,`module_name` = ?,`ques_guid` = ?,`ques_order` = ?,`question_name` = ?,`task_video_id` = ?,`teacher_avatar_url` = ?,`teacher_name` = ?,`teacher_uid` = ?,`trace_url` = ?,`trace_video_point_url` = ?,`skin_id` = ?,`video_size` = ?,`ques_map` = ?,`water_mark_url` = ?,`template` = ?,`calibrate_coor_x` = ?,`calibrate_coor_y` = ?,`print_content_height` = ?,`print_content_width` = ?,`catalog_name` = ?,`part_name` = ?,`video_url` = ?,`video_id` = ?,`uid` = ?,`video_name` = ?,`video_desc` = ?,`guid_list` = ?,`resource_id` = ?,`type` = ?,`version` = ?,`progress` = ? WHERE `id` = ?";
      }
    };
    // Shared statements compile their SQL once and hand out the same compiled statement while it
    // is free. Each call site pairs acquire with release in a finally block.
    this.mDeleteDataByType = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Deletes every data row of the given type, whatever its uid. The videos linked to those
        // rows are left in place.
        final String _query = "DELETE FROM DataEntity WHERE type = ?";
        return _query;
      }
    };
    this.mDeleteAllData = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Unfiltered delete of the whole DataEntity table. deleteAllData uses it, and it does not
        // touch VideoEntity.
        final String _query = "DELETE FROM DataEntity";
        return _query;
      }
    };
    this.mUpdateUserInfo = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // With no WHERE clause, this rewrites uid on all data rows at once. For example, with
        // three rows owned by uid 5 and 9, calling updateDataUid(7) leaves all three at 7.
        final String _query = "UPDATE DataEntity SET uid = ?";
        return _query;
      }
    };
    this.mUpdateStateByTaskVideoId = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // The lowercase table name still resolves, because SQLite matches table names without
        // regard to case. Parameter 1 is the new state and parameter 2 is the task video id.
        final String _query = "UPDATE videoentity SET state = ? WHERE task_video_id = ?";
        return _query;
      }
    };
    this.mUpdateProgressByResourceId = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Placeholder order is state, progress, then resource_id. The calling method binds in that
        // order, which differs from its own parameter list.
        final String _query = "UPDATE videoentity SET state = ?,progress = ? WHERE resource_id = ?";
        return _query;
      }
    };
    this.updateVideoUidStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Rewrites uid on every video row. Paired with updateDataUid, it moves all stored records
        // to one owner.
        final String _query = "UPDATE VideoEntity SET uid = ?";
        return _query;
      }
    };
    this.mUpdateStateByResourceId = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Same update as the progress statement, but leaves progress untouched.
        final String _query = "UPDATE videoentity SET state = ? WHERE resource_id = ?";
        return _query;
      }
    };
    this.mDeleteVideoByDataId = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Filters on data_id only, so videos of that data id are removed for every uid.
        final String _query = "DELETE FROM VideoEntity WHERE data_id = ?";
        return _query;
      }
    };
    this.deleteAllVideosStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Empties VideoEntity. countVideos returns 0 right after this completes.
        final String _query = "DELETE FROM VideoEntity";
        return _query;
      }
    };
  }

  /**
   * Inserts all given rows in one transaction, so a conflict on any one of them throws and leaves
   * none of them stored. An empty array commits a transaction that writes nothing.
   */
  @Override
  public void insertAllData(DataEntity... dataEntities) {
    mDatabase.beginTransaction();
    try {
      // insert runs the ABORT statement once per element. It discards the new row ids, so callers
      // that need ids for new data rows must read them back with a query.
      mInsertionAdapterOfDataEntity.insert(dataEntities);
      // Marking success is the last step inside try. If insert throws, this line is skipped and
      // endTransaction rolls everything back.
      mDatabase.setTransactionSuccessful();
    } finally {
      // endTransaction must run even after an exception. Otherwise the database would stay inside
      // an open transaction and later writes could block or be silently nested.
      mDatabase.endTransaction();
    }
  }

  @Override
  public void insertData(DataEntity dataEntity) {
    // Single-row form of insertAllData, with the same ABORT behaviour. An existing id makes it
    // throw instead of overwriting.
    mDatabase.beginTransaction();
    try {
      mInsertionAdapterOfDataEntity.insert(dataEntity);
      mDatabase.setTransactionSuccessful();
    } finally {
      mDatabase.endTransaction();
    }
  }

  /**
   * Returns one row id per element, in argument order. For example, inserting two new videos with
   * id 0 into a table whose highest rowid is 10 typically yields [11, 12], and a replaced row
   * reports the id it was stored under.
   */
  @Override
  public long[] insertVideos(VideoEntity... videoEntities) {
    mDatabase.beginTransaction();
    try {
      // Because the insert uses OR REPLACE, a key clash does not throw here. The array length
      // therefore always equals the number of entities passed, unless another constraint fails and
      // aborts the whole call.
      long[] _result = mInsertionAdapterOfVideoEntity.insertAndReturnIdsArray(videoEntities);
      mDatabase.setTransactionSuccessful();
      // The result is returned from inside try, after success is marked. The finally block still
      // ends the transaction before the caller receives the array, so the ids refer to committed
      // rows.
      return _result;
    } finally {
      mDatabase.endTransaction();
    }
  }

  /**
   * Deletes each given row by id, all in one transaction. Ids not present are skipped without
   * error, and handleMultiple's affected-row count is discarded.
   */
  @Override
  public void deleteData(DataEntity... dataEntities) {
    mDatabase.beginTransaction();
    try {
      mDeletionAdapterOfDataEntity.handleMultiple(dataEntities);
      mDatabase.setTransactionSuccessful();
    } finally {
      mDatabase.endTransaction();
    }
  }

  /**
   * Removes videos one by one by id. A failure part way rolls back the earlier deletions of the
   * same call.
   */
  @Override
  public void deleteVideos(VideoEntity... videoEntities) {
    mDatabase.beginTransaction();
    try {
      mDeletionAdapterOfVideoEntity.handleMultiple(videoEntities);
      mDatabase.setTransactionSuccessful();
    } finally {
      mDatabase.endTransaction();
    }
  }

  /**
   * Returns how many rows the full-row update changed: 1 when the id exists and 0 when it does
   * not. The caller can use 0 to fall back to insertVideos.
   */
  @Override
  public int updateVideo(VideoEntity videoEntity) {
    mDatabase.beginTransaction();
    try {
      // The counter starts at 0 and takes the single handle result. With one entity it equals that
      // result, for example 1 for a matched id.
      int _total = 0;
      // handle binds all 43 parameters from this one object. Every column is overwritten, so a
      // partially filled object stores zeros and nulls over previous values.
      _total += mUpdateAdapterOfVideoEntity.handle(videoEntity);
      mDatabase.setTransactionSuccessful();
      return _total;
    } finally {
      mDatabase.endTransaction();
    }
  }

  /**
   * Acquiring the statement before beginTransaction means that if acquire itself fails, no
   * transaction is left open. release in finally returns the statement for the next caller.
   */
  @Override
  public void deleteDataByType(int type) {
    final SupportSQLiteStatement _stmt = mDeleteDataByType.acquire();
    mDatabase.beginTransaction();
    try {
      int _argIndex = 1;
      // type is the statement's only placeholder, so index 1 is bound once. The row count returned
      // by executeUpdateDelete is not passed back to the caller.
      _stmt.bindLong(_argIndex, type);
      _stmt.executeUpdateDelete();
      mDatabase.setTransactionSuccessful();
    } finally {
      mDatabase.endTransaction();
      // The statement is released only after the transaction ends. Releasing it earlier could let
      // another caller rebind the same compiled statement while this one is still in use.
      mDeleteDataByType.release(_stmt);
    }
  }

  @Override
  public void deleteAllData() {
    // No parameters are bound, because the SQL has none. The statement is still acquired and
    // released, so it reuses the compiled form.
    final SupportSQLiteStatement _stmt = mDeleteAllData.acquire();
    mDatabase.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      mDatabase.setTransactionSuccessful();
    } finally {
      mDatabase.endTransaction();
      mDeleteAllData.release(_stmt);
    }
  }

  /**
   * Sets uid on every DataEntity row, not just matching ones. For example, after
   * updateDataUid(42), findDataByUid(42) returns every data row in the table.
   */
  @Override
  public void updateDataUid(long uid) {
    final SupportSQLiteStatement _stmt = mUpdateUserInfo.acquire();
    mDatabase.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, uid);
      _stmt.executeUpdateDelete();
      mDatabase.setTransactionSuccessful();
    } finally {
      mDatabase.endTransaction();
      mUpdateUserInfo.release(_stmt);
    }
  }

  /**
   * The method takes (taskVideoId, state), but the SQL expects state first, so the arguments are
   * bound in reverse order. Swapping the two bind lines would set state to the task id on rows
   * whose task_video_id equals the state value.
   */
  @Override
  public void updateVideoStateByTaskVideoId(int taskVideoId, int state) {
    final SupportSQLiteStatement _stmt = mUpdateStateByTaskVideoId.acquire();
    mDatabase.beginTransaction();
    try {
      int _argIndex = 1;
      // Index 1 gets state, matching "SET state = ?".
      _stmt.bindLong(_argIndex, state);
      _argIndex = 2;
      // Index 2 gets the task video id, matching the WHERE clause. An int widened to long compares
      // equal to the integer stored by the insert adapter.
      _stmt.bindLong(_argIndex, taskVideoId);
      _stmt.executeUpdateDelete();
      mDatabase.setTransactionSuccessful();
    } finally {
      mDatabase.endTransaction();
      mUpdateStateByTaskVideoId.release(_stmt);
    }
  }

  /**
   * Writes state and progress in one statement, so both change together for all videos with this
   * resource id. For example, (resourceId 300, state 2, progress 100) updates every row whose
   * resource_id is 300, whatever its uid.
   */
  @Override
  public void updateVideoStateAndProgress(long resourceId, int state, int progress) {
    final SupportSQLiteStatement _stmt = mUpdateProgressByResourceId.acquire();
    mDatabase.beginTransaction();
    try {
      int _argIndex = 1;
      // Binding follows the SQL placeholder order (state, progress, resource_id), not the method's
      // (resourceId, state, progress). Keep the two in step if either changes.
      _stmt.bindLong(_argIndex, state);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, progress);
      _argIndex = 3;
      _stmt.bindLong(_argIndex, resourceId);
      _stmt.executeUpdateDelete();
      mDatabase.setTransactionSuccessful();
    } finally {
      mDatabase.endTransaction();
      mUpdateProgressByResourceId.release(_stmt);
    }
  }

  /**
   * Counterpart of updateDataUid for videos. It also has no filter and reassigns uid on every
   * video row.
   */
  @Override
  public void updateVideoUid(long uid) {
    final SupportSQLiteStatement _stmt = updateVideoUidStatement.acquire();
    mDatabase.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, uid);
      _stmt.executeUpdateDelete();
      mDatabase.setTransactionSuccessful();
    } finally {
      mDatabase.endTransaction();
      updateVideoUidStatement.release(_stmt);
    }
  }

  /**
   * Same binding pattern as the task-video update: state at index 1, then the key. Here the key is
   * a long resource id, so values beyond the int range are handled.
   */
  @Override
  public void updateVideoStateByResourceId(long resourceId, int state) {
    final SupportSQLiteStatement _stmt = mUpdateStateByResourceId.acquire();
    mDatabase.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, state);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, resourceId);
      _stmt.executeUpdateDelete();
      mDatabase.setTransactionSuccessful();
    } finally {
      mDatabase.endTransaction();
      mUpdateStateByResourceId.release(_stmt);
    }
  }

  /**
   * Removes every video whose data_id equals the argument, across all uids. A data id with no
   * videos completes normally and changes nothing.
   */
  @Override
  public void deleteVideosByDataId(int dataId) {
    final SupportSQLiteStatement _stmt = mDeleteVideoByDataId.acquire();
    mDatabase.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, dataId);
      _stmt.executeUpdateDelete();
      mDatabase.setTransactionSuccessful();
    } finally {
      mDatabase.endTransaction();
      mDeleteVideoByDataId.release(_stmt);
    }
  }

  /**
   * Empties the video table inside a transaction. It does not touch DataEntity, so data rows
   * remain without any videos.
   */
  @Override
  public void deleteAllVideos() {
    final SupportSQLiteStatement _stmt = deleteAllVideosStatement.acquire();
    mDatabase.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      mDatabase.setTransactionSuccessful();
    } finally {
      mDatabase.endTransaction();
      deleteAllVideosStatement.release(_stmt);
    }
  }

  /**
   * Returns every data row of one type, highest id first. An unmatched type yields an empty list,
   * never null.
   */
  @Override
  public List<DataEntity> findDataByType(int type) {
    // The pooled query is sized for one argument. The second acquire argument must match the
    // number of placeholders, or a bind call would address a missing slot.
    final RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("SELECT * FROM DataEntity WHERE type = ? ORDER BY id DESC", 1);
    int _argIndex = 1;
    _sql.bindLong(_argIndex, type);
    // query runs outside any explicit transaction. A write that commits on another thread between
    // calls is visible on the next read, but not mid-cursor.
    final Cursor _cursor = mDatabase.query(_sql);
    try {
      // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow throws
      // if a name is missing from SELECT *, which happens if the table's columns and these names
      // drift apart.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCoverImgUrl = _cursor.getColumnIndexOrThrow("cover_img_url");
      final int _cursorIndexOfGradeName = _cursor.getColumnIndexOrThrow("grade_name");
      final int _cursorIndexOfLearningResId = _cursor.getColumnIndexOrThrow("learning_res_id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfSubjectName = _cursor.getColumnIndexOrThrow("subject_name");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfGrade = _cursor.getColumnIndexOrThrow("grade");
      final int _cursorIndexOfTerm = _cursor.getColumnIndexOrThrow("term");
      final int _cursorIndexOfVideoCount = _cursor.getColumnIndexOrThrow("video_count");
      final int _cursorIndexOfVideoSize = _cursor.getColumnIndexOrThrow("video_size");
      final int _cursorIndexOfBookId = _cursor.getColumnIndexOrThrow("book_id");
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfResType = _cursor.getColumnIndexOrThrow("res_type");
      // Presizing the list to the cursor's row count avoids regrowth. getCount also forces the
      // cursor to count the result up front.
      final List<DataEntity> _result = new ArrayList<DataEntity>(_cursor.getCount());
      // moveToNext starts before the first row and returns false once rows run out, so an empty
      // result skips the loop entirely.
      while(_cursor.moveToNext()) {
        final DataEntity _item;
        _item = new DataEntity();
        final int _tmpId;
        // id is read as an int. Values outside the int range would not survive this read, even
        // though the database stores them as 64-bit integers.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.id = _tmpId;
        final String _tmpCoverImgUrl;
        // Text columns stored as NULL come back as null, so entity string fields can be null after
        // a read, just as the insert binding allows.
        _tmpCoverImgUrl = _cursor.getString(_cursorIndexOfCoverImgUrl);
        _item.cover_img_url = _tmpCoverImgUrl;
        final String _tmpGradeName;
        _tmpGradeName = _cursor.getString(_cursorIndexOfGradeName);
        _item.grade_name = _tmpGradeName;
        final int _tmpLearning_res_id;
        _tmpLearning_res_id = _cursor.getInt(_cursorIndexOfLearningResId);
        _item.learning_res_id = _tmpLearning_res_id;
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.name = _tmpName;
        final String _tmpSubject_name;
        _tmpSubject_name = _cursor.getString(_cursorIndexOfSubjectName);
        _item.subject_name = _tmpSubject_name;
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.type = _tmpType;
        final int _tmpGrade;
        _tmpGrade = _cursor.getInt(_cursorIndexOfGrade);
        _item.grade = _tmpGrade;
        final int _tmpTerm;
        _tmpTerm = _cursor.getInt(_cursorIndexOfTerm);
        _item.term = _tmpTerm;
        final int _tmpVideo_count;
        _tmpVideo_count = _cursor.getInt(_cursorIndexOfVideoCount);
        _item.video_count = _tmpVideo_count;
        final long _tmpVideo_size;
        // video_size, book_id and uid are read with getLong, matching the long binding on insert,
        // so large sizes and ids round-trip without truncation.
        _tmpVideo_size = _cursor.getLong(_cursorIndexOfVideoSize);
        _item.video_size = _tmpVideo_size;
        final long _tmpBook_id;
        _tmpBook_id = _cursor.getLong(_cursorIndexOfBookId);
        _item.book_id = _tmpBook_id;
        final long _tmpUid;
        _tmpUid = _cursor.getLong(_cursorIndexOfUid);
        _item.uid = _tmpUid;
        final int _tmpRes_type;
        _tmpRes_type = _cursor.getInt(_cursorIndexOfResType);
        _item.res_type = _tmpRes_type;
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even when mapping throws. Skipping
      // release would keep the pooled query object checked out.
      _cursor.close();
      _sql.release();
    }
  }

  /**
   * Same row mapping as findDataByType, filtered by owner instead of type, and also ordered by
   * descending id.
   */
  @Override
  public List<DataEntity> findDataByUid(long uid) {
    // The lowercase From is only a style difference, because SQL keywords are case-insensitive.
    final RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("SELECT * From DataEntity WHERE uid = ? ORDER BY id DESC", 1);
    int _argIndex = 1;
    _sql.bindLong(_argIndex, uid);
    final Cursor _cursor = mDatabase.query(_sql);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCoverImgUrl = _cursor.getColumnIndexOrThrow("cover_img_url");
      final int _cursorIndexOfGradeName = _cursor.getColumnIndexOrThrow("grade_name");
      final int _cursorIndexOfLearningResId = _cursor.getColumnIndexOrThrow("learning_res_id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfSubjectName = _cursor.getColumnIndexOrThrow("subject_name");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfGrade = _cursor.getColumnIndexOrThrow("grade");
      final int _cursorIndexOfTerm = _cursor.getColumnIndexOrThrow("term");
      final int _cursorIndexOfVideoCount = _cursor.getColumnIndexOrThrow("video_count");
      final int _cursorIndexOfVideoSize = _cursor.getColumnIndexOrThrow("video_size");
      final int _cursorIndexOfBookId = _cursor.getColumnIndexOrThrow("book_id");
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfResType = _cursor.getColumnIndexOrThrow("res_type");
      final List<DataEntity> _result = new ArrayList<DataEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DataEntity _item;
        _item = new DataEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.id = _tmpId;
        final String _tmpCoverImgUrl;
        _tmpCoverImgUrl = _cursor.getString(_cursorIndexOfCoverImgUrl);
        _item.cover_img_url = _tmpCoverImgUrl;
        final String _tmpGradeName;
        _tmpGradeName = _cursor.getString(_cursorIndexOfGradeName);
        _item.grade_name = _tmpGradeName;
        final int _tmpLearning_res_id;
        _tmpLearning_res_id = _cursor.getInt(_cursorIndexOfLearningResId);
        _item.learning_res_id = _tmpLearning_res_id;
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.name = _tmpName;
        final String _tmpSubject_name;
        _tmpSubject_name = _cursor.getString(_cursorIndexOfSubjectName);
        _item.subject_name = _tmpSubject_name;
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.type = _tmpType;
        final int _tmpGrade;
        _tmpGrade = _cursor.getInt(_cursorIndexOfGrade);
        _item.grade = _tmpGrade;
        final int _tmpTerm;
        _tmpTerm = _cursor.getInt(_cursorIndexOfTerm);
        _item.term = _tmpTerm;
        final int _tmpVideo_count;
        _tmpVideo_count = _cursor.getInt(_cursorIndexOfVideoCount);
        _item.video_count = _tmpVideo_count;
        final long _tmpVideo_size;
        _tmpVideo_size = _cursor.getLong(_cursorIndexOfVideoSize);
        _item.video_size = _tmpVideo_size;
        final long _tmpBook_id;
        _tmpBook_id = _cursor.getLong(_cursorIndexOfBookId);
        _item.book_id = _tmpBook_id;
        final long _tmpUid;
        _tmpUid = _cursor.getLong(_cursorIndexOfUid);
        _item.uid = _tmpUid;
        final int _tmpRes_type;
        _tmpRes_type = _cursor.getInt(_cursorIndexOfResType);
        _item.res_type = _tmpRes_type;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _sql.release();
    }
  }

  /**
   * Looks up a single data row by learning resource id and owner. It returns null when none
   * matches. If several match, only the first row the database returns is mapped, and the query
   * has no ORDER BY to decide which one that is.
   */
  @Override
  public DataEntity findDataByLearningResAndUid(int learningResId, long uid) {
    final RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("SELECT * FROM DataEntity WHERE learning_res_id = ? AND uid = ?", 2);
    int _argIndex = 1;
    _sql.bindLong(_argIndex, learningResId);
    _argIndex = 2;
    _sql.bindLong(_argIndex, uid);
    final Cursor _cursor = mDatabase.query(_sql);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCoverImgUrl = _cursor.getColumnIndexOrThrow("cover_img_url");
      final int _cursorIndexOfGradeName = _cursor.getColumnIndexOrThrow("grade_name");
      final int _cursorIndexOfLearningResId = _cursor.getColumnIndexOrThrow("learning_res_id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfSubjectName = _cursor.getColumnIndexOrThrow("subject_name");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfGrade = _cursor.getColumnIndexOrThrow("grade");
      final int _cursorIndexOfTerm = _cursor.getColumnIndexOrThrow("term");
      final int _cursorIndexOfVideoCount = _cursor.getColumnIndexOrThrow("video_count");
      final int _cursorIndexOfVideoSize = _cursor.getColumnIndexOrThrow("video_size");
      final int _cursorIndexOfBookId = _cursor.getColumnIndexOrThrow("book_id");
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfResType = _cursor.getColumnIndexOrThrow("res_type");
      final DataEntity _result;
      // moveToFirst is false on an empty result, which selects the null branch below. Any extra
      // rows past the first are ignored.
      if(_cursor.moveToFirst()) {
        _result = new DataEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.id = _tmpId;
        final String _tmpCoverImgUrl;
        _tmpCoverImgUrl = _cursor.getString(_cursorIndexOfCoverImgUrl);
        _result.cover_img_url = _tmpCoverImgUrl;
        final String _tmpGradeName;
        _tmpGradeName = _cursor.getString(_cursorIndexOfGradeName);
        _result.grade_name = _tmpGradeName;
        final int _tmpLearning_res_id;
        _tmpLearning_res_id = _cursor.getInt(_cursorIndexOfLearningResId);
        _result.learning_res_id = _tmpLearning_res_id;
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.name = _tmpName;
        final String _tmpSubject_name;
        _tmpSubject_name = _cursor.getString(_cursorIndexOfSubjectName);
        _result.subject_name = _tmpSubject_name;
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _result.type = _tmpType;
        final int _tmpGrade;
        _tmpGrade = _cursor.getInt(_cursorIndexOfGrade);
        _result.grade = _tmpGrade;
        final int _tmpTerm;
        _tmpTerm = _cursor.getInt(_cursorIndexOfTerm);
        _result.term = _tmpTerm;
        final int _tmpVideo_count;
        _tmpVideo_count = _cursor.getInt(_cursorIndexOfVideoCount);
        _result.video_count = _tmpVideo_count;
        final long _tmpVideo_size;
        _tmpVideo_size = _cursor.getLong(_cursorIndexOfVideoSize);
        _result.video_size = _tmpVideo_size;
        final long _tmpBook_id;
        _tmpBook_id = _cursor.getLong(_cursorIndexOfBookId);
        _result.book_id = _tmpBook_id;
        final long _tmpUid;
        _tmpUid = _cursor.getLong(_cursorIndexOfUid);
        _result.uid = _tmpUid;
        final int _tmpRes_type;
        _tmpRes_type = _cursor.getInt(_cursorIndexOfResType);
        _result.res_type = _tmpRes_type;
      } else {
        // Null means "not stored for this uid". Callers must check for it before reading fields.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _sql.release();
    }
  }

  /**
   * Returns one data row's videos for one owner, ordered by module_id and then ques_order, both
   * ascending. For example, (module 2, order 1), (1, 3), (1, 1) come back as (1, 1), (1, 3), (2,
   * 1).
   */
  @Override
  public List<VideoEntity> findVideosByDataAndUid(int dataId, long uid) {
    // ASC here applies only to ques_order. module_id is also ascending, because that is SQL's
    // default direction.
    final RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("SELECT * FROM VideoEntity WHERE data_id = ? AND uid = ? ORDER BY module_id,ques_order ASC", 2);
    int _argIndex = 1;
    _sql.bindLong(_argIndex, dataId);
    _argIndex = 2;
    _sql.bindLong(_argIndex, uid);
    final Cursor _cursor = mDatabase.query(_sql);
    try {
      // All 42 video columns are resolved by name. The mapping below must cover every field the
      // adapters write, or a read-modify-write through updateVideo would reset any field it skips.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfDataId = _cursor.getColumnIndexOrThrow("data_id");
      final int _cursorIndexOfQuesUrl = _cursor.getColumnIndexOrThrow("ques_url");
      final int _cursorIndexOfTaskId = _cursor.getColumnIndexOrThrow("task_id");
      final int _cursorIndexOfVideoDuration = _cursor.getColumnIndexOrThrow("video_duration");
      final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
      final int _cursorIndexOfAnswerCombineImageUrl = _cursor.getColumnIndexOrThrow("answer_combine_image_url");
      final int _cursorIndexOfAudioUrl = _cursor.getColumnIndexOrThrow("audio_url");
      final int _cursorIndexOfContentCombineImageUrl = _cursor.getColumnIndexOrThrow("content_combine_image_url");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfModuleId = _cursor.getColumnIndexOrThrow("module_id");
      final int _cursorIndexOfModuleName = _cursor.getColumnIndexOrThrow("module_name");
      final int _cursorIndexOfQuesGuid = _cursor.getColumnIndexOrThrow("ques_guid");
      final int _cursorIndexOfQuesOrder = _cursor.getColumnIndexOrThrow("ques_order");
      final int _cursorIndexOfQuestionName = _cursor.getColumnIndexOrThrow("question_name");
      final int _cursorIndexOfTaskVideoId = _cursor.getColumnIndexOrThrow("task_video_id");
      final int _cursorIndexOfTeacherAvatarUrl = _cursor.getColumnIndexOrThrow("teacher_avatar_url");
      final int _cursorIndexOfTeacherName = _cursor.getColumnIndexOrThrow("teacher_name");
      final int _cursorIndexOfTeacherUid = _cursor.getColumnIndexOrThrow("teacher_uid");
      final int _cursorIndexOfTraceUrl = _cursor.getColumnIndexOrThrow("trace_url");
      final int _cursorIndexOfTraceVideoPointUrl = _cursor.getColumnIndexOrThrow("trace_video_point_url");
      final int _cursorIndexOfSkinId = _cursor.getColumnIndexOrThrow("skin_id");
      final int _cursorIndexOfVideoSize = _cursor.getColumnIndexOrThrow("video_size");
      final int _cursorIndexOfQuesMap = _cursor.getColumnIndexOrThrow("ques_map");
      final int _cursorIndexOfWaterMarkUrl = _cursor.getColumnIndexOrThrow("water_mark_url");
      final int _cursorIndexOfTemplate = _cursor.getColumnIndexOrThrow("template");
      final int _cursorIndexOfCalibrateCoorX = _cursor.getColumnIndexOrThrow("calibrate_coor_x");
      final int _cursorIndexOfCalibrateCoorY = _cursor.getColumnIndexOrThrow("calibrate_coor_y");
      final int _cursorIndexOfPrintContentHeight = _cursor.getColumnIndexOrThrow("print_content_height");
      final int _cursorIndexOfPrintContentWidth = _cursor.getColumnIndexOrThrow("print_content_width");
      final int _cursorIndexOfCatalogName = _cursor.getColumnIndexOrThrow("catalog_name");
      final int _cursorIndexOfPartName = _cursor.getColumnIndexOrThrow("part_name");
      final int _cursorIndexOfVideoUrl = _cursor.getColumnIndexOrThrow("video_url");
      final int _cursorIndexOfVideoId = _cursor.getColumnIndexOrThrow("video_id");
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfVideoName = _cursor.getColumnIndexOrThrow("video_name");
      final int _cursorIndexOfVideoDesc = _cursor.getColumnIndexOrThrow("video_desc");
      final int _cursorIndexOfGuidList = _cursor.getColumnIndexOrThrow("guid_list");
      final int _cursorIndexOfResourceId = _cursor.getColumnIndexOrThrow("resource_id");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("version");
      final int _cursorIndexOfProgress = _cursor.getColumnIndexOrThrow("progress");
      // The list holds fully populated VideoEntity objects, so any of them can be passed straight
      // back to updateVideo or deleteVideos.
      final List<VideoEntity> _result = new ArrayList<VideoEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final VideoEntity _item;
        _item = new VideoEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.id = _tmpId;
        final int _tmpData_id;
        _tmpData_id = _cursor.getInt(_cursorIndexOfDataId);
        _item.data_id = _tmpData_id;
        final String _tmpQuesUrl;
        _tmpQuesUrl = _cursor.getString(_cursorIndexOfQuesUrl);
        _item.ques_url = _tmpQuesUrl;
        final int _tmpTask_id;
        _tmpTask_id = _cursor.getInt(_cursorIndexOfTaskId);
        _item.task_id = _tmpTask_id;
        final int _tmpVideo_duration;
        _tmpVideo_duration = _cursor.getInt(_cursorIndexOfVideoDuration);
        _item.video_duration = _tmpVideo_duration;
        final int _tmpState;
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        _item.state = _tmpState;
        final String _tmpAnswer_combine_image_url;
        _tmpAnswer_combine_image_url = _cursor.getString(_cursorIndexOfAnswerCombineImageUrl);
        _item.answer_combine_image_url = _tmpAnswer_combine_image_url;
        final String _tmpAudioUrl;
        _tmpAudioUrl = _cursor.getString(_cursorIndexOfAudioUrl);
        _item.audio_url = _tmpAudioUrl;
        final String _tmpContent_combine_image_url;
        _tmpContent_combine_image_url = _cursor.getString(_cursorIndexOfContentCombineImageUrl);
        _item.content_combine_image_url = _tmpContent_combine_image_url;
        final int _tmpDuration;
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        _item.duration = _tmpDuration;
        final int _tmpModule_id;
        _tmpModule_id = _cursor.getInt(_cursorIndexOfModuleId);
        _item.module_id = _tmpModule_id;
        final String _tmpModule_name;
        _tmpModule_name = _cursor.getString(_cursorIndexOfModuleName);
        _item.module_name = _tmpModule_name;
        final String _tmpQuesGuid;
        _tmpQuesGuid = _cursor.getString(_cursorIndexOfQuesGuid);
        _item.ques_guid = _tmpQuesGuid;
        final int _tmpQues_order;
        _tmpQues_order = _cursor.getInt(_cursorIndexOfQuesOrder);
        _item.ques_order = _tmpQues_order;
        final String _tmpQuestion_name;
        _tmpQuestion_name = _cursor.getString(_cursorIndexOfQuestionName);
        _item.question_name = _tmpQuestion_name;
        final int _tmpTask_video_id;
        _tmpTask_video_id = _cursor.getInt(_cursorIndexOfTaskVideoId);
        _item.task_video_id = _tmpTask_video_id;
        final String _tmpTeacher_avatar_url;
        _tmpTeacher_avatar_url = _cursor.getString(_cursorIndexOfTeacherAvatarUrl);
        _item.teacher_avatar_url = _tmpTeacher_avatar_url;
        final String _tmpTeacher_name;
        _tmpTeacher_name = _cursor.getString(_cursorIndexOfTeacherName);
        _item.teacher_name = _tmpTeacher_name;
        final int _tmpTeacher_uid;
        // teacher_uid is read with getInt while the owner uid uses getLong, following the entity's
        // own field types.
        _tmpTeacher_uid = _cursor.getInt(_cursorIndexOfTeacherUid);
        _item.teacher_uid = _tmpTeacher_uid;
        final String _tmpTrace_url;
        _tmpTrace_url = _cursor.getString(_cursorIndexOfTraceUrl);
        _item.trace_url = _tmpTrace_url;
        final String _tmpTrace_video_point_url;
        _tmpTrace_video_point_url = _cursor.getString(_cursorIndexOfTraceVideoPointUrl);
        _item.trace_video_point_url = _tmpTrace_video_point_url;
        final int _tmpSkin_id;
        _tmpSkin_id = _cursor.getInt(_cursorIndexOfSkinId);
        _item.skin_id = _tmpSkin_id;
        final long _tmpVideo_size;
        _tmpVideo_size = _cursor.getLong(_cursorIndexOfVideoSize);
        _item.video_size = _tmpVideo_size;
        final String _tmpQues_map;
        _tmpQues_map = _cursor.getString(_cursorIndexOfQuesMap);
        _item.ques_map = _tmpQues_map;
        final String _tmpWater_mark_url;
        _tmpWater_mark_url = _cursor.getString(_cursorIndexOfWaterMarkUrl);
        _item.water_mark_url = _tmpWater_mark_url;
        final int _tmpTemplate;
        _tmpTemplate = _cursor.getInt(_cursorIndexOfTemplate);
        _item.template = _tmpTemplate;
        final int _tmpCalibrate_coor_x;
        _tmpCalibrate_coor_x = _cursor.getInt(_cursorIndexOfCalibrateCoorX);
        _item.calibrate_coor_x = _tmpCalibrate_coor_x;
        final int _tmpCalibrate_coor_y;
        _tmpCalibrate_coor_y = _cursor.getInt(_cursorIndexOfCalibrateCoorY);
        _item.calibrate_coor_y = _tmpCalibrate_coor_y;
        final int _tmpPrint_content_height;
        _tmpPrint_content_height = _cursor.getInt(_cursorIndexOfPrintContentHeight);
        _item.print_content_height = _tmpPrint_content_height;
        final int _tmpPrint_content_width;
        _tmpPrint_content_width = _cursor.getInt(_cursorIndexOfPrintContentWidth);
        _item.print_content_width = _tmpPrint_content_width;
        final String _tmpCatalog_name;
        _tmpCatalog_name = _cursor.getString(_cursorIndexOfCatalogName);
        _item.catalog_name = _tmpCatalog_name;
        final String _tmpPart_name;
        _tmpPart_name = _cursor.getString(_cursorIndexOfPartName);
        _item.part_name = _tmpPart_name;
        final String _tmpVideoUrl;
        _tmpVideoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
        _item.video_url = _tmpVideoUrl;
        final long _tmpVideo_id;
        _tmpVideo_id = _cursor.getLong(_cursorIndexOfVideoId);
        _item.video_id = _tmpVideo_id;
        final long _tmpUid;
        _tmpUid = _cursor.getLong(_cursorIndexOfUid);
        _item.uid = _tmpUid;
        final String _tmpVideo_name;
        _tmpVideo_name = _cursor.getString(_cursorIndexOfVideoName);
        _item.video_name = _tmpVideo_name;
        final String _tmpVideoDesc;
        _tmpVideoDesc = _cursor.getString(_cursorIndexOfVideoDesc);
        _item.video_desc = _tmpVideoDesc;
        final String _tmpGuidList;
        _tmpGuidList = _cursor.getString(_cursorIndexOfGuidList);
        _item.guid_list = _tmpGuidList;
        final long _tmpResourceId;
        _tmpResourceId = _cursor.getLong(_cursorIndexOfResourceId);
        _item.resource_id = _tmpResourceId;
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.type = _tmpType;
        final int _tmpVersion;
        _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
        _item.version = _tmpVersion;
        final int _tmpProgress;
        _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
        // progress is the last column mapped, matching its place as the 42nd column written by the
        // adapters.
        _item.progress = _tmpProgress;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _sql.release();
    }
  }

  /**
   * Looks up a video by task_video_id alone, with no uid filter. It returns the first matching
   * row, or null if there is none.
   */
  @Override
  public VideoEntity findVideoByTaskVideoId(int taskVideoId) {
    // With no ORDER BY, which row counts as first among several sharing the same task_video_id is
    // left to the database.
    final RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("SELECT * FROM VideoEntity WHERE task_video_id = ?", 1);
    int _argIndex = 1;
    _sql.bindLong(_argIndex, taskVideoId);
    final Cursor _cursor = mDatabase.query(_sql);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfDataId = _cursor.getColumnIndexOrThrow("data_id");
      final int _cursorIndexOfQuesUrl = _cursor.getColumnIndexOrThrow("ques_url");
      final int _cursorIndexOfTaskId = _cursor.getColumnIndexOrThrow("task_id");
      final int _cursorIndexOfVideoDuration = _cursor.getColumnIndexOrThrow("video_duration");
      final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
      final int _cursorIndexOfAnswerCombineImageUrl = _cursor.getColumnIndexOrThrow("answer_combine_image_url");
      final int _cursorIndexOfAudioUrl = _cursor.getColumnIndexOrThrow("audio_url");
      final int _cursorIndexOfContentCombineImageUrl = _cursor.getColumnIndexOrThrow("content_combine_image_url");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfModuleId = _cursor.getColumnIndexOrThrow("module_id");
      final int _cursorIndexOfModuleName = _cursor.getColumnIndexOrThrow("module_name");
      final int _cursorIndexOfQuesGuid = _cursor.getColumnIndexOrThrow("ques_guid");
      final int _cursorIndexOfQuesOrder = _cursor.getColumnIndexOrThrow("ques_order");
      final int _cursorIndexOfQuestionName = _cursor.getColumnIndexOrThrow("question_name");
      final int _cursorIndexOfTaskVideoId = _cursor.getColumnIndexOrThrow("task_video_id");
      final int _cursorIndexOfTeacherAvatarUrl = _cursor.getColumnIndexOrThrow("teacher_avatar_url");
      final int _cursorIndexOfTeacherName = _cursor.getColumnIndexOrThrow("teacher_name");
      final int _cursorIndexOfTeacherUid = _cursor.getColumnIndexOrThrow("teacher_uid");
      final int _cursorIndexOfTraceUrl = _cursor.getColumnIndexOrThrow("trace_url");
      final int _cursorIndexOfTraceVideoPointUrl = _cursor.getColumnIndexOrThrow("trace_video_point_url");
      final int _cursorIndexOfSkinId = _cursor.getColumnIndexOrThrow("skin_id");
      final int _cursorIndexOfVideoSize = _cursor.getColumnIndexOrThrow("video_size");
      final int _cursorIndexOfQuesMap = _cursor.getColumnIndexOrThrow("ques_map");
      final int _cursorIndexOfWaterMarkUrl = _cursor.getColumnIndexOrThrow("water_mark_url");
      final int _cursorIndexOfTemplate = _cursor.getColumnIndexOrThrow("template");
      final int _cursorIndexOfCalibrateCoorX = _cursor.getColumnIndexOrThrow("calibrate_coor_x");
      final int _cursorIndexOfCalibrateCoorY = _cursor.getColumnIndexOrThrow("calibrate_coor_y");
      final int _cursorIndexOfPrintContentHeight = _cursor.getColumnIndexOrThrow("print_content_height");
      final int _cursorIndexOfPrintContentWidth = _cursor.getColumnIndexOrThrow("print_content_width");
      final int _cursorIndexOfCatalogName = _cursor.getColumnIndexOrThrow("catalog_name");
      final int _cursorIndexOfPartName = _cursor.getColumnIndexOrThrow("part_name");
      final int _cursorIndexOfVideoUrl = _cursor.getColumnIndexOrThrow("video_url");
      final int _cursorIndexOfVideoId = _cursor.getColumnIndexOrThrow("video_id");
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfVideoName = _cursor.getColumnIndexOrThrow("video_name");
      final int _cursorIndexOfVideoDesc = _cursor.getColumnIndexOrThrow("video_desc");
      final int _cursorIndexOfGuidList = _cursor.getColumnIndexOrThrow("guid_list");
      final int _cursorIndexOfResourceId = _cursor.getColumnIndexOrThrow("resource_id");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("version");
      final int _cursorIndexOfProgress = _cursor.getColumnIndexOrThrow("progress");
      final VideoEntity _result;
      // A single moveToFirst decides between mapping one row and returning null. No loop is
      // needed, because at most one object is returned.
      if(_cursor.moveToFirst()) {
        _result = new VideoEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.id = _tmpId;
        final int _tmpData_id;
        _tmpData_id = _cursor.getInt(_cursorIndexOfDataId);
        _result.data_id = _tmpData_id;
        final String _tmpQuesUrl;
        _tmpQuesUrl = _cursor.getString(_cursorIndexOfQuesUrl);
        _result.ques_url = _tmpQuesUrl;
        final int _tmpTask_id;
        _tmpTask_id = _cursor.getInt(_cursorIndexOfTaskId);
        _result.task_id = _tmpTask_id;
        final int _tmpVideo_duration;
        _tmpVideo_duration = _cursor.getInt(_cursorIndexOfVideoDuration);
        _result.video_duration = _tmpVideo_duration;
        final int _tmpState;
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        _result.state = _tmpState;
        final String _tmpAnswer_combine_image_url;
        _tmpAnswer_combine_image_url = _cursor.getString(_cursorIndexOfAnswerCombineImageUrl);
        _result.answer_combine_image_url = _tmpAnswer_combine_image_url;
        final String _tmpAudioUrl;
        _tmpAudioUrl = _cursor.getString(_cursorIndexOfAudioUrl);
        _result.audio_url = _tmpAudioUrl;
        final String _tmpContent_combine_image_url;
        _tmpContent_combine_image_url = _cursor.getString(_cursorIndexOfContentCombineImageUrl);
        _result.content_combine_image_url = _tmpContent_combine_image_url;
        final int _tmpDuration;
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        _result.duration = _tmpDuration;
        final int _tmpModule_id;
        _tmpModule_id = _cursor.getInt(_cursorIndexOfModuleId);
        _result.module_id = _tmpModule_id;
        final String _tmpModule_name;
        _tmpModule_name = _cursor.getString(_cursorIndexOfModuleName);
        _result.module_name = _tmpModule_name;
        final String _tmpQuesGuid;
        _tmpQuesGuid = _cursor.getString(_cursorIndexOfQuesGuid);
        _result.ques_guid = _tmpQuesGuid;
        final int _tmpQues_order;
        _tmpQues_order = _cursor.getInt(_cursorIndexOfQuesOrder);
        _result.ques_order = _tmpQues_order;
        final String _tmpQuestion_name;
        _tmpQuestion_name = _cursor.getString(_cursorIndexOfQuestionName);
        _result.question_name = _tmpQuestion_name;
        final int _tmpTask_video_id;
        _tmpTask_video_id = _cursor.getInt(_cursorIndexOfTaskVideoId);
        _result.task_video_id = _tmpTask_video_id;
        final String _tmpTeacher_avatar_url;
        _tmpTeacher_avatar_url = _cursor.getString(_cursorIndexOfTeacherAvatarUrl);
        _result.teacher_avatar_url = _tmpTeacher_avatar_url;
        final String _tmpTeacher_name;
        _tmpTeacher_name = _cursor.getString(_cursorIndexOfTeacherName);
        _result.teacher_name = _tmpTeacher_name;
        final int _tmpTeacher_uid;
        _tmpTeacher_uid = _cursor.getInt(_cursorIndexOfTeacherUid);
        _result.teacher_uid = _tmpTeacher_uid;
        final String _tmpTrace_url;
        _tmpTrace_url = _cursor.getString(_cursorIndexOfTraceUrl);
        _result.trace_url = _tmpTrace_url;
        final String _tmpTrace_video_point_url;
        _tmpTrace_video_point_url = _cursor.getString(_cursorIndexOfTraceVideoPointUrl);
        _result.trace_video_point_url = _tmpTrace_video_point_url;
        final int _tmpSkin_id;
        _tmpSkin_id = _cursor.getInt(_cursorIndexOfSkinId);
        _result.skin_id = _tmpSkin_id;
        final long _tmpVideo_size;
        _tmpVideo_size = _cursor.getLong(_cursorIndexOfVideoSize);
        _result.video_size = _tmpVideo_size;
        final String _tmpQues_map;
        _tmpQues_map = _cursor.getString(_cursorIndexOfQuesMap);
        _result.ques_map = _tmpQues_map;
        final String _tmpWater_mark_url;
        _tmpWater_mark_url = _cursor.getString(_cursorIndexOfWaterMarkUrl);
        _result.water_mark_url = _tmpWater_mark_url;
        final int _tmpTemplate;
        _tmpTemplate = _cursor.getInt(_cursorIndexOfTemplate);
        _result.template = _tmpTemplate;
        final int _tmpCalibrate_coor_x;
        _tmpCalibrate_coor_x = _cursor.getInt(_cursorIndexOfCalibrateCoorX);
        _result.calibrate_coor_x = _tmpCalibrate_coor_x;
        final int _tmpCalibrate_coor_y;
        _tmpCalibrate_coor_y = _cursor.getInt(_cursorIndexOfCalibrateCoorY);
        _result.calibrate_coor_y = _tmpCalibrate_coor_y;
        final int _tmpPrint_content_height;
        _tmpPrint_content_height = _cursor.getInt(_cursorIndexOfPrintContentHeight);
        _result.print_content_height = _tmpPrint_content_height;
        final int _tmpPrint_content_width;
        _tmpPrint_content_width = _cursor.getInt(_cursorIndexOfPrintContentWidth);
        _result.print_content_width = _tmpPrint_content_width;
        final String _tmpCatalog_name;
        _tmpCatalog_name = _cursor.getString(_cursorIndexOfCatalogName);
        _result.catalog_name = _tmpCatalog_name;
        final String _tmpPart_name;
        _tmpPart_name = _cursor.getString(_cursorIndexOfPartName);
        _result.part_name = _tmpPart_name;
        final String _tmpVideoUrl;
        _tmpVideoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
        _result.video_url = _tmpVideoUrl;
        final long _tmpVideo_id;
        _tmpVideo_id = _cursor.getLong(_cursorIndexOfVideoId);
        _result.video_id = _tmpVideo_id;
        final long _tmpUid;
        _tmpUid = _cursor.getLong(_cursorIndexOfUid);
        _result.uid = _tmpUid;
        final String _tmpVideo_name;
        _tmpVideo_name = _cursor.getString(_cursorIndexOfVideoName);
        _result.video_name = _tmpVideo_name;
        final String _tmpVideoDesc;
        _tmpVideoDesc = _cursor.getString(_cursorIndexOfVideoDesc);
        _result.video_desc = _tmpVideoDesc;
        final String _tmpGuidList;
        _tmpGuidList = _cursor.getString(_cursorIndexOfGuidList);
        _result.guid_list = _tmpGuidList;
        final long _tmpResourceId;
        _tmpResourceId = _cursor.getLong(_cursorIndexOfResourceId);
        _result.resource_id = _tmpResourceId;
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _result.type = _tmpType;
        final int _tmpVersion;
        _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
        _result.version = _tmpVersion;
        final int _tmpProgress;
        _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
        _result.progress = _tmpProgress;
      } else {
        // Null tells the caller that no video has this task_video_id.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _sql.release();
    }
  }

  /**
   * Finds the video for a resource and owner pair. This pair is also what the state/progress
   * updates key on, apart from uid, so a caller can read back the result of
   * updateVideoStateAndProgress.
   */
  @Override
  public VideoEntity findVideoByResourceAndUid(long resourceId, long uid) {
    final RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("SELECT * FROM VideoEntity WHERE resource_id = ? AND uid = ?", 2);
    int _argIndex = 1;
    // resource_id and uid are both bound as longs, matching how the adapters stored them.
    _sql.bindLong(_argIndex, resourceId);
    _argIndex = 2;
    _sql.bindLong(_argIndex, uid);
    final Cursor _cursor = mDatabase.query(_sql);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfDataId = _cursor.getColumnIndexOrThrow("data_id");
      final int _cursorIndexOfQuesUrl = _cursor.getColumnIndexOrThrow("ques_url");
      final int _cursorIndexOfTaskId = _cursor.getColumnIndexOrThrow("task_id");
      final int _cursorIndexOfVideoDuration = _cursor.getColumnIndexOrThrow("video_duration");
      final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
      final int _cursorIndexOfAnswerCombineImageUrl = _cursor.getColumnIndexOrThrow("answer_combine_image_url");
      final int _cursorIndexOfAudioUrl = _cursor.getColumnIndexOrThrow("audio_url");
      final int _cursorIndexOfContentCombineImageUrl = _cursor.getColumnIndexOrThrow("content_combine_image_url");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfModuleId = _cursor.getColumnIndexOrThrow("module_id");
      final int _cursorIndexOfModuleName = _cursor.getColumnIndexOrThrow("module_name");
      final int _cursorIndexOfQuesGuid = _cursor.getColumnIndexOrThrow("ques_guid");
      final int _cursorIndexOfQuesOrder = _cursor.getColumnIndexOrThrow("ques_order");
      final int _cursorIndexOfQuestionName = _cursor.getColumnIndexOrThrow("question_name");
      final int _cursorIndexOfTaskVideoId = _cursor.getColumnIndexOrThrow("task_video_id");
      final int _cursorIndexOfTeacherAvatarUrl = _cursor.getColumnIndexOrThrow("teacher_avatar_url");
      final int _cursorIndexOfTeacherName = _cursor.getColumnIndexOrThrow("teacher_name");
      final int _cursorIndexOfTeacherUid = _cursor.getColumnIndexOrThrow("teacher_uid");
      final int _cursorIndexOfTraceUrl = _cursor.getColumnIndexOrThrow("trace_url");
      final int _cursorIndexOfTraceVideoPointUrl = _cursor.getColumnIndexOrThrow("trace_video_point_url");
      final int _cursorIndexOfSkinId = _cursor.getColumnIndexOrThrow("skin_id");
      final int _cursorIndexOfVideoSize = _cursor.getColumnIndexOrThrow("video_size");
      final int _cursorIndexOfQuesMap = _cursor.getColumnIndexOrThrow("ques_map");
      final int _cursorIndexOfWaterMarkUrl = _cursor.getColumnIndexOrThrow("water_mark_url");
      final int _cursorIndexOfTemplate = _cursor.getColumnIndexOrThrow("template");
      final int _cursorIndexOfCalibrateCoorX = _cursor.getColumnIndexOrThrow("calibrate_coor_x");
      final int _cursorIndexOfCalibrateCoorY = _cursor.getColumnIndexOrThrow("calibrate_coor_y");
      final int _cursorIndexOfPrintContentHeight = _cursor.getColumnIndexOrThrow("print_content_height");
      final int _cursorIndexOfPrintContentWidth = _cursor.getColumnIndexOrThrow("print_content_width");
      final int _cursorIndexOfCatalogName = _cursor.getColumnIndexOrThrow("catalog_name");
      final int _cursorIndexOfPartName = _cursor.getColumnIndexOrThrow("part_name");
      final int _cursorIndexOfVideoUrl = _cursor.getColumnIndexOrThrow("video_url");
      final int _cursorIndexOfVideoId = _cursor.getColumnIndexOrThrow("video_id");
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfVideoName = _cursor.getColumnIndexOrThrow("video_name");
      final int _cursorIndexOfVideoDesc = _cursor.getColumnIndexOrThrow("video_desc");
      final int _cursorIndexOfGuidList = _cursor.getColumnIndexOrThrow("guid_list");
      final int _cursorIndexOfResourceId = _cursor.getColumnIndexOrThrow("resource_id");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("version");
      final int _cursorIndexOfProgress = _cursor.getColumnIndexOrThrow("progress");
      final VideoEntity _result;
      // Only the first matching row is mapped. With duplicates for the same resource and uid, the
      // others are unreachable through this method.
      if(_cursor.moveToFirst()) {
        _result = new VideoEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.id = _tmpId;
        final int _tmpData_id;
        _tmpData_id = _cursor.getInt(_cursorIndexOfDataId);
        _result.data_id = _tmpData_id;
        final String _tmpQuesUrl;
        _tmpQuesUrl = _cursor.getString(_cursorIndexOfQuesUrl);
        _result.ques_url = _tmpQuesUrl;
        final int _tmpTask_id;
        _tmpTask_id = _cursor.getInt(_cursorIndexOfTaskId);
        _result.task_id = _tmpTask_id;
        final int _tmpVideo_duration;
        _tmpVideo_duration = _cursor.getInt(_cursorIndexOfVideoDuration);
        _result.video_duration = _tmpVideo_duration;
        final int _tmpState;
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        _result.state = _tmpState;
        final String _tmpAnswer_combine_image_url;
        _tmpAnswer_combine_image_url = _cursor.getString(_cursorIndexOfAnswerCombineImageUrl);
        _result.answer_combine_image_url = _tmpAnswer_combine_image_url;
        final String _tmpAudioUrl;
        _tmpAudioUrl = _cursor.getString(_cursorIndexOfAudioUrl);
        _result.audio_url = _tmpAudioUrl;
        final String _tmpContent_combine_image_url;
        _tmpContent_combine_image_url = _cursor.getString(_cursorIndexOfContentCombineImageUrl);
        _result.content_combine_image_url = _tmpContent_combine_image_url;
        final int _tmpDuration;
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        _result.duration = _tmpDuration;
        final int _tmpModule_id;
        _tmpModule_id = _cursor.getInt(_cursorIndexOfModuleId);
        _result.module_id = _tmpModule_id;
        final String _tmpModule_name;
        _tmpModule_name = _cursor.getString(_cursorIndexOfModuleName);
        _result.module_name = _tmpModule_name;
        final String _tmpQuesGuid;
        _tmpQuesGuid = _cursor.getString(_cursorIndexOfQuesGuid);
        _result.ques_guid = _tmpQuesGuid;
        final int _tmpQues_order;
        _tmpQues_order = _cursor.getInt(_cursorIndexOfQuesOrder);
        _result.ques_order = _tmpQues_order;
        final String _tmpQuestion_name;
        _tmpQuestion_name = _cursor.getString(_cursorIndexOfQuestionName);
        _result.question_name = _tmpQuestion_name;
        final int _tmpTask_video_id;
        _tmpTask_video_id = _cursor.getInt(_cursorIndexOfTaskVideoId);
        _result.task_video_id = _tmpTask_video_id;
        final String _tmpTeacher_avatar_url;
        _tmpTeacher_avatar_url = _cursor.getString(_cursorIndexOfTeacherAvatarUrl);
        _result.teacher_avatar_url = _tmpTeacher_avatar_url;
        final String _tmpTeacher_name;
        _tmpTeacher_name = _cursor.getString(_cursorIndexOfTeacherName);
        _result.teacher_name = _tmpTeacher_name;
        final int _tmpTeacher_uid;
        _tmpTeacher_uid = _cursor.getInt(_cursorIndexOfTeacherUid);
        _result.teacher_uid = _tmpTeacher_uid;
        final String _tmpTrace_url;
        _tmpTrace_url = _cursor.getString(_cursorIndexOfTraceUrl);
        _result.trace_url = _tmpTrace_url;
        final String _tmpTrace_video_point_url;
        _tmpTrace_video_point_url = _cursor.getString(_cursorIndexOfTraceVideoPointUrl);
        _result.trace_video_point_url = _tmpTrace_video_point_url;
        final int _tmpSkin_id;
        _tmpSkin_id = _cursor.getInt(_cursorIndexOfSkinId);
        _result.skin_id = _tmpSkin_id;
        final long _tmpVideo_size;
        _tmpVideo_size = _cursor.getLong(_cursorIndexOfVideoSize);
        _result.video_size = _tmpVideo_size;
        final String _tmpQues_map;
        _tmpQues_map = _cursor.getString(_cursorIndexOfQuesMap);
        _result.ques_map = _tmpQues_map;
        final String _tmpWater_mark_url;
        _tmpWater_mark_url = _cursor.getString(_cursorIndexOfWaterMarkUrl);
        _result.water_mark_url = _tmpWater_mark_url;
        final int _tmpTemplate;
        _tmpTemplate = _cursor.getInt(_cursorIndexOfTemplate);
        _result.template = _tmpTemplate;
        final int _tmpCalibrate_coor_x;
        _tmpCalibrate_coor_x = _cursor.getInt(_cursorIndexOfCalibrateCoorX);
        _result.calibrate_coor_x = _tmpCalibrate_coor_x;
        final int _tmpCalibrate_coor_y;
        _tmpCalibrate_coor_y = _cursor.getInt(_cursorIndexOfCalibrateCoorY);
        _result.calibrate_coor_y = _tmpCalibrate_coor_y;
        final int _tmpPrint_content_height;
        _tmpPrint_content_height = _cursor.getInt(_cursorIndexOfPrintContentHeight);
        _result.print_content_height = _tmpPrint_content_height;
        final int _tmpPrint_content_width;
        _tmpPrint_content_width = _cursor.getInt(_cursorIndexOfPrintContentWidth);
        _result.print_content_width = _tmpPrint_content_width;
        final String _tmpCatalog_name;
        _tmpCatalog_name = _cursor.getString(_cursorIndexOfCatalogName);
        _result.catalog_name = _tmpCatalog_name;
        final String _tmpPart_name;
        _tmpPart_name = _cursor.getString(_cursorIndexOfPartName);
        _result.part_name = _tmpPart_name;
        final String _tmpVideoUrl;
        _tmpVideoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
        _result.video_url = _tmpVideoUrl;
        final long _tmpVideo_id;
        _tmpVideo_id = _cursor.getLong(_cursorIndexOfVideoId);
        _result.video_id = _tmpVideo_id;
        final long _tmpUid;
        _tmpUid = _cursor.getLong(_cursorIndexOfUid);
        _result.uid = _tmpUid;
        final String _tmpVideo_name;
        _tmpVideo_name = _cursor.getString(_cursorIndexOfVideoName);
        _result.video_name = _tmpVideo_name;
        final String _tmpVideoDesc;
        _tmpVideoDesc = _cursor.getString(_cursorIndexOfVideoDesc);
        _result.video_desc = _tmpVideoDesc;
        final String _tmpGuidList;
        _tmpGuidList = _cursor.getString(_cursorIndexOfGuidList);
        _result.guid_list = _tmpGuidList;
        final long _tmpResourceId;
        _tmpResourceId = _cursor.getLong(_cursorIndexOfResourceId);
        _result.resource_id = _tmpResourceId;
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _result.type = _tmpType;
        final int _tmpVersion;
        _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
        _result.version = _tmpVersion;
        final int _tmpProgress;
        _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
        _result.progress = _tmpProgress;
      } else {
        // Null means no video exists for this resource under this uid.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _sql.release();
    }
  }

  /**
   * Counts every video row, across all uids and data ids.
   */
  @Override
  public int countVideos() {
    // The acquire argument count is 0 because the SQL has no placeholders.
    final RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("SELECT count(*) FROM VideoEntity", 0);
    final Cursor _cursor = mDatabase.query(_sql);
    try {
      final int _result;
      // An aggregate count(*) always yields exactly one row. The else branch defaults to 0 only if
      // the cursor is unexpectedly empty.
      if(_cursor.moveToFirst()) {
        final int _tmp;
        // Column 0 is read by position, because the single computed column has no declared name to
        // look up.
        _tmp = _cursor.getInt(0);
        _result = _tmp;
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      // The cursor is closed before the query is released, the same order used by every read
      // method in this class.
      _sql.release();
    }
  }
}
