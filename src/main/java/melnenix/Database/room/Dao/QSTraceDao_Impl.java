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

import melnenix.Database.room.Converters.ArrayConverter;
import melnenix.Database.room.Converters.DateConverter;
import melnenix.Database.room.Converters.NRStateConverter;
import melnenix.Database.room.Converters.NetworkFamilyConverter;
import melnenix.Database.room.Converters.NetworkInfoStateConverter;
import melnenix.Database.room.Converters.NetworkTypeConverter;
import melnenix.Database.room.Converters.OverrideNetworkTypeConverter;
import melnenix.Database.room.Converters.QSLocationConverter;
import melnenix.Database.room.Entities.QSTrace;

/**
 * Room DAO implementation for the QSTrace table. Each insert and update runs in its own
 * transaction, and each query opens and closes its own cursor. None of the methods may be called
 * from inside a suspending transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class QSTraceDao_Impl implements QSTraceDao {
  // Database every statement and query runs against; the adapters below are built on it.
  private final RoomDatabase __db;

  // Holds the compiled INSERT statement so repeated inserts reuse it instead of preparing the SQL
  // again.
  private final EntityInsertionAdapter<QSTrace> __insertionAdapterOfQSTrace;

  // One instance per DAO, used both for binding array fields and for reading them back.
  private final ArrayConverter __arrayConverter = new ArrayConverter();

  // Holds the compiled UPDATE statement; its bind adds the WHERE key after the shared column
  // bindings.
  private final EntityDeletionOrUpdateAdapter<QSTrace> __updateAdapterOfQSTrace;

  public QSTraceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The insert binds every column including id, using the same __bind as the update, so both
    // statements see identical values for the first 95 parameters.
    this.__insertionAdapterOfQSTrace = new EntityInsertionAdapter<QSTrace>(__db) {
      @Override
      public String createQuery() {
        // Ninety-five columns and ninety-five placeholders, filled purely by position in __bind;
        // the order here is the contract with __bind and with the SET list of the update
        // statement. OR ABORT makes a constraint conflict throw out of this statement, and insert
        // then ends its transaction without marking it successful.
        return "INSERT OR ABORT INTO `QSTrace` (`date`,`eventName`,`tag`,`cellularCid`,`cellularLac`,`cellularMccmnc`,`signalDbm`,`signalQuality`,`lteRsrp`,`lteRsrq`,`lteRssnr`,`lteCqi`,`lteDbm`,`lteAsu`,`lteLevel`,`nrAsu`,`nrLevel`,`nrDbm`,`nrCsiRsrp`,`nrCsiRsrq`,`nrCsiSinr`,`nrSsRsrp`,`nrSsRsrq`,`nrSsSinr`,`gsmAsu`,`gsmLevel`,`lteSignalStrength`,`gsmBitErrorRate`,`gsmDbm`,`cdmaDbm`,`cdmaEcio`,`evdoDbm`,`evdoEcio`,`evdoSnr`,`tdScdmaRscp`,`gsmSignalStrength`,`nrState`,`overrideNetworkType`,`linkDownstreamBandwidth`,`linkUpstreamBandwidth`,`isRoaming`,`channelNumber`,`cellBandwidths`,`locationGpsEnabled`,`locationLatitude`,`locationLongitude`,`locationSpeed`,`locationAccuracy`,`locationProvider`,`networkTechno`,`networkType`,`networkTechnoEnum`,`networkTypeEnum`,`networkGlobalDLTraffic`,`networkGlobalULTraffic`,`testTraffic`,`networkInternalIP`,`networkIsConnected`,`networkIsAvailable`,`networkState`,`networkIsRoaming`,`wifiEnabled`,`wifiSSID`,`wifiBSSID`,`wifiRssi`,`wifiLinkSpeed`,`wifiLinkSpeedUnit`,`wifiChannelFrequency`,`wifiChannel`,`wifiSnr`,`wifiDeviceMac`,`wifiRouterMac`,`wifiHiddenSsid`,`wifiNetworkId`,`wifiSecurityKey`,`wifiVenueName`,`wifiCenterFreq0`,`wifiCenterFreq1`,`wifiCarrierName`,`wifiBandWidth`,`wifiDhcpDns1`,`wifiDhcpDns2`,`wifiDhcpDefaultGateway`,`wifiDhcpIpAdress`,`wifiDhcpLeaseDuration`,`wifiDhcpNetMask`,`wifiDhcpServerAdress`,`cellular_arfcn`,`cellular_pci`,`cellular_bands`,`cellular_bandwidth`,`streamingState`,`streamingQuality`,`id_test`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QSTrace value) {
        __bind(stmt, value);
      }
    };
    this.__updateAdapterOfQSTrace = new EntityDeletionOrUpdateAdapter<QSTrace>(__db) {
      @Override
      public String createQuery() {
        // The SET list repeats the INSERT column order exactly, so __bind fills indices 1 to 95
        // for both statements and only the WHERE placeholder, index 96, is added by the update
        // adapter. Adding, removing or reordering a column means changing both query strings and
        // __bind together; if any one of them drifts, values are silently written into the
        // neighbouring column.
        return "UPDATE OR ABORT `QSTrace` SET `date` = ?,`eventName` = ?,`tag` = ?,`cellularCid` = ?,`cellularLac` = ?,`cellularMccmnc` = ?,`signalDbm` = ?,`signalQuality` = ?,`lteRsrp` = ?,`lteRsrq` = ?,`lteRssnr` = ?,`lteCqi` = ?,`lteDbm` = ?,`lteAsu` = ?,`lteLevel` = ?,`nrAsu` = ?,`nrLevel` = ?,`nrDbm` = ?,`nrCsiRsrp` = ?,`nrCsiRsrq` = ?,`nrCsiSinr` = ?,`nrSsRsrp` = ?,`nrSsRsrq` = ?,`nrSsSinr` = ?,`gsmAsu` = ?,`gsmLevel` = ?,`lteSignalStrength` = ?,`gsmBitErrorRate` = ?,`gsmDbm` = ?,`cdmaDbm` = ?,`cdmaEcio` = ?,`evdoDbm` = ?,`evdoEcio` = ?,`evdoSnr` = ?,`tdScdmaRscp` = ?,`gsmSignalStrength` = ?,`nrState` = ?,`overrideNetworkType` = ?,`linkDownstreamBandwidth` = ?,`linkUpstreamBandwidth` = ?,`isRoaming` = ?,`channelNumber` = ?,`cellBandwidths` = ?,`locationGpsEnabled` = ?,`locationLatitude` = ?,`locationLongitude` = ?,`locationSpeed` = ?,`locationAccuracy` = ?,`locationProvider` = ?,`networkTechno` = ?,`networkType` = ?,`networkTechnoEnum` = ?,`networkTypeEnum` = ?,`networkGlobalDLTraffic` = ?,`networkGlobalULTraffic` = ?,`testTraffic` = ?,`networkInternalIP` = ?,`networkIsConnected` = ?,`networkIsAvailable` = ?,`networkState` = ?,`networkIsRoaming` = ?,`wifiEnabled` = ?,`wifiSSID` = ?,`wifiBSSID` = ?,`wifiRssi` = ?,`wifiLinkSpeed` = ?,`wifiLinkSpeedUnit` = ?,`wifiChannelFrequency` = ?,`wifiChannel` = ?,`wifiSnr` = ?,`wifiDeviceMac` = ?,`wifiRouterMac` = ?,`wifiHiddenSsid` = ?,`wifiNetworkId` = ?,`wifiSecurityKey` = ?,`wifiVenueName` = ?,`wifiCenterFreq0` = ?,`wifiCenterFreq1` = ?,`wifiCarrierName` = ?,`wifiBandWidth` = ?,`wifiDhcpDns1` = ?,`wifiDhcpDns2` = ?,`wifiDhcpDefaultGateway` = ?,`wifiDhcpIpAdress` = ?,`wifiDhcpLeaseDuration` = ?,`wifiDhcpNetMask` = ?,`wifiDhcpServerAdress` = ?,`cellular_arfcn` = ?,`cellular_pci` = ?,`cellular_bands` = ?,`cellular_bandwidth` = ?,`streamingState` = ?,`streamingQuality` = ?,`id_test` = ?,`id` = ? WHERE `id` = ?";
      }

      // Binds the 95 SET values first and then the key, matching the order of the placeholders in
      // the query.
      @Override
      public void bind(SupportSQLiteStatement stmt, QSTrace value) {
        __bind(stmt, value);
        // Index 96 is the WHERE key and takes the same id as index 95, so SET id = ? writes back
        // the value the row already has; update never moves a row to a different id.
        if (value.getId() == null) {
          // With a null id the WHERE clause becomes id = NULL, which SQLite never evaluates as
          // true, so no row is touched and update returns 0 rather than throwing.
          stmt.bindNull(96);
        } else {
          stmt.bindLong(96, value.getId());
        }
      }
    };
  }

  @Override
  public long insert(final QSTrace qsTrace) {
    // Fails fast when called from within a suspending transaction, where this blocking call must
    // not run.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id SQLite reports for the new row. With OR ABORT a conflict throws instead
      // of returning a value.
      long _result = __insertionAdapterOfQSTrace.insertAndReturnId(qsTrace);
      // Reached only when the insert did not throw; endTransaction in finally commits in that case
      // and rolls back otherwise.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final QSTrace qsTrace) {
    __db.assertNotSuspendingTransaction();
    // Starts at 0 and receives the result of a single handle call, so the method returns the
    // changed-row count for this one entity.
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed: 0 when no row has this id, including when the
      // id is null.
      _total +=__updateAdapterOfQSTrace.handle(qsTrace);
      // Marked successful only after handle returned; an exception skips this line and
      // endTransaction rolls back.
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<QSTrace> getAllTracesFromIdTest(final long idTest) {
    // No ORDER BY, so the list comes back in whatever order SQLite yields the rows. An idTest with
    // no traces gives an empty list, never null, and rows whose id_test is NULL never match.
    final String _sql = "SELECT * FROM QSTrace WHERE id_test = ?";
    // acquire takes the number of bound arguments, 1 here. The statement is handed back by release
    // in finally and must not be used after that.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The only argument sits at index 1, the single placeholder in the query.
    _statement.bindLong(_argIndex, idTest);
    // Same guard as in insert and update: this query blocks the calling thread and must not run
    // inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // getCount gives the initial capacity, so the list does not grow while rows are being read.
      final List<QSTrace> _result = new ArrayList<QSTrace>(_cursor.getCount());
      // Each row becomes a new QSTrace; the list holds one entity per matching row.
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_melnenixDatabaseRoomEntitiesQSTrace(_cursor));
      }
      return _result;
    } finally {
      // The cursor is closed before the statement is released, and both steps run even if mapping
      // a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list: this DAO takes no converter instances from the database. ArrayConverter
  // is created directly above, and the other converters are called statically.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Shared by the insert and update adapters: binds fields to parameters 1 to 95 in the column
  // order of both queries. Every nullable field binds NULL rather than being skipped, so each
  // statement always has all 95 parameters set and no value is left over from an earlier row.
  private void __bind(SupportSQLiteStatement stmt, QSTrace value) {
    // The date is stored as the Long that DateConverter.dateToLong returns; a null from the
    // converter binds NULL.
    final Long _tmp_0 = DateConverter.dateToLong(value.getDate());
    if (_tmp_0 == null) {
      stmt.bindNull(1);
    } else {
      stmt.bindLong(1, _tmp_0);
    }
    if (value.getEventName() == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, value.getEventName());
    }
    if (value.getTag() == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindLong(3, value.getTag());
    }
    if (value.getCellularCid() == null) {
      stmt.bindNull(4);
    } else {
      stmt.bindLong(4, value.getCellularCid());
    }
    if (value.getCellularLac() == null) {
      stmt.bindNull(5);
    } else {
      stmt.bindLong(5, value.getCellularLac());
    }
    if (value.getCellularMccmnc() == null) {
      stmt.bindNull(6);
    } else {
      stmt.bindString(6, value.getCellularMccmnc());
    }
    if (value.getSignalDbm() == null) {
      stmt.bindNull(7);
    } else {
      stmt.bindLong(7, value.getSignalDbm());
    }
    if (value.getSignalQuality() == null) {
      stmt.bindNull(8);
    } else {
      stmt.bindLong(8, value.getSignalQuality());
    }
    if (value.getLteRsrp() == null) {
      stmt.bindNull(9);
    } else {
      stmt.bindLong(9, value.getLteRsrp());
    }
    if (value.getLteRsrq() == null) {
      stmt.bindNull(10);
    } else {
      stmt.bindLong(10, value.getLteRsrq());
    }
    if (value.getLteRssnr() == null) {
      stmt.bindNull(11);
    } else {
      stmt.bindLong(11, value.getLteRssnr());
    }
    if (value.getLteCqi() == null) {
      stmt.bindNull(12);
    } else {
      stmt.bindLong(12, value.getLteCqi());
    }
    if (value.getLteDbm() == null) {
      stmt.bindNull(13);
    } else {
      stmt.bindLong(13, value.getLteDbm());
    }
    if (value.getLteAsu() == null) {
      stmt.bindNull(14);
    } else {
      stmt.bindLong(14, value.getLteAsu());
    }
    if (value.getLteLevel() == null) {
      stmt.bindNull(15);
    } else {
      stmt.bindLong(15, value.getLteLevel());
    }
    if (value.getNrAsu() == null) {
      stmt.bindNull(16);
    } else {
      stmt.bindLong(16, value.getNrAsu());
    }
    if (value.getNrLevel() == null) {
      stmt.bindNull(17);
    } else {
      stmt.bindLong(17, value.getNrLevel());
    }
    if (value.getNrDbm() == null) {
      stmt.bindNull(18);
    } else {
      stmt.bindLong(18, value.getNrDbm());
    }
    if (value.getNrCsiRsrp() == null) {
      stmt.bindNull(19);
    } else {
      stmt.bindLong(19, value.getNrCsiRsrp());
    }
    if (value.getNrCsiRsrq() == null) {
      stmt.bindNull(20);
    } else {
      stmt.bindLong(20, value.getNrCsiRsrq());
    }
    if (value.getNrCsiSinr() == null) {
      stmt.bindNull(21);
    } else {
      stmt.bindLong(21, value.getNrCsiSinr());
    }
    if (value.getNrSsRsrp() == null) {
      stmt.bindNull(22);
    } else {
      stmt.bindLong(22, value.getNrSsRsrp());
    }
    if (value.getNrSsRsrq() == null) {
      stmt.bindNull(23);
    } else {
      stmt.bindLong(23, value.getNrSsRsrq());
    }
    if (value.getNrSsSinr() == null) {
      stmt.bindNull(24);
    } else {
      stmt.bindLong(24, value.getNrSsSinr());
    }
    if (value.getGsmAsu() == null) {
      stmt.bindNull(25);
    } else {
      stmt.bindLong(25, value.getGsmAsu());
    }
    if (value.getGsmLevel() == null) {
      stmt.bindNull(26);
    } else {
      stmt.bindLong(26, value.getGsmLevel());
    }
    if (value.getLteSignalStrength() == null) {
      stmt.bindNull(27);
    } else {
      stmt.bindLong(27, value.getLteSignalStrength());
    }
    if (value.getGsmBitErrorRate() == null) {
      stmt.bindNull(28);
    } else {
      stmt.bindLong(28, value.getGsmBitErrorRate());
    }
    if (value.getGsmDbm() == null) {
      stmt.bindNull(29);
    } else {
      stmt.bindLong(29, value.getGsmDbm());
    }
    if (value.getCdmaDbm() == null) {
      stmt.bindNull(30);
    } else {
      stmt.bindLong(30, value.getCdmaDbm());
    }
    if (value.getCdmaEcio() == null) {
      stmt.bindNull(31);
    } else {
      stmt.bindLong(31, value.getCdmaEcio());
    }
    if (value.getEvdoDbm() == null) {
      stmt.bindNull(32);
    } else {
      stmt.bindLong(32, value.getEvdoDbm());
    }
    if (value.getEvdoEcio() == null) {
      stmt.bindNull(33);
    } else {
      stmt.bindLong(33, value.getEvdoEcio());
    }
    if (value.getEvdoSnr() == null) {
      stmt.bindNull(34);
    } else {
      stmt.bindLong(34, value.getEvdoSnr());
    }
    if (value.getTdScdmaRscp() == null) {
      stmt.bindNull(35);
    } else {
      stmt.bindLong(35, value.getTdScdmaRscp());
    }
    if (value.getGsmSignalStrength() == null) {
      stmt.bindNull(36);
    } else {
      stmt.bindLong(36, value.getGsmSignalStrength());
    }
    // Enum-like fields such as nrState, overrideNetworkType, locationProvider, networkTechno,
    // networkType and networkState are stored as the text their static converter produces, and a
    // null from the converter binds NULL. Rows already stored keep the old text, and reads pass
    // that stored text back through the matching reverse method, so a converter's text form has to
    // stay readable by that method.
    final String _tmp_36 = NRStateConverter.nrStateToString(value.getNrState());
    if (_tmp_36 == null) {
      stmt.bindNull(37);
    } else {
      stmt.bindString(37, _tmp_36);
    }
    final String _tmp_37 = OverrideNetworkTypeConverter.overrideNetworkTypeToString(value.getOverrideNetworkType());
    if (_tmp_37 == null) {
      stmt.bindNull(38);
    } else {
      stmt.bindString(38, _tmp_37);
    }
    if (value.getLinkDownstreamBandwidth() == null) {
      stmt.bindNull(39);
    } else {
      stmt.bindLong(39, value.getLinkDownstreamBandwidth());
    }
    if (value.getLinkUpstreamBandwidth() == null) {
      stmt.bindNull(40);
    } else {
      stmt.bindLong(40, value.getLinkUpstreamBandwidth());
    }
    // Nullable flags are stored as 1 for true, 0 for false and NULL for null. On read any nonzero
    // value counts as true, so a row holding 2 also reads back as true.
    final Integer _tmp_40 = value.isRoaming() == null ? null : (value.isRoaming() ? 1 : 0);
    if (_tmp_40 == null) {
      stmt.bindNull(41);
    } else {
      stmt.bindLong(41, _tmp_40);
    }
    if (value.getChannelNumber() == null) {
      stmt.bindNull(42);
    } else {
      stmt.bindLong(42, value.getChannelNumber());
    }
    // cellBandwidths and cellularBands both go through the single ArrayConverter instance held by
    // this DAO: fromArray turns the value into text here and fromString turns it back on read. A
    // null text from the converter binds NULL.
    final String _tmp_42 = __arrayConverter.fromArray(value.getCellBandwidths());
    if (_tmp_42 == null) {
      stmt.bindNull(43);
    } else {
      stmt.bindString(43, _tmp_42);
    }
    final Integer _tmp_43 = value.getLocationGpsEnabled() == null ? null : (value.getLocationGpsEnabled() ? 1 : 0);
    if (_tmp_43 == null) {
      stmt.bindNull(44);
    } else {
      stmt.bindLong(44, _tmp_43);
    }
    // Location values bind as doubles. A null coordinate stores NULL, not 0.0, so a missing
    // position can be told apart from latitude 0, longitude 0.
    if (value.getLocationLatitude() == null) {
      stmt.bindNull(45);
    } else {
      stmt.bindDouble(45, value.getLocationLatitude());
    }
    if (value.getLocationLongitude() == null) {
      stmt.bindNull(46);
    } else {
      stmt.bindDouble(46, value.getLocationLongitude());
    }
    if (value.getLocationSpeed() == null) {
      stmt.bindNull(47);
    } else {
      stmt.bindDouble(47, value.getLocationSpeed());
    }
    if (value.getLocationAccuracy() == null) {
      stmt.bindNull(48);
    } else {
      stmt.bindDouble(48, value.getLocationAccuracy());
    }
    final String _tmp_48 = QSLocationConverter.qsLocationToString(value.getLocationProvider());
    if (_tmp_48 == null) {
      stmt.bindNull(49);
    } else {
      stmt.bindString(49, _tmp_48);
    }
    final String _tmp_49 = NetworkTypeConverter.networkTechnoToString(value.getNetworkTechno());
    if (_tmp_49 == null) {
      stmt.bindNull(50);
    } else {
      stmt.bindString(50, _tmp_49);
    }
    final String _tmp_50 = NetworkFamilyConverter.networkFamilyToString(value.getNetworkType());
    if (_tmp_50 == null) {
      stmt.bindNull(51);
    } else {
      stmt.bindString(51, _tmp_50);
    }
    // networkTechnoEnum and networkTypeEnum are plain integers stored beside the text columns
    // networkTechno and networkType. Each pair is written independently from its own getter;
    // nothing in this class keeps the two in agreement.
    if (value.getNetworkTechnoEnum() == null) {
      stmt.bindNull(52);
    } else {
      stmt.bindLong(52, value.getNetworkTechnoEnum());
    }
    if (value.getNetworkTypeEnum() == null) {
      stmt.bindNull(53);
    } else {
      stmt.bindLong(53, value.getNetworkTypeEnum());
    }
    if (value.getNetworkGlobalDLTraffic() == null) {
      stmt.bindNull(54);
    } else {
      stmt.bindLong(54, value.getNetworkGlobalDLTraffic());
    }
    if (value.getNetworkGlobalULTraffic() == null) {
      stmt.bindNull(55);
    } else {
      stmt.bindLong(55, value.getNetworkGlobalULTraffic());
    }
    if (value.getTestTraffic() == null) {
      stmt.bindNull(56);
    } else {
      stmt.bindLong(56, value.getTestTraffic());
    }
    if (value.getNetworkInternalIP() == null) {
      stmt.bindNull(57);
    } else {
      stmt.bindString(57, value.getNetworkInternalIP());
    }
    final Integer _tmp_57 = value.getNetworkIsConnected() == null ? null : (value.getNetworkIsConnected() ? 1 : 0);
    if (_tmp_57 == null) {
      stmt.bindNull(58);
    } else {
      stmt.bindLong(58, _tmp_57);
    }
    final Integer _tmp_58 = value.getNetworkIsAvailable() == null ? null : (value.getNetworkIsAvailable() ? 1 : 0);
    if (_tmp_58 == null) {
      stmt.bindNull(59);
    } else {
      stmt.bindLong(59, _tmp_58);
    }
    final String _tmp_59 = NetworkInfoStateConverter.networkInfoStateToString(value.getNetworkState());
    if (_tmp_59 == null) {
      stmt.bindNull(60);
    } else {
      stmt.bindString(60, _tmp_59);
    }
    final Integer _tmp_60 = value.getNetworkIsRoaming() == null ? null : (value.getNetworkIsRoaming() ? 1 : 0);
    if (_tmp_60 == null) {
      stmt.bindNull(61);
    } else {
      stmt.bindLong(61, _tmp_60);
    }
    // wifiEnabled is bound without a null test and is always stored as 0 or 1; every other flag in
    // this method can also store NULL.
    final int _tmp_61 = value.getWifiEnabled() ? 1 : 0;
    stmt.bindLong(62, _tmp_61);
    if (value.getWifiSSID() == null) {
      stmt.bindNull(63);
    } else {
      stmt.bindString(63, value.getWifiSSID());
    }
    if (value.getWifiBSSID() == null) {
      stmt.bindNull(64);
    } else {
      stmt.bindString(64, value.getWifiBSSID());
    }
    if (value.getWifiRssi() == null) {
      stmt.bindNull(65);
    } else {
      stmt.bindLong(65, value.getWifiRssi());
    }
    if (value.getWifiLinkSpeed() == null) {
      stmt.bindNull(66);
    } else {
      stmt.bindLong(66, value.getWifiLinkSpeed());
    }
    if (value.getWifiLinkSpeedUnit() == null) {
      stmt.bindNull(67);
    } else {
      stmt.bindString(67, value.getWifiLinkSpeedUnit());
    }
    if (value.getWifiChannelFrequency() == null) {
      stmt.bindNull(68);
    } else {
      stmt.bindLong(68, value.getWifiChannelFrequency());
    }
    if (value.getWifiChannel() == null) {
      stmt.bindNull(69);
    } else {
      stmt.bindLong(69, value.getWifiChannel());
    }
    if (value.getWifiSnr() == null) {
      stmt.bindNull(70);
    } else {
      stmt.bindLong(70, value.getWifiSnr());
    }
    if (value.getWifiDeviceMac() == null) {
      stmt.bindNull(71);
    } else {
      stmt.bindString(71, value.getWifiDeviceMac());
    }
    if (value.getWifiRouterMac() == null) {
      stmt.bindNull(72);
    } else {
      stmt.bindString(72, value.getWifiRouterMac());
    }
    final Integer _tmp_72 = value.getWifiHiddenSsid() == null ? null : (value.getWifiHiddenSsid() ? 1 : 0);
    if (_tmp_72 == null) {
      stmt.bindNull(73);
    } else {
      stmt.bindLong(73, _tmp_72);
    }
    if (value.getWifiNetworkId() == null) {
      stmt.bindNull(74);
    } else {
      stmt.bindLong(74, value.getWifiNetworkId());
    }
    if (value.getWifiSecurityKey() == null) {
      stmt.bindNull(75);
    } else {
      stmt.bindString(75, value.getWifiSecurityKey());
    }
    if (value.getWifiVenueName() == null) {
      stmt.bindNull(76);
    } else {
      stmt.bindString(76, value.getWifiVenueName());
    }
    if (value.getWifiCenterFreq0() == null) {
      stmt.bindNull(77);
    } else {
      stmt.bindLong(77, value.getWifiCenterFreq0());
    }
    if (value.getWifiCenterFreq1() == null) {
      stmt.bindNull(78);
    } else {
      stmt.bindLong(78, value.getWifiCenterFreq1());
    }
    if (value.getWifiCarrierName() == null) {
      stmt.bindNull(79);
    } else {
      stmt.bindString(79, value.getWifiCarrierName());
    }
    if (value.getWifiBandWidth() == null) {
      stmt.bindNull(80);
    } else {
      stmt.bindLong(80, value.getWifiBandWidth());
    }
    if (value.getWifiDhcpDns1() == null) {
      stmt.bindNull(81);
    } else {
      stmt.bindString(81, value.getWifiDhcpDns1());
    }
    if (value.getWifiDhcpDns2() == null) {
      stmt.bindNull(82);
    } else {
      stmt.bindString(82, value.getWifiDhcpDns2());
    }
    if (value.getWifiDhcpDefaultGateway() == null) {
      stmt.bindNull(83);
    } else {
      stmt.bindString(83, value.getWifiDhcpDefaultGateway());
    }
    if (value.getWifiDhcpIpAdress() == null) {
      stmt.bindNull(84);
    } else {
      stmt.bindString(84, value.getWifiDhcpIpAdress());
    }
    if (value.getWifiDhcpLeaseDuration() == null) {
      stmt.bindNull(85);
    } else {
      stmt.bindString(85, value.getWifiDhcpLeaseDuration());
    }
    if (value.getWifiDhcpNetMask() == null) {
      stmt.bindNull(86);
    } else {
      stmt.bindString(86, value.getWifiDhcpNetMask());
    }
    if (value.getWifiDhcpServerAdress() == null) {
      stmt.bindNull(87);
    } else {
      stmt.bindString(87, value.getWifiDhcpServerAdress());
    }
    if (value.getCellularArfcn() == null) {
      stmt.bindNull(88);
    } else {
      stmt.bindLong(88, value.getCellularArfcn());
    }
    if (value.getCellularPci() == null) {
      stmt.bindNull(89);
    } else {
      stmt.bindLong(89, value.getCellularPci());
    }
    final String _tmp_89 = __arrayConverter.fromArray(value.getCellularBands());
    if (_tmp_89 == null) {
      stmt.bindNull(90);
    } else {
      stmt.bindString(90, _tmp_89);
    }
    if (value.getCellularBandwidth() == null) {
      stmt.bindNull(91);
    } else {
      stmt.bindLong(91, value.getCellularBandwidth());
    }
    if (value.getStreamingState() == null) {
      stmt.bindNull(92);
    } else {
      stmt.bindString(92, value.getStreamingState());
    }
    if (value.getStreamingQuality() == null) {
      stmt.bindNull(93);
    } else {
      stmt.bindString(93, value.getStreamingQuality());
    }
    if (value.getIdTest() == null) {
      stmt.bindNull(94);
    } else {
      stmt.bindLong(94, value.getIdTest());
    }
    // id is bound last, at 95, for both statements. A null id is bound as NULL rather than left
    // out, so the parameter count stays the same whether or not the entity has an id yet.
    if (value.getId() == null) {
      stmt.bindNull(95);
    } else {
      stmt.bindLong(95, value.getId());
    }
  }

  // Builds one QSTrace from the cursor's current row. Every column is optional in the result;
  // missing ones keep the default state of the new entity.
  private QSTrace __entityCursorConverter_melnenixDatabaseRoomEntitiesQSTrace(Cursor cursor) {
    final QSTrace _entity = new QSTrace();
    final int _cursorIndexOfDate = CursorUtil.getColumnIndex(cursor, "date");
    // CursorUtil.getColumnIndex returns -1 when the column is absent from the result; the field is
    // then left as the new QSTrace has it. Every column is looked up by name this way, so the
    // mapping depends on column names, not on their position in the result.
    if (_cursorIndexOfDate != -1) {
      // The isNull test comes first for every nullable column because the cursor's typed getters
      // cannot return null; a stored NULL must reach the entity as a null field, not as 0. The
      // null, or the stored long, is passed to DateConverter.longToDate.
      _entity.setDate(DateConverter.longToDate(cursor.isNull(_cursorIndexOfDate) ? null : cursor.getLong(_cursorIndexOfDate)));
    }
    final int _cursorIndexOfEventName = CursorUtil.getColumnIndex(cursor, "eventName");
    if (_cursorIndexOfEventName != -1) {
      _entity.setEventName(cursor.isNull(_cursorIndexOfEventName) ? null : cursor.getString(_cursorIndexOfEventName));
    }
    final int _cursorIndexOfTag = CursorUtil.getColumnIndex(cursor, "tag");
    if (_cursorIndexOfTag != -1) {
      // Integer fields are bound with bindLong but read back with getInt, so a stored value comes
      // back unchanged only while it fits in 32 bits. cellularCid, cellularLac, the traffic
      // counters, id_test and id are the columns read with getLong.
      _entity.setTag(cursor.isNull(_cursorIndexOfTag) ? null : cursor.getInt(_cursorIndexOfTag));
    }
    final int _cursorIndexOfCellularCid = CursorUtil.getColumnIndex(cursor, "cellularCid");
    if (_cursorIndexOfCellularCid != -1) {
      // cellularCid and cellularLac are read as long, so values beyond the 32-bit range come back
      // whole.
      _entity.setCellularCid(cursor.isNull(_cursorIndexOfCellularCid) ? null : cursor.getLong(_cursorIndexOfCellularCid));
    }
    final int _cursorIndexOfCellularLac = CursorUtil.getColumnIndex(cursor, "cellularLac");
    if (_cursorIndexOfCellularLac != -1) {
      _entity.setCellularLac(cursor.isNull(_cursorIndexOfCellularLac) ? null : cursor.getLong(_cursorIndexOfCellularLac));
    }
    final int _cursorIndexOfCellularMccmnc = CursorUtil.getColumnIndex(cursor, "cellularMccmnc");
    if (_cursorIndexOfCellularMccmnc != -1) {
      _entity.setCellularMccmnc(cursor.isNull(_cursorIndexOfCellularMccmnc) ? null : cursor.getString(_cursorIndexOfCellularMccmnc));
    }
    final int _cursorIndexOfSignalDbm = CursorUtil.getColumnIndex(cursor, "signalDbm");
    if (_cursorIndexOfSignalDbm != -1) {
      _entity.setSignalDbm(cursor.isNull(_cursorIndexOfSignalDbm) ? null : cursor.getInt(_cursorIndexOfSignalDbm));
    }
    final int _cursorIndexOfSignalQuality = CursorUtil.getColumnIndex(cursor, "signalQuality");
    if (_cursorIndexOfSignalQuality != -1) {
      _entity.setSignalQuality(cursor.isNull(_cursorIndexOfSignalQuality) ? null : cursor.getInt(_cursorIndexOfSignalQuality));
    }
    final int _cursorIndexOfLteRsrp = CursorUtil.getColumnIndex(cursor, "lteRsrp");
    if (_cursorIndexOfLteRsrp != -1) {
      _entity.setLteRsrp(cursor.isNull(_cursorIndexOfLteRsrp) ? null : cursor.getInt(_cursorIndexOfLteRsrp));
    }
    final int _cursorIndexOfLteRsrq = CursorUtil.getColumnIndex(cursor, "lteRsrq");
    if (_cursorIndexOfLteRsrq != -1) {
      _entity.setLteRsrq(cursor.isNull(_cursorIndexOfLteRsrq) ? null : cursor.getInt(_cursorIndexOfLteRsrq));
    }
    final int _cursorIndexOfLteRssnr = CursorUtil.getColumnIndex(cursor, "lteRssnr");
    if (_cursorIndexOfLteRssnr != -1) {
      _entity.setLteRssnr(cursor.isNull(_cursorIndexOfLteRssnr) ? null : cursor.getInt(_cursorIndexOfLteRssnr));
    }
    final int _cursorIndexOfLteCqi = CursorUtil.getColumnIndex(cursor, "lteCqi");
    if (_cursorIndexOfLteCqi != -1) {
      _entity.setLteCqi(cursor.isNull(_cursorIndexOfLteCqi) ? null : cursor.getInt(_cursorIndexOfLteCqi));
    }
    final int _cursorIndexOfLteDbm = CursorUtil.getColumnIndex(cursor, "lteDbm");
    if (_cursorIndexOfLteDbm != -1) {
      _entity.setLteDbm(cursor.isNull(_cursorIndexOfLteDbm) ? null : cursor.getInt(_cursorIndexOfLteDbm));
    }
    final int _cursorIndexOfLteAsu = CursorUtil.getColumnIndex(cursor, "lteAsu");
    if (_cursorIndexOfLteAsu != -1) {
      _entity.setLteAsu(cursor.isNull(_cursorIndexOfLteAsu) ? null : cursor.getInt(_cursorIndexOfLteAsu));
    }
    final int _cursorIndexOfLteLevel = CursorUtil.getColumnIndex(cursor, "lteLevel");
    if (_cursorIndexOfLteLevel != -1) {
      _entity.setLteLevel(cursor.isNull(_cursorIndexOfLteLevel) ? null : cursor.getInt(_cursorIndexOfLteLevel));
    }
    final int _cursorIndexOfNrAsu = CursorUtil.getColumnIndex(cursor, "nrAsu");
    if (_cursorIndexOfNrAsu != -1) {
      _entity.setNrAsu(cursor.isNull(_cursorIndexOfNrAsu) ? null : cursor.getInt(_cursorIndexOfNrAsu));
    }
    final int _cursorIndexOfNrLevel = CursorUtil.getColumnIndex(cursor, "nrLevel");
    if (_cursorIndexOfNrLevel != -1) {
      _entity.setNrLevel(cursor.isNull(_cursorIndexOfNrLevel) ? null : cursor.getInt(_cursorIndexOfNrLevel));
    }
    final int _cursorIndexOfNrDbm = CursorUtil.getColumnIndex(cursor, "nrDbm");
    if (_cursorIndexOfNrDbm != -1) {
      _entity.setNrDbm(cursor.isNull(_cursorIndexOfNrDbm) ? null : cursor.getInt(_cursorIndexOfNrDbm));
    }
    final int _cursorIndexOfNrCsiRsrp = CursorUtil.getColumnIndex(cursor, "nrCsiRsrp");
    if (_cursorIndexOfNrCsiRsrp != -1) {
      _entity.setNrCsiRsrp(cursor.isNull(_cursorIndexOfNrCsiRsrp) ? null : cursor.getInt(_cursorIndexOfNrCsiRsrp));
    }
    final int _cursorIndexOfNrCsiRsrq = CursorUtil.getColumnIndex(cursor, "nrCsiRsrq");
    if (_cursorIndexOfNrCsiRsrq != -1) {
      _entity.setNrCsiRsrq(cursor.isNull(_cursorIndexOfNrCsiRsrq) ? null : cursor.getInt(_cursorIndexOfNrCsiRsrq));
    }
    final int _cursorIndexOfNrCsiSinr = CursorUtil.getColumnIndex(cursor, "nrCsiSinr");
    if (_cursorIndexOfNrCsiSinr != -1) {
      _entity.setNrCsiSinr(cursor.isNull(_cursorIndexOfNrCsiSinr) ? null : cursor.getInt(_cursorIndexOfNrCsiSinr));
    }
    final int _cursorIndexOfNrSsRsrp = CursorUtil.getColumnIndex(cursor, "nrSsRsrp");
    if (_cursorIndexOfNrSsRsrp != -1) {
      _entity.setNrSsRsrp(cursor.isNull(_cursorIndexOfNrSsRsrp) ? null : cursor.getInt(_cursorIndexOfNrSsRsrp));
    }
    final int _cursorIndexOfNrSsRsrq = CursorUtil.getColumnIndex(cursor, "nrSsRsrq");
    if (_cursorIndexOfNrSsRsrq != -1) {
      _entity.setNrSsRsrq(cursor.isNull(_cursorIndexOfNrSsRsrq) ? null : cursor.getInt(_cursorIndexOfNrSsRsrq));
    }
    final int _cursorIndexOfNrSsSinr = CursorUtil.getColumnIndex(cursor, "nrSsSinr");
    if (_cursorIndexOfNrSsSinr != -1) {
      _entity.setNrSsSinr(cursor.isNull(_cursorIndexOfNrSsSinr) ? null : cursor.getInt(_cursorIndexOfNrSsSinr));
    }
    final int _cursorIndexOfGsmAsu = CursorUtil.getColumnIndex(cursor, "gsmAsu");
    if (_cursorIndexOfGsmAsu != -1) {
      _entity.setGsmAsu(cursor.isNull(_cursorIndexOfGsmAsu) ? null : cursor.getInt(_cursorIndexOfGsmAsu));
    }
    final int _cursorIndexOfGsmLevel = CursorUtil.getColumnIndex(cursor, "gsmLevel");
    if (_cursorIndexOfGsmLevel != -1) {
      _entity.setGsmLevel(cursor.isNull(_cursorIndexOfGsmLevel) ? null : cursor.getInt(_cursorIndexOfGsmLevel));
    }
    final int _cursorIndexOfLteSignalStrength = CursorUtil.getColumnIndex(cursor, "lteSignalStrength");
    if (_cursorIndexOfLteSignalStrength != -1) {
      _entity.setLteSignalStrength(cursor.isNull(_cursorIndexOfLteSignalStrength) ? null : cursor.getInt(_cursorIndexOfLteSignalStrength));
    }
    final int _cursorIndexOfGsmBitErrorRate = CursorUtil.getColumnIndex(cursor, "gsmBitErrorRate");
    if (_cursorIndexOfGsmBitErrorRate != -1) {
      _entity.setGsmBitErrorRate(cursor.isNull(_cursorIndexOfGsmBitErrorRate) ? null : cursor.getInt(_cursorIndexOfGsmBitErrorRate));
    }
    final int _cursorIndexOfGsmDbm = CursorUtil.getColumnIndex(cursor, "gsmDbm");
    if (_cursorIndexOfGsmDbm != -1) {
      _entity.setGsmDbm(cursor.isNull(_cursorIndexOfGsmDbm) ? null : cursor.getInt(_cursorIndexOfGsmDbm));
    }
    final int _cursorIndexOfCdmaDbm = CursorUtil.getColumnIndex(cursor, "cdmaDbm");
    if (_cursorIndexOfCdmaDbm != -1) {
      _entity.setCdmaDbm(cursor.isNull(_cursorIndexOfCdmaDbm) ? null : cursor.getInt(_cursorIndexOfCdmaDbm));
    }
    final int _cursorIndexOfCdmaEcio = CursorUtil.getColumnIndex(cursor, "cdmaEcio");
    if (_cursorIndexOfCdmaEcio != -1) {
      _entity.setCdmaEcio(cursor.isNull(_cursorIndexOfCdmaEcio) ? null : cursor.getInt(_cursorIndexOfCdmaEcio));
    }
    final int _cursorIndexOfEvdoDbm = CursorUtil.getColumnIndex(cursor, "evdoDbm");
    if (_cursorIndexOfEvdoDbm != -1) {
      _entity.setEvdoDbm(cursor.isNull(_cursorIndexOfEvdoDbm) ? null : cursor.getInt(_cursorIndexOfEvdoDbm));
    }
    final int _cursorIndexOfEvdoEcio = CursorUtil.getColumnIndex(cursor, "evdoEcio");
    if (_cursorIndexOfEvdoEcio != -1) {
      _entity.setEvdoEcio(cursor.isNull(_cursorIndexOfEvdoEcio) ? null : cursor.getInt(_cursorIndexOfEvdoEcio));
    }
    final int _cursorIndexOfEvdoSnr = CursorUtil.getColumnIndex(cursor, "evdoSnr");
    if (_cursorIndexOfEvdoSnr != -1) {
      _entity.setEvdoSnr(cursor.isNull(_cursorIndexOfEvdoSnr) ? null : cursor.getInt(_cursorIndexOfEvdoSnr));
    }
    final int _cursorIndexOfTdScdmaRscp = CursorUtil.getColumnIndex(cursor, "tdScdmaRscp");
    if (_cursorIndexOfTdScdmaRscp != -1) {
      _entity.setTdScdmaRscp(cursor.isNull(_cursorIndexOfTdScdmaRscp) ? null : cursor.getInt(_cursorIndexOfTdScdmaRscp));
    }
    final int _cursorIndexOfGsmSignalStrength = CursorUtil.getColumnIndex(cursor, "gsmSignalStrength");
    if (_cursorIndexOfGsmSignalStrength != -1) {
      _entity.setGsmSignalStrength(cursor.isNull(_cursorIndexOfGsmSignalStrength) ? null : cursor.getInt(_cursorIndexOfGsmSignalStrength));
    }
    // The stored text goes to NRStateConverter.stringToNsState even when it is null; that method
    // decides what a null becomes.
    final int _cursorIndexOfNrState = CursorUtil.getColumnIndex(cursor, "nrState");
    if (_cursorIndexOfNrState != -1) {
      _entity.setNrState(NRStateConverter.stringToNsState(cursor.isNull(_cursorIndexOfNrState) ? null : cursor.getString(_cursorIndexOfNrState)));
    }
    final int _cursorIndexOfOverrideNetworkType = CursorUtil.getColumnIndex(cursor, "overrideNetworkType");
    if (_cursorIndexOfOverrideNetworkType != -1) {
      _entity.setOverrideNetworkType(OverrideNetworkTypeConverter.stringToOverrideNetworkType(cursor.isNull(_cursorIndexOfOverrideNetworkType) ? null : cursor.getString(_cursorIndexOfOverrideNetworkType)));
    }
    final int _cursorIndexOfLinkDownstreamBandwidth = CursorUtil.getColumnIndex(cursor, "linkDownstreamBandwidth");
    if (_cursorIndexOfLinkDownstreamBandwidth != -1) {
      _entity.setLinkDownstreamBandwidth(cursor.isNull(_cursorIndexOfLinkDownstreamBandwidth) ? null : cursor.getInt(_cursorIndexOfLinkDownstreamBandwidth));
    }
    final int _cursorIndexOfLinkUpstreamBandwidth = CursorUtil.getColumnIndex(cursor, "linkUpstreamBandwidth");
    if (_cursorIndexOfLinkUpstreamBandwidth != -1) {
      _entity.setLinkUpstreamBandwidth(cursor.isNull(_cursorIndexOfLinkUpstreamBandwidth) ? null : cursor.getInt(_cursorIndexOfLinkUpstreamBandwidth));
    }
    final int _cursorIndexOfIsRoaming = CursorUtil.getColumnIndex(cursor, "isRoaming");
    if (_cursorIndexOfIsRoaming != -1) {
      _entity.setRoaming(cursor.isNull(_cursorIndexOfIsRoaming) ? null : cursor.getInt(_cursorIndexOfIsRoaming) != 0);
    }
    final int _cursorIndexOfChannelNumber = CursorUtil.getColumnIndex(cursor, "channelNumber");
    if (_cursorIndexOfChannelNumber != -1) {
      _entity.setChannelNumber(cursor.isNull(_cursorIndexOfChannelNumber) ? null : cursor.getInt(_cursorIndexOfChannelNumber));
    }
    final int _cursorIndexOfCellBandwidths = CursorUtil.getColumnIndex(cursor, "cellBandwidths");
    if (_cursorIndexOfCellBandwidths != -1) {
      // The stored text, or null, goes to fromString on the same converter instance that produced
      // it in __bind.
      _entity.setCellBandwidths(__arrayConverter.fromString(cursor.isNull(_cursorIndexOfCellBandwidths) ? null : cursor.getString(_cursorIndexOfCellBandwidths)));
    }
    final int _cursorIndexOfLocationGpsEnabled = CursorUtil.getColumnIndex(cursor, "locationGpsEnabled");
    if (_cursorIndexOfLocationGpsEnabled != -1) {
      _entity.setLocationGpsEnabled(cursor.isNull(_cursorIndexOfLocationGpsEnabled) ? null : cursor.getInt(_cursorIndexOfLocationGpsEnabled) != 0);
    }
    final int _cursorIndexOfLocationLatitude = CursorUtil.getColumnIndex(cursor, "locationLatitude");
    if (_cursorIndexOfLocationLatitude != -1) {
      _entity.setLocationLatitude(cursor.isNull(_cursorIndexOfLocationLatitude) ? null : cursor.getDouble(_cursorIndexOfLocationLatitude));
    }
    final int _cursorIndexOfLocationLongitude = CursorUtil.getColumnIndex(cursor, "locationLongitude");
    if (_cursorIndexOfLocationLongitude != -1) {
      _entity.setLocationLongitude(cursor.isNull(_cursorIndexOfLocationLongitude) ? null : cursor.getDouble(_cursorIndexOfLocationLongitude));
    }
    final int _cursorIndexOfLocationSpeed = CursorUtil.getColumnIndex(cursor, "locationSpeed");
    if (_cursorIndexOfLocationSpeed != -1) {
      _entity.setLocationSpeed(cursor.isNull(_cursorIndexOfLocationSpeed) ? null : cursor.getDouble(_cursorIndexOfLocationSpeed));
    }
    final int _cursorIndexOfLocationAccuracy = CursorUtil.getColumnIndex(cursor, "locationAccuracy");
    if (_cursorIndexOfLocationAccuracy != -1) {
      _entity.setLocationAccuracy(cursor.isNull(_cursorIndexOfLocationAccuracy) ? null : cursor.getDouble(_cursorIndexOfLocationAccuracy));
    }
    final int _cursorIndexOfLocationProvider = CursorUtil.getColumnIndex(cursor, "locationProvider");
    if (_cursorIndexOfLocationProvider != -1) {
      _entity.setLocationProvider(QSLocationConverter.textToQSLocationProvider(cursor.isNull(_cursorIndexOfLocationProvider) ? null : cursor.getString(_cursorIndexOfLocationProvider)));
    }
    final int _cursorIndexOfNetworkTechno = CursorUtil.getColumnIndex(cursor, "networkTechno");
    if (_cursorIndexOfNetworkTechno != -1) {
      _entity.setNetworkTechno(NetworkTypeConverter.stringToNetworkTechno(cursor.isNull(_cursorIndexOfNetworkTechno) ? null : cursor.getString(_cursorIndexOfNetworkTechno)));
    }
    final int _cursorIndexOfNetworkType = CursorUtil.getColumnIndex(cursor, "networkType");
    if (_cursorIndexOfNetworkType != -1) {
      _entity.setNetworkType(NetworkFamilyConverter.stringToNetworkFamily(cursor.isNull(_cursorIndexOfNetworkType) ? null : cursor.getString(_cursorIndexOfNetworkType)));
    }
    final int _cursorIndexOfNetworkTechnoEnum = CursorUtil.getColumnIndex(cursor, "networkTechnoEnum");
    if (_cursorIndexOfNetworkTechnoEnum != -1) {
      _entity.setNetworkTechnoEnum(cursor.isNull(_cursorIndexOfNetworkTechnoEnum) ? null : cursor.getInt(_cursorIndexOfNetworkTechnoEnum));
    }
    final int _cursorIndexOfNetworkTypeEnum = CursorUtil.getColumnIndex(cursor, "networkTypeEnum");
    if (_cursorIndexOfNetworkTypeEnum != -1) {
      _entity.setNetworkTypeEnum(cursor.isNull(_cursorIndexOfNetworkTypeEnum) ? null : cursor.getInt(_cursorIndexOfNetworkTypeEnum));
    }
    final int _cursorIndexOfNetworkGlobalDLTraffic = CursorUtil.getColumnIndex(cursor, "networkGlobalDLTraffic");
    if (_cursorIndexOfNetworkGlobalDLTraffic != -1) {
      // Traffic counters are read as long, matching how they were bound.
      _entity.setNetworkGlobalDLTraffic(cursor.isNull(_cursorIndexOfNetworkGlobalDLTraffic) ? null : cursor.getLong(_cursorIndexOfNetworkGlobalDLTraffic));
    }
    final int _cursorIndexOfNetworkGlobalULTraffic = CursorUtil.getColumnIndex(cursor, "networkGlobalULTraffic");
    if (_cursorIndexOfNetworkGlobalULTraffic != -1) {
      _entity.setNetworkGlobalULTraffic(cursor.isNull(_cursorIndexOfNetworkGlobalULTraffic) ? null : cursor.getLong(_cursorIndexOfNetworkGlobalULTraffic));
    }
    final int _cursorIndexOfTestTraffic = CursorUtil.getColumnIndex(cursor, "testTraffic");
    if (_cursorIndexOfTestTraffic != -1) {
      _entity.setTestTraffic(cursor.isNull(_cursorIndexOfTestTraffic) ? null : cursor.getLong(_cursorIndexOfTestTraffic));
    }
    final int _cursorIndexOfNetworkInternalIP = CursorUtil.getColumnIndex(cursor, "networkInternalIP");
    if (_cursorIndexOfNetworkInternalIP != -1) {
      _entity.setNetworkInternalIP(cursor.isNull(_cursorIndexOfNetworkInternalIP) ? null : cursor.getString(_cursorIndexOfNetworkInternalIP));
    }
    final int _cursorIndexOfNetworkIsConnected = CursorUtil.getColumnIndex(cursor, "networkIsConnected");
    if (_cursorIndexOfNetworkIsConnected != -1) {
      _entity.setNetworkIsConnected(cursor.isNull(_cursorIndexOfNetworkIsConnected) ? null : cursor.getInt(_cursorIndexOfNetworkIsConnected) != 0);
    }
    final int _cursorIndexOfNetworkIsAvailable = CursorUtil.getColumnIndex(cursor, "networkIsAvailable");
    if (_cursorIndexOfNetworkIsAvailable != -1) {
      _entity.setNetworkIsAvailable(cursor.isNull(_cursorIndexOfNetworkIsAvailable) ? null : cursor.getInt(_cursorIndexOfNetworkIsAvailable) != 0);
    }
    final int _cursorIndexOfNetworkState = CursorUtil.getColumnIndex(cursor, "networkState");
    if (_cursorIndexOfNetworkState != -1) {
      _entity.setNetworkState(NetworkInfoStateConverter.stringToNetworkInfoState(cursor.isNull(_cursorIndexOfNetworkState) ? null : cursor.getString(_cursorIndexOfNetworkState)));
    }
    final int _cursorIndexOfNetworkIsRoaming = CursorUtil.getColumnIndex(cursor, "networkIsRoaming");
    if (_cursorIndexOfNetworkIsRoaming != -1) {
      _entity.setNetworkIsRoaming(cursor.isNull(_cursorIndexOfNetworkIsRoaming) ? null : cursor.getInt(_cursorIndexOfNetworkIsRoaming) != 0);
    }
    final int _cursorIndexOfWifiEnabled = CursorUtil.getColumnIndex(cursor, "wifiEnabled");
    if (_cursorIndexOfWifiEnabled != -1) {
      // Unlike the other flags there is no isNull test here, so the setter always receives a plain
      // boolean: true for any nonzero stored value, false for 0.
      _entity.setWifiEnabled(cursor.getInt(_cursorIndexOfWifiEnabled) != 0);
    }
    final int _cursorIndexOfWifiSSID = CursorUtil.getColumnIndex(cursor, "wifiSSID");
    if (_cursorIndexOfWifiSSID != -1) {
      _entity.setWifiSSID(cursor.isNull(_cursorIndexOfWifiSSID) ? null : cursor.getString(_cursorIndexOfWifiSSID));
    }
    final int _cursorIndexOfWifiBSSID = CursorUtil.getColumnIndex(cursor, "wifiBSSID");
    if (_cursorIndexOfWifiBSSID != -1) {
      _entity.setWifiBSSID(cursor.isNull(_cursorIndexOfWifiBSSID) ? null : cursor.getString(_cursorIndexOfWifiBSSID));
    }
    final int _cursorIndexOfWifiRssi = CursorUtil.getColumnIndex(cursor, "wifiRssi");
    if (_cursorIndexOfWifiRssi != -1) {
      _entity.setWifiRssi(cursor.isNull(_cursorIndexOfWifiRssi) ? null : cursor.getInt(_cursorIndexOfWifiRssi));
    }
    final int _cursorIndexOfWifiLinkSpeed = CursorUtil.getColumnIndex(cursor, "wifiLinkSpeed");
    if (_cursorIndexOfWifiLinkSpeed != -1) {
      _entity.setWifiLinkSpeed(cursor.isNull(_cursorIndexOfWifiLinkSpeed) ? null : cursor.getInt(_cursorIndexOfWifiLinkSpeed));
    }
    final int _cursorIndexOfWifiLinkSpeedUnit = CursorUtil.getColumnIndex(cursor, "wifiLinkSpeedUnit");
    if (_cursorIndexOfWifiLinkSpeedUnit != -1) {
      _entity.setWifiLinkSpeedUnit(cursor.isNull(_cursorIndexOfWifiLinkSpeedUnit) ? null : cursor.getString(_cursorIndexOfWifiLinkSpeedUnit));
    }
    final int _cursorIndexOfWifiChannelFrequency = CursorUtil.getColumnIndex(cursor, "wifiChannelFrequency");
    if (_cursorIndexOfWifiChannelFrequency != -1) {
      _entity.setWifiChannelFrequency(cursor.isNull(_cursorIndexOfWifiChannelFrequency) ? null : cursor.getInt(_cursorIndexOfWifiChannelFrequency));
    }
    final int _cursorIndexOfWifiChannel = CursorUtil.getColumnIndex(cursor, "wifiChannel");
    if (_cursorIndexOfWifiChannel != -1) {
      _entity.setWifiChannel(cursor.isNull(_cursorIndexOfWifiChannel) ? null : cursor.getInt(_cursorIndexOfWifiChannel));
    }
    final int _cursorIndexOfWifiSnr = CursorUtil.getColumnIndex(cursor, "wifiSnr");
    if (_cursorIndexOfWifiSnr != -1) {
      _entity.setWifiSnr(cursor.isNull(_cursorIndexOfWifiSnr) ? null : cursor.getInt(_cursorIndexOfWifiSnr));
    }
    final int _cursorIndexOfWifiDeviceMac = CursorUtil.getColumnIndex(cursor, "wifiDeviceMac");
    if (_cursorIndexOfWifiDeviceMac != -1) {
      _entity.setWifiDeviceMac(cursor.isNull(_cursorIndexOfWifiDeviceMac) ? null : cursor.getString(_cursorIndexOfWifiDeviceMac));
    }
    final int _cursorIndexOfWifiRouterMac = CursorUtil.getColumnIndex(cursor, "wifiRouterMac");
    if (_cursorIndexOfWifiRouterMac != -1) {
      _entity.setWifiRouterMac(cursor.isNull(_cursorIndexOfWifiRouterMac) ? null : cursor.getString(_cursorIndexOfWifiRouterMac));
    }
    final int _cursorIndexOfWifiHiddenSsid = CursorUtil.getColumnIndex(cursor, "wifiHiddenSsid");
    if (_cursorIndexOfWifiHiddenSsid != -1) {
      _entity.setWifiHiddenSsid(cursor.isNull(_cursorIndexOfWifiHiddenSsid) ? null : cursor.getInt(_cursorIndexOfWifiHiddenSsid) != 0);
    }
    final int _cursorIndexOfWifiNetworkId = CursorUtil.getColumnIndex(cursor, "wifiNetworkId");
    if (_cursorIndexOfWifiNetworkId != -1) {
      _entity.setWifiNetworkId(cursor.isNull(_cursorIndexOfWifiNetworkId) ? null : cursor.getInt(_cursorIndexOfWifiNetworkId));
    }
    final int _cursorIndexOfWifiSecurityKey = CursorUtil.getColumnIndex(cursor, "wifiSecurityKey");
    if (_cursorIndexOfWifiSecurityKey != -1) {
      _entity.setWifiSecurityKey(cursor.isNull(_cursorIndexOfWifiSecurityKey) ? null : cursor.getString(_cursorIndexOfWifiSecurityKey));
    }
    final int _cursorIndexOfWifiVenueName = CursorUtil.getColumnIndex(cursor, "wifiVenueName");
    if (_cursorIndexOfWifiVenueName != -1) {
      _entity.setWifiVenueName(cursor.isNull(_cursorIndexOfWifiVenueName) ? null : cursor.getString(_cursorIndexOfWifiVenueName));
    }
    final int _cursorIndexOfWifiCenterFreq0 = CursorUtil.getColumnIndex(cursor, "wifiCenterFreq0");
    if (_cursorIndexOfWifiCenterFreq0 != -1) {
      _entity.setWifiCenterFreq0(cursor.isNull(_cursorIndexOfWifiCenterFreq0) ? null : cursor.getInt(_cursorIndexOfWifiCenterFreq0));
    }
    final int _cursorIndexOfWifiCenterFreq1 = CursorUtil.getColumnIndex(cursor, "wifiCenterFreq1");
    if (_cursorIndexOfWifiCenterFreq1 != -1) {
      _entity.setWifiCenterFreq1(cursor.isNull(_cursorIndexOfWifiCenterFreq1) ? null : cursor.getInt(_cursorIndexOfWifiCenterFreq1));
    }
    final int _cursorIndexOfWifiCarrierName = CursorUtil.getColumnIndex(cursor, "wifiCarrierName");
    if (_cursorIndexOfWifiCarrierName != -1) {
      _entity.setWifiCarrierName(cursor.isNull(_cursorIndexOfWifiCarrierName) ? null : cursor.getString(_cursorIndexOfWifiCarrierName));
    }
    final int _cursorIndexOfWifiBandWidth = CursorUtil.getColumnIndex(cursor, "wifiBandWidth");
    if (_cursorIndexOfWifiBandWidth != -1) {
      _entity.setWifiBandWidth(cursor.isNull(_cursorIndexOfWifiBandWidth) ? null : cursor.getInt(_cursorIndexOfWifiBandWidth));
    }
    final int _cursorIndexOfWifiDhcpDns1 = CursorUtil.getColumnIndex(cursor, "wifiDhcpDns1");
    if (_cursorIndexOfWifiDhcpDns1 != -1) {
      _entity.setWifiDhcpDns1(cursor.isNull(_cursorIndexOfWifiDhcpDns1) ? null : cursor.getString(_cursorIndexOfWifiDhcpDns1));
    }
    final int _cursorIndexOfWifiDhcpDns2 = CursorUtil.getColumnIndex(cursor, "wifiDhcpDns2");
    if (_cursorIndexOfWifiDhcpDns2 != -1) {
      _entity.setWifiDhcpDns2(cursor.isNull(_cursorIndexOfWifiDhcpDns2) ? null : cursor.getString(_cursorIndexOfWifiDhcpDns2));
    }
    final int _cursorIndexOfWifiDhcpDefaultGateway = CursorUtil.getColumnIndex(cursor, "wifiDhcpDefaultGateway");
    if (_cursorIndexOfWifiDhcpDefaultGateway != -1) {
      _entity.setWifiDhcpDefaultGateway(cursor.isNull(_cursorIndexOfWifiDhcpDefaultGateway) ? null : cursor.getString(_cursorIndexOfWifiDhcpDefaultGateway));
    }
    final int _cursorIndexOfWifiDhcpIpAdress = CursorUtil.getColumnIndex(cursor, "wifiDhcpIpAdress");
    if (_cursorIndexOfWifiDhcpIpAdress != -1) {
      _entity.setWifiDhcpIpAdress(cursor.isNull(_cursorIndexOfWifiDhcpIpAdress) ? null : cursor.getString(_cursorIndexOfWifiDhcpIpAdress));
    }
    final int _cursorIndexOfWifiDhcpLeaseDuration = CursorUtil.getColumnIndex(cursor, "wifiDhcpLeaseDuration");
    if (_cursorIndexOfWifiDhcpLeaseDuration != -1) {
      _entity.setWifiDhcpLeaseDuration(cursor.isNull(_cursorIndexOfWifiDhcpLeaseDuration) ? null : cursor.getString(_cursorIndexOfWifiDhcpLeaseDuration));
    }
    final int _cursorIndexOfWifiDhcpNetMask = CursorUtil.getColumnIndex(cursor, "wifiDhcpNetMask");
    if (_cursorIndexOfWifiDhcpNetMask != -1) {
      _entity.setWifiDhcpNetMask(cursor.isNull(_cursorIndexOfWifiDhcpNetMask) ? null : cursor.getString(_cursorIndexOfWifiDhcpNetMask));
    }
    final int _cursorIndexOfWifiDhcpServerAdress = CursorUtil.getColumnIndex(cursor, "wifiDhcpServerAdress");
    if (_cursorIndexOfWifiDhcpServerAdress != -1) {
      _entity.setWifiDhcpServerAdress(cursor.isNull(_cursorIndexOfWifiDhcpServerAdress) ? null : cursor.getString(_cursorIndexOfWifiDhcpServerAdress));
    }
    final int _cursorIndexOfCellularArfcn = CursorUtil.getColumnIndex(cursor, "cellular_arfcn");
    if (_cursorIndexOfCellularArfcn != -1) {
      _entity.setCellularArfcn(cursor.isNull(_cursorIndexOfCellularArfcn) ? null : cursor.getInt(_cursorIndexOfCellularArfcn));
    }
    final int _cursorIndexOfCellularPci = CursorUtil.getColumnIndex(cursor, "cellular_pci");
    if (_cursorIndexOfCellularPci != -1) {
      _entity.setCellularPci(cursor.isNull(_cursorIndexOfCellularPci) ? null : cursor.getInt(_cursorIndexOfCellularPci));
    }
    final int _cursorIndexOfCellularBands = CursorUtil.getColumnIndex(cursor, "cellular_bands");
    if (_cursorIndexOfCellularBands != -1) {
      _entity.setCellularBands(__arrayConverter.fromString(cursor.isNull(_cursorIndexOfCellularBands) ? null : cursor.getString(_cursorIndexOfCellularBands)));
    }
    final int _cursorIndexOfCellularBandwidth = CursorUtil.getColumnIndex(cursor, "cellular_bandwidth");
    if (_cursorIndexOfCellularBandwidth != -1) {
      _entity.setCellularBandwidth(cursor.isNull(_cursorIndexOfCellularBandwidth) ? null : cursor.getInt(_cursorIndexOfCellularBandwidth));
    }
    final int _cursorIndexOfStreamingState = CursorUtil.getColumnIndex(cursor, "streamingState");
    if (_cursorIndexOfStreamingState != -1) {
      _entity.setStreamingState(cursor.isNull(_cursorIndexOfStreamingState) ? null : cursor.getString(_cursorIndexOfStreamingState));
    }
    final int _cursorIndexOfStreamingQuality = CursorUtil.getColumnIndex(cursor, "streamingQuality");
    if (_cursorIndexOfStreamingQuality != -1) {
      _entity.setStreamingQuality(cursor.isNull(_cursorIndexOfStreamingQuality) ? null : cursor.getString(_cursorIndexOfStreamingQuality));
    }
    // id_test keeps a null when the row has none, so a trace with no test stays distinguishable
    // from test 0.
    final int _cursorIndexOfIdTest = CursorUtil.getColumnIndex(cursor, "id_test");
    if (_cursorIndexOfIdTest != -1) {
      _entity.setIdTest(cursor.isNull(_cursorIndexOfIdTest) ? null : cursor.getLong(_cursorIndexOfIdTest));
    }
    // id is read last, as a long. It is the key the update statement matches against, so passing
    // this entity back to update targets this same row.
    final int _cursorIndexOfId = CursorUtil.getColumnIndex(cursor, "id");
    if (_cursorIndexOfId != -1) {
      _entity.setId(cursor.isNull(_cursorIndexOfId) ? null : cursor.getLong(_cursorIndexOfId));
    }
    return _entity;
  }
}
