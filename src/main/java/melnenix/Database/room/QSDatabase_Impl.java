/*
 * Builds, checks and opens a SQLite schema of thirteen tables through Room, and hands out one
 * cached instance of each of fourteen DAO implementations. createOpenHelper wraps a RoomOpenHelper
 * delegate whose callbacks create every table and index on a new file, drop them on destructive
 * migration, compare each table with its expected layout, and enable foreign keys on every open.
 * Cascading foreign keys chain QSCycle to QSTest to QSTrace, QSMonitoringSession to
 * QSMonitoringLog, and QSScenario to its timeout groups, action factories and configurations.
 * createInvalidationTracker registers all thirteen tables for change notification, and
 * clearAllTables empties them in one transaction before checkpointing and vacuuming.
 */
package melnenix.Database.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import melnenix.Database.room.Dao.QOSbeePlaceDao;
import melnenix.Database.room.Dao.QOSbeePlaceDao_Impl;
import melnenix.Database.room.Dao.QSActionConfigurationDao;
import melnenix.Database.room.Dao.QSActionConfigurationDao_Impl;
import melnenix.Database.room.Dao.QSActionFactoryDao;
import melnenix.Database.room.Dao.QSActionFactoryDao_Impl;
import melnenix.Database.room.Dao.QSCycleDao;
import melnenix.Database.room.Dao.QSCycleDao_Impl;
import melnenix.Database.room.Dao.QSIncidentTicketDao;
import melnenix.Database.room.Dao.QSIncidentTicketDao_Impl;
import melnenix.Database.room.Dao.QSMonitoringLogDao;
import melnenix.Database.room.Dao.QSMonitoringLogDao_Impl;
import melnenix.Database.room.Dao.QSMonitoringSessionDao;
import melnenix.Database.room.Dao.QSMonitoringSessionDao_Impl;
import melnenix.Database.room.Dao.QSScenarioConfigurationDao;
import melnenix.Database.room.Dao.QSScenarioConfigurationDao_Impl;
import melnenix.Database.room.Dao.QSScenarioDao;
import melnenix.Database.room.Dao.QSScenarioDao_Impl;
import melnenix.Database.room.Dao.QSScenarioWithActionsDao;
import melnenix.Database.room.Dao.QSScenarioWithActionsDao_Impl;
import melnenix.Database.room.Dao.QSServerDao;
import melnenix.Database.room.Dao.QSServerDao_Impl;
import melnenix.Database.room.Dao.QSTestDao;
import melnenix.Database.room.Dao.QSTestDao_Impl;
import melnenix.Database.room.Dao.QSTimeoutGroupDao;
import melnenix.Database.room.Dao.QSTimeoutGroupDao_Impl;
import melnenix.Database.room.Dao.QSTraceDao;
import melnenix.Database.room.Dao.QSTraceDao_Impl;

/**
 * Concrete QSDatabase that overrides the open helper, invalidation tracker, table clearing and
 * every DAO getter. A change to any entity layout has to be mirrored in five places kept in step
 * by hand: createAllTables, onValidateSchema, dropAllTables, clearAllTables and the table list in
 * createInvalidationTracker.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class QSDatabase_Impl extends QSDatabase {
  // Cached DAO, null until qsCycleDao first runs. It is volatile so that the lock-free null check
  // in the getter sees a fully built object once another thread has stored it inside the
  // synchronized block. The other thirteen DAO fields below follow the same rule, each written
  // only by its own getter.
  private volatile QSCycleDao _qSCycleDao;

  private volatile QSTestDao _qSTestDao;

  private volatile QSTraceDao _qSTraceDao;

  private volatile QSMonitoringSessionDao _qSMonitoringSessionDao;

  private volatile QSMonitoringLogDao _qSMonitoringLogDao;

  private volatile QSScenarioDao _qSScenarioDao;

  private volatile QSTimeoutGroupDao _qSTimeoutGroupDao;

  private volatile QSActionFactoryDao _qSActionFactoryDao;

  private volatile QSActionConfigurationDao _qSActionConfigurationDao;

  private volatile QSScenarioConfigurationDao _qSScenarioConfigurationDao;

  // Filled by qsScenarioWithActions, the one getter without a Dao suffix. This DAO gets its own
  // entry in getRequiredTypeConverters but has no table of its own, which is why there are
  // fourteen DAO fields against thirteen tables.
  private volatile QSScenarioWithActionsDao _qSScenarioWithActionsDao;

  private volatile QSServerDao _qSServerDao;

  private volatile QSIncidentTicketDao _qSIncidentTicketDao;

  // Last cached DAO; like the others it is written only by its getter and is never reset, so it
  // lives as long as this database object, even across clearAllTables, which removes rows but
  // leaves DAO objects in place.
  private volatile QOSbeePlaceDao _qOSbeePlaceDao;

  // Called by Room while the database is built, with a configuration that carries the context, the
  // file name and the SQLite helper factory. The returned helper opens the file on the first
  // getWritableDatabase or getReadableDatabase call; at that moment the RoomOpenHelper callback
  // decides, from the stored schema version and identity hash, whether to create, migrate or
  // simply validate and open the schema using the delegate below.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(34) is the schema version this code expects; RoomOpenHelper compares it with the
    // version stored in the file to choose between creating, migrating and plainly opening. The
    // two hash strings passed after the delegate are the identity hash checked against
    // room_master_table and the legacy hash accepted in its place. Any change to a table layout
    // needs a new version and new hashes together, or existing files fail validation on open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(34) {
      // Runs only for a brand-new file, from RoomOpenHelper's creation step, before onCreate
      // notifies the registered callbacks. Parents are created before children except
      // QSActionConfiguration, which names QSActionFactory before that table exists; SQLite
      // accepts this because a REFERENCES target is resolved only when rows are written. IF NOT
      // EXISTS turns each statement into a no-op for a table that is already present, so a rerun
      // does not fail.
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // QSCycle is the root of the QSCycle to QSTest to QSTrace cascade chain and has no foreign
        // key of its own. id, batteryLevel, serverId, userIncidentIdTicket, memberId, isSent and
        // isComplete are NOT NULL with no default, so any insert that leaves one of them unset
        // fails, while scenarioId and every other column accept NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `QSCycle` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `scriptDate` INTEGER, `imsi` TEXT, `version` TEXT, `batteryLevel` REAL NOT NULL, `simIsoCountryCode` TEXT, `mccmnc` TEXT, `simServiceProviderName` TEXT, `wifiMacAdress` TEXT, `apn` TEXT, `serverId` INTEGER NOT NULL, `userReference` TEXT, `userComment` TEXT, `userLocationType` TEXT, `userLocationTypeCFL` TEXT, `slot_index` INTEGER, `is_manual_selection` INTEGER, `duplex_mode` TEXT, `userIncidentIdTicket` INTEGER NOT NULL, `memberId` INTEGER NOT NULL, `scenarioId` INTEGER, `isSent` INTEGER NOT NULL, `isComplete` INTEGER NOT NULL, `token` TEXT)");
        // Each test row points at its cycle through id_cycle with ON DELETE CASCADE: deleting
        // cycle 7 deletes every test whose id_cycle is 7, and each of those deletions cascades on
        // into QSTrace. id_cycle itself is nullable and SQLite skips the foreign-key check for
        // NULL, so a test with no cycle is accepted. The primary key id sits near the end and,
        // unlike most tables here, is declared without NOT NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `QSTest` (`startDate` INTEGER, `initializedDate` INTEGER, `launchDate` INTEGER, `endDate` INTEGER, `status` TEXT, `testTraffic` INTEGER, `actionConfigId` INTEGER, `comment` TEXT, `streamLagCount` INTEGER, `streamLagDuration` INTEGER, `screenshot` TEXT, `extension` TEXT, `cellularCid` INTEGER, `cellularLac` INTEGER, `signalDbm` INTEGER, `signalQuality` INTEGER, `cellular_lte_rsrp` INTEGER, `cellular_lte_rsrq` INTEGER, `cellular_lte_rssnr` INTEGER, `cellular_lte_cqi` INTEGER, `cellular_lte_signal_strength` INTEGER, `cellular_lte_dbm` INTEGER, `cellular_lte_asu` INTEGER, `cellular_lte_level` INTEGER, `cellular_nr_asu` INTEGER, `cellular_nr_level` INTEGER, `cellular_nr_dbm` INTEGER, `cellular_nr_csi_rsrp` INTEGER, `cellular_nr_csi_rsrq` INTEGER, `cellular_gsm_dbm` INTEGER, `cellular_nr_csi_sinr` INTEGER, `cellular_nr_ss_rsrp` INTEGER, `cellular_nr_ss_rsrq` INTEGER, `cellular_nr_ss_sinr` INTEGER, `cellular_gsm_asu` INTEGER, `cellular_gsm_level` INTEGER, `cellular_arfcn` INTEGER, `cellular_override_network_type` TEXT, `cellular_pci` INTEGER, `cellularMccmnc` TEXT, `locationLatitude` REAL, `locationLongitude` REAL, `locationCity` TEXT, `locationCountry` TEXT, `locationCountryCode` TEXT, `locationCounty` TEXT, `locationPostalCode` TEXT, `locationState` TEXT, `ispIp` TEXT, `locationAmplitude` REAL, `locationAvgSpeed` REAL, `locationBestAccuracy` REAL, `locationWorstAccuracy` REAL, `locationEnabled` INTEGER NOT NULL, `networkQSGlobalTraffic` INTEGER, `allTechnos` INTEGER, `externalIP` TEXT, `network_signal` TEXT, `wifiSSID` TEXT, `wifiBSSID` TEXT, `wifiRssi` INTEGER, `wifiEnabled` INTEGER NOT NULL, `wifiLinkSpeed` INTEGER, `wifiLinkSpeedUnit` TEXT, `wifiChannelFrequency` INTEGER, `wifiChannel` INTEGER, `wifiSnr` INTEGER, `wifiDeviceMac` TEXT, `wifiRouterMac` TEXT, `wifiHiddenSsid` INTEGER, `wifiNetworkId` INTEGER, `wifiSecurityKey` TEXT, `wifiVenueName` TEXT, `wifiCenterFreq0` INTEGER, `wifiCenterFreq1` INTEGER, `wifiCarrierName` TEXT, `wifiBandwidth` TEXT, `wifiDhcpDns1` TEXT, `wifiDhcpDns2` TEXT, `wifiDhcpDefaultGateway` TEXT, `wifiDhcpIpAdress` TEXT, `wifiDhcpLeaseDuration` TEXT, `wifiDhcpNetMask` TEXT, `wifiDhcpServerAdress` TEXT, `link_ds_bandwidth_kbps` INTEGER, `link_us_bandwidth_kbps` INTEGER, `is_roaming` INTEGER, `channel_number` INTEGER, `cell_bandwidths` TEXT, `battery_level` REAL, `packet_loss` REAL, `id_cycle` INTEGER, `action` TEXT, `url` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT, `totalDuration` INTEGER, `launchDuration` INTEGER, FOREIGN KEY(`id_cycle`) REFERENCES `QSCycle`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Non-unique index on the foreign-key column so the cascade from QSCycle, and any lookup
        // of one cycle's tests, finds child rows without scanning the whole table;
        // onValidateSchema expects it under exactly this name with one ascending column.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_QSTest_id_cycle` ON `QSTest` (`id_cycle`)");
        // Trace rows hang off QSTest through id_test with ON DELETE CASCADE, the last link of the
        // cycle chain. wifiEnabled is the only column declared NOT NULL, and id again lacks NOT
        // NULL. wifiBandWidth is INTEGER here while QSTest's wifiBandwidth is TEXT, so values are
        // not copied between the two columns without a conversion.
        db.execSQL("CREATE TABLE IF NOT EXISTS `QSTrace` (`date` INTEGER, `eventName` TEXT, `tag` INTEGER, `cellularCid` INTEGER, `cellularLac` INTEGER, `cellularMccmnc` TEXT, `signalDbm` INTEGER, `signalQuality` INTEGER, `lteRsrp` INTEGER, `lteRsrq` INTEGER, `lteRssnr` INTEGER, `lteCqi` INTEGER, `lteDbm` INTEGER, `lteAsu` INTEGER, `lteLevel` INTEGER, `nrAsu` INTEGER, `nrLevel` INTEGER, `nrDbm` INTEGER, `nrCsiRsrp` INTEGER, `nrCsiRsrq` INTEGER, `nrCsiSinr` INTEGER, `nrSsRsrp` INTEGER, `nrSsRsrq` INTEGER, `nrSsSinr` INTEGER, `gsmAsu` INTEGER, `gsmLevel` INTEGER, `lteSignalStrength` INTEGER, `gsmBitErrorRate` INTEGER, `gsmDbm` INTEGER, `cdmaDbm` INTEGER, `cdmaEcio` INTEGER, `evdoDbm` INTEGER, `evdoEcio` INTEGER, `evdoSnr` INTEGER, `tdScdmaRscp` INTEGER, `gsmSignalStrength` INTEGER, `nrState` TEXT, `overrideNetworkType` TEXT, `linkDownstreamBandwidth` INTEGER, `linkUpstreamBandwidth` INTEGER, `isRoaming` INTEGER, `channelNumber` INTEGER, `cellBandwidths` TEXT, `locationGpsEnabled` INTEGER, `locationLatitude` REAL, `locationLongitude` REAL, `locationSpeed` REAL, `locationAccuracy` REAL, `locationProvider` TEXT, `networkTechno` TEXT, `networkType` TEXT, `networkTechnoEnum` INTEGER, `networkTypeEnum` INTEGER, `networkGlobalDLTraffic` INTEGER, `networkGlobalULTraffic` INTEGER, `testTraffic` INTEGER, `networkInternalIP` TEXT, `networkIsConnected` INTEGER, `networkIsAvailable` INTEGER, `networkState` TEXT, `networkIsRoaming` INTEGER, `wifiEnabled` INTEGER NOT NULL, `wifiSSID` TEXT, `wifiBSSID` TEXT, `wifiRssi` INTEGER, `wifiLinkSpeed` INTEGER, `wifiLinkSpeedUnit` TEXT, `wifiChannelFrequency` INTEGER, `wifiChannel` INTEGER, `wifiSnr` INTEGER, `wifiDeviceMac` TEXT, `wifiRouterMac` TEXT, `wifiHiddenSsid` INTEGER, `wifiNetworkId` INTEGER, `wifiSecurityKey` TEXT, `wifiVenueName` TEXT, `wifiCenterFreq0` INTEGER, `wifiCenterFreq1` INTEGER, `wifiCarrierName` TEXT, `wifiBandWidth` INTEGER, `wifiDhcpDns1` TEXT, `wifiDhcpDns2` TEXT, `wifiDhcpDefaultGateway` TEXT, `wifiDhcpIpAdress` TEXT, `wifiDhcpLeaseDuration` TEXT, `wifiDhcpNetMask` TEXT, `wifiDhcpServerAdress` TEXT, `cellular_arfcn` INTEGER, `cellular_pci` INTEGER, `cellular_bands` TEXT, `cellular_bandwidth` INTEGER, `streamingState` TEXT, `streamingQuality` TEXT, `id_test` INTEGER, `id` INTEGER PRIMARY KEY AUTOINCREMENT, FOREIGN KEY(`id_test`) REFERENCES `QSTest`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Index on id_test, named as onValidateSchema expects, so the cascade from a deleted test
        // and per-test trace queries use the index instead of reading every trace row.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_QSTrace_id_test` ON `QSTrace` (`id_test`)");
        // Parent of QSMonitoringLog, with no foreign key of its own. scenarioId is NOT NULL here,
        // unlike the nullable scenarioId in QSCycle, while userIncidentIdTicket is nullable here
        // although QSCycle requires it. Neither serverId nor scenarioId is declared as a foreign
        // key, so SQLite does not check them against QSServer or QSScenario.
        db.execSQL("CREATE TABLE IF NOT EXISTS `QSMonitoringSession` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `serverId` INTEGER NOT NULL, `date` INTEGER, `duration` INTEGER NOT NULL, `imsi` TEXT, `simIsoCountryCode` TEXT, `simMccmnc` TEXT, `simServiceProviderName` TEXT, `apn` TEXT, `voiceMail` TEXT, `userReference` TEXT, `userComment` TEXT, `userIncidentIdTicket` INTEGER, `isSent` INTEGER NOT NULL, `scenarioId` INTEGER NOT NULL, `token` TEXT, `isStandAlone` INTEGER NOT NULL)");
        // Log rows point at their session through id_monitoring_session, so deleting a session
        // removes all its logs by cascade. Only batteryLevel and isFromTimer are NOT NULL, so
        // inserting a log without a battery reading fails; wifiEnabled is nullable here, unlike in
        // QSTest and QSTrace, and the primary key lacks NOT NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `QSMonitoringLog` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `date` INTEGER, `eventName` TEXT, `type` TEXT, `cellularCid` INTEGER, `cellularLac` INTEGER, `cellularMccmnc` TEXT, `signalDbm` INTEGER, `signalQuality` INTEGER, `lteRsrp` INTEGER, `lteRsrq` INTEGER, `lteRssnr` INTEGER, `lteCqi` INTEGER, `locationGpsEnabled` INTEGER, `locationLatitude` REAL, `locationLongitude` REAL, `locationSpeed` REAL, `locationAccuracy` REAL, `locationProvider` TEXT, `networkTechno` TEXT, `networkType` TEXT, `networkTechnoEnum` INTEGER, `networkTypeEnum` INTEGER, `cellularDLTraffic` INTEGER, `cellularULTraffic` INTEGER, `wifiDLTraffic` INTEGER, `wifiULTraffic` INTEGER, `deltaDLCellularTraffic` INTEGER, `deltaULCellularTraffic` INTEGER, `deltaDLWifiTraffic` INTEGER, `deltaULWifiTraffic` INTEGER, `networkInternalIP` TEXT, `sent` INTEGER, `networkIsConnected` INTEGER, `networkIsAvailable` INTEGER, `networkState` TEXT, `networkIsRoaming` INTEGER, `wifiEnabled` INTEGER, `wifiSSID` TEXT, `wifiBSSID` TEXT, `wifiRssi` INTEGER, `batteryLevel` REAL NOT NULL, `batteryStatus` TEXT, `batteryPluggedSource` TEXT, `isFromTimer` INTEGER NOT NULL, `id_monitoring_session` INTEGER, FOREIGN KEY(`id_monitoring_session`) REFERENCES `QSMonitoringSession`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Index on the session link, used by the cascade and by queries for one session's logs.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_QSMonitoringLog_id_monitoring_session` ON `QSMonitoringLog` (`id_monitoring_session`)");
        // Parent of three tables: QSTimeoutGroup, QSActionFactory and QSScenarioConfiguration all
        // reference its id with ON DELETE CASCADE, and QSActionConfiguration references
        // QSActionFactory in turn. Deleting one scenario therefore removes its timeout groups, its
        // configurations, its action factories and, two levels down, those factories' action
        // configurations. objectId and active are NOT NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `QSScenario` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `objectId` INTEGER NOT NULL, `name` TEXT, `details` TEXT, `type` TEXT, `deviceType` TEXT, `active` INTEGER NOT NULL, `tag` TEXT)");
        // The column `from` must stay quoted because FROM is an SQL keyword; without the quotes
        // this statement and every query naming the column would fail to parse. All five columns
        // are NOT NULL, id_scenario included, so every timeout group must name an existing
        // scenario once foreign keys are switched on in onOpen.
        db.execSQL("CREATE TABLE IF NOT EXISTS `QSTimeoutGroup` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `from` INTEGER NOT NULL, `length` INTEGER NOT NULL, `timeout` INTEGER NOT NULL, `id_scenario` INTEGER NOT NULL, FOREIGN KEY(`id_scenario`) REFERENCES `QSScenario`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Index on id_scenario so deleting a scenario finds its timeout groups without a full
        // scan.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_QSTimeoutGroup_id_scenario` ON `QSTimeoutGroup` (`id_scenario`)");
        // fccMode is the only column in the whole schema with a DEFAULT, so an insert that omits
        // it stores 0 instead of failing its NOT NULL rule; onValidateSchema expects that default
        // as the text "0". id_qsactionfactory is NOT NULL, so every configuration needs an
        // existing factory, and deleting that factory deletes the configuration.
        db.execSQL("CREATE TABLE IF NOT EXISTS `QSActionConfiguration` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `objectId` INTEGER NOT NULL, `fccMode` INTEGER NOT NULL DEFAULT 0, `endlessMode` INTEGER NOT NULL, `isDefault` INTEGER NOT NULL, `techno` TEXT, `timeout` INTEGER NOT NULL, `waitDuration` INTEGER NOT NULL, `extra` TEXT, `id_qsactionfactory` INTEGER NOT NULL, FOREIGN KEY(`id_qsactionfactory`) REFERENCES `QSActionFactory`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Index on id_qsactionfactory, matched by name in onValidateSchema and used by the cascade
        // from QSActionFactory.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_QSActionConfiguration_id_qsactionfactory` ON `QSActionConfiguration` (`id_qsactionfactory`)");
        // id_scenario is NOT NULL, so a factory cannot exist without its scenario; deleting the
        // scenario deletes the factory, and that deletion cascades on to the factory's
        // QSActionConfiguration rows.
        db.execSQL("CREATE TABLE IF NOT EXISTS `QSActionFactory` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `objectId` INTEGER NOT NULL, `type` TEXT, `resource` TEXT, `id_scenario` INTEGER NOT NULL, FOREIGN KEY(`id_scenario`) REFERENCES `QSScenario`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Index on id_scenario for the cascade from QSScenario and for per-scenario factory
        // lookups.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_QSActionFactory_id_scenario` ON `QSActionFactory` (`id_scenario`)");
        // Unlike QSTimeoutGroup and QSActionFactory, both objectId and id_scenario are nullable
        // here, so a configuration may be stored with no scenario, and SQLite skips the
        // foreign-key check while id_scenario is NULL. askUserInput, loopCount, monitoringEnabled,
        // clockMode, sendCycleOnFinish, keepTraces, reverseGeocoding and ipGeocoding are NOT NULL
        // with no default.
        db.execSQL("CREATE TABLE IF NOT EXISTS `QSScenarioConfiguration` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `objectId` INTEGER, `name` TEXT, `askUserInput` INTEGER NOT NULL, `launchModeRaw` TEXT, `loopCount` INTEGER NOT NULL, `loopDelay` INTEGER, `autoLaunchFirstDelay` INTEGER, `autoLaunchNextDelay` INTEGER, `monitoringEnabled` INTEGER NOT NULL, `monitoringFrequency` INTEGER, `monitoringBatchSize` INTEGER, `clockMode` INTEGER NOT NULL, `sendCycleOnFinish` INTEGER NOT NULL, `keepTraces` INTEGER NOT NULL, `reverseGeocoding` INTEGER NOT NULL, `ipGeocoding` INTEGER NOT NULL, `launchMode` TEXT, `id_scenario` INTEGER, FOREIGN KEY(`id_scenario`) REFERENCES `QSScenario`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Index on id_scenario, named as onValidateSchema expects.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_QSScenarioConfiguration_id_scenario` ON `QSScenarioConfiguration` (`id_scenario`)");
        // Standalone table: no other table declares a foreign key to QSServer, so deleting a
        // server row cascades nowhere and leaves rows whose serverId holds the same number
        // untouched. video is a nullable INTEGER.
        db.execSQL("CREATE TABLE IF NOT EXISTS `QSServer` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `objectId` INTEGER NOT NULL, `name` TEXT, `url` TEXT, `video` INTEGER)");
        // No foreign keys: idQSCycle is a plain nullable integer, so deleting a QSCycle neither
        // removes nor changes tickets that carry its id. cellularLac and cellularCid are TEXT
        // here, while the same names are INTEGER in QSTest, QSTrace and QSMonitoringLog.
        db.execSQL("CREATE TABLE IF NOT EXISTS `QSIncidentTicket` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `objectId` INTEGER NOT NULL, `dateTime` INTEGER, `submitDatetime` INTEGER, `delayedTicket` INTEGER NOT NULL, `thisDevice` INTEGER NOT NULL, `locationLatitude` REAL, `locationLongitude` REAL, `locationCountryCode` TEXT, `userLocationType` TEXT, `userAddress` TEXT, `userComment` TEXT, `simCountryCode` TEXT, `simMccmnc` TEXT, `simServiceProviderName` TEXT, `simImsi` TEXT, `cellularApn` TEXT, `cellularLac` TEXT, `cellularCid` TEXT, `networkTechno` TEXT, `networkType` TEXT, `networkExternalIp` TEXT, `networkIspIp` TEXT, `appVersion` TEXT, `idQSIncident` INTEGER, `isSent` INTEGER NOT NULL, `idQSCycle` INTEGER)");
        // Standalone table in which every column except id is nullable, so a place may be stored
        // with only some of its name, address, coordinates, country code and city.
        db.execSQL("CREATE TABLE IF NOT EXISTS `QOSbeePlace` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `address` TEXT, `longitude` REAL, `latitude` REAL, `countryCode` TEXT, `city` TEXT)");
        // room_master_table holds the identity hash that RoomOpenHelper reads on later opens to
        // confirm that the file's schema is the one this class describes.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row at id 42 and overwrites any earlier hash; the value
        // must equal the first hash string passed to RoomOpenHelper after the delegate, or the
        // next open rejects the file as a different schema.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b5cf789a857d479f76184eb6245bb1a5')");
      }

      // Used for destructive migration: every table, and with it its indexes, is dropped, then
      // each registered callback's onDestructiveMigration runs on the same db. RoomOpenHelper
      // rebuilds the schema with createAllTables afterwards, so all stored rows are lost. IF
      // EXISTS keeps a drop from failing on a file where a table was never created.
      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        // Parents are dropped before children here; with foreign keys enabled SQLite deletes a
        // table's rows before dropping it, which cascades into child tables that are then dropped
        // in turn.
        db.execSQL("DROP TABLE IF EXISTS `QSCycle`");
        db.execSQL("DROP TABLE IF EXISTS `QSTest`");
        db.execSQL("DROP TABLE IF EXISTS `QSTrace`");
        db.execSQL("DROP TABLE IF EXISTS `QSMonitoringSession`");
        db.execSQL("DROP TABLE IF EXISTS `QSMonitoringLog`");
        db.execSQL("DROP TABLE IF EXISTS `QSScenario`");
        db.execSQL("DROP TABLE IF EXISTS `QSTimeoutGroup`");
        db.execSQL("DROP TABLE IF EXISTS `QSActionConfiguration`");
        db.execSQL("DROP TABLE IF EXISTS `QSActionFactory`");
        db.execSQL("DROP TABLE IF EXISTS `QSScenarioConfiguration`");
        db.execSQL("DROP TABLE IF EXISTS `QSServer`");
        db.execSQL("DROP TABLE IF EXISTS `QSIncidentTicket`");
        // Last of the thirteen drops; a new entity table also needs a DROP here, otherwise a
        // destructive migration leaves it in place and the IF NOT EXISTS in createAllTables keeps
        // its old layout.
        db.execSQL("DROP TABLE IF EXISTS `QOSbeePlace`");
        // The null check skips notification when no callback list is set.
        if (mCallbacks != null) {
          // The size is read once before the loop, so callbacks run in list order, each once.
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      // Runs after createAllTables on a new file and only forwards to the registered callbacks;
      // since every table already exists at that point, a callback may insert starting rows.
      @Override
      protected void onCreate(SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      // Runs on every open, after any creation or migration. db is stored in mDatabase first, then
      // foreign keys and change tracking are set up, and the registered callbacks run last so they
      // see a fully prepared connection.
      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        mDatabase = db;
        db.execSQL("PRAGMA foreign_keys = ON");
        // Sets up change tracking on this connection for the tables listed in
        // createInvalidationTracker; it comes before the user callbacks so writes they make are
        // already tracked.
        internalInitInvalidationTracker(db);
        // The same null-guarded, in-order callback loop as in onCreate, now for onOpen.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      // Before any migration runs, Room's utility drops full-text-search synchronization triggers
      // from db; this schema declares no FTS tables, as the empty shadow-table map in
      // createInvalidationTracker shows.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Nothing happens after a migration; RoomOpenHelper has already run onValidateSchema on the
      // migrated tables before calling this.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      // Checks the thirteen tables in creation order by building each expected TableInfo by hand
      // and comparing it with TableInfo.read of the live table. The first mismatch returns an
      // invalid result naming the table and its entity class with both layouts printed, and
      // RoomOpenHelper turns that into a failure, so tables after it are not checked.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Column arguments are name, type, notNull, primary-key position, default value and
        // origin. The map capacity 24 equals the number of columns put below; id alone has key
        // position 1, and its notNull true matches the NOT NULL in QSCycle's CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsQSCycle = new HashMap<String, TableInfo.Column>(24);
        _columnsQSCycle.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSCycle.put("scriptDate", new TableInfo.Column("scriptDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSCycle.put("imsi", new TableInfo.Column("imsi", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSCycle.put("version", new TableInfo.Column("version", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // notNull true mirrors REAL NOT NULL in the DDL; changing either side alone makes equals
        // fail for every existing file.
        _columnsQSCycle.put("batteryLevel", new TableInfo.Column("batteryLevel", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSCycle.put("simIsoCountryCode", new TableInfo.Column("simIsoCountryCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSCycle.put("mccmnc", new TableInfo.Column("mccmnc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSCycle.put("simServiceProviderName", new TableInfo.Column("simServiceProviderName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSCycle.put("wifiMacAdress", new TableInfo.Column("wifiMacAdress", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSCycle.put("apn", new TableInfo.Column("apn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSCycle.put("serverId", new TableInfo.Column("serverId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSCycle.put("userReference", new TableInfo.Column("userReference", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSCycle.put("userComment", new TableInfo.Column("userComment", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSCycle.put("userLocationType", new TableInfo.Column("userLocationType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSCycle.put("userLocationTypeCFL", new TableInfo.Column("userLocationTypeCFL", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSCycle.put("slot_index", new TableInfo.Column("slot_index", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSCycle.put("is_manual_selection", new TableInfo.Column("is_manual_selection", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSCycle.put("duplex_mode", new TableInfo.Column("duplex_mode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // userIncidentIdTicket is notNull here to match QSCycle's DDL, while the same column is
        // checked as nullable for QSMonitoringSession.
        _columnsQSCycle.put("userIncidentIdTicket", new TableInfo.Column("userIncidentIdTicket", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSCycle.put("memberId", new TableInfo.Column("memberId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSCycle.put("scenarioId", new TableInfo.Column("scenarioId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSCycle.put("isSent", new TableInfo.Column("isSent", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSCycle.put("isComplete", new TableInfo.Column("isComplete", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSCycle.put("token", new TableInfo.Column("token", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Both sets are empty because QSCycle declares no foreign keys or indexes; the live table
        // must report none as well for equals to succeed.
        final HashSet<TableInfo.ForeignKey> _foreignKeysQSCycle = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesQSCycle = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoQSCycle = new TableInfo("QSCycle", _columnsQSCycle, _foreignKeysQSCycle, _indicesQSCycle);
        // TableInfo.read queries the current connection, so this reflects the file as it is now,
        // after any migration that has just run.
        final TableInfo _existingQSCycle = TableInfo.read(db, "QSCycle");
        // equals compares the table name, columns, foreign keys and indices; columns are keyed by
        // name, so declaration order does not matter, but a change of type affinity, nullability,
        // primary-key position or default does.
        if (!_infoQSCycle.equals(_existingQSCycle)) {
          // The message names the table and its entity class, then prints both layouts; a column
          // missing from the file, for example, appears under Expected and not under Found.
          return new RoomOpenHelper.ValidationResult(false, "QSCycle(melnenix.Database.room.Entities.QSCycle).\n"
                  + " Expected:\n" + _infoQSCycle + "\n"
                  + " Found:\n" + _existingQSCycle);
        }
        // 97 entries, one for each column in the QSTest CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsQSTest = new HashMap<String, TableInfo.Column>(97);
        _columnsQSTest.put("startDate", new TableInfo.Column("startDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTest.put("initializedDate", new TableInfo.Column("initializedDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTest.put("launchDate", new TableInfo.Column("launchDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTest.put("endDate", new TableInfo.Column("endDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTest.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTest.put("testTraffic", new TableInfo.Column("testTraffic", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTest.put("actionConfigId", new TableInfo.Column("actionConfigId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTest.put("comment", new TableInfo.Column("comment", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTest.put("streamLagCount", new TableInfo.Column("streamLagCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTest.put("streamLagDuration", new TableInfo.Column("streamLagDuration", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTest.put("screenshot", new TableInfo.Column("screenshot", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTest.put("extension", new TableInfo.Column("extension", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTest.put("cellularCid", new TableInfo.Column("cellularCid", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTest.put("cellularLac", new TableInfo.Column("cellularLac", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTest.put("signalDbm", new TableInfo.Column("signalDbm", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTest.put("signalQuality", new TableInfo.Column("signalQuality", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTest.put("cellular_lte_rsrp", new TableInfo.Column("cellular_lte_rsrp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTest.put("cellular_lte_rsrq", new TableInfo.Column("cellular_lte_rsrq", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTest.put("cellular_lte_rssnr", new TableInfo.Column("cellular_lte_rssnr", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTest.put("cellular_lte_cqi", new TableInfo.Column("cellular_lte_cqi", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTest.put("cellular_lte_signal_strength", new TableInfo.Column("cellular_lte_signal_strength", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTest.put("cellular_lte_dbm", new TableInfo.Column("cellular_lte_dbm", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTest.put("cellular_lte_asu", new TableInfo.Column("cellular_lte_asu", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTest.put("cellular_lte_level", new TableInfo.Column("cellular_lte_level", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTest.put("cellular_nr_asu", new TableInfo.Column("cellular_nr_asu", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTest.put("cellular_nr_level", new TableInfo.Column("cellular_nr_level", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTest.put("cellular_nr_dbm", new TableInfo.Column("cellular_nr_dbm", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTest.put("cellular_nr_csi_rsrp", new TableInfo.Column("cellular_nr_csi_rsrp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTest.put("cellular_nr_csi_rsrq", new TableInfo.Column("cellular_nr_csi_rsrq", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTest.put("cellular_gsm_dbm", new TableInfo.Column("cellular_gsm_dbm", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTest.put("cellular_nr_csi_sinr", new TableInfo.Column("cellular_nr_csi_sinr", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTest.put("cellular_nr_ss_rsrp", new TableInfo.Column("cellular_nr_ss_rsrp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTest.put("cellular_nr_ss_rsrq", new TableInfo.Column("cellular_nr_ss_rsrq", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTest.put("cellular_nr_ss_sinr", new TableInfo.Column("cellular_nr_ss_sinr", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTest.put("cellular_gsm_asu", new TableInfo.Column("cellular_gsm_asu", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTest.put("cellular_gsm_level", new TableInfo.Column("cellular_gsm_level", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTest.put("cellular_arfcn", new TableInfo.Column("cellular_arfcn", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTest.put("cellular_override_network_type", new TableInfo.Column("cellular_override_network_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTest.put("cellular_pci", new TableInfo.Column("cellular_pci", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTest.put("cellularMccmnc", new TableInfo.Column("cellularMccmnc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTest.put("locationLatitude", new TableInfo.Column("locationLatitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTest.put("locationLongitude", new TableInfo.Column("locationLongitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTest.put("locationCity", new TableInfo.Column("locationCity", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTest.put("locationCountry", new TableInfo.Column("locationCountry", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTest.put("locationCountryCode", new TableInfo.Column("locationCountryCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTest.put("locationCounty", new TableInfo.Column("locationCounty", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTest.put("locationPostalCode", new TableInfo.Column("locationPostalCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTest.put("locationState", new TableInfo.Column("locationState", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTest.put("ispIp", new TableInfo.Column("ispIp", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTest.put("locationAmplitude", new TableInfo.Column("locationAmplitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTest.put("locationAvgSpeed", new TableInfo.Column("locationAvgSpeed", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTest.put("locationBestAccuracy", new TableInfo.Column("locationBestAccuracy", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTest.put("locationWorstAccuracy", new TableInfo.Column("locationWorstAccuracy", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // locationEnabled and wifiEnabled are the only notNull columns of QSTest, matching the two
        // NOT NULL clauses in its DDL.
        _columnsQSTest.put("locationEnabled", new TableInfo.Column("locationEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTest.put("networkQSGlobalTraffic", new TableInfo.Column("networkQSGlobalTraffic", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTest.put("allTechnos", new TableInfo.Column("allTechnos", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTest.put("externalIP", new TableInfo.Column("externalIP", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTest.put("network_signal", new TableInfo.Column("network_signal", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTest.put("wifiSSID", new TableInfo.Column("wifiSSID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTest.put("wifiBSSID", new TableInfo.Column("wifiBSSID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTest.put("wifiRssi", new TableInfo.Column("wifiRssi", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTest.put("wifiEnabled", new TableInfo.Column("wifiEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTest.put("wifiLinkSpeed", new TableInfo.Column("wifiLinkSpeed", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTest.put("wifiLinkSpeedUnit", new TableInfo.Column("wifiLinkSpeedUnit", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTest.put("wifiChannelFrequency", new TableInfo.Column("wifiChannelFrequency", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTest.put("wifiChannel", new TableInfo.Column("wifiChannel", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTest.put("wifiSnr", new TableInfo.Column("wifiSnr", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTest.put("wifiDeviceMac", new TableInfo.Column("wifiDeviceMac", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTest.put("wifiRouterMac", new TableInfo.Column("wifiRouterMac", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTest.put("wifiHiddenSsid", new TableInfo.Column("wifiHiddenSsid", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTest.put("wifiNetworkId", new TableInfo.Column("wifiNetworkId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTest.put("wifiSecurityKey", new TableInfo.Column("wifiSecurityKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTest.put("wifiVenueName", new TableInfo.Column("wifiVenueName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTest.put("wifiCenterFreq0", new TableInfo.Column("wifiCenterFreq0", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTest.put("wifiCenterFreq1", new TableInfo.Column("wifiCenterFreq1", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTest.put("wifiCarrierName", new TableInfo.Column("wifiCarrierName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTest.put("wifiBandwidth", new TableInfo.Column("wifiBandwidth", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTest.put("wifiDhcpDns1", new TableInfo.Column("wifiDhcpDns1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTest.put("wifiDhcpDns2", new TableInfo.Column("wifiDhcpDns2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTest.put("wifiDhcpDefaultGateway", new TableInfo.Column("wifiDhcpDefaultGateway", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTest.put("wifiDhcpIpAdress", new TableInfo.Column("wifiDhcpIpAdress", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTest.put("wifiDhcpLeaseDuration", new TableInfo.Column("wifiDhcpLeaseDuration", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTest.put("wifiDhcpNetMask", new TableInfo.Column("wifiDhcpNetMask", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTest.put("wifiDhcpServerAdress", new TableInfo.Column("wifiDhcpServerAdress", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTest.put("link_ds_bandwidth_kbps", new TableInfo.Column("link_ds_bandwidth_kbps", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTest.put("link_us_bandwidth_kbps", new TableInfo.Column("link_us_bandwidth_kbps", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTest.put("is_roaming", new TableInfo.Column("is_roaming", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTest.put("channel_number", new TableInfo.Column("channel_number", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTest.put("cell_bandwidths", new TableInfo.Column("cell_bandwidths", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTest.put("battery_level", new TableInfo.Column("battery_level", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTest.put("packet_loss", new TableInfo.Column("packet_loss", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // id_cycle is nullable in both the DDL and this check; the foreign key below still applies
        // whenever it holds a value.
        _columnsQSTest.put("id_cycle", new TableInfo.Column("id_cycle", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTest.put("action", new TableInfo.Column("action", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTest.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Key position 1 with notNull false, because the QSTest DDL writes INTEGER PRIMARY KEY
        // AUTOINCREMENT without NOT NULL; setting true here while the DDL stays as it is would
        // make every existing file fail validation.
        _columnsQSTest.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTest.put("totalDuration", new TableInfo.Column("totalDuration", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTest.put("launchDuration", new TableInfo.Column("launchDuration", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysQSTest = new HashSet<TableInfo.ForeignKey>(1);
        // ForeignKey arguments are referenced table, ON DELETE action, ON UPDATE action, local
        // columns and referenced columns. The action strings must match the DDL clauses exactly,
        // and the two column lists pair up by position, here id_cycle with QSCycle.id.
        _foreignKeysQSTest.add(new TableInfo.ForeignKey("QSCycle", "CASCADE", "NO ACTION", Arrays.asList("id_cycle"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesQSTest = new HashSet<TableInfo.Index>(1);
        // Index arguments are name, unique, columns and sort orders. The name must equal the one
        // in CREATE INDEX, unique is false, and one order entry is given per indexed column.
        _indicesQSTest.add(new TableInfo.Index("index_QSTest_id_cycle", false, Arrays.asList("id_cycle"), Arrays.asList("ASC")));
        final TableInfo _infoQSTest = new TableInfo("QSTest", _columnsQSTest, _foreignKeysQSTest, _indicesQSTest);
        final TableInfo _existingQSTest = TableInfo.read(db, "QSTest");
        if (!_infoQSTest.equals(_existingQSTest)) {
          return new RoomOpenHelper.ValidationResult(false, "QSTest(melnenix.Database.room.Entities.QSTest).\n"
                  + " Expected:\n" + _infoQSTest + "\n"
                  + " Found:\n" + _existingQSTest);
        }
        // 95 columns for QSTrace; wifiEnabled is the only notNull entry, and id is again nullable
        // at key position 1.
        final HashMap<String, TableInfo.Column> _columnsQSTrace = new HashMap<String, TableInfo.Column>(95);
        _columnsQSTrace.put("date", new TableInfo.Column("date", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTrace.put("eventName", new TableInfo.Column("eventName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTrace.put("tag", new TableInfo.Column("tag", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTrace.put("cellularCid", new TableInfo.Column("cellularCid", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTrace.put("cellularLac", new TableInfo.Column("cellularLac", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTrace.put("cellularMccmnc", new TableInfo.Column("cellularMccmnc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTrace.put("signalDbm", new TableInfo.Column("signalDbm", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTrace.put("signalQuality", new TableInfo.Column("signalQuality", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTrace.put("lteRsrp", new TableInfo.Column("lteRsrp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTrace.put("lteRsrq", new TableInfo.Column("lteRsrq", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTrace.put("lteRssnr", new TableInfo.Column("lteRssnr", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTrace.put("lteCqi", new TableInfo.Column("lteCqi", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTrace.put("lteDbm", new TableInfo.Column("lteDbm", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTrace.put("lteAsu", new TableInfo.Column("lteAsu", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTrace.put("lteLevel", new TableInfo.Column("lteLevel", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTrace.put("nrAsu", new TableInfo.Column("nrAsu", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTrace.put("nrLevel", new TableInfo.Column("nrLevel", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTrace.put("nrDbm", new TableInfo.Column("nrDbm", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTrace.put("nrCsiRsrp", new TableInfo.Column("nrCsiRsrp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTrace.put("nrCsiRsrq", new TableInfo.Column("nrCsiRsrq", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTrace.put("nrCsiSinr", new TableInfo.Column("nrCsiSinr", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTrace.put("nrSsRsrp", new TableInfo.Column("nrSsRsrp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTrace.put("nrSsRsrq", new TableInfo.Column("nrSsRsrq", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTrace.put("nrSsSinr", new TableInfo.Column("nrSsSinr", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTrace.put("gsmAsu", new TableInfo.Column("gsmAsu", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTrace.put("gsmLevel", new TableInfo.Column("gsmLevel", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTrace.put("lteSignalStrength", new TableInfo.Column("lteSignalStrength", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTrace.put("gsmBitErrorRate", new TableInfo.Column("gsmBitErrorRate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTrace.put("gsmDbm", new TableInfo.Column("gsmDbm", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTrace.put("cdmaDbm", new TableInfo.Column("cdmaDbm", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTrace.put("cdmaEcio", new TableInfo.Column("cdmaEcio", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTrace.put("evdoDbm", new TableInfo.Column("evdoDbm", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTrace.put("evdoEcio", new TableInfo.Column("evdoEcio", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTrace.put("evdoSnr", new TableInfo.Column("evdoSnr", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTrace.put("tdScdmaRscp", new TableInfo.Column("tdScdmaRscp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTrace.put("gsmSignalStrength", new TableInfo.Column("gsmSignalStrength", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTrace.put("nrState", new TableInfo.Column("nrState", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTrace.put("overrideNetworkType", new TableInfo.Column("overrideNetworkType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTrace.put("linkDownstreamBandwidth", new TableInfo.Column("linkDownstreamBandwidth", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTrace.put("linkUpstreamBandwidth", new TableInfo.Column("linkUpstreamBandwidth", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTrace.put("isRoaming", new TableInfo.Column("isRoaming", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTrace.put("channelNumber", new TableInfo.Column("channelNumber", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTrace.put("cellBandwidths", new TableInfo.Column("cellBandwidths", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTrace.put("locationGpsEnabled", new TableInfo.Column("locationGpsEnabled", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTrace.put("locationLatitude", new TableInfo.Column("locationLatitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTrace.put("locationLongitude", new TableInfo.Column("locationLongitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTrace.put("locationSpeed", new TableInfo.Column("locationSpeed", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTrace.put("locationAccuracy", new TableInfo.Column("locationAccuracy", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTrace.put("locationProvider", new TableInfo.Column("locationProvider", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTrace.put("networkTechno", new TableInfo.Column("networkTechno", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTrace.put("networkType", new TableInfo.Column("networkType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTrace.put("networkTechnoEnum", new TableInfo.Column("networkTechnoEnum", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTrace.put("networkTypeEnum", new TableInfo.Column("networkTypeEnum", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTrace.put("networkGlobalDLTraffic", new TableInfo.Column("networkGlobalDLTraffic", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTrace.put("networkGlobalULTraffic", new TableInfo.Column("networkGlobalULTraffic", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTrace.put("testTraffic", new TableInfo.Column("testTraffic", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTrace.put("networkInternalIP", new TableInfo.Column("networkInternalIP", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTrace.put("networkIsConnected", new TableInfo.Column("networkIsConnected", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTrace.put("networkIsAvailable", new TableInfo.Column("networkIsAvailable", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTrace.put("networkState", new TableInfo.Column("networkState", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTrace.put("networkIsRoaming", new TableInfo.Column("networkIsRoaming", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTrace.put("wifiEnabled", new TableInfo.Column("wifiEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTrace.put("wifiSSID", new TableInfo.Column("wifiSSID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTrace.put("wifiBSSID", new TableInfo.Column("wifiBSSID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTrace.put("wifiRssi", new TableInfo.Column("wifiRssi", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTrace.put("wifiLinkSpeed", new TableInfo.Column("wifiLinkSpeed", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTrace.put("wifiLinkSpeedUnit", new TableInfo.Column("wifiLinkSpeedUnit", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTrace.put("wifiChannelFrequency", new TableInfo.Column("wifiChannelFrequency", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTrace.put("wifiChannel", new TableInfo.Column("wifiChannel", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTrace.put("wifiSnr", new TableInfo.Column("wifiSnr", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTrace.put("wifiDeviceMac", new TableInfo.Column("wifiDeviceMac", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTrace.put("wifiRouterMac", new TableInfo.Column("wifiRouterMac", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTrace.put("wifiHiddenSsid", new TableInfo.Column("wifiHiddenSsid", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTrace.put("wifiNetworkId", new TableInfo.Column("wifiNetworkId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTrace.put("wifiSecurityKey", new TableInfo.Column("wifiSecurityKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTrace.put("wifiVenueName", new TableInfo.Column("wifiVenueName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTrace.put("wifiCenterFreq0", new TableInfo.Column("wifiCenterFreq0", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTrace.put("wifiCenterFreq1", new TableInfo.Column("wifiCenterFreq1", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTrace.put("wifiCarrierName", new TableInfo.Column("wifiCarrierName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Checked as INTEGER to match this table's DDL, while QSTest's similarly named
        // wifiBandwidth is checked as TEXT.
        _columnsQSTrace.put("wifiBandWidth", new TableInfo.Column("wifiBandWidth", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTrace.put("wifiDhcpDns1", new TableInfo.Column("wifiDhcpDns1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTrace.put("wifiDhcpDns2", new TableInfo.Column("wifiDhcpDns2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTrace.put("wifiDhcpDefaultGateway", new TableInfo.Column("wifiDhcpDefaultGateway", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTrace.put("wifiDhcpIpAdress", new TableInfo.Column("wifiDhcpIpAdress", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTrace.put("wifiDhcpLeaseDuration", new TableInfo.Column("wifiDhcpLeaseDuration", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTrace.put("wifiDhcpNetMask", new TableInfo.Column("wifiDhcpNetMask", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTrace.put("wifiDhcpServerAdress", new TableInfo.Column("wifiDhcpServerAdress", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTrace.put("cellular_arfcn", new TableInfo.Column("cellular_arfcn", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTrace.put("cellular_pci", new TableInfo.Column("cellular_pci", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTrace.put("cellular_bands", new TableInfo.Column("cellular_bands", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTrace.put("cellular_bandwidth", new TableInfo.Column("cellular_bandwidth", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTrace.put("streamingState", new TableInfo.Column("streamingState", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTrace.put("streamingQuality", new TableInfo.Column("streamingQuality", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTrace.put("id_test", new TableInfo.Column("id_test", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTrace.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysQSTrace = new HashSet<TableInfo.ForeignKey>(1);
        // Cascading link from id_test to QSTest.id, the same shape as QSTest's link to QSCycle.
        _foreignKeysQSTrace.add(new TableInfo.ForeignKey("QSTest", "CASCADE", "NO ACTION", Arrays.asList("id_test"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesQSTrace = new HashSet<TableInfo.Index>(1);
        _indicesQSTrace.add(new TableInfo.Index("index_QSTrace_id_test", false, Arrays.asList("id_test"), Arrays.asList("ASC")));
        final TableInfo _infoQSTrace = new TableInfo("QSTrace", _columnsQSTrace, _foreignKeysQSTrace, _indicesQSTrace);
        final TableInfo _existingQSTrace = TableInfo.read(db, "QSTrace");
        if (!_infoQSTrace.equals(_existingQSTrace)) {
          return new RoomOpenHelper.ValidationResult(false, "QSTrace(melnenix.Database.room.Entities.QSTrace).\n"
                  + " Expected:\n" + _infoQSTrace + "\n"
                  + " Found:\n" + _existingQSTrace);
        }
        // 17 columns with no foreign keys or indexes; id, serverId, duration, isSent, scenarioId
        // and isStandAlone are checked as notNull.
        final HashMap<String, TableInfo.Column> _columnsQSMonitoringSession = new HashMap<String, TableInfo.Column>(17);
        _columnsQSMonitoringSession.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSMonitoringSession.put("serverId", new TableInfo.Column("serverId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSMonitoringSession.put("date", new TableInfo.Column("date", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSMonitoringSession.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSMonitoringSession.put("imsi", new TableInfo.Column("imsi", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSMonitoringSession.put("simIsoCountryCode", new TableInfo.Column("simIsoCountryCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSMonitoringSession.put("simMccmnc", new TableInfo.Column("simMccmnc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSMonitoringSession.put("simServiceProviderName", new TableInfo.Column("simServiceProviderName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSMonitoringSession.put("apn", new TableInfo.Column("apn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSMonitoringSession.put("voiceMail", new TableInfo.Column("voiceMail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSMonitoringSession.put("userReference", new TableInfo.Column("userReference", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSMonitoringSession.put("userComment", new TableInfo.Column("userComment", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSMonitoringSession.put("userIncidentIdTicket", new TableInfo.Column("userIncidentIdTicket", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSMonitoringSession.put("isSent", new TableInfo.Column("isSent", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSMonitoringSession.put("scenarioId", new TableInfo.Column("scenarioId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSMonitoringSession.put("token", new TableInfo.Column("token", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSMonitoringSession.put("isStandAlone", new TableInfo.Column("isStandAlone", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysQSMonitoringSession = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesQSMonitoringSession = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoQSMonitoringSession = new TableInfo("QSMonitoringSession", _columnsQSMonitoringSession, _foreignKeysQSMonitoringSession, _indicesQSMonitoringSession);
        final TableInfo _existingQSMonitoringSession = TableInfo.read(db, "QSMonitoringSession");
        if (!_infoQSMonitoringSession.equals(_existingQSMonitoringSession)) {
          return new RoomOpenHelper.ValidationResult(false, "QSMonitoringSession(melnenix.Database.room.Entities.QSMonitoringSession).\n"
                  + " Expected:\n" + _infoQSMonitoringSession + "\n"
                  + " Found:\n" + _existingQSMonitoringSession);
        }
        // 46 columns; only id_monitoring_session carries a foreign key, and batteryLevel and
        // isFromTimer are the only notNull columns, with wifiEnabled nullable here.
        final HashMap<String, TableInfo.Column> _columnsQSMonitoringLog = new HashMap<String, TableInfo.Column>(46);
        _columnsQSMonitoringLog.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSMonitoringLog.put("date", new TableInfo.Column("date", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSMonitoringLog.put("eventName", new TableInfo.Column("eventName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSMonitoringLog.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSMonitoringLog.put("cellularCid", new TableInfo.Column("cellularCid", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSMonitoringLog.put("cellularLac", new TableInfo.Column("cellularLac", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSMonitoringLog.put("cellularMccmnc", new TableInfo.Column("cellularMccmnc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSMonitoringLog.put("signalDbm", new TableInfo.Column("signalDbm", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSMonitoringLog.put("signalQuality", new TableInfo.Column("signalQuality", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSMonitoringLog.put("lteRsrp", new TableInfo.Column("lteRsrp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSMonitoringLog.put("lteRsrq", new TableInfo.Column("lteRsrq", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSMonitoringLog.put("lteRssnr", new TableInfo.Column("lteRssnr", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSMonitoringLog.put("lteCqi", new TableInfo.Column("lteCqi", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSMonitoringLog.put("locationGpsEnabled", new TableInfo.Column("locationGpsEnabled", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSMonitoringLog.put("locationLatitude", new TableInfo.Column("locationLatitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSMonitoringLog.put("locationLongitude", new TableInfo.Column("locationLongitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSMonitoringLog.put("locationSpeed", new TableInfo.Column("locationSpeed", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSMonitoringLog.put("locationAccuracy", new TableInfo.Column("locationAccuracy", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSMonitoringLog.put("locationProvider", new TableInfo.Column("locationProvider", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSMonitoringLog.put("networkTechno", new TableInfo.Column("networkTechno", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSMonitoringLog.put("networkType", new TableInfo.Column("networkType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSMonitoringLog.put("networkTechnoEnum", new TableInfo.Column("networkTechnoEnum", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSMonitoringLog.put("networkTypeEnum", new TableInfo.Column("networkTypeEnum", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSMonitoringLog.put("cellularDLTraffic", new TableInfo.Column("cellularDLTraffic", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSMonitoringLog.put("cellularULTraffic", new TableInfo.Column("cellularULTraffic", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSMonitoringLog.put("wifiDLTraffic", new TableInfo.Column("wifiDLTraffic", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSMonitoringLog.put("wifiULTraffic", new TableInfo.Column("wifiULTraffic", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSMonitoringLog.put("deltaDLCellularTraffic", new TableInfo.Column("deltaDLCellularTraffic", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSMonitoringLog.put("deltaULCellularTraffic", new TableInfo.Column("deltaULCellularTraffic", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSMonitoringLog.put("deltaDLWifiTraffic", new TableInfo.Column("deltaDLWifiTraffic", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSMonitoringLog.put("deltaULWifiTraffic", new TableInfo.Column("deltaULWifiTraffic", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSMonitoringLog.put("networkInternalIP", new TableInfo.Column("networkInternalIP", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSMonitoringLog.put("sent", new TableInfo.Column("sent", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSMonitoringLog.put("networkIsConnected", new TableInfo.Column("networkIsConnected", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSMonitoringLog.put("networkIsAvailable", new TableInfo.Column("networkIsAvailable", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSMonitoringLog.put("networkState", new TableInfo.Column("networkState", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSMonitoringLog.put("networkIsRoaming", new TableInfo.Column("networkIsRoaming", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSMonitoringLog.put("wifiEnabled", new TableInfo.Column("wifiEnabled", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSMonitoringLog.put("wifiSSID", new TableInfo.Column("wifiSSID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSMonitoringLog.put("wifiBSSID", new TableInfo.Column("wifiBSSID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSMonitoringLog.put("wifiRssi", new TableInfo.Column("wifiRssi", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSMonitoringLog.put("batteryLevel", new TableInfo.Column("batteryLevel", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSMonitoringLog.put("batteryStatus", new TableInfo.Column("batteryStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSMonitoringLog.put("batteryPluggedSource", new TableInfo.Column("batteryPluggedSource", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSMonitoringLog.put("isFromTimer", new TableInfo.Column("isFromTimer", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSMonitoringLog.put("id_monitoring_session", new TableInfo.Column("id_monitoring_session", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysQSMonitoringLog = new HashSet<TableInfo.ForeignKey>(1);
        // Cascading link from id_monitoring_session to QSMonitoringSession.id.
        _foreignKeysQSMonitoringLog.add(new TableInfo.ForeignKey("QSMonitoringSession", "CASCADE", "NO ACTION", Arrays.asList("id_monitoring_session"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesQSMonitoringLog = new HashSet<TableInfo.Index>(1);
        _indicesQSMonitoringLog.add(new TableInfo.Index("index_QSMonitoringLog_id_monitoring_session", false, Arrays.asList("id_monitoring_session"), Arrays.asList("ASC")));
        final TableInfo _infoQSMonitoringLog = new TableInfo("QSMonitoringLog", _columnsQSMonitoringLog, _foreignKeysQSMonitoringLog, _indicesQSMonitoringLog);
        final TableInfo _existingQSMonitoringLog = TableInfo.read(db, "QSMonitoringLog");
        if (!_infoQSMonitoringLog.equals(_existingQSMonitoringLog)) {
          return new RoomOpenHelper.ValidationResult(false, "QSMonitoringLog(melnenix.Database.room.Entities.QSMonitoringLog).\n"
                  + " Expected:\n" + _infoQSMonitoringLog + "\n"
                  + " Found:\n" + _existingQSMonitoringLog);
        }
        // 8 columns and no foreign keys or indexes of its own; the references to QSScenario are
        // declared by its child tables.
        final HashMap<String, TableInfo.Column> _columnsQSScenario = new HashMap<String, TableInfo.Column>(8);
        _columnsQSScenario.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSScenario.put("objectId", new TableInfo.Column("objectId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSScenario.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSScenario.put("details", new TableInfo.Column("details", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSScenario.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSScenario.put("deviceType", new TableInfo.Column("deviceType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSScenario.put("active", new TableInfo.Column("active", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSScenario.put("tag", new TableInfo.Column("tag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysQSScenario = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesQSScenario = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoQSScenario = new TableInfo("QSScenario", _columnsQSScenario, _foreignKeysQSScenario, _indicesQSScenario);
        final TableInfo _existingQSScenario = TableInfo.read(db, "QSScenario");
        if (!_infoQSScenario.equals(_existingQSScenario)) {
          return new RoomOpenHelper.ValidationResult(false, "QSScenario(melnenix.Database.room.Entities.QSScenario).\n"
                  + " Expected:\n" + _infoQSScenario + "\n"
                  + " Found:\n" + _existingQSScenario);
        }
        // Five columns, all notNull. The map key and column name are the bare word from, because
        // quoting is only needed inside SQL text.
        final HashMap<String, TableInfo.Column> _columnsQSTimeoutGroup = new HashMap<String, TableInfo.Column>(5);
        _columnsQSTimeoutGroup.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTimeoutGroup.put("from", new TableInfo.Column("from", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTimeoutGroup.put("length", new TableInfo.Column("length", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTimeoutGroup.put("timeout", new TableInfo.Column("timeout", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSTimeoutGroup.put("id_scenario", new TableInfo.Column("id_scenario", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysQSTimeoutGroup = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysQSTimeoutGroup.add(new TableInfo.ForeignKey("QSScenario", "CASCADE", "NO ACTION", Arrays.asList("id_scenario"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesQSTimeoutGroup = new HashSet<TableInfo.Index>(1);
        _indicesQSTimeoutGroup.add(new TableInfo.Index("index_QSTimeoutGroup_id_scenario", false, Arrays.asList("id_scenario"), Arrays.asList("ASC")));
        final TableInfo _infoQSTimeoutGroup = new TableInfo("QSTimeoutGroup", _columnsQSTimeoutGroup, _foreignKeysQSTimeoutGroup, _indicesQSTimeoutGroup);
        final TableInfo _existingQSTimeoutGroup = TableInfo.read(db, "QSTimeoutGroup");
        if (!_infoQSTimeoutGroup.equals(_existingQSTimeoutGroup)) {
          return new RoomOpenHelper.ValidationResult(false, "QSTimeoutGroup(melnenix.Database.room.Entities.QSTimeoutGroup).\n"
                  + " Expected:\n" + _infoQSTimeoutGroup + "\n"
                  + " Found:\n" + _existingQSTimeoutGroup);
        }
        // 10 columns, with the foreign key and index on id_qsactionfactory.
        final HashMap<String, TableInfo.Column> _columnsQSActionConfiguration = new HashMap<String, TableInfo.Column>(10);
        _columnsQSActionConfiguration.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSActionConfiguration.put("objectId", new TableInfo.Column("objectId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The fifth argument "0" is the expected default and must read the same as DEFAULT 0 in
        // the CREATE statement; every other column in this method passes null because none
        // declares a default.
        _columnsQSActionConfiguration.put("fccMode", new TableInfo.Column("fccMode", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsQSActionConfiguration.put("endlessMode", new TableInfo.Column("endlessMode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSActionConfiguration.put("isDefault", new TableInfo.Column("isDefault", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSActionConfiguration.put("techno", new TableInfo.Column("techno", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSActionConfiguration.put("timeout", new TableInfo.Column("timeout", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSActionConfiguration.put("waitDuration", new TableInfo.Column("waitDuration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSActionConfiguration.put("extra", new TableInfo.Column("extra", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSActionConfiguration.put("id_qsactionfactory", new TableInfo.Column("id_qsactionfactory", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysQSActionConfiguration = new HashSet<TableInfo.ForeignKey>(1);
        // References QSActionFactory, whose table is created right after this one; validation does
        // not depend on creation order.
        _foreignKeysQSActionConfiguration.add(new TableInfo.ForeignKey("QSActionFactory", "CASCADE", "NO ACTION", Arrays.asList("id_qsactionfactory"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesQSActionConfiguration = new HashSet<TableInfo.Index>(1);
        _indicesQSActionConfiguration.add(new TableInfo.Index("index_QSActionConfiguration_id_qsactionfactory", false, Arrays.asList("id_qsactionfactory"), Arrays.asList("ASC")));
        final TableInfo _infoQSActionConfiguration = new TableInfo("QSActionConfiguration", _columnsQSActionConfiguration, _foreignKeysQSActionConfiguration, _indicesQSActionConfiguration);
        final TableInfo _existingQSActionConfiguration = TableInfo.read(db, "QSActionConfiguration");
        if (!_infoQSActionConfiguration.equals(_existingQSActionConfiguration)) {
          return new RoomOpenHelper.ValidationResult(false, "QSActionConfiguration(melnenix.Database.room.Entities.QSActionConfiguration).\n"
                  + " Expected:\n" + _infoQSActionConfiguration + "\n"
                  + " Found:\n" + _existingQSActionConfiguration);
        }
        // 5 columns with a cascading reference to QSScenario through the notNull id_scenario.
        final HashMap<String, TableInfo.Column> _columnsQSActionFactory = new HashMap<String, TableInfo.Column>(5);
        _columnsQSActionFactory.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSActionFactory.put("objectId", new TableInfo.Column("objectId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSActionFactory.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSActionFactory.put("resource", new TableInfo.Column("resource", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSActionFactory.put("id_scenario", new TableInfo.Column("id_scenario", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysQSActionFactory = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysQSActionFactory.add(new TableInfo.ForeignKey("QSScenario", "CASCADE", "NO ACTION", Arrays.asList("id_scenario"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesQSActionFactory = new HashSet<TableInfo.Index>(1);
        _indicesQSActionFactory.add(new TableInfo.Index("index_QSActionFactory_id_scenario", false, Arrays.asList("id_scenario"), Arrays.asList("ASC")));
        final TableInfo _infoQSActionFactory = new TableInfo("QSActionFactory", _columnsQSActionFactory, _foreignKeysQSActionFactory, _indicesQSActionFactory);
        final TableInfo _existingQSActionFactory = TableInfo.read(db, "QSActionFactory");
        if (!_infoQSActionFactory.equals(_existingQSActionFactory)) {
          return new RoomOpenHelper.ValidationResult(false, "QSActionFactory(melnenix.Database.room.Entities.QSActionFactory).\n"
                  + " Expected:\n" + _infoQSActionFactory + "\n"
                  + " Found:\n" + _existingQSActionFactory);
        }
        // 19 columns; objectId and id_scenario are nullable as in the DDL, while askUserInput,
        // loopCount and six other columns are checked as notNull.
        final HashMap<String, TableInfo.Column> _columnsQSScenarioConfiguration = new HashMap<String, TableInfo.Column>(19);
        _columnsQSScenarioConfiguration.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSScenarioConfiguration.put("objectId", new TableInfo.Column("objectId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSScenarioConfiguration.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSScenarioConfiguration.put("askUserInput", new TableInfo.Column("askUserInput", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSScenarioConfiguration.put("launchModeRaw", new TableInfo.Column("launchModeRaw", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSScenarioConfiguration.put("loopCount", new TableInfo.Column("loopCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSScenarioConfiguration.put("loopDelay", new TableInfo.Column("loopDelay", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSScenarioConfiguration.put("autoLaunchFirstDelay", new TableInfo.Column("autoLaunchFirstDelay", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSScenarioConfiguration.put("autoLaunchNextDelay", new TableInfo.Column("autoLaunchNextDelay", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSScenarioConfiguration.put("monitoringEnabled", new TableInfo.Column("monitoringEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSScenarioConfiguration.put("monitoringFrequency", new TableInfo.Column("monitoringFrequency", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSScenarioConfiguration.put("monitoringBatchSize", new TableInfo.Column("monitoringBatchSize", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSScenarioConfiguration.put("clockMode", new TableInfo.Column("clockMode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSScenarioConfiguration.put("sendCycleOnFinish", new TableInfo.Column("sendCycleOnFinish", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSScenarioConfiguration.put("keepTraces", new TableInfo.Column("keepTraces", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSScenarioConfiguration.put("reverseGeocoding", new TableInfo.Column("reverseGeocoding", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSScenarioConfiguration.put("ipGeocoding", new TableInfo.Column("ipGeocoding", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSScenarioConfiguration.put("launchMode", new TableInfo.Column("launchMode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Nullable, unlike id_scenario in QSTimeoutGroup and QSActionFactory.
        _columnsQSScenarioConfiguration.put("id_scenario", new TableInfo.Column("id_scenario", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysQSScenarioConfiguration = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysQSScenarioConfiguration.add(new TableInfo.ForeignKey("QSScenario", "CASCADE", "NO ACTION", Arrays.asList("id_scenario"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesQSScenarioConfiguration = new HashSet<TableInfo.Index>(1);
        _indicesQSScenarioConfiguration.add(new TableInfo.Index("index_QSScenarioConfiguration_id_scenario", false, Arrays.asList("id_scenario"), Arrays.asList("ASC")));
        final TableInfo _infoQSScenarioConfiguration = new TableInfo("QSScenarioConfiguration", _columnsQSScenarioConfiguration, _foreignKeysQSScenarioConfiguration, _indicesQSScenarioConfiguration);
        final TableInfo _existingQSScenarioConfiguration = TableInfo.read(db, "QSScenarioConfiguration");
        if (!_infoQSScenarioConfiguration.equals(_existingQSScenarioConfiguration)) {
          return new RoomOpenHelper.ValidationResult(false, "QSScenarioConfiguration(melnenix.Database.room.Entities.QSScenarioConfiguration).\n"
                  + " Expected:\n" + _infoQSScenarioConfiguration + "\n"
                  + " Found:\n" + _existingQSScenarioConfiguration);
        }
        // 5 columns, with no foreign keys or indexes.
        final HashMap<String, TableInfo.Column> _columnsQSServer = new HashMap<String, TableInfo.Column>(5);
        _columnsQSServer.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSServer.put("objectId", new TableInfo.Column("objectId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSServer.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSServer.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSServer.put("video", new TableInfo.Column("video", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysQSServer = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesQSServer = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoQSServer = new TableInfo("QSServer", _columnsQSServer, _foreignKeysQSServer, _indicesQSServer);
        final TableInfo _existingQSServer = TableInfo.read(db, "QSServer");
        if (!_infoQSServer.equals(_existingQSServer)) {
          return new RoomOpenHelper.ValidationResult(false, "QSServer(melnenix.Database.room.Entities.QSServer).\n"
                  + " Expected:\n" + _infoQSServer + "\n"
                  + " Found:\n" + _existingQSServer);
        }
        // 27 columns; cellularLac and cellularCid are checked as TEXT, and idQSCycle is a plain
        // nullable column with no foreign-key entry.
        final HashMap<String, TableInfo.Column> _columnsQSIncidentTicket = new HashMap<String, TableInfo.Column>(27);
        _columnsQSIncidentTicket.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSIncidentTicket.put("objectId", new TableInfo.Column("objectId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSIncidentTicket.put("dateTime", new TableInfo.Column("dateTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSIncidentTicket.put("submitDatetime", new TableInfo.Column("submitDatetime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSIncidentTicket.put("delayedTicket", new TableInfo.Column("delayedTicket", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSIncidentTicket.put("thisDevice", new TableInfo.Column("thisDevice", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSIncidentTicket.put("locationLatitude", new TableInfo.Column("locationLatitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSIncidentTicket.put("locationLongitude", new TableInfo.Column("locationLongitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSIncidentTicket.put("locationCountryCode", new TableInfo.Column("locationCountryCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSIncidentTicket.put("userLocationType", new TableInfo.Column("userLocationType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSIncidentTicket.put("userAddress", new TableInfo.Column("userAddress", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSIncidentTicket.put("userComment", new TableInfo.Column("userComment", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSIncidentTicket.put("simCountryCode", new TableInfo.Column("simCountryCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSIncidentTicket.put("simMccmnc", new TableInfo.Column("simMccmnc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSIncidentTicket.put("simServiceProviderName", new TableInfo.Column("simServiceProviderName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSIncidentTicket.put("simImsi", new TableInfo.Column("simImsi", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSIncidentTicket.put("cellularApn", new TableInfo.Column("cellularApn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSIncidentTicket.put("cellularLac", new TableInfo.Column("cellularLac", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSIncidentTicket.put("cellularCid", new TableInfo.Column("cellularCid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSIncidentTicket.put("networkTechno", new TableInfo.Column("networkTechno", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSIncidentTicket.put("networkType", new TableInfo.Column("networkType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSIncidentTicket.put("networkExternalIp", new TableInfo.Column("networkExternalIp", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSIncidentTicket.put("networkIspIp", new TableInfo.Column("networkIspIp", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSIncidentTicket.put("appVersion", new TableInfo.Column("appVersion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSIncidentTicket.put("idQSIncident", new TableInfo.Column("idQSIncident", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSIncidentTicket.put("isSent", new TableInfo.Column("isSent", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQSIncidentTicket.put("idQSCycle", new TableInfo.Column("idQSCycle", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysQSIncidentTicket = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesQSIncidentTicket = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoQSIncidentTicket = new TableInfo("QSIncidentTicket", _columnsQSIncidentTicket, _foreignKeysQSIncidentTicket, _indicesQSIncidentTicket);
        final TableInfo _existingQSIncidentTicket = TableInfo.read(db, "QSIncidentTicket");
        if (!_infoQSIncidentTicket.equals(_existingQSIncidentTicket)) {
          return new RoomOpenHelper.ValidationResult(false, "QSIncidentTicket(melnenix.Database.room.Entities.QSIncidentTicket).\n"
                  + " Expected:\n" + _infoQSIncidentTicket + "\n"
                  + " Found:\n" + _existingQSIncidentTicket);
        }
        // 7 columns with only id notNull; this is the last table checked.
        final HashMap<String, TableInfo.Column> _columnsQOSbeePlace = new HashMap<String, TableInfo.Column>(7);
        _columnsQOSbeePlace.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQOSbeePlace.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQOSbeePlace.put("address", new TableInfo.Column("address", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQOSbeePlace.put("longitude", new TableInfo.Column("longitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQOSbeePlace.put("latitude", new TableInfo.Column("latitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQOSbeePlace.put("countryCode", new TableInfo.Column("countryCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQOSbeePlace.put("city", new TableInfo.Column("city", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysQOSbeePlace = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesQOSbeePlace = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoQOSbeePlace = new TableInfo("QOSbeePlace", _columnsQOSbeePlace, _foreignKeysQOSbeePlace, _indicesQOSbeePlace);
        final TableInfo _existingQOSbeePlace = TableInfo.read(db, "QOSbeePlace");
        if (!_infoQOSbeePlace.equals(_existingQOSbeePlace)) {
          return new RoomOpenHelper.ValidationResult(false, "QOSbeePlace(melnenix.Database.room.Entities.QOSbeePlace).\n"
                  + " Expected:\n" + _infoQOSbeePlace + "\n"
                  + " Found:\n" + _existingQOSbeePlace);
        }
        // Reached only when all thirteen tables matched; the message is null because a valid
        // result needs none.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "b5cf789a857d479f76184eb6245bb1a5", "03a980943a99db97740b83961b0ff82a");
    // The SQLite configuration carries the application context, the file name from the Room
    // configuration and the RoomOpenHelper callback above, so create, upgrade, downgrade and open
    // events on the file all pass through that callback.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory from the Room configuration picks the concrete SQLite open helper; this class
    // only supplies the callback, so the factory can change without touching the schema code.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Registers every table name, so a write to any of them marks that table invalidated and
  // notifies observers such as observable DAO queries. A table added to createAllTables but left
  // out of this list would never trigger notifications.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Empty because no table here is a full-text-search table with shadow tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    // Empty because the schema defines no views.
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "QSCycle","QSTest","QSTrace","QSMonitoringSession","QSMonitoringLog","QSScenario","QSTimeoutGroup","QSActionConfiguration","QSActionFactory","QSScenarioConfiguration","QSServer","QSIncidentTicket","QOSbeePlace");
  }

  // Deletes every row from all thirteen tables while keeping their structure. assertNotMainThread
  // makes it fail on the main thread, and the deletes share one transaction, so either every table
  // is emptied or, when a statement throws, none is.
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    // getWritableDatabase may open the file first, so a first call can run createAllTables or
    // migrations before any delete.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Defers foreign-key checks until commit so the fixed order of the DELETE statements need
      // not follow parent-child order; SQLite switches the setting off again when the transaction
      // ends.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      // Foreign keys were enabled in onOpen, so deleting every QSCycle row already cascades into
      // QSTest and from there into QSTrace; the next two statements clear test and trace rows
      // whose link is NULL.
      _db.execSQL("DELETE FROM `QSCycle`");
      _db.execSQL("DELETE FROM `QSTest`");
      _db.execSQL("DELETE FROM `QSTrace`");
      // Cascades into QSMonitoringLog; the next statement removes log rows with a NULL
      // id_monitoring_session.
      _db.execSQL("DELETE FROM `QSMonitoringSession`");
      _db.execSQL("DELETE FROM `QSMonitoringLog`");
      // Cascades into QSTimeoutGroup, QSActionFactory, QSScenarioConfiguration and, through the
      // factories, QSActionConfiguration; the next four DELETEs remove whatever the cascade left,
      // such as configurations whose id_scenario is NULL.
      _db.execSQL("DELETE FROM `QSScenario`");
      _db.execSQL("DELETE FROM `QSTimeoutGroup`");
      _db.execSQL("DELETE FROM `QSActionConfiguration`");
      _db.execSQL("DELETE FROM `QSActionFactory`");
      _db.execSQL("DELETE FROM `QSScenarioConfiguration`");
      _db.execSQL("DELETE FROM `QSServer`");
      _db.execSQL("DELETE FROM `QSIncidentTicket`");
      _db.execSQL("DELETE FROM `QOSbeePlace`");
      // Reached only after all thirteen deletes; an exception skips it, so endTransaction rolls
      // everything back.
      super.setTransactionSuccessful();
    } finally {
      // Runs whether or not the deletes succeeded, committing or rolling back the work.
      super.endTransaction();
      // A full write-ahead-log checkpoint copies logged pages back into the main file; the
      // returned cursor is closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped while the caller still holds
      // an outer transaction; otherwise VACUUM rebuilds the file and releases the space freed by
      // the deletes.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Maps each of the fourteen DAO interfaces to the converter classes its implementation reports
  // through getRequiredConverters; Room checks these against the converters registered on the
  // builder. The scenario-with-actions DAO has an entry although it owns no table.
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Keyed by the DAO interface class, not the implementation class.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(QSCycleDao.class, QSCycleDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(QSTestDao.class, QSTestDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(QSTraceDao.class, QSTraceDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(QSMonitoringSessionDao.class, QSMonitoringSessionDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(QSMonitoringLogDao.class, QSMonitoringLogDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(QSScenarioDao.class, QSScenarioDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(QSTimeoutGroupDao.class, QSTimeoutGroupDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(QSActionFactoryDao.class, QSActionFactoryDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(QSActionConfigurationDao.class, QSActionConfigurationDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(QSScenarioConfigurationDao.class, QSScenarioConfigurationDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(QSScenarioWithActionsDao.class, QSScenarioWithActionsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(QSServerDao.class, QSServerDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(QSIncidentTicketDao.class, QSIncidentTicketDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(QOSbeePlaceDao.class, QOSbeePlaceDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // No auto-migration specs are needed, so the set stays empty; with the empty list from
  // getAutoMigrations, every schema change has to come from migrations added to the builder or
  // from destructive fallback.
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // Arrays.asList over an empty array yields a fixed-size empty list, so callers cannot add to
    // it.
    List<Migration> _autoMigrations = Arrays.asList(new Migration[0]);
    return _autoMigrations;
  }

  // Double-checked lazy creation: the fast path returns the cached DAO without locking; on a miss
  // the lock on this is taken and the field checked again, so two threads racing here still build
  // a single QSCycleDao_Impl, which is given this database.
  @Override
  public QSCycleDao qsCycleDao() {
    if (_qSCycleDao != null) {
      return _qSCycleDao;
    } else {
      synchronized(this) {
        if(_qSCycleDao == null) {
          _qSCycleDao = new QSCycleDao_Impl(this);
        }
        return _qSCycleDao;
      }
    }
  }

  // Same lazy pattern as qsCycleDao. The lock is the database object itself, shared by all
  // fourteen getters, so first calls to different getters from different threads briefly wait for
  // each other.
  @Override
  public QSTestDao qsTestDao() {
    if (_qSTestDao != null) {
      return _qSTestDao;
    } else {
      synchronized(this) {
        if(_qSTestDao == null) {
          _qSTestDao = new QSTestDao_Impl(this);
        }
        return _qSTestDao;
      }
    }
  }

  // Returns the one QSTraceDao_Impl for this database, built on the first call and kept for the
  // life of this object.
  @Override
  public QSTraceDao qsTraceDao() {
    if (_qSTraceDao != null) {
      return _qSTraceDao;
    } else {
      synchronized(this) {
        if(_qSTraceDao == null) {
          _qSTraceDao = new QSTraceDao_Impl(this);
        }
        return _qSTraceDao;
      }
    }
  }

  // The second null check inside synchronized prevents duplicates: a thread that waited on the
  // lock finds the field already set by the winner and returns that object instead of building a
  // second one.
  @Override
  public QSMonitoringSessionDao qsMonitoringSessionDao() {
    if (_qSMonitoringSessionDao != null) {
      return _qSMonitoringSessionDao;
    } else {
      synchronized(this) {
        if(_qSMonitoringSessionDao == null) {
          _qSMonitoringSessionDao = new QSMonitoringSessionDao_Impl(this);
        }
        return _qSMonitoringSessionDao;
      }
    }
  }

  // Two paths: the first call finds null, takes the lock, builds the object and returns it from
  // inside the block; every later call returns at the first check without touching the lock.
  @Override
  public QSMonitoringLogDao qsMonitoringLogDao() {
    if (_qSMonitoringLogDao != null) {
      return _qSMonitoringLogDao;
    } else {
      synchronized(this) {
        if(_qSMonitoringLogDao == null) {
          _qSMonitoringLogDao = new QSMonitoringLogDao_Impl(this);
        }
        return _qSMonitoringLogDao;
      }
    }
  }

  // Lazily built QSScenarioDao_Impl, cached in the volatile field and shared by all callers of
  // this database.
  @Override
  public QSScenarioDao qsScenarioDao() {
    if (_qSScenarioDao != null) {
      return _qSScenarioDao;
    } else {
      synchronized(this) {
        if(_qSScenarioDao == null) {
          _qSScenarioDao = new QSScenarioDao_Impl(this);
        }
        return _qSScenarioDao;
      }
    }
  }

  // Because the field is volatile, the writes made while constructing QSTimeoutGroupDao_Impl are
  // visible before other threads can read the reference, so the lock-free first check never
  // returns a half-built object.
  @Override
  public QSTimeoutGroupDao qsTimeoutGroupDao() {
    if (_qSTimeoutGroupDao != null) {
      return _qSTimeoutGroupDao;
    } else {
      synchronized(this) {
        if(_qSTimeoutGroupDao == null) {
          _qSTimeoutGroupDao = new QSTimeoutGroupDao_Impl(this);
        }
        return _qSTimeoutGroupDao;
      }
    }
  }

  // The return inside synchronized reads the field after the assignment, so it yields the object
  // just stored or the one another thread stored first.
  @Override
  public QSActionFactoryDao qsActionFactoryDao() {
    if (_qSActionFactoryDao != null) {
      return _qSActionFactoryDao;
    } else {
      synchronized(this) {
        if(_qSActionFactoryDao == null) {
          _qSActionFactoryDao = new QSActionFactoryDao_Impl(this);
        }
        return _qSActionFactoryDao;
      }
    }
  }

  // Repeated calls from any thread return the same QSActionConfigurationDao_Impl once the first
  // call has stored it.
  @Override
  public QSActionConfigurationDao qsActionConfigurationDao() {
    if (_qSActionConfigurationDao != null) {
      return _qSActionConfigurationDao;
    } else {
      synchronized(this) {
        if(_qSActionConfigurationDao == null) {
          _qSActionConfigurationDao = new QSActionConfigurationDao_Impl(this);
        }
        return _qSActionConfigurationDao;
      }
    }
  }

  // Same double-checked creation for QSScenarioConfigurationDao_Impl, locking on this.
  @Override
  public QSScenarioConfigurationDao qsScenarioConfigurationDao() {
    if (_qSScenarioConfigurationDao != null) {
      return _qSScenarioConfigurationDao;
    } else {
      synchronized(this) {
        if(_qSScenarioConfigurationDao == null) {
          _qSScenarioConfigurationDao = new QSScenarioConfigurationDao_Impl(this);
        }
        return _qSScenarioConfigurationDao;
      }
    }
  }

  // Named qsScenarioWithActions without a Dao suffix to match the method it overrides; renaming it
  // here alone would break the override.
  @Override
  public QSScenarioWithActionsDao qsScenarioWithActions() {
    if (_qSScenarioWithActionsDao != null) {
      return _qSScenarioWithActionsDao;
    } else {
      synchronized(this) {
        if(_qSScenarioWithActionsDao == null) {
          _qSScenarioWithActionsDao = new QSScenarioWithActionsDao_Impl(this);
        }
        return _qSScenarioWithActionsDao;
      }
    }
  }

  // QSServerDao_Impl is created on first demand and cached like the other DAOs.
  @Override
  public QSServerDao qsServerDao() {
    if (_qSServerDao != null) {
      return _qSServerDao;
    } else {
      synchronized(this) {
        if(_qSServerDao == null) {
          _qSServerDao = new QSServerDao_Impl(this);
        }
        return _qSServerDao;
      }
    }
  }

  // Lazily creates and caches QSIncidentTicketDao_Impl under the shared lock on this.
  @Override
  public QSIncidentTicketDao qsIncidentTicketDao() {
    if (_qSIncidentTicketDao != null) {
      return _qSIncidentTicketDao;
    } else {
      synchronized(this) {
        if(_qSIncidentTicketDao == null) {
          _qSIncidentTicketDao = new QSIncidentTicketDao_Impl(this);
        }
        return _qSIncidentTicketDao;
      }
    }
  }

  // Last of the fourteen getters; it uses the same double-checked pattern and the same lock on
  // this.
  @Override
  public QOSbeePlaceDao qosbeePlaceDao() {
    if (_qOSbeePlaceDao != null) {
      return _qOSbeePlaceDao;
    } else {
      synchronized(this) {
        if(_qOSbeePlaceDao == null) {
          _qOSbeePlaceDao = new QOSbeePlaceDao_Impl(this);
        }
        return _qOSbeePlaceDao;
      }
    }
  }
}
