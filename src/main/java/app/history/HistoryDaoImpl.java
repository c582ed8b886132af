/*
 * Runs the SQL behind HistoryDao against the History table through Room's statement helpers. The
 * constructor compiles the insert adapter and the shared delete statements once; each write method
 * borrows its statement and runs it inside a transaction of its own that commits only when the
 * statement finishes without throwing. getAll reads every row into a new HistoryEntity and turns
 * the Type text back into a barcode format with BarcodeFormatJson, mirroring how insert writes it.
 * All methods block the calling thread and give back what they borrowed in finally blocks.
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
 * Maps HistoryEntity to rows of the History table. It holds one insert statement, one
 * delete-by-id statement and one delete-all statement in fields.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class HistoryDaoImpl implements HistoryDao {
  public final RoomDatabase __db;

  // Compiles the six-column insert once and binds each HistoryEntity into it on every insert call.
  public final EntityInsertionAdapter<HistoryEntity> __insertionAdapterOfHistoryEntity;

  public final SharedSQLiteStatement __preparedStmtOfDelete;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public HistoryDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHistoryEntity = new EntityInsertionAdapter<HistoryEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif sends an id of 0 as NULL, so an entity whose id was left at its default is not
        // stored with the literal 0. OR ABORT makes a constraint conflict abort and throw.
        return "INSERT OR ABORT INTO `History` (`id`,`Text`,`Type`,`Date`,`ScaneType`,`Image`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt,
          HistoryEntity value) {
        stmt.bindLong(1, value.id);
        if (value.text == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.text);
        }
        // Type is written as JSON text. A null JSON result becomes SQL NULL.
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
          // The image goes in as a blob and getAll reads it back unchanged with getBlob.
          stmt.bindBlob(6, value.image);
        }
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // delete binds the entity's id to this placeholder; nothing else about the entity is
        // matched.
        return "DELETE FROM `History` WHERE `id` = ?";
      }
    };
    // The update statement is created but never kept
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `History` SET `id` = ?,`Text` = ?,`Type` = ?,`Date` = ?,`ScaneType` = ?,`Image` = ? WHERE `id` = ?";
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Without a WHERE clause this empties the whole History table.
        final String _query = "DELETE FROM History";
        return _query;
      }
    };
  }

  @Override
  public void insert(final HistoryEntity history) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A throw here skips setTransactionSuccessful, so endTransaction in finally rolls back.
      __insertionAdapterOfHistoryEntity.insert(history);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final HistoryEntity history) {
    __db.assertNotSuspendingTransaction();
    // Borrows the shared compiled statement, or a fresh one while it is busy; release must return
    // it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    // Bound before the transaction starts; an id that matches no row simply deletes nothing.
    _stmt.bindLong(1, history.id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Returned after the transaction ends and inside finally, so it goes back even if the delete
      // throws.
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
  public List<HistoryEntity> getAll() {
    final String _sql = "SELECT * FROM History";
    // No bind arguments; Room pools the query object, which release gives back in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Queries on the calling thread without a cancellation signal and returns a cursor that must
    // be closed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column index is resolved once up front; a missing column throws rather than reading
      // the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "Text");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "Type");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "Date");
      final int _cursorIndexOfScaneType = CursorUtil.getColumnIndexOrThrow(_cursor, "ScaneType");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "Image");
      // Sized to the row count. Without ORDER BY the row order is SQLite's, and the caller must
      // sort or reverse if it needs an order.
      final List<HistoryEntity> _result = new ArrayList<HistoryEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final HistoryEntity _item;
        _item = new HistoryEntity();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        // NULL columns come back as null fields, here and for date, scan type and image.
        _item.text = _cursor.getString(_cursorIndexOfText);
        // fromJson reverses the toJson applied in the insert binding.
        _item.type = BarcodeFormatJson.fromJson(_cursor.getString(_cursorIndexOfType));
        _item.date = _cursor.getString(_cursorIndexOfDate);
        _item.scanType = _cursor.getString(_cursorIndexOfScaneType);
        _item.image = _cursor.getBlob(_cursorIndexOfImage);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query object is released, on every exit path.
      _cursor.close();
      _statement.release();
    }
  }
}
