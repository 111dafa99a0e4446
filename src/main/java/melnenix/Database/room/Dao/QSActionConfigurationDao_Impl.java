/*
 * Implements QSActionConfigurationDao over one RoomDatabase. The constructor prepares an insert
 * adapter, an update adapter and a reusable delete statement. Each write method runs its statement
 * in a transaction that commits only when the statement completes. The read method maps cursor
 * rows back into entities. Both directions share one column layout: booleans as 0/1, techno and
 * extra as text through their converters, and a null converter result as SQL NULL.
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

import melnenix.Database.room.Converters.ActionExtraConfigurationConverter;
import melnenix.Database.room.Converters.NetworkFamilyConverter;
import melnenix.Database.room.Entities.QSActionConfiguration;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfiguration;
import melnenix.TestModule.Model.QSNetworkFamily;

@SuppressWarnings({"unchecked", "deprecation"})
public final class QSActionConfigurationDao_Impl implements QSActionConfigurationDao {
  // The database that every adapter and statement runs against; it also opens and ends the
  // transactions.
  private final RoomDatabase __db;

  // Holds the INSERT text and the binding of one entity; insert reuses it on each call.
  private final EntityInsertionAdapter<QSActionConfiguration> __insertionAdapterOfQSActionConfiguration;

  private final EntityDeletionOrUpdateAdapter<QSActionConfiguration> __updateAdapterOfQSActionConfiguration;

  // Compiled delete statement that each delete acquires and releases, so one compiled copy can be
  // reused.
  private final SharedSQLiteStatement __preparedStmtOfDeleteQSActionConfigurationWithId;

  public QSActionConfigurationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfQSActionConfiguration = new EntityInsertionAdapter<QSActionConfiguration>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, which for an integer primary key makes SQLite
        // pick a fresh key. OR ABORT makes a constraint clash fail the statement with an
        // exception.
        return "INSERT OR ABORT INTO `QSActionConfiguration` (`id`,`objectId`,`fccMode`,`endlessMode`,`isDefault`,`techno`,`timeout`,`waitDuration`,`extra`,`id_qsactionfactory`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QSActionConfiguration value) {
        // Bind positions 1 to 10 must follow the column order in the INSERT text. Shifting one
        // would write values into the wrong columns.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getObjectId());
        stmt.bindLong(3, value.getFccMode());
        final int _tmp;
        // SQLite has no boolean type, so true is stored as 1 and false as 0. The read path treats
        // any non-zero value as true.
        _tmp = value.isEndlessMode() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isDefault() ? 1 : 0;
        stmt.bindLong(5, _tmp_1);
        final String _tmp_2;
        _tmp_2 = NetworkFamilyConverter.networkFamilyToString(value.getTechno());
        // A null from the converter is bound as SQL NULL instead of being passed to bindString.
        if (_tmp_2 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_2);
        }
        stmt.bindLong(7, value.getTimeout());
        stmt.bindLong(8, value.getWaitDuration());
        final String _tmp_3;
        _tmp_3 = ActionExtraConfigurationConverter.actionExtraConfigToString(value.getExtra());
        if (_tmp_3 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_3);
        }
        stmt.bindLong(10, value.getIdQSActionFactory());
      }
    };
    this.__updateAdapterOfQSActionConfiguration = new EntityDeletionOrUpdateAdapter<QSActionConfiguration>(__db) {
      @Override
      public String createQuery() {
        // The id is both assigned and used in the WHERE clause, so the row is matched by its
        // current id and its key keeps the same value.
        return "UPDATE OR ABORT `QSActionConfiguration` SET `id` = ?,`objectId` = ?,`fccMode` = ?,`endlessMode` = ?,`isDefault` = ?,`techno` = ?,`timeout` = ?,`waitDuration` = ?,`extra` = ?,`id_qsactionfactory` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QSActionConfiguration value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getObjectId());
        stmt.bindLong(3, value.getFccMode());
        final int _tmp;
        _tmp = value.isEndlessMode() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isDefault() ? 1 : 0;
        stmt.bindLong(5, _tmp_1);
        final String _tmp_2;
        _tmp_2 = NetworkFamilyConverter.networkFamilyToString(value.getTechno());
        if (_tmp_2 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_2);
        }
        stmt.bindLong(7, value.getTimeout());
        stmt.bindLong(8, value.getWaitDuration());
        final String _tmp_3;
        _tmp_3 = ActionExtraConfigurationConverter.actionExtraConfigToString(value.getExtra());
        if (_tmp_3 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_3);
        }
        stmt.bindLong(10, value.getIdQSActionFactory());
        // Position 11 fills the WHERE id = ? placeholder; for an entity with id 7, positions 1 and
        // 11 both carry 7.
        stmt.bindLong(11, value.getId());
      }
    };
    this.__preparedStmtOfDeleteQSActionConfigurationWithId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from QSActionConfiguration WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final QSActionConfiguration qsActionConfiguration) {
    // Refuses to run this blocking call inside a suspending transaction on the same thread.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id SQLite used, either the freshly assigned key when id was 0 or the given
      // id.
      long _result = __insertionAdapterOfQSActionConfiguration.insertAndReturnId(qsActionConfiguration);
      // Marks success before endTransaction so the insert commits. If insertAndReturnId throws,
      // this is skipped and endTransaction rolls the work back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final QSActionConfiguration qsActionConfiguration) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns how many rows the UPDATE changed, 0 when no row has this id.
      int _total = __updateAdapterOfQSActionConfiguration.handle(qsActionConfiguration);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteQSActionConfigurationWithId(final long id) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement; the finally block must release it so later
    // calls can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteQSActionConfigurationWithId.acquire();
    int _argIndex = 1;
    // The argument is bound before the transaction starts; only the execution runs inside it.
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      // Returns the number of rows removed, 0 when the id does not exist.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Released after the transaction ends, even when the delete throws.
      __preparedStmtOfDeleteQSActionConfigurationWithId.release(_stmt);
    }
  }

  @Override
  public List<QSActionConfiguration> getAllQSActionConfigurationFromActionFactoryId(final long id) {
    final String _sql = "SELECT * from QSActionConfiguration WHERE id_qsactionfactory = ? order by id ASC";
    // Takes a pooled query object sized for one bound argument; the finally block hands it back to
    // the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    // false asks for the cursor as is, without copying it into memory; null means no cancellation
    // signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name before the loop. A missing column throws
      // IllegalArgumentException rather than reading the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "objectId");
      final int _cursorIndexOfFccMode = CursorUtil.getColumnIndexOrThrow(_cursor, "fccMode");
      final int _cursorIndexOfEndlessMode = CursorUtil.getColumnIndexOrThrow(_cursor, "endlessMode");
      final int _cursorIndexOfIsDefault = CursorUtil.getColumnIndexOrThrow(_cursor, "isDefault");
      final int _cursorIndexOfTechno = CursorUtil.getColumnIndexOrThrow(_cursor, "techno");
      final int _cursorIndexOfTimeout = CursorUtil.getColumnIndexOrThrow(_cursor, "timeout");
      final int _cursorIndexOfWaitDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "waitDuration");
      final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
      final int _cursorIndexOfIdQSActionFactory = CursorUtil.getColumnIndexOrThrow(_cursor, "id_qsactionfactory");
      // Sized by the row count; the list stays empty, not null, when no configuration matches.
      final List<QSActionConfiguration> _result = new ArrayList<QSActionConfiguration>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final long _tmpObjectId;
        _tmpObjectId = _cursor.getLong(_cursorIndexOfObjectId);
        final int _tmpFccMode;
        _tmpFccMode = _cursor.getInt(_cursorIndexOfFccMode);
        final boolean _tmpEndlessMode;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfEndlessMode);
        _tmpEndlessMode = _tmp != 0;
        final boolean _tmpIsDefault;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsDefault);
        _tmpIsDefault = _tmp_1 != 0;
        final QSNetworkFamily _tmpTechno;
        final String _tmp_2;
        // The NULL check comes first so that a NULL cell reaches the converter as a Java null.
        if (_cursor.isNull(_cursorIndexOfTechno)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfTechno);
        }
        _tmpTechno = NetworkFamilyConverter.stringToNetworkFamily(_tmp_2);
        final long _tmpTimeout;
        _tmpTimeout = _cursor.getLong(_cursorIndexOfTimeout);
        final long _tmpWaitDuration;
        _tmpWaitDuration = _cursor.getLong(_cursorIndexOfWaitDuration);
        final QSExtraConfiguration _tmpExtra;
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfExtra)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfExtra);
        }
        _tmpExtra = ActionExtraConfigurationConverter.stringToQSExtraConfiguration(_tmp_3);
        final QSActionConfiguration _item;
        // The constructor takes eight fields but not the id or the factory link, so those two are
        // set right after it.
        _item = new QSActionConfiguration(_tmpObjectId,_tmpEndlessMode,_tmpIsDefault,_tmpTechno,_tmpTimeout,_tmpWaitDuration,_tmpExtra,_tmpFccMode);
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setIdQSActionFactory(_cursor.getLong(_cursorIndexOfIdQSActionFactory));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even if a converter throws while
      // mapping a row.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list because every converter used here is called as a static method and needs
  // no instance.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
