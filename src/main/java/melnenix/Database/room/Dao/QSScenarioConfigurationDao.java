/*
 * Room access interface for QSScenarioConfiguration rows: insert, update, delete by id, and look
 * one up through its id_qsMeasurementmodule link.
 */
package melnenix.Database.room.Dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import melnenix.Database.room.Entities.QSScenarioConfiguration;

@Dao
public interface QSScenarioConfigurationDao {

    @Insert
    long insert (QSScenarioConfiguration qsScenarioConfiguration);

    @Update
    int update (QSScenarioConfiguration qsScenarioConfiguration);

    @Query("DELETE from QSScenarioConfiguration WHERE id = :id")
    int deleteQSScenarioConfigurationWithId(long id);

    /**
     * Returns a single entity: the first row if several match, null if none does.
     */
    @Query("SELECT * from QSScenarioConfiguration WHERE id_qsMeasurementmodule = :id")
    QSScenarioConfiguration getQSScenarioConfigurationFromScenarioId(long id);
}
