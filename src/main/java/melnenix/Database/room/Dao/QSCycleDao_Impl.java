package melnenix.Database.room.Dao;

import android.database.Cursor;
import androidx.lifecycle.LiveData;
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
import java.util.concurrent.Callable;

import melnenix.Database.room.Converters.DateConverter;
import melnenix.Database.room.Converters.DuplexModeConverter;
import melnenix.Database.room.Converters.LocationTypeCFLConverter;
import melnenix.Database.room.Converters.LocationTypeConverter;
import melnenix.Database.room.Entities.QSCycle;

@SuppressWarnings({"unchecked", "deprecation"})
public final class QSCycleDao_Impl implements QSCycleDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<QSCycle> __insertionAdapterOfQSCycle;

  private final EntityDeletionOrUpdateAdapter<QSCycle> __updateAdapterOfQSCycle;

  private final SharedSQLiteStatement __preparedStmtOfDeleteQSCycleWithId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllQSCycles;

  public QSCycleDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfQSCycle = new EntityInsertionAdapter<QSCycle>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) makes an id of 0 NULL, so the row gets a generated id, which insert
        // returns. The 24 placeholders follow the column list, in the order __bind fills them.
        return "INSERT OR ABORT INTO `QSCycle` (`id`,`scriptDate`,`imsi`,`version`,`batteryLevel`,`simIsoCountryCode`,`mccmnc`,`simServiceProviderName`,`wifiMacAdress`,`apn`,`serverId`,`userReference`,`userComment`,`userLocationType`,`userLocationTypeCFL`,`slot_index`,`is_manual_selection`,`duplex_mode`,`userIncidentIdTicket`,`memberId`,`scenarioId`,`isSent`,`isComplete`,`token`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QSCycle value) {
        __bind(stmt, value);
      }
    };
    this.__updateAdapterOfQSCycle = new EntityDeletionOrUpdateAdapter<QSCycle>(__db) {
      @Override
      public String createQuery() {
        // Positions 1 to 24 are the SET values from __bind. Position 25 is the WHERE id, equal to
        // position 1, so a cycle's id never changes.
        return "UPDATE OR ABORT `QSCycle` SET `id` = ?,`scriptDate` = ?,`imsi` = ?,`version` = ?,`batteryLevel` = ?,`simIsoCountryCode` = ?,`mccmnc` = ?,`simServiceProviderName` = ?,`wifiMacAdress` = ?,`apn` = ?,`serverId` = ?,`userReference` = ?,`userComment` = ?,`userLocationType` = ?,`userLocationTypeCFL` = ?,`slot_index` = ?,`is_manual_selection` = ?,`duplex_mode` = ?,`userIncidentIdTicket` = ?,`memberId` = ?,`scenarioId` = ?,`isSent` = ?,`isComplete` = ?,`token` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QSCycle value) {
        __bind(stmt, value);
        stmt.bindLong(25, value.getId());
      }
    };
    this.__preparedStmtOfDeleteQSCycleWithId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from QSCycle WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllQSCycles = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from QSCycle";
        return _query;
      }
    };
  }

  @Override
  public long insert(final QSCycle cycle) {
    // Blocking call. It must not run inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // With OR ABORT, a constraint conflict throws here. The transaction rolls back because it
      // was never marked successful.
      long _result = __insertionAdapterOfQSCycle.insertAndReturnId(cycle);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final QSCycle cycle) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // Returns the number of rows changed, which is 0 when no row has this cycle's id.
      _total +=__updateAdapterOfQSCycle.handle(cycle);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteQSCycleWithId(final int id) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is reused across calls. It is released after the transaction ends, also
    // when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteQSCycleWithId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteQSCycleWithId.release(_stmt);
    }
  }

  // Removes every cycle. The count of deleted rows is discarded.
  @Override
  public void deleteAllQSCycles() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllQSCycles.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllQSCycles.release(_stmt);
    }
  }

  @Override
  public List<QSCycle> getCyclesSortedByDateDescending() {
    // scriptDate is stored as milliseconds, so numeric order is time order. SQLite sorts NULL
    // below every value, so undated cycles come last here.
    final String _sql = "SELECT * from QSCycle ORDER by scriptDate DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Presized to the row count. An empty table gives an empty list.
      final List<QSCycle> _result = new ArrayList<QSCycle>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_melnenixDatabaseRoomEntitiesQSCycle(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<QSCycle>> getAllCyclesSortedByDateAscending() {
    final String _sql = "SELECT * from QSCycle ORDER by scriptDate DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room reruns the query on a background executor whenever the QSCycle table changes, and emits
    // each new result to observers.
    return __db.getInvalidationTracker().createLiveData(new String[]{"QSCycle"}, false, new Callable<List<QSCycle>>() {
      @Override
      public List<QSCycle> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<QSCycle> _result = new ArrayList<QSCycle>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_melnenixDatabaseRoomEntitiesQSCycle(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query is kept for every rerun and only goes back to the pool when this callable is
      // garbage collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<QSCycle>> getAllCompleteCyclesSortedByDateAscending() {
    final String _sql = "SELECT * from QSCycle WHERE isComplete = 1 ORDER by scriptDate DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Same live mechanism as above. It reruns on every change to QSCycle.
    return __db.getInvalidationTracker().createLiveData(new String[]{"QSCycle"}, false, new Callable<List<QSCycle>>() {
      @Override
      public List<QSCycle> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<QSCycle> _result = new ArrayList<QSCycle>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_melnenixDatabaseRoomEntitiesQSCycle(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<QSCycle> getCompleteCyclesSortedByDateDescending() {
    // isComplete is stored as 0 or 1, so = 1 matches complete cycles only.
    final String _sql = "SELECT * from QSCycle WHERE isComplete = 1 ORDER by scriptDate DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<QSCycle> _result = new ArrayList<QSCycle>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_melnenixDatabaseRoomEntitiesQSCycle(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<QSCycle> getCompleteCyclesSortedByDateAscending() {
    // Oldest complete cycle first. Complete cycles with a NULL scriptDate come before all dated
    // ones.
    final String _sql = "SELECT * from QSCycle WHERE isComplete = 1 ORDER by scriptDate ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<QSCycle> _result = new ArrayList<QSCycle>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_melnenixDatabaseRoomEntitiesQSCycle(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<QSCycle> getAllCyclesToSend() {
    // Selects cycles with both isSent and isComplete at 0, newest first.
    final String _sql = "SELECT * from QSCycle WHERE isSent = 0 AND isComplete = 0 ORDER by scriptDate DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<QSCycle> _result = new ArrayList<QSCycle>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_melnenixDatabaseRoomEntitiesQSCycle(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns null when no row has this id.
  @Override
  public QSCycle getCycle(final int id) {
    final String _sql = "SELECT * from QSCycle WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final QSCycle _result;
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_melnenixDatabaseRoomEntitiesQSCycle(_cursor);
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
  public List<QSCycle> getCyclesSortedByDateAscending() {
    // Oldest first. Cycles with a NULL scriptDate come before all dated ones.
    final String _sql = "SELECT * from QSCycle ORDER by scriptDate ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<QSCycle> _result = new ArrayList<QSCycle>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_melnenixDatabaseRoomEntitiesQSCycle(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<QSCycle> getAllCycles() {
    // There is no ORDER BY, so row order is not defined.
    final String _sql = "SELECT * from QSCycle";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<QSCycle> _result = new ArrayList<QSCycle>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_melnenixDatabaseRoomEntitiesQSCycle(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<Integer> getCompleteCycleNumber() {
    // COUNT(*) always yields one non-null row, so the null branches are not taken. An empty table
    // emits 0.
    final String _sql = "SELECT COUNT(*) from QSCycle WHERE isComplete = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"QSCycle"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if(_cursor.moveToFirst()) {
            _result = _cursor.isNull(0) ? null : _cursor.getInt(0);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public QSCycle getLastCycle() {
    // Returns the newest cycle by scriptDate, or null on an empty table. Undated cycles sort last,
    // so one is returned only when no cycle has a date.
    final String _sql = "SELECT * from QSCycle ORDER by scriptDate DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final QSCycle _result;
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_melnenixDatabaseRoomEntitiesQSCycle(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Counts all cycles, complete or not. Returns 0 when the table is empty.
  @Override
  public Integer getHistoryDataseSize() {
    final String _sql = "SELECT COUNT(*) from QSCycle";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Integer _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.isNull(0) ? null : _cursor.getInt(0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // The converters used here are static methods called directly, so none has to be supplied to
  // this DAO.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Fills positions 1 to 24 in INSERT column order. Any reordering must change both queries and
  // the WHERE position 25 in the update adapter.
  private void __bind(SupportSQLiteStatement stmt, QSCycle value) {
    stmt.bindLong(1, value.getId());
    // The date goes through DateConverter as epoch milliseconds. A null date binds NULL.
    final Long _tmp_1 = DateConverter.dateToLong(value.getScriptDate());
    if (_tmp_1 == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindLong(2, _tmp_1);
    }
    if (value.getImsi() == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindString(3, value.getImsi());
    }
    if (value.getVersion() == null) {
      stmt.bindNull(4);
    } else {
      stmt.bindString(4, value.getVersion());
    }
    // The float battery level is widened to double for binding and read back with getFloat.
    stmt.bindDouble(5, value.getBatteryLevel());
    if (value.getSimIsoCountryCode() == null) {
      stmt.bindNull(6);
    } else {
      stmt.bindString(6, value.getSimIsoCountryCode());
    }
    if (value.getMccmnc() == null) {
      stmt.bindNull(7);
    } else {
      stmt.bindString(7, value.getMccmnc());
    }
    if (value.getSimServiceProviderName() == null) {
      stmt.bindNull(8);
    } else {
      stmt.bindString(8, value.getSimServiceProviderName());
    }
    if (value.getWifiMacAdress() == null) {
      stmt.bindNull(9);
    } else {
      stmt.bindString(9, value.getWifiMacAdress());
    }
    if (value.getApn() == null) {
      stmt.bindNull(10);
    } else {
      stmt.bindString(10, value.getApn());
    }
    stmt.bindLong(11, value.getServerId());
    if (value.getUserReference() == null) {
      stmt.bindNull(12);
    } else {
      stmt.bindString(12, value.getUserReference());
    }
    if (value.getUserComment() == null) {
      stmt.bindNull(13);
    } else {
      stmt.bindString(13, value.getUserComment());
    }
    // A null result from the converter is stored as NULL.
    final String _tmp_13 = LocationTypeConverter.locationTypeToString(value.getUserLocationType());
    if (_tmp_13 == null) {
      stmt.bindNull(14);
    } else {
      stmt.bindString(14, _tmp_13);
    }
    final String _tmp_14 = LocationTypeCFLConverter.locationTypeCFLToString(value.getUserLocationTypeCFL());
    if (_tmp_14 == null) {
      stmt.bindNull(15);
    } else {
      stmt.bindString(15, _tmp_14);
    }
    if (value.getSlotIndex() == null) {
      stmt.bindNull(16);
    } else {
      stmt.bindLong(16, value.getSlotIndex());
    }
    // A nullable Boolean is stored as NULL, 1 or 0. Reading maps any non-zero value to true and
    // NULL back to null.
    final Integer _tmp_16 = value.isManualSelection() == null ? null : (value.isManualSelection() ? 1 : 0);
    if (_tmp_16 == null) {
      stmt.bindNull(17);
    } else {
      stmt.bindLong(17, _tmp_16);
    }
    final String _tmp_17 = DuplexModeConverter.duplexModeToString(value.getDuplexMode());
    if (_tmp_17 == null) {
      stmt.bindNull(18);
    } else {
      stmt.bindString(18, _tmp_17);
    }
    // userIncidentIdTicket and memberId are primitives, so they are always bound as numbers, never
    // NULL.
    stmt.bindLong(19, value.getUserIncidentIdTicket());
    stmt.bindLong(20, value.getMemberId());
    if (value.getScenarioId() == null) {
      stmt.bindNull(21);
    } else {
      stmt.bindLong(21, value.getScenarioId());
    }
    // Primitive flags are always stored as 0 or 1, which the isSent and isComplete filters compare
    // against.
    final int _tmp_21 = value.isSent() ? 1 : 0;
    stmt.bindLong(22, _tmp_21);
    final int _tmp_22 = value.isComplete() ? 1 : 0;
    stmt.bindLong(23, _tmp_22);
    if (value.getToken() == null) {
      stmt.bindNull(24);
    } else {
      stmt.bindString(24, value.getToken());
    }
  }

  // Builds a QSCycle from the current row. A column missing from the cursor leaves that field at
  // its default.
  private QSCycle __entityCursorConverter_melnenixDatabaseRoomEntitiesQSCycle(Cursor cursor) {
    final QSCycle _entity = new QSCycle();
    final int _cursorIndexOfId = CursorUtil.getColumnIndex(cursor, "id");
    if (_cursorIndexOfId != -1) {
      // The id is read as an int, matching the int ids taken by getCycle and deleteQSCycleWithId.
      _entity.setId(cursor.getInt(_cursorIndexOfId));
    }
    final int _cursorIndexOfScriptDate = CursorUtil.getColumnIndex(cursor, "scriptDate");
    if (_cursorIndexOfScriptDate != -1) {
      _entity.setScriptDate(DateConverter.longToDate(cursor.isNull(_cursorIndexOfScriptDate) ? null : cursor.getLong(_cursorIndexOfScriptDate)));
    }
    final int _cursorIndexOfImsi = CursorUtil.getColumnIndex(cursor, "imsi");
    if (_cursorIndexOfImsi != -1) {
      _entity.setImsi(cursor.isNull(_cursorIndexOfImsi) ? null : cursor.getString(_cursorIndexOfImsi));
    }
    final int _cursorIndexOfVersion = CursorUtil.getColumnIndex(cursor, "version");
    if (_cursorIndexOfVersion != -1) {
      _entity.setVersion(cursor.isNull(_cursorIndexOfVersion) ? null : cursor.getString(_cursorIndexOfVersion));
    }
    final int _cursorIndexOfBatteryLevel = CursorUtil.getColumnIndex(cursor, "batteryLevel");
    if (_cursorIndexOfBatteryLevel != -1) {
      _entity.setBatteryLevel(cursor.getFloat(_cursorIndexOfBatteryLevel));
    }
    final int _cursorIndexOfSimIsoCountryCode = CursorUtil.getColumnIndex(cursor, "simIsoCountryCode");
    if (_cursorIndexOfSimIsoCountryCode != -1) {
      _entity.setSimIsoCountryCode(cursor.isNull(_cursorIndexOfSimIsoCountryCode) ? null : cursor.getString(_cursorIndexOfSimIsoCountryCode));
    }
    final int _cursorIndexOfMccmnc = CursorUtil.getColumnIndex(cursor, "mccmnc");
    if (_cursorIndexOfMccmnc != -1) {
      _entity.setMccmnc(cursor.isNull(_cursorIndexOfMccmnc) ? null : cursor.getString(_cursorIndexOfMccmnc));
    }
    final int _cursorIndexOfSimServiceProviderName = CursorUtil.getColumnIndex(cursor, "simServiceProviderName");
    if (_cursorIndexOfSimServiceProviderName != -1) {
      _entity.setSimServiceProviderName(cursor.isNull(_cursorIndexOfSimServiceProviderName) ? null : cursor.getString(_cursorIndexOfSimServiceProviderName));
    }
    final int _cursorIndexOfWifiMacAdress = CursorUtil.getColumnIndex(cursor, "wifiMacAdress");
    if (_cursorIndexOfWifiMacAdress != -1) {
      _entity.setWifiMacAdress(cursor.isNull(_cursorIndexOfWifiMacAdress) ? null : cursor.getString(_cursorIndexOfWifiMacAdress));
    }
    final int _cursorIndexOfApn = CursorUtil.getColumnIndex(cursor, "apn");
    if (_cursorIndexOfApn != -1) {
      _entity.setApn(cursor.isNull(_cursorIndexOfApn) ? null : cursor.getString(_cursorIndexOfApn));
    }
    final int _cursorIndexOfServerId = CursorUtil.getColumnIndex(cursor, "serverId");
    if (_cursorIndexOfServerId != -1) {
      _entity.setServerId(cursor.getLong(_cursorIndexOfServerId));
    }
    final int _cursorIndexOfUserReference = CursorUtil.getColumnIndex(cursor, "userReference");
    if (_cursorIndexOfUserReference != -1) {
      _entity.setUserReference(cursor.isNull(_cursorIndexOfUserReference) ? null : cursor.getString(_cursorIndexOfUserReference));
    }
    final int _cursorIndexOfUserComment = CursorUtil.getColumnIndex(cursor, "userComment");
    if (_cursorIndexOfUserComment != -1) {
      _entity.setUserComment(cursor.isNull(_cursorIndexOfUserComment) ? null : cursor.getString(_cursorIndexOfUserComment));
    }
    final int _cursorIndexOfUserLocationType = CursorUtil.getColumnIndex(cursor, "userLocationType");
    if (_cursorIndexOfUserLocationType != -1) {
      _entity.setUserLocationType(LocationTypeConverter.textToLocationType(cursor.isNull(_cursorIndexOfUserLocationType) ? null : cursor.getString(_cursorIndexOfUserLocationType)));
    }
    final int _cursorIndexOfUserLocationTypeCFL = CursorUtil.getColumnIndex(cursor, "userLocationTypeCFL");
    if (_cursorIndexOfUserLocationTypeCFL != -1) {
      _entity.setUserLocationTypeCFL(LocationTypeCFLConverter.textToLocationTypeCFL(cursor.isNull(_cursorIndexOfUserLocationTypeCFL) ? null : cursor.getString(_cursorIndexOfUserLocationTypeCFL)));
    }
    final int _cursorIndexOfSlotIndex = CursorUtil.getColumnIndex(cursor, "slot_index");
    if (_cursorIndexOfSlotIndex != -1) {
      _entity.setSlotIndex(cursor.isNull(_cursorIndexOfSlotIndex) ? null : cursor.getInt(_cursorIndexOfSlotIndex));
    }
    final int _cursorIndexOfIsManualSelection = CursorUtil.getColumnIndex(cursor, "is_manual_selection");
    if (_cursorIndexOfIsManualSelection != -1) {
      _entity.setManualSelection(cursor.isNull(_cursorIndexOfIsManualSelection) ? null : cursor.getInt(_cursorIndexOfIsManualSelection) != 0);
    }
    final int _cursorIndexOfDuplexMode = CursorUtil.getColumnIndex(cursor, "duplex_mode");
    if (_cursorIndexOfDuplexMode != -1) {
      _entity.setDuplexMode(DuplexModeConverter.stringToDuplexMode(cursor.isNull(_cursorIndexOfDuplexMode) ? null : cursor.getString(_cursorIndexOfDuplexMode)));
    }
    final int _cursorIndexOfUserIncidentIdTicket = CursorUtil.getColumnIndex(cursor, "userIncidentIdTicket");
    if (_cursorIndexOfUserIncidentIdTicket != -1) {
      _entity.setUserIncidentIdTicket(cursor.getInt(_cursorIndexOfUserIncidentIdTicket));
    }
    final int _cursorIndexOfMemberId = CursorUtil.getColumnIndex(cursor, "memberId");
    if (_cursorIndexOfMemberId != -1) {
      _entity.setMemberId(cursor.getInt(_cursorIndexOfMemberId));
    }
    final int _cursorIndexOfScenarioId = CursorUtil.getColumnIndex(cursor, "scenarioId");
    if (_cursorIndexOfScenarioId != -1) {
      _entity.setScenarioId(cursor.isNull(_cursorIndexOfScenarioId) ? null : cursor.getLong(_cursorIndexOfScenarioId));
    }
    final int _cursorIndexOfIsSent = CursorUtil.getColumnIndex(cursor, "isSent");
    if (_cursorIndexOfIsSent != -1) {
      // isSent and isComplete read any non-zero value as true.
      _entity.setSent(cursor.getInt(_cursorIndexOfIsSent) != 0);
    }
    final int _cursorIndexOfIsComplete = CursorUtil.getColumnIndex(cursor, "isComplete");
    if (_cursorIndexOfIsComplete != -1) {
      _entity.setComplete(cursor.getInt(_cursorIndexOfIsComplete) != 0);
    }
    final int _cursorIndexOfToken = CursorUtil.getColumnIndex(cursor, "token");
    if (_cursorIndexOfToken != -1) {
      _entity.setToken(cursor.isNull(_cursorIndexOfToken) ? null : cursor.getString(_cursorIndexOfToken));
    }
    return _entity;
  }
}
