/*
 * Writes, reads and deletes QSMonitoringSession rows in SQLite through Room's statement and cursor
 * helpers. The constructor builds one insert adapter, one update adapter and one reusable delete
 * statement on the shared RoomDatabase. Insert, update and the delete by id each run their
 * statement inside a transaction that commits only if no exception escapes. The five read methods
 * each borrow a pooled query, walk the cursor and copy every column into a fresh entity,
 * converting the date through DateConverter and the two flags from 0/1 integers, then close the
 * cursor and release the query in finally. The four list reads differ only in their WHERE filter,
 * and all sort by id descending.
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

import melnenix.Database.room.Converters.DateConverter;
import melnenix.Database.room.Entities.QSMonitoringSession;

/**
 * Implements QSMonitoringSessionDao against one RoomDatabase. Every method is blocking and does
 * its database work on the caller's thread, returning plain objects or lists rather than
 * observable results.
 */
@SuppressWarnings("unchecked")
public final class QSMonitoringSessionDao_Impl implements QSMonitoringSessionDao {
  /**
   * Shared database handle. Transactions, cursors and all three prepared statements go through it,
   * so the transaction opened by beginTransaction in a write method covers the statement that
   * method then executes.
   */
  private final RoomDatabase __db;

  /**
   * Holds the INSERT text and the binding of a QSMonitoringSession onto its seventeen
   * placeholders; insert uses it to write one row and obtain the new rowid.
   */
  private final EntityInsertionAdapter<QSMonitoringSession> __insertionAdapterOfQSMonitoringSession;

  /**
   * Holds the UPDATE text keyed by id and its eighteen-argument binding; update uses it and gets
   * back the number of rows changed.
   */
  private final EntityDeletionOrUpdateAdapter<QSMonitoringSession> __updateAdapterOfQSMonitoringSession;

  /**
   * Reusable DELETE-by-id statement. Every acquire must be paired with a release, as
   * deleteQSMonitoringSessionWithId does in finally, so the cached statement can be handed out
   * again.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteQSMonitoringSessionWithId;

  /**
   * Only builds the three statement holders around the given database. No SQL runs here, because
   * each holder supplies its text through createQuery when a statement is first acquired.
   */
  public QSMonitoringSessionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfQSMonitoringSession = new EntityInsertionAdapter<QSMonitoringSession>(__db) {
      @Override
      public String createQuery() {
        // Column list and placeholders line up one to one, so bind index n fills the n-th listed
        // column. nullif(?, 0) turns an id of 0 into NULL, so an entity whose id is still 0 is
        // inserted with a NULL id; for an integer primary key SQLite then picks the next rowid. OR
        // ABORT makes a constraint clash, such as an id already present, fail the statement with
        // an exception instead of replacing the existing row.
        return "INSERT OR ABORT INTO `QSMonitoringSession` (`id`,`serverId`,`date`,`duration`,`imsi`,`simIsoCountryCode`,`simMccmnc`,`simServiceProviderName`,`apn`,`voiceMail`,`userReference`,`userComment`,`userIncidentIdTicket`,`isSent`,`scenarioId`,`token`,`isStandAlone`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QSMonitoringSession value) {
        // The id is bound even when it is 0; the nullif in the statement, not this code, decides
        // whether 0 reaches the table.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getServerId());
        // DateConverter turns the Date into a Long. A null result is bound as SQL NULL, because
        // bindLong only accepts a primitive and would fail on unboxing null.
        final Long _tmp;
        _tmp = DateConverter.dateToLong(value.getDate());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        stmt.bindLong(4, value.getDuration());
        // Each nullable text column follows one pattern: a null getter result is bound with
        // bindNull, anything else with bindString. Binding null through bindString is not an
        // option, so the check cannot be dropped.
        if (value.getImsi() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getImsi());
        }
        if (value.getSimIsoCountryCode() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSimIsoCountryCode());
        }
        if (value.getSimMccmnc() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSimMccmnc());
        }
        if (value.getSimServiceProviderName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSimServiceProviderName());
        }
        if (value.getApn() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getApn());
        }
        if (value.getVoiceMail() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getVoiceMail());
        }
        if (value.getUserReference() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getUserReference());
        }
        if (value.getUserComment() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getUserComment());
        }
        // userIncidentIdTicket is a nullable Integer, unboxed into bindLong only when present. On
        // read it comes back through getInt into an Integer, so a stored NULL stays null rather
        // than becoming 0.
        if (value.getUserIncidentIdTicket() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getUserIncidentIdTicket());
        }
        // SQLite has no boolean type, so the flag is stored as 1 for true and 0 for false. The
        // isSent = 0 filters in the read queries rely on exactly this encoding.
        final int _tmp_1;
        _tmp_1 = value.isSent() ? 1 : 0;
        stmt.bindLong(14, _tmp_1);
        stmt.bindLong(15, value.getScenarioId());
        if (value.getToken() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getToken());
        }
        // Same 1/0 encoding as isSent. getScenarioAlongMonitoringCyclesToSend and
        // getMonitoringCyclesToSend select on isStandAlone = 0 and isStandAlone = 1 respectively.
        final int _tmp_2;
        _tmp_2 = value.isStandAlone() ? 1 : 0;
        stmt.bindLong(17, _tmp_2);
      }
    };
    this.__updateAdapterOfQSMonitoringSession = new EntityDeletionOrUpdateAdapter<QSMonitoringSession>(__db) {
      @Override
      public String createQuery() {
        // Rewrites every column, including id, of the row whose id matches. Placeholders 1 to 17
        // follow the insert order and 18 is the WHERE key. There is no nullif here, so an entity
        // with id 0 matches only a row whose stored id is 0.
        return "UPDATE OR ABORT `QSMonitoringSession` SET `id` = ?,`serverId` = ?,`date` = ?,`duration` = ?,`imsi` = ?,`simIsoCountryCode` = ?,`simMccmnc` = ?,`simServiceProviderName` = ?,`apn` = ?,`voiceMail` = ?,`userReference` = ?,`userComment` = ?,`userIncidentIdTicket` = ?,`isSent` = ?,`scenarioId` = ?,`token` = ?,`isStandAlone` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QSMonitoringSession value) {
        // Indices 1 to 17 are bound exactly as in the insert adapter. A column added to one
        // adapter must be added to the other at the same position, and the WHERE index moves up by
        // one with it.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getServerId());
        final Long _tmp;
        _tmp = DateConverter.dateToLong(value.getDate());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        stmt.bindLong(4, value.getDuration());
        if (value.getImsi() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getImsi());
        }
        if (value.getSimIsoCountryCode() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSimIsoCountryCode());
        }
        if (value.getSimMccmnc() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSimMccmnc());
        }
        if (value.getSimServiceProviderName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSimServiceProviderName());
        }
        if (value.getApn() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getApn());
        }
        if (value.getVoiceMail() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getVoiceMail());
        }
        if (value.getUserReference() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getUserReference());
        }
        if (value.getUserComment() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getUserComment());
        }
        if (value.getUserIncidentIdTicket() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getUserIncidentIdTicket());
        }
        final int _tmp_1;
        _tmp_1 = value.isSent() ? 1 : 0;
        stmt.bindLong(14, _tmp_1);
        stmt.bindLong(15, value.getScenarioId());
        if (value.getToken() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getToken());
        }
        final int _tmp_2;
        _tmp_2 = value.isStandAlone() ? 1 : 0;
        stmt.bindLong(17, _tmp_2);
        // The WHERE id gets the same value as SET id at index 1, so update cannot move a row to a
        // new id; it only overwrites the row already holding this id.
        stmt.bindLong(18, value.getId());
      }
    };
    this.__preparedStmtOfDeleteQSMonitoringSessionWithId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // One placeholder for the id. The text never changes, so the same compiled statement can
        // be rebound for each call instead of being prepared anew.
        return "DELETE from QSMonitoringSession WHERE id = ?";
      }
    };
  }

  /**
   * Writes one session and returns the rowid SQLite gave it. Runs in its own transaction: if
   * binding or the insert throws, setTransactionSuccessful is skipped, endTransaction in finally
   * rolls the insert back, and the exception propagates to the caller. A clash under OR ABORT
   * therefore shows up here as an exception, not as a return value.
   */
  @Override
  public long insert(final QSMonitoringSession qsMonitoringCycle) {
    // Fails with an exception when called from inside a suspending transaction on a thread that
    // does not hold that transaction, instead of silently running outside it.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId binds the entity into the adapter's statement and returns the rowid from
      // executeInsert, where Android reports -1 when no row was inserted.
      long _result = __insertionAdapterOfQSMonitoringSession.insertAndReturnId(qsMonitoringCycle);
      // Marks the transaction for commit only after the insert has returned; endTransaction then
      // commits. Without this call every insert would be rolled back when the transaction ends.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Overwrites the row holding the session's id and returns how many rows were rewritten, 0 when
   * no row has that id. A zero result writes nothing and raises no error, so callers that need the
   * row to exist must check the count. Uses the same commit-or-roll-back pattern as insert.
   */
  @Override
  public int update(final QSMonitoringSession qsMonitoringCycle) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the entity into the UPDATE and runs executeUpdateDelete, returning the
      // affected-row count.
      int _total = __updateAdapterOfQSMonitoringSession.handle(qsMonitoringCycle);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes the row with the given id and returns the count of deleted rows, so 0 tells the caller
   * no such id existed. The statement is acquired and bound before the transaction starts and
   * released only after it ends, inside finally, so it goes back to the shared holder even when
   * execution throws.
   */
  @Override
  public int deleteQSMonitoringSessionWithId(final long id) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the cached compiled statement when it is free; while it is held, a
    // concurrent caller gets a separately compiled one instead of sharing bindings.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteQSMonitoringSessionWithId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows the DELETE removed, for example 1 for an
      // existing id and 0 for an unknown one.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // The statement is returned last, so it stays reserved until the delete has been committed
      // or rolled back.
      __preparedStmtOfDeleteQSMonitoringSessionWithId.release(_stmt);
    }
  }

  /**
   * Returns every stored session as new objects, highest id first. An empty table gives an empty
   * list, never null. For stored ids 3, 5 and 7 the list is 7, 5, 3.
   */
  @Override
  public List<QSMonitoringSession> getAllMonitoringCycles() {
    final String _sql = "SELECT * from QSMonitoringSession order by id DESC";
    // Borrows a pooled query object with zero bind arguments; it must be released in finally so
    // the pool can hand it out again.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false skips copying the result into memory and null passes no cancellation signal, so rows
    // are read straight from the database cursor while it stays open.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop. A missing column makes
      // getColumnIndexOrThrow throw, and the finally block still closes the cursor and releases
      // the query.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfImsi = CursorUtil.getColumnIndexOrThrow(_cursor, "imsi");
      final int _cursorIndexOfSimIsoCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "simIsoCountryCode");
      final int _cursorIndexOfSimMccmnc = CursorUtil.getColumnIndexOrThrow(_cursor, "simMccmnc");
      final int _cursorIndexOfSimServiceProviderName = CursorUtil.getColumnIndexOrThrow(_cursor, "simServiceProviderName");
      final int _cursorIndexOfApn = CursorUtil.getColumnIndexOrThrow(_cursor, "apn");
      final int _cursorIndexOfVoiceMail = CursorUtil.getColumnIndexOrThrow(_cursor, "voiceMail");
      final int _cursorIndexOfUserReference = CursorUtil.getColumnIndexOrThrow(_cursor, "userReference");
      final int _cursorIndexOfUserComment = CursorUtil.getColumnIndexOrThrow(_cursor, "userComment");
      final int _cursorIndexOfUserIncidentIdTicket = CursorUtil.getColumnIndexOrThrow(_cursor, "userIncidentIdTicket");
      final int _cursorIndexOfIsSent = CursorUtil.getColumnIndexOrThrow(_cursor, "isSent");
      final int _cursorIndexOfScenarioId = CursorUtil.getColumnIndexOrThrow(_cursor, "scenarioId");
      final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
      final int _cursorIndexOfIsStandAlone = CursorUtil.getColumnIndexOrThrow(_cursor, "isStandAlone");
      // Capacity is set to the row count up front, so adding each row never has to grow the list.
      final List<QSMonitoringSession> _result = new ArrayList<QSMonitoringSession>(_cursor.getCount());
      // The cursor starts before the first row, so the first moveToNext lands on row one and the
      // loop stops after the last row; zero rows skip the body entirely.
      while(_cursor.moveToNext()) {
        final QSMonitoringSession _item;
        _item = new QSMonitoringSession();
        // id and serverId are read with getInt, so the setters receive int values even though
        // insert binds id through bindLong.
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setServerId(_cursor.getInt(_cursorIndexOfServerId));
        final Long _tmp;
        // A NULL date is passed to DateConverter as a null Long instead of being read with
        // getLong, which would return 0 for NULL and give a wrong date.
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfDate);
        }
        _item.setDate(DateConverter.longToDate(_tmp));
        _item.setDuration(_cursor.getInt(_cursorIndexOfDuration));
        // Each nullable text column is checked with isNull first, so SQL NULL comes back as a Java
        // null, mirroring the bindNull path on write.
        final String _tmpImsi;
        if (_cursor.isNull(_cursorIndexOfImsi)) {
          _tmpImsi = null;
        } else {
          _tmpImsi = _cursor.getString(_cursorIndexOfImsi);
        }
        _item.setImsi(_tmpImsi);
        final String _tmpSimIsoCountryCode;
        if (_cursor.isNull(_cursorIndexOfSimIsoCountryCode)) {
          _tmpSimIsoCountryCode = null;
        } else {
          _tmpSimIsoCountryCode = _cursor.getString(_cursorIndexOfSimIsoCountryCode);
        }
        _item.setSimIsoCountryCode(_tmpSimIsoCountryCode);
        final String _tmpSimMccmnc;
        if (_cursor.isNull(_cursorIndexOfSimMccmnc)) {
          _tmpSimMccmnc = null;
        } else {
          _tmpSimMccmnc = _cursor.getString(_cursorIndexOfSimMccmnc);
        }
        _item.setSimMccmnc(_tmpSimMccmnc);
        final String _tmpSimServiceProviderName;
        if (_cursor.isNull(_cursorIndexOfSimServiceProviderName)) {
          _tmpSimServiceProviderName = null;
        } else {
          _tmpSimServiceProviderName = _cursor.getString(_cursorIndexOfSimServiceProviderName);
        }
        _item.setSimServiceProviderName(_tmpSimServiceProviderName);
        final String _tmpApn;
        if (_cursor.isNull(_cursorIndexOfApn)) {
          _tmpApn = null;
        } else {
          _tmpApn = _cursor.getString(_cursorIndexOfApn);
        }
        _item.setApn(_tmpApn);
        final String _tmpVoiceMail;
        if (_cursor.isNull(_cursorIndexOfVoiceMail)) {
          _tmpVoiceMail = null;
        } else {
          _tmpVoiceMail = _cursor.getString(_cursorIndexOfVoiceMail);
        }
        _item.setVoiceMail(_tmpVoiceMail);
        final String _tmpUserReference;
        if (_cursor.isNull(_cursorIndexOfUserReference)) {
          _tmpUserReference = null;
        } else {
          _tmpUserReference = _cursor.getString(_cursorIndexOfUserReference);
        }
        _item.setUserReference(_tmpUserReference);
        final String _tmpUserComment;
        if (_cursor.isNull(_cursorIndexOfUserComment)) {
          _tmpUserComment = null;
        } else {
          _tmpUserComment = _cursor.getString(_cursorIndexOfUserComment);
        }
        _item.setUserComment(_tmpUserComment);
        // A boxed Integer keeps NULL distinct from 0 for the incident ticket.
        final Integer _tmpUserIncidentIdTicket;
        if (_cursor.isNull(_cursorIndexOfUserIncidentIdTicket)) {
          _tmpUserIncidentIdTicket = null;
        } else {
          _tmpUserIncidentIdTicket = _cursor.getInt(_cursorIndexOfUserIncidentIdTicket);
        }
        _item.setUserIncidentIdTicket(_tmpUserIncidentIdTicket);
        final boolean _tmpIsSent;
        // Any nonzero value reads as true, so a row holding 2 would count as sent here while the
        // isSent = 0 filters also leave it out.
        _tmpIsSent = _cursor.getInt(_cursorIndexOfIsSent) != 0;
        _item.setSent(_tmpIsSent);
        _item.setScenarioId(_cursor.getInt(_cursorIndexOfScenarioId));
        final String _tmpToken;
        if (_cursor.isNull(_cursorIndexOfToken)) {
          _tmpToken = null;
        } else {
          _tmpToken = _cursor.getString(_cursorIndexOfToken);
        }
        _item.setToken(_tmpToken);
        final boolean _tmpIsStandAlone;
        _tmpIsStandAlone = _cursor.getInt(_cursorIndexOfIsStandAlone) != 0;
        _item.setStandAlone(_tmpIsStandAlone);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released whether mapping finishes or throws; the
      // returned entities hold copied values and do not depend on the cursor afterwards.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the sessions whose isSent column is 0, highest id first, with no filter on
   * isStandAlone. For rows 3 (unsent), 5 (sent) and 7 (unsent) the result is 7, 3. Each row is
   * copied field by field exactly as in getAllMonitoringCycles.
   */
  @Override
  public List<QSMonitoringSession> getAllMonitoringCyclesToSend() {
    // The filter compares the stored integer, which the two adapters here only ever write as 0 or
    // 1.
    final String _sql = "SELECT * from QSMonitoringSession WHERE isSent = 0 order by id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfImsi = CursorUtil.getColumnIndexOrThrow(_cursor, "imsi");
      final int _cursorIndexOfSimIsoCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "simIsoCountryCode");
      final int _cursorIndexOfSimMccmnc = CursorUtil.getColumnIndexOrThrow(_cursor, "simMccmnc");
      final int _cursorIndexOfSimServiceProviderName = CursorUtil.getColumnIndexOrThrow(_cursor, "simServiceProviderName");
      final int _cursorIndexOfApn = CursorUtil.getColumnIndexOrThrow(_cursor, "apn");
      final int _cursorIndexOfVoiceMail = CursorUtil.getColumnIndexOrThrow(_cursor, "voiceMail");
      final int _cursorIndexOfUserReference = CursorUtil.getColumnIndexOrThrow(_cursor, "userReference");
      final int _cursorIndexOfUserComment = CursorUtil.getColumnIndexOrThrow(_cursor, "userComment");
      final int _cursorIndexOfUserIncidentIdTicket = CursorUtil.getColumnIndexOrThrow(_cursor, "userIncidentIdTicket");
      final int _cursorIndexOfIsSent = CursorUtil.getColumnIndexOrThrow(_cursor, "isSent");
      final int _cursorIndexOfScenarioId = CursorUtil.getColumnIndexOrThrow(_cursor, "scenarioId");
      final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
      final int _cursorIndexOfIsStandAlone = CursorUtil.getColumnIndexOrThrow(_cursor, "isStandAlone");
      // When every row is already sent the list starts with capacity 0 and stays empty, so the
      // caller gets an empty list rather than null.
      final List<QSMonitoringSession> _result = new ArrayList<QSMonitoringSession>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final QSMonitoringSession _item;
        _item = new QSMonitoringSession();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setServerId(_cursor.getInt(_cursorIndexOfServerId));
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfDate);
        }
        _item.setDate(DateConverter.longToDate(_tmp));
        _item.setDuration(_cursor.getInt(_cursorIndexOfDuration));
        final String _tmpImsi;
        if (_cursor.isNull(_cursorIndexOfImsi)) {
          _tmpImsi = null;
        } else {
          _tmpImsi = _cursor.getString(_cursorIndexOfImsi);
        }
        _item.setImsi(_tmpImsi);
        final String _tmpSimIsoCountryCode;
        if (_cursor.isNull(_cursorIndexOfSimIsoCountryCode)) {
          _tmpSimIsoCountryCode = null;
        } else {
          _tmpSimIsoCountryCode = _cursor.getString(_cursorIndexOfSimIsoCountryCode);
        }
        _item.setSimIsoCountryCode(_tmpSimIsoCountryCode);
        final String _tmpSimMccmnc;
        if (_cursor.isNull(_cursorIndexOfSimMccmnc)) {
          _tmpSimMccmnc = null;
        } else {
          _tmpSimMccmnc = _cursor.getString(_cursorIndexOfSimMccmnc);
        }
        _item.setSimMccmnc(_tmpSimMccmnc);
        final String _tmpSimServiceProviderName;
        if (_cursor.isNull(_cursorIndexOfSimServiceProviderName)) {
          _tmpSimServiceProviderName = null;
        } else {
          _tmpSimServiceProviderName = _cursor.getString(_cursorIndexOfSimServiceProviderName);
        }
        _item.setSimServiceProviderName(_tmpSimServiceProviderName);
        final String _tmpApn;
        if (_cursor.isNull(_cursorIndexOfApn)) {
          _tmpApn = null;
        } else {
          _tmpApn = _cursor.getString(_cursorIndexOfApn);
        }
        _item.setApn(_tmpApn);
        final String _tmpVoiceMail;
        if (_cursor.isNull(_cursorIndexOfVoiceMail)) {
          _tmpVoiceMail = null;
        } else {
          _tmpVoiceMail = _cursor.getString(_cursorIndexOfVoiceMail);
        }
        _item.setVoiceMail(_tmpVoiceMail);
        final String _tmpUserReference;
        if (_cursor.isNull(_cursorIndexOfUserReference)) {
          _tmpUserReference = null;
        } else {
          _tmpUserReference = _cursor.getString(_cursorIndexOfUserReference);
        }
        _item.setUserReference(_tmpUserReference);
        final String _tmpUserComment;
        if (_cursor.isNull(_cursorIndexOfUserComment)) {
          _tmpUserComment = null;
        } else {
          _tmpUserComment = _cursor.getString(_cursorIndexOfUserComment);
        }
        _item.setUserComment(_tmpUserComment);
        final Integer _tmpUserIncidentIdTicket;
        if (_cursor.isNull(_cursorIndexOfUserIncidentIdTicket)) {
          _tmpUserIncidentIdTicket = null;
        } else {
          _tmpUserIncidentIdTicket = _cursor.getInt(_cursorIndexOfUserIncidentIdTicket);
        }
        _item.setUserIncidentIdTicket(_tmpUserIncidentIdTicket);
        final boolean _tmpIsSent;
        _tmpIsSent = _cursor.getInt(_cursorIndexOfIsSent) != 0;
        _item.setSent(_tmpIsSent);
        _item.setScenarioId(_cursor.getInt(_cursorIndexOfScenarioId));
        final String _tmpToken;
        if (_cursor.isNull(_cursorIndexOfToken)) {
          _tmpToken = null;
        } else {
          _tmpToken = _cursor.getString(_cursorIndexOfToken);
        }
        _item.setToken(_tmpToken);
        final boolean _tmpIsStandAlone;
        _tmpIsStandAlone = _cursor.getInt(_cursorIndexOfIsStandAlone) != 0;
        _item.setStandAlone(_tmpIsStandAlone);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Unsent sessions whose isStandAlone is 0, highest id first. Together with
   * getMonitoringCyclesToSend this splits the rows from getAllMonitoringCyclesToSend into two
   * disjoint lists, because the adapters store the flag only as 0 or 1. Unsent rows 4
   * (isStandAlone 0) and 6 (isStandAlone 1) give 4 here and 6 there.
   */
  @Override
  public List<QSMonitoringSession> getScenarioAlongMonitoringCyclesToSend() {
    // Both conditions must hold, so a sent row is excluded whatever its isStandAlone value.
    final String _sql = "SELECT * from QSMonitoringSession WHERE isSent = 0 AND isStandAlone = 0 order by id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfImsi = CursorUtil.getColumnIndexOrThrow(_cursor, "imsi");
      final int _cursorIndexOfSimIsoCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "simIsoCountryCode");
      final int _cursorIndexOfSimMccmnc = CursorUtil.getColumnIndexOrThrow(_cursor, "simMccmnc");
      final int _cursorIndexOfSimServiceProviderName = CursorUtil.getColumnIndexOrThrow(_cursor, "simServiceProviderName");
      final int _cursorIndexOfApn = CursorUtil.getColumnIndexOrThrow(_cursor, "apn");
      final int _cursorIndexOfVoiceMail = CursorUtil.getColumnIndexOrThrow(_cursor, "voiceMail");
      final int _cursorIndexOfUserReference = CursorUtil.getColumnIndexOrThrow(_cursor, "userReference");
      final int _cursorIndexOfUserComment = CursorUtil.getColumnIndexOrThrow(_cursor, "userComment");
      final int _cursorIndexOfUserIncidentIdTicket = CursorUtil.getColumnIndexOrThrow(_cursor, "userIncidentIdTicket");
      final int _cursorIndexOfIsSent = CursorUtil.getColumnIndexOrThrow(_cursor, "isSent");
      final int _cursorIndexOfScenarioId = CursorUtil.getColumnIndexOrThrow(_cursor, "scenarioId");
      final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
      final int _cursorIndexOfIsStandAlone = CursorUtil.getColumnIndexOrThrow(_cursor, "isStandAlone");
      final List<QSMonitoringSession> _result = new ArrayList<QSMonitoringSession>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final QSMonitoringSession _item;
        _item = new QSMonitoringSession();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setServerId(_cursor.getInt(_cursorIndexOfServerId));
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfDate);
        }
        _item.setDate(DateConverter.longToDate(_tmp));
        _item.setDuration(_cursor.getInt(_cursorIndexOfDuration));
        final String _tmpImsi;
        if (_cursor.isNull(_cursorIndexOfImsi)) {
          _tmpImsi = null;
        } else {
          _tmpImsi = _cursor.getString(_cursorIndexOfImsi);
        }
        _item.setImsi(_tmpImsi);
        final String _tmpSimIsoCountryCode;
        if (_cursor.isNull(_cursorIndexOfSimIsoCountryCode)) {
          _tmpSimIsoCountryCode = null;
        } else {
          _tmpSimIsoCountryCode = _cursor.getString(_cursorIndexOfSimIsoCountryCode);
        }
        _item.setSimIsoCountryCode(_tmpSimIsoCountryCode);
        final String _tmpSimMccmnc;
        if (_cursor.isNull(_cursorIndexOfSimMccmnc)) {
          _tmpSimMccmnc = null;
        } else {
          _tmpSimMccmnc = _cursor.getString(_cursorIndexOfSimMccmnc);
        }
        _item.setSimMccmnc(_tmpSimMccmnc);
        final String _tmpSimServiceProviderName;
        if (_cursor.isNull(_cursorIndexOfSimServiceProviderName)) {
          _tmpSimServiceProviderName = null;
        } else {
          _tmpSimServiceProviderName = _cursor.getString(_cursorIndexOfSimServiceProviderName);
        }
        _item.setSimServiceProviderName(_tmpSimServiceProviderName);
        final String _tmpApn;
        if (_cursor.isNull(_cursorIndexOfApn)) {
          _tmpApn = null;
        } else {
          _tmpApn = _cursor.getString(_cursorIndexOfApn);
        }
        _item.setApn(_tmpApn);
        final String _tmpVoiceMail;
        if (_cursor.isNull(_cursorIndexOfVoiceMail)) {
          _tmpVoiceMail = null;
        } else {
          _tmpVoiceMail = _cursor.getString(_cursorIndexOfVoiceMail);
        }
        _item.setVoiceMail(_tmpVoiceMail);
        final String _tmpUserReference;
        if (_cursor.isNull(_cursorIndexOfUserReference)) {
          _tmpUserReference = null;
        } else {
          _tmpUserReference = _cursor.getString(_cursorIndexOfUserReference);
        }
        _item.setUserReference(_tmpUserReference);
        final String _tmpUserComment;
        if (_cursor.isNull(_cursorIndexOfUserComment)) {
          _tmpUserComment = null;
        } else {
          _tmpUserComment = _cursor.getString(_cursorIndexOfUserComment);
        }
        _item.setUserComment(_tmpUserComment);
        final Integer _tmpUserIncidentIdTicket;
        if (_cursor.isNull(_cursorIndexOfUserIncidentIdTicket)) {
          _tmpUserIncidentIdTicket = null;
        } else {
          _tmpUserIncidentIdTicket = _cursor.getInt(_cursorIndexOfUserIncidentIdTicket);
        }
        _item.setUserIncidentIdTicket(_tmpUserIncidentIdTicket);
        final boolean _tmpIsSent;
        _tmpIsSent = _cursor.getInt(_cursorIndexOfIsSent) != 0;
        _item.setSent(_tmpIsSent);
        _item.setScenarioId(_cursor.getInt(_cursorIndexOfScenarioId));
        final String _tmpToken;
        if (_cursor.isNull(_cursorIndexOfToken)) {
          _tmpToken = null;
        } else {
          _tmpToken = _cursor.getString(_cursorIndexOfToken);
        }
        _item.setToken(_tmpToken);
        final boolean _tmpIsStandAlone;
        _tmpIsStandAlone = _cursor.getInt(_cursorIndexOfIsStandAlone) != 0;
        _item.setStandAlone(_tmpIsStandAlone);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Unsent sessions whose isStandAlone is 1, highest id first; the other half of the split
   * described for getScenarioAlongMonitoringCyclesToSend.
   */
  @Override
  public List<QSMonitoringSession> getMonitoringCyclesToSend() {
    // Matching 1 exactly means only rows written with the true encoding qualify; a stored 2 would
    // appear in neither this list nor the isStandAlone = 0 list.
    final String _sql = "SELECT * from QSMonitoringSession WHERE isSent = 0 AND isStandAlone = 1 order by id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfImsi = CursorUtil.getColumnIndexOrThrow(_cursor, "imsi");
      final int _cursorIndexOfSimIsoCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "simIsoCountryCode");
      final int _cursorIndexOfSimMccmnc = CursorUtil.getColumnIndexOrThrow(_cursor, "simMccmnc");
      final int _cursorIndexOfSimServiceProviderName = CursorUtil.getColumnIndexOrThrow(_cursor, "simServiceProviderName");
      final int _cursorIndexOfApn = CursorUtil.getColumnIndexOrThrow(_cursor, "apn");
      final int _cursorIndexOfVoiceMail = CursorUtil.getColumnIndexOrThrow(_cursor, "voiceMail");
      final int _cursorIndexOfUserReference = CursorUtil.getColumnIndexOrThrow(_cursor, "userReference");
      final int _cursorIndexOfUserComment = CursorUtil.getColumnIndexOrThrow(_cursor, "userComment");
      final int _cursorIndexOfUserIncidentIdTicket = CursorUtil.getColumnIndexOrThrow(_cursor, "userIncidentIdTicket");
      final int _cursorIndexOfIsSent = CursorUtil.getColumnIndexOrThrow(_cursor, "isSent");
      final int _cursorIndexOfScenarioId = CursorUtil.getColumnIndexOrThrow(_cursor, "scenarioId");
      final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
      final int _cursorIndexOfIsStandAlone = CursorUtil.getColumnIndexOrThrow(_cursor, "isStandAlone");
      final List<QSMonitoringSession> _result = new ArrayList<QSMonitoringSession>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final QSMonitoringSession _item;
        _item = new QSMonitoringSession();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setServerId(_cursor.getInt(_cursorIndexOfServerId));
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfDate);
        }
        _item.setDate(DateConverter.longToDate(_tmp));
        _item.setDuration(_cursor.getInt(_cursorIndexOfDuration));
        final String _tmpImsi;
        if (_cursor.isNull(_cursorIndexOfImsi)) {
          _tmpImsi = null;
        } else {
          _tmpImsi = _cursor.getString(_cursorIndexOfImsi);
        }
        _item.setImsi(_tmpImsi);
        final String _tmpSimIsoCountryCode;
        if (_cursor.isNull(_cursorIndexOfSimIsoCountryCode)) {
          _tmpSimIsoCountryCode = null;
        } else {
          _tmpSimIsoCountryCode = _cursor.getString(_cursorIndexOfSimIsoCountryCode);
        }
        _item.setSimIsoCountryCode(_tmpSimIsoCountryCode);
        final String _tmpSimMccmnc;
        if (_cursor.isNull(_cursorIndexOfSimMccmnc)) {
          _tmpSimMccmnc = null;
        } else {
          _tmpSimMccmnc = _cursor.getString(_cursorIndexOfSimMccmnc);
        }
        _item.setSimMccmnc(_tmpSimMccmnc);
        final String _tmpSimServiceProviderName;
        if (_cursor.isNull(_cursorIndexOfSimServiceProviderName)) {
          _tmpSimServiceProviderName = null;
        } else {
          _tmpSimServiceProviderName = _cursor.getString(_cursorIndexOfSimServiceProviderName);
        }
        _item.setSimServiceProviderName(_tmpSimServiceProviderName);
        final String _tmpApn;
        if (_cursor.isNull(_cursorIndexOfApn)) {
          _tmpApn = null;
        } else {
          _tmpApn = _cursor.getString(_cursorIndexOfApn);
        }
        _item.setApn(_tmpApn);
        final String _tmpVoiceMail;
        if (_cursor.isNull(_cursorIndexOfVoiceMail)) {
          _tmpVoiceMail = null;
        } else {
          _tmpVoiceMail = _cursor.getString(_cursorIndexOfVoiceMail);
        }
        _item.setVoiceMail(_tmpVoiceMail);
        final String _tmpUserReference;
        if (_cursor.isNull(_cursorIndexOfUserReference)) {
          _tmpUserReference = null;
        } else {
          _tmpUserReference = _cursor.getString(_cursorIndexOfUserReference);
        }
        _item.setUserReference(_tmpUserReference);
        final String _tmpUserComment;
        if (_cursor.isNull(_cursorIndexOfUserComment)) {
          _tmpUserComment = null;
        } else {
          _tmpUserComment = _cursor.getString(_cursorIndexOfUserComment);
        }
        _item.setUserComment(_tmpUserComment);
        final Integer _tmpUserIncidentIdTicket;
        if (_cursor.isNull(_cursorIndexOfUserIncidentIdTicket)) {
          _tmpUserIncidentIdTicket = null;
        } else {
          _tmpUserIncidentIdTicket = _cursor.getInt(_cursorIndexOfUserIncidentIdTicket);
        }
        _item.setUserIncidentIdTicket(_tmpUserIncidentIdTicket);
        final boolean _tmpIsSent;
        _tmpIsSent = _cursor.getInt(_cursorIndexOfIsSent) != 0;
        _item.setSent(_tmpIsSent);
        _item.setScenarioId(_cursor.getInt(_cursorIndexOfScenarioId));
        final String _tmpToken;
        if (_cursor.isNull(_cursorIndexOfToken)) {
          _tmpToken = null;
        } else {
          _tmpToken = _cursor.getString(_cursorIndexOfToken);
        }
        _item.setToken(_tmpToken);
        final boolean _tmpIsStandAlone;
        _tmpIsStandAlone = _cursor.getInt(_cursorIndexOfIsStandAlone) != 0;
        _item.setStandAlone(_tmpIsStandAlone);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up one session by id and returns it, or null when no row has that id, so callers must
   * check for null before use. If several rows matched, only the first one the cursor yields would
   * be returned.
   */
  @Override
  public QSMonitoringSession getMonitoringCycle(final long id) {
    final String _sql = "SELECT * from QSMonitoringSession WHERE id = ?";
    // Pooled query with one bind slot, filled with the id before the query runs; index 1 is the
    // only placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column lookups happen before checking for a row, so a missing column throws even when the
      // id is absent.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfImsi = CursorUtil.getColumnIndexOrThrow(_cursor, "imsi");
      final int _cursorIndexOfSimIsoCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "simIsoCountryCode");
      final int _cursorIndexOfSimMccmnc = CursorUtil.getColumnIndexOrThrow(_cursor, "simMccmnc");
      final int _cursorIndexOfSimServiceProviderName = CursorUtil.getColumnIndexOrThrow(_cursor, "simServiceProviderName");
      final int _cursorIndexOfApn = CursorUtil.getColumnIndexOrThrow(_cursor, "apn");
      final int _cursorIndexOfVoiceMail = CursorUtil.getColumnIndexOrThrow(_cursor, "voiceMail");
      final int _cursorIndexOfUserReference = CursorUtil.getColumnIndexOrThrow(_cursor, "userReference");
      final int _cursorIndexOfUserComment = CursorUtil.getColumnIndexOrThrow(_cursor, "userComment");
      final int _cursorIndexOfUserIncidentIdTicket = CursorUtil.getColumnIndexOrThrow(_cursor, "userIncidentIdTicket");
      final int _cursorIndexOfIsSent = CursorUtil.getColumnIndexOrThrow(_cursor, "isSent");
      final int _cursorIndexOfScenarioId = CursorUtil.getColumnIndexOrThrow(_cursor, "scenarioId");
      final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
      final int _cursorIndexOfIsStandAlone = CursorUtil.getColumnIndexOrThrow(_cursor, "isStandAlone");
      final QSMonitoringSession _result;
      // moveToFirst returns false on an empty result, which sends control to the null branch
      // instead of reading columns from a row that does not exist.
      if(_cursor.moveToFirst()) {
        _result = new QSMonitoringSession();
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        _result.setServerId(_cursor.getInt(_cursorIndexOfServerId));
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfDate);
        }
        _result.setDate(DateConverter.longToDate(_tmp));
        _result.setDuration(_cursor.getInt(_cursorIndexOfDuration));
        final String _tmpImsi;
        if (_cursor.isNull(_cursorIndexOfImsi)) {
          _tmpImsi = null;
        } else {
          _tmpImsi = _cursor.getString(_cursorIndexOfImsi);
        }
        _result.setImsi(_tmpImsi);
        final String _tmpSimIsoCountryCode;
        if (_cursor.isNull(_cursorIndexOfSimIsoCountryCode)) {
          _tmpSimIsoCountryCode = null;
        } else {
          _tmpSimIsoCountryCode = _cursor.getString(_cursorIndexOfSimIsoCountryCode);
        }
        _result.setSimIsoCountryCode(_tmpSimIsoCountryCode);
        final String _tmpSimMccmnc;
        if (_cursor.isNull(_cursorIndexOfSimMccmnc)) {
          _tmpSimMccmnc = null;
        } else {
          _tmpSimMccmnc = _cursor.getString(_cursorIndexOfSimMccmnc);
        }
        _result.setSimMccmnc(_tmpSimMccmnc);
        final String _tmpSimServiceProviderName;
        if (_cursor.isNull(_cursorIndexOfSimServiceProviderName)) {
          _tmpSimServiceProviderName = null;
        } else {
          _tmpSimServiceProviderName = _cursor.getString(_cursorIndexOfSimServiceProviderName);
        }
        _result.setSimServiceProviderName(_tmpSimServiceProviderName);
        final String _tmpApn;
        if (_cursor.isNull(_cursorIndexOfApn)) {
          _tmpApn = null;
        } else {
          _tmpApn = _cursor.getString(_cursorIndexOfApn);
        }
        _result.setApn(_tmpApn);
        final String _tmpVoiceMail;
        if (_cursor.isNull(_cursorIndexOfVoiceMail)) {
          _tmpVoiceMail = null;
        } else {
          _tmpVoiceMail = _cursor.getString(_cursorIndexOfVoiceMail);
        }
        _result.setVoiceMail(_tmpVoiceMail);
        final String _tmpUserReference;
        if (_cursor.isNull(_cursorIndexOfUserReference)) {
          _tmpUserReference = null;
        } else {
          _tmpUserReference = _cursor.getString(_cursorIndexOfUserReference);
        }
        _result.setUserReference(_tmpUserReference);
        final String _tmpUserComment;
        if (_cursor.isNull(_cursorIndexOfUserComment)) {
          _tmpUserComment = null;
        } else {
          _tmpUserComment = _cursor.getString(_cursorIndexOfUserComment);
        }
        _result.setUserComment(_tmpUserComment);
        final Integer _tmpUserIncidentIdTicket;
        if (_cursor.isNull(_cursorIndexOfUserIncidentIdTicket)) {
          _tmpUserIncidentIdTicket = null;
        } else {
          _tmpUserIncidentIdTicket = _cursor.getInt(_cursorIndexOfUserIncidentIdTicket);
        }
        _result.setUserIncidentIdTicket(_tmpUserIncidentIdTicket);
        final boolean _tmpIsSent;
        _tmpIsSent = _cursor.getInt(_cursorIndexOfIsSent) != 0;
        _result.setSent(_tmpIsSent);
        _result.setScenarioId(_cursor.getInt(_cursorIndexOfScenarioId));
        final String _tmpToken;
        if (_cursor.isNull(_cursorIndexOfToken)) {
          _tmpToken = null;
        } else {
          _tmpToken = _cursor.getString(_cursorIndexOfToken);
        }
        _result.setToken(_tmpToken);
        final boolean _tmpIsStandAlone;
        _tmpIsStandAlone = _cursor.getInt(_cursorIndexOfIsStandAlone) != 0;
        _result.setStandAlone(_tmpIsStandAlone);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list because this DAO asks for no externally supplied converters;
   * DateConverter is only called through its static methods.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
