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

import melnenix.Database.room.Converters.ScenarioTypeConverter;
import melnenix.Database.room.Entities.QSScenario;
import melnenix.TestModule.Model.QSScenarioDeviceType;

/**
 * Data access for QSScenario rows. Every write runs in its own transaction, and every read closes
 * its cursor and releases its query in a finally block.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class QSScenarioDao_Impl implements QSScenarioDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<QSScenario> __insertionAdapterOfQSScenario;

  private final EntityDeletionOrUpdateAdapter<QSScenario> __updateAdapterOfQSScenario;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllScenarios;

  private final SharedSQLiteStatement __preparedStmtOfDeleteQSScenarioWithId;

  private final SharedSQLiteStatement __preparedStmtOfActivate;

  // The adapters and shared statements are built once here and reused by every later call.
  public QSScenarioDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfQSScenario = new EntityInsertionAdapter<QSScenario>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so the database assigns the key. Any other id is
        // inserted as given, and a clash aborts with a constraint error.
        return "INSERT OR ABORT INTO `QSScenario` (`id`,`objectId`,`name`,`details`,`type`,`deviceType`,`active`,`tag`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QSScenario value) {
        __bind(stmt, value);
      }
    };
    this.__updateAdapterOfQSScenario = new EntityDeletionOrUpdateAdapter<QSScenario>(__db) {
      @Override
      public String createQuery() {
        // This writes every column, including id itself. The row is located by the id bound at
        // parameter 9, which is the same value bound at parameter 1.
        return "UPDATE OR ABORT `QSScenario` SET `id` = ?,`objectId` = ?,`name` = ?,`details` = ?,`type` = ?,`deviceType` = ?,`active` = ?,`tag` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QSScenario value) {
        // Parameters 1 to 8 follow the SET column order and 9 feeds the WHERE clause, so adding a
        // column shifts this index.
        __bind(stmt, value);
        stmt.bindLong(9, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAllScenarios = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from QSScenario";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteQSScenarioWithId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from QSScenario WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfActivate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // This matches on objectId, not id, so every row sharing that objectId is activated and
        // the returned count can exceed one.
        final String _query = "UPDATE QSScenario SET active = 1 WHERE objectId = ?";
        return _query;
      }
    };
  }

  @Override
  public QSScenario getScenario(final int id) {
    // The argument is compared against objectId, not the id column.
    final String _sql = "SELECT * from QSScenario WHERE objectId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Room rejects this blocking call while a suspending transaction is open on the current
    // thread.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final QSScenario _result;
      // With no match the result is null. With several matches only the first row returned is
      // used, and no ORDER BY fixes which one that is.
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_melnenixDatabaseRoomEntitiesQSScenario(_cursor);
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
  public long insert(final QSScenario scenario) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Under OR ABORT a constraint clash throws, so setTransactionSuccessful is skipped and
      // endTransaction rolls back.
      long _result = __insertionAdapterOfQSScenario.insertAndReturnId(scenario);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final QSScenario scenario) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed, which is 0 when no row has the entity's id.
      _total +=__updateAdapterOfQSScenario.handle(scenario);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<QSScenario> getAllActiveScenarios() {
    final String _sql = "SELECT * from QSScenario WHERE active = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The list is sized to the row count up front. No matching rows gives an empty list, never
      // null.
      final List<QSScenario> _result = new ArrayList<QSScenario>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_melnenixDatabaseRoomEntitiesQSScenario(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<QSScenario> getAllScenarios() {
    final String _sql = "SELECT * from QSScenario";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<QSScenario> _result = new ArrayList<QSScenario>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_melnenixDatabaseRoomEntitiesQSScenario(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<QSScenario> getScenariosByType(final String type) {
    final String _sql = "SELECT * from QSScenario WHERE type = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null type binds NULL, and type = NULL is never true in SQL, so the result is then always
    // empty.
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<QSScenario> _result = new ArrayList<QSScenario>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_melnenixDatabaseRoomEntitiesQSScenario(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Long> getAllScenariosObjectIds() {
    final String _sql = "SELECT objectId from QSScenario";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        // objectId is the only selected column, hence index 0. A NULL cell becomes a null element.
        _result.add(_cursor.isNull(0) ? null : _cursor.getLong(0));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int deleteAllScenarios() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released after it ends, so it
    // goes back for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllScenarios.acquire();
    __db.beginTransaction();
    try {
      // Returns the number of rows removed, which is 0 on an empty table.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllScenarios.release(_stmt);
    }
  }

  @Override
  public int deleteQSScenarioWithId(final long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteQSScenarioWithId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteQSScenarioWithId.release(_stmt);
    }
  }

  @Override
  public int activate(final long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfActivate.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfActivate.release(_stmt);
    }
  }

  // Every converter used here is static, so no converter instance has to be supplied.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Shared by insert and update. Positions 1 to 8 must follow the column order in both SQL
  // strings.
  private void __bind(SupportSQLiteStatement stmt, QSScenario value) {
    stmt.bindLong(1, value.getId());
    stmt.bindLong(2, value.getObjectId());
    if (value.getName() == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindString(3, value.getName());
    }
    if (value.getDetails() == null) {
      stmt.bindNull(4);
    } else {
      stmt.bindString(4, value.getDetails());
    }
    // Nullable strings and enums bind NULL when absent. active is always stored as 1 or 0.
    final String _tmp_4 = ScenarioTypeConverter.scenarioTypeToString(value.getType());
    if (_tmp_4 == null) {
      stmt.bindNull(5);
    } else {
      stmt.bindString(5, _tmp_4);
    }
    // Stores the enum constant's name(), which __QSScenarioDeviceType_stringToEnum must read back
    // exactly.
    final String _tmp_5 = value.getDeviceType() == null ? null : value.getDeviceType().name();
    if (_tmp_5 == null) {
      stmt.bindNull(6);
    } else {
      stmt.bindString(6, _tmp_5);
    }
    final int _tmp_6 = value.isActive() ? 1 : 0;
    stmt.bindLong(7, _tmp_6);
    if (value.getTag() == null) {
      stmt.bindNull(8);
    } else {
      stmt.bindString(8, value.getTag());
    }
  }

  // A column absent from the cursor is skipped, leaving that field at its constructor default, so
  // narrower projections still map.
  private QSScenario __entityCursorConverter_melnenixDatabaseRoomEntitiesQSScenario(Cursor cursor) {
    final QSScenario _entity = new QSScenario();
    final int _cursorIndexOfId = CursorUtil.getColumnIndex(cursor, "id");
    if (_cursorIndexOfId != -1) {
      _entity.setId(cursor.getLong(_cursorIndexOfId));
    }
    final int _cursorIndexOfObjectId = CursorUtil.getColumnIndex(cursor, "objectId");
    if (_cursorIndexOfObjectId != -1) {
      _entity.setObjectId(cursor.getLong(_cursorIndexOfObjectId));
    }
    final int _cursorIndexOfName = CursorUtil.getColumnIndex(cursor, "name");
    if (_cursorIndexOfName != -1) {
      _entity.setName(cursor.isNull(_cursorIndexOfName) ? null : cursor.getString(_cursorIndexOfName));
    }
    final int _cursorIndexOfDetails = CursorUtil.getColumnIndex(cursor, "details");
    if (_cursorIndexOfDetails != -1) {
      _entity.setDetails(cursor.isNull(_cursorIndexOfDetails) ? null : cursor.getString(_cursorIndexOfDetails));
    }
    final int _cursorIndexOfType = CursorUtil.getColumnIndex(cursor, "type");
    if (_cursorIndexOfType != -1) {
      _entity.setType(ScenarioTypeConverter.stringToScenarioType(cursor.isNull(_cursorIndexOfType) ? null : cursor.getString(_cursorIndexOfType)));
    }
    final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndex(cursor, "deviceType");
    if (_cursorIndexOfDeviceType != -1) {
      _entity.setDeviceType(__QSScenarioDeviceType_stringToEnum(cursor.isNull(_cursorIndexOfDeviceType) ? null : cursor.getString(_cursorIndexOfDeviceType)));
    }
    final int _cursorIndexOfActive = CursorUtil.getColumnIndex(cursor, "active");
    if (_cursorIndexOfActive != -1) {
      // Any nonzero stored value reads back as true.
      _entity.setActive(cursor.getInt(_cursorIndexOfActive) != 0);
    }
    final int _cursorIndexOfTag = CursorUtil.getColumnIndex(cursor, "tag");
    if (_cursorIndexOfTag != -1) {
      _entity.setTag(cursor.isNull(_cursorIndexOfTag) ? null : cursor.getString(_cursorIndexOfTag));
    }
    return _entity;
  }

  // This reverses name(). NULL gives null, and an unrecognised string throws
  // IllegalArgumentException, which aborts the whole read, including list reads.
  private QSScenarioDeviceType __QSScenarioDeviceType_stringToEnum(String _value) {
    if (_value == null) {
      return null;
    } else {switch (_value) {
      case "specific": return QSScenarioDeviceType.specific;
      case "master": return QSScenarioDeviceType.master;
      case "slave": return QSScenarioDeviceType.slave;
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }}
  }
}
