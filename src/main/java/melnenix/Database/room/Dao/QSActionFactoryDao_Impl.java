/*
 * Implements QSActionFactoryDao on one RoomDatabase. Writes go through an insert adapter, an
 * update adapter and a reusable delete statement, each run in a transaction that commits only on
 * success. Reads rebuild each entity with the no-argument constructor and setters. The type is
 * stored as text through QSActionTypeConverter, and a null type or resource is stored as SQL NULL.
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

import melnenix.Database.room.Converters.QSActionTypeConverter;
import melnenix.Database.room.Entities.QSActionFactory;

@SuppressWarnings({"unchecked", "deprecation"})
public final class QSActionFactoryDao_Impl implements QSActionFactoryDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<QSActionFactory> __insertionAdapterOfQSActionFactory;

  private final EntityDeletionOrUpdateAdapter<QSActionFactory> __updateAdapterOfQSActionFactory;

  private final SharedSQLiteStatement __preparedStmtOfDeleteQSActionFactoryWithId;

  public QSActionFactoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfQSActionFactory = new EntityInsertionAdapter<QSActionFactory>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 is sent as NULL through nullif, so for an integer primary key SQLite assigns
        // a new key. A constraint clash aborts with an exception.
        return "INSERT OR ABORT INTO `QSActionFactory` (`id`,`objectId`,`type`,`resource`,`id_scenario`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QSActionFactory value) {
        // Positions 1 to 5 follow the column list of the INSERT text, and the update binding
        // repeats the same order.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getObjectId());
        final String _tmp;
        _tmp = QSActionTypeConverter.qsActionTypeToString(value.getType());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        // The resource is written as SQL NULL when absent, because bindString cannot take a null.
        if (value.getResource() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getResource());
        }
        stmt.bindLong(5, value.getIdScenario());
      }
    };
    this.__updateAdapterOfQSActionFactory = new EntityDeletionOrUpdateAdapter<QSActionFactory>(__db) {
      @Override
      public String createQuery() {
        // The row is located by its current id in WHERE; setting id to that same value keeps the
        // key as it is.
        return "UPDATE OR ABORT `QSActionFactory` SET `id` = ?,`objectId` = ?,`type` = ?,`resource` = ?,`id_scenario` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QSActionFactory value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getObjectId());
        final String _tmp;
        _tmp = QSActionTypeConverter.qsActionTypeToString(value.getType());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        if (value.getResource() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getResource());
        }
        stmt.bindLong(5, value.getIdScenario());
        // Position 6 binds the WHERE placeholder, so an entity with id 12 updates only the row
        // whose id is 12.
        stmt.bindLong(6, value.getId());
      }
    };
    this.__preparedStmtOfDeleteQSActionFactoryWithId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from QSActionFactory WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final QSActionFactory qsActionFactory) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the assigned row id. If the insert throws, success is never marked and
      // endTransaction rolls back.
      long _result = __insertionAdapterOfQSActionFactory.insertAndReturnId(qsActionFactory);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final QSActionFactory qsActionFactory) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the number of changed rows, 0 when no row has this id.
      int _total = __updateAdapterOfQSActionFactory.handle(qsActionFactory);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteQSActionFactoryWithId(final long id) {
    __db.assertNotSuspendingTransaction();
    // Borrows the shared compiled delete; the finally block releases it even on failure so later
    // calls can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteQSActionFactoryWithId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      // Returns how many rows were deleted, 0 for an unknown id.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteQSActionFactoryWithId.release(_stmt);
    }
  }

  @Override
  public List<QSActionFactory> getAllQSActionFactoriesFromScenarioId(final long id) {
    final String _sql = "SELECT * from QSActionFactory WHERE id_scenario = ? order by id ASC";
    // Pooled query with room for one argument, handed back to the pool in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each index is resolved once by column name; if a name is missing, the call throws instead
      // of the loop reading the wrong column.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "objectId");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfResource = CursorUtil.getColumnIndexOrThrow(_cursor, "resource");
      final int _cursorIndexOfIdScenario = CursorUtil.getColumnIndexOrThrow(_cursor, "id_scenario");
      final List<QSActionFactory> _result = new ArrayList<QSActionFactory>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final QSActionFactory _item;
        // Built empty and filled through setters, so each column is applied independently of
        // constructor order.
        _item = new QSActionFactory();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final long _tmpObjectId;
        _tmpObjectId = _cursor.getLong(_cursorIndexOfObjectId);
        _item.setObjectId(_tmpObjectId);
        final String _tmp;
        // A NULL type cell reaches the converter as a Java null.
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfType);
        }
        _item.setType(QSActionTypeConverter.stringToQSActionType(_tmp));
        final String _tmpResource;
        if (_cursor.isNull(_cursorIndexOfResource)) {
          _tmpResource = null;
        } else {
          _tmpResource = _cursor.getString(_cursorIndexOfResource);
        }
        _item.setResource(_tmpResource);
        final long _tmpIdScenario;
        _tmpIdScenario = _cursor.getLong(_cursorIndexOfIdScenario);
        _item.setIdScenario(_tmpIdScenario);
        _result.add(_item);
      }
      // Rows come back in ascending id order; the list is empty when nothing matches.
      return _result;
    } finally {
      _cursor.close();
      // The cursor is closed and the query released even if mapping a row throws.
      _statement.release();
    }
  }

  // Returns an empty list because QSActionTypeConverter is only called statically and needs no
  // instance.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
