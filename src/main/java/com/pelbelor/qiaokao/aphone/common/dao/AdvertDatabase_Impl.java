/*
 * Concrete AdvertDatabase whose open helper creates advertTable with its url and tag indices on
 * first open. During migration it checks the on-disk table against the expected columns and
 * indices, and it starts invalidation tracking on every open. clearAllTables empties the table and
 * compacts the file, while advertDao hands out one lazily built DAO that all callers share.
 */
package com.pelbelor.qiaokao.aphone.common.dao;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public final class AdvertDatabase_Impl extends AdvertDatabase {
  /**
   * Cached DAO, volatile so that the unlocked read in advertDao sees a fully built instance.
   */
  private volatile AdvertDao _advertDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 1 matches the @Database version. The first hash passed after the delegate
    // must equal the one written in createAllTables for an existing file to pass the open check.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // id autoincrements, which gives the id ordering that the DAO's first and last queries
        // rely on.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `advertTable` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fileType` INTEGER NOT NULL, `intervalTime` INTEGER NOT NULL, `url` TEXT, `jumpType` INTEGER NOT NULL, `jumpOp` TEXT, `canClose` INTEGER NOT NULL, `redirect_url` TEXT, `add_time` INTEGER NOT NULL, `filePath` TEXT, `coverPath` TEXT, `tag` TEXT, `uid` INTEGER NOT NULL, `used` INTEGER NOT NULL, `pageId` INTEGER NOT NULL, `needJump` INTEGER NOT NULL)");
        _db.execSQL("CREATE  INDEX `index_advertTable_url` ON `advertTable` (`url`)");
        _db.execSQL("CREATE  INDEX `index_advertTable_tag` ON `advertTable` (`tag`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the schema identity hash so later opens can compare it with the expected one.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"558e0437441b44e8f1c4e613290f583e\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `advertTable`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // The null check lets open events proceed when no callback list is set.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before tracker setup and the callbacks, so both see the opened
        // connection.
        mDatabase = _db;
        AdvertDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Expected schema. The last Column argument is the primary-key position: 1 for id and 0
        // for every other column.
        final HashMap<String, TableInfo.Column> _columnsAdvertTable = new HashMap<String, TableInfo.Column>(16);
        _columnsAdvertTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsAdvertTable.put("fileType", new TableInfo.Column("fileType", "INTEGER", true, 0));
        _columnsAdvertTable.put("intervalTime", new TableInfo.Column("intervalTime", "INTEGER", true, 0));
        _columnsAdvertTable.put("url", new TableInfo.Column("url", "TEXT", false, 0));
        _columnsAdvertTable.put("jumpType", new TableInfo.Column("jumpType", "INTEGER", true, 0));
        _columnsAdvertTable.put("jumpOp", new TableInfo.Column("jumpOp", "TEXT", false, 0));
        _columnsAdvertTable.put("canClose", new TableInfo.Column("canClose", "INTEGER", true, 0));
        _columnsAdvertTable.put("redirect_url", new TableInfo.Column("redirect_url", "TEXT", false, 0));
        _columnsAdvertTable.put("add_time", new TableInfo.Column("add_time", "INTEGER", true, 0));
        _columnsAdvertTable.put("filePath", new TableInfo.Column("filePath", "TEXT", false, 0));
        _columnsAdvertTable.put("coverPath", new TableInfo.Column("coverPath", "TEXT", false, 0));
        _columnsAdvertTable.put("tag", new TableInfo.Column("tag", "TEXT", false, 0));
        _columnsAdvertTable.put("uid", new TableInfo.Column("uid", "INTEGER", true, 0));
        _columnsAdvertTable.put("used", new TableInfo.Column("used", "INTEGER", true, 0));
        _columnsAdvertTable.put("pageId", new TableInfo.Column("pageId", "INTEGER", true, 0));
        _columnsAdvertTable.put("needJump", new TableInfo.Column("needJump", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAdvertTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAdvertTable = new HashSet<TableInfo.Index>(2);
        _indicesAdvertTable.add(new TableInfo.Index("index_advertTable_url", false, Arrays.asList("url")));
        _indicesAdvertTable.add(new TableInfo.Index("index_advertTable_tag", false, Arrays.asList("tag")));
        final TableInfo _infoAdvertTable = new TableInfo("advertTable", _columnsAdvertTable, _foreignKeysAdvertTable, _indicesAdvertTable);
        // Reads the real table from the file. Any difference in columns, nullability, keys or
        // indices throws below instead of letting a mismatched schema open.
        final TableInfo _existingAdvertTable = TableInfo.read(_db, "advertTable");
        if (! _infoAdvertTable.equals(_existingAdvertTable)) {
          throw new IllegalStateException("Migration didn't properly handle advertTable(com.pelbelor.qiaokao.aphone.common.entity.AdvertEntity).\n"
                  + " Expected:\n" + _infoAdvertTable + "\n"
                  + " Found:\n" + _existingAdvertTable);
        }
      }
    }, "558e0437441b44e8f1c4e613290f583e", "3ecfedf5f82111ec8f045b9042d183e5");
    // The RoomOpenHelper acts as the SQLite callback, so create, upgrade and open events reach the
    // delegate above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openHelper)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only advertTable is tracked, so observers are told about writes to it.
    return new InvalidationTracker(this, "advertTable");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the delete and VACUUM block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete commits only if setTransactionSuccessful is reached.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `advertTable`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction runs even when the delete throws, and the checkpoint and VACUUM then still
      // run before the exception spreads.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while an outer one is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public AdvertDao advertDao() {
    // Fast path with no lock once the DAO exists.
    if (_advertDao != null) {
      return _advertDao;
    } else {
      synchronized(this) {
        // Rechecked under the lock so that two racing threads don't each build an AdvertDaoImpl.
        if(_advertDao == null) {
          _advertDao = new AdvertDaoImpl(this);
        }
        return _advertDao;
      }
    }
  }
}
