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
import melnenix.Database.room.Converters.OverrideNetworkTypeConverter;
import melnenix.Database.room.Converters.QSActionTypeConverter;
import melnenix.Database.room.Converters.TestStatusConverter;
import melnenix.Database.room.Converters.WifiBandWidthConverter;
import melnenix.Database.room.Entities.QSTest;

/**
 * Data access for QSTest rows, a table of 97 columns. Parameter positions must stay aligned
 * between the SQL strings and __bind.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class QSTestDao_Impl implements QSTestDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<QSTest> __insertionAdapterOfQSTest;

  // Unlike the static converters, ArrayConverter is used through this instance, which is created
  // once per DAO.
  private final ArrayConverter __arrayConverter = new ArrayConverter();

  private final EntityDeletionOrUpdateAdapter<QSTest> __updateAdapterOfQSTest;

  private final SharedSQLiteStatement __preparedStmtOfPurge;

  private final SharedSQLiteStatement __preparedStmtOfDeleteQSTest;

  // The adapters and shared statements are built once here and reused by every later call.
  public QSTestDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfQSTest = new EntityInsertionAdapter<QSTest>(__db) {
      @Override
      public String createQuery() {
        // The columns are listed in the order __bind numbers its parameters, with id at position
        // 95. There is no nullif here, so a zero id is inserted as 0 and a null id binds NULL.
        return "INSERT OR ABORT INTO `QSTest` (`startDate`,`initializedDate`,`launchDate`,`endDate`,`status`,`testTraffic`,`actionConfigId`,`comment`,`streamLagCount`,`streamLagDuration`,`screenshot`,`extension`,`cellularCid`,`cellularLac`,`signalDbm`,`signalQuality`,`cellular_lte_rsrp`,`cellular_lte_rsrq`,`cellular_lte_rssnr`,`cellular_lte_cqi`,`cellular_lte_signal_strength`,`cellular_lte_dbm`,`cellular_lte_asu`,`cellular_lte_level`,`cellular_nr_asu`,`cellular_nr_level`,`cellular_nr_dbm`,`cellular_nr_csi_rsrp`,`cellular_nr_csi_rsrq`,`cellular_gsm_dbm`,`cellular_nr_csi_sinr`,`cellular_nr_ss_rsrp`,`cellular_nr_ss_rsrq`,`cellular_nr_ss_sinr`,`cellular_gsm_asu`,`cellular_gsm_level`,`cellular_arfcn`,`cellular_override_network_type`,`cellular_pci`,`cellularMccmnc`,`locationLatitude`,`locationLongitude`,`locationCity`,`locationCountry`,`locationCountryCode`,`locationCounty`,`locationPostalCode`,`locationState`,`ispIp`,`locationAmplitude`,`locationAvgSpeed`,`locationBestAccuracy`,`locationWorstAccuracy`,`locationEnabled`,`networkQSGlobalTraffic`,`allTechnos`,`externalIP`,`network_signal`,`wifiSSID`,`wifiBSSID`,`wifiRssi`,`wifiEnabled`,`wifiLinkSpeed`,`wifiLinkSpeedUnit`,`wifiChannelFrequency`,`wifiChannel`,`wifiSnr`,`wifiDeviceMac`,`wifiRouterMac`,`wifiHiddenSsid`,`wifiNetworkId`,`wifiSecurityKey`,`wifiVenueName`,`wifiCenterFreq0`,`wifiCenterFreq1`,`wifiCarrierName`,`wifiBandwidth`,`wifiDhcpDns1`,`wifiDhcpDns2`,`wifiDhcpDefaultGateway`,`wifiDhcpIpAdress`,`wifiDhcpLeaseDuration`,`wifiDhcpNetMask`,`wifiDhcpServerAdress`,`link_ds_bandwidth_kbps`,`link_us_bandwidth_kbps`,`is_roaming`,`channel_number`,`cell_bandwidths`,`battery_level`,`packet_loss`,`id_cycle`,`action`,`url`,`id`,`totalDuration`,`launchDuration`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QSTest value) {
        __bind(stmt, value);
      }
    };
    this.__updateAdapterOfQSTest = new EntityDeletionOrUpdateAdapter<QSTest>(__db) {
      @Override
      public String createQuery() {
        // id appears in both SET and WHERE. The SET value comes from parameter 95 and the WHERE
        // value from 98, both read from getId().
        return "UPDATE OR ABORT `QSTest` SET `startDate` = ?,`initializedDate` = ?,`launchDate` = ?,`endDate` = ?,`status` = ?,`testTraffic` = ?,`actionConfigId` = ?,`comment` = ?,`streamLagCount` = ?,`streamLagDuration` = ?,`screenshot` = ?,`extension` = ?,`cellularCid` = ?,`cellularLac` = ?,`signalDbm` = ?,`signalQuality` = ?,`cellular_lte_rsrp` = ?,`cellular_lte_rsrq` = ?,`cellular_lte_rssnr` = ?,`cellular_lte_cqi` = ?,`cellular_lte_signal_strength` = ?,`cellular_lte_dbm` = ?,`cellular_lte_asu` = ?,`cellular_lte_level` = ?,`cellular_nr_asu` = ?,`cellular_nr_level` = ?,`cellular_nr_dbm` = ?,`cellular_nr_csi_rsrp` = ?,`cellular_nr_csi_rsrq` = ?,`cellular_gsm_dbm` = ?,`cellular_nr_csi_sinr` = ?,`cellular_nr_ss_rsrp` = ?,`cellular_nr_ss_rsrq` = ?,`cellular_nr_ss_sinr` = ?,`cellular_gsm_asu` = ?,`cellular_gsm_level` = ?,`cellular_arfcn` = ?,`cellular_override_network_type` = ?,`cellular_pci` = ?,`cellularMccmnc` = ?,`locationLatitude` = ?,`locationLongitude` = ?,`locationCity` = ?,`locationCountry` = ?,`locationCountryCode` = ?,`locationCounty` = ?,`locationPostalCode` = ?,`locationState` = ?,`ispIp` = ?,`locationAmplitude` = ?,`locationAvgSpeed` = ?,`locationBestAccuracy` = ?,`locationWorstAccuracy` = ?,`locationEnabled` = ?,`networkQSGlobalTraffic` = ?,`allTechnos` = ?,`externalIP` = ?,`network_signal` = ?,`wifiSSID` = ?,`wifiBSSID` = ?,`wifiRssi` = ?,`wifiEnabled` = ?,`wifiLinkSpeed` = ?,`wifiLinkSpeedUnit` = ?,`wifiChannelFrequency` = ?,`wifiChannel` = ?,`wifiSnr` = ?,`wifiDeviceMac` = ?,`wifiRouterMac` = ?,`wifiHiddenSsid` = ?,`wifiNetworkId` = ?,`wifiSecurityKey` = ?,`wifiVenueName` = ?,`wifiCenterFreq0` = ?,`wifiCenterFreq1` = ?,`wifiCarrierName` = ?,`wifiBandwidth` = ?,`wifiDhcpDns1` = ?,`wifiDhcpDns2` = ?,`wifiDhcpDefaultGateway` = ?,`wifiDhcpIpAdress` = ?,`wifiDhcpLeaseDuration` = ?,`wifiDhcpNetMask` = ?,`wifiDhcpServerAdress` = ?,`link_ds_bandwidth_kbps` = ?,`link_us_bandwidth_kbps` = ?,`is_roaming` = ?,`channel_number` = ?,`cell_bandwidths` = ?,`battery_level` = ?,`packet_loss` = ?,`id_cycle` = ?,`action` = ?,`url` = ?,`id` = ?,`totalDuration` = ?,`launchDuration` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QSTest value) {
        // Parameters 1 to 97 are the SET values. 98 is the WHERE key and must stay one past the
        // last column.
        __bind(stmt, value);
        // A null id binds NULL, which matches no row, so update then returns 0.
        if (value.getId() == null) {
          stmt.bindNull(98);
        } else {
          stmt.bindLong(98, value.getId());
        }
      }
    };
    this.__preparedStmtOfPurge = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes only this cycle's tests whose status is NULL. Rows with any status, or from
        // other cycles, are kept.
        final String _query = "DELETE FROM QSTest WHERE id_cycle = ? AND status IS NULL";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteQSTest = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM QSTest WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final QSTest qsTest) {
    // Room rejects this blocking call while a suspending transaction is open on the current
    // thread.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Under OR ABORT a constraint clash throws and the transaction rolls back. Otherwise this
      // returns the new row's rowid.
      long _result = __insertionAdapterOfQSTest.insertAndReturnId(qsTest);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final QSTest test) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // Counts the rows changed, which is 0 when no row has the test's id.
      _total +=__updateAdapterOfQSTest.handle(test);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int purge(final int idCycle) {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in finally after it ends, so the shared
    // statement is returned even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfPurge.acquire();
    int _argIndex = 1;
    // The int cycle id is widened to long for binding; id_cycle is read back as Long.
    _stmt.bindLong(_argIndex, idCycle);
    __db.beginTransaction();
    try {
      // Returns how many rows were deleted, which is 0 when the cycle has none with a NULL status.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfPurge.release(_stmt);
    }
  }

  @Override
  public int deleteQSTest(final Long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteQSTest.acquire();
    int _argIndex = 1;
    // A null id binds NULL. id = NULL is never true in SQL, so nothing is deleted and 0 is
    // returned.
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteQSTest.release(_stmt);
    }
  }

  @Override
  public List<QSTest> getAllTestsFromIdCycle(final int idCycle) {
    // There is no ORDER BY, so list order is whatever the database returns.
    final String _sql = "SELECT * FROM QSTest WHERE id_cycle = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idCycle);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The list is sized from the row count. An unknown cycle gives an empty list, not null.
      final List<QSTest> _result = new ArrayList<QSTest>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_melnenixDatabaseRoomEntitiesQSTest(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // No converter instance is needed from outside: ArrayConverter is constructed in this class and
  // the others are static.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Binds positions 1 to 97 in the column order of both the INSERT and UPDATE strings. Inserting a
  // field means renumbering every later position and the WHERE index 98.
  private void __bind(SupportSQLiteStatement stmt, QSTest value) {
    // Dates pass through DateConverter to a long. A null result binds NULL.
    final Long _tmp_0 = DateConverter.dateToLong(value.getStartDate());
    if (_tmp_0 == null) {
      stmt.bindNull(1);
    } else {
      stmt.bindLong(1, _tmp_0);
    }
    final Long _tmp_1 = DateConverter.dateToLong(value.getInitializedDate());
    if (_tmp_1 == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindLong(2, _tmp_1);
    }
    final Long _tmp_2 = DateConverter.dateToLong(value.getLaunchDate());
    if (_tmp_2 == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindLong(3, _tmp_2);
    }
    final Long _tmp_3 = DateConverter.dateToLong(value.getEndDate());
    if (_tmp_3 == null) {
      stmt.bindNull(4);
    } else {
      stmt.bindLong(4, _tmp_3);
    }
    // purge matches rows whose status converted to null here and was therefore stored as NULL.
    final String _tmp_4 = TestStatusConverter.testStatusToString(value.getStatus());
    if (_tmp_4 == null) {
      stmt.bindNull(5);
    } else {
      stmt.bindString(5, _tmp_4);
    }
    // Each nullable number or string binds NULL when absent, so a missing value stays distinct
    // from zero or an empty string.
    if (value.getTestTraffic() == null) {
      stmt.bindNull(6);
    } else {
      stmt.bindLong(6, value.getTestTraffic());
    }
    if (value.getActionConfigId() == null) {
      stmt.bindNull(7);
    } else {
      stmt.bindLong(7, value.getActionConfigId());
    }
    if (value.getComment() == null) {
      stmt.bindNull(8);
    } else {
      stmt.bindString(8, value.getComment());
    }
    if (value.getStreamLagCount() == null) {
      stmt.bindNull(9);
    } else {
      stmt.bindLong(9, value.getStreamLagCount());
    }
    if (value.getStreamLagDuration() == null) {
      stmt.bindNull(10);
    } else {
      stmt.bindLong(10, value.getStreamLagDuration());
    }
    if (value.getScreenshot() == null) {
      stmt.bindNull(11);
    } else {
      stmt.bindString(11, value.getScreenshot());
    }
    if (value.getExtension() == null) {
      stmt.bindNull(12);
    } else {
      stmt.bindString(12, value.getExtension());
    }
    if (value.getCellularCid() == null) {
      stmt.bindNull(13);
    } else {
      stmt.bindLong(13, value.getCellularCid());
    }
    if (value.getCellularLac() == null) {
      stmt.bindNull(14);
    } else {
      stmt.bindLong(14, value.getCellularLac());
    }
    if (value.getSignalDbm() == null) {
      stmt.bindNull(15);
    } else {
      stmt.bindLong(15, value.getSignalDbm());
    }
    if (value.getSignalQuality() == null) {
      stmt.bindNull(16);
    } else {
      stmt.bindLong(16, value.getSignalQuality());
    }
    if (value.getCellularLteRsrp() == null) {
      stmt.bindNull(17);
    } else {
      stmt.bindLong(17, value.getCellularLteRsrp());
    }
    if (value.getCellularLteRsrq() == null) {
      stmt.bindNull(18);
    } else {
      stmt.bindLong(18, value.getCellularLteRsrq());
    }
    if (value.getCellularLteRssnr() == null) {
      stmt.bindNull(19);
    } else {
      stmt.bindLong(19, value.getCellularLteRssnr());
    }
    if (value.getCellularLteCqi() == null) {
      stmt.bindNull(20);
    } else {
      stmt.bindLong(20, value.getCellularLteCqi());
    }
    if (value.getCellularLteSignalStrength() == null) {
      stmt.bindNull(21);
    } else {
      stmt.bindLong(21, value.getCellularLteSignalStrength());
    }
    if (value.getCellularLteDbm() == null) {
      stmt.bindNull(22);
    } else {
      stmt.bindLong(22, value.getCellularLteDbm());
    }
    if (value.getCellularLteAsu() == null) {
      stmt.bindNull(23);
    } else {
      stmt.bindLong(23, value.getCellularLteAsu());
    }
    if (value.getCellularLteLevel() == null) {
      stmt.bindNull(24);
    } else {
      stmt.bindLong(24, value.getCellularLteLevel());
    }
    if (value.getCellularNrAsu() == null) {
      stmt.bindNull(25);
    } else {
      stmt.bindLong(25, value.getCellularNrAsu());
    }
    if (value.getCellularNrLevel() == null) {
      stmt.bindNull(26);
    } else {
      stmt.bindLong(26, value.getCellularNrLevel());
    }
    if (value.getCellularNrDbm() == null) {
      stmt.bindNull(27);
    } else {
      stmt.bindLong(27, value.getCellularNrDbm());
    }
    if (value.getCellularNrCsiRsrp() == null) {
      stmt.bindNull(28);
    } else {
      stmt.bindLong(28, value.getCellularNrCsiRsrp());
    }
    if (value.getCellularNrCsiRsrq() == null) {
      stmt.bindNull(29);
    } else {
      stmt.bindLong(29, value.getCellularNrCsiRsrq());
    }
    // cellular_gsm_dbm sits at position 30, between the NR CSI columns. Positions follow the
    // column list, not the grouping of the fields.
    if (value.getCellularGsmDbm() == null) {
      stmt.bindNull(30);
    } else {
      stmt.bindLong(30, value.getCellularGsmDbm());
    }
    if (value.getCellularNrCsiSinr() == null) {
      stmt.bindNull(31);
    } else {
      stmt.bindLong(31, value.getCellularNrCsiSinr());
    }
    if (value.getCellularNrSsRsrp() == null) {
      stmt.bindNull(32);
    } else {
      stmt.bindLong(32, value.getCellularNrSsRsrp());
    }
    if (value.getCellularNrSsRsrq() == null) {
      stmt.bindNull(33);
    } else {
      stmt.bindLong(33, value.getCellularNrSsRsrq());
    }
    if (value.getCellularNrSsSinr() == null) {
      stmt.bindNull(34);
    } else {
      stmt.bindLong(34, value.getCellularNrSsSinr());
    }
    if (value.getCellularGsmAsu() == null) {
      stmt.bindNull(35);
    } else {
      stmt.bindLong(35, value.getCellularGsmAsu());
    }
    if (value.getCellularGsmLevel() == null) {
      stmt.bindNull(36);
    } else {
      stmt.bindLong(36, value.getCellularGsmLevel());
    }
    if (value.getCellularArfcn() == null) {
      stmt.bindNull(37);
    } else {
      stmt.bindLong(37, value.getCellularArfcn());
    }
    // The override network type is stored as the converter's text. A null result binds NULL.
    final String _tmp_37 = OverrideNetworkTypeConverter.overrideNetworkTypeToString(value.getCellularOverrideNetworkType());
    if (_tmp_37 == null) {
      stmt.bindNull(38);
    } else {
      stmt.bindString(38, _tmp_37);
    }
    if (value.getCellularPci() == null) {
      stmt.bindNull(39);
    } else {
      stmt.bindLong(39, value.getCellularPci());
    }
    if (value.getCellularMccmnc() == null) {
      stmt.bindNull(40);
    } else {
      stmt.bindString(40, value.getCellularMccmnc());
    }
    // Coordinates and the other location measures are bound as doubles.
    if (value.getLocationLatitude() == null) {
      stmt.bindNull(41);
    } else {
      stmt.bindDouble(41, value.getLocationLatitude());
    }
    if (value.getLocationLongitude() == null) {
      stmt.bindNull(42);
    } else {
      stmt.bindDouble(42, value.getLocationLongitude());
    }
    if (value.getLocationCity() == null) {
      stmt.bindNull(43);
    } else {
      stmt.bindString(43, value.getLocationCity());
    }
    if (value.getLocationCountry() == null) {
      stmt.bindNull(44);
    } else {
      stmt.bindString(44, value.getLocationCountry());
    }
    if (value.getLocationCountryCode() == null) {
      stmt.bindNull(45);
    } else {
      stmt.bindString(45, value.getLocationCountryCode());
    }
    if (value.getLocationCounty() == null) {
      stmt.bindNull(46);
    } else {
      stmt.bindString(46, value.getLocationCounty());
    }
    if (value.getLocationPostalCode() == null) {
      stmt.bindNull(47);
    } else {
      stmt.bindString(47, value.getLocationPostalCode());
    }
    if (value.getLocationState() == null) {
      stmt.bindNull(48);
    } else {
      stmt.bindString(48, value.getLocationState());
    }
    if (value.getIspIp() == null) {
      stmt.bindNull(49);
    } else {
      stmt.bindString(49, value.getIspIp());
    }
    if (value.getLocationAmplitude() == null) {
      stmt.bindNull(50);
    } else {
      stmt.bindDouble(50, value.getLocationAmplitude());
    }
    if (value.getLocationAvgSpeed() == null) {
      stmt.bindNull(51);
    } else {
      stmt.bindDouble(51, value.getLocationAvgSpeed());
    }
    if (value.getLocationBestAccuracy() == null) {
      stmt.bindNull(52);
    } else {
      stmt.bindDouble(52, value.getLocationBestAccuracy());
    }
    if (value.getLocationWorstAccuracy() == null) {
      stmt.bindNull(53);
    } else {
      stmt.bindDouble(53, value.getLocationWorstAccuracy());
    }
    // locationEnabled is a primitive flag, so it always binds 1 or 0 and never NULL.
    final int _tmp_53 = value.getLocationEnabled() ? 1 : 0;
    stmt.bindLong(54, _tmp_53);
    if (value.getNetworkQSGlobalTraffic() == null) {
      stmt.bindNull(55);
    } else {
      stmt.bindLong(55, value.getNetworkQSGlobalTraffic());
    }
    if (value.getAllTechnos() == null) {
      stmt.bindNull(56);
    } else {
      stmt.bindLong(56, value.getAllTechnos());
    }
    if (value.getExternalIP() == null) {
      stmt.bindNull(57);
    } else {
      stmt.bindString(57, value.getExternalIP());
    }
    if (value.getNetworkSignal() == null) {
      stmt.bindNull(58);
    } else {
      stmt.bindString(58, value.getNetworkSignal());
    }
    if (value.getWifiSSID() == null) {
      stmt.bindNull(59);
    } else {
      stmt.bindString(59, value.getWifiSSID());
    }
    if (value.getWifiBSSID() == null) {
      stmt.bindNull(60);
    } else {
      stmt.bindString(60, value.getWifiBSSID());
    }
    if (value.getWifiRssi() == null) {
      stmt.bindNull(61);
    } else {
      stmt.bindLong(61, value.getWifiRssi());
    }
    // wifiEnabled likewise always binds 1 or 0.
    final int _tmp_61 = value.getWifiEnabled() ? 1 : 0;
    stmt.bindLong(62, _tmp_61);
    if (value.getWifiLinkSpeed() == null) {
      stmt.bindNull(63);
    } else {
      stmt.bindLong(63, value.getWifiLinkSpeed());
    }
    if (value.getWifiLinkSpeedUnit() == null) {
      stmt.bindNull(64);
    } else {
      stmt.bindString(64, value.getWifiLinkSpeedUnit());
    }
    if (value.getWifiChannelFrequency() == null) {
      stmt.bindNull(65);
    } else {
      stmt.bindLong(65, value.getWifiChannelFrequency());
    }
    if (value.getWifiChannel() == null) {
      stmt.bindNull(66);
    } else {
      stmt.bindLong(66, value.getWifiChannel());
    }
    if (value.getWifiSnr() == null) {
      stmt.bindNull(67);
    } else {
      stmt.bindLong(67, value.getWifiSnr());
    }
    if (value.getWifiDeviceMac() == null) {
      stmt.bindNull(68);
    } else {
      stmt.bindString(68, value.getWifiDeviceMac());
    }
    if (value.getWifiRouterMac() == null) {
      stmt.bindNull(69);
    } else {
      stmt.bindString(69, value.getWifiRouterMac());
    }
    // wifiHiddenSsid is a nullable Boolean with three stored states: NULL, 0 or 1.
    final Integer _tmp_69 = value.getWifiHiddenSsid() == null ? null : (value.getWifiHiddenSsid() ? 1 : 0);
    if (_tmp_69 == null) {
      stmt.bindNull(70);
    } else {
      stmt.bindLong(70, _tmp_69);
    }
    if (value.getWifiNetworkId() == null) {
      stmt.bindNull(71);
    } else {
      stmt.bindLong(71, value.getWifiNetworkId());
    }
    if (value.getWifiSecurityKey() == null) {
      stmt.bindNull(72);
    } else {
      stmt.bindString(72, value.getWifiSecurityKey());
    }
    if (value.getWifiVenueName() == null) {
      stmt.bindNull(73);
    } else {
      stmt.bindString(73, value.getWifiVenueName());
    }
    if (value.getWifiCenterFreq0() == null) {
      stmt.bindNull(74);
    } else {
      stmt.bindLong(74, value.getWifiCenterFreq0());
    }
    if (value.getWifiCenterFreq1() == null) {
      stmt.bindNull(75);
    } else {
      stmt.bindLong(75, value.getWifiCenterFreq1());
    }
    if (value.getWifiCarrierName() == null) {
      stmt.bindNull(76);
    } else {
      stmt.bindString(76, value.getWifiCarrierName());
    }
    // The Wi-Fi bandwidth is stored as the converter's text. A null result binds NULL.
    final String _tmp_76 = WifiBandWidthConverter.wifiBandWidthToString(value.getWifiBandwidth());
    if (_tmp_76 == null) {
      stmt.bindNull(77);
    } else {
      stmt.bindString(77, _tmp_76);
    }
    if (value.getWifiDhcpDns1() == null) {
      stmt.bindNull(78);
    } else {
      stmt.bindString(78, value.getWifiDhcpDns1());
    }
    if (value.getWifiDhcpDns2() == null) {
      stmt.bindNull(79);
    } else {
      stmt.bindString(79, value.getWifiDhcpDns2());
    }
    if (value.getWifiDhcpDefaultGateway() == null) {
      stmt.bindNull(80);
    } else {
      stmt.bindString(80, value.getWifiDhcpDefaultGateway());
    }
    if (value.getWifiDhcpIpAdress() == null) {
      stmt.bindNull(81);
    } else {
      stmt.bindString(81, value.getWifiDhcpIpAdress());
    }
    if (value.getWifiDhcpLeaseDuration() == null) {
      stmt.bindNull(82);
    } else {
      stmt.bindString(82, value.getWifiDhcpLeaseDuration());
    }
    if (value.getWifiDhcpNetMask() == null) {
      stmt.bindNull(83);
    } else {
      stmt.bindString(83, value.getWifiDhcpNetMask());
    }
    if (value.getWifiDhcpServerAdress() == null) {
      stmt.bindNull(84);
    } else {
      stmt.bindString(84, value.getWifiDhcpServerAdress());
    }
    if (value.getLinkDsBandwidthKbps() == null) {
      stmt.bindNull(85);
    } else {
      stmt.bindLong(85, value.getLinkDsBandwidthKbps());
    }
    if (value.getLinkUsBandwidthKbps() == null) {
      stmt.bindNull(86);
    } else {
      stmt.bindLong(86, value.getLinkUsBandwidthKbps());
    }
    // is_roaming has the same three stored states: NULL, 0 or 1.
    final Integer _tmp_86 = value.isRoaming() == null ? null : (value.isRoaming() ? 1 : 0);
    if (_tmp_86 == null) {
      stmt.bindNull(87);
    } else {
      stmt.bindLong(87, _tmp_86);
    }
    if (value.getChannelNumber() == null) {
      stmt.bindNull(88);
    } else {
      stmt.bindLong(88, value.getChannelNumber());
    }
    // The cell bandwidth array is flattened to one string by ArrayConverter. A null string binds
    // NULL.
    final String _tmp_88 = __arrayConverter.fromArray(value.getCellBandwidths());
    if (_tmp_88 == null) {
      stmt.bindNull(89);
    } else {
      stmt.bindString(89, _tmp_88);
    }
    // battery_level and packet_loss are widened from float to double, which is exact, so getFloat
    // on read restores the same float.
    if (value.getBatteryLevel() == null) {
      stmt.bindNull(90);
    } else {
      stmt.bindDouble(90, value.getBatteryLevel());
    }
    if (value.getPacketLoss() == null) {
      stmt.bindNull(91);
    } else {
      stmt.bindDouble(91, value.getPacketLoss());
    }
    if (value.getIdCycle() == null) {
      stmt.bindNull(92);
    } else {
      stmt.bindLong(92, value.getIdCycle());
    }
    // The action is stored as the converter's text. A null result binds NULL.
    final String _tmp_92 = QSActionTypeConverter.qsActionTypeToString(value.getAction());
    if (_tmp_92 == null) {
      stmt.bindNull(93);
    } else {
      stmt.bindString(93, _tmp_92);
    }
    if (value.getUrl() == null) {
      stmt.bindNull(94);
    } else {
      stmt.bindString(94, value.getUrl());
    }
    // id binds at 95 here and again at 98 for the update's WHERE clause.
    if (value.getId() == null) {
      stmt.bindNull(95);
    } else {
      stmt.bindLong(95, value.getId());
    }
    if (value.getTotalDuration() == null) {
      stmt.bindNull(96);
    } else {
      stmt.bindLong(96, value.getTotalDuration());
    }
    if (value.getLaunchDuration() == null) {
      stmt.bindNull(97);
    } else {
      stmt.bindLong(97, value.getLaunchDuration());
    }
  }

  // Builds a QSTest from the current cursor row. A column missing from the cursor is skipped, and
  // that field keeps its constructor default.
  private QSTest __entityCursorConverter_melnenixDatabaseRoomEntitiesQSTest(Cursor cursor) {
    final QSTest _entity = new QSTest();
    final int _cursorIndexOfStartDate = CursorUtil.getColumnIndex(cursor, "startDate");
    if (_cursorIndexOfStartDate != -1) {
      // A NULL date cell passes null into DateConverter.longToDate.
      _entity.setStartDate(DateConverter.longToDate(cursor.isNull(_cursorIndexOfStartDate) ? null : cursor.getLong(_cursorIndexOfStartDate)));
    }
    final int _cursorIndexOfInitializedDate = CursorUtil.getColumnIndex(cursor, "initializedDate");
    if (_cursorIndexOfInitializedDate != -1) {
      _entity.setInitializedDate(DateConverter.longToDate(cursor.isNull(_cursorIndexOfInitializedDate) ? null : cursor.getLong(_cursorIndexOfInitializedDate)));
    }
    final int _cursorIndexOfLaunchDate = CursorUtil.getColumnIndex(cursor, "launchDate");
    if (_cursorIndexOfLaunchDate != -1) {
      _entity.setLaunchDate(DateConverter.longToDate(cursor.isNull(_cursorIndexOfLaunchDate) ? null : cursor.getLong(_cursorIndexOfLaunchDate)));
    }
    final int _cursorIndexOfEndDate = CursorUtil.getColumnIndex(cursor, "endDate");
    if (_cursorIndexOfEndDate != -1) {
      _entity.setEndDate(DateConverter.longToDate(cursor.isNull(_cursorIndexOfEndDate) ? null : cursor.getLong(_cursorIndexOfEndDate)));
    }
    final int _cursorIndexOfStatus = CursorUtil.getColumnIndex(cursor, "status");
    if (_cursorIndexOfStatus != -1) {
      // A NULL status, the state purge deletes, reaches the converter as null.
      _entity.setStatus(TestStatusConverter.stringToTestStatus(cursor.isNull(_cursorIndexOfStatus) ? null : cursor.getString(_cursorIndexOfStatus)));
    }
    final int _cursorIndexOfTestTraffic = CursorUtil.getColumnIndex(cursor, "testTraffic");
    if (_cursorIndexOfTestTraffic != -1) {
      _entity.setTestTraffic(cursor.isNull(_cursorIndexOfTestTraffic) ? null : cursor.getLong(_cursorIndexOfTestTraffic));
    }
    final int _cursorIndexOfActionConfigId = CursorUtil.getColumnIndex(cursor, "actionConfigId");
    if (_cursorIndexOfActionConfigId != -1) {
      _entity.setActionConfigId(cursor.isNull(_cursorIndexOfActionConfigId) ? null : cursor.getLong(_cursorIndexOfActionConfigId));
    }
    final int _cursorIndexOfComment = CursorUtil.getColumnIndex(cursor, "comment");
    if (_cursorIndexOfComment != -1) {
      _entity.setComment(cursor.isNull(_cursorIndexOfComment) ? null : cursor.getString(_cursorIndexOfComment));
    }
    final int _cursorIndexOfStreamLagCount = CursorUtil.getColumnIndex(cursor, "streamLagCount");
    if (_cursorIndexOfStreamLagCount != -1) {
      // Integer fields are read with getInt. They were bound from Integer values, so they fit in
      // 32 bits.
      _entity.setStreamLagCount(cursor.isNull(_cursorIndexOfStreamLagCount) ? null : cursor.getInt(_cursorIndexOfStreamLagCount));
    }
    final int _cursorIndexOfStreamLagDuration = CursorUtil.getColumnIndex(cursor, "streamLagDuration");
    if (_cursorIndexOfStreamLagDuration != -1) {
      _entity.setStreamLagDuration(cursor.isNull(_cursorIndexOfStreamLagDuration) ? null : cursor.getLong(_cursorIndexOfStreamLagDuration));
    }
    final int _cursorIndexOfScreenshot = CursorUtil.getColumnIndex(cursor, "screenshot");
    if (_cursorIndexOfScreenshot != -1) {
      _entity.setScreenshot(cursor.isNull(_cursorIndexOfScreenshot) ? null : cursor.getString(_cursorIndexOfScreenshot));
    }
    final int _cursorIndexOfExtension = CursorUtil.getColumnIndex(cursor, "extension");
    if (_cursorIndexOfExtension != -1) {
      _entity.setExtension(cursor.isNull(_cursorIndexOfExtension) ? null : cursor.getString(_cursorIndexOfExtension));
    }
    final int _cursorIndexOfCellularCid = CursorUtil.getColumnIndex(cursor, "cellularCid");
    if (_cursorIndexOfCellularCid != -1) {
      _entity.setCellularCid(cursor.isNull(_cursorIndexOfCellularCid) ? null : cursor.getLong(_cursorIndexOfCellularCid));
    }
    final int _cursorIndexOfCellularLac = CursorUtil.getColumnIndex(cursor, "cellularLac");
    if (_cursorIndexOfCellularLac != -1) {
      _entity.setCellularLac(cursor.isNull(_cursorIndexOfCellularLac) ? null : cursor.getLong(_cursorIndexOfCellularLac));
    }
    final int _cursorIndexOfSignalDbm = CursorUtil.getColumnIndex(cursor, "signalDbm");
    if (_cursorIndexOfSignalDbm != -1) {
      _entity.setSignalDbm(cursor.isNull(_cursorIndexOfSignalDbm) ? null : cursor.getInt(_cursorIndexOfSignalDbm));
    }
    final int _cursorIndexOfSignalQuality = CursorUtil.getColumnIndex(cursor, "signalQuality");
    if (_cursorIndexOfSignalQuality != -1) {
      _entity.setSignalQuality(cursor.isNull(_cursorIndexOfSignalQuality) ? null : cursor.getInt(_cursorIndexOfSignalQuality));
    }
    final int _cursorIndexOfCellularLteRsrp = CursorUtil.getColumnIndex(cursor, "cellular_lte_rsrp");
    if (_cursorIndexOfCellularLteRsrp != -1) {
      _entity.setCellularLteRsrp(cursor.isNull(_cursorIndexOfCellularLteRsrp) ? null : cursor.getInt(_cursorIndexOfCellularLteRsrp));
    }
    final int _cursorIndexOfCellularLteRsrq = CursorUtil.getColumnIndex(cursor, "cellular_lte_rsrq");
    if (_cursorIndexOfCellularLteRsrq != -1) {
      _entity.setCellularLteRsrq(cursor.isNull(_cursorIndexOfCellularLteRsrq) ? null : cursor.getInt(_cursorIndexOfCellularLteRsrq));
    }
    final int _cursorIndexOfCellularLteRssnr = CursorUtil.getColumnIndex(cursor, "cellular_lte_rssnr");
    if (_cursorIndexOfCellularLteRssnr != -1) {
      _entity.setCellularLteRssnr(cursor.isNull(_cursorIndexOfCellularLteRssnr) ? null : cursor.getInt(_cursorIndexOfCellularLteRssnr));
    }
    final int _cursorIndexOfCellularLteCqi = CursorUtil.getColumnIndex(cursor, "cellular_lte_cqi");
    if (_cursorIndexOfCellularLteCqi != -1) {
      _entity.setCellularLteCqi(cursor.isNull(_cursorIndexOfCellularLteCqi) ? null : cursor.getInt(_cursorIndexOfCellularLteCqi));
    }
    final int _cursorIndexOfCellularLteSignalStrength = CursorUtil.getColumnIndex(cursor, "cellular_lte_signal_strength");
    if (_cursorIndexOfCellularLteSignalStrength != -1) {
      _entity.setCellularLteSignalStrength(cursor.isNull(_cursorIndexOfCellularLteSignalStrength) ? null : cursor.getInt(_cursorIndexOfCellularLteSignalStrength));
    }
    final int _cursorIndexOfCellularLteDbm = CursorUtil.getColumnIndex(cursor, "cellular_lte_dbm");
    if (_cursorIndexOfCellularLteDbm != -1) {
      _entity.setCellularLteDbm(cursor.isNull(_cursorIndexOfCellularLteDbm) ? null : cursor.getInt(_cursorIndexOfCellularLteDbm));
    }
    final int _cursorIndexOfCellularLteAsu = CursorUtil.getColumnIndex(cursor, "cellular_lte_asu");
    if (_cursorIndexOfCellularLteAsu != -1) {
      _entity.setCellularLteAsu(cursor.isNull(_cursorIndexOfCellularLteAsu) ? null : cursor.getInt(_cursorIndexOfCellularLteAsu));
    }
    final int _cursorIndexOfCellularLteLevel = CursorUtil.getColumnIndex(cursor, "cellular_lte_level");
    if (_cursorIndexOfCellularLteLevel != -1) {
      _entity.setCellularLteLevel(cursor.isNull(_cursorIndexOfCellularLteLevel) ? null : cursor.getInt(_cursorIndexOfCellularLteLevel));
    }
    final int _cursorIndexOfCellularNrAsu = CursorUtil.getColumnIndex(cursor, "cellular_nr_asu");
    if (_cursorIndexOfCellularNrAsu != -1) {
      _entity.setCellularNrAsu(cursor.isNull(_cursorIndexOfCellularNrAsu) ? null : cursor.getInt(_cursorIndexOfCellularNrAsu));
    }
    final int _cursorIndexOfCellularNrLevel = CursorUtil.getColumnIndex(cursor, "cellular_nr_level");
    if (_cursorIndexOfCellularNrLevel != -1) {
      _entity.setCellularNrLevel(cursor.isNull(_cursorIndexOfCellularNrLevel) ? null : cursor.getInt(_cursorIndexOfCellularNrLevel));
    }
    final int _cursorIndexOfCellularNrDbm = CursorUtil.getColumnIndex(cursor, "cellular_nr_dbm");
    if (_cursorIndexOfCellularNrDbm != -1) {
      _entity.setCellularNrDbm(cursor.isNull(_cursorIndexOfCellularNrDbm) ? null : cursor.getInt(_cursorIndexOfCellularNrDbm));
    }
    final int _cursorIndexOfCellularNrCsiRsrp = CursorUtil.getColumnIndex(cursor, "cellular_nr_csi_rsrp");
    if (_cursorIndexOfCellularNrCsiRsrp != -1) {
      _entity.setCellularNrCsiRsrp(cursor.isNull(_cursorIndexOfCellularNrCsiRsrp) ? null : cursor.getInt(_cursorIndexOfCellularNrCsiRsrp));
    }
    final int _cursorIndexOfCellularNrCsiRsrq = CursorUtil.getColumnIndex(cursor, "cellular_nr_csi_rsrq");
    if (_cursorIndexOfCellularNrCsiRsrq != -1) {
      _entity.setCellularNrCsiRsrq(cursor.isNull(_cursorIndexOfCellularNrCsiRsrq) ? null : cursor.getInt(_cursorIndexOfCellularNrCsiRsrq));
    }
    final int _cursorIndexOfCellularGsmDbm = CursorUtil.getColumnIndex(cursor, "cellular_gsm_dbm");
    if (_cursorIndexOfCellularGsmDbm != -1) {
      _entity.setCellularGsmDbm(cursor.isNull(_cursorIndexOfCellularGsmDbm) ? null : cursor.getInt(_cursorIndexOfCellularGsmDbm));
    }
    final int _cursorIndexOfCellularNrCsiSinr = CursorUtil.getColumnIndex(cursor, "cellular_nr_csi_sinr");
    if (_cursorIndexOfCellularNrCsiSinr != -1) {
      _entity.setCellularNrCsiSinr(cursor.isNull(_cursorIndexOfCellularNrCsiSinr) ? null : cursor.getInt(_cursorIndexOfCellularNrCsiSinr));
    }
    final int _cursorIndexOfCellularNrSsRsrp = CursorUtil.getColumnIndex(cursor, "cellular_nr_ss_rsrp");
    if (_cursorIndexOfCellularNrSsRsrp != -1) {
      _entity.setCellularNrSsRsrp(cursor.isNull(_cursorIndexOfCellularNrSsRsrp) ? null : cursor.getInt(_cursorIndexOfCellularNrSsRsrp));
    }
    final int _cursorIndexOfCellularNrSsRsrq = CursorUtil.getColumnIndex(cursor, "cellular_nr_ss_rsrq");
    if (_cursorIndexOfCellularNrSsRsrq != -1) {
      _entity.setCellularNrSsRsrq(cursor.isNull(_cursorIndexOfCellularNrSsRsrq) ? null : cursor.getInt(_cursorIndexOfCellularNrSsRsrq));
    }
    final int _cursorIndexOfCellularNrSsSinr = CursorUtil.getColumnIndex(cursor, "cellular_nr_ss_sinr");
    if (_cursorIndexOfCellularNrSsSinr != -1) {
      _entity.setCellularNrSsSinr(cursor.isNull(_cursorIndexOfCellularNrSsSinr) ? null : cursor.getInt(_cursorIndexOfCellularNrSsSinr));
    }
    final int _cursorIndexOfCellularGsmAsu = CursorUtil.getColumnIndex(cursor, "cellular_gsm_asu");
    if (_cursorIndexOfCellularGsmAsu != -1) {
      _entity.setCellularGsmAsu(cursor.isNull(_cursorIndexOfCellularGsmAsu) ? null : cursor.getInt(_cursorIndexOfCellularGsmAsu));
    }
    final int _cursorIndexOfCellularGsmLevel = CursorUtil.getColumnIndex(cursor, "cellular_gsm_level");
    if (_cursorIndexOfCellularGsmLevel != -1) {
      _entity.setCellularGsmLevel(cursor.isNull(_cursorIndexOfCellularGsmLevel) ? null : cursor.getInt(_cursorIndexOfCellularGsmLevel));
    }
    final int _cursorIndexOfCellularArfcn = CursorUtil.getColumnIndex(cursor, "cellular_arfcn");
    if (_cursorIndexOfCellularArfcn != -1) {
      _entity.setCellularArfcn(cursor.isNull(_cursorIndexOfCellularArfcn) ? null : cursor.getInt(_cursorIndexOfCellularArfcn));
    }
    final int _cursorIndexOfCellularOverrideNetworkType = CursorUtil.getColumnIndex(cursor, "cellular_override_network_type");
    if (_cursorIndexOfCellularOverrideNetworkType != -1) {
      // A NULL cell passes null into the override network type converter.
      _entity.setCellularOverrideNetworkType(OverrideNetworkTypeConverter.stringToOverrideNetworkType(cursor.isNull(_cursorIndexOfCellularOverrideNetworkType) ? null : cursor.getString(_cursorIndexOfCellularOverrideNetworkType)));
    }
    final int _cursorIndexOfCellularPci = CursorUtil.getColumnIndex(cursor, "cellular_pci");
    if (_cursorIndexOfCellularPci != -1) {
      _entity.setCellularPci(cursor.isNull(_cursorIndexOfCellularPci) ? null : cursor.getInt(_cursorIndexOfCellularPci));
    }
    final int _cursorIndexOfCellularMccmnc = CursorUtil.getColumnIndex(cursor, "cellularMccmnc");
    if (_cursorIndexOfCellularMccmnc != -1) {
      _entity.setCellularMccmnc(cursor.isNull(_cursorIndexOfCellularMccmnc) ? null : cursor.getString(_cursorIndexOfCellularMccmnc));
    }
    final int _cursorIndexOfLocationLatitude = CursorUtil.getColumnIndex(cursor, "locationLatitude");
    if (_cursorIndexOfLocationLatitude != -1) {
      _entity.setLocationLatitude(cursor.isNull(_cursorIndexOfLocationLatitude) ? null : cursor.getDouble(_cursorIndexOfLocationLatitude));
    }
    final int _cursorIndexOfLocationLongitude = CursorUtil.getColumnIndex(cursor, "locationLongitude");
    if (_cursorIndexOfLocationLongitude != -1) {
      _entity.setLocationLongitude(cursor.isNull(_cursorIndexOfLocationLongitude) ? null : cursor.getDouble(_cursorIndexOfLocationLongitude));
    }
    final int _cursorIndexOfLocationCity = CursorUtil.getColumnIndex(cursor, "locationCity");
    if (_cursorIndexOfLocationCity != -1) {
      _entity.setLocationCity(cursor.isNull(_cursorIndexOfLocationCity) ? null : cursor.getString(_cursorIndexOfLocationCity));
    }
    final int _cursorIndexOfLocationCountry = CursorUtil.getColumnIndex(cursor, "locationCountry");
    if (_cursorIndexOfLocationCountry != -1) {
      _entity.setLocationCountry(cursor.isNull(_cursorIndexOfLocationCountry) ? null : cursor.getString(_cursorIndexOfLocationCountry));
    }
    final int _cursorIndexOfLocationCountryCode = CursorUtil.getColumnIndex(cursor, "locationCountryCode");
    if (_cursorIndexOfLocationCountryCode != -1) {
      _entity.setLocationCountryCode(cursor.isNull(_cursorIndexOfLocationCountryCode) ? null : cursor.getString(_cursorIndexOfLocationCountryCode));
    }
    final int _cursorIndexOfLocationCounty = CursorUtil.getColumnIndex(cursor, "locationCounty");
    if (_cursorIndexOfLocationCounty != -1) {
      _entity.setLocationCounty(cursor.isNull(_cursorIndexOfLocationCounty) ? null : cursor.getString(_cursorIndexOfLocationCounty));
    }
    final int _cursorIndexOfLocationPostalCode = CursorUtil.getColumnIndex(cursor, "locationPostalCode");
    if (_cursorIndexOfLocationPostalCode != -1) {
      _entity.setLocationPostalCode(cursor.isNull(_cursorIndexOfLocationPostalCode) ? null : cursor.getString(_cursorIndexOfLocationPostalCode));
    }
    final int _cursorIndexOfLocationState = CursorUtil.getColumnIndex(cursor, "locationState");
    if (_cursorIndexOfLocationState != -1) {
      _entity.setLocationState(cursor.isNull(_cursorIndexOfLocationState) ? null : cursor.getString(_cursorIndexOfLocationState));
    }
    final int _cursorIndexOfIspIp = CursorUtil.getColumnIndex(cursor, "ispIp");
    if (_cursorIndexOfIspIp != -1) {
      _entity.setIspIp(cursor.isNull(_cursorIndexOfIspIp) ? null : cursor.getString(_cursorIndexOfIspIp));
    }
    final int _cursorIndexOfLocationAmplitude = CursorUtil.getColumnIndex(cursor, "locationAmplitude");
    if (_cursorIndexOfLocationAmplitude != -1) {
      _entity.setLocationAmplitude(cursor.isNull(_cursorIndexOfLocationAmplitude) ? null : cursor.getDouble(_cursorIndexOfLocationAmplitude));
    }
    final int _cursorIndexOfLocationAvgSpeed = CursorUtil.getColumnIndex(cursor, "locationAvgSpeed");
    if (_cursorIndexOfLocationAvgSpeed != -1) {
      _entity.setLocationAvgSpeed(cursor.isNull(_cursorIndexOfLocationAvgSpeed) ? null : cursor.getDouble(_cursorIndexOfLocationAvgSpeed));
    }
    final int _cursorIndexOfLocationBestAccuracy = CursorUtil.getColumnIndex(cursor, "locationBestAccuracy");
    if (_cursorIndexOfLocationBestAccuracy != -1) {
      _entity.setLocationBestAccuracy(cursor.isNull(_cursorIndexOfLocationBestAccuracy) ? null : cursor.getDouble(_cursorIndexOfLocationBestAccuracy));
    }
    final int _cursorIndexOfLocationWorstAccuracy = CursorUtil.getColumnIndex(cursor, "locationWorstAccuracy");
    if (_cursorIndexOfLocationWorstAccuracy != -1) {
      _entity.setLocationWorstAccuracy(cursor.isNull(_cursorIndexOfLocationWorstAccuracy) ? null : cursor.getDouble(_cursorIndexOfLocationWorstAccuracy));
    }
    final int _cursorIndexOfLocationEnabled = CursorUtil.getColumnIndex(cursor, "locationEnabled");
    if (_cursorIndexOfLocationEnabled != -1) {
      // Read as a plain flag: any nonzero value is true.
      _entity.setLocationEnabled(cursor.getInt(_cursorIndexOfLocationEnabled) != 0);
    }
    final int _cursorIndexOfNetworkQSGlobalTraffic = CursorUtil.getColumnIndex(cursor, "networkQSGlobalTraffic");
    if (_cursorIndexOfNetworkQSGlobalTraffic != -1) {
      _entity.setNetworkQSGlobalTraffic(cursor.isNull(_cursorIndexOfNetworkQSGlobalTraffic) ? null : cursor.getLong(_cursorIndexOfNetworkQSGlobalTraffic));
    }
    final int _cursorIndexOfAllTechnos = CursorUtil.getColumnIndex(cursor, "allTechnos");
    if (_cursorIndexOfAllTechnos != -1) {
      _entity.setAllTechnos(cursor.isNull(_cursorIndexOfAllTechnos) ? null : cursor.getInt(_cursorIndexOfAllTechnos));
    }
    final int _cursorIndexOfExternalIP = CursorUtil.getColumnIndex(cursor, "externalIP");
    if (_cursorIndexOfExternalIP != -1) {
      _entity.setExternalIP(cursor.isNull(_cursorIndexOfExternalIP) ? null : cursor.getString(_cursorIndexOfExternalIP));
    }
    final int _cursorIndexOfNetworkSignal = CursorUtil.getColumnIndex(cursor, "network_signal");
    if (_cursorIndexOfNetworkSignal != -1) {
      _entity.setNetworkSignal(cursor.isNull(_cursorIndexOfNetworkSignal) ? null : cursor.getString(_cursorIndexOfNetworkSignal));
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
    final int _cursorIndexOfWifiEnabled = CursorUtil.getColumnIndex(cursor, "wifiEnabled");
    if (_cursorIndexOfWifiEnabled != -1) {
      // Same flag rule as locationEnabled: any nonzero value is true.
      _entity.setWifiEnabled(cursor.getInt(_cursorIndexOfWifiEnabled) != 0);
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
      // NULL stays null and any nonzero value is true, keeping the three states written by __bind.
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
    final int _cursorIndexOfWifiBandwidth = CursorUtil.getColumnIndex(cursor, "wifiBandwidth");
    if (_cursorIndexOfWifiBandwidth != -1) {
      // A NULL cell passes null into WifiBandWidthConverter.textToWifiBandWidth.
      _entity.setWifiBandwidth(WifiBandWidthConverter.textToWifiBandWidth(cursor.isNull(_cursorIndexOfWifiBandwidth) ? null : cursor.getString(_cursorIndexOfWifiBandwidth)));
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
    final int _cursorIndexOfLinkDsBandwidthKbps = CursorUtil.getColumnIndex(cursor, "link_ds_bandwidth_kbps");
    if (_cursorIndexOfLinkDsBandwidthKbps != -1) {
      _entity.setLinkDsBandwidthKbps(cursor.isNull(_cursorIndexOfLinkDsBandwidthKbps) ? null : cursor.getInt(_cursorIndexOfLinkDsBandwidthKbps));
    }
    final int _cursorIndexOfLinkUsBandwidthKbps = CursorUtil.getColumnIndex(cursor, "link_us_bandwidth_kbps");
    if (_cursorIndexOfLinkUsBandwidthKbps != -1) {
      _entity.setLinkUsBandwidthKbps(cursor.isNull(_cursorIndexOfLinkUsBandwidthKbps) ? null : cursor.getInt(_cursorIndexOfLinkUsBandwidthKbps));
    }
    final int _cursorIndexOfIsRoaming = CursorUtil.getColumnIndex(cursor, "is_roaming");
    if (_cursorIndexOfIsRoaming != -1) {
      // is_roaming keeps the same three states as wifiHiddenSsid: NULL gives null, and any nonzero
      // value is true.
      _entity.setRoaming(cursor.isNull(_cursorIndexOfIsRoaming) ? null : cursor.getInt(_cursorIndexOfIsRoaming) != 0);
    }
    final int _cursorIndexOfChannelNumber = CursorUtil.getColumnIndex(cursor, "channel_number");
    if (_cursorIndexOfChannelNumber != -1) {
      _entity.setChannelNumber(cursor.isNull(_cursorIndexOfChannelNumber) ? null : cursor.getInt(_cursorIndexOfChannelNumber));
    }
    final int _cursorIndexOfCellBandwidths = CursorUtil.getColumnIndex(cursor, "cell_bandwidths");
    if (_cursorIndexOfCellBandwidths != -1) {
      // A NULL cell passes null into ArrayConverter.fromString.
      _entity.setCellBandwidths(__arrayConverter.fromString(cursor.isNull(_cursorIndexOfCellBandwidths) ? null : cursor.getString(_cursorIndexOfCellBandwidths)));
    }
    final int _cursorIndexOfBatteryLevel = CursorUtil.getColumnIndex(cursor, "battery_level");
    if (_cursorIndexOfBatteryLevel != -1) {
      // Read with getFloat to match the Float field.
      _entity.setBatteryLevel(cursor.isNull(_cursorIndexOfBatteryLevel) ? null : cursor.getFloat(_cursorIndexOfBatteryLevel));
    }
    final int _cursorIndexOfPacketLoss = CursorUtil.getColumnIndex(cursor, "packet_loss");
    if (_cursorIndexOfPacketLoss != -1) {
      _entity.setPacketLoss(cursor.isNull(_cursorIndexOfPacketLoss) ? null : cursor.getFloat(_cursorIndexOfPacketLoss));
    }
    final int _cursorIndexOfIdCycle = CursorUtil.getColumnIndex(cursor, "id_cycle");
    if (_cursorIndexOfIdCycle != -1) {
      _entity.setIdCycle(cursor.isNull(_cursorIndexOfIdCycle) ? null : cursor.getLong(_cursorIndexOfIdCycle));
    }
    final int _cursorIndexOfAction = CursorUtil.getColumnIndex(cursor, "action");
    if (_cursorIndexOfAction != -1) {
      // A NULL cell passes null into QSActionTypeConverter.stringToQSActionType.
      _entity.setAction(QSActionTypeConverter.stringToQSActionType(cursor.isNull(_cursorIndexOfAction) ? null : cursor.getString(_cursorIndexOfAction)));
    }
    final int _cursorIndexOfUrl = CursorUtil.getColumnIndex(cursor, "url");
    if (_cursorIndexOfUrl != -1) {
      _entity.setUrl(cursor.isNull(_cursorIndexOfUrl) ? null : cursor.getString(_cursorIndexOfUrl));
    }
    // Columns are found by name, so reading id near the end does not depend on its position in the
    // cursor.
    final int _cursorIndexOfId = CursorUtil.getColumnIndex(cursor, "id");
    if (_cursorIndexOfId != -1) {
      // id stays null when the cell is NULL.
      _entity.setId(cursor.isNull(_cursorIndexOfId) ? null : cursor.getLong(_cursorIndexOfId));
    }
    final int _cursorIndexOfTotalDuration = CursorUtil.getColumnIndex(cursor, "totalDuration");
    if (_cursorIndexOfTotalDuration != -1) {
      _entity.setTotalDuration(cursor.isNull(_cursorIndexOfTotalDuration) ? null : cursor.getLong(_cursorIndexOfTotalDuration));
    }
    final int _cursorIndexOfLaunchDuration = CursorUtil.getColumnIndex(cursor, "launchDuration");
    if (_cursorIndexOfLaunchDuration != -1) {
      _entity.setLaunchDuration(cursor.isNull(_cursorIndexOfLaunchDuration) ? null : cursor.getLong(_cursorIndexOfLaunchDuration));
    }
    return _entity;
  }
}
