/*
 * Room DAO that stores trace rows and reads back every trace belonging to one test id; update
 * returns the number of rows changed.
 */
package melnenix.Database.room.Dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import melnenix.Database.room.Entities.QSTrace

@Dao
interface QSTraceDao {
    @Insert
    fun insert(qsTrace: QSTrace) : Long

    @Update
    fun update(qsTrace: QSTrace) : Int

    @Query("SELECT * FROM QSTrace WHERE  idTest = :idTest")
    fun getAllTracesFromIdTest(idTest: Long) : List<QSTrace>
}
