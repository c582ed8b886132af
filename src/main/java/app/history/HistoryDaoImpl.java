package app.history;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps HistoryEntity to rows of the History table. It holds one insert statement and one
 * delete-all statement in fields.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class HistoryDaoImpl implements HistoryDao {
  public final RoomDatabase __db;

  public final k1.b_2<HistoryEntity> __insertionAdapterOfHistoryEntity;

  public final k1.g_2 __preparedStmtOfDeleteAll;

  public HistoryDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHistoryEntity = new k1.b_2<HistoryEntity>(__db) {
      @Override
      public String d() {
        // Placeholders match the column list order. nullif(?, 0) turns an id of 0 into NULL, so
        // new entities with the default id are not stored with id 0.
        return "INSERT OR ABORT INTO `History` (`id`,`Text`,`Type`,`Date`,`ScaneType`,`Image`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void g(o1.f_2 stmt,
          HistoryEntity value) {
        // Bound as-is. The 0-to-NULL mapping happens in the SQL.
        stmt.H(1, value.id);
        if (value.text == null) {
          stmt.w(2);
        } else {
          stmt.n(2, value.text);
        }
        // BarcodeData is written as JSON text. A null JSON result becomes SQL NULL.
        final String _tmp = BarcodeFormatJson.toJson(value.type);
        if (_tmp == null) {
          stmt.w(3);
        } else {
          stmt.n(3, _tmp);
        }
        if (value.date == null) {
          stmt.w(4);
        } else {
          stmt.n(4, value.date);
        }
        if (value.scanType == null) {
          stmt.w(5);
        } else {
          stmt.n(5, value.scanType);
        }
        if (value.image == null) {
          stmt.w(6);
        } else {
          stmt.N(6, value.image);
        }
      }
    };
    // Delete and update statements are created but never kept
    new k1.a_2<HistoryEntity>(__db) {
      @Override
      public String d() {
        return "DELETE FROM `History` WHERE `id` = ?";
      }
    };
    new k1.a_2<HistoryEntity>(__db) {
      @Override
      public String d() {
        return "UPDATE OR ABORT `History` SET `id` = ?,`Text` = ?,`Type` = ?,`Date` = ?,`ScaneType` = ?,`Image` = ? WHERE `id` = ?";
      }
    };
    this.__preparedStmtOfDeleteAll = new k1.g_2(__db) {
      @Override
      public String d() {
        // Unconditional delete of all History rows.
        final String _query = "DELETE FROM History";
        return _query;
      }
    };
  }

  @Override
  public void insert(final HistoryEntity history) {
    __db.b();
    __db.c();
    try {
      // When the insert throws, the step after it is skipped and only the finally block runs.
      __insertionAdapterOfHistoryEntity.h(history);
      __db.r();
    } finally {
      __db.g();
    }
  }

  @Override
  public void deleteAll() {
    __db.b();
    final o1.f_2 _stmt = __preparedStmtOfDeleteAll.a();
    __db.c();
    try {
      _stmt.s();
      __db.r();
    } finally {
      __db.g();
      // The statement is returned even if executing it threw.
      __preparedStmtOfDeleteAll.f(_stmt);
    }
  }

  @Override
  public List<HistoryEntity> getAll() {
    final String _sql = "SELECT * FROM History";
    final k1.e_2 _statement = k1.e_2.p(_sql, 0);
    __db.b();
    final Cursor _cursor = m1.c_2.b(__db, _statement, false, null);
    try {
      // Resolved by name once before looping, independent of the column order from SELECT *.
      final int _cursorIndexOfId = m1.b_2.b(_cursor, "id");
      final int _cursorIndexOfText = m1.b_2.b(_cursor, "Text");
      final int _cursorIndexOfType = m1.b_2.b(_cursor, "Type");
      final int _cursorIndexOfDate = m1.b_2.b(_cursor, "Date");
      final int _cursorIndexOfScaneType = m1.b_2.b(_cursor, "ScaneType");
      final int _cursorIndexOfImage = m1.b_2.b(_cursor, "Image");
      // Presized to the row count. No rows gives an empty list rather than null.
      final List<HistoryEntity> _result = new ArrayList<HistoryEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final HistoryEntity _item;
        _item = new HistoryEntity();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.text = _cursor.getString(_cursorIndexOfText);
        // Inverse of the JSON binding used on insert.
        _item.type = BarcodeFormatJson.fromJson(_cursor.getString(_cursorIndexOfType));
        _item.date = _cursor.getString(_cursorIndexOfDate);
        _item.scanType = _cursor.getString(_cursorIndexOfScaneType);
        _item.image = _cursor.getBlob(_cursorIndexOfImage);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closes the cursor and releases the statement even when row reading fails.
      _cursor.close();
      _statement.v();
    }
  }
}
