/*
 * Stores and reads QSIncidentTicket rows in a Room-managed SQLite database. An insertion adapter
 * and an update adapter each bind all 27 ticket columns in a fixed order. Two shared statements
 * delete a ticket by id or change only its idQSCycle, and three queries read rows back into ticket
 * objects. Every write runs inside its own transaction on the shared RoomDatabase. Every read
 * opens a cursor, finds each column position by name, then rebuilds the ticket through the same
 * null checks and converters the writers use, in reverse. The bind slots, the SQL column lists and
 * the cursor reads must stay in step, so adding or renaming a column means editing all three.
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
import melnenix.Database.room.Converters.LocationTypeConverter;
import melnenix.Database.room.Converters.NetworkFamilyConverter;
import melnenix.Database.room.Converters.NetworkTypeConverter;
import melnenix.Database.room.Entities.QSIncidentTicket;

/**
 * Implements QSIncidentTicketDao with one prepared adapter or shared statement per write method,
 * and builds each read query anew on every call; all fields are set once in the constructor and
 * never reassigned.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class QSIncidentTicketDao_Impl implements QSIncidentTicketDao {
  // Every method runs against this database, and the adapters and shared statements below are tied
  // to the same instance, so the transactions begun here cover the statements they execute.
  private final RoomDatabase __db;

  // Holds the INSERT used by insert and binds a ticket into it, so repeated inserts reuse one
  // compiled statement instead of parsing the SQL each time.
  private final EntityInsertionAdapter<QSIncidentTicket> __insertionAdapterOfQSIncidentTicket;

  // Holds the UPDATE used by update; although the adapter type covers deletion too, only an UPDATE
  // query is supplied, so this adapter only ever updates.
  private final EntityDeletionOrUpdateAdapter<QSIncidentTicket> __updateAdapterOfQSIncidentTicket;

  // Shared DELETE by id; each use must acquire it and then release it, so the compiled statement
  // can be handed out again on the next call.
  private final SharedSQLiteStatement __preparedStmtOfDeleteQSIncidentTicketWithId;

  // Shared UPDATE that sets only idQSCycle for one ticket id and leaves every other column as it
  // was.
  private final SharedSQLiteStatement __preparedStmtOfLinkQSIncidentTicketWithQSCycle;

  // Only stores the database and builds the four statement holders; no SQL runs here, because each
  // holder asks its createQuery for the text only when a statement is first needed.
  public QSIncidentTicketDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Each field of value is written to its slot by position, so the order of binds below must
    // match the column list in createQuery exactly; SQLite columns accept most value types, so a
    // swap would store a value in the wrong column without raising an error.
    this.__insertionAdapterOfQSIncidentTicket = new EntityInsertionAdapter<QSIncidentTicket>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR ABORT makes a constraint clash abort this statement and raise an exception
        // rather than replace an existing row. The first value is wrapped in nullif(?, 0), so an
        // id of 0 is sent as NULL, while any other id, say 5, is written as 5.
        return "INSERT OR ABORT INTO `QSIncidentTicket` (`id`,`objectId`,`dateTime`,`submitDatetime`,`delayedTicket`,`thisDevice`,`locationLatitude`,`locationLongitude`,`locationCountryCode`,`userLocationType`,`userAddress`,`userComment`,`simCountryCode`,`simMccmnc`,`simServiceProviderName`,`simImsi`,`cellularApn`,`cellularLac`,`cellularCid`,`networkTechno`,`networkType`,`networkExternalIp`,`networkIspIp`,`appVersion`,`idQSIncident`,`isSent`,`idQSCycle`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QSIncidentTicket value) {
        // The id and objectId getters are bound with bindLong and have no null branch, so both
        // columns get a number on every insert; slot 1 is the value that nullif turns into NULL
        // when it is 0.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getObjectId());
        final Long _tmp;
        // The Date goes through DateConverter.dateToLong, and the Long it returns decides the
        // binding: a null result writes SQL NULL, and any other value is stored as an integer that
        // the readers later turn back with longToDate.
        _tmp = DateConverter.dateToLong(value.getDateTime());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        final Long _tmp_1;
        // submitDatetime takes the same path as dateTime, so the two date columns are encoded the
        // same way, and either one can be NULL without the other being NULL.
        _tmp_1 = DateConverter.dateToLong(value.getSubmitDatetime());
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp_1);
        }
        final int _tmp_2;
        // There is no boolean SQL type here: true is stored as 1 and false as 0, so a delayed
        // ticket writes 1 into slot 5, and the readers treat any non-zero value as true.
        _tmp_2 = value.getDelayedTicket() ? 1 : 0;
        stmt.bindLong(5, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.getThisDevice() ? 1 : 0;
        stmt.bindLong(6, _tmp_3);
        // Latitude and longitude are nullable wrappers checked one at a time, so a ticket can
        // store one coordinate with NULL for the other; a present value is written as a REAL
        // through bindDouble.
        if (value.getLocationLatitude() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindDouble(7, value.getLocationLatitude());
        }
        if (value.getLocationLongitude() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindDouble(8, value.getLocationLongitude());
        }
        if (value.getLocationCountryCode() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getLocationCountryCode());
        }
        final String _tmp_4;
        // LocationTypeConverter turns the user location type into text before binding; whatever
        // string it returns is stored as it is, and a null result becomes SQL NULL, so the read
        // side must use the matching converter method for values to round-trip.
        _tmp_4 = LocationTypeConverter.locationTypeToString(value.getUserLocationType());
        if (_tmp_4 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_4);
        }
        if (value.getUserAddress() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getUserAddress());
        }
        if (value.getUserComment() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getUserComment());
        }
        // The SIM and cellular text fields through slot 19 are copied verbatim with bindString,
        // with no trimming or checking; a null getter writes NULL, not an empty string.
        if (value.getSimCountryCode() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getSimCountryCode());
        }
        if (value.getSimMccmnc() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getSimMccmnc());
        }
        if (value.getSimServiceProviderName() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getSimServiceProviderName());
        }
        if (value.getSimImsi() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getSimImsi());
        }
        if (value.getCellularApn() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getCellularApn());
        }
        if (value.getCellularLac() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getCellularLac());
        }
        if (value.getCellularCid() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getCellularCid());
        }
        final String _tmp_5;
        // The networkTechno column is encoded by NetworkTypeConverter, while the next column,
        // named networkType, uses NetworkFamilyConverter; the converter names and the column names
        // do not line up, so check both before changing either mapping.
        _tmp_5 = NetworkTypeConverter.networkTechnoToString(value.getNetworkTechno());
        if (_tmp_5 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, _tmp_5);
        }
        final String _tmp_6;
        _tmp_6 = NetworkFamilyConverter.networkFamilyToString(value.getNetworkType());
        if (_tmp_6 == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, _tmp_6);
        }
        if (value.getNetworkExternalIp() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getNetworkExternalIp());
        }
        if (value.getNetworkIspIp() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getNetworkIspIp());
        }
        if (value.getAppVersion() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getAppVersion());
        }
        // idQSIncident is a nullable number bound with bindLong, so a ticket with no incident id
        // stores NULL here rather than 0.
        if (value.getIdQSIncident() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, value.getIdQSIncident());
        }
        final int _tmp_7;
        // isSent is stored as 1 or 0, and getAllIncidentTicketToSend filters on isSent = 0, so a
        // ticket inserted with the flag false shows up in that query.
        _tmp_7 = value.isSent() ? 1 : 0;
        stmt.bindLong(26, _tmp_7);
        // The last insert slot is idQSCycle; a null value leaves the column NULL until
        // linkQSIncidentTicketWithQSCycle or update writes a number into it.
        if (value.getIdQSCycle() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindLong(27, value.getIdQSCycle());
        }
      }
    };
    // Binds every column again, including id, then repeats the id as the WHERE key; the whole row
    // is overwritten from the object, so any field left null in the object becomes NULL in the
    // table.
    this.__updateAdapterOfQSIncidentTicket = new EntityDeletionOrUpdateAdapter<QSIncidentTicket>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT stops this statement on a constraint clash and raises an exception. The
        // id in SET gets the same value as the WHERE id, so this statement cannot move a ticket to
        // a new id.
        return "UPDATE OR ABORT `QSIncidentTicket` SET `id` = ?,`objectId` = ?,`dateTime` = ?,`submitDatetime` = ?,`delayedTicket` = ?,`thisDevice` = ?,`locationLatitude` = ?,`locationLongitude` = ?,`locationCountryCode` = ?,`userLocationType` = ?,`userAddress` = ?,`userComment` = ?,`simCountryCode` = ?,`simMccmnc` = ?,`simServiceProviderName` = ?,`simImsi` = ?,`cellularApn` = ?,`cellularLac` = ?,`cellularCid` = ?,`networkTechno` = ?,`networkType` = ?,`networkExternalIp` = ?,`networkIspIp` = ?,`appVersion` = ?,`idQSIncident` = ?,`isSent` = ?,`idQSCycle` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QSIncidentTicket value) {
        // Slots 1 to 27 mirror the insert bind, except that slot 1 here is the plain id with no
        // nullif, so a ticket with id 0 is matched against a row with id 0 and written back as 0.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getObjectId());
        final Long _tmp;
        _tmp = DateConverter.dateToLong(value.getDateTime());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        final Long _tmp_1;
        _tmp_1 = DateConverter.dateToLong(value.getSubmitDatetime());
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp_1);
        }
        final int _tmp_2;
        _tmp_2 = value.getDelayedTicket() ? 1 : 0;
        stmt.bindLong(5, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.getThisDevice() ? 1 : 0;
        stmt.bindLong(6, _tmp_3);
        if (value.getLocationLatitude() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindDouble(7, value.getLocationLatitude());
        }
        if (value.getLocationLongitude() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindDouble(8, value.getLocationLongitude());
        }
        if (value.getLocationCountryCode() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getLocationCountryCode());
        }
        final String _tmp_4;
        _tmp_4 = LocationTypeConverter.locationTypeToString(value.getUserLocationType());
        if (_tmp_4 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_4);
        }
        if (value.getUserAddress() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getUserAddress());
        }
        if (value.getUserComment() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getUserComment());
        }
        if (value.getSimCountryCode() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getSimCountryCode());
        }
        if (value.getSimMccmnc() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getSimMccmnc());
        }
        if (value.getSimServiceProviderName() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getSimServiceProviderName());
        }
        if (value.getSimImsi() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getSimImsi());
        }
        if (value.getCellularApn() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getCellularApn());
        }
        if (value.getCellularLac() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getCellularLac());
        }
        if (value.getCellularCid() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getCellularCid());
        }
        final String _tmp_5;
        // Same converter pairing as in the insert, NetworkTypeConverter for networkTechno and
        // NetworkFamilyConverter for networkType; if one side changes, the other must follow, or
        // updates will store different text than inserts for the same value.
        _tmp_5 = NetworkTypeConverter.networkTechnoToString(value.getNetworkTechno());
        if (_tmp_5 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, _tmp_5);
        }
        final String _tmp_6;
        _tmp_6 = NetworkFamilyConverter.networkFamilyToString(value.getNetworkType());
        if (_tmp_6 == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, _tmp_6);
        }
        if (value.getNetworkExternalIp() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getNetworkExternalIp());
        }
        if (value.getNetworkIspIp() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getNetworkIspIp());
        }
        if (value.getAppVersion() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getAppVersion());
        }
        if (value.getIdQSIncident() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, value.getIdQSIncident());
        }
        final int _tmp_7;
        // Updating a ticket whose isSent is true writes 1 here, which keeps it out of
        // getAllIncidentTicketToSend from the next read on.
        _tmp_7 = value.isSent() ? 1 : 0;
        stmt.bindLong(26, _tmp_7);
        if (value.getIdQSCycle() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindLong(27, value.getIdQSCycle());
        }
        // Slot 28 feeds WHERE id = ?, so the object's id chooses the row to change. For a ticket
        // with id 7, slots 1 and 28 both get 7; if no row 7 exists, nothing is written and the
        // count returned is 0.
        stmt.bindLong(28, value.getId());
      }
    };
    // Holds the single-row delete; deleteQSIncidentTicketWithId acquires, binds and releases its
    // statement on each call.
    this.__preparedStmtOfDeleteQSIncidentTicketWithId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches on id alone, so only rows carrying that id are removed; an id with no row
        // deletes nothing.
        final String _query = "DELETE from QSIncidentTicket WHERE id = ?";
        return _query;
      }
    };
    // Holds the statement that changes the idQSCycle of one ticket.
    this.__preparedStmtOfLinkQSIncidentTicketWithQSCycle = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The first placeholder is the new idQSCycle and the second is the ticket id, the reverse
        // of the parameter order of linkQSIncidentTicketWithQSCycle.
        final String _query = "UPDATE QSIncidentTicket SET idQSCycle = ? WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final QSIncidentTicket qsIncidentTicket) {
    // Throws instead of running when this blocking call comes from a context inherited from a
    // suspending transaction that the current thread is not part of, so the insert never runs
    // outside the transaction the caller expects.
    __db.assertNotSuspendingTransaction();
    // The insert runs in its own transaction; if the adapter throws, setTransactionSuccessful is
    // skipped and endTransaction in the finally block rolls the insert back.
    __db.beginTransaction();
    try {
      // insertAndReturnId runs the bound INSERT and returns the row id SQLite reports for the new
      // row; this method hands that value back unchanged.
      final long _result = __insertionAdapterOfQSIncidentTicket.insertAndReturnId(qsIncidentTicket);
      // Marking the transaction successful before returning lets the finally block commit it; the
      // result is already held in a local, and the caller receives it only after endTransaction
      // has finished.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs on both a normal return and an exception, so a transaction begun above is never left
      // open.
      __db.endTransaction();
    }
  }

  @Override
  public int update(final QSIncidentTicket qsIncidentTicket) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the ticket and runs the UPDATE inside the transaction, returning the number
      // of rows whose id matched; when no row matches it returns 0, and no row is inserted.
      final int _total = __updateAdapterOfQSIncidentTicket.handle(qsIncidentTicket);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteQSIncidentTicketWithId(final int id) {
    __db.assertNotSuspendingTransaction();
    // The acquire here pairs with the release in the finally block; the statement is bound before
    // the transaction opens, and its single placeholder takes id.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteQSIncidentTicketWithId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows removed, so 0 tells the caller that no
      // ticket had that id.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // The transaction ends before the statement is released, so the shared statement is handed
      // back only after its work has been committed or rolled back.
      __db.endTransaction();
      __preparedStmtOfDeleteQSIncidentTicketWithId.release(_stmt);
    }
  }

  @Override
  public int linkQSIncidentTicketWithQSCycle(final int idIncidentTicket, final int idQSCycle) {
    __db.assertNotSuspendingTransaction();
    // Same acquire and release pairing as the delete; the two binds below fill the SET value
    // first, then the WHERE id.
    final SupportSQLiteStatement _stmt = __preparedStmtOfLinkQSIncidentTicketWithQSCycle.acquire();
    int _argIndex = 1;
    // For a call with idIncidentTicket 12 and idQSCycle 3, slot 1 gets 3 and slot 2 gets 12,
    // giving SET idQSCycle = 3 WHERE id = 12.
    _stmt.bindLong(_argIndex, idQSCycle);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, idIncidentTicket);
    __db.beginTransaction();
    try {
      // Returns how many tickets were changed, 0 if ticket 12 from that example has no row; the
      // ticket's other columns, isSent among them, keep their values.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Same end-then-release order as the delete, so the shared statement is free for the next
      // call.
      __db.endTransaction();
      __preparedStmtOfLinkQSIncidentTicketWithQSCycle.release(_stmt);
    }
  }

  @Override
  public List<QSIncidentTicket> getAllIncidentTickets() {
    // Rows come back with the highest id first, so tickets with ids 3, 9 and 5 return as 9, 5, 3;
    // an empty table gives an empty list, never null.
    final String _sql = "SELECT * from QSIncidentTicket order by id DESC";
    // The query takes no arguments, so the pooled RoomSQLiteQuery is acquired with 0 bind slots
    // and must be released once the cursor is done.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs the query outside any transaction and with no cancellation signal; the finally block
    // closes the cursor whether or not mapping succeeds.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name before the loop, so the mapping does not
      // depend on the column order SELECT * returns; a column missing from the table makes
      // getColumnIndexOrThrow throw before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "objectId");
      final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "dateTime");
      final int _cursorIndexOfSubmitDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "submitDatetime");
      final int _cursorIndexOfDelayedTicket = CursorUtil.getColumnIndexOrThrow(_cursor, "delayedTicket");
      final int _cursorIndexOfThisDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "thisDevice");
      final int _cursorIndexOfLocationLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "locationLatitude");
      final int _cursorIndexOfLocationLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "locationLongitude");
      final int _cursorIndexOfLocationCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "locationCountryCode");
      final int _cursorIndexOfUserLocationType = CursorUtil.getColumnIndexOrThrow(_cursor, "userLocationType");
      final int _cursorIndexOfUserAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "userAddress");
      final int _cursorIndexOfUserComment = CursorUtil.getColumnIndexOrThrow(_cursor, "userComment");
      final int _cursorIndexOfSimCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "simCountryCode");
      final int _cursorIndexOfSimMccmnc = CursorUtil.getColumnIndexOrThrow(_cursor, "simMccmnc");
      final int _cursorIndexOfSimServiceProviderName = CursorUtil.getColumnIndexOrThrow(_cursor, "simServiceProviderName");
      final int _cursorIndexOfSimImsi = CursorUtil.getColumnIndexOrThrow(_cursor, "simImsi");
      final int _cursorIndexOfCellularApn = CursorUtil.getColumnIndexOrThrow(_cursor, "cellularApn");
      final int _cursorIndexOfCellularLac = CursorUtil.getColumnIndexOrThrow(_cursor, "cellularLac");
      final int _cursorIndexOfCellularCid = CursorUtil.getColumnIndexOrThrow(_cursor, "cellularCid");
      final int _cursorIndexOfNetworkTechno = CursorUtil.getColumnIndexOrThrow(_cursor, "networkTechno");
      final int _cursorIndexOfNetworkType = CursorUtil.getColumnIndexOrThrow(_cursor, "networkType");
      final int _cursorIndexOfNetworkExternalIp = CursorUtil.getColumnIndexOrThrow(_cursor, "networkExternalIp");
      final int _cursorIndexOfNetworkIspIp = CursorUtil.getColumnIndexOrThrow(_cursor, "networkIspIp");
      final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "appVersion");
      final int _cursorIndexOfIdQSIncident = CursorUtil.getColumnIndexOrThrow(_cursor, "idQSIncident");
      final int _cursorIndexOfIsSent = CursorUtil.getColumnIndexOrThrow(_cursor, "isSent");
      final int _cursorIndexOfIdQSCycle = CursorUtil.getColumnIndexOrThrow(_cursor, "idQSCycle");
      // The list is sized to the cursor's row count in advance, so adding each ticket never has to
      // grow it.
      final List<QSIncidentTicket> _result = new ArrayList<QSIncidentTicket>(_cursor.getCount());
      // Each pass builds a new QSIncidentTicket and fills it through its setters, so no object is
      // shared between rows.
      while (_cursor.moveToNext()) {
        final QSIncidentTicket _item;
        _item = new QSIncidentTicket();
        final int _tmpId;
        // id and objectId are read with getInt and no null test, since both adapters bind a number
        // to these columns on every write.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpObjectId;
        _tmpObjectId = _cursor.getInt(_cursorIndexOfObjectId);
        _item.setObjectId(_tmpObjectId);
        final Long _tmp;
        // A NULL date column becomes a null Long before conversion, so longToDate receives null
        // rather than 0, and a stored 0 stays distinct from a missing date.
        if (_cursor.isNull(_cursorIndexOfDateTime)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfDateTime);
        }
        _item.setDateTime(DateConverter.longToDate(_tmp));
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfSubmitDatetime)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfSubmitDatetime);
        }
        _item.setSubmitDatetime(DateConverter.longToDate(_tmp_1));
        final boolean _tmpDelayedTicket;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfDelayedTicket);
        // Any non-zero integer reads back as true and only 0 reads as false, so the 1 the adapters
        // write becomes true again.
        _tmpDelayedTicket = _tmp_2 != 0;
        _item.setDelayedTicket(_tmpDelayedTicket);
        final boolean _tmpThisDevice;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfThisDevice);
        _tmpThisDevice = _tmp_3 != 0;
        _item.setThisDevice(_tmpThisDevice);
        final Double _tmpLocationLatitude;
        // getDouble returns a primitive and cannot report null, so this isNull check is what keeps
        // a missing latitude null instead of turning it into a number.
        if (_cursor.isNull(_cursorIndexOfLocationLatitude)) {
          _tmpLocationLatitude = null;
        } else {
          _tmpLocationLatitude = _cursor.getDouble(_cursorIndexOfLocationLatitude);
        }
        _item.setLocationLatitude(_tmpLocationLatitude);
        final Double _tmpLocationLongitude;
        if (_cursor.isNull(_cursorIndexOfLocationLongitude)) {
          _tmpLocationLongitude = null;
        } else {
          _tmpLocationLongitude = _cursor.getDouble(_cursorIndexOfLocationLongitude);
        }
        _item.setLocationLongitude(_tmpLocationLongitude);
        final String _tmpLocationCountryCode;
        if (_cursor.isNull(_cursorIndexOfLocationCountryCode)) {
          _tmpLocationCountryCode = null;
        } else {
          _tmpLocationCountryCode = _cursor.getString(_cursorIndexOfLocationCountryCode);
        }
        _item.setLocationCountryCode(_tmpLocationCountryCode);
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfUserLocationType)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfUserLocationType);
        }
        // Text from userLocationType goes back through LocationTypeConverter.textToLocationType,
        // the counterpart of the writers' locationTypeToString, and a NULL column reaches it as
        // null.
        _item.setUserLocationType(LocationTypeConverter.textToLocationType(_tmp_4));
        final String _tmpUserAddress;
        if (_cursor.isNull(_cursorIndexOfUserAddress)) {
          _tmpUserAddress = null;
        } else {
          _tmpUserAddress = _cursor.getString(_cursorIndexOfUserAddress);
        }
        _item.setUserAddress(_tmpUserAddress);
        final String _tmpUserComment;
        if (_cursor.isNull(_cursorIndexOfUserComment)) {
          _tmpUserComment = null;
        } else {
          _tmpUserComment = _cursor.getString(_cursorIndexOfUserComment);
        }
        _item.setUserComment(_tmpUserComment);
        final String _tmpSimCountryCode;
        if (_cursor.isNull(_cursorIndexOfSimCountryCode)) {
          _tmpSimCountryCode = null;
        } else {
          _tmpSimCountryCode = _cursor.getString(_cursorIndexOfSimCountryCode);
        }
        _item.setSimCountryCode(_tmpSimCountryCode);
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
        final String _tmpSimImsi;
        if (_cursor.isNull(_cursorIndexOfSimImsi)) {
          _tmpSimImsi = null;
        } else {
          _tmpSimImsi = _cursor.getString(_cursorIndexOfSimImsi);
        }
        _item.setSimImsi(_tmpSimImsi);
        final String _tmpCellularApn;
        if (_cursor.isNull(_cursorIndexOfCellularApn)) {
          _tmpCellularApn = null;
        } else {
          _tmpCellularApn = _cursor.getString(_cursorIndexOfCellularApn);
        }
        _item.setCellularApn(_tmpCellularApn);
        final String _tmpCellularLac;
        if (_cursor.isNull(_cursorIndexOfCellularLac)) {
          _tmpCellularLac = null;
        } else {
          _tmpCellularLac = _cursor.getString(_cursorIndexOfCellularLac);
        }
        _item.setCellularLac(_tmpCellularLac);
        final String _tmpCellularCid;
        if (_cursor.isNull(_cursorIndexOfCellularCid)) {
          _tmpCellularCid = null;
        } else {
          _tmpCellularCid = _cursor.getString(_cursorIndexOfCellularCid);
        }
        _item.setCellularCid(_tmpCellularCid);
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfNetworkTechno)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfNetworkTechno);
        }
        // networkTechno text is decoded with NetworkTypeConverter and networkType with
        // NetworkFamilyConverter, the same pairing the adapters use when writing.
        _item.setNetworkTechno(NetworkTypeConverter.stringToNetworkTechno(_tmp_5));
        final String _tmp_6;
        if (_cursor.isNull(_cursorIndexOfNetworkType)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getString(_cursorIndexOfNetworkType);
        }
        _item.setNetworkType(NetworkFamilyConverter.stringToNetworkFamily(_tmp_6));
        final String _tmpNetworkExternalIp;
        if (_cursor.isNull(_cursorIndexOfNetworkExternalIp)) {
          _tmpNetworkExternalIp = null;
        } else {
          _tmpNetworkExternalIp = _cursor.getString(_cursorIndexOfNetworkExternalIp);
        }
        _item.setNetworkExternalIp(_tmpNetworkExternalIp);
        final String _tmpNetworkIspIp;
        if (_cursor.isNull(_cursorIndexOfNetworkIspIp)) {
          _tmpNetworkIspIp = null;
        } else {
          _tmpNetworkIspIp = _cursor.getString(_cursorIndexOfNetworkIspIp);
        }
        _item.setNetworkIspIp(_tmpNetworkIspIp);
        final String _tmpAppVersion;
        if (_cursor.isNull(_cursorIndexOfAppVersion)) {
          _tmpAppVersion = null;
        } else {
          _tmpAppVersion = _cursor.getString(_cursorIndexOfAppVersion);
        }
        _item.setAppVersion(_tmpAppVersion);
        final Integer _tmpIdQSIncident;
        if (_cursor.isNull(_cursorIndexOfIdQSIncident)) {
          _tmpIdQSIncident = null;
        } else {
          // idQSIncident and idQSCycle are nullable, so a NULL column stays null and a stored
          // number is read as an int.
          _tmpIdQSIncident = _cursor.getInt(_cursorIndexOfIdQSIncident);
        }
        _item.setIdQSIncident(_tmpIdQSIncident);
        final boolean _tmpIsSent;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfIsSent);
        // isSent is decoded like the other flags; this listing returns sent and unsent tickets
        // alike.
        _tmpIsSent = _tmp_7 != 0;
        _item.setSent(_tmpIsSent);
        final Integer _tmpIdQSCycle;
        if (_cursor.isNull(_cursorIndexOfIdQSCycle)) {
          _tmpIdQSCycle = null;
        } else {
          _tmpIdQSCycle = _cursor.getInt(_cursorIndexOfIdQSCycle);
        }
        _item.setIdQSCycle(_tmpIdQSCycle);
        // Tickets are appended in cursor order, which keeps the id DESC order of the query.
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query object goes back to the pool, and both happen even
      // when a column lookup or a converter throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<QSIncidentTicket> getAllIncidentTicketToSend() {
    // Same mapping as getAllIncidentTickets, but only rows whose isSent is 0. A ticket stored with
    // isSent false appears here until an update or insert stores 1, and the order is still highest
    // id first.
    final String _sql = "SELECT * from QSIncidentTicket WHERE isSent = 0 order by id DESC";
    // Acquired with 0 bind slots because the 0 in isSent = 0 is part of the SQL text, not a bound
    // argument.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Uses the same name-based lookups as the full listing; because the SELECT is still *, every
      // column must exist even though the filter uses only isSent.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "objectId");
      final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "dateTime");
      final int _cursorIndexOfSubmitDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "submitDatetime");
      final int _cursorIndexOfDelayedTicket = CursorUtil.getColumnIndexOrThrow(_cursor, "delayedTicket");
      final int _cursorIndexOfThisDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "thisDevice");
      final int _cursorIndexOfLocationLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "locationLatitude");
      final int _cursorIndexOfLocationLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "locationLongitude");
      final int _cursorIndexOfLocationCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "locationCountryCode");
      final int _cursorIndexOfUserLocationType = CursorUtil.getColumnIndexOrThrow(_cursor, "userLocationType");
      final int _cursorIndexOfUserAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "userAddress");
      final int _cursorIndexOfUserComment = CursorUtil.getColumnIndexOrThrow(_cursor, "userComment");
      final int _cursorIndexOfSimCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "simCountryCode");
      final int _cursorIndexOfSimMccmnc = CursorUtil.getColumnIndexOrThrow(_cursor, "simMccmnc");
      final int _cursorIndexOfSimServiceProviderName = CursorUtil.getColumnIndexOrThrow(_cursor, "simServiceProviderName");
      final int _cursorIndexOfSimImsi = CursorUtil.getColumnIndexOrThrow(_cursor, "simImsi");
      final int _cursorIndexOfCellularApn = CursorUtil.getColumnIndexOrThrow(_cursor, "cellularApn");
      final int _cursorIndexOfCellularLac = CursorUtil.getColumnIndexOrThrow(_cursor, "cellularLac");
      final int _cursorIndexOfCellularCid = CursorUtil.getColumnIndexOrThrow(_cursor, "cellularCid");
      final int _cursorIndexOfNetworkTechno = CursorUtil.getColumnIndexOrThrow(_cursor, "networkTechno");
      final int _cursorIndexOfNetworkType = CursorUtil.getColumnIndexOrThrow(_cursor, "networkType");
      final int _cursorIndexOfNetworkExternalIp = CursorUtil.getColumnIndexOrThrow(_cursor, "networkExternalIp");
      final int _cursorIndexOfNetworkIspIp = CursorUtil.getColumnIndexOrThrow(_cursor, "networkIspIp");
      final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "appVersion");
      final int _cursorIndexOfIdQSIncident = CursorUtil.getColumnIndexOrThrow(_cursor, "idQSIncident");
      final int _cursorIndexOfIsSent = CursorUtil.getColumnIndexOrThrow(_cursor, "isSent");
      final int _cursorIndexOfIdQSCycle = CursorUtil.getColumnIndexOrThrow(_cursor, "idQSCycle");
      // An empty result, for example when every ticket has isSent stored as 1, yields an empty
      // list sized 0.
      final List<QSIncidentTicket> _result = new ArrayList<QSIncidentTicket>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final QSIncidentTicket _item;
        _item = new QSIncidentTicket();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpObjectId;
        _tmpObjectId = _cursor.getInt(_cursorIndexOfObjectId);
        _item.setObjectId(_tmpObjectId);
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfDateTime)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfDateTime);
        }
        _item.setDateTime(DateConverter.longToDate(_tmp));
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfSubmitDatetime)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfSubmitDatetime);
        }
        _item.setSubmitDatetime(DateConverter.longToDate(_tmp_1));
        final boolean _tmpDelayedTicket;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfDelayedTicket);
        _tmpDelayedTicket = _tmp_2 != 0;
        _item.setDelayedTicket(_tmpDelayedTicket);
        final boolean _tmpThisDevice;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfThisDevice);
        _tmpThisDevice = _tmp_3 != 0;
        _item.setThisDevice(_tmpThisDevice);
        final Double _tmpLocationLatitude;
        if (_cursor.isNull(_cursorIndexOfLocationLatitude)) {
          _tmpLocationLatitude = null;
        } else {
          _tmpLocationLatitude = _cursor.getDouble(_cursorIndexOfLocationLatitude);
        }
        _item.setLocationLatitude(_tmpLocationLatitude);
        final Double _tmpLocationLongitude;
        if (_cursor.isNull(_cursorIndexOfLocationLongitude)) {
          _tmpLocationLongitude = null;
        } else {
          _tmpLocationLongitude = _cursor.getDouble(_cursorIndexOfLocationLongitude);
        }
        _item.setLocationLongitude(_tmpLocationLongitude);
        final String _tmpLocationCountryCode;
        if (_cursor.isNull(_cursorIndexOfLocationCountryCode)) {
          _tmpLocationCountryCode = null;
        } else {
          _tmpLocationCountryCode = _cursor.getString(_cursorIndexOfLocationCountryCode);
        }
        _item.setLocationCountryCode(_tmpLocationCountryCode);
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfUserLocationType)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfUserLocationType);
        }
        _item.setUserLocationType(LocationTypeConverter.textToLocationType(_tmp_4));
        final String _tmpUserAddress;
        if (_cursor.isNull(_cursorIndexOfUserAddress)) {
          _tmpUserAddress = null;
        } else {
          _tmpUserAddress = _cursor.getString(_cursorIndexOfUserAddress);
        }
        _item.setUserAddress(_tmpUserAddress);
        final String _tmpUserComment;
        if (_cursor.isNull(_cursorIndexOfUserComment)) {
          _tmpUserComment = null;
        } else {
          _tmpUserComment = _cursor.getString(_cursorIndexOfUserComment);
        }
        _item.setUserComment(_tmpUserComment);
        final String _tmpSimCountryCode;
        if (_cursor.isNull(_cursorIndexOfSimCountryCode)) {
          _tmpSimCountryCode = null;
        } else {
          _tmpSimCountryCode = _cursor.getString(_cursorIndexOfSimCountryCode);
        }
        _item.setSimCountryCode(_tmpSimCountryCode);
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
        final String _tmpSimImsi;
        if (_cursor.isNull(_cursorIndexOfSimImsi)) {
          _tmpSimImsi = null;
        } else {
          _tmpSimImsi = _cursor.getString(_cursorIndexOfSimImsi);
        }
        _item.setSimImsi(_tmpSimImsi);
        final String _tmpCellularApn;
        if (_cursor.isNull(_cursorIndexOfCellularApn)) {
          _tmpCellularApn = null;
        } else {
          _tmpCellularApn = _cursor.getString(_cursorIndexOfCellularApn);
        }
        _item.setCellularApn(_tmpCellularApn);
        final String _tmpCellularLac;
        if (_cursor.isNull(_cursorIndexOfCellularLac)) {
          _tmpCellularLac = null;
        } else {
          _tmpCellularLac = _cursor.getString(_cursorIndexOfCellularLac);
        }
        _item.setCellularLac(_tmpCellularLac);
        final String _tmpCellularCid;
        if (_cursor.isNull(_cursorIndexOfCellularCid)) {
          _tmpCellularCid = null;
        } else {
          _tmpCellularCid = _cursor.getString(_cursorIndexOfCellularCid);
        }
        _item.setCellularCid(_tmpCellularCid);
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfNetworkTechno)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfNetworkTechno);
        }
        _item.setNetworkTechno(NetworkTypeConverter.stringToNetworkTechno(_tmp_5));
        final String _tmp_6;
        if (_cursor.isNull(_cursorIndexOfNetworkType)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getString(_cursorIndexOfNetworkType);
        }
        _item.setNetworkType(NetworkFamilyConverter.stringToNetworkFamily(_tmp_6));
        final String _tmpNetworkExternalIp;
        if (_cursor.isNull(_cursorIndexOfNetworkExternalIp)) {
          _tmpNetworkExternalIp = null;
        } else {
          _tmpNetworkExternalIp = _cursor.getString(_cursorIndexOfNetworkExternalIp);
        }
        _item.setNetworkExternalIp(_tmpNetworkExternalIp);
        final String _tmpNetworkIspIp;
        if (_cursor.isNull(_cursorIndexOfNetworkIspIp)) {
          _tmpNetworkIspIp = null;
        } else {
          _tmpNetworkIspIp = _cursor.getString(_cursorIndexOfNetworkIspIp);
        }
        _item.setNetworkIspIp(_tmpNetworkIspIp);
        final String _tmpAppVersion;
        if (_cursor.isNull(_cursorIndexOfAppVersion)) {
          _tmpAppVersion = null;
        } else {
          _tmpAppVersion = _cursor.getString(_cursorIndexOfAppVersion);
        }
        _item.setAppVersion(_tmpAppVersion);
        final Integer _tmpIdQSIncident;
        if (_cursor.isNull(_cursorIndexOfIdQSIncident)) {
          _tmpIdQSIncident = null;
        } else {
          _tmpIdQSIncident = _cursor.getInt(_cursorIndexOfIdQSIncident);
        }
        _item.setIdQSIncident(_tmpIdQSIncident);
        final boolean _tmpIsSent;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfIsSent);
        // Every ticket returned here reads isSent as false, since the WHERE clause admits only
        // rows holding 0; the flag is still read so the object matches its row.
        _tmpIsSent = _tmp_7 != 0;
        _item.setSent(_tmpIsSent);
        final Integer _tmpIdQSCycle;
        if (_cursor.isNull(_cursorIndexOfIdQSCycle)) {
          _tmpIdQSCycle = null;
        } else {
          _tmpIdQSCycle = _cursor.getInt(_cursorIndexOfIdQSCycle);
        }
        _item.setIdQSCycle(_tmpIdQSCycle);
        _result.add(_item);
      }
      // The caller gets new objects; changing them does not touch the table until they are passed
      // to update.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public QSIncidentTicket getIncidentTicket(final int id) {
    // Looks up one ticket by id and returns null when no row matches, so getIncidentTicket(42)
    // with no row 42 returns null rather than throwing.
    final String _sql = "SELECT * from QSIncidentTicket WHERE id = ?";
    // Unlike the listings, this query has one placeholder, so the pooled query is acquired with
    // one bind slot and id goes into slot 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "objectId");
      final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "dateTime");
      final int _cursorIndexOfSubmitDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "submitDatetime");
      final int _cursorIndexOfDelayedTicket = CursorUtil.getColumnIndexOrThrow(_cursor, "delayedTicket");
      final int _cursorIndexOfThisDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "thisDevice");
      final int _cursorIndexOfLocationLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "locationLatitude");
      final int _cursorIndexOfLocationLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "locationLongitude");
      final int _cursorIndexOfLocationCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "locationCountryCode");
      final int _cursorIndexOfUserLocationType = CursorUtil.getColumnIndexOrThrow(_cursor, "userLocationType");
      final int _cursorIndexOfUserAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "userAddress");
      final int _cursorIndexOfUserComment = CursorUtil.getColumnIndexOrThrow(_cursor, "userComment");
      final int _cursorIndexOfSimCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "simCountryCode");
      final int _cursorIndexOfSimMccmnc = CursorUtil.getColumnIndexOrThrow(_cursor, "simMccmnc");
      final int _cursorIndexOfSimServiceProviderName = CursorUtil.getColumnIndexOrThrow(_cursor, "simServiceProviderName");
      final int _cursorIndexOfSimImsi = CursorUtil.getColumnIndexOrThrow(_cursor, "simImsi");
      final int _cursorIndexOfCellularApn = CursorUtil.getColumnIndexOrThrow(_cursor, "cellularApn");
      final int _cursorIndexOfCellularLac = CursorUtil.getColumnIndexOrThrow(_cursor, "cellularLac");
      final int _cursorIndexOfCellularCid = CursorUtil.getColumnIndexOrThrow(_cursor, "cellularCid");
      final int _cursorIndexOfNetworkTechno = CursorUtil.getColumnIndexOrThrow(_cursor, "networkTechno");
      final int _cursorIndexOfNetworkType = CursorUtil.getColumnIndexOrThrow(_cursor, "networkType");
      final int _cursorIndexOfNetworkExternalIp = CursorUtil.getColumnIndexOrThrow(_cursor, "networkExternalIp");
      final int _cursorIndexOfNetworkIspIp = CursorUtil.getColumnIndexOrThrow(_cursor, "networkIspIp");
      final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "appVersion");
      final int _cursorIndexOfIdQSIncident = CursorUtil.getColumnIndexOrThrow(_cursor, "idQSIncident");
      final int _cursorIndexOfIsSent = CursorUtil.getColumnIndexOrThrow(_cursor, "isSent");
      final int _cursorIndexOfIdQSCycle = CursorUtil.getColumnIndexOrThrow(_cursor, "idQSCycle");
      // Only the first row of the cursor is mapped; if several rows shared the id, the rest would
      // be ignored.
      final QSIncidentTicket _result;
      // moveToFirst returns false on an empty cursor, and that path sets the result to null.
      if(_cursor.moveToFirst()) {
        _result = new QSIncidentTicket();
        final int _tmpId;
        // From here on the mapping matches the listing methods field for field, writing into
        // _result instead of a list item.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final int _tmpObjectId;
        _tmpObjectId = _cursor.getInt(_cursorIndexOfObjectId);
        _result.setObjectId(_tmpObjectId);
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfDateTime)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfDateTime);
        }
        _result.setDateTime(DateConverter.longToDate(_tmp));
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfSubmitDatetime)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfSubmitDatetime);
        }
        _result.setSubmitDatetime(DateConverter.longToDate(_tmp_1));
        final boolean _tmpDelayedTicket;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfDelayedTicket);
        _tmpDelayedTicket = _tmp_2 != 0;
        _result.setDelayedTicket(_tmpDelayedTicket);
        final boolean _tmpThisDevice;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfThisDevice);
        _tmpThisDevice = _tmp_3 != 0;
        _result.setThisDevice(_tmpThisDevice);
        final Double _tmpLocationLatitude;
        if (_cursor.isNull(_cursorIndexOfLocationLatitude)) {
          _tmpLocationLatitude = null;
        } else {
          _tmpLocationLatitude = _cursor.getDouble(_cursorIndexOfLocationLatitude);
        }
        _result.setLocationLatitude(_tmpLocationLatitude);
        final Double _tmpLocationLongitude;
        if (_cursor.isNull(_cursorIndexOfLocationLongitude)) {
          _tmpLocationLongitude = null;
        } else {
          _tmpLocationLongitude = _cursor.getDouble(_cursorIndexOfLocationLongitude);
        }
        _result.setLocationLongitude(_tmpLocationLongitude);
        final String _tmpLocationCountryCode;
        if (_cursor.isNull(_cursorIndexOfLocationCountryCode)) {
          _tmpLocationCountryCode = null;
        } else {
          _tmpLocationCountryCode = _cursor.getString(_cursorIndexOfLocationCountryCode);
        }
        _result.setLocationCountryCode(_tmpLocationCountryCode);
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfUserLocationType)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfUserLocationType);
        }
        _result.setUserLocationType(LocationTypeConverter.textToLocationType(_tmp_4));
        final String _tmpUserAddress;
        if (_cursor.isNull(_cursorIndexOfUserAddress)) {
          _tmpUserAddress = null;
        } else {
          _tmpUserAddress = _cursor.getString(_cursorIndexOfUserAddress);
        }
        _result.setUserAddress(_tmpUserAddress);
        final String _tmpUserComment;
        if (_cursor.isNull(_cursorIndexOfUserComment)) {
          _tmpUserComment = null;
        } else {
          _tmpUserComment = _cursor.getString(_cursorIndexOfUserComment);
        }
        _result.setUserComment(_tmpUserComment);
        final String _tmpSimCountryCode;
        if (_cursor.isNull(_cursorIndexOfSimCountryCode)) {
          _tmpSimCountryCode = null;
        } else {
          _tmpSimCountryCode = _cursor.getString(_cursorIndexOfSimCountryCode);
        }
        _result.setSimCountryCode(_tmpSimCountryCode);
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
        final String _tmpSimImsi;
        if (_cursor.isNull(_cursorIndexOfSimImsi)) {
          _tmpSimImsi = null;
        } else {
          _tmpSimImsi = _cursor.getString(_cursorIndexOfSimImsi);
        }
        _result.setSimImsi(_tmpSimImsi);
        final String _tmpCellularApn;
        if (_cursor.isNull(_cursorIndexOfCellularApn)) {
          _tmpCellularApn = null;
        } else {
          _tmpCellularApn = _cursor.getString(_cursorIndexOfCellularApn);
        }
        _result.setCellularApn(_tmpCellularApn);
        final String _tmpCellularLac;
        if (_cursor.isNull(_cursorIndexOfCellularLac)) {
          _tmpCellularLac = null;
        } else {
          _tmpCellularLac = _cursor.getString(_cursorIndexOfCellularLac);
        }
        _result.setCellularLac(_tmpCellularLac);
        final String _tmpCellularCid;
        if (_cursor.isNull(_cursorIndexOfCellularCid)) {
          _tmpCellularCid = null;
        } else {
          _tmpCellularCid = _cursor.getString(_cursorIndexOfCellularCid);
        }
        _result.setCellularCid(_tmpCellularCid);
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfNetworkTechno)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfNetworkTechno);
        }
        _result.setNetworkTechno(NetworkTypeConverter.stringToNetworkTechno(_tmp_5));
        final String _tmp_6;
        if (_cursor.isNull(_cursorIndexOfNetworkType)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getString(_cursorIndexOfNetworkType);
        }
        _result.setNetworkType(NetworkFamilyConverter.stringToNetworkFamily(_tmp_6));
        final String _tmpNetworkExternalIp;
        if (_cursor.isNull(_cursorIndexOfNetworkExternalIp)) {
          _tmpNetworkExternalIp = null;
        } else {
          _tmpNetworkExternalIp = _cursor.getString(_cursorIndexOfNetworkExternalIp);
        }
        _result.setNetworkExternalIp(_tmpNetworkExternalIp);
        final String _tmpNetworkIspIp;
        if (_cursor.isNull(_cursorIndexOfNetworkIspIp)) {
          _tmpNetworkIspIp = null;
        } else {
          _tmpNetworkIspIp = _cursor.getString(_cursorIndexOfNetworkIspIp);
        }
        _result.setNetworkIspIp(_tmpNetworkIspIp);
        final String _tmpAppVersion;
        if (_cursor.isNull(_cursorIndexOfAppVersion)) {
          _tmpAppVersion = null;
        } else {
          _tmpAppVersion = _cursor.getString(_cursorIndexOfAppVersion);
        }
        _result.setAppVersion(_tmpAppVersion);
        final Integer _tmpIdQSIncident;
        if (_cursor.isNull(_cursorIndexOfIdQSIncident)) {
          _tmpIdQSIncident = null;
        } else {
          _tmpIdQSIncident = _cursor.getInt(_cursorIndexOfIdQSIncident);
        }
        _result.setIdQSIncident(_tmpIdQSIncident);
        final boolean _tmpIsSent;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfIsSent);
        _tmpIsSent = _tmp_7 != 0;
        _result.setSent(_tmpIsSent);
        final Integer _tmpIdQSCycle;
        if (_cursor.isNull(_cursorIndexOfIdQSCycle)) {
          _tmpIdQSCycle = null;
        } else {
          _tmpIdQSCycle = _cursor.getInt(_cursorIndexOfIdQSCycle);
        }
        _result.setIdQSCycle(_tmpIdQSCycle);
      } else {
        // No matching row, so callers must be ready for a null ticket.
        _result = null;
      }
      return _result;
    } finally {
      // Cleanup runs both when a ticket is found and when the result is null.
      _cursor.close();
      _statement.release();
    }
  }

  // Every converter used here is called as a static method, so the list of converter types the
  // database would have to supply is empty.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
