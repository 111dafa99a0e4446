/*
 * Reads and writes rows of the QSTimeoutGroup table through a RoomDatabase. Insert and update go
 * through entity adapters that are built once in the constructor. Delete reuses one shared
 * prepared statement, acquiring it and releasing it on each call. The scenario query binds a
 * RoomSQLiteQuery and maps each cursor row to a new entity. Each write runs in its own
 * transaction, and a thrown exception skips setTransactionSuccessful, so endTransaction in finally
 * rolls the change back.
 */
package melnenix.Database.room.Dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import melnenix.Database.room.Entities.QSTimeoutGroup;

public final class QSTimeoutGroupDao_Impl implements QSTimeoutGroupDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<QSTimeoutGroup> __insertionAdapterOfQSTimeoutGroup;

  private final EntityDeletionOrUpdateAdapter<QSTimeoutGroup> __updateAdapterOfQSTimeoutGroup;

  private final SharedSQLiteStatement __preparedStmtOfDeleteQSTimeoutGroupWithId;

  public QSTimeoutGroupDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfQSTimeoutGroup = new EntityInsertionAdapter<QSTimeoutGroup>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so an entity with no id yet is inserted without
        // one and the database can assign it, while any other id is written as given. OR ABORT
        // makes a constraint conflict abort the statement and throw.
        return "INSERT OR ABORT INTO `QSTimeoutGroup` (`id`,`from`,`length`,`timeout`,`id_scenario`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QSTimeoutGroup value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getFrom());
        stmt.bindLong(3, value.getLength());
        stmt.bindLong(4, value.getTimeout());
        stmt.bindLong(5, value.getIdScenario());
      }
    };
    this.__updateAdapterOfQSTimeoutGroup = new EntityDeletionOrUpdateAdapter<QSTimeoutGroup>(__db) {
      @Override
      public String createQuery() {
        // The sixth placeholder binds the entity's id again for the WHERE clause, so the row is
        // matched by its own id and that id is rewritten unchanged.
        return "UPDATE OR ABORT `QSTimeoutGroup` SET `id` = ?,`from` = ?,`length` = ?,`timeout` = ?,`id_scenario` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QSTimeoutGroup value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getFrom());
        stmt.bindLong(3, value.getLength());
        stmt.bindLong(4, value.getTimeout());
        stmt.bindLong(5, value.getIdScenario());
        stmt.bindLong(6, value.getId());
      }
    };
    // One compiled DELETE statement is shared by every call, so each caller must acquire it and
    // later release it, as deleteQSTimeoutGroupWithId does.
    this.__preparedStmtOfDeleteQSTimeoutGroupWithId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from QSTimeoutGroup WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final QSTimeoutGroup qsTimeoutGroup) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id of the new row, which is the database-assigned key when the entity's id
      // was 0.
      final long _result = __insertionAdapterOfQSTimeoutGroup.insertAndReturnId(qsTimeoutGroup);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final QSTimeoutGroup qsTimeoutGroup) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed: 0 when no row has this id, so the caller can
      // tell a missing row from a real update.
      _total +=__updateAdapterOfQSTimeoutGroup.handle(qsTimeoutGroup);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteQSTimeoutGroupWithId(final long id) {
    __db.assertNotSuspendingTransaction();
    // The statement is taken before the transaction opens and is released in finally after
    // endTransaction, so it returns for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteQSTimeoutGroupWithId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      // Returns the count of deleted rows, 0 when no row has this id.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteQSTimeoutGroupWithId.release(_stmt);
    }
  }

  @Override
  public List<QSTimeoutGroup> getAllQSTimeoutGroupFromScenarioId(final long id) {
    // Rows come back sorted by id, so groups stored with ids 3, 1, 2 are returned as 1, 2, 3,
    // whatever their storage order.
    final String _sql = "SELECT * from QSTimeoutGroup WHERE id_scenario = ? order by id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once, before the loop, and a missing column throws here
      // rather than on every row.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "from");
      final int _cursorIndexOfLength = CursorUtil.getColumnIndexOrThrow(_cursor, "length");
      final int _cursorIndexOfTimeout = CursorUtil.getColumnIndexOrThrow(_cursor, "timeout");
      final int _cursorIndexOfIdScenario = CursorUtil.getColumnIndexOrThrow(_cursor, "id_scenario");
      // The list is sized from the row count, and a scenario with no groups yields an empty list,
      // not null.
      final List<QSTimeoutGroup> _result = new ArrayList<QSTimeoutGroup>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final QSTimeoutGroup _item;
        _item = new QSTimeoutGroup();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpFrom;
        _tmpFrom = _cursor.getInt(_cursorIndexOfFrom);
        _item.setFrom(_tmpFrom);
        final int _tmpLength;
        _tmpLength = _cursor.getInt(_cursorIndexOfLength);
        _item.setLength(_tmpLength);
        final int _tmpTimeout;
        _tmpTimeout = _cursor.getInt(_cursorIndexOfTimeout);
        _item.setTimeout(_tmpTimeout);
        final long _tmpIdScenario;
        _tmpIdScenario = _cursor.getLong(_cursorIndexOfIdScenario);
        _item.setIdScenario(_tmpIdScenario);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query in finally frees both even if mapping a row
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list because every column maps to a plain number and needs no type converter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
