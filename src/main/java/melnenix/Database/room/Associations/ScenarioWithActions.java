package melnenix.Database.room.Associations;

import androidx.room.Embedded;
import androidx.room.Relation;

import java.util.List;

import melnenix.Database.room.Entities.QSActionFactory;
import melnenix.Database.room.Entities.QSScenario;

/**
 * This class is used to Room to retrieve the list of actions from a scenario
 */
public class ScenarioWithActions {
    /**
     * Room loads into actions every QSActionFactory row whose scenario_id equals this scenario's
     * scenario_id.
     */
    @Embedded
    public QSScenario qsScenario;
    @Relation(
            parentColumn = "scenario_id",
            entityColumn = "scenario_id"
    )
    public List<QSActionFactory> actions;

}
