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

import melnenix.Database.room.Entities.QOSbeePlace;

@SuppressWarnings({"unchecked", "deprecation"})
public final class QOSbeePlaceDao_Impl implements QOSbeePlaceDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<QOSbeePlace> __insertionAdapterOfQOSbeePlace;

  private final EntityDeletionOrUpdateAdapter<QOSbeePlace> __updateAdapterOfQOSbeePlace;

  private final SharedSQLiteStatement __preparedStmtOfDeleteQOSbeePlaceWithId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllQOSbeePlaces;

  public QOSbeePlaceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfQOSbeePlace = new EntityInsertionAdapter<QOSbeePlace>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so the row gets a generated id, which insert
        // returns. The seven placeholders follow the column list that __bind fills.
        return "INSERT OR ABORT INTO `QOSbeePlace` (`id`,`name`,`address`,`longitude`,`latitude`,`countryCode`,`city`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QOSbeePlace value) {
        __bind(stmt, value);
      }
    };
    this.__updateAdapterOfQOSbeePlace = new EntityDeletionOrUpdateAdapter<QOSbeePlace>(__db) {
      @Override
      public String createQuery() {
        // The id is bound at position 1 and again at position 8 for the WHERE clause, so a row
        // never changes its id. An entity whose id has no row updates nothing and returns 0.
        return "UPDATE OR ABORT `QOSbeePlace` SET `id` = ?,`name` = ?,`address` = ?,`longitude` = ?,`latitude` = ?,`countryCode` = ?,`city` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QOSbeePlace value) {
        __bind(stmt, value);
        stmt.bindLong(8, value.getId());
      }
    };
    this.__preparedStmtOfDeleteQOSbeePlaceWithId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from QOSbeePlace WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllQOSbeePlaces = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // SQLite table names ignore case, so this is the same QOSbeePlace table.
        final String _query = "DELETE FROM qosbeeplace";
        return _query;
      }
    };
  }

  @Override
  public long insert(final QOSbeePlace qosbeePlace) {
    // Blocking call. It must not run inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // With OR ABORT, a constraint conflict throws here. The transaction then ends without being
      // marked successful, so nothing is kept.
      long _result = __insertionAdapterOfQOSbeePlace.insertAndReturnId(qosbeePlace);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final QOSbeePlace qosbeePlace) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__updateAdapterOfQOSbeePlace.handle(qosbeePlace);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteQOSbeePlaceWithId(final long id) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is reused between calls. It is released after the transaction ends,
    // even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteQOSbeePlaceWithId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteQOSbeePlaceWithId.release(_stmt);
    }
  }

  // Takes an int, so only ids within int range can be found. Returns null when no row matches.
  @Override
  public QOSbeePlace getQOSbeePlace(final int id) {
    final String _sql = "SELECT * from QOSbeePlace WHERE id = ?";
    // Pooled query object. It is released in finally so it returns to the pool even if reading
    // fails.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final QOSbeePlace _result;
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_melnenixDatabaseRoomEntitiesQOSbeePlace(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<QOSbeePlace> getAllQOSbeePlaces() {
    // There is no ORDER BY, so the list order is not defined. An empty table gives an empty list.
    final String _sql = "SELECT * from QOSbeePlace";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<QOSbeePlace> _result = new ArrayList<QOSbeePlace>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_melnenixDatabaseRoomEntitiesQOSbeePlace(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int deleteAllQOSbeePlaces() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllQOSbeePlaces.acquire();
    __db.beginTransaction();
    try {
      // Returns the number of rows deleted, which is 0 on an empty table.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllQOSbeePlaces.release(_stmt);
    }
  }

  // No converters are needed because every column holds a plain string or number.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Fills positions 1 to 7 in the column order of both INSERT and UPDATE. Any reordering must
  // change both queries.
  private void __bind(SupportSQLiteStatement stmt, QOSbeePlace value) {
    stmt.bindLong(1, value.getId());
    if (value.getName() == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, value.getName());
    }
    if (value.getAddress() == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindString(3, value.getAddress());
    }
    if (value.getLongitude() == null) {
      stmt.bindNull(4);
    } else {
      stmt.bindDouble(4, value.getLongitude());
    }
    if (value.getLatitude() == null) {
      stmt.bindNull(5);
    } else {
      stmt.bindDouble(5, value.getLatitude());
    }
    if (value.getCountryCode() == null) {
      stmt.bindNull(6);
    } else {
      stmt.bindString(6, value.getCountryCode());
    }
    if (value.getCity() == null) {
      stmt.bindNull(7);
    } else {
      stmt.bindString(7, value.getCity());
    }
  }

  // A column missing from the cursor leaves that field at the entity's default. NULL text and
  // coordinates become null.
  private QOSbeePlace __entityCursorConverter_melnenixDatabaseRoomEntitiesQOSbeePlace(Cursor cursor) {
    final QOSbeePlace _entity = new QOSbeePlace();
    final int _cursorIndexOfId = CursorUtil.getColumnIndex(cursor, "id");
    if (_cursorIndexOfId != -1) {
      _entity.setId(cursor.getLong(_cursorIndexOfId));
    }
    final int _cursorIndexOfName = CursorUtil.getColumnIndex(cursor, "name");
    if (_cursorIndexOfName != -1) {
      _entity.setName(cursor.isNull(_cursorIndexOfName) ? null : cursor.getString(_cursorIndexOfName));
    }
    final int _cursorIndexOfAddress = CursorUtil.getColumnIndex(cursor, "address");
    if (_cursorIndexOfAddress != -1) {
      _entity.setAddress(cursor.isNull(_cursorIndexOfAddress) ? null : cursor.getString(_cursorIndexOfAddress));
    }
    final int _cursorIndexOfLongitude = CursorUtil.getColumnIndex(cursor, "longitude");
    if (_cursorIndexOfLongitude != -1) {
      _entity.setLongitude(cursor.isNull(_cursorIndexOfLongitude) ? null : cursor.getDouble(_cursorIndexOfLongitude));
    }
    final int _cursorIndexOfLatitude = CursorUtil.getColumnIndex(cursor, "latitude");
    if (_cursorIndexOfLatitude != -1) {
      _entity.setLatitude(cursor.isNull(_cursorIndexOfLatitude) ? null : cursor.getDouble(_cursorIndexOfLatitude));
    }
    final int _cursorIndexOfCountryCode = CursorUtil.getColumnIndex(cursor, "countryCode");
    if (_cursorIndexOfCountryCode != -1) {
      _entity.setCountryCode(cursor.isNull(_cursorIndexOfCountryCode) ? null : cursor.getString(_cursorIndexOfCountryCode));
    }
    final int _cursorIndexOfCity = CursorUtil.getColumnIndex(cursor, "city");
    if (_cursorIndexOfCity != -1) {
      _entity.setCity(cursor.isNull(_cursorIndexOfCity) ? null : cursor.getString(_cursorIndexOfCity));
    }
    return _entity;
  }
}
