package melnenix.Database.room.Dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

import melnenix.Database.room.Entities.QOSbeePlace;

@Dao
public interface QOSbeePlaceDao {

    /**
     * Returns the row id of the inserted place.
     */
    @Insert
    long insert(QOSbeePlace qosbeePlace);

    @Update
    int update(QOSbeePlace qosbeePlace);

    /**
     * Returns how many rows were removed, or 0 when no row has this id.
     */
    @Query("DELETE from QOSbeePlace WHERE id = :id")
    int deleteQOSbeePlaceWithId(long id);

    /**
     * get the QOSbeePlace with the id in parameter
     *
     * @param id
     * @return the QOSbeePlace with the id in parameter
     */
    @Query("SELECT * from QOSbeePlace WHERE id = :id")
    QOSbeePlace getQOSbeePlace(int id);

    /**
     * @return the total list of QOSbeePlace
     */
    @Query("SELECT * from QOSbeePlace")
    List<QOSbeePlace> getAllQOSbeePlaces();

    /**
     * SQLite table names ignore case, so this empties QOSbeePlace and returns the number of rows
     * deleted.
     */
    @Query("DELETE FROM qosbeeplace")
    int deleteAllQOSbeePlaces();
}
