/*
 * Room DAO for monitoring sessions. Insert returns the new row id, and update and delete return
 * the number of rows changed. Three getters run the same selection of sessions flagged
 * needToBeSynchronized = 1 with no ORDER BY, so the row order is whatever SQLite returns.
 */
package melnenix.Database.room.Dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import melnenix.Database.room.Entities.QSMonitoringSession

@Dao
interface QSMonitoringSessionDao {

    @Insert
    fun insert(qsMonitoringCycle: QSMonitoringSession) : Long

    @Update
    fun update(qsMonitoringCycle: QSMonitoringSession) : Int

    @Query("DELETE FROM QSMonitoringSession WHERE id = :id")
    fun deleteQSMonitoringSessionWithId(id : Long) : Int

    @Query("SELECT * FROM QSMonitoringSession")
    fun getAllMonitoringCycles() : List<QSMonitoringSession>

    @Query("SELECT * FROM QSMonitoringSession WHERE needToBeSynchronized = 1")
    fun getAllMonitoringCyclesToSend() : List<QSMonitoringSession>


    @Transaction
    @Query("SELECT * FROM QSMonitoringSession WHERE needToBeSynchronized = 1")
    fun getScenarioAlongMonitoringCyclesToSend() : List<QSMonitoringSession>

    @Query("SELECT * FROM QSMonitoringSession WHERE needToBeSynchronized = 1")
    fun getMonitoringCyclesToSend() : List<QSMonitoringSession>

    @Query("SELECT * FROM QSMonitoringSession WHERE id = :id")
    fun getMonitoringCycle(id : Long) : QSMonitoringSession

}
