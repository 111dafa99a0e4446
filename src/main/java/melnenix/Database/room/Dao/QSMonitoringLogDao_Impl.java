/*
 * Stores, updates and reads monitoring log rows in the QSMonitoringLog table through a Room
 * database. Writes flow through two adapters built once in the constructor: each turns a
 * QSMonitoringLog into bound statement parameters, converting dates, enums and Booleans into
 * longs, strings and 0/1 integers. The insert and update methods wrap those adapters in a
 * transaction so a failed write is rolled back. Reads go the other way: a query is bound, run
 * through a cursor, and each row is rebuilt field by field with the matching reverse converters.
 * Every read selects only rows whose sent column is 0, so the sent flag decides which logs the
 * queries still return.
 */
package melnenix.Database.room.Dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import melnenix.Database.room.Converters.BatteryPluggedSourceConverter;
import melnenix.Database.room.Converters.BatteryStatusConverter;
import melnenix.Database.room.Converters.DateConverter;
import melnenix.Database.room.Converters.NetworkFamilyConverter;
import melnenix.Database.room.Converters.NetworkInfoStateConverter;
import melnenix.Database.room.Converters.NetworkTypeConverter;
import melnenix.Database.room.Converters.QSLocationConverter;
import melnenix.Database.room.Converters.QSMonitoringLogTypeConverter;
import melnenix.Database.room.Entities.QSMonitoringLog;

/**
 * Implements the QSMonitoringLog data access interface against one RoomDatabase, which all members
 * share; the adapters hold compiled statements tied to that database, so an instance must not
 * outlive it.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class QSMonitoringLogDao_Impl implements QSMonitoringLogDao {
  // Database handle used for transactions and queries, and passed to both adapters so their
  // statements run on the same connection pool.
  private final RoomDatabase __db;

  // Writes one entity with the INSERT statement below; insert() calls it inside a transaction and
  // returns the new row id.
  private final EntityInsertionAdapter<QSMonitoringLog> __insertionAdapterOfQSMonitoringLog;

  // Writes one entity with the UPDATE statement below, matching the row by id; update() calls it
  // inside a transaction and returns the affected row count.
  private final EntityDeletionOrUpdateAdapter<QSMonitoringLog> __updateAdapterOfQSMonitoringLog;

  // Builds both adapters eagerly so every later insert or update reuses them instead of rebuilding
  // the SQL text.
  public QSMonitoringLogDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The insertion adapter pairs the SQL text with a bind method; the nth column in the column
    // list receives the value bound at parameter index n, so adding or reordering a column means
    // renumbering every later bind call.
    this.__insertionAdapterOfQSMonitoringLog = new EntityInsertionAdapter<QSMonitoringLog>(__db) {
      @Override
      public String createQuery() {
        // Lists 46 columns and 46 placeholders. OR ABORT means a constraint failure undoes only
        // this statement and surfaces as an exception, which makes insert() skip marking its
        // transaction successful.
        return "INSERT OR ABORT INTO `QSMonitoringLog` (`id`,`date`,`eventName`,`type`,`cellularCid`,`cellularLac`,`cellularMccmnc`,`signalDbm`,`signalQuality`,`lteRsrp`,`lteRsrq`,`lteRssnr`,`lteCqi`,`locationGpsEnabled`,`locationLatitude`,`locationLongitude`,`locationSpeed`,`locationAccuracy`,`locationProvider`,`networkTechno`,`networkType`,`networkTechnoEnum`,`networkTypeEnum`,`cellularDLTraffic`,`cellularULTraffic`,`wifiDLTraffic`,`wifiULTraffic`,`deltaDLCellularTraffic`,`deltaULCellularTraffic`,`deltaDLWifiTraffic`,`deltaULWifiTraffic`,`networkInternalIP`,`sent`,`networkIsConnected`,`networkIsAvailable`,`networkState`,`networkIsRoaming`,`wifiEnabled`,`wifiSSID`,`wifiBSSID`,`wifiRssi`,`batteryLevel`,`batteryStatus`,`batteryPluggedSource`,`isFromTimer`,`id_monitoring_session`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Binds each entity field to its 1-based parameter index. Nullable wrapper fields become SQL
      // NULL when null; non-null values go through bindLong, bindDouble or bindString depending on
      // type, after any converter call.
      @Override
      public void bind(SupportSQLiteStatement stmt, QSMonitoringLog value) {
        // A null id is bound as NULL rather than skipped, so the placeholder count stays at 46
        // whatever the entity holds.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        final Long _tmp;
        // The date is turned into a Long by the converter first; the null check below is on the
        // converter result, not on the original date, so whatever the converter returns for a null
        // date decides what is stored.
        _tmp = DateConverter.dateToLong(value.getDate());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp);
        }
        // Plain string columns need no conversion; only the null test chooses between bindNull and
        // bindString.
        if (value.getEventName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getEventName());
        }
        final String _tmp_1;
        // The log type enum is stored as the string the converter returns, so reading it back
        // depends on the matching text-to-type converter accepting the same strings.
        _tmp_1 = QSMonitoringLogTypeConverter.qsMonitoringLogTypeToString(value.getType());
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_1);
        }
        // Cell identifiers are Long wrappers, bound as 64-bit integers without narrowing.
        if (value.getCellularCid() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getCellularCid());
        }
        if (value.getCellularLac() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getCellularLac());
        }
        if (value.getCellularMccmnc() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCellularMccmnc());
        }
        // Integer measurements are unboxed and widened to long for bindLong; for example a stored
        // -95 reads back as -95 through getInt in the query method.
        if (value.getSignalDbm() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getSignalDbm());
        }
        if (value.getSignalQuality() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getSignalQuality());
        }
        if (value.getLteRsrp() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getLteRsrp());
        }
        if (value.getLteRsrq() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getLteRsrq());
        }
        if (value.getLteRssnr() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getLteRssnr());
        }
        if (value.getLteCqi() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getLteCqi());
        }
        // Booleans are mapped in two steps: null stays null, true becomes 1 and false becomes 0,
        // and the resulting Integer is then bound or replaced by NULL. This keeps three states
        // (null, 0, 1) in one integer column.
        final Integer _tmp_2;
        if (value.getLocationGpsEnabled() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = value.getLocationGpsEnabled() ? 1 : 0;
        }
        if (_tmp_2 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp_2);
        }
        // Coordinates, speed and accuracy are Double wrappers stored as SQL REAL through
        // bindDouble.
        if (value.getLocationLatitude() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindDouble(15, value.getLocationLatitude());
        }
        if (value.getLocationLongitude() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindDouble(16, value.getLocationLongitude());
        }
        if (value.getLocationSpeed() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindDouble(17, value.getLocationSpeed());
        }
        if (value.getLocationAccuracy() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindDouble(18, value.getLocationAccuracy());
        }
        final String _tmp_3;
        // The location provider goes through its own converter to text; the read path uses
        // textToQSLocationProvider to reverse it.
        _tmp_3 = QSLocationConverter.qsLocationToString(value.getLocationProvider());
        if (_tmp_3 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, _tmp_3);
        }
        final String _tmp_4;
        // networkTechno is converted with NetworkTypeConverter and networkType with
        // NetworkFamilyConverter; each read must use the partner converter from the same class or
        // the values will not round-trip.
        _tmp_4 = NetworkTypeConverter.networkTechnoToString(value.getNetworkTechno());
        if (_tmp_4 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, _tmp_4);
        }
        final String _tmp_5;
        _tmp_5 = NetworkFamilyConverter.networkFamilyToString(value.getNetworkType());
        if (_tmp_5 == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, _tmp_5);
        }
        // These two columns hold plain integers alongside the converted strings at indexes 20 and
        // 21, so the same network may be stored both as text and as a number.
        if (value.getNetworkTechnoEnum() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, value.getNetworkTechnoEnum());
        }
        if (value.getNetworkTypeEnum() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, value.getNetworkTypeEnum());
        }
        // Absolute traffic counters are Long wrappers, so large byte totals fit without overflow
        // in the 64-bit column.
        if (value.getCellularDLTraffic() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindLong(24, value.getCellularDLTraffic());
        }
        if (value.getCellularULTraffic() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, value.getCellularULTraffic());
        }
        if (value.getWifiDLTraffic() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindLong(26, value.getWifiDLTraffic());
        }
        if (value.getWifiULTraffic() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindLong(27, value.getWifiULTraffic());
        }
        // The four delta counters follow the same null-or-long pattern as the totals above and sit
        // at indexes 28 to 31.
        if (value.getDeltaDLCellularTraffic() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindLong(28, value.getDeltaDLCellularTraffic());
        }
        if (value.getDeltaULCellularTraffic() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindLong(29, value.getDeltaULCellularTraffic());
        }
        if (value.getDeltaDLWifiTraffic() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindLong(30, value.getDeltaDLWifiTraffic());
        }
        if (value.getDeltaULWifiTraffic() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindLong(31, value.getDeltaULWifiTraffic());
        }
        // The internal IP is stored as text exactly as the entity holds it.
        if (value.getNetworkInternalIP() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getNetworkInternalIP());
        }
        // sent is stored as 0, 1 or NULL. Every query in this class filters on sent = 0, so a row
        // saved with sent null or true is never returned or counted by them.
        final Integer _tmp_6;
        if (value.getSent() == null) {
          _tmp_6 = null;
        } else {
          _tmp_6 = value.getSent() ? 1 : 0;
        }
        if (_tmp_6 == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindLong(33, _tmp_6);
        }
        final Integer _tmp_7;
        if (value.getNetworkIsConnected() == null) {
          _tmp_7 = null;
        } else {
          _tmp_7 = value.getNetworkIsConnected() ? 1 : 0;
        }
        if (_tmp_7 == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindLong(34, _tmp_7);
        }
        final Integer _tmp_8;
        if (value.getNetworkIsAvailable() == null) {
          _tmp_8 = null;
        } else {
          _tmp_8 = value.getNetworkIsAvailable() ? 1 : 0;
        }
        if (_tmp_8 == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindLong(35, _tmp_8);
        }
        // The network state enum is stored as the converter's string; null from the converter
        // becomes NULL.
        final String _tmp_9;
        _tmp_9 = NetworkInfoStateConverter.networkInfoStateToString(value.getNetworkState());
        if (_tmp_9 == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, _tmp_9);
        }
        final Integer _tmp_10;
        if (value.getNetworkIsRoaming() == null) {
          _tmp_10 = null;
        } else {
          _tmp_10 = value.getNetworkIsRoaming() ? 1 : 0;
        }
        if (_tmp_10 == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindLong(37, _tmp_10);
        }
        final Integer _tmp_11;
        if (value.getWifiEnabled() == null) {
          _tmp_11 = null;
        } else {
          _tmp_11 = value.getWifiEnabled() ? 1 : 0;
        }
        if (_tmp_11 == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindLong(38, _tmp_11);
        }
        // SSID and BSSID are plain strings, bound or replaced by NULL independently.
        if (value.getWifiSSID() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, value.getWifiSSID());
        }
        if (value.getWifiBSSID() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, value.getWifiBSSID());
        }
        if (value.getWifiRssi() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindLong(41, value.getWifiRssi());
        }
        // batteryLevel has no null branch, so the getter must return a primitive value; the float
        // is widened to double for bindDouble and read back with getFloat.
        stmt.bindDouble(42, value.getBatteryLevel());
        final String _tmp_12;
        // Battery status and plugged source each go through their own converter; only a null
        // converter result is stored as NULL.
        _tmp_12 = BatteryStatusConverter.batteryStatusToString(value.getBatteryStatus());
        if (_tmp_12 == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindString(43, _tmp_12);
        }
        final String _tmp_13;
        _tmp_13 = BatteryPluggedSourceConverter.batteryPluggedSourceToString(value.getBatteryPluggedSource());
        if (_tmp_13 == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindString(44, _tmp_13);
        }
        // isFromTimer is a primitive boolean, so it is always bound as 1 or 0 and never as NULL.
        final int _tmp_14;
        _tmp_14 = value.isFromTimer() ? 1 : 0;
        stmt.bindLong(45, _tmp_14);
        // The session id links a log to a monitoring session; the list query and the second count
        // query both filter on this column.
        if (value.getIdMonitoringSession() == null) {
          stmt.bindNull(46);
        } else {
          stmt.bindLong(46, value.getIdMonitoringSession());
        }
      }
    };
    // The update adapter binds all 46 columns in the same order as the insert adapter, then binds
    // the id once more for the WHERE clause.
    this.__updateAdapterOfQSMonitoringLog = new EntityDeletionOrUpdateAdapter<QSMonitoringLog>(__db) {
      @Override
      public String createQuery() {
        // Sets every column, including id itself, and matches the row by id. A parameter count of
        // 47 is expected by the bind method below.
        return "UPDATE OR ABORT `QSMonitoringLog` SET `id` = ?,`date` = ?,`eventName` = ?,`type` = ?,`cellularCid` = ?,`cellularLac` = ?,`cellularMccmnc` = ?,`signalDbm` = ?,`signalQuality` = ?,`lteRsrp` = ?,`lteRsrq` = ?,`lteRssnr` = ?,`lteCqi` = ?,`locationGpsEnabled` = ?,`locationLatitude` = ?,`locationLongitude` = ?,`locationSpeed` = ?,`locationAccuracy` = ?,`locationProvider` = ?,`networkTechno` = ?,`networkType` = ?,`networkTechnoEnum` = ?,`networkTypeEnum` = ?,`cellularDLTraffic` = ?,`cellularULTraffic` = ?,`wifiDLTraffic` = ?,`wifiULTraffic` = ?,`deltaDLCellularTraffic` = ?,`deltaULCellularTraffic` = ?,`deltaDLWifiTraffic` = ?,`deltaULWifiTraffic` = ?,`networkInternalIP` = ?,`sent` = ?,`networkIsConnected` = ?,`networkIsAvailable` = ?,`networkState` = ?,`networkIsRoaming` = ?,`wifiEnabled` = ?,`wifiSSID` = ?,`wifiBSSID` = ?,`wifiRssi` = ?,`batteryLevel` = ?,`batteryStatus` = ?,`batteryPluggedSource` = ?,`isFromTimer` = ?,`id_monitoring_session` = ? WHERE `id` = ?";
      }

      // Parameters 1 to 46 repeat the insertion binding exactly; parameter 47 is the key used to
      // find the row to change.
      @Override
      public void bind(SupportSQLiteStatement stmt, QSMonitoringLog value) {
        // id is bound at index 1 for the SET clause and again at index 47 for WHERE, so the row
        // keeps its id while every other column is overwritten.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        final Long _tmp;
        _tmp = DateConverter.dateToLong(value.getDate());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp);
        }
        if (value.getEventName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getEventName());
        }
        final String _tmp_1;
        _tmp_1 = QSMonitoringLogTypeConverter.qsMonitoringLogTypeToString(value.getType());
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_1);
        }
        if (value.getCellularCid() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getCellularCid());
        }
        if (value.getCellularLac() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getCellularLac());
        }
        if (value.getCellularMccmnc() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCellularMccmnc());
        }
        if (value.getSignalDbm() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getSignalDbm());
        }
        if (value.getSignalQuality() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getSignalQuality());
        }
        if (value.getLteRsrp() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getLteRsrp());
        }
        if (value.getLteRsrq() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getLteRsrq());
        }
        if (value.getLteRssnr() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getLteRssnr());
        }
        if (value.getLteCqi() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getLteCqi());
        }
        final Integer _tmp_2;
        if (value.getLocationGpsEnabled() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = value.getLocationGpsEnabled() ? 1 : 0;
        }
        if (_tmp_2 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp_2);
        }
        if (value.getLocationLatitude() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindDouble(15, value.getLocationLatitude());
        }
        if (value.getLocationLongitude() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindDouble(16, value.getLocationLongitude());
        }
        if (value.getLocationSpeed() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindDouble(17, value.getLocationSpeed());
        }
        if (value.getLocationAccuracy() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindDouble(18, value.getLocationAccuracy());
        }
        final String _tmp_3;
        _tmp_3 = QSLocationConverter.qsLocationToString(value.getLocationProvider());
        if (_tmp_3 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, _tmp_3);
        }
        final String _tmp_4;
        _tmp_4 = NetworkTypeConverter.networkTechnoToString(value.getNetworkTechno());
        if (_tmp_4 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, _tmp_4);
        }
        final String _tmp_5;
        _tmp_5 = NetworkFamilyConverter.networkFamilyToString(value.getNetworkType());
        if (_tmp_5 == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, _tmp_5);
        }
        if (value.getNetworkTechnoEnum() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, value.getNetworkTechnoEnum());
        }
        if (value.getNetworkTypeEnum() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, value.getNetworkTypeEnum());
        }
        if (value.getCellularDLTraffic() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindLong(24, value.getCellularDLTraffic());
        }
        if (value.getCellularULTraffic() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, value.getCellularULTraffic());
        }
        if (value.getWifiDLTraffic() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindLong(26, value.getWifiDLTraffic());
        }
        if (value.getWifiULTraffic() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindLong(27, value.getWifiULTraffic());
        }
        if (value.getDeltaDLCellularTraffic() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindLong(28, value.getDeltaDLCellularTraffic());
        }
        if (value.getDeltaULCellularTraffic() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindLong(29, value.getDeltaULCellularTraffic());
        }
        if (value.getDeltaDLWifiTraffic() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindLong(30, value.getDeltaDLWifiTraffic());
        }
        if (value.getDeltaULWifiTraffic() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindLong(31, value.getDeltaULWifiTraffic());
        }
        if (value.getNetworkInternalIP() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getNetworkInternalIP());
        }
        final Integer _tmp_6;
        if (value.getSent() == null) {
          _tmp_6 = null;
        } else {
          _tmp_6 = value.getSent() ? 1 : 0;
        }
        if (_tmp_6 == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindLong(33, _tmp_6);
        }
        final Integer _tmp_7;
        if (value.getNetworkIsConnected() == null) {
          _tmp_7 = null;
        } else {
          _tmp_7 = value.getNetworkIsConnected() ? 1 : 0;
        }
        if (_tmp_7 == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindLong(34, _tmp_7);
        }
        final Integer _tmp_8;
        if (value.getNetworkIsAvailable() == null) {
          _tmp_8 = null;
        } else {
          _tmp_8 = value.getNetworkIsAvailable() ? 1 : 0;
        }
        if (_tmp_8 == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindLong(35, _tmp_8);
        }
        final String _tmp_9;
        _tmp_9 = NetworkInfoStateConverter.networkInfoStateToString(value.getNetworkState());
        if (_tmp_9 == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, _tmp_9);
        }
        final Integer _tmp_10;
        if (value.getNetworkIsRoaming() == null) {
          _tmp_10 = null;
        } else {
          _tmp_10 = value.getNetworkIsRoaming() ? 1 : 0;
        }
        if (_tmp_10 == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindLong(37, _tmp_10);
        }
        final Integer _tmp_11;
        if (value.getWifiEnabled() == null) {
          _tmp_11 = null;
        } else {
          _tmp_11 = value.getWifiEnabled() ? 1 : 0;
        }
        if (_tmp_11 == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindLong(38, _tmp_11);
        }
        if (value.getWifiSSID() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, value.getWifiSSID());
        }
        if (value.getWifiBSSID() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, value.getWifiBSSID());
        }
        if (value.getWifiRssi() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindLong(41, value.getWifiRssi());
        }
        // Same primitive battery level binding as the insert path; no NULL is possible here.
        stmt.bindDouble(42, value.getBatteryLevel());
        final String _tmp_12;
        _tmp_12 = BatteryStatusConverter.batteryStatusToString(value.getBatteryStatus());
        if (_tmp_12 == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindString(43, _tmp_12);
        }
        final String _tmp_13;
        _tmp_13 = BatteryPluggedSourceConverter.batteryPluggedSourceToString(value.getBatteryPluggedSource());
        if (_tmp_13 == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindString(44, _tmp_13);
        }
        final int _tmp_14;
        _tmp_14 = value.isFromTimer() ? 1 : 0;
        stmt.bindLong(45, _tmp_14);
        if (value.getIdMonitoringSession() == null) {
          stmt.bindNull(46);
        } else {
          stmt.bindLong(46, value.getIdMonitoringSession());
        }
        // If the entity id is null, WHERE id = NULL is never true in SQL, so no row matches and
        // update() returns 0.
        if (value.getId() == null) {
          stmt.bindNull(47);
        } else {
          stmt.bindLong(47, value.getId());
        }
      }
    };
  }

  // Inserts one log and returns the row id SQLite assigned or accepted for it.
  @Override
  public long insert(final QSMonitoringLog qsMonitoringLog) {
    // Room throws here if the calling thread is inside a coroutine-based transaction, where a
    // blocking transaction would deadlock.
    __db.assertNotSuspendingTransaction();
    // The transaction must be begun before the write so endTransaction in the finally block can
    // either commit or roll it back.
    __db.beginTransaction();
    try {
      // Runs the INSERT through the adapter, which binds the entity and returns the row id of the
      // inserted row.
      long _result = __insertionAdapterOfQSMonitoringLog.insertAndReturnId(qsMonitoringLog);
      // Only reached when the insert did not throw, so a constraint failure skips this line and
      // the transaction rolls back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Always runs; it commits when marked successful and otherwise rolls back, and it releases
      // the database lock either way.
      __db.endTransaction();
    }
  }

  // Updates the row whose id equals the entity's id and returns how many rows changed, 0 when no
  // row has that id or the id is null.
  @Override
  public int update(final QSMonitoringLog qsMonitoringLog) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the entity to the UPDATE statement and returns the number of rows SQLite
      // reports as affected.
      int _total = __updateAdapterOfQSMonitoringLog.handle(qsMonitoringLog);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Returns, oldest first, every log in the given session that still has sent = 0; an unknown
  // session or no unsent rows gives an empty list, never null.
  @Override
  public List<QSMonitoringLog> getAllMonitoringLogsFromIdMonitoringSession(final long idMonitoringSession) {
    // Rows with sent NULL are excluded because NULL = 0 is not true in SQL. Ordering uses the
    // stored date long, so rows with NULL date sort before others in ascending order.
    final String _sql = "SELECT * from QSMonitoringLog WHERE id_monitoring_session = ? AND sent = 0 ORDER BY date ASC";
    // Takes a pooled query object sized for one argument; it must be released after use, which the
    // finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The session id fills the single placeholder at index 1.
    _statement.bindLong(_argIndex, idMonitoringSession);
    __db.assertNotSuspendingTransaction();
    // Runs the query without copying the cursor and without a cancellation signal, so the caller
    // blocks until rows are available.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved once by name before the loop; a missing column throws here,
      // before any row is read, rather than on each row.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfEventName = CursorUtil.getColumnIndexOrThrow(_cursor, "eventName");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfCellularCid = CursorUtil.getColumnIndexOrThrow(_cursor, "cellularCid");
      final int _cursorIndexOfCellularLac = CursorUtil.getColumnIndexOrThrow(_cursor, "cellularLac");
      final int _cursorIndexOfCellularMccmnc = CursorUtil.getColumnIndexOrThrow(_cursor, "cellularMccmnc");
      final int _cursorIndexOfSignalDbm = CursorUtil.getColumnIndexOrThrow(_cursor, "signalDbm");
      final int _cursorIndexOfSignalQuality = CursorUtil.getColumnIndexOrThrow(_cursor, "signalQuality");
      final int _cursorIndexOfLteRsrp = CursorUtil.getColumnIndexOrThrow(_cursor, "lteRsrp");
      final int _cursorIndexOfLteRsrq = CursorUtil.getColumnIndexOrThrow(_cursor, "lteRsrq");
      final int _cursorIndexOfLteRssnr = CursorUtil.getColumnIndexOrThrow(_cursor, "lteRssnr");
      final int _cursorIndexOfLteCqi = CursorUtil.getColumnIndexOrThrow(_cursor, "lteCqi");
      final int _cursorIndexOfLocationGpsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "locationGpsEnabled");
      final int _cursorIndexOfLocationLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "locationLatitude");
      final int _cursorIndexOfLocationLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "locationLongitude");
      final int _cursorIndexOfLocationSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "locationSpeed");
      final int _cursorIndexOfLocationAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "locationAccuracy");
      final int _cursorIndexOfLocationProvider = CursorUtil.getColumnIndexOrThrow(_cursor, "locationProvider");
      final int _cursorIndexOfNetworkTechno = CursorUtil.getColumnIndexOrThrow(_cursor, "networkTechno");
      final int _cursorIndexOfNetworkType = CursorUtil.getColumnIndexOrThrow(_cursor, "networkType");
      final int _cursorIndexOfNetworkTechnoEnum = CursorUtil.getColumnIndexOrThrow(_cursor, "networkTechnoEnum");
      final int _cursorIndexOfNetworkTypeEnum = CursorUtil.getColumnIndexOrThrow(_cursor, "networkTypeEnum");
      final int _cursorIndexOfCellularDLTraffic = CursorUtil.getColumnIndexOrThrow(_cursor, "cellularDLTraffic");
      final int _cursorIndexOfCellularULTraffic = CursorUtil.getColumnIndexOrThrow(_cursor, "cellularULTraffic");
      final int _cursorIndexOfWifiDLTraffic = CursorUtil.getColumnIndexOrThrow(_cursor, "wifiDLTraffic");
      final int _cursorIndexOfWifiULTraffic = CursorUtil.getColumnIndexOrThrow(_cursor, "wifiULTraffic");
      final int _cursorIndexOfDeltaDLCellularTraffic = CursorUtil.getColumnIndexOrThrow(_cursor, "deltaDLCellularTraffic");
      final int _cursorIndexOfDeltaULCellularTraffic = CursorUtil.getColumnIndexOrThrow(_cursor, "deltaULCellularTraffic");
      final int _cursorIndexOfDeltaDLWifiTraffic = CursorUtil.getColumnIndexOrThrow(_cursor, "deltaDLWifiTraffic");
      final int _cursorIndexOfDeltaULWifiTraffic = CursorUtil.getColumnIndexOrThrow(_cursor, "deltaULWifiTraffic");
      final int _cursorIndexOfNetworkInternalIP = CursorUtil.getColumnIndexOrThrow(_cursor, "networkInternalIP");
      final int _cursorIndexOfSent = CursorUtil.getColumnIndexOrThrow(_cursor, "sent");
      final int _cursorIndexOfNetworkIsConnected = CursorUtil.getColumnIndexOrThrow(_cursor, "networkIsConnected");
      final int _cursorIndexOfNetworkIsAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "networkIsAvailable");
      final int _cursorIndexOfNetworkState = CursorUtil.getColumnIndexOrThrow(_cursor, "networkState");
      final int _cursorIndexOfNetworkIsRoaming = CursorUtil.getColumnIndexOrThrow(_cursor, "networkIsRoaming");
      final int _cursorIndexOfWifiEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "wifiEnabled");
      final int _cursorIndexOfWifiSSID = CursorUtil.getColumnIndexOrThrow(_cursor, "wifiSSID");
      final int _cursorIndexOfWifiBSSID = CursorUtil.getColumnIndexOrThrow(_cursor, "wifiBSSID");
      final int _cursorIndexOfWifiRssi = CursorUtil.getColumnIndexOrThrow(_cursor, "wifiRssi");
      final int _cursorIndexOfBatteryLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "batteryLevel");
      final int _cursorIndexOfBatteryStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "batteryStatus");
      final int _cursorIndexOfBatteryPluggedSource = CursorUtil.getColumnIndexOrThrow(_cursor, "batteryPluggedSource");
      final int _cursorIndexOfIsFromTimer = CursorUtil.getColumnIndexOrThrow(_cursor, "isFromTimer");
      final int _cursorIndexOfIdMonitoringSession = CursorUtil.getColumnIndexOrThrow(_cursor, "id_monitoring_session");
      // The list is presized to the cursor's row count so adding every row never needs to grow the
      // array.
      final List<QSMonitoringLog> _result = new ArrayList<QSMonitoringLog>(_cursor.getCount());
      // moveToNext starts before the first row, so each iteration reads one row and the loop ends
      // after the last one.
      while(_cursor.moveToNext()) {
        final QSMonitoringLog _item;
        // Each row gets a fresh entity filled through setters, in the same column order as the
        // insert binding.
        _item = new QSMonitoringLog();
        final Long _tmpId;
        // Every nullable column is checked with isNull before reading, because reading a primitive
        // from a NULL column would lose the null state.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfDate);
        }
        // The date long, or null, is handed to the reverse converter, mirroring dateToLong on the
        // write side.
        _item.setDate(DateConverter.longToDate(_tmp));
        final String _tmpEventName;
        if (_cursor.isNull(_cursorIndexOfEventName)) {
          _tmpEventName = null;
        } else {
          _tmpEventName = _cursor.getString(_cursorIndexOfEventName);
        }
        _item.setEventName(_tmpEventName);
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfType);
        }
        // The stored text, or null, is turned back into the log type by the converter paired with
        // qsMonitoringLogTypeToString.
        _item.setType(QSMonitoringLogTypeConverter.textToQSMonitoringLogType(_tmp_1));
        final Long _tmpCellularCid;
        if (_cursor.isNull(_cursorIndexOfCellularCid)) {
          _tmpCellularCid = null;
        } else {
          _tmpCellularCid = _cursor.getLong(_cursorIndexOfCellularCid);
        }
        _item.setCellularCid(_tmpCellularCid);
        final Long _tmpCellularLac;
        if (_cursor.isNull(_cursorIndexOfCellularLac)) {
          _tmpCellularLac = null;
        } else {
          _tmpCellularLac = _cursor.getLong(_cursorIndexOfCellularLac);
        }
        _item.setCellularLac(_tmpCellularLac);
        final String _tmpCellularMccmnc;
        if (_cursor.isNull(_cursorIndexOfCellularMccmnc)) {
          _tmpCellularMccmnc = null;
        } else {
          _tmpCellularMccmnc = _cursor.getString(_cursorIndexOfCellularMccmnc);
        }
        _item.setCellularMccmnc(_tmpCellularMccmnc);
        final Integer _tmpSignalDbm;
        if (_cursor.isNull(_cursorIndexOfSignalDbm)) {
          _tmpSignalDbm = null;
        } else {
          // Integer columns are read with getInt and boxed, matching the Integer fields that were
          // widened to long when bound.
          _tmpSignalDbm = _cursor.getInt(_cursorIndexOfSignalDbm);
        }
        _item.setSignalDbm(_tmpSignalDbm);
        final Integer _tmpSignalQuality;
        if (_cursor.isNull(_cursorIndexOfSignalQuality)) {
          _tmpSignalQuality = null;
        } else {
          _tmpSignalQuality = _cursor.getInt(_cursorIndexOfSignalQuality);
        }
        _item.setSignalQuality(_tmpSignalQuality);
        final Integer _tmpLteRsrp;
        if (_cursor.isNull(_cursorIndexOfLteRsrp)) {
          _tmpLteRsrp = null;
        } else {
          _tmpLteRsrp = _cursor.getInt(_cursorIndexOfLteRsrp);
        }
        _item.setLteRsrp(_tmpLteRsrp);
        final Integer _tmpLteRsrq;
        if (_cursor.isNull(_cursorIndexOfLteRsrq)) {
          _tmpLteRsrq = null;
        } else {
          _tmpLteRsrq = _cursor.getInt(_cursorIndexOfLteRsrq);
        }
        _item.setLteRsrq(_tmpLteRsrq);
        final Integer _tmpLteRssnr;
        if (_cursor.isNull(_cursorIndexOfLteRssnr)) {
          _tmpLteRssnr = null;
        } else {
          _tmpLteRssnr = _cursor.getInt(_cursorIndexOfLteRssnr);
        }
        _item.setLteRssnr(_tmpLteRssnr);
        final Integer _tmpLteCqi;
        if (_cursor.isNull(_cursorIndexOfLteCqi)) {
          _tmpLteCqi = null;
        } else {
          _tmpLteCqi = _cursor.getInt(_cursorIndexOfLteCqi);
        }
        _item.setLteCqi(_tmpLteCqi);
        final Boolean _tmpLocationGpsEnabled;
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfLocationGpsEnabled)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfLocationGpsEnabled);
        }
        // Any non-zero integer reads as true and 0 as false; for example a stored 1 gives true and
        // a stored 0 gives false, while NULL stays null.
        _tmpLocationGpsEnabled = _tmp_2 == null ? null : _tmp_2 != 0;
        _item.setLocationGpsEnabled(_tmpLocationGpsEnabled);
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
        final Double _tmpLocationSpeed;
        if (_cursor.isNull(_cursorIndexOfLocationSpeed)) {
          _tmpLocationSpeed = null;
        } else {
          _tmpLocationSpeed = _cursor.getDouble(_cursorIndexOfLocationSpeed);
        }
        _item.setLocationSpeed(_tmpLocationSpeed);
        final Double _tmpLocationAccuracy;
        if (_cursor.isNull(_cursorIndexOfLocationAccuracy)) {
          _tmpLocationAccuracy = null;
        } else {
          _tmpLocationAccuracy = _cursor.getDouble(_cursorIndexOfLocationAccuracy);
        }
        _item.setLocationAccuracy(_tmpLocationAccuracy);
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfLocationProvider)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfLocationProvider);
        }
        // The provider text is reversed with textToQSLocationProvider, the partner of the
        // converter used when binding index 19.
        _item.setLocationProvider(QSLocationConverter.textToQSLocationProvider(_tmp_3));
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfNetworkTechno)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfNetworkTechno);
        }
        // networkTechno and networkType are read back through the same two converter classes that
        // wrote them, keeping the pairs matched.
        _item.setNetworkTechno(NetworkTypeConverter.stringToNetworkTechno(_tmp_4));
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfNetworkType)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfNetworkType);
        }
        _item.setNetworkType(NetworkFamilyConverter.stringToNetworkFamily(_tmp_5));
        final Integer _tmpNetworkTechnoEnum;
        if (_cursor.isNull(_cursorIndexOfNetworkTechnoEnum)) {
          _tmpNetworkTechnoEnum = null;
        } else {
          _tmpNetworkTechnoEnum = _cursor.getInt(_cursorIndexOfNetworkTechnoEnum);
        }
        // The integer forms of the network values are read independently of the string columns
        // decoded just above.
        _item.setNetworkTechnoEnum(_tmpNetworkTechnoEnum);
        final Integer _tmpNetworkTypeEnum;
        if (_cursor.isNull(_cursorIndexOfNetworkTypeEnum)) {
          _tmpNetworkTypeEnum = null;
        } else {
          _tmpNetworkTypeEnum = _cursor.getInt(_cursorIndexOfNetworkTypeEnum);
        }
        _item.setNetworkTypeEnum(_tmpNetworkTypeEnum);
        final Long _tmpCellularDLTraffic;
        if (_cursor.isNull(_cursorIndexOfCellularDLTraffic)) {
          _tmpCellularDLTraffic = null;
        } else {
          _tmpCellularDLTraffic = _cursor.getLong(_cursorIndexOfCellularDLTraffic);
        }
        // Traffic totals and deltas are read as longs into Long fields, preserving 64-bit values
        // written by bindLong.
        _item.setCellularDLTraffic(_tmpCellularDLTraffic);
        final Long _tmpCellularULTraffic;
        if (_cursor.isNull(_cursorIndexOfCellularULTraffic)) {
          _tmpCellularULTraffic = null;
        } else {
          _tmpCellularULTraffic = _cursor.getLong(_cursorIndexOfCellularULTraffic);
        }
        _item.setCellularULTraffic(_tmpCellularULTraffic);
        final Long _tmpWifiDLTraffic;
        if (_cursor.isNull(_cursorIndexOfWifiDLTraffic)) {
          _tmpWifiDLTraffic = null;
        } else {
          _tmpWifiDLTraffic = _cursor.getLong(_cursorIndexOfWifiDLTraffic);
        }
        _item.setWifiDLTraffic(_tmpWifiDLTraffic);
        final Long _tmpWifiULTraffic;
        if (_cursor.isNull(_cursorIndexOfWifiULTraffic)) {
          _tmpWifiULTraffic = null;
        } else {
          _tmpWifiULTraffic = _cursor.getLong(_cursorIndexOfWifiULTraffic);
        }
        _item.setWifiULTraffic(_tmpWifiULTraffic);
        final Long _tmpDeltaDLCellularTraffic;
        if (_cursor.isNull(_cursorIndexOfDeltaDLCellularTraffic)) {
          _tmpDeltaDLCellularTraffic = null;
        } else {
          _tmpDeltaDLCellularTraffic = _cursor.getLong(_cursorIndexOfDeltaDLCellularTraffic);
        }
        _item.setDeltaDLCellularTraffic(_tmpDeltaDLCellularTraffic);
        final Long _tmpDeltaULCellularTraffic;
        if (_cursor.isNull(_cursorIndexOfDeltaULCellularTraffic)) {
          _tmpDeltaULCellularTraffic = null;
        } else {
          _tmpDeltaULCellularTraffic = _cursor.getLong(_cursorIndexOfDeltaULCellularTraffic);
        }
        _item.setDeltaULCellularTraffic(_tmpDeltaULCellularTraffic);
        final Long _tmpDeltaDLWifiTraffic;
        if (_cursor.isNull(_cursorIndexOfDeltaDLWifiTraffic)) {
          _tmpDeltaDLWifiTraffic = null;
        } else {
          _tmpDeltaDLWifiTraffic = _cursor.getLong(_cursorIndexOfDeltaDLWifiTraffic);
        }
        _item.setDeltaDLWifiTraffic(_tmpDeltaDLWifiTraffic);
        final Long _tmpDeltaULWifiTraffic;
        if (_cursor.isNull(_cursorIndexOfDeltaULWifiTraffic)) {
          _tmpDeltaULWifiTraffic = null;
        } else {
          _tmpDeltaULWifiTraffic = _cursor.getLong(_cursorIndexOfDeltaULWifiTraffic);
        }
        _item.setDeltaULWifiTraffic(_tmpDeltaULWifiTraffic);
        final String _tmpNetworkInternalIP;
        if (_cursor.isNull(_cursorIndexOfNetworkInternalIP)) {
          _tmpNetworkInternalIP = null;
        } else {
          _tmpNetworkInternalIP = _cursor.getString(_cursorIndexOfNetworkInternalIP);
        }
        _item.setNetworkInternalIP(_tmpNetworkInternalIP);
        final Boolean _tmpSent;
        final Integer _tmp_6;
        if (_cursor.isNull(_cursorIndexOfSent)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getInt(_cursorIndexOfSent);
        }
        // The sent column is decoded like other Booleans; given the query's sent = 0 filter, every
        // returned row carries false here.
        _tmpSent = _tmp_6 == null ? null : _tmp_6 != 0;
        _item.setSent(_tmpSent);
        final Boolean _tmpNetworkIsConnected;
        final Integer _tmp_7;
        if (_cursor.isNull(_cursorIndexOfNetworkIsConnected)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getInt(_cursorIndexOfNetworkIsConnected);
        }
        _tmpNetworkIsConnected = _tmp_7 == null ? null : _tmp_7 != 0;
        _item.setNetworkIsConnected(_tmpNetworkIsConnected);
        final Boolean _tmpNetworkIsAvailable;
        final Integer _tmp_8;
        if (_cursor.isNull(_cursorIndexOfNetworkIsAvailable)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getInt(_cursorIndexOfNetworkIsAvailable);
        }
        _tmpNetworkIsAvailable = _tmp_8 == null ? null : _tmp_8 != 0;
        _item.setNetworkIsAvailable(_tmpNetworkIsAvailable);
        final String _tmp_9;
        if (_cursor.isNull(_cursorIndexOfNetworkState)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getString(_cursorIndexOfNetworkState);
        }
        // The network state text is turned back into the enum by the reverse of
        // networkInfoStateToString.
        _item.setNetworkState(NetworkInfoStateConverter.stringToNetworkInfoState(_tmp_9));
        final Boolean _tmpNetworkIsRoaming;
        final Integer _tmp_10;
        if (_cursor.isNull(_cursorIndexOfNetworkIsRoaming)) {
          _tmp_10 = null;
        } else {
          _tmp_10 = _cursor.getInt(_cursorIndexOfNetworkIsRoaming);
        }
        _tmpNetworkIsRoaming = _tmp_10 == null ? null : _tmp_10 != 0;
        _item.setNetworkIsRoaming(_tmpNetworkIsRoaming);
        final Boolean _tmpWifiEnabled;
        final Integer _tmp_11;
        if (_cursor.isNull(_cursorIndexOfWifiEnabled)) {
          _tmp_11 = null;
        } else {
          _tmp_11 = _cursor.getInt(_cursorIndexOfWifiEnabled);
        }
        _tmpWifiEnabled = _tmp_11 == null ? null : _tmp_11 != 0;
        _item.setWifiEnabled(_tmpWifiEnabled);
        final String _tmpWifiSSID;
        if (_cursor.isNull(_cursorIndexOfWifiSSID)) {
          _tmpWifiSSID = null;
        } else {
          _tmpWifiSSID = _cursor.getString(_cursorIndexOfWifiSSID);
        }
        _item.setWifiSSID(_tmpWifiSSID);
        final String _tmpWifiBSSID;
        if (_cursor.isNull(_cursorIndexOfWifiBSSID)) {
          _tmpWifiBSSID = null;
        } else {
          _tmpWifiBSSID = _cursor.getString(_cursorIndexOfWifiBSSID);
        }
        _item.setWifiBSSID(_tmpWifiBSSID);
        final Integer _tmpWifiRssi;
        if (_cursor.isNull(_cursorIndexOfWifiRssi)) {
          _tmpWifiRssi = null;
        } else {
          _tmpWifiRssi = _cursor.getInt(_cursorIndexOfWifiRssi);
        }
        _item.setWifiRssi(_tmpWifiRssi);
        final float _tmpBatteryLevel;
        // batteryLevel is read straight into a float with no null check, matching the primitive
        // field on the write side.
        _tmpBatteryLevel = _cursor.getFloat(_cursorIndexOfBatteryLevel);
        _item.setBatteryLevel(_tmpBatteryLevel);
        final String _tmp_12;
        if (_cursor.isNull(_cursorIndexOfBatteryStatus)) {
          _tmp_12 = null;
        } else {
          _tmp_12 = _cursor.getString(_cursorIndexOfBatteryStatus);
        }
        // Battery status and plugged source are each decoded by the reverse of the converter that
        // wrote them.
        _item.setBatteryStatus(BatteryStatusConverter.stringToBatteryStatus(_tmp_12));
        final String _tmp_13;
        if (_cursor.isNull(_cursorIndexOfBatteryPluggedSource)) {
          _tmp_13 = null;
        } else {
          _tmp_13 = _cursor.getString(_cursorIndexOfBatteryPluggedSource);
        }
        _item.setBatteryPluggedSource(BatteryPluggedSourceConverter.stringToBatteryPluggedSource(_tmp_13));
        final boolean _tmpIsFromTimer;
        final int _tmp_14;
        // isFromTimer is read as an int with no null check and turned into a primitive boolean,
        // non-zero meaning true.
        _tmp_14 = _cursor.getInt(_cursorIndexOfIsFromTimer);
        _tmpIsFromTimer = _tmp_14 != 0;
        _item.setFromTimer(_tmpIsFromTimer);
        final Long _tmpIdMonitoringSession;
        if (_cursor.isNull(_cursorIndexOfIdMonitoringSession)) {
          _tmpIdMonitoringSession = null;
        } else {
          _tmpIdMonitoringSession = _cursor.getLong(_cursorIndexOfIdMonitoringSession);
        }
        // The session id is read back as a nullable Long even though the WHERE clause already
        // matched it to the argument.
        _item.setIdMonitoringSession(_tmpIdMonitoringSession);
        // Rows are appended in cursor order, so the list keeps the ascending date order from the
        // query.
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the statement in finally returns the pooled query even
      // when reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Counts every unsent row across all sessions; the result is 0 when there are none.
  @Override
  public long getBddSize() {
    // COUNT(id) skips rows whose id is NULL, and the sent = 0 test skips rows where sent is 1 or
    // NULL.
    final String _sql = "SELECT COUNT(id) FROM QSMonitoringLog WHERE sent = 0";
    // No arguments are bound, so the pooled query is acquired with an argument count of 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      // An aggregate query yields one row; the 0L branch only applies if the cursor unexpectedly
      // has none.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0L;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Same count as above but limited to one session; for example three unsent rows in session 7 and
  // two in session 8 give 3 for argument 7.
  @Override
  public long getBddSize(final long lastInsertSessionId) {
    final String _sql = "SELECT COUNT(id) FROM QSMonitoringLog WHERE sent = 0 AND id_monitoring_session = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The session id fills the only placeholder, after the fixed sent = 0 condition.
    _statement.bindLong(_argIndex, lastInsertSessionId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      // Column 0 is the single COUNT value; reading by position avoids depending on the name
      // SQLite gives the expression.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0L;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // The converters above are called as static methods, so no converter instances have to be
  // supplied to the database builder and the list is empty.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
