/*
 * Declares the Room database: the entity classes that become its tables, the converters for column
 * types SQLite cannot hold directly, and one abstract accessor per DAO. Room generates the
 * implementing subclass. Callers build an instance with Room's builder, then reach every table
 * through the accessors.
 */
package melnenix.Database.room

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import melnenix.Database.room.Converters.ActionStatusConverter
import melnenix.Database.room.Converters.ArrayConverter
import melnenix.Database.room.Converters.ServerUrlConverter
import melnenix.Database.room.Dao.QOSbeePlaceDao
import melnenix.Database.room.Dao.QSActionConfigurationDao
import melnenix.Database.room.Dao.QSActionFactoryDao
import melnenix.Database.room.Dao.QSCycleDao
import melnenix.Database.room.Dao.QSIncidentTicketDao
import melnenix.Database.room.Dao.QSMonitoringLogDao
import melnenix.Database.room.Dao.QSMonitoringSessionDao
import melnenix.Database.room.Dao.QSScenarioConfigurationDao
import melnenix.Database.room.Dao.QSScenarioDao
import melnenix.Database.room.Dao.QSScenarioWithActionsDao
import melnenix.Database.room.Dao.QSServerDao
import melnenix.Database.room.Dao.QSTestDao
import melnenix.Database.room.Dao.QSTimeoutGroupDao
import melnenix.Database.room.Dao.QSTraceDao
import melnenix.Database.room.Entities.QOSbeePlace
import melnenix.Database.room.Entities.QSActionConfiguration
import melnenix.Database.room.Entities.QSActionFactory
import melnenix.Database.room.Entities.QSCycle
import melnenix.Database.room.Entities.QSIncidentTicket
import melnenix.Database.room.Entities.QSMonitoringLog
import melnenix.Database.room.Entities.QSMonitoringSession
import melnenix.Database.room.Entities.QSScenario
import melnenix.Database.room.Entities.QSScenarioConfiguration
import melnenix.Database.room.Entities.QSServer
import melnenix.Database.room.Entities.QSTest
import melnenix.Database.room.Entities.QSTimeoutGroup
import melnenix.Database.room.Entities.QSTrace

/**
 * Raise the version whenever an entity's columns change, and supply a migration or a fallback on
 * the builder; otherwise Room refuses to open a database written with the older schema.
 */
@Database(
        entities = [
            QOSbeePlace::class,
            QSActionFactory::class,
            QSActionConfiguration::class,
            QSCycle::class,
            QSMonitoringLog::class,
            QSMonitoringSession::class,
            QSScenario::class,
            QSScenarioConfiguration::class,
            QSServer::class,
            QSTest::class,
            QSIncidentTicket::class,
            QSTrace::class,
            QSTimeoutGroup::class
        ], version = 34)
/**
 * Converters listed here apply to every entity and DAO of this database: ArrayConverter handles
 * Array<Int> columns and ServerUrlConverter handles URL columns.
 */
@TypeConverters(
        ArrayConverter::class,
        ServerUrlConverter::class,
        ActionStatusConverter::class
)
/**
 * The class is abstract because Room writes the concrete class at build time and implements each
 * accessor below.
 */
abstract class QSDatabase : RoomDatabase() {
    abstract fun qosbeePlaceDao(): QOSbeePlaceDao
    abstract fun qsScenarioDao(): QSScenarioDao
    abstract fun qsScenarioConfigurationDao(): QSScenarioConfigurationDao
    abstract fun qsActionFactoryDao(): QSActionFactoryDao
    abstract fun qsActionConfigurationDao(): QSActionConfigurationDao
    abstract fun qsCycleDao(): QSCycleDao
    abstract fun qsTimeoutGroupDao(): QSTimeoutGroupDao
    abstract fun qsMonitoringLogDao(): QSMonitoringLogDao
    abstract fun qsMonitoringSessionDao(): QSMonitoringSessionDao
    abstract fun qsScenarioWithActions(): QSScenarioWithActionsDao
    abstract fun qsTestDao(): QSTestDao
    abstract fun qsTraceDao(): QSTraceDao
    abstract fun qsServerDao(): QSServerDao
    /**
     * Each DAO's queries are checked at compile time against the tables listed above, so a query
     * that names a table that is not an entity fails the build.
     */
    abstract fun qsIncidentTicketDao(): QSIncidentTicketDao
}
