/*
 * A Room entity stored in the "cycle" table that groups the tests of one measurement run with the
 * device, SIM, Wi-Fi, cellular, network and user details captured for that run. Collector code
 * fills it through the set*Properties methods, each copying fields from one data object. Several
 * transient properties (speed, accuracy, city, country, location, traffic, family) are recomputed
 * from the tests list on each read, so tests must be assigned before they mean anything. The
 * server and scenario load lazily from local storage and are cached. setIpGeoloc does blocking
 * database work on a one-thread pool, and getSerialized builds the nested map form of the cycle.
 */
package melnenix.Database.room.Entities

import android.location.Location

import androidx.annotation.NonNull
import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.ForeignKey.CASCADE
import androidx.room.Ignore
import androidx.room.PrimaryKey

import java.io.Serializable
import java.util.Date
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.RejectedExecutionException

import melnenix.Collector.QSDataCollectorDefaults
import melnenix.Database.room.QSDatabase
import melnenix.Database.room.QSDatabaseHelper
import melnenix.SystemMetrics.Job.QSCellularData
import melnenix.SystemMetrics.Job.QSDeviceData
import melnenix.SystemMetrics.Job.QSNetworkData
import melnenix.SystemMetrics.Job.QSWifiData
import melnenix.TestModule.Interfaces.IQSSerialize
import melnenix.TestModule.Model.Exceptions.QSGenericError
import melnenix.TestModule.Model.LocationType
import melnenix.TestModule.Model.LocationTypeCFL
import melnenix.TestModule.Model.QSDuplexMode
import melnenix.TestModule.Model.QSIPGeoloc
import melnenix.TestModule.Model.QSNetworkFamily
import melnenix.TestModule.Model.QSUserObservations
import melnenix.Utils.MyUtils
import melnenix.Webservices.Managers.QSScenarioManager
import melnenix.Webservices.Managers.QSServerManager

/**
 * Cycle Entity
 *
 * This entity group one or multiple tests
 */
@Entity(
    tableName = "cycle",
    foreignKeys = [ForeignKey(
        entity = QSServer::class,
        parentColumns = arrayOf("id"),
        childColumns = arrayOf("serverId"),
        onDelete = CASCADE
    ), ForeignKey(
        entity = QSScenario::class,
        parentColumns = arrayOf("id"),
        childColumns = arrayOf("scenarioId")
    )]
)
/**
 * Deleting a server row cascades to its cycles. The scenario key declares no delete action, so a
 * scenario still referenced by a cycle cannot be deleted while foreign keys are enforced.
 */
class QSCycle : IQSSerialize, Serializable {
    // On insert, Room treats an id of 0 as unset, so autoGenerate assigns the next row id.
    @PrimaryKey(autoGenerate = true)
    @NonNull
    var id: Int = 0

    @ColumnInfo(name = "date")
    var scriptDate: Date? = null

    @ColumnInfo(name = "batteryLevel")
    var batteryLevel: Float = 0.0F

    @ColumnInfo(name = "simIsoCountryCode")
    var simIsoCountryCode: String? = null

    @ColumnInfo(name = "simServiceProviderName")
    var simServiceProviderName: String? = null

    @ColumnInfo(name = "wifiMacAdress")
    var wifiMacAdress: String? = null

    @ColumnInfo(name = "isComplete")
    var isComplete: Boolean = false

    @ColumnInfo(name = "isSent")
    var isSent: Boolean = false

    @ColumnInfo(name = "serverId")
    var serverId: Long = 0

    @ColumnInfo(name = "userReference")
    var userReference: String? = null

    @ColumnInfo(name = "userComment")
    var userComment: String? = null

    // Serialized in place of userLocationTypeCFL unless the team name contains "cfl".
    @ColumnInfo(name = "userLocationType")
    var userLocationType: LocationType? = LocationType.unspecified

    @ColumnInfo(name = "cfl_userLocationType")
    var userLocationTypeCFL: LocationTypeCFL? = LocationTypeCFL.NotSpecified

    @ColumnInfo(name = "userIncidentIdTicket")
    var userIncidentIdTicket: Int = 0

    @ColumnInfo(name = "memberId")
    var memberId: Int = 0

    // Nullable so a cycle can exist without a scenario; a null child key never violates the
    // foreign key.
    @ColumnInfo(name = "scenarioId")
    var scenarioId: Long? = null

    @ColumnInfo(name = "mccmnc")
    var mccmnc: String?  = null

    @ColumnInfo(name = "imsi")
    var imsi: String? = null

    @ColumnInfo(name = "slotIndex")
    var slotIndex: Int? = null

    @ColumnInfo(name = "isManualSelection")
    var isManualSelection: Boolean? = null

    @ColumnInfo(name = "duplexMode")
    var duplexMode: QSDuplexMode? = null;

    @ColumnInfo(name = "mobileDataNetwork")
    var apn: String?  = null

    // Has no annotation, so Room keeps it in a column named after the property.
    var token: String? = null

    // A single thread makes submitted database tasks run one after another in submission order.
    // @Ignore keeps Room from mapping the pool, and @Transient keeps it out of Java serialization.
    @Ignore
    @Transient
    val pool: ExecutorService = Executors.newFixedThreadPool(1)

    @Ignore
    var scenario: QSScenario? = null
        get() {
            // Queries only when scenarioId is set. A lookup that returns null leaves the field
            // null, so the next read queries again.
            if (field == null) {
                scenarioId?.let { QSScenarioManager.newInstance().getScenarioFromLocalStorage(it) }.also { field = it }
            }
            return field
        }

    // @Transient makes the JVM field transient, which both Room and Java serialization skip.
    @Transient
    var db: QSDatabase? = null

    // Combines the app's version name with a fixed suffix after "|"; it is stored and sent under
    // "version".
    var version: String = melnenix.QOSI.appVersionName + "|0.13.104"

    /** Tests **/
    @Ignore
    var tests: List<QSTest>? = null

    @Embedded
    var server: QSServer? = null
        get() {
            if (field == null) {
                // Once a server is cached, later reads return it even if serverId changes
                // afterwards.
                QSServerManager.newInstance().getServerFromLocalStorage(this.serverId).also { field = it }
            }
            return field
        }

    @Transient
    var speed: Double? = null
        get() {
            // The location getter returns a Location object in every case, so this takes the first
            // test's average speed. With no tests the chain yields null, and that null is stored.
            if (this.location != null) {
                this.tests?.firstOrNull()?.locationAvgSpeed.also { field = it }
            }
            return field
        }

    @Transient
    var locationAccuracy: Double? = null
        get() {
            if (this.location != null) {
                this.tests?.firstOrNull()?.locationBestAccuracy.also { field = it }
            }
            return field
        }

    @Transient
    var locationCity: String? = null
        get() {
            // Reads the first test's city and caches it, or null when tests is null or empty.
            this.tests?.firstOrNull()?.locationCity.also { field = it }
            return field
        }

    @Transient
    var locationCountry: String? = null
        get() {
            this.tests?.firstOrNull()?.locationCountry.also { field = it }
            return field
        }

    /**
     * totalTraffic
     * Merge all traffic from all tests of this cycle
     */
    @Transient
    var totalTraffic: Long? = null
        get() {
            // An empty list gives 0, while a null list gives null. Upload and download actions
            // count testTraffic; any other action prefers networkQSGlobalTraffic. For example, a
            // download with testTraffic 500 plus another action with testTraffic 40 and global
            // traffic 120 totals 500 + 120 = 620.
            var traffic: Long = 0
            if (tests != null) {
                for (test in this.tests!!) {
                    // Only tests with a known traffic and action are counted
                    if (test.testTraffic != null && test.action?.name != null) {
                        val newTraffic = if (test.action?.name == "uploadEmbedded" || test.action?.name == "uploadGenerated" || test.action?.name == "download") {
                            test.testTraffic!!
                        } else {
                            test.networkQSGlobalTraffic ?: test.testTraffic!!
                        }
                        traffic += newTraffic
                    }
                }
                return traffic
            }
            return null
        }

    /**
     * Get networkQSFamily
     * get the maximum technology reached during the current cycle
     * @return QSNetworkFamily
     */
    @Transient
    var family: QSNetworkFamily = QSNetworkFamily.unknownFamily
        get() {
            if (tests == null) {
                return QSNetworkFamily.unknownFamily
            }
            // Each test's allTechnos goes into a set, which drops duplicates, and getBestFamily
            // picks the best of them. An empty tests list passes an empty set.
            return QSNetworkFamily.getBestFamily(HashSet(this.tests!!.map { test -> test.allTechnos }))
        }

    @Transient
    var location: Location? = Location("")
        get() {
            // Built fresh on every read from the first test only. With no tests, or with a missing
            // latitude or longitude, those coordinates stay at Location's defaults.
            val location = Location("")
            if (tests.isNullOrEmpty()) {
                return Location("")
            }
            val latitude: Double? = tests!!.first().locationLatitude
            if (latitude != null) {
                location.latitude = tests!!.first().locationLatitude!!
            }
            val longitude: Double? = tests!!.first().locationLongitude
            if (longitude != null) {
                location.longitude = tests!!.first().locationLongitude!!
            }
            return location
        }

    fun setDeviceProperties(
        qsDeviceData: QSDeviceData
    ) {
        // These two values are cast directly, unlike mccmnc and imsi below, which turn a
        // QSGenericError into null.
        simIsoCountryCode = qsDeviceData.telephonyManagerSimCountryIso as String
        simServiceProviderName = qsDeviceData.telephonyManagerSimOperatorName as String
        batteryLevel = qsDeviceData.batteryLevel
        val mccmnc = qsDeviceData.telephonyManagerSimOperator
        // A QSGenericError result is stored as null; any other value is stored through toString.
        this.mccmnc= if (mccmnc is QSGenericError) {
            null
        } else {
            mccmnc.toString()
        }
        val imsi = qsDeviceData.telephonyManagerSubscriberId
        this.imsi = if (imsi is QSGenericError) {
            null
        } else {
            // A null subscriber id also stays null here.
            imsi?.toString()
        }
        this.slotIndex = qsDeviceData.slotIndex
    }


    fun setWifiProperties (
        qsWifiData: QSWifiData
    ) {
        // A missing MAC address leaves the field null, which later keeps the "network" key out of
        // the serialized map.
        this.wifiMacAdress = qsWifiData.wifiMacAdress?.toString()
    }

    fun setCellularProperties (
        qsCellularData: QSCellularData
    ) {
        this.isManualSelection = qsCellularData.isManualSelected
        this.duplexMode = qsCellularData.duplexMode
    }

    fun setNetworkProperties (
        qsNetworkData: QSNetworkData
    ) {
        this.apn = qsNetworkData.networkExtraInfo?.toString()
    }

    fun setUserObservationsProperties(
        qsUserObservations: QSUserObservations?
    ) {

        // A null argument leaves all four user fields unchanged. Otherwise each field is
        // overwritten, even with null values.
        qsUserObservations?.let {
            this.userReference = qsUserObservations.reference
            this.userComment = qsUserObservations.comment
            this.userLocationType = qsUserObservations.locationType
            this.userLocationTypeCFL = qsUserObservations.locationTypeCFL
        }
    }

    fun setIpGeoloc(ipgeoloc: QSIPGeoloc) {
        // The database handle is fetched here and kept on the cycle for the pool tasks below.
        this.db = QSDatabaseHelper.getInstance(melnenix.QOSI.applicationContext)
        var cycleTests: List<QSTest>? = ArrayList(0)
        // get() blocks the caller until the query finishes. Because the write to cycleTests on the
        // pool thread happens before get() returns, the loop below sees the loaded list.
        this.pool.submit<Long> {
            cycleTests = this.db!!.qsTestDao().getAllTestsFromIdCycle(this.id)
            -1L
        }.get()

        // Tests are updated one at a time, and each update waits to finish before the next starts.
        // The task catches only the two listed exceptions and yields null for them. Any other
        // failure makes get() throw ExecutionException, and the remaining tests are left without
        // an update.
        cycleTests?.forEach { test ->
            test.ipgeoloc = ipgeoloc
            this.pool.submit<Long?> {
                try {
                    this.db!!.qsTestDao().update(test = test).toLong()
                } catch (e: RejectedExecutionException) {
                    e.printStackTrace()
                    null
                } catch (e: NullPointerException) {
                    e.printStackTrace()
                    null
                }
            }.get()
        }
    }

    // Lists only part of the fields; mccmnc, imsi, apn and the derived properties are left out.
    override fun toString(): String {
        return "QSCycle(id=$id, scriptDate=$scriptDate, batteryLevel=$batteryLevel, simIsoCountryCode=$simIsoCountryCode, simServiceProviderName=$simServiceProviderName, wifiMacAdress=$wifiMacAdress, serverId=$serverId, userReference=$userReference, userComment=$userComment, userLocationType=$userLocationType, userIncidentIdTicket=$userIncidentIdTicket, memberId=$memberId, scenarioId=$scenarioId, tests=$tests)"
    }

    override fun getSerialized(): java.util.HashMap<String, Any?> {

        val cycle = java.util.HashMap<String, Any?>(1)

        // The "date" key is present only when scriptDate is set.
        this.scriptDate?.let {
            cycle["date"] = QSDataCollectorDefaults.formattedDate(
                it
            )
        }
        cycle["server_id"] = this.serverId
        cycle["version"] = this.version
        cycle["token"] = this.token

        // These three keys are added only when their values are non-null, so the map has no null
        // entries for them.
        if(this.slotIndex != null) cycle["slot_index"] = this.slotIndex
        if(this.isManualSelection != null) cycle["is_manual_selection"] = this.isManualSelection
        if(this.duplexMode != null) cycle["duplex_mode"] = this.duplexMode!!.stringValue

        // Each test is nested as its own serialized map, in list order.
        this.tests?.apply {
            cycle["tests"] = this.map { test -> test.getSerialized() }
        }

        cycle["device"] = java.util.HashMap<String, Any?>(1).apply {
            this["batteryLevel"] = this@QSCycle.batteryLevel
        };

        cycle["sim"] = java.util.HashMap<String, Any?>(3).apply {
            this["countryCode"] = this@QSCycle.simIsoCountryCode
            this["provider"] = this@QSCycle.simServiceProviderName
            this["mccmnc"] = this@QSCycle.mccmnc
            // A null imsi, or one holding a "SecurityException" text, is replaced with a random
            // UUID string. The UUID is written back to the field, so later calls send the same
            // value.
            if (this@QSCycle.imsi == null || this@QSCycle.imsi!!.contains("SecurityException")) {
                this@QSCycle.imsi =  java.lang.String.valueOf(UUID.randomUUID())
            }
            this["imsi"] = this@QSCycle.imsi
        }

        // The "cellular" entry is added only when an APN is known.
        java.util.HashMap<String, Any?>(1).apply {
            this@QSCycle.apn?.also {
                this["apn"] = it
                cycle["cellular"] = this
            }
        }

        // The "network" entry is added only when the map received a MAC address.
        java.util.HashMap<String, Any?>(1).apply {
            this@QSCycle.wifiMacAdress?.also {
                this["macAddress"] = it
            }
        }.also { if(it.isNotEmpty()) cycle["network"] = it }

        this.scenarioId?.also {
            cycle["scenario_id"] = this@QSCycle.scenarioId
        }


        // reference and comment fall back to the stored preferences when the cycle's own values
        // are null or empty. Since "reference" and "locationType" are always put, this map is
        // never empty and "user" is always added.
        java.util.HashMap<String, Any?>(0).apply {
            val reference = MyUtils.getPreference(melnenix.QOSI.applicationContext, "user_reference", "").toString()
            val comment = MyUtils.getPreference(melnenix.QOSI.applicationContext, "user_comment", "").toString()

            if (this@QSCycle.userReference.isNullOrEmpty()) {
                this["reference"] = reference
            } else {
                this@QSCycle.userReference?.also {
                    this["reference"] = it
                }
            }
            if (this@QSCycle.userComment.isNullOrEmpty()) {
                this["comment"] = comment
            } else {
                this@QSCycle.userComment?.also {
                    this["comment"] = it
                }
            }
            // A team name containing "cfl" in any letter case selects the CFL location type;
            // otherwise the standard one is used. Either value may be null.
            if (MyUtils.getTeamName(melnenix.QOSI.applicationContext)
                    .contains("cfl", ignoreCase = true) || MyUtils.getTeamName(melnenix.QOSI.applicationContext).contains("CFL")
            ) this["locationType"] = this@QSCycle.userLocationTypeCFL?.stringValue
            else this["locationType"] = this@QSCycle.userLocationType?.stringValue
        }.also {
            if (it.isNotEmpty()) {
                cycle["user"] = it
            }
        }


        return cycle

    }
}
