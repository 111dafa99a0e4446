/*
 * Room access interface for QSCycle rows: insert and update, delete one row or all of them, fetch
 * one by id or the newest, count rows, and list cycles in several orders and filters. Some lists
 * and the complete-count come back as LiveData, which Room re-runs and re-emits whenever the
 * qscycle table changes; the others run once, synchronously, on the calling thread.
 */
package melnenix.Database.room.Dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

import melnenix.Database.room.Entities.QSCycle;

@Dao
public interface QSCycleDao {

    @Insert
    long insert(QSCycle cycle);

    @Update
    int update(QSCycle cycle);

    @Query("SELECT * from qscycle ORDER by startingDate DESC")
    List<QSCycle> getCyclesSortedByDateDescending();

    /**
     * Despite the name, rows come newest first by startingDate, wrapped in LiveData that updates
     * on table changes.
     */
    @Query("SELECT * from qscycle ORDER by startingDate DESC")
    LiveData<List<QSCycle>> getAllCyclesSortedByDateAscending();

    /**
     * Keeps only rows whose testStatus is 0 or 2, newest first, as observable LiveData.
     */
    @Query("SELECT * from qscycle WHERE testStatus = 0 OR testStatus = 2 ORDER by startingDate DESC")
    LiveData<List<QSCycle>> getAllCompleteCyclesSortedByDateAscending();

    @Query("SELECT * from qscycle WHERE testStatus = 0 OR testStatus = 2 ORDER by startingDate DESC")
    List<QSCycle> getCompleteCyclesSortedByDateDescending();

    @Query("SELECT * from qscycle WHERE testStatus = 0 OR testStatus = 2 ORDER by startingDate ASC")
    List<QSCycle> getCompleteCyclesSortedByDateAscending();

    /**
     * A row whose endMode or testStatus is NULL is left out, because in SQL a != comparison with
     * NULL is not true.
     */
    @Query("SELECT * from qscycle WHERE endMode != 'Manual' AND testStatus != 1 ORDER by startingDate DESC")
    List<QSCycle> getAllCyclesToSend();

    /**
     * Returns null when no cycle has this id.
     */
    @Query("SELECT * from qscycle WHERE id = :id")
    QSCycle getCycle(int id);

    @Query("SELECT * from qscycle ORDER by startingDate ASC")
    List<QSCycle> getCyclesSortedByDateAscending();

    @Query("DELETE from qscycle WHERE id = :id")
    int deleteQSCycleWithId(int id);

    @Query("SELECT * from qscycle")
    List<QSCycle> getAllCycles();

    /**
     * Counts the rows with testStatus 0 and re-emits the count when the table changes.
     */
    @Query("SELECT COUNT(*) from qscycle WHERE testStatus = 0")
    LiveData<Integer> getCompleteCycleNumber();

    /**
     * The single cycle with the latest startingDate, or null when the table is empty.
     */
    @Query("SELECT * from qscycle ORDER by startingDate DESC LIMIT 1")
    QSCycle getLastCycle();

    @Query("DELETE from QSCycle")
    void deleteAllQSCycles();

    /**
     * get the number of cycle in the QSCycle table in database
     *
     * @return the number of cycle in the QSCycle table in database
     */
    @Query("SELECT COUNT(*) from QSCycle")
    Integer getHistoryDataseSize();
}
