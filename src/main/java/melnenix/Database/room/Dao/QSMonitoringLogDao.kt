/*
 * Room DAO for monitoring log rows, which are read back per session in time order, plus queries
 * for the database's size in bytes.
 */
package melnenix.Database.room.Dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import melnenix.Database.room.Entities.QSMonitoringLog

@Dao
interface QSMonitoringLogDao {
    @Insert
    fun insert(qsMonitoringLog: QSMonitoringLog) : Long

    @Update
    fun update(qsMonitoringLog: QSMonitoringLog) : Int

    @Query("SELECT * FROM QSMonitoringLog WHERE idSession = :idMonitoringSession ORDER BY `dateTime` ASC")
    fun getAllMonitoringLogsFromIdMonitoringSession(idMonitoringSession : Long) : List<QSMonitoringLog>

    /**
     * Gives the size of the whole database file as SQLite's page count times page size; for
     * example, 250 pages of 4096 bytes gives 1,024,000.
     */
    @Query("SELECT page_count * page_size FROM pragma_page_count(), pragma_page_size()")
    fun getBddSize() : Long

    @Query("SELECT (page_count * page_size) FROM pragma_page_count(), pragma_page_size()")
    fun getBddSize(lastInsertSessionId : Long) : Long
}
