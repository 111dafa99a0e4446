/*
 * Room DAO for test rows, which are read per cycle; purge empties the whole QSTest table.
 */
package melnenix.Database.room.Dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import melnenix.Database.room.Entities.QSTest

@Dao
interface QSTestDao {
    @Insert
    fun insert(qsTest: QSTest) : Long

    @Update
    fun update(test: QSTest) : Int

    @Query("SELECT * FROM QSTest WHERE idQSCycle = :idCycle")
    fun getAllTestsFromIdCycle(idCycle: Int) : List<QSTest>

    @Query("DELETE FROM QSTest")
    fun purge(idCycle: Int) : Int

    /**
     * With a null id the comparison id = NULL matches no row, so the call returns 0.
     */
    @Query("DELETE FROM QSTest WHERE id = :id")
    fun deleteQSTest(id : Long?) : Int
}
