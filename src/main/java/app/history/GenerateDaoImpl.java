package app.history;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps ScanData to rows of the Generate table. It keeps one insert statement and one delete-all
 * statement in fields.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class GenerateDaoImpl implements GenerateDao {
  public final RoomDatabase __db;

  public final k1.b_2<ScanData> __insertionAdapterOfGenerate;

  public final k1.g_2 __preparedStmtOfDeleteAll;

  public GenerateDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGenerate = new k1.b_2<ScanData>(__db) {
      @Override
      public String d() {
        // Placeholders follow the column list order. nullif(?, 0) stores NULL instead of an id of
        // 0, so a new ScanData with the default id does not insert an explicit 0.
        return "INSERT OR ABORT INTO `Generate` (`id`,`Text`,`Type`,`Date`,`ScaneType`,`Image`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void g(o1.f_2 stmt,
          ScanData value) {
        // The id is bound unchanged. The SQL maps 0 to NULL.
        stmt.H(1, value.id);
        if (value.text == null) {
          stmt.w(2);
        } else {
          stmt.n(2, value.text);
        }
        // Type is stored as JSON text. A null result is bound as SQL NULL.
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
    new k1.a_2<ScanData>(__db) {
      @Override
      public String d() {
        return "DELETE FROM `Generate` WHERE `id` = ?";
      }
    };
    new k1.a_2<ScanData>(__db) {
      @Override
      public String d() {
        return "UPDATE OR ABORT `Generate` SET `id` = ?,`Text` = ?,`Type` = ?,`Date` = ?,`ScaneType` = ?,`Image` = ? WHERE `id` = ?";
      }
    };
    this.__preparedStmtOfDeleteAll = new k1.g_2(__db) {
      @Override
      public String d() {
        // No WHERE clause, so every row goes.
        final String _query = "DELETE FROM Generate";
        return _query;
      }
    };
  }

  @Override
  public void insert(final ScanData generate) {
    __db.b();
    __db.c();
    try {
      // If the insert throws, the call after it is skipped, but the finally block still runs.
      __insertionAdapterOfGenerate.h(generate);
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
      // The statement is handed back even when execution throws.
      __preparedStmtOfDeleteAll.f(_stmt);
    }
  }

  @Override
  public List<ScanData> getAll() {
    final String _sql = "SELECT * FROM Generate";
    final k1.e_2 _statement = k1.e_2.p(_sql, 0);
    __db.b();
    final Cursor _cursor = m1.c_2.b(__db, _statement, false, null);
    try {
      // Indexes are looked up by column name once, before the loop, so the column order of SELECT
      // * does not matter.
      final int _cursorIndexOfId = m1.b_2.b(_cursor, "id");
      final int _cursorIndexOfText = m1.b_2.b(_cursor, "Text");
      final int _cursorIndexOfType = m1.b_2.b(_cursor, "Type");
      final int _cursorIndexOfDate = m1.b_2.b(_cursor, "Date");
      final int _cursorIndexOfScaneType = m1.b_2.b(_cursor, "ScaneType");
      final int _cursorIndexOfImage = m1.b_2.b(_cursor, "Image");
      // Sized to the row count. An empty table gives an empty list, never null.
      final List<ScanData> _result = new ArrayList<ScanData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ScanData _item;
        _item = new ScanData();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.text = _cursor.getString(_cursorIndexOfText);
        // Decodes the JSON text written by the insert binding.
        _item.type = BarcodeFormatJson.fromJson(_cursor.getString(_cursorIndexOfType));
        _item.date = _cursor.getString(_cursorIndexOfDate);
        _item.scanType = _cursor.getString(_cursorIndexOfScaneType);
        _item.image = _cursor.getBlob(_cursorIndexOfImage);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even if reading a row throws, so the cursor is never left open.
      _cursor.close();
      _statement.v();
    }
  }
}
