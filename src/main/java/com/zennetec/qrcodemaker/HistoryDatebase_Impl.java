/*
 * Supplies the Room machinery behind HistoryDatebase. Its open helper's delegate creates the
 * History table plus Room's master table, checks an opened database against the expected History
 * columns, and forwards create, open and destructive-migration events to registered callbacks. The
 * invalidation tracker watches the one History table, and clearAllTables empties it inside a
 * transaction. getHistoryDao builds one HistoryDaoImpl on first use and returns that same object
 * thereafter.
 */
package com.zennetec.qrcodemaker;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import app.history.HistoryDao;
import app.history.HistoryDaoImpl;

public final class HistoryDatebase_Impl extends HistoryDatebase {
  /**
   * Volatile, so a thread taking the unlocked fast path in getHistoryDao sees a fully built DAO.
   */
  public volatile HistoryDao _historyDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // Schema version 1. The first hash passed at the end must equal the identity hash that createAllTables()
    // writes into room_master_table.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The column set here must match the expected columns checked in onValidateSchema(), or validation fails
        // when the database opens.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `History` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `Text` TEXT, `Type` TEXT, `Date` TEXT, `ScaneType` TEXT, `Image` BLOB)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed row id means INSERT OR REPLACE rewrites one row rather than adding more. Room
        // compares the stored hash with the one passed to RoomOpenHelper when the database opens.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '323c300b0423083079c4055f56a15575')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // The History rows are lost here; callbacks hear of it through onDestructiveMigration
        // after the drop.
        _db.execSQL("DROP TABLE IF EXISTS `History`");
        if (HistoryDatebase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = HistoryDatebase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            HistoryDatebase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (HistoryDatebase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = HistoryDatebase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            HistoryDatebase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the tracker is initialised and before callbacks run, since both
        // can use the open database.
        HistoryDatebase_Impl.this.mDatabase = _db;
        HistoryDatebase_Impl.this.internalInitInvalidationTracker(_db);
        if (HistoryDatebase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = HistoryDatebase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            HistoryDatebase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
        // Room helper that removes full-text-search sync triggers after a migration; this schema
        // declares no such tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsHistory = new HashMap<String, TableInfo.Column>(6);
        // The arguments are name, type, not-null flag, primary-key position, then default. Only id
        // is NOT NULL and the sole key column, matching the CREATE TABLE statement.
        _columnsHistory.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsHistory.put("Text", new TableInfo.Column("Text", "TEXT", false, 0, null, 1));
        _columnsHistory.put("Type", new TableInfo.Column("Type", "TEXT", false, 0, null, 1));
        _columnsHistory.put("Date", new TableInfo.Column("Date", "TEXT", false, 0, null, 1));
        _columnsHistory.put("ScaneType", new TableInfo.Column("ScaneType", "TEXT", false, 0, null, 1));
        _columnsHistory.put("Image", new TableInfo.Column("Image", "BLOB", false, 0, null, 1));
        // The foreign-key and index sets are empty, so a History table carrying any index or
        // foreign key also fails the comparison.
        final TableInfo _infoHistory = new TableInfo("History", _columnsHistory, new HashSet<>(0), new HashSet<>(0));
        final TableInfo _existingHistory = TableInfo.read(_db, "History");
        if (!_infoHistory.equals(_existingHistory)) {
          // Returning false makes Room refuse the open, with this text showing the expected and
          // found columns side by side.
          return new RoomOpenHelper.ValidationResult(false, "History(com.zennetec.qrcodemaker.History).\n"
                  + " Expected:\n" + _infoHistory + "\n"
                  + " Found:\n" + _existingHistory);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "323c300b0423083079c4055f56a15575", "d8850df92063233fceb78d8c73cc7f68");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openHelper)
        .build();
    // The factory from the builder's configuration creates the actual SQLite helper under the name
    // given to Room.databaseBuilder. RoomOpenHelper is its callback, so the delegate hooks above
    // run.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "History");
  }

  @Override
  public void clearAllTables() {
    // The writable database is fetched before the transaction starts. endTransaction in finally
    // rolls the delete back if setTransactionSuccessful was never reached.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `History`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public HistoryDao getHistoryDao() {
    // Double-checked: the lock is taken only while the DAO is unset, and the second check inside
    // stops two threads from each building one.
    if (_historyDao != null) {
      return _historyDao;
    } else {
      synchronized(this) {
        if(_historyDao == null) {
          _historyDao = new HistoryDaoImpl(this);
        }
        return _historyDao;
      }
    }
  }
}
