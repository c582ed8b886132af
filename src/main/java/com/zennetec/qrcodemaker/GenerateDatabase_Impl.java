/*
 * Room's implementation of the database declared by GenerateDatabase, holding one table, Generate.
 * createOpenHelper supplies the schema callbacks: create the table and the identity record, drop
 * it, check existing columns against the expected ones, and notify registered callbacks on create
 * and open. createInvalidationTracker watches the Generate table, clearAllTables empties it in a
 * transaction, and getHistoryDao hands out one lazily built DAO.
 */
package com.zennetec.qrcodemaker;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import androidx.room.util.TableInfo;

import app.history.GenerateDao;
import app.history.GenerateDaoImpl;

public final class GenerateDatabase_Impl extends GenerateDatabase
{
    /**
     * volatile so a DAO built under the lock in getHistoryDao is seen by threads that skip the
     * lock.
     */
    public volatile GenerateDao _generateDao;
    @Override
    public SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration configuration) {
        // Schema version 1; the identity hash given at the end is the same string written into
        // room_master_table, and Room compares the two when it opens the file.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(final SupportSQLiteDatabase _db) {
                // id is the only NOT NULL column; the other five accept null.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Generate` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `Text` TEXT, `Type` TEXT, `Date` TEXT, `ScaneType` TEXT, `Image` BLOB)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row id 42 holds the identity hash; INSERT OR REPLACE keeps a single such row.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '19db2cc94ff2bddd347b34e53924afcc')");
            }

            @Override
            public void dropAllTables(final SupportSQLiteDatabase _db) {
                // Drops the Generate table, then notifies every entry in mCallbacks.
                _db.execSQL("DROP TABLE IF EXISTS `Generate`");
                if (GenerateDatabase_Impl.this.mCallbacks != null) {
                    for (int _size = GenerateDatabase_Impl.this.mCallbacks.size(), _i = 0; _i < _size; _i++) {
                        GenerateDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            public void onCreate(final SupportSQLiteDatabase _db) {
                if (GenerateDatabase_Impl.this.mCallbacks != null) {
                    for (int _size = GenerateDatabase_Impl.this.mCallbacks.size(), _i = 0; _i < _size; _i++) {
                        GenerateDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(final SupportSQLiteDatabase _db) {
                // The opened database is stored and the invalidation tracker set up on it before
                // the callbacks hear of the open.
                GenerateDatabase_Impl.this.mDatabase = _db;
                GenerateDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (GenerateDatabase_Impl.this.mCallbacks != null) {
                    for (int _size = GenerateDatabase_Impl.this.mCallbacks.size(), _i = 0; _i < _size; _i++) {
                        GenerateDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(final SupportSQLiteDatabase _db) {
            }

            @Override
            public void onPostMigrate(final SupportSQLiteDatabase _db) {
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase _db) {
                // Each Column takes name, type, not-null flag, primary key position (1 for id, 0
                // for the rest), default value and how it was created.
                final HashMap<String, TableInfo.Column> _columnsHistory = new HashMap<String, TableInfo.Column>(6);
                _columnsHistory.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsHistory.put("Text", new TableInfo.Column("Text", "TEXT", false, 0, null, 1));
                _columnsHistory.put("Type", new TableInfo.Column("Type", "TEXT", false, 0, null, 1));
                _columnsHistory.put("Date", new TableInfo.Column("Date", "TEXT", false, 0, null, 1));
                _columnsHistory.put("ScaneType", new TableInfo.Column("ScaneType", "TEXT", false, 0, null, 1));
                _columnsHistory.put("Image", new TableInfo.Column("Image", "BLOB", false, 0, null, 1));
                final TableInfo _infoHistory = new TableInfo("Generate", _columnsHistory, new HashSet<>(0), new HashSet<>(0));
                // Reads the table as it exists in the file; any difference in columns, foreign
                // keys or indices fails validation with both descriptions.
                final TableInfo _existingHistory = TableInfo.read(_db, "Generate");
                if (!_infoHistory.equals(_existingHistory)) {
                    return new RoomOpenHelper.ValidationResult(false, "Generate(com.zennetec.qrcodemaker.Generate).\n Expected:\n" + _infoHistory + "\n Found:\n" + _existingHistory);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "19db2cc94ff2bddd347b34e53924afcc", "f37449e92e49ccc5cee7d1e184fa4c08");
        // The file name comes from configuration, which the builder in GenerateDatabase fills as
        // Generate_db.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Only Generate is tracked; there are no shadow or view tables.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Generate");
    }

    @Override
    public void clearAllTables() {
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // If the delete throws, setTransactionSuccessful is skipped and endTransaction in
            // finally rolls the delete back.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `Generate`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }

    @Override
    public GenerateDao getHistoryDao() {
        // Fast path without locking once the DAO exists; the second check under the lock stops two
        // threads from each building one.
        if (_generateDao != null) {
            return _generateDao;
        } else {
            synchronized(this) {
                if(_generateDao == null) {
                    _generateDao = new GenerateDaoImpl(this);
                }
                return _generateDao;
            }
        }
    }
}
