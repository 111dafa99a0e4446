/*
 * Declares the scenario queries and writes: lookups by id, active state, type or object ids, plus
 * insert, update, delete and activation calls that return ids, row counts or entities.
 */
package melnenix.Database.room.Dao;

import java.util.List;

import melnenix.Database.room.Entities.QSScenario;

public interface QSScenarioDao {

  QSScenario getScenario(int id);

  long insert(QSScenario scenario);

  int update(QSScenario scenario);

  List<QSScenario> getAllActiveScenarios();

  List<QSScenario> getAllScenarios();

  List<QSScenario> getScenariosByType(String type);

  List<Long> getAllScenariosObjectIds();

  int deleteAllScenarios();

  int deleteQSScenarioWithId(long id);

  int activate(long id);
}
