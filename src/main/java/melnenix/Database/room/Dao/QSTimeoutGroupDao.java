/*
 * Declares the QSTimeoutGroup operations: listing the groups of one scenario by its id, inserting,
 * updating, and deleting a group by id.
 */
package melnenix.Database.room.Dao;

import java.util.List;

import melnenix.Database.room.Entities.QSTimeoutGroup;

public interface QSTimeoutGroupDao {

    List<QSTimeoutGroup> getAllQSTimeoutGroupFromScenarioId(long qsScenarioId);


    long insert(QSTimeoutGroup qsTimeoutGroup);

    int update(QSTimeoutGroup qsTimeoutGroup);

    int deleteQSTimeoutGroupWithId(long qsTimeoutGroupId);


}
