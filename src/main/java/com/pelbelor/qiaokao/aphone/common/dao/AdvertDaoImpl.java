/*
 * Stores and reads advert records in the SQLite table advertTable through Room, as the
 * implementation of AdvertDao. The constructor builds one reusable adapter or statement per write
 * operation. Bulk insert, delete and update pass AdvertEntity arrays through entity adapters that
 * bind all sixteen columns. Targeted writes (delete by id, file and cover paths, the used and
 * needJump flags) acquire a shared statement, bind arguments, execute it and release it. Every
 * write runs in a transaction that is marked successful only after execution, so an exception
 * leaves no partial change. Reads bind a pooled query, copy cursor columns onto new AdvertEntity
 * objects, and close the cursor and release the query in finally.
 */
package com.pelbelor.qiaokao.aphone.common.dao;

import android.database.Cursor;

import com.pelbelor.qiaokao.aphone.common.entity.AdvertEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Each public method is self-contained: it opens and closes its own transaction or cursor, so
 * callers need no setup or call order beyond passing the database to the constructor.
 */
public final class AdvertDaoImpl implements AdvertDao {
  /**
   * Database that every adapter and statement below compiles against, and on which every write
   * transaction is begun and ended.
   */
  private final androidx.room.RoomDatabase __db;

  /**
   * Writes whole entities with INSERT OR REPLACE, so an entity whose non-zero id already exists
   * overwrites that row instead of failing.
   */
  private final androidx.room.EntityInsertionAdapter insertionAdapter;

  /**
   * Deletes whole entities by their id alone; every other field of the passed entity is ignored.
   */
  private final androidx.room.EntityDeletionOrUpdateAdapter deletionAdapter;

  /**
   * Rewrites every column of the row whose id equals the entity's id.
   */
  private final androidx.room.EntityDeletionOrUpdateAdapter updateAdapter;

  /**
   * Each SharedSQLiteStatement keeps one compiled statement for reuse; every acquire in the
   * methods below is paired with a release in finally so the statement can be handed out again.
   */
  private final androidx.room.SharedSQLiteStatement deleteByIdQuery;

  /**
   * Shared statement that sets filePath on rows matched by url and uid, used by updateFilePath.
   */
  private final androidx.room.SharedSQLiteStatement updateFilePathQuery;

  /**
   * Shared statement that sets filePath and coverPath together on rows matched by url and uid,
   * used by updateFilePathAndCover.
   */
  private final androidx.room.SharedSQLiteStatement updateFilePathAndCoverQuery;

  /**
   * Shared statement that flips the used flag to 1 for one id, which moves that row from the
   * unused lookups to the used ones.
   */
  private final androidx.room.SharedSQLiteStatement markUsedQuery;

  /**
   * Shared statement that sets needJump to 1 for one id; no method here clears it again.
   */
  private final androidx.room.SharedSQLiteStatement markNeedJumpQuery;

  /**
   * Only builds the adapters and statements; no SQL runs until a method is called.
   */
  public AdvertDaoImpl(androidx.room.RoomDatabase __db) {
    this.__db = __db;
    // Binds an AdvertEntity to the sixteen insert parameters in the same order as the column list
    // in createQuery.
    this.insertionAdapter = new androidx.room.EntityInsertionAdapter<AdvertEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so an entity that was never saved is inserted
        // without an id of its own instead of writing or replacing a row with id 0; any other id
        // is stored as given.
        return "INSERT OR REPLACE INTO `advertTable`(`id`,`fileType`,`intervalTime`,`url`,`jumpType`,`jumpOp`,`canClose`,`redirect_url`,`add_time`,`filePath`,`coverPath`,`tag`,`uid`,`used`,`pageId`,`needJump`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, AdvertEntity value) {
        // Parameter positions must follow the column order of the INSERT text exactly; moving a
        // column there without moving its bind here would store values in the wrong columns.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.fileType);
        stmt.bindLong(3, value.intervalTime);
        // String fields may be null, so each one is bound with bindNull rather than passed to
        // bindString; the same pattern repeats for jumpOp, redirect_url, filePath, coverPath and
        // tag.
        if (value.url == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.url);
        }
        stmt.bindLong(5, value.jumpType);
        if (value.jumpOp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.jumpOp);
        }
        stmt.bindLong(7, value.canClose);
        if (value.redirect_url == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.redirect_url);
        }
        // add_time and uid are longs and are bound at full width; the int fields are widened to
        // long by bindLong.
        stmt.bindLong(9, value.add_time);
        if (value.filePath == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.filePath);
        }
        if (value.coverPath == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.coverPath);
        }
        if (value.tag == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.tag);
        }
        stmt.bindLong(13, value.uid);
        stmt.bindLong(14, value.used);
        stmt.bindLong(15, value.pageId);
        stmt.bindLong(16, value.needJump);
      }
    };
    // Binds only the id, so deleting an entity whose id matches no row changes nothing and raises
    // no error.
    this.deletionAdapter = new androidx.room.EntityDeletionOrUpdateAdapter<AdvertEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `advertTable` WHERE `id` = ?";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, AdvertEntity value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.updateAdapter = new androidx.room.EntityDeletionOrUpdateAdapter<AdvertEntity>(__db) {
      @Override
      public String createQuery() {
        // Seventeen parameters: sixteen SET values followed by the id again for the WHERE clause.
        // OR ABORT makes a constraint violation abort the statement, which the surrounding
        // transaction in update then rolls back.
        return "UPDATE OR ABORT `advertTable` SET `id` = ?,`fileType` = ?,`intervalTime` = ?,`url` = ?,`jumpType` = ?,`jumpOp` = ?,`canClose` = ?,`redirect_url` = ?,`add_time` = ?,`filePath` = ?,`coverPath` = ?,`tag` = ?,`uid` = ?,`used` = ?,`pageId` = ?,`needJump` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, AdvertEntity value) {
        // Binding the entity's own id into the SET keeps the key unchanged; the binds must follow
        // the SET column order.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.fileType);
        stmt.bindLong(3, value.intervalTime);
        if (value.url == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.url);
        }
        stmt.bindLong(5, value.jumpType);
        if (value.jumpOp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.jumpOp);
        }
        stmt.bindLong(7, value.canClose);
        if (value.redirect_url == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.redirect_url);
        }
        stmt.bindLong(9, value.add_time);
        if (value.filePath == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.filePath);
        }
        if (value.coverPath == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.coverPath);
        }
        if (value.tag == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.tag);
        }
        stmt.bindLong(13, value.uid);
        stmt.bindLong(14, value.used);
        stmt.bindLong(15, value.pageId);
        stmt.bindLong(16, value.needJump);
        // Parameter 17 feeds WHERE `id` = ?; an entity whose id matches no row updates nothing.
        stmt.bindLong(17, value.id);
      }
    };
    this.deleteByIdQuery = new androidx.room.SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // SQLite compares column names without regard to case, so ID here names the same id column
        // used elsewhere.
        final String _query = "DELETE FROM advertTable WHERE ID = ?";
        return _query;
      }
    };
    this.updateFilePathQuery = new androidx.room.SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The SQL order is filePath, url, uid, which differs from the method's argument order
        // (url, filePath, uid); updateFilePath binds by this SQL order. Every row sharing the url
        // and uid is updated, not just one.
        final String _query = "UPDATE advertTable SET filePath =? WHERE url = ? AND uid = ?";
        return _query;
      }
    };
    this.updateFilePathAndCoverQuery = new androidx.room.SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Four parameters in the order filePath, coverPath, url, uid; updateFilePathAndCover binds
        // them in that order.
        final String _query = "UPDATE advertTable SET filePath =?,coverPath = ? WHERE url = ? AND uid = ?";
        return _query;
      }
    };
    this.markUsedQuery = new androidx.room.SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // used is the flag that the findFirstUnused, findLastUnused, findFirstUsed and
        // findLastUsed queries filter on with 0 or 1.
        final String _query = "UPDATE advertTable SET used = 1 WHERE id = ?";
        return _query;
      }
    };
    this.markNeedJumpQuery = new androidx.room.SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE advertTable SET needJump = 1 WHERE id = ?";
        return _query;
      }
    };
  }

  /**
   * Inserts all given entities in one transaction and returns their row ids in argument order; if
   * any insert throws, endTransaction runs without the success mark and none of them persist.
   */
  @Override
  public long[] insert(AdvertEntity... advertEntities) {
    // Beginning the transaction before the adapter call groups all entities into one commit rather
    // than one per row.
    this.__db.beginTransaction();
    try {
      long[] _result = this.insertionAdapter.insertAndReturnIdsArray(advertEntities);
      // Marked successful only after every insert returned; the value is returned before the
      // finally block commits.
      this.__db.setTransactionSuccessful();
      return _result;
    } finally {
      this.__db.endTransaction();
    }
  }

  /**
   * Deletes each given entity by id inside one transaction, so either all matching rows go or, on
   * an exception, none do.
   */
  @Override
  public void delete(AdvertEntity... advertEntities) {
    this.__db.beginTransaction();
    try {
      this.deletionAdapter.handleMultiple(advertEntities);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  /**
   * Overwrites each given entity's row by id inside one transaction; entities with no matching row
   * are skipped silently.
   */
  @Override
  public void update(AdvertEntity... advertEntities) {
    this.__db.beginTransaction();
    try {
      this.updateAdapter.handleMultiple(advertEntities);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  /**
   * Removes the row with this id, if any. The statement is acquired before the transaction and
   * released after it ends, in finally, so it returns to the shared slot even when execution
   * throws.
   */
  @Override
  public void deleteById(int id) {
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = this.deleteByIdQuery.acquire();
    this.__db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, id);
      _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      this.deleteByIdQuery.release(_stmt);
    }
  }

  /**
   * Stores a new file path on every row with this url and uid. A null url binds NULL, and url =
   * NULL is never true in SQL, so that call updates no rows.
   */
  @Override
  public void updateFilePath(String url, String filePath, long uid) {
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = this.updateFilePathQuery.acquire();
    this.__db.beginTransaction();
    try {
      int _argIndex = 1;
      // Index 1 is filePath, not url, because the SET clause comes before the WHERE clause in the
      // SQL text.
      if (filePath == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, filePath);
      }
      _argIndex = 2;
      if (url == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, url);
      }
      // uid is the third parameter and is bound at full long width.
      _argIndex = 3;
      _stmt.bindLong(_argIndex, uid);
      _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      this.updateFilePathQuery.release(_stmt);
    }
  }

  /**
   * Like updateFilePath but also stores coverPath in the same statement, so both paths change
   * together or not at all. A null filePath or coverPath is written as NULL; a null url matches no
   * rows.
   */
  @Override
  public void updateFilePathAndCover(String url, String filePath, String coverPath, long uid) {
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = this.updateFilePathAndCoverQuery.acquire();
    this.__db.beginTransaction();
    try {
      int _argIndex = 1;
      if (filePath == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, filePath);
      }
      _argIndex = 2;
      if (coverPath == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, coverPath);
      }
      _argIndex = 3;
      if (url == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, url);
      }
      _argIndex = 4;
      _stmt.bindLong(_argIndex, uid);
      _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      this.updateFilePathAndCoverQuery.release(_stmt);
    }
  }

  /**
   * Sets used = 1 on the row with this id; a missing id affects nothing. Afterwards that row can
   * only be returned by findFirstUsed or findLastUsed.
   */
  @Override
  public void markUsed(int id) {
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = this.markUsedQuery.acquire();
    this.__db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, id);
      _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      this.markUsedQuery.release(_stmt);
    }
  }

  /**
   * Sets needJump = 1 on the row with this id; the flag's value before the call does not matter.
   */
  @Override
  public void markNeedJump(int id) {
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = this.markNeedJumpQuery.acquire();
    this.__db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, id);
      _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      this.markNeedJumpQuery.release(_stmt);
    }
  }

  /**
   * Returns the unused row with the lowest id for this page and user, or null if there is none.
   * Example: unused rows with ids 3, 5 and 8 for pageId 2 and uid 7 give 3 here and 8 from
   * findLastUnused.
   */
  @Override
  public AdvertEntity findFirstUnused(int pageId, long uid) {
    final String _sql = "SELECT * FROM advertTable WHERE pageId = ? AND used = 0 AND uid = ? order by id asc LIMIT 1";
    // Takes a pooled query with two argument slots; it must be released, which the finally block
    // does after the cursor is closed.
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, pageId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, uid);
    // The read runs outside any explicit transaction, so it sees whatever has been committed at
    // that moment.
    final Cursor _cursor = this.__db.query(_statement);
    try {
      // Column indexes are looked up once by name; getColumnIndexOrThrow throws if the table lacks
      // any of these columns, rather than reading a wrong column.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfFileType = _cursor.getColumnIndexOrThrow("fileType");
      final int _cursorIndexOfIntervalTime = _cursor.getColumnIndexOrThrow("intervalTime");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfJumpType = _cursor.getColumnIndexOrThrow("jumpType");
      final int _cursorIndexOfJumpOp = _cursor.getColumnIndexOrThrow("jumpOp");
      final int _cursorIndexOfCanClose = _cursor.getColumnIndexOrThrow("canClose");
      final int _cursorIndexOfRedirectUrl = _cursor.getColumnIndexOrThrow("redirect_url");
      final int _cursorIndexOfAddTime = _cursor.getColumnIndexOrThrow("add_time");
      final int _cursorIndexOfFilePath = _cursor.getColumnIndexOrThrow("filePath");
      final int _cursorIndexOfCoverPath = _cursor.getColumnIndexOrThrow("coverPath");
      final int _cursorIndexOfTag = _cursor.getColumnIndexOrThrow("tag");
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfUsed = _cursor.getColumnIndexOrThrow("used");
      final int _cursorIndexOfPageId = _cursor.getColumnIndexOrThrow("pageId");
      final int _cursorIndexOfNeedJump = _cursor.getColumnIndexOrThrow("needJump");
      final AdvertEntity _result;
      // LIMIT 1 gives at most one row; moveToFirst is false on an empty result, which becomes the
      // null return.
      if(_cursor.moveToFirst()) {
        _result = new AdvertEntity();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        _result.fileType = _cursor.getInt(_cursorIndexOfFileType);
        _result.intervalTime = _cursor.getInt(_cursorIndexOfIntervalTime);
        _result.url = _cursor.getString(_cursorIndexOfUrl);
        _result.jumpType = _cursor.getInt(_cursorIndexOfJumpType);
        _result.jumpOp = _cursor.getString(_cursorIndexOfJumpOp);
        _result.canClose = _cursor.getInt(_cursorIndexOfCanClose);
        _result.redirect_url = _cursor.getString(_cursorIndexOfRedirectUrl);
        // add_time and uid are read with getLong to keep their full range; the other numeric
        // columns are read as int.
        _result.add_time = _cursor.getLong(_cursorIndexOfAddTime);
        _result.filePath = _cursor.getString(_cursorIndexOfFilePath);
        _result.coverPath = _cursor.getString(_cursorIndexOfCoverPath);
        _result.tag = _cursor.getString(_cursorIndexOfTag);
        _result.uid = _cursor.getLong(_cursorIndexOfUid);
        _result.used = _cursor.getInt(_cursorIndexOfUsed);
        _result.pageId = _cursor.getInt(_cursorIndexOfPageId);
        _result.needJump = _cursor.getInt(_cursorIndexOfNeedJump);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public AdvertEntity findLastUnused(int pageId, long uid) {
    final String _sql = "SELECT * FROM advertTable WHERE pageId = ? AND used = 0 AND uid = ? order by id desc LIMIT 1";
    // Same pooled query handling as in findFirstUnused: two slots, released in finally.
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, pageId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, uid);
    final Cursor _cursor = this.__db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfFileType = _cursor.getColumnIndexOrThrow("fileType");
      final int _cursorIndexOfIntervalTime = _cursor.getColumnIndexOrThrow("intervalTime");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfJumpType = _cursor.getColumnIndexOrThrow("jumpType");
      final int _cursorIndexOfJumpOp = _cursor.getColumnIndexOrThrow("jumpOp");
      final int _cursorIndexOfCanClose = _cursor.getColumnIndexOrThrow("canClose");
      final int _cursorIndexOfRedirectUrl = _cursor.getColumnIndexOrThrow("redirect_url");
      final int _cursorIndexOfAddTime = _cursor.getColumnIndexOrThrow("add_time");
      final int _cursorIndexOfFilePath = _cursor.getColumnIndexOrThrow("filePath");
      final int _cursorIndexOfCoverPath = _cursor.getColumnIndexOrThrow("coverPath");
      final int _cursorIndexOfTag = _cursor.getColumnIndexOrThrow("tag");
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfUsed = _cursor.getColumnIndexOrThrow("used");
      final int _cursorIndexOfPageId = _cursor.getColumnIndexOrThrow("pageId");
      final int _cursorIndexOfNeedJump = _cursor.getColumnIndexOrThrow("needJump");
      final AdvertEntity _result;
      // An empty match yields null, so callers must handle a missing row.
      if(_cursor.moveToFirst()) {
        _result = new AdvertEntity();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        _result.fileType = _cursor.getInt(_cursorIndexOfFileType);
        _result.intervalTime = _cursor.getInt(_cursorIndexOfIntervalTime);
        _result.url = _cursor.getString(_cursorIndexOfUrl);
        _result.jumpType = _cursor.getInt(_cursorIndexOfJumpType);
        _result.jumpOp = _cursor.getString(_cursorIndexOfJumpOp);
        _result.canClose = _cursor.getInt(_cursorIndexOfCanClose);
        _result.redirect_url = _cursor.getString(_cursorIndexOfRedirectUrl);
        _result.add_time = _cursor.getLong(_cursorIndexOfAddTime);
        _result.filePath = _cursor.getString(_cursorIndexOfFilePath);
        _result.coverPath = _cursor.getString(_cursorIndexOfCoverPath);
        _result.tag = _cursor.getString(_cursorIndexOfTag);
        _result.uid = _cursor.getLong(_cursorIndexOfUid);
        _result.used = _cursor.getInt(_cursorIndexOfUsed);
        _result.pageId = _cursor.getInt(_cursorIndexOfPageId);
        _result.needJump = _cursor.getInt(_cursorIndexOfNeedJump);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the used row (used = 1) with the lowest id for this page and user, or null. With used
   * rows 4 and 9 it returns 4.
   */
  @Override
  public AdvertEntity findFirstUsed(int pageId, long uid) {
    final String _sql = "SELECT * FROM advertTable WHERE pageId = ? AND used = 1 AND uid = ? order by id asc LIMIT 1";
    // Same two-argument pooled query as the unused lookups; only the used value in the SQL
    // differs.
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, pageId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, uid);
    final Cursor _cursor = this.__db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfFileType = _cursor.getColumnIndexOrThrow("fileType");
      final int _cursorIndexOfIntervalTime = _cursor.getColumnIndexOrThrow("intervalTime");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfJumpType = _cursor.getColumnIndexOrThrow("jumpType");
      final int _cursorIndexOfJumpOp = _cursor.getColumnIndexOrThrow("jumpOp");
      final int _cursorIndexOfCanClose = _cursor.getColumnIndexOrThrow("canClose");
      final int _cursorIndexOfRedirectUrl = _cursor.getColumnIndexOrThrow("redirect_url");
      final int _cursorIndexOfAddTime = _cursor.getColumnIndexOrThrow("add_time");
      final int _cursorIndexOfFilePath = _cursor.getColumnIndexOrThrow("filePath");
      final int _cursorIndexOfCoverPath = _cursor.getColumnIndexOrThrow("coverPath");
      final int _cursorIndexOfTag = _cursor.getColumnIndexOrThrow("tag");
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfUsed = _cursor.getColumnIndexOrThrow("used");
      final int _cursorIndexOfPageId = _cursor.getColumnIndexOrThrow("pageId");
      final int _cursorIndexOfNeedJump = _cursor.getColumnIndexOrThrow("needJump");
      final AdvertEntity _result;
      // At most one row because of LIMIT 1; no row gives null.
      if(_cursor.moveToFirst()) {
        _result = new AdvertEntity();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        _result.fileType = _cursor.getInt(_cursorIndexOfFileType);
        _result.intervalTime = _cursor.getInt(_cursorIndexOfIntervalTime);
        _result.url = _cursor.getString(_cursorIndexOfUrl);
        _result.jumpType = _cursor.getInt(_cursorIndexOfJumpType);
        _result.jumpOp = _cursor.getString(_cursorIndexOfJumpOp);
        _result.canClose = _cursor.getInt(_cursorIndexOfCanClose);
        _result.redirect_url = _cursor.getString(_cursorIndexOfRedirectUrl);
        _result.add_time = _cursor.getLong(_cursorIndexOfAddTime);
        _result.filePath = _cursor.getString(_cursorIndexOfFilePath);
        _result.coverPath = _cursor.getString(_cursorIndexOfCoverPath);
        _result.tag = _cursor.getString(_cursorIndexOfTag);
        _result.uid = _cursor.getLong(_cursorIndexOfUid);
        _result.used = _cursor.getInt(_cursorIndexOfUsed);
        _result.pageId = _cursor.getInt(_cursorIndexOfPageId);
        _result.needJump = _cursor.getInt(_cursorIndexOfNeedJump);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the used row with the highest id for this page and user, or null. With used rows 4 and
   * 9 it returns 9.
   */
  @Override
  public AdvertEntity findLastUsed(int pageId, long uid) {
    final String _sql = "SELECT * FROM advertTable WHERE pageId = ? AND used = 1 AND uid = ? order by id desc LIMIT 1";
    // Two-slot pooled query, released in finally together with the cursor.
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, pageId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, uid);
    final Cursor _cursor = this.__db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfFileType = _cursor.getColumnIndexOrThrow("fileType");
      final int _cursorIndexOfIntervalTime = _cursor.getColumnIndexOrThrow("intervalTime");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfJumpType = _cursor.getColumnIndexOrThrow("jumpType");
      final int _cursorIndexOfJumpOp = _cursor.getColumnIndexOrThrow("jumpOp");
      final int _cursorIndexOfCanClose = _cursor.getColumnIndexOrThrow("canClose");
      final int _cursorIndexOfRedirectUrl = _cursor.getColumnIndexOrThrow("redirect_url");
      final int _cursorIndexOfAddTime = _cursor.getColumnIndexOrThrow("add_time");
      final int _cursorIndexOfFilePath = _cursor.getColumnIndexOrThrow("filePath");
      final int _cursorIndexOfCoverPath = _cursor.getColumnIndexOrThrow("coverPath");
      final int _cursorIndexOfTag = _cursor.getColumnIndexOrThrow("tag");
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfUsed = _cursor.getColumnIndexOrThrow("used");
      final int _cursorIndexOfPageId = _cursor.getColumnIndexOrThrow("pageId");
      final int _cursorIndexOfNeedJump = _cursor.getColumnIndexOrThrow("needJump");
      final AdvertEntity _result;
      // No matching used row leaves the result null.
      if(_cursor.moveToFirst()) {
        _result = new AdvertEntity();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        _result.fileType = _cursor.getInt(_cursorIndexOfFileType);
        _result.intervalTime = _cursor.getInt(_cursorIndexOfIntervalTime);
        _result.url = _cursor.getString(_cursorIndexOfUrl);
        _result.jumpType = _cursor.getInt(_cursorIndexOfJumpType);
        _result.jumpOp = _cursor.getString(_cursorIndexOfJumpOp);
        _result.canClose = _cursor.getInt(_cursorIndexOfCanClose);
        _result.redirect_url = _cursor.getString(_cursorIndexOfRedirectUrl);
        _result.add_time = _cursor.getLong(_cursorIndexOfAddTime);
        _result.filePath = _cursor.getString(_cursorIndexOfFilePath);
        _result.coverPath = _cursor.getString(_cursorIndexOfCoverPath);
        _result.tag = _cursor.getString(_cursorIndexOfTag);
        _result.uid = _cursor.getLong(_cursorIndexOfUid);
        _result.used = _cursor.getInt(_cursorIndexOfUsed);
        _result.pageId = _cursor.getInt(_cursorIndexOfPageId);
        _result.needJump = _cursor.getInt(_cursorIndexOfNeedJump);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every row with this exact url across all pages and users. With no ORDER BY the order
   * is whatever SQLite produces. A null url binds NULL, which matches nothing, so the list is
   * empty.
   */
  @Override
  public List<AdvertEntity> findByUrl(String url) {
    final String _sql = "SELECT * FROM advertTable WHERE url = ?";
    // One argument slot for the url; released in finally after the cursor closes.
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (url == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, url);
    }
    final Cursor _cursor = this.__db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfFileType = _cursor.getColumnIndexOrThrow("fileType");
      final int _cursorIndexOfIntervalTime = _cursor.getColumnIndexOrThrow("intervalTime");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfJumpType = _cursor.getColumnIndexOrThrow("jumpType");
      final int _cursorIndexOfJumpOp = _cursor.getColumnIndexOrThrow("jumpOp");
      final int _cursorIndexOfCanClose = _cursor.getColumnIndexOrThrow("canClose");
      final int _cursorIndexOfRedirectUrl = _cursor.getColumnIndexOrThrow("redirect_url");
      final int _cursorIndexOfAddTime = _cursor.getColumnIndexOrThrow("add_time");
      final int _cursorIndexOfFilePath = _cursor.getColumnIndexOrThrow("filePath");
      final int _cursorIndexOfCoverPath = _cursor.getColumnIndexOrThrow("coverPath");
      final int _cursorIndexOfTag = _cursor.getColumnIndexOrThrow("tag");
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfUsed = _cursor.getColumnIndexOrThrow("used");
      final int _cursorIndexOfPageId = _cursor.getColumnIndexOrThrow("pageId");
      final int _cursorIndexOfNeedJump = _cursor.getColumnIndexOrThrow("needJump");
      // The list is sized from the cursor's row count up front; moveToNext starts before the first
      // row, so the loop visits every row once.
      final List<AdvertEntity> _result = new ArrayList<AdvertEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AdvertEntity _item;
        _item = new AdvertEntity();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.fileType = _cursor.getInt(_cursorIndexOfFileType);
        _item.intervalTime = _cursor.getInt(_cursorIndexOfIntervalTime);
        _item.url = _cursor.getString(_cursorIndexOfUrl);
        _item.jumpType = _cursor.getInt(_cursorIndexOfJumpType);
        _item.jumpOp = _cursor.getString(_cursorIndexOfJumpOp);
        _item.canClose = _cursor.getInt(_cursorIndexOfCanClose);
        _item.redirect_url = _cursor.getString(_cursorIndexOfRedirectUrl);
        _item.add_time = _cursor.getLong(_cursorIndexOfAddTime);
        _item.filePath = _cursor.getString(_cursorIndexOfFilePath);
        _item.coverPath = _cursor.getString(_cursorIndexOfCoverPath);
        _item.tag = _cursor.getString(_cursorIndexOfTag);
        _item.uid = _cursor.getLong(_cursorIndexOfUid);
        _item.used = _cursor.getInt(_cursorIndexOfUsed);
        _item.pageId = _cursor.getInt(_cursorIndexOfPageId);
        _item.needJump = _cursor.getInt(_cursorIndexOfNeedJump);
        _result.add(_item);
      }
      // An empty result gives an empty list, never null, unlike the single-row lookups above.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
