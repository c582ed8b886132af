package com.zennetec.qrcodemaker;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import m1.f_2;

import app.history.GenerateDao;
import app.history.GenerateDaoImpl;

public final class GenerateDatabase_Impl extends GenerateDatabase
{
    public volatile GenerateDao _generateDao;
    @Override
    public o1.c_2 f(final DatabaseConfiguration configuration) {
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void a(final o1.b_2 _db) {
                // Creates the Generate table and the master table, then records the identity hash,
                // which must equal the first hash passed to the RoomOpenHelper below.
                _db.m("CREATE TABLE IF NOT EXISTS `Generate` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `Text` TEXT, `Type` TEXT, `Date` TEXT, `ScaneType` TEXT, `Image` BLOB)");
                _db.m("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.m("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '19db2cc94ff2bddd347b34e53924afcc')");
            }

            @Override
            public void b(final o1.b_2 _db) {
                // Drops the Generate table, then notifies every entry in g.
                _db.m("DROP TABLE IF EXISTS `Generate`");
                if (GenerateDatabase_Impl.this.g != null) {
                    for (int _size = GenerateDatabase_Impl.this.g.size(), _i = 0; _i < _size; _i++) {
                        GenerateDatabase_Impl.this.g.get(_i).b(_db);
                    }
                }
            }

            @Override
            public void c(final o1.b_2 _db) {
                if (GenerateDatabase_Impl.this.g != null) {
                    for (int _size = GenerateDatabase_Impl.this.g.size(), _i = 0; _i < _size; _i++) {
                        GenerateDatabase_Impl.this.g.get(_i).a(_db);
                    }
                }
            }

            @Override
            public void d(final o1.b_2 _db) {
                GenerateDatabase_Impl.this.a = _db;
                GenerateDatabase_Impl.this.m(_db);
                if (GenerateDatabase_Impl.this.g != null) {
                    for (int _size = GenerateDatabase_Impl.this.g.size(), _i = 0; _i < _size; _i++) {
                        GenerateDatabase_Impl.this.g.get(_i).c(_db);
                    }
                }
            }

            @Override
            public void e(final o1.b_2 _db) {
            }

            @Override
            public void f(final o1.b_2 _db) {
                m1.c_2.a(_db);
            }

            // Compares the expected six columns of Generate, with id as the only primary key
            // column, against the table found on disk; any difference fails validation with both
            // layouts in the message.
            @Override
            public RoomOpenHelper.ValidationResult g(final o1.b_2 _db) {
                final HashMap<String, f_2.a_2> _columnsHistory = new HashMap<String, f_2.a_2>(6);
                _columnsHistory.put("id", new f_2.a_2("id", "INTEGER", true, 1, null, 1));
                _columnsHistory.put("Text", new f_2.a_2("Text", "TEXT", false, 0, null, 1));
                _columnsHistory.put("Type", new f_2.a_2("Type", "TEXT", false, 0, null, 1));
                _columnsHistory.put("Date", new f_2.a_2("Date", "TEXT", false, 0, null, 1));
                _columnsHistory.put("ScaneType", new f_2.a_2("ScaneType", "TEXT", false, 0, null, 1));
                _columnsHistory.put("Image", new f_2.a_2("Image", "BLOB", false, 0, null, 1));
                final f_2 _infoHistory = new f_2("Generate", _columnsHistory, new HashSet<>(0), new HashSet<>(0));
                final f_2 _existingHistory = f_2.a(_db, "Generate");
                if (!_infoHistory.equals(_existingHistory)) {
                    return new RoomOpenHelper.ValidationResult(false, "Generate(com.zennetec.qrcodemaker.Generate).\n Expected:\n" + _infoHistory + "\n Found:\n" + _existingHistory);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "19db2cc94ff2bddd347b34e53924afcc", "f37449e92e49ccc5cee7d1e184fa4c08");
        final o1.c_2.b_2 _sqliteConfig = o1.c_2.b_2.a(configuration.b).c(configuration.c).b(_openCallback).a();
        final o1.c_2 _helper = configuration.a.a(_sqliteConfig);
        return _helper;
    }

    @Override
    public InvalidationTracker e() {
        // No shadow tables or views, so only the Generate table is observed for changes.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Generate");
    }

    @Override
    public GenerateDao getHistoryDao() {
        // Double-checked locking on the volatile field: at most one DAO is created even when
        // several threads ask at once.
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
