package melnenix.Database.room.Dao;

import androidx.room.Dao;
import androidx.room.Query;
import androidx.room.Transaction;

import melnenix.Database.room.Associations.ScenarioWithActions;

@Dao
public interface QSScenarioWithActionsDao {

    /**
     * Runs in one transaction so the scenario and its actions load from one consistent state.
     */
    @Transaction
    @Query("SELECT * from QSScenario WHERE id = :id")
    ScenarioWithActions getScenariosWithActions(int id);

    @Transaction
    @Query("SELECT * from QSScenario ")
    ScenarioWithActions getScenariosWithActions();
}
