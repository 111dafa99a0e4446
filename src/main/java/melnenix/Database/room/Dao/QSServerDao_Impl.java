/*
 * Stores and reads QSServer records in the QSServer table through a RoomDatabase. The constructor
 * builds reusable statement helpers once: insertion and update adapters that bind an entity's
 * fields, and two shared delete statements. All of them share one ServerUrlConverter for the url
 * column. Each write runs in its own transaction, which commits only if setTransactionSuccessful
 * is reached, so an exception rolls the change back. Reads map cursor rows to new QSServer
 * objects, turning url strings back through the converter and the video integer into a nullable
 * Boolean.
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

import melnenix.Database.room.Converters.ServerUrlConverter;
import melnenix.Database.room.Entities.QSServer;

@SuppressWarnings({"unchecked", "deprecation"})
public final class QSServerDao_Impl implements QSServerDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<QSServer> __insertionAdapterOfQSServer;

  // A single converter instance is shared by the insert and update bindings and by both queries.
  private final ServerUrlConverter __serverUrlConverter = new ServerUrlConverter();

  private final EntityDeletionOrUpdateAdapter<QSServer> __updateAdapterOfQSServer;

  // Shared statements are compiled once and handed out by acquire; each use must release the
  // statement back, which the delete methods do in finally.
  private final SharedSQLiteStatement __preparedStmtOfDeleteQSServerWithId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllServers;

  public QSServerDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfQSServer = new EntityInsertionAdapter<QSServer>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) writes an id of 0 as NULL while other ids pass through; for example, id 0
        // is stored as NULL and id 7 stays 7. OR ABORT makes a constraint conflict fail the
        // statement and reach the caller.
        return "INSERT OR ABORT INTO `QSServer` (`id`,`objectId`,`name`,`url`,`video`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QSServer value) {
        // Parameter numbers follow the column list in createQuery: 1 is id, 2 objectId, 3 name, 4
        // url and 5 video.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getObjectId());
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        final String _tmp;
        // The url is stored in the converter's string form, and a null result becomes SQL NULL.
        _tmp = __serverUrlConverter.serverUrlToString(value.getUrl());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        // video is a nullable Boolean kept in three states: null stays NULL, true binds 1 and
        // false binds 0.
        final Integer _tmp_1;
        if (value.getVideo() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.getVideo() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp_1);
        }
      }
    };
    this.__updateAdapterOfQSServer = new EntityDeletionOrUpdateAdapter<QSServer>(__db) {
      @Override
      public String createQuery() {
        // The same entity id fills both SET id and the WHERE clause, so an update rewrites only
        // the row with a matching id and never moves it to a new id.
        return "UPDATE OR ABORT `QSServer` SET `id` = ?,`objectId` = ?,`name` = ?,`url` = ?,`video` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QSServer value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getObjectId());
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        final String _tmp;
        _tmp = __serverUrlConverter.serverUrlToString(value.getUrl());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        final Integer _tmp_1;
        if (value.getVideo() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.getVideo() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp_1);
        }
        // Parameter 6 is the WHERE key and must stay last to match the sixth placeholder.
        stmt.bindLong(6, value.getId());
      }
    };
    this.__preparedStmtOfDeleteQSServerWithId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from QSServer WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllServers = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from QSServer";
        return _query;
      }
    };
  }

  // Inserts one server in its own transaction and returns the row id that insertAndReturnId
  // reports for the new row.
  @Override
  public long insert(final QSServer qsServer) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfQSServer.insertAndReturnId(qsServer);
      // Marking success before the return lets endTransaction commit; if the insert throws, this
      // line is skipped and the transaction rolls back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Returns how many rows changed, which is 0 when no row has the entity's id.
  @Override
  public int update(final QSServer qsServer) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = __updateAdapterOfQSServer.handle(qsServer);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes the row with a matching id and returns the count removed, which is 0 when none
  // matches.
  @Override
  public int deleteQSServerWithId(final long qsServerId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteQSServerWithId.acquire();
    int _argIndex = 1;
    // The id is bound before the transaction opens, and the statement is released only after the
    // transaction ends, so it is free for the next call.
    _stmt.bindLong(_argIndex, qsServerId);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteQSServerWithId.release(_stmt);
    }
  }

  // Empties the QSServer table and returns the number of rows removed, which is 0 for an empty
  // table.
  @Override
  public int deleteAllServers() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllServers.acquire();
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllServers.release(_stmt);
    }
  }

  @Override
  public List<QSServer> getAllServers() {
    // Rows come back in ascending id order.
    final String _sql = "SELECT * from QSServer order by id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "objectId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "video");
      // The list is sized to the row count up front; an empty table returns an empty list, never
      // null.
      final List<QSServer> _result = new ArrayList<QSServer>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final QSServer _item;
        _item = new QSServer();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final long _tmpObjectId;
        _tmpObjectId = _cursor.getLong(_cursorIndexOfObjectId);
        _item.setObjectId(_tmpObjectId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfUrl);
        }
        _item.setUrl(__serverUrlConverter.stringToServerUrl(_tmp));
        final Boolean _tmpVideo;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfVideo)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfVideo);
        }
        // A NULL video stays null, any non-zero integer maps to true, and 0 maps to false.
        _tmpVideo = _tmp_1 == null ? null : _tmp_1 != 0;
        _item.setVideo(_tmpVideo);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the server with the given objectId, or null when none matches; if several rows share
  // that objectId, only the first one the cursor yields is returned.
  @Override
  public QSServer getServer(final int objectId) {
    final String _sql = "SELECT * from QSServer WHERE objectId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, objectId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "objectId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "video");
      final QSServer _result;
      if(_cursor.moveToFirst()) {
        _result = new QSServer();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final long _tmpObjectId;
        _tmpObjectId = _cursor.getLong(_cursorIndexOfObjectId);
        _result.setObjectId(_tmpObjectId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result.setName(_tmpName);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfUrl);
        }
        _result.setUrl(__serverUrlConverter.stringToServerUrl(_tmp));
        final Boolean _tmpVideo;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfVideo)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfVideo);
        }
        _tmpVideo = _tmp_1 == null ? null : _tmp_1 != 0;
        _result.setVideo(_tmpVideo);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // No converters need to be supplied from outside, because this class creates its own
  // ServerUrlConverter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
