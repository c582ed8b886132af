/*
 * Runs the SQL behind GenerateDao against the Generate table using Room's statement helpers. The
 * constructor compiles the insert adapter and the shared delete statements once, and every write
 * method then borrows its statement and runs it inside its own transaction, committing only if the
 * statement finishes without throwing. getAll reads each row into a fresh ScanData, turning the
 * Type column back into a barcode format with BarcodeFormatJson, the same helper insert uses to
 * write it. Every method blocks the calling thread until done and returns what it borrowed in a
 * finally block.
 */
package app.history;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps ScanData to rows of the Generate table. It keeps one insert statement, one delete-by-id
 * statement and one delete-all statement in fields.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class GenerateDaoImpl implements GenerateDao {
  public final RoomDatabase __db;

  // Binds the six columns of the insert; being a shared statement, one compiled copy is reused
  // across insert calls.
  public final EntityInsertionAdapter<ScanData> __insertionAdapterOfGenerate;

  public final SharedSQLiteStatement __preparedStmtOfDelete;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public GenerateDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGenerate = new EntityInsertionAdapter<ScanData>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a bound id of 0 into NULL, so a ScanData whose id was never set is not
        // stored with the literal id 0. OR ABORT makes a constraint conflict abort the statement
        // and throw.
        return "INSERT OR ABORT INTO `Generate` (`id`,`Text`,`Type`,`Date`,`ScaneType`,`Image`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt,
          ScanData value) {
        stmt.bindLong(1, value.id);
        if (value.text == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.text);
        }
        // Type is stored as the JSON text from BarcodeFormatJson; getAll reads it back with
        // fromJson, so the two conversions must stay symmetric.
        final String _tmp = BarcodeFormatJson.toJson(value.type);
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        if (value.date == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.date);
        }
        if (value.scanType == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.scanType);
        }
        if (value.image == null) {
          stmt.bindNull(6);
        } else {
          // Image bytes are stored as a blob and come back unchanged through getBlob in getAll.
          stmt.bindBlob(6, value.image);
        }
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The one placeholder is bound to the entity's id by delete; no other column is compared.
        return "DELETE FROM `Generate` WHERE `id` = ?";
      }
    };
    // The update statement is created but never kept
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `Generate` SET `id` = ?,`Text` = ?,`Type` = ?,`Date` = ?,`ScaneType` = ?,`Image` = ? WHERE `id` = ?";
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row of Generate is removed.
        final String _query = "DELETE FROM Generate";
        return _query;
      }
    };
  }

  @Override
  public void insert(final ScanData generate) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the insert throws, setTransactionSuccessful is skipped and endTransaction in finally
      // rolls the transaction back.
      __insertionAdapterOfGenerate.insert(generate);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final ScanData generate) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement, or a new one while it is in use elsewhere,
    // and it must go back through release.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    // Only the id is bound, so the other fields of the argument do not affect which row goes; an
    // id matching no row deletes nothing.
    _stmt.bindLong(1, generate.id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after the transaction ends and inside finally, so the statement is returned even
      // when the delete throws.
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<ScanData> getAll() {
    final String _sql = "SELECT * FROM Generate";
    // Zero bind arguments; Room pools this query object, which is handed back by release in
    // finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs on the calling thread with no cancellation signal and yields a cursor that must be
    // closed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once before the loop; a missing column throws instead of
      // filling the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "Text");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "Type");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "Date");
      final int _cursorIndexOfScaneType = CursorUtil.getColumnIndexOrThrow(_cursor, "ScaneType");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "Image");
      // Pre-sized to the row count. There is no ORDER BY, so row order is whatever SQLite returns;
      // the history fragment reverses this list.
      final List<ScanData> _result = new ArrayList<ScanData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ScanData _item;
        _item = new ScanData();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        // A NULL column comes back as a null field here, as it does for date, scan type and image
        // below.
        _item.text = _cursor.getString(_cursorIndexOfText);
        _item.type = BarcodeFormatJson.fromJson(_cursor.getString(_cursorIndexOfType));
        _item.date = _cursor.getString(_cursorIndexOfDate);
        _item.scanType = _cursor.getString(_cursorIndexOfScaneType);
        _item.image = _cursor.getBlob(_cursorIndexOfImage);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query object is released, on normal return and on
      // exceptions alike.
      _cursor.close();
      _statement.release();
    }
  }
}
