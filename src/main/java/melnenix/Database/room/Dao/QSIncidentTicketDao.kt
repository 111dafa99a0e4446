/*
 * Room DAO for incident tickets. Insert returns the new row id, while update, the cycle link and
 * the delete return how many rows changed. A ticket is picked up for sending only once it is
 * flagged needToBeSynchronized and has been linked to a cycle.
 */
package melnenix.Database.room.Dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import melnenix.Database.room.Entities.QSIncidentTicket

@Dao
interface QSIncidentTicketDao {

    @Insert
    fun insert(qsIncidentTicket: QSIncidentTicket) : Long

    @Update
    fun update(qsIncidentTicket: QSIncidentTicket) : Int

    @Query("UPDATE QSIncidentTicket SET idQSCycle = :idQSCycle WHERE id = :idIncidentTicket")
    fun linkQSIncidentTicketWithQSCycle(idIncidentTicket : Int, idQSCycle : Int) : Int

    @Query("DELETE FROM QSIncidentTicket WHERE id = :id")
    fun deleteQSIncidentTicketWithId(id : Int) : Int

    /**
     * A flagged ticket whose idQSCycle is still null is left out until
     * linkQSIncidentTicketWithQSCycle sets it.
     */
    @Query("SELECT * FROM QSIncidentTicket WHERE needToBeSynchronized = 1 AND idQSCycle IS NOT NULL")
    fun getAllIncidentTicketToSend() : List<QSIncidentTicket>

    @Query("SELECT * FROM QSIncidentTicket")
    fun getAllIncidentTickets() : List<QSIncidentTicket>

    @Query("SELECT * FROM QSIncidentTicket WHERE id = :id")
    fun getIncidentTicket(id : Int) : QSIncidentTicket
}
