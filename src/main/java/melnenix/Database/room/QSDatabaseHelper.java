/*
 * Opens one process-wide Room database for the app and upgrades an existing on-disk copy from
 * schema version 9 through 34, one version at a time. getInstance builds the database on first
 * use, stores it in a static field and hands later callers that same object. Room reads the
 * version stored in the file, then runs the Migration objects whose start and end versions form a
 * chain from that version to the version the database class declares. Each migration runs raw SQL,
 * mostly ALTER TABLE ADD COLUMN, so stored rows keep their data and get default values in the new
 * columns.
 */
package melnenix.Database.room;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.room.Room;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Holds only static members, so callers use the class itself and never need an instance.
 */
public class QSDatabaseHelper {
	/**
	 * Lazily set database shared by every caller in the process; it stays null until getInstance
	 * receives a non-null Context.
	 */
	private static QSDatabase db;
	/**
	 * Returns the cached database, building it on the first call that passes a Context. When
	 * nothing has been built yet and _context is null, the result is null, so a caller that may
	 * run first has to pass a real Context.
	 */
	public static QSDatabase getInstance(Context _context) {
		// The file name joins a fixed prefix with the package name: package com.example.app gives
		// qosi-database-com.example.app, so each app package built from this code keeps its own
		// file. Room links migrations by their start and end versions, not by their order in this
		// list. A file stored at version 12 runs 12→13, then 13→14, and so on up to 34. No chain
		// here starts below version 9.
		if(db == null && _context != null)
			db = Room.databaseBuilder(
					_context, QSDatabase.class, "qosi-database-" + _context.getPackageName()
			).addMigrations(
					FROM_9_TO_10,
					FROM_10_TO_11,
					FROM_11_TO_12,
					FROM_12_TO_13,
					FROM_13_TO_14,
					FROM_14_TO_15,
					FROM_15_TO_16,
					FROM_16_TO_17,
					FROM_17_TO_18,
					FROM_18_TO_19,
					FROM_19_TO_20,
					FROM_20_TO_21,
					FROM_21_TO_22,
					FROM_22_TO_23,
					FROM_23_TO_24,
					FROM_24_TO_25,
					FROM_25_TO_26,
					FROM_26_TO_27,
					FROM_27_TO_28,
					FROM_28_TO_29,
					FROM_29_TO_30,
					FROM_30_TO_31,
					FROM_31_TO_32,
					FROM_32_TO_33,
					FROM_33_TO_34
			).build();
		// Later calls skip the builder entirely, so a different Context passed afterwards has no
		// effect on which database is returned.
		return db;
	}

	/**
	 * Adds three timing columns to QSTest and back-fills totalDuration for rows stored before that
	 * column existed.
	 */
	private static final Migration FROM_9_TO_10 = new Migration(9, 10) {
		@Override
		public void migrate(@NonNull SupportSQLiteDatabase database) {
			// Each step logs once before running its SQL, so logcat shows which upgrade step
			// started, including one that then throws.
			Log.d("DBHelper", "Migration from 9 to 10");
			// The statements run between this BEGIN and the COMMIT below; if one of them throws,
			// COMMIT is never reached.
			database.execSQL("BEGIN TRANSACTION;");
			// ADD COLUMN with DEFAULT NULL leaves every existing row NULL in the new column, which
			// is what the UPDATE below relies on to find rows to fill.
			database.execSQL("ALTER TABLE QSTest  ADD COLUMN launchDate INTEGER DEFAULT NULL");
			database.execSQL("ALTER TABLE QSTest  ADD COLUMN totalDuration INTEGER DEFAULT NULL");
			database.execSQL("ALTER TABLE QSTest  ADD COLUMN launchDuration INTEGER DEFAULT NULL");
			// Sets totalDuration to endDate minus initializedDate: a row with endDate 5000 and
			// initializedDate 2000 gets 3000. If either source is NULL the subtraction gives NULL,
			// so such rows stay NULL. The WHERE clause limits the write to rows not yet filled.
			database.execSQL("UPDATE QSTest SET `totalDuration` = `endDate` - `initializedDate` WHERE `totalDuration` IS NULL;");
			database.execSQL("COMMIT;");
		}
	};

	/**
	 * Rebuilds QSTest so that id_cycle carries a foreign key to QSCycle with ON DELETE CASCADE.
	 * SQLite cannot add a foreign key through ALTER TABLE, so the table is recreated, filled by a
	 * copy and swapped in by renaming.
	 */
	private static final Migration FROM_10_TO_11 = new Migration(10, 11) {
		@Override
		public void migrate(@NonNull SupportSQLiteDatabase database) {
			Log.d("DBHelper", "Migration from 10 to 11");
			// Requests that foreign-key enforcement be off while the tables are copied and
			// renamed; the last statement turns it back on after COMMIT.
			database.execSQL("PRAGMA foreign_keys=OFF");
			database.execSQL("BEGIN TRANSACTION;");
			// The new table lists the same columns as the old QSTest plus the foreign-key clause.
			// locationEnabled and wifiEnabled are NOT NULL here, so a stored NULL in either would
			// make the copy below fail.
			database.execSQL(
				"CREATE TABLE QSTEST_tmp(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `totalDuration` INTEGER, `launchDuration` INTEGER DEFAULT NULL, `startDate` INTEGER, `initializedDate` INTEGER, `launchDate` INTEGER, `endDate` INTEGER, `status` TEXT, `testTraffic` INTEGER, `actionConfigId` INTEGER, `comment` TEXT, `streamLagCount` INTEGER, `streamLagDuration` INTEGER, `screenshot` TEXT, `cellularCid` INTEGER, `cellularLac` INTEGER, `cellularMccmnc` TEXT, `locationLatitude` REAL, `locationLongitude` REAL, `locationCity` TEXT, `locationCountry` TEXT, `locationCountryCode` TEXT, `locationCounty` TEXT, `locationPostalCode` TEXT, `locationState` TEXT, `ispIp` TEXT, `locationAmplitude` REAL, `locationAvgSpeed` REAL, `locationBestAccuracy` REAL, `locationWorstAccuracy` REAL, `locationEnabled` INTEGER NOT NULL, `networkQSGlobalTraffic` INTEGER, `allTechnos` INTEGER, `externalIP` TEXT, `wifiSSID` TEXT, `wifiBSSID` TEXT, `wifiRssi` INTEGER, `wifiEnabled` INTEGER NOT NULL, `wifiLinkSpeed` INTEGER, `wifiLinkSpeedUnit` TEXT, `wifiChannelFrequency` INTEGER, `wifiDeviceMac` TEXT, `wifiRouterMac` TEXT, `wifiHiddenSsid` INTEGER, `wifiNetworkId` INTEGER, `wifiSecurityKey` TEXT, `wifiVenueName` TEXT, `wifiCenterFreq0` INTEGER, `wifiCenterFreq1` INTEGER, `wifiCarrierName` TEXT, `wifiBandwidth` TEXT, `wifiDhcpDns1` TEXT, `wifiDhcpDns2` TEXT, `wifiDhcpDefaultGateway` TEXT, `wifiDhcpIpAdress` TEXT, `wifiDhcpLeaseDuration` TEXT, `wifiDhcpNetMask` TEXT, `wifiDhcpServerAdress` TEXT, `id_cycle` INTEGER, `action` TEXT, `url` TEXT, " +
				"FOREIGN KEY(`id_cycle`) REFERENCES `QSCycle`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE) "
			);
			// One column list serves both sides of the copy, so each value lands in the column of
			// the same name. A column added to the new table but not to this list gets its default
			// instead of the old data.
			String columns = "`id`, `totalDuration`, `launchDuration`, `startDate`, `initializedDate`, `launchDate`, `endDate`, `status`, `testTraffic`, `actionConfigId`, `comment`, `streamLagCount`, `streamLagDuration`, `screenshot`, `cellularCid`, `cellularLac`, `cellularMccmnc`, `locationLatitude`, `locationLongitude`, `locationCity`, `locationCountry`, `locationCountryCode`, `locationCounty`, `locationPostalCode`, `locationState`, `ispIp`, `locationAmplitude`, `locationAvgSpeed`, `locationBestAccuracy`, `locationWorstAccuracy`, `locationEnabled`, `networkQSGlobalTraffic`, `allTechnos`, `externalIP`, `wifiSSID`, `wifiBSSID`, `wifiRssi`, `wifiEnabled`, `wifiLinkSpeed`, `wifiLinkSpeedUnit`, `wifiChannelFrequency`, `wifiDeviceMac`, `wifiRouterMac`, `wifiHiddenSsid`, `wifiNetworkId`, `wifiSecurityKey`, `wifiVenueName`, `wifiCenterFreq0`, `wifiCenterFreq1`, `wifiCarrierName`, `wifiBandwidth`, `wifiDhcpDns1`, `wifiDhcpDns2`, `wifiDhcpDefaultGateway`, `wifiDhcpIpAdress`, `wifiDhcpLeaseDuration`, `wifiDhcpNetMask`, `wifiDhcpServerAdress`, `id_cycle`, `action`, `url`";
			// Copies every row and keeps each row's id value, so references made by id still match
			// after the swap.
			database.execSQL("INSERT INTO QSTEST_tmp (" + columns + ") SELECT " + columns + " FROM QSTest");
			// The old table is kept under the name QSTest_svg rather than dropped, which frees the
			// QSTest name for the rebuilt table.
			database.execSQL("ALTER TABLE QSTest RENAME TO QSTest_svg;");
			database.execSQL("ALTER TABLE QSTEST_tmp RENAME TO QSTest;");
			// In SQLite an index follows its table on rename, so an existing index_QSTest_id_cycle
			// now belongs to QSTest_svg and would block reuse of the name. IF EXISTS keeps this
			// from failing when no such index was there.
			database.execSQL("DROP INDEX IF EXISTS `index_QSTest_id_cycle`");
			// Recreates the id_cycle index on the new table, named in Room's
			// index_<table>_<column> pattern.
			database.execSQL("CREATE INDEX `index_QSTest_id_cycle` ON `QSTest`(`id_cycle`)");
			// Repeats the back-fill on the rebuilt table for rows whose totalDuration is still
			// NULL after the copy.
			database.execSQL("UPDATE QSTest SET `totalDuration` = `endDate` - `initializedDate` WHERE `totalDuration` IS NULL;");
			database.execSQL("COMMIT;");
			database.execSQL("PRAGMA foreign_keys=ON");
		}
	};

	/**
	 * Adds a type column to QSMonitoringLog. Existing rows read 'timer', and so do later inserts
	 * that omit the column.
	 */
	private static final Migration FROM_11_TO_12 = new Migration(11, 12) {
		@Override
		public void migrate(@NonNull SupportSQLiteDatabase database) {
			Log.d("DBHelper", "Migration from 11 to 12");
			database.execSQL("PRAGMA foreign_keys=OFF");
			database.execSQL("BEGIN TRANSACTION;");
			database.execSQL("ALTER TABLE QSMonitoringLog ADD COLUMN type TEXT DEFAULT 'timer';");
			database.execSQL("COMMIT;");
			database.execSQL("PRAGMA foreign_keys=ON");
		}
	};

	/**
	 * Adds signal measurement columns to QSTest; all are nullable and hold NULL for rows stored
	 * earlier.
	 */
	private static final Migration FROM_12_TO_13 = new Migration(12, 13) {
		@Override
		public void migrate(@NonNull SupportSQLiteDatabase database) {
			Log.d("DBHelper", "<<<<<<<<<<<<<<<<< Migration from 12 to 13 >>>>>>>>>>>>>>>");
			database.execSQL("PRAGMA foreign_keys=OFF");
			database.execSQL("BEGIN TRANSACTION;");
			database.execSQL("ALTER TABLE QSTest  ADD COLUMN network_signal TEXT DEFAULT NULL;");
			database.execSQL("ALTER TABLE QSTest  ADD COLUMN cellular_lte_rsrp INTEGER DEFAULT NULL;");
			database.execSQL("ALTER TABLE QSTest  ADD COLUMN cellular_lte_rsrq INTEGER DEFAULT NULL;");
			database.execSQL("ALTER TABLE QSTest  ADD COLUMN cellular_lte_rssnr INTEGER DEFAULT NULL;");
			database.execSQL("ALTER TABLE QSTest  ADD COLUMN cellular_lte_cqi INTEGER DEFAULT NULL;");
			database.execSQL("ALTER TABLE QSTest  ADD COLUMN signalQuality INTEGER DEFAULT NULL;");
			database.execSQL("ALTER TABLE QSTest  ADD COLUMN signalDbm INTEGER DEFAULT NULL;");
			database.execSQL("COMMIT;");
			database.execSQL("PRAGMA foreign_keys=ON;");
		}
	};

	/**
	 * Adds an active flag to QSScenario.
	 */
	private static final Migration FROM_13_TO_14 = new Migration(13, 14) {
		@Override
		public void migrate(@NonNull SupportSQLiteDatabase database) {
			Log.d("DBHelper", "<<<<<<<<<<<<<<<<< Migration from 13 to 14 >>>>>>>>>>>>>>>");
			database.execSQL("PRAGMA foreign_keys=OFF");
			database.execSQL("BEGIN TRANSACTION;");
			// SQLite accepts a NOT NULL column through ADD COLUMN only when it has a non-null
			// default. With DEFAULT 1, every stored scenario reads as 1.
			database.execSQL("ALTER TABLE QSScenario  ADD COLUMN active INTEGER NOT NULL DEFAULT 1;");
			database.execSQL("COMMIT;");
			database.execSQL("PRAGMA foreign_keys=ON;");
		}
	};

	/**
	 * Adds a nullable extension text column to QSTest.
	 */
	private static final Migration FROM_14_TO_15 = new Migration(14, 15) {
		@Override
		public void migrate(@NonNull SupportSQLiteDatabase database) {
			Log.d("DBHelper", "<<<<<<<<<<<<<<<<< Migration from 14 to 15 >>>>>>>>>>>>>>>");
			database.execSQL("PRAGMA foreign_keys=OFF");
			database.execSQL("BEGIN TRANSACTION;");
			database.execSQL("ALTER TABLE QSTest ADD COLUMN extension TEXT DEFAULT NULL;");
			database.execSQL("COMMIT;");
			database.execSQL("PRAGMA foreign_keys=ON;");
		}
	};

	/**
	 * Creates the QSIncidentTicket table.
	 */
	private static final Migration FROM_15_TO_16 = new Migration(15, 16) {
		@Override
		public void migrate(@NonNull SupportSQLiteDatabase database) {
			Log.d("DBHelper", "<<<<<<<<<<<<<<<<< Migration from 15 to 16 >>>>>>>>>>>>>>>");
			database.execSQL("PRAGMA foreign_keys=OFF");
			database.execSQL("BEGIN TRANSACTION;");
			// IF NOT EXISTS makes this a no-op, not an error, when the table is already present.
			// idQSIncident and idQSCycle are plain integers with no foreign-key clause, so
			// deleting a referenced row does not touch tickets. objectId, delayedTicket,
			// thisDevice and isSent are NOT NULL with no default, so every insert must give them
			// values.
			database.execSQL("CREATE TABLE IF NOT EXISTS `QSIncidentTicket` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `objectId` INTEGER NOT NULL, `dateTime` INTEGER, `submitDatetime` INTEGER, `delayedTicket` INTEGER NOT NULL, `thisDevice` INTEGER NOT NULL, `locationLatitude` REAL, `locationLongitude` REAL, `locationCountryCode` TEXT, `userLocationType` TEXT, `userAddress` TEXT, `userComment` TEXT, `simCountryCode` TEXT, `simMccmnc` TEXT, `simServiceProviderName` TEXT, `simImsi` TEXT, `cellularApn` TEXT, `cellularLac` TEXT, `cellularCid` TEXT, `networkTechno` TEXT, `networkType` TEXT, `networkExternalIp` TEXT, `networkIspIp` TEXT, `appVersion` TEXT, `idQSIncident` INTEGER, `isSent` INTEGER NOT NULL, `idQSCycle` INTEGER)");
			database.execSQL("COMMIT;");
			database.execSQL("PRAGMA foreign_keys=ON;");
		}
	};

	/**
	 * Adds a nullable tag column to QSScenario.
	 */
	private static final Migration FROM_16_TO_17 = new Migration(16, 17) {
		@Override
		public void migrate(@NonNull SupportSQLiteDatabase database) {
			Log.d("DBHelper", "<<<<<<<<<<<<<<<<< Migration from 16 to 17 >>>>>>>>>>>>>>>");
			database.execSQL("PRAGMA foreign_keys=OFF");
			database.execSQL("BEGIN TRANSACTION");
			database.execSQL("ALTER TABLE QSScenario ADD COLUMN tag TEXT DEFAULT NULL;");
			database.execSQL("COMMIT;");
			database.execSQL("PRAGMA foreign_keys=ON;");
		}
	};

	/**
	 * Creates the QOSbeePlace table of named places with coordinates; IF NOT EXISTS leaves an
	 * existing table untouched.
	 */
	private static final Migration FROM_17_TO_18 = new Migration(17, 18) {
		@Override
		public void migrate(@NonNull SupportSQLiteDatabase database) {
			Log.d("DBHelper", "<<<<<<<<<<<<<<<<< Migration from 17 to 18 >>>>>>>>>>>>>>>");
			database.execSQL("PRAGMA foreign_keys=OFF");
			database.execSQL("BEGIN TRANSACTION");
			database.execSQL("CREATE TABLE IF NOT EXISTS `QOSbeePlace` (`id`INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `address` TEXT, `longitude` REAL, `latitude` REAL, `countryCode` TEXT, `city` TEXT)");
			database.execSQL("COMMIT;");
			database.execSQL("PRAGMA foreign_keys=ON;");
		}
	};

	/**
	 * Adds a nullable version text column to QSCycle.
	 */
	private static final Migration FROM_18_TO_19 = new Migration(18, 19) {
		@Override
		public void migrate(@NonNull SupportSQLiteDatabase database) {
			Log.d("DBHelper", "<<<<<<<<<<<<<<<<< Migration from 18 to 19 >>>>>>>>>>>>>>>");
			database.execSQL("PRAGMA foreign_keys=OFF");
			database.execSQL("BEGIN TRANSACTION");
			database.execSQL("ALTER TABLE QSCycle ADD COLUMN version TEXT DEFAULT NULL");
			database.execSQL("COMMIT");
			database.execSQL("PRAGMA foreign_keys=ON;");
		}
	};

	/**
	 * Adds per-technology signal readings to QSTrace, one nullable INTEGER column each, so earlier
	 * trace rows hold NULL in all of them.
	 */
	private static final Migration FROM_19_TO_20 = new Migration(19, 20) {
		@Override
		public void migrate(@NonNull SupportSQLiteDatabase database) {
			Log.d("DBHelper", "<<<<<<<<<<<<<<<<< Migration from 19 to 20 >>>>>>>>>>>>>>>");
			database.execSQL("PRAGMA foreign_keys=OFF");
			database.execSQL("BEGIN TRANSACTION");
			// Each ADD COLUMN is a separate statement because SQLite's ALTER TABLE adds only one
			// column at a time.
			database.execSQL("ALTER TABLE QSTrace ADD COLUMN lteDbm INTEGER DEFAULT NULL;");
			database.execSQL("ALTER TABLE QSTrace ADD COLUMN lteAsu INTEGER DEFAULT NULL;");
			database.execSQL("ALTER TABLE QSTrace ADD COLUMN lteLevel INTEGER DEFAULT NULL;");
			database.execSQL("ALTER TABLE QSTrace ADD COLUMN nrAsu INTEGER DEFAULT NULL;");
			database.execSQL("ALTER TABLE QSTrace ADD COLUMN nrLevel INTEGER DEFAULT NULL;");
			database.execSQL("ALTER TABLE QSTrace ADD COLUMN nrDbm INTEGER DEFAULT NULL;");
			database.execSQL("ALTER TABLE QSTrace ADD COLUMN nrCsiRsrp INTEGER DEFAULT NULL;");
			database.execSQL("ALTER TABLE QSTrace ADD COLUMN nrCsiRsrq INTEGER DEFAULT NULL;");
			database.execSQL("ALTER TABLE QSTrace ADD COLUMN nrCsiSinr INTEGER DEFAULT NULL;");
			database.execSQL("ALTER TABLE QSTrace ADD COLUMN nrSsRsrp INTEGER DEFAULT NULL;");
			database.execSQL("ALTER TABLE QSTrace ADD COLUMN nrSsRsrq INTEGER DEFAULT NULL;");
			database.execSQL("ALTER TABLE QSTrace ADD COLUMN nrSsSinr INTEGER DEFAULT NULL;");
			database.execSQL("ALTER TABLE QSTrace ADD COLUMN gsmAsu INTEGER DEFAULT NULL;");
			database.execSQL("ALTER TABLE QSTrace ADD COLUMN gsmLevel INTEGER DEFAULT NULL;");
			database.execSQL("ALTER TABLE QSTrace ADD COLUMN lteSignalStrength INTEGER DEFAULT NULL;");
			database.execSQL("ALTER TABLE QSTrace ADD COLUMN gsmBitErrorRate INTEGER DEFAULT NULL;");
			database.execSQL("ALTER TABLE QSTrace ADD COLUMN gsmDbm INTEGER DEFAULT NULL;");
			database.execSQL("ALTER TABLE QSTrace ADD COLUMN cdmaDbm INTEGER DEFAULT NULL;");
			database.execSQL("ALTER TABLE QSTrace ADD COLUMN cdmaEcio INTEGER DEFAULT NULL;");
			database.execSQL("ALTER TABLE QSTrace ADD COLUMN evdoDbm INTEGER DEFAULT NULL;");
			database.execSQL("ALTER TABLE QSTrace ADD COLUMN evdoEcio INTEGER DEFAULT NULL;");
			database.execSQL("ALTER TABLE QSTrace ADD COLUMN evdoSnr INTEGER DEFAULT NULL;");
			database.execSQL("ALTER TABLE QSTrace ADD COLUMN tdScdmaRscp INTEGER DEFAULT NULL;");
			database.execSQL("ALTER TABLE QSTrace ADD COLUMN gsmSignalStrength INTEGER DEFAULT NULL;");
			database.execSQL("COMMIT;");
			database.execSQL("PRAGMA foreign_keys=ON;");
		}
	};

	/**
	 * Adds nrState and overrideNetworkType text columns to QSTrace.
	 */
	private static final Migration FROM_20_TO_21 = new Migration(20, 21) {
		@Override
		public void migrate(@NonNull SupportSQLiteDatabase database) {
			Log.d("DBHelper", "<<<<<<<<<<<<<<<<< Migration from 20 to 21 >>>>>>>>>>>>>>>");
			database.execSQL("PRAGMA foreign_keys=OFF");
			database.execSQL("BEGIN TRANSACTION");
			database.execSQL("ALTER TABLE QSTrace ADD COLUMN nrState TEXT DEFAULT NULL;");
			database.execSQL("ALTER TABLE QSTrace ADD COLUMN overrideNetworkType TEXT DEFAULT NULL;");
			database.execSQL("COMMIT;");
			database.execSQL("PRAGMA foreign_keys=ON;");
		}
	};
	
	/**
	 * Adds the same five kinds of link and cell data to two tables.
	 */
	private static final Migration FROM_21_TO_22 = new Migration(21, 22) {
		@Override
		public void migrate(@NonNull SupportSQLiteDatabase database) {
			Log.d("DBHelper", "<<<<<<<<<<<<<<<<< Migration from 21 to 22 >>>>>>>>>>>>>>>");
			database.execSQL("PRAGMA foreign_keys=OFF");
			database.execSQL("BEGIN TRANSACTION");
			// QSTest gets snake_case names here and QSTrace gets camelCase names below for
			// matching data, so each table's columns must be referred to by that table's own
			// spelling.
			database.execSQL("ALTER TABLE QSTest ADD COLUMN link_ds_bandwidth_kbps INTEGER DEFAULT NULL;");
			database.execSQL("ALTER TABLE QSTest ADD COLUMN link_us_bandwidth_kbps INTEGER DEFAULT NULL;");
			database.execSQL("ALTER TABLE QSTest ADD COLUMN is_roaming INTEGER DEFAULT NULL;");
			database.execSQL("ALTER TABLE QSTest ADD COLUMN channel_number INTEGER DEFAULT NULL;");
			database.execSQL("ALTER TABLE QSTest ADD COLUMN cell_bandwidths TEXT DEFAULT NULL;");
			// This QSTrace set mirrors the QSTest set above one for one: downstream and upstream
			// bandwidth, roaming, channel number and cell bandwidths.
			database.execSQL("ALTER TABLE QSTrace ADD COLUMN linkDownstreamBandwidth INTEGER DEFAULT NULL;");
			database.execSQL("ALTER TABLE QSTrace ADD COLUMN linkUpstreamBandwidth INTEGER DEFAULT NULL;");
			database.execSQL("ALTER TABLE QSTrace ADD COLUMN isRoaming INTEGER DEFAULT NULL;");
			database.execSQL("ALTER TABLE QSTrace ADD COLUMN channelNumber INTEGER DEFAULT NULL;");
			database.execSQL("ALTER TABLE QSTrace ADD COLUMN cellBandwidths TEXT DEFAULT NULL;");
			database.execSQL("COMMIT;");
			database.execSQL("PRAGMA foreign_keys=ON;");
		}
	};
	/**
	 * Adds three nullable columns to QSCycle: slot index, manual-selection flag and duplex mode.
	 */
	private static final Migration FROM_22_TO_23 = new Migration(22, 23) {
		@Override
		public void migrate(@NonNull SupportSQLiteDatabase database) {
			Log.d("DBHelper", "<<<<<<<<<<<<<<<<< Migration from 22 to 23 >>>>>>>>>>>>>>>");
			database.execSQL("PRAGMA foreign_keys=OFF");
			database.execSQL("BEGIN TRANSACTION");
			database.execSQL("ALTER TABLE QSCycle ADD COLUMN slot_index INTEGER DEFAULT NULL;");
			database.execSQL("ALTER TABLE QSCycle ADD COLUMN is_manual_selection INTEGER DEFAULT NULL;");
			database.execSQL("ALTER TABLE QSCycle ADD COLUMN duplex_mode TEXT DEFAULT NULL;");
			database.execSQL("COMMIT;");
			database.execSQL("PRAGMA foreign_keys=ON;");
		}
	};

	/**
	 * Adds LTE, NR and GSM signal columns to QSTest with cellular_ prefixes. They sit alongside
	 * the camelCase signal columns that QSTrace received earlier, under different names.
	 */
	private static final Migration FROM_23_TO_24 = new Migration(23, 24) {
		@Override
		public void migrate(@NonNull SupportSQLiteDatabase database) {
			Log.d("DBHelper", "<<<<<<<<<<<<<<<<< Migration from 23 to 24 >>>>>>>>>>>>>>>");
			database.execSQL("PRAGMA foreign_keys=OFF");
			database.execSQL("BEGIN TRANSACTION");
			database.execSQL("ALTER TABLE QSTest ADD COLUMN cellular_lte_signal_strength INTEGER DEFAULT NULL;");
			database.execSQL("ALTER TABLE QSTest ADD COLUMN cellular_lte_dbm INTEGER DEFAULT NULL;");
			database.execSQL("ALTER TABLE QSTest ADD COLUMN cellular_lte_asu INTEGER DEFAULT NULL;");
			database.execSQL("ALTER TABLE QSTest ADD COLUMN cellular_lte_level INTEGER DEFAULT NULL;");
			database.execSQL("ALTER TABLE QSTest ADD COLUMN cellular_nr_asu INTEGER DEFAULT NULL;");
			database.execSQL("ALTER TABLE QSTest ADD COLUMN cellular_nr_level INTEGER DEFAULT NULL;");
			database.execSQL("ALTER TABLE QSTest ADD COLUMN cellular_nr_dbm INTEGER DEFAULT NULL;");
			database.execSQL("ALTER TABLE QSTest ADD COLUMN cellular_nr_csi_rsrp INTEGER DEFAULT NULL;");
			database.execSQL("ALTER TABLE QSTest ADD COLUMN cellular_nr_csi_rsrq INTEGER DEFAULT NULL;");
			database.execSQL("ALTER TABLE QSTest ADD COLUMN cellular_nr_csi_sinr INTEGER DEFAULT NULL;");
			database.execSQL("ALTER TABLE QSTest ADD COLUMN cellular_nr_ss_rsrp INTEGER DEFAULT NULL;");
			database.execSQL("ALTER TABLE QSTest ADD COLUMN cellular_nr_ss_rsrq INTEGER DEFAULT NULL;");
			database.execSQL("ALTER TABLE QSTest ADD COLUMN cellular_nr_ss_sinr INTEGER DEFAULT NULL;");
			database.execSQL("ALTER TABLE QSTest ADD COLUMN cellular_gsm_asu INTEGER DEFAULT NULL;");
			database.execSQL("ALTER TABLE QSTest ADD COLUMN cellular_gsm_level INTEGER DEFAULT NULL;");
			database.execSQL("COMMIT;");
			database.execSQL("PRAGMA foreign_keys=ON;");
		}
	};

	/**
	 * Adds a nullable battery_level column to QSTest.
	 */
	private static final Migration FROM_24_TO_25 = new Migration(24, 25) {
		@Override
		public void migrate(@NonNull SupportSQLiteDatabase database) {
			Log.d("DBHelper", "<<<<<<<<<<<<<<<<< Migration from 24 to 25 >>>>>>>>>>>>>>>");
			database.execSQL("PRAGMA foreign_keys=OFF");
			database.execSQL("BEGIN TRANSACTION");
			// REAL stores floating-point values, so a fractional battery reading keeps its
			// decimals.
			database.execSQL("ALTER TABLE QSTest ADD COLUMN battery_level REAL DEFAULT NULL;");
			database.execSQL("COMMIT;");
			database.execSQL("PRAGMA foreign_keys=ON;");
		}
	};

	/**
	 * Adds ARFCN, PCI, band list and bandwidth columns to QSTrace.
	 */
	private static final Migration FROM_25_TO_26 = new Migration(25, 26) {
		@Override
		public void migrate(@NonNull SupportSQLiteDatabase database) {
			Log.d("DBHelper", "<<<<<<<<<<<<<<<<< Migration from 25 to 26 >>>>>>>>>>>>>>>");
			database.execSQL("PRAGMA foreign_keys=OFF");
			database.execSQL("BEGIN TRANSACTION");
			database.execSQL("ALTER TABLE QSTrace ADD COLUMN cellular_arfcn INTEGER DEFAULT NULL;");
			database.execSQL("ALTER TABLE QSTrace ADD COLUMN cellular_pci INTEGER DEFAULT NULL;");
			database.execSQL("ALTER TABLE QSTrace ADD COLUMN cellular_bands TEXT DEFAULT NULL;");
			database.execSQL("ALTER TABLE QSTrace ADD COLUMN cellular_bandwidth INTEGER DEFAULT NULL;");
			database.execSQL("COMMIT;");
			database.execSQL("PRAGMA foreign_keys=ON;");
		}
	};

	/**
	 * Adds cellular_arfcn and cellular_pci to QSTest under the same names QSTrace received in the
	 * previous step. The tables are separate, so the names do not clash.
	 */
	private static final Migration FROM_26_TO_27 = new Migration(26, 27) {
		@Override
		public void migrate(@NonNull SupportSQLiteDatabase database) {
			Log.d("DBHelper", "<<<<<<<<<<<<<<<<< Migration from 26 to 27 >>>>>>>>>>>>>>>");
			database.execSQL("PRAGMA foreign_keys=OFF");
			database.execSQL("BEGIN TRANSACTION");
			database.execSQL("ALTER TABLE QSTest ADD COLUMN cellular_arfcn INTEGER DEFAULT NULL;");
			database.execSQL("ALTER TABLE QSTest ADD COLUMN cellular_override_network_type TEXT DEFAULT NULL;");
			database.execSQL("ALTER TABLE QSTest ADD COLUMN cellular_pci INTEGER DEFAULT NULL;");
			database.execSQL("COMMIT;");
			database.execSQL("PRAGMA foreign_keys=ON;");
		}
	};

	/**
	 * Adds a nullable REAL packet_loss column to QSTest.
	 */
	private static final Migration FROM_27_TO_28 = new Migration(27, 28) {
		@Override
		public void migrate(@NonNull SupportSQLiteDatabase database) {
			Log.d("DBHelper", "<<<<<<<<<<<<<<<<< Migration from 27 to 28 >>>>>>>>>>>>>>>");
			database.execSQL("PRAGMA foreign_keys=OFF");
			database.execSQL("BEGIN TRANSACTION");
			database.execSQL("ALTER TABLE QSTest ADD COLUMN packet_loss REAL DEFAULT NULL;");
			database.execSQL("COMMIT;");
			database.execSQL("PRAGMA foreign_keys=ON;");
		}
	};

	/**
	 * Adds a nullable video column to QSServer.
	 */
	private static final Migration FROM_28_TO_29 = new Migration(28, 29) {
		@Override
		public void migrate(@NonNull SupportSQLiteDatabase database) {
			Log.d("DBHelper", "<<<<<<<<<<<<<<<<< Migration from 28 to 29 >>>>>>>>>>>>>>>");
			database.execSQL("PRAGMA foreign_keys=OFF");
			database.execSQL("BEGIN TRANSACTION");
			database.execSQL("ALTER TABLE QSServer ADD COLUMN video INTEGER DEFAULT NULL;");
			database.execSQL("COMMIT;");
			database.execSQL("PRAGMA foreign_keys=ON;");
		}
	};

	/**
	 * Adds streamingState and streamingQuality text columns to QSTrace.
	 */
	private static final Migration FROM_29_TO_30 = new Migration(29, 30) {
		@Override
		public void migrate(@NonNull SupportSQLiteDatabase database) {
			Log.d("DBHelper", "<<<<<<<<<<<<<<<<< Migration from 29 to 30 >>>>>>>>>>>>>>>");
			database.execSQL("PRAGMA foreign_keys=OFF");
			database.execSQL("BEGIN TRANSACTION");
			database.execSQL("ALTER TABLE QSTrace ADD COLUMN streamingState TEXT DEFAULT NULL;");
			database.execSQL("ALTER TABLE QSTrace ADD COLUMN streamingQuality TEXT DEFAULT NULL;");
			database.execSQL("COMMIT;");
			database.execSQL("PRAGMA foreign_keys=ON;");
		}
	};

	/**
	 * Adds cellular_gsm_dbm to QSTest.
	 */
	private static final Migration FROM_30_TO_31 = new Migration(30, 31) {
		@Override
		public void migrate(@NonNull SupportSQLiteDatabase database) {
			Log.d("DBHelper", "<<<<<<<<<<<<<<<<< Migration from 30 to 31 >>>>>>>>>>>>>>>");
			database.execSQL("PRAGMA foreign_keys=OFF");
			database.execSQL("BEGIN TRANSACTION");
			database.execSQL("ALTER TABLE QSTest ADD COLUMN cellular_gsm_dbm INTEGER DEFAULT NULL;");
			database.execSQL("COMMIT;");
			database.execSQL("PRAGMA foreign_keys=ON;");
		}
	};
	
	/**
	 * Changes three tables in one step. All five statements sit inside one BEGIN and COMMIT, so a
	 * failure in any of them stops COMMIT from running.
	 */
	private static final Migration FROM_31_TO_32 = new Migration(31, 32) {
		@Override
		public void migrate(@NonNull SupportSQLiteDatabase database) {
			Log.d("DBHelper", "<<<<<<<<<<<<<<<<< Migration from 31 to 32 >>>>>>>>>>>>>>>");
			database.execSQL("PRAGMA foreign_keys=OFF");
			database.execSQL("BEGIN TRANSACTION");
			database.execSQL("ALTER TABLE QSScenario ADD COLUMN deviceType TEXT DEFAULT NULL;");
			database.execSQL("ALTER TABLE QSTrace ADD COLUMN wifiChannel INTEGER DEFAULT NULL;");
			database.execSQL("ALTER TABLE QSTrace ADD COLUMN wifiSnr INTEGER DEFAULT NULL;");
			database.execSQL("ALTER TABLE QSTest ADD COLUMN wifiChannel INTEGER DEFAULT NULL;");
			database.execSQL("ALTER TABLE QSTest ADD COLUMN wifiSnr INTEGER DEFAULT NULL;");
			database.execSQL("COMMIT;");
			database.execSQL("PRAGMA foreign_keys=ON;");
		}
	};

	/**
	 * Adds a nullable userLocationTypeCFL column to QSCycle.
	 */
	private static final Migration FROM_32_TO_33 = new Migration(32, 33) {
		@Override
		public void migrate(@NonNull SupportSQLiteDatabase database) {
			Log.d("DBHelper", "<<<<<<<<<<<<<<<<< Migration from 32 to 33 >>>>>>>>>>>>>>>");
			database.execSQL("PRAGMA foreign_keys=OFF");
			database.execSQL("BEGIN TRANSACTION");
			database.execSQL("ALTER TABLE QSCycle ADD COLUMN userLocationTypeCFL TEXT DEFAULT NULL;");
			database.execSQL("COMMIT;");
			database.execSQL("PRAGMA foreign_keys=ON;");
		}
	};

	/**
	 * Adds the fccMode column to QSActionConfiguration.
	 */
	private static final Migration FROM_33_TO_34 = new Migration(33, 34) {
		@Override
		public void migrate(@NonNull SupportSQLiteDatabase database) {
			Log.d("DBHelper", "<<<<<<<<<<<<<<<<< Migration from 33 to 34 >>>>>>>>>>>>>>>");
			database.execSQL("PRAGMA foreign_keys=OFF");
			database.execSQL("BEGIN TRANSACTION");
			// The non-null default is what lets a NOT NULL column be added to a table that already
			// has rows; every stored configuration reads 0 afterwards.
			database.execSQL("ALTER TABLE QSActionConfiguration ADD COLUMN fccMode INTEGER NOT NULL DEFAULT 0;");
			database.execSQL("COMMIT;");
			database.execSQL("PRAGMA foreign_keys=ON;");
		}
	};
}
