/*
 * Reads scenarios from the QSScenario table together with their QSActionFactory rows and assembles
 * them into a ScenarioWithActions. Both query methods make two passes over the scenario cursor.
 * The first pass gathers every non-null scenario id into a LongSparseArray, with an empty list per
 * key. The relationship fetcher then runs IN queries over those keys and appends matching actions
 * into the same lists in place. The second pass maps only the first scenario row and takes its
 * list from that shared map; cursors and statements are closed or released in finally blocks on
 * every exit.
 */
package melnenix.Database.room.Dao;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import melnenix.Database.room.Associations.ScenarioWithActions;
import melnenix.Database.room.Converters.QSActionTypeConverter;
import melnenix.Database.room.Converters.ScenarioTypeConverter;
import melnenix.Database.room.Entities.QSActionFactory;
import melnenix.Database.room.Entities.QSScenario;
import melnenix.TestModule.Model.QSScenarioDeviceType;

@SuppressWarnings({"unchecked", "deprecation"})
public final class QSScenarioWithActionsDao_Impl implements QSScenarioWithActionsDao {
  // Database handle used by every query here; it is set once by the constructor and never
  // replaced.
  private final RoomDatabase __db;

  public QSScenarioWithActionsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  // Looks up the scenario whose id equals the given id and returns it with its actions, or null
  // when no row matches; the int id is bound as a long into the single placeholder.
  @Override
  public ScenarioWithActions getScenariosWithActions(final int id) {
    final String _sql = "SELECT * from QSScenario WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
    try {
      // Column positions are resolved by name once, before any row is read, so a missing column
      // throws here rather than halfway through mapping.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "objectId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "details");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceType");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
      // Keys are scenario ids and values are the action lists the fetcher fills; a repeated id
      // reuses its existing list, so each id appears once in the IN query.
      final LongSparseArray<ArrayList<QSActionFactory>> _collectionQSActionFactory = new LongSparseArray<ArrayList<QSActionFactory>>();
      while(_cursor.moveToNext()) {
        // A row with a NULL id adds no key, so it can never receive actions.
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final long _tmpKey;
          _tmpKey = _cursor.getLong(_cursorIndexOfId);
          ArrayList<QSActionFactory> _tmpQSActionFactoryCollection = _collectionQSActionFactory.get(_tmpKey);
          if (_tmpQSActionFactoryCollection == null) {
            _tmpQSActionFactoryCollection = new ArrayList<QSActionFactory>();
            _collectionQSActionFactory.put(_tmpKey, _tmpQSActionFactoryCollection);
          }
        }
      }
      // Rewinds to before the first row so the cursor is back at its start after the
      // key-collecting pass.
      _cursor.moveToPosition(-1);
      // Must run before the mapping pass: it fills the lists stored in _collectionQSActionFactory,
      // which the mapping then reads by id.
      __fetchRelationshipQSActionFactoryAsqosiframeworkDatabaseRoomEntitiesQSActionFactory(_collectionQSActionFactory);
      final ScenarioWithActions _result;
      // Only the first row is mapped; with no rows at all the method returns null rather than an
      // empty wrapper.
      if(_cursor.moveToFirst()) {
        final QSScenario _tmpQsScenario;
        // qsScenario is left null only when every column of the row is NULL; a row with any value
        // gets a QSScenario even if some of its fields stay null.
        if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfObjectId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfDetails) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfDeviceType) && _cursor.isNull(_cursorIndexOfActive) && _cursor.isNull(_cursorIndexOfTag))) {

          _tmpQsScenario = new QSScenario();
          final long _tmpId;
          // id and objectId are read without a NULL check, unlike the string columns below.
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          _tmpQsScenario.setId(_tmpId);
          final long _tmpObjectId;
          _tmpObjectId = _cursor.getLong(_cursorIndexOfObjectId);
          _tmpQsScenario.setObjectId(_tmpObjectId);
          String _tmpName;
          if (_cursor.isNull(_cursorIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(_cursorIndexOfName);
          }
          _tmpQsScenario.setName(_tmpName);
          String _tmpDetails;
          if (_cursor.isNull(_cursorIndexOfDetails)) {
            _tmpDetails = null;
          } else {
            _tmpDetails = _cursor.getString(_cursorIndexOfDetails);
          }
          _tmpQsScenario.setDetails(_tmpDetails);
          final String _tmp;
          if (_cursor.isNull(_cursorIndexOfType)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getString(_cursorIndexOfType);
          }
          // The type string goes through ScenarioTypeConverter; a NULL column is passed on as a
          // null string.
          _tmpQsScenario.setType(ScenarioTypeConverter.stringToScenarioType(_tmp));
          final QSScenarioDeviceType _tmpDeviceType;
          final String _tmp_1;
          // deviceType is read without a NULL check; the enum mapper turns a null string into null
          // and throws on any name it does not know.
          _tmp_1 = _cursor.getString(_cursorIndexOfDeviceType);
          _tmpDeviceType = __QSScenarioDeviceType_stringToEnum(_tmp_1);
          _tmpQsScenario.setDeviceType(_tmpDeviceType);
          final boolean _tmpActive;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfActive);
          // Stored as an integer: any non-zero value, such as 1 or 2, means active, and 0 means
          // inactive.
          _tmpActive = _tmp_2 != 0;
          _tmpQsScenario.setActive(_tmpActive);
          String _tmpTag;
          if (_cursor.isNull(_cursorIndexOfTag)) {
            _tmpTag = null;
          } else {
            _tmpTag = _cursor.getString(_cursorIndexOfTag);
          }
          _tmpQsScenario.setTag(_tmpTag);
        } else {
          _tmpQsScenario = null;
        }
        // A NULL id, or an id with no entry in the map, falls back to an empty list, so actions is
        // never null even when qsScenario is.
        ArrayList<QSActionFactory> _tmpQSActionFactoryCollection_1 = null;
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final long _tmpKey_1;
          _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
          _tmpQSActionFactoryCollection_1 = _collectionQSActionFactory.get(_tmpKey_1);
        }
        if (_tmpQSActionFactoryCollection_1 == null) {
          _tmpQSActionFactoryCollection_1 = new ArrayList<QSActionFactory>();
        }
        _result = new ScenarioWithActions();
        _result.qsScenario = _tmpQsScenario;
        _result.actions = _tmpQSActionFactoryCollection_1;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs on every exit, including the null return and an exception from a converter, so no
      // cursor or pooled statement is left held.
      _cursor.close();
      _statement.release();
    }
  }

  // Same mapping over the whole QSScenario table with no filter: actions are fetched for every
  // row's id, but only the first row the query yields, with no ORDER BY, becomes the returned
  // ScenarioWithActions; an empty table gives null.
  @Override
  public ScenarioWithActions getScenariosWithActions() {
    final String _sql = "SELECT * from QSScenario ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "objectId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "details");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceType");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
      final LongSparseArray<ArrayList<QSActionFactory>> _collectionQSActionFactory = new LongSparseArray<ArrayList<QSActionFactory>>();
      // This pass collects the ids of all rows in the table, so the action fetch covers every
      // scenario and not just the one returned.
      while(_cursor.moveToNext()) {
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final long _tmpKey;
          _tmpKey = _cursor.getLong(_cursorIndexOfId);
          ArrayList<QSActionFactory> _tmpQSActionFactoryCollection = _collectionQSActionFactory.get(_tmpKey);
          if (_tmpQSActionFactoryCollection == null) {
            _tmpQSActionFactoryCollection = new ArrayList<QSActionFactory>();
            _collectionQSActionFactory.put(_tmpKey, _tmpQSActionFactoryCollection);
          }
        }
      }
      _cursor.moveToPosition(-1);
      __fetchRelationshipQSActionFactoryAsqosiframeworkDatabaseRoomEntitiesQSActionFactory(_collectionQSActionFactory);
      final ScenarioWithActions _result;
      if(_cursor.moveToFirst()) {
        final QSScenario _tmpQsScenario;
        // Same rule as the filtered lookup: only a row with every column NULL yields a null
        // qsScenario.
        if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfObjectId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfDetails) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfDeviceType) && _cursor.isNull(_cursorIndexOfActive) && _cursor.isNull(_cursorIndexOfTag))) {

          _tmpQsScenario = new QSScenario();
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          _tmpQsScenario.setId(_tmpId);
          final long _tmpObjectId;
          _tmpObjectId = _cursor.getLong(_cursorIndexOfObjectId);
          _tmpQsScenario.setObjectId(_tmpObjectId);
          String _tmpName;
          if (_cursor.isNull(_cursorIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(_cursorIndexOfName);
          }
          _tmpQsScenario.setName(_tmpName);
          String _tmpDetails;
          if (_cursor.isNull(_cursorIndexOfDetails)) {
            _tmpDetails = null;
          } else {
            _tmpDetails = _cursor.getString(_cursorIndexOfDetails);
          }
          _tmpQsScenario.setDetails(_tmpDetails);
          final String _tmp;
          if (_cursor.isNull(_cursorIndexOfType)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getString(_cursorIndexOfType);
          }
          _tmpQsScenario.setType(ScenarioTypeConverter.stringToScenarioType(_tmp));
          final QSScenarioDeviceType _tmpDeviceType;
          final String _tmp_1;
          _tmp_1 = _cursor.getString(_cursorIndexOfDeviceType);
          _tmpDeviceType = __QSScenarioDeviceType_stringToEnum(_tmp_1);
          _tmpQsScenario.setDeviceType(_tmpDeviceType);
          final boolean _tmpActive;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfActive);
          _tmpActive = _tmp_2 != 0;
          _tmpQsScenario.setActive(_tmpActive);
          String _tmpTag;
          if (_cursor.isNull(_cursorIndexOfTag)) {
            _tmpTag = null;
          } else {
            _tmpTag = _cursor.getString(_cursorIndexOfTag);
          }
          _tmpQsScenario.setTag(_tmpTag);
        } else {
          _tmpQsScenario = null;
        }
        ArrayList<QSActionFactory> _tmpQSActionFactoryCollection_1 = null;
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final long _tmpKey_1;
          _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
          _tmpQSActionFactoryCollection_1 = _collectionQSActionFactory.get(_tmpKey_1);
        }
        if (_tmpQSActionFactoryCollection_1 == null) {
          _tmpQSActionFactoryCollection_1 = new ArrayList<QSActionFactory>();
        }
        _result = new ScenarioWithActions();
        _result.qsScenario = _tmpQsScenario;
        _result.actions = _tmpQSActionFactoryCollection_1;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // No converter instances need to be supplied from outside; the converters this class uses are
  // called statically.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Fills each list in _map with the QSActionFactory rows whose id_scenario equals its key. The
  // lists are changed in place and nothing is returned, so the caller sees the results through the
  // map it passed.
  private void __fetchRelationshipQSActionFactoryAsqosiframeworkDatabaseRoomEntitiesQSActionFactory(
      final LongSparseArray<ArrayList<QSActionFactory>> _map) {
    // No keys means no query is run, so an empty IN () clause is never built.
    if (_map.isEmpty()) {
      return;
    }
    // When there are more keys than one statement may bind, they are split into chunks of at most
    // MAX_BIND_PARAMETER_CNT and each chunk is handled recursively. If the cap is 999, then 2,100
    // keys go out as 999, 999 and 102. The chunks hold the same list objects as _map, so the
    // results land in the caller's lists.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      LongSparseArray<ArrayList<QSActionFactory>> _tmpInnerMap = new LongSparseArray<ArrayList<QSActionFactory>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipQSActionFactoryAsqosiframeworkDatabaseRoomEntitiesQSActionFactory(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<QSActionFactory>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Sends the leftover partial chunk; it is skipped when the key count is an exact multiple of
      // the cap, because the loop has already sent the last full chunk.
      if (_tmpIndex > 0) {
        __fetchRelationshipQSActionFactoryAsqosiframeworkDatabaseRoomEntitiesQSActionFactory(_tmpInnerMap);
      }
      return;
    }
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `id`,`objectId`,`type`,`resource`,`id_scenario` FROM `QSActionFactory` WHERE `id_scenario` IN (");
    final int _inputSize = _map.size();
    // Writes one placeholder per key; for example, three keys give IN (?,?,?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Keys are bound in the map's index order, starting at parameter 1, to match the placeholders
    // one to one.
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // If the result has no id_scenario column, no row can be matched to a key, so the lists are
      // left unchanged.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "id_scenario");
      if (_itemKeyIndex == -1) {
        return;
      }
      // These fixed positions follow the column order written in the SELECT above, and they must
      // change if that list is reordered.
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfObjectId = 1;
      final int _cursorIndexOfType = 2;
      final int _cursorIndexOfResource = 3;
      final int _cursorIndexOfIdScenario = 4;
      while(_cursor.moveToNext()) {
        // Rows with a NULL id_scenario, or with a key outside this chunk's map, are skipped.
        if (!_cursor.isNull(_itemKeyIndex)) {
          final long _tmpKey;
          _tmpKey = _cursor.getLong(_itemKeyIndex);
          final ArrayList<QSActionFactory> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final QSActionFactory _item_1;
            _item_1 = new QSActionFactory();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item_1.setId(_tmpId);
            final long _tmpObjectId;
            _tmpObjectId = _cursor.getLong(_cursorIndexOfObjectId);
            _item_1.setObjectId(_tmpObjectId);
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfType);
            }
            _item_1.setType(QSActionTypeConverter.stringToQSActionType(_tmp));
            String _tmpResource;
            if (_cursor.isNull(_cursorIndexOfResource)) {
              _tmpResource = null;
            } else {
              _tmpResource = _cursor.getString(_cursorIndexOfResource);
            }
            _item_1.setResource(_tmpResource);
            final long _tmpIdScenario;
            _tmpIdScenario = _cursor.getLong(_cursorIndexOfIdScenario);
            _item_1.setIdScenario(_tmpIdScenario);
            // Actions are appended in the order the cursor returns them, since the query has no
            // ORDER BY.
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Maps a stored device type name to QSScenarioDeviceType by exact, case-sensitive match. Null
  // gives null, and any other string, such as "Master", throws IllegalArgumentException out of the
  // calling query.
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
