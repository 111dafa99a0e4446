/*
 * Maps QSScenarioConfiguration entities to rows of the QSScenarioConfiguration table through Room,
 * implementing QSScenarioConfigurationDao. The constructor builds three reusable statements over
 * the shared RoomDatabase: an insert and an update that bind the same nineteen columns in the same
 * order, and a delete by id. Insert, update and delete each run their one statement inside a
 * transaction on that database, and commit only when the statement finishes without throwing. The
 * lookup by scenario id finds column indexes by name and rebuilds one entity from the first row.
 * It turns 0/1 integers back into booleans and the launch-mode text back into an enum through
 * QSLaunchModeConverter.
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

import java.util.Collections;
import java.util.List;

import melnenix.Database.room.Converters.QSLaunchModeConverter;
import melnenix.Database.room.Entities.QSScenarioConfiguration;

@SuppressWarnings({"unchecked", "deprecation"})
public final class QSScenarioConfigurationDao_Impl implements QSScenarioConfigurationDao {
  // Every statement and transaction in this DAO uses this database, so begin and end calls always
  // pair on the same object.
  private final RoomDatabase __db;

  // Prepared once and reused for each insert; its bind positions must stay in step with the column
  // list in createQuery.
  private final EntityInsertionAdapter<QSScenarioConfiguration> __insertionAdapterOfQSScenarioConfiguration;

  // Reused for each update; it binds the same nineteen values as the insert, plus the id for the
  // WHERE clause.
  private final EntityDeletionOrUpdateAdapter<QSScenarioConfiguration> __updateAdapterOfQSScenarioConfiguration;

  // Shared delete statement; each acquire must be matched by a release so the next call can reuse
  // it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteQSScenarioConfigurationWithId;

  public QSScenarioConfigurationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfQSScenarioConfiguration = new EntityInsertionAdapter<QSScenarioConfiguration>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores an id of 0 as NULL. When the id column is an integer primary key, an
        // entity still holding the default id 0 then gets a key picked by SQLite instead of
        // colliding on 0.
        return "INSERT OR ABORT INTO `QSScenarioConfiguration` (`id`,`objectId`,`name`,`askUserInput`,`launchModeRaw`,`loopCount`,`loopDelay`,`autoLaunchFirstDelay`,`autoLaunchNextDelay`,`monitoringEnabled`,`monitoringFrequency`,`monitoringBatchSize`,`clockMode`,`sendCycleOnFinish`,`keepTraces`,`reverseGeocoding`,`ipGeocoding`,`launchMode`,`id_scenario`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QSScenarioConfiguration value) {
        // Parameter positions follow the column list: position 1 is id, 18 is launchMode and 19 is
        // id_scenario.
        stmt.bindLong(1, value.getId());
        // Nullable wrapper fields bind SQL NULL here, because unboxing a null Integer or Long into
        // bindLong would throw NullPointerException.
        if (value.getObjectId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getObjectId());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        final int _tmp;
        // Booleans are stored as integers, true as 1 and false as 0; the read path turns any
        // non-zero value back into true.
        _tmp = value.getAskUserInput() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        if (value.getLaunchModeRaw() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLaunchModeRaw());
        }
        stmt.bindLong(6, value.getLoopCount());
        if (value.getLoopDelay() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getLoopDelay());
        }
        if (value.getAutoLaunchFirstDelay() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getAutoLaunchFirstDelay());
        }
        if (value.getAutoLaunchNextDelay() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getAutoLaunchNextDelay());
        }
        final int _tmp_1;
        _tmp_1 = value.getMonitoringEnabled() ? 1 : 0;
        stmt.bindLong(10, _tmp_1);
        if (value.getMonitoringFrequency() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getMonitoringFrequency());
        }
        if (value.getMonitoringBatchSize() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getMonitoringBatchSize());
        }
        final int _tmp_2;
        _tmp_2 = value.getClockMode() ? 1 : 0;
        stmt.bindLong(13, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.getSendCycleOnFinish() ? 1 : 0;
        stmt.bindLong(14, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.getKeepTraces() ? 1 : 0;
        stmt.bindLong(15, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.getReverseGeocoding() ? 1 : 0;
        stmt.bindLong(16, _tmp_5);
        final int _tmp_6;
        _tmp_6 = value.getIpGeocoding() ? 1 : 0;
        stmt.bindLong(17, _tmp_6);
        final String _tmp_7;
        // The enum is first turned into text by QSLaunchModeConverter; when that text is null, the
        // column gets NULL.
        _tmp_7 = QSLaunchModeConverter.qsLaunchmodeToString(value.getLaunchMode());
        if (_tmp_7 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, _tmp_7);
        }
        if (value.getIdScenario() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, value.getIdScenario());
        }
      }
    };
    this.__updateAdapterOfQSScenarioConfiguration = new EntityDeletionOrUpdateAdapter<QSScenarioConfiguration>(__db) {
      @Override
      public String createQuery() {
        // The WHERE id = ? at position 20 picks the row by the entity's id. An entity whose id
        // matches no row changes nothing, and update returns 0.
        return "UPDATE OR ABORT `QSScenarioConfiguration` SET `id` = ?,`objectId` = ?,`name` = ?,`askUserInput` = ?,`launchModeRaw` = ?,`loopCount` = ?,`loopDelay` = ?,`autoLaunchFirstDelay` = ?,`autoLaunchNextDelay` = ?,`monitoringEnabled` = ?,`monitoringFrequency` = ?,`monitoringBatchSize` = ?,`clockMode` = ?,`sendCycleOnFinish` = ?,`keepTraces` = ?,`reverseGeocoding` = ?,`ipGeocoding` = ?,`launchMode` = ?,`id_scenario` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QSScenarioConfiguration value) {
        // Positions 1 to 19 repeat the insert binding exactly; a column added to one adapter must
        // be added to the other in the same place.
        stmt.bindLong(1, value.getId());
        if (value.getObjectId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getObjectId());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        final int _tmp;
        _tmp = value.getAskUserInput() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        if (value.getLaunchModeRaw() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLaunchModeRaw());
        }
        stmt.bindLong(6, value.getLoopCount());
        if (value.getLoopDelay() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getLoopDelay());
        }
        if (value.getAutoLaunchFirstDelay() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getAutoLaunchFirstDelay());
        }
        if (value.getAutoLaunchNextDelay() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getAutoLaunchNextDelay());
        }
        final int _tmp_1;
        _tmp_1 = value.getMonitoringEnabled() ? 1 : 0;
        stmt.bindLong(10, _tmp_1);
        if (value.getMonitoringFrequency() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getMonitoringFrequency());
        }
        if (value.getMonitoringBatchSize() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getMonitoringBatchSize());
        }
        final int _tmp_2;
        _tmp_2 = value.getClockMode() ? 1 : 0;
        stmt.bindLong(13, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.getSendCycleOnFinish() ? 1 : 0;
        stmt.bindLong(14, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.getKeepTraces() ? 1 : 0;
        stmt.bindLong(15, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.getReverseGeocoding() ? 1 : 0;
        stmt.bindLong(16, _tmp_5);
        final int _tmp_6;
        _tmp_6 = value.getIpGeocoding() ? 1 : 0;
        stmt.bindLong(17, _tmp_6);
        final String _tmp_7;
        _tmp_7 = QSLaunchModeConverter.qsLaunchmodeToString(value.getLaunchMode());
        if (_tmp_7 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, _tmp_7);
        }
        if (value.getIdScenario() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, value.getIdScenario());
        }
        // The id is bound twice, to SET the column and to find the row, with the same value, so
        // the key itself never changes through update.
        stmt.bindLong(20, value.getId());
      }
    };
    this.__preparedStmtOfDeleteQSScenarioConfigurationWithId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A single bound parameter, so one SupportSQLiteStatement can be reused for every id.
        final String _query = "DELETE from QSScenarioConfiguration WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final QSScenarioConfiguration qsScenarioConfiguration) {
    // Room's guard that throws if blocking DAO work runs inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id of the new row. With OR ABORT, a constraint failure throws,
      // setTransactionSuccessful is skipped, and endTransaction rolls the work back.
      final long _result = __insertionAdapterOfQSScenarioConfiguration.insertAndReturnId(qsScenarioConfiguration);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final QSScenarioConfiguration qsScenarioConfiguration) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed, so a caller can tell a missing row (0) from a
      // successful update.
      final int _total = __updateAdapterOfQSScenarioConfiguration.handle(qsScenarioConfiguration);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteQSScenarioConfigurationWithId(final long id) {
    __db.assertNotSuspendingTransaction();
    // The id is bound before the transaction opens. Release happens in finally after
    // endTransaction, so the statement is returned even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteQSScenarioConfigurationWithId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      // Returns the number of rows removed, so a second call with an id already deleted returns 0.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteQSScenarioConfigurationWithId.release(_stmt);
    }
  }

  @Override
  public QSScenarioConfiguration getQSScenarioConfigurationFromScenarioId(final long id) {
    // Ascending id order makes the first row the configuration with the smallest id when one
    // scenario has several.
    final String _sql = "SELECT * from QSScenarioConfiguration WHERE id_scenario = ? order by id ASC";
    // The query comes from a pool with one argument slot and has to be released, which the finally
    // block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    // No cancellation signal is passed, and false means the cursor is not copied into memory, so
    // it must stay open until mapping ends.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up by name, so table column order does not matter; a missing column
      // makes getColumnIndexOrThrow throw IllegalArgumentException.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "objectId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfAskUserInput = CursorUtil.getColumnIndexOrThrow(_cursor, "askUserInput");
      final int _cursorIndexOfLaunchModeRaw = CursorUtil.getColumnIndexOrThrow(_cursor, "launchModeRaw");
      final int _cursorIndexOfLoopCount = CursorUtil.getColumnIndexOrThrow(_cursor, "loopCount");
      final int _cursorIndexOfLoopDelay = CursorUtil.getColumnIndexOrThrow(_cursor, "loopDelay");
      final int _cursorIndexOfAutoLaunchFirstDelay = CursorUtil.getColumnIndexOrThrow(_cursor, "autoLaunchFirstDelay");
      final int _cursorIndexOfAutoLaunchNextDelay = CursorUtil.getColumnIndexOrThrow(_cursor, "autoLaunchNextDelay");
      final int _cursorIndexOfMonitoringEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "monitoringEnabled");
      final int _cursorIndexOfMonitoringFrequency = CursorUtil.getColumnIndexOrThrow(_cursor, "monitoringFrequency");
      final int _cursorIndexOfMonitoringBatchSize = CursorUtil.getColumnIndexOrThrow(_cursor, "monitoringBatchSize");
      final int _cursorIndexOfClockMode = CursorUtil.getColumnIndexOrThrow(_cursor, "clockMode");
      final int _cursorIndexOfSendCycleOnFinish = CursorUtil.getColumnIndexOrThrow(_cursor, "sendCycleOnFinish");
      final int _cursorIndexOfKeepTraces = CursorUtil.getColumnIndexOrThrow(_cursor, "keepTraces");
      final int _cursorIndexOfReverseGeocoding = CursorUtil.getColumnIndexOrThrow(_cursor, "reverseGeocoding");
      final int _cursorIndexOfIpGeocoding = CursorUtil.getColumnIndexOrThrow(_cursor, "ipGeocoding");
      final int _cursorIndexOfLaunchMode = CursorUtil.getColumnIndexOrThrow(_cursor, "launchMode");
      final int _cursorIndexOfIdScenario = CursorUtil.getColumnIndexOrThrow(_cursor, "id_scenario");
      final QSScenarioConfiguration _result;
      // Only the first row is mapped; with no matching row the method returns null instead of
      // throwing.
      if (_cursor.moveToFirst()) {
        _result = new QSScenarioConfiguration();
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        final Integer _tmpObjectId;
        // isNull is checked first because getInt on a NULL column gives 0, which would look the
        // same as a stored 0.
        if (_cursor.isNull(_cursorIndexOfObjectId)) {
          _tmpObjectId = null;
        } else {
          _tmpObjectId = _cursor.getInt(_cursorIndexOfObjectId);
        }
        _result.setObjectId(_tmpObjectId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result.setName(_tmpName);
        final boolean _tmpAskUserInput;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfAskUserInput);
        // Any non-zero integer reads as true, so a stored 2 would give true as well as 1.
        _tmpAskUserInput = _tmp != 0;
        _result.setAskUserInput(_tmpAskUserInput);
        final String _tmpLaunchModeRaw;
        if (_cursor.isNull(_cursorIndexOfLaunchModeRaw)) {
          _tmpLaunchModeRaw = null;
        } else {
          _tmpLaunchModeRaw = _cursor.getString(_cursorIndexOfLaunchModeRaw);
        }
        _result.setLaunchModeRaw(_tmpLaunchModeRaw);
        final int _tmpLoopCount;
        _tmpLoopCount = _cursor.getInt(_cursorIndexOfLoopCount);
        _result.setLoopCount(_tmpLoopCount);
        final Integer _tmpLoopDelay;
        if (_cursor.isNull(_cursorIndexOfLoopDelay)) {
          _tmpLoopDelay = null;
        } else {
          _tmpLoopDelay = _cursor.getInt(_cursorIndexOfLoopDelay);
        }
        _result.setLoopDelay(_tmpLoopDelay);
        final Integer _tmpAutoLaunchFirstDelay;
        if (_cursor.isNull(_cursorIndexOfAutoLaunchFirstDelay)) {
          _tmpAutoLaunchFirstDelay = null;
        } else {
          _tmpAutoLaunchFirstDelay = _cursor.getInt(_cursorIndexOfAutoLaunchFirstDelay);
        }
        _result.setAutoLaunchFirstDelay(_tmpAutoLaunchFirstDelay);
        final Integer _tmpAutoLaunchNextDelay;
        if (_cursor.isNull(_cursorIndexOfAutoLaunchNextDelay)) {
          _tmpAutoLaunchNextDelay = null;
        } else {
          _tmpAutoLaunchNextDelay = _cursor.getInt(_cursorIndexOfAutoLaunchNextDelay);
        }
        _result.setAutoLaunchNextDelay(_tmpAutoLaunchNextDelay);
        final boolean _tmpMonitoringEnabled;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfMonitoringEnabled);
        _tmpMonitoringEnabled = _tmp_1 != 0;
        _result.setMonitoringEnabled(_tmpMonitoringEnabled);
        final Integer _tmpMonitoringFrequency;
        if (_cursor.isNull(_cursorIndexOfMonitoringFrequency)) {
          _tmpMonitoringFrequency = null;
        } else {
          _tmpMonitoringFrequency = _cursor.getInt(_cursorIndexOfMonitoringFrequency);
        }
        _result.setMonitoringFrequency(_tmpMonitoringFrequency);
        final Integer _tmpMonitoringBatchSize;
        if (_cursor.isNull(_cursorIndexOfMonitoringBatchSize)) {
          _tmpMonitoringBatchSize = null;
        } else {
          _tmpMonitoringBatchSize = _cursor.getInt(_cursorIndexOfMonitoringBatchSize);
        }
        _result.setMonitoringBatchSize(_tmpMonitoringBatchSize);
        final boolean _tmpClockMode;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfClockMode);
        _tmpClockMode = _tmp_2 != 0;
        _result.setClockMode(_tmpClockMode);
        final boolean _tmpSendCycleOnFinish;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfSendCycleOnFinish);
        _tmpSendCycleOnFinish = _tmp_3 != 0;
        _result.setSendCycleOnFinish(_tmpSendCycleOnFinish);
        final boolean _tmpKeepTraces;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfKeepTraces);
        _tmpKeepTraces = _tmp_4 != 0;
        _result.setKeepTraces(_tmpKeepTraces);
        final boolean _tmpReverseGeocoding;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfReverseGeocoding);
        _tmpReverseGeocoding = _tmp_5 != 0;
        _result.setReverseGeocoding(_tmpReverseGeocoding);
        final boolean _tmpIpGeocoding;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfIpGeocoding);
        _tmpIpGeocoding = _tmp_6 != 0;
        _result.setIpGeocoding(_tmpIpGeocoding);
        final String _tmp_7;
        if (_cursor.isNull(_cursorIndexOfLaunchMode)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getString(_cursorIndexOfLaunchMode);
        }
        // A NULL launchMode column reaches the converter as null, and whatever enum value it
        // returns is set on the entity.
        _result.setLaunchMode(QSLaunchModeConverter.stringToQSLaunchMode(_tmp_7));
        final Long _tmpIdScenario;
        if (_cursor.isNull(_cursorIndexOfIdScenario)) {
          _tmpIdScenario = null;
        } else {
          // id_scenario is read with getLong to fill the Long field, while the other numeric
          // columns are read with getInt.
          _tmpIdScenario = _cursor.getLong(_cursorIndexOfIdScenario);
        }
        _result.setIdScenario(_tmpIdScenario);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query released on every path, including when mapping throws
      // partway.
      _cursor.close();
      _statement.release();
    }
  }

  // Reports no converter classes that must be supplied for this DAO, because QSLaunchModeConverter
  // is only called through static methods.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
