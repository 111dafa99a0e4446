/*
 * Room access interface for QSActionConfiguration rows: insert or update whole entities, delete
 * one by id, and list the configurations linked to one action factory.
 */
package melnenix.Database.room.Dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

import melnenix.Database.room.Entities.QSActionConfiguration;

@Dao
public interface QSActionConfigurationDao {

    /**
     * Returns the row id the database assigned to the new row.
     */
    @Insert
    long insert(QSActionConfiguration qsActionConfiguration);

    /**
     * Returns how many rows were changed, 0 when no row has the entity's id.
     */
    @Update
    int update(QSActionConfiguration qsActionConfiguration);

    @Query("DELETE from QSActionConfiguration WHERE id = :id")
    int deleteQSActionConfigurationWithId(long id);

    /**
     * Links through id_qsactionfactory and orders rows by ascending id; returns an empty list when
     * none match.
     */
    @Query("SELECT * from QSActionConfiguration WHERE id_qsactionfactory = :id order by id ASC")
    List<QSActionConfiguration> getAllQSActionConfigurationFromActionFactoryId(long id);
}
