/*
 * Fetches the scenario list from the scenarios web service, keeps it in memory, mirrors it into
 * the Room database, and rebuilds full scenario objects from that database. Network calls are
 * asynchronous and report only through an IApiCompletionHandler. Every database step is submitted
 * to a single-thread executor and awaited with get(), so database tasks run one at a time and the
 * caller blocks until each one ends. Child tables are keyed by a scenario's local row id, while
 * matching against server data uses getObjectId(). One of the newInstance methods must run before
 * any other call, since they set the static database and pool.
 */
package melnenix.Webservices.Managers;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import melnenix.Database.room.Entities.QSActionConfiguration;
import melnenix.Database.room.Entities.QSActionFactory;
import melnenix.Database.room.Entities.QSScenario;
import melnenix.Database.room.Entities.QSScenarioConfiguration;
import melnenix.Database.room.Entities.QSTimeoutGroup;
import melnenix.Database.room.QSDatabase;
import melnenix.Database.room.QSDatabaseHelper;
import melnenix.QOSI;
import melnenix.TestModule.Model.QSScenarioType;
import melnenix.Utils.MyUtils;
import melnenix.Webservices.APIServices.IApiCompletionHandler;
import melnenix.Webservices.APIServices.QSScriptApiService;
import melnenix.Webservices.ApiResponse.QSResponseBody;
import melnenix.Webservices.ApiResponse.ScenarioApiResponseDeserialiser;
import melnenix.Webservices.QSApiError;
import melnenix.Webservices.ServiceGenerator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QSScenarioManager {

    private static final String TAG = "QSScenarioManager";

    /**
     * Static and shared by every instance, like pool; each newInstance call replaces both, so all
     * managers use whichever were set last.
     */
    static QSDatabase db;
    /**
     * Holds one thread, so submitted database tasks never overlap and run in submission order.
     */
    static ExecutorService pool;

    //Data
    ArrayList<QSScenario> scenarios;

    /**
     * Public Contruction
     */
    public static QSScenarioManager newInstance(){
        // Takes the application-wide context from QOSI; the overload below takes the context from
        // the caller instead.
        db = QSDatabaseHelper.getInstance(QOSI.getApplicationContext());
        pool = Executors.newFixedThreadPool(1);
        return new QSScenarioManager();
    }

    public static QSScenarioManager newInstance( Context context){
        db = QSDatabaseHelper.getInstance(context);
        pool = Executors.newFixedThreadPool(1);
        return new QSScenarioManager();
    }

    /**
     * Searches the in-memory list linearly by server object id, not by row id. Returns null when
     * nothing matches. Requires scenarios to have been fetched or set first.
     */
    private QSScenario findScenario(int idscenario) {
        for (QSScenario s : scenarios){
            if(s.getObjectId()==idscenario)
                return s;
        }
        return null;
    }

    /**
     * Public methods
     */
    public ArrayList<QSScenario> getAvailableScenarios(final IApiCompletionHandler iCompletionHandler) {


        // The result reaches the caller only through iCompletionHandler; this method's own return
        // value is always null.
        QSScriptApiService scriptApi = ServiceGenerator.createService(QSScriptApiService.class,
                "scenarios", ServiceGenerator.authenticator, ScenarioApiResponseDeserialiser.class);
        Call<QSResponseBody<List<QSScenario>>> call = scriptApi.getScenarios();

        call.enqueue(new Callback<QSResponseBody<List<QSScenario>>>() {
            @Override
            public void onResponse(Call<QSResponseBody<List<QSScenario>>> call, Response<QSResponseBody<List<QSScenario>>> response) {
                // Only HTTP 200 counts as success; any other status becomes a QSApiError through
                // fromErrorCode, along with the response message.
                if (response.code() == 200) {
                    // The body content, passed through MyUtils.removeNulls, replaces the in-memory
                    // list, which recordScenarios then reads on the pool thread.
                    scenarios = MyUtils.removeNulls(response.body().getContent());

                    // Save locally
                    recordScenarios();

                    // Runs only after recordScenarios has returned, so the database already holds
                    // the scenarios. A failed save is only printed, so success is still reported.
                    iCompletionHandler.onSuccess(scenarios);
                } else {
                    iCompletionHandler.onError(QSApiError.fromErrorCode(response.code()), response.message(), null);
                }
            }

            @Override
            public void onFailure(Call<QSResponseBody<List<QSScenario>>> call, Throwable t) {
                // A call that got no response at all always maps to serverError, with the
                // throwable's message.
                iCompletionHandler.onError(QSApiError.serverError, t.getLocalizedMessage(), null);
            }
        });

        return null;
    }

    public ArrayList<QSScenario> getScenarios() {
        return scenarios;
    }

    public void setScenarios(ArrayList<QSScenario> scenarios) {
        this.scenarios = scenarios;
    }

    /**
     * Merges the in-memory list into the database on the pool thread and blocks until done. A
     * scenario whose object id is already stored keeps its old row id, gets its configuration
     * updated or inserted, and is reactivated. Its actions, timeout groups and other row fields
     * are not rewritten. An unknown scenario is inserted with all its children. Interrupts and
     * task failures are printed and swallowed.
     */
    private void recordScenarios() {
        try {
            pool.submit(() -> {

                // A snapshot of the stored object ids, taken once before the loop, decides update
                // versus insert for each scenario.
                List<Long> objectIds = db.qsScenarioDao().getAllScenariosObjectIds();

                for (int i = 0; i < scenarios.size(); i++) {
                    QSScenario scenario = scenarios.get(i);

                    if(objectIds.contains(scenario.getObjectId())){

                        QSScenario oldScenario = db.qsScenarioDao().getScenario((int)scenario.getObjectId());
                        QSScenarioConfiguration oldConf = db.qsScenarioConfigurationDao().getQSScenarioConfigurationFromScenarioId(oldScenario.getId());

                        // Copying the stored row id onto the fresh object ties the configuration
                        // written below to the existing row.
                        scenario.setId((int) oldScenario.getId());

                        if(scenario.getConfiguration() != null){
                            scenario.getConfiguration().setIdScenario(oldScenario.getId());
                            if(oldConf != null){
                                // Reusing the old configuration's id makes update() target that
                                // row instead of adding a second configuration for the same
                                // scenario.
                                scenario.getConfiguration().setId(oldConf.getId());
                                db.qsScenarioConfigurationDao().update(scenario.getConfiguration());
                            }else{
                                db.qsScenarioConfigurationDao().insert(scenario.getConfiguration());
                            }
                        }
                        // Reactivates by object id, which undoes desactiveAllScenariosFromDatabase
                        // for each scenario the server still returns.
                        db.qsScenarioDao().activate(scenario.getObjectId());
                    }else{

                        // insert returns the new row id, which becomes the foreign key for the
                        // actions, timeout groups and configuration below, so the scenario must be
                        // written before them.
                        long idscenario = db.qsScenarioDao().insert(scenario);

                        for (int j = 0; j < scenario.getActions().size(); j++) {

                            QSActionFactory action = scenario.getActions().get(j);

                            action.setIdScenario(idscenario);

                            // Each action's new row id becomes the parent id of its
                            // configurations, so every action is inserted before its
                            // configurations.
                            long action_id = db.qsActionFactoryDao().insert(action);

                            for (QSActionConfiguration qActionConfiguration : action.getConfigurations()) {
                                qActionConfiguration.setIdQSActionFactory(action_id);
                                db.qsActionConfigurationDao().insert(qActionConfiguration);
                            }
                        }

                        // Timeout groups and configuration may be null; they are then skipped and
                        // the scenario is stored without them.
                        if(scenario.getTimeoutGroups() != null) {
                            for (int j = 0; j < scenario.getTimeoutGroups().size(); j++) {
                                QSTimeoutGroup timeoutGroup = scenario.getTimeoutGroups().get(j);
                                timeoutGroup.setIdScenario(idscenario);
                                db.qsTimeoutGroupDao().insert(timeoutGroup);
                            }
                        }

                        if(scenario.getConfiguration() != null){
                            QSScenarioConfiguration configuration = scenario.getConfiguration();
                            configuration.setIdScenario(idscenario);
                            db.qsScenarioConfigurationDao().insert(configuration);
                        }
                    }
                }

                return null;

            }).get();

        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes all stored scenarios on the pool thread and waits. After this, a recordScenarios
     * call finds no stored object ids and inserts every server scenario fresh.
     */
    public  void deleteAllScenariosFromDatabase()
    {
        try {
            pool.submit(() -> {
                db.qsScenarioDao().deleteAllScenarios();

                Log.d(TAG, "all scenarios have been deleted");
                return null;

            }).get();

        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds every stored scenario, active or not, by looking up its children through its row
     * id. Each scenario gets its actions, each action's configurations and default configuration,
     * its timeout groups and its configuration. Returns null if the task is interrupted or fails.
     */
    public ArrayList<QSScenario> getScenariosFromLocalStorage() {

        Future f = pool.submit(() -> {

            ArrayList<QSScenario> scenarios = (ArrayList<QSScenario>) db.qsScenarioDao().getAllScenarios();

            for (int i = 0; i < scenarios.size(); i++) {
                QSScenario scenario = scenarios.get(i);
                // Uses the row id, not the object id, because child tables reference the local
                // primary key.
                long scenario_id = scenario.getId();

                ArrayList<QSActionFactory> actions =
                        (ArrayList<QSActionFactory>) db.qsActionFactoryDao().getAllQSActionFactoriesFromScenarioId(scenario_id);

                for(QSActionFactory action : actions){
                    db.qsActionConfigurationDao()
                            .getAllQSActionConfigurationFromActionFactoryId(action.getId());
                    // Configurations are wrapped in a HashSet, so entries equal under equals
                    // collapse into one. The default configuration is derived only after the set
                    // has been assigned.
                    action.setConfigurations(new HashSet<>(db.qsActionConfigurationDao()
                            .getAllQSActionConfigurationFromActionFactoryId(action.getId())));
                    action.setDefaultConfiguration(action.obtainDefaultConfiguration());
                }

                scenario.setActions(actions);
                scenario.setTimeoutGroups((ArrayList<QSTimeoutGroup>)
                        db.qsTimeoutGroupDao().getAllQSTimeoutGroupFromScenarioId(scenario_id));
                scenario.setConfiguration(db.qsScenarioConfigurationDao()
                        .getQSScenarioConfigurationFromScenarioId(scenario_id));

                scenarios.set(i, scenario);

            }

            return scenarios;

        });

        try {
            return (ArrayList<QSScenario>) f.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Performs the same rebuild as getScenariosFromLocalStorage, limited to the rows returned by
     * getAllActiveScenarios.
     */
    public ArrayList<QSScenario> getActiveScenariosFromLocalStorage() {

        Future f = pool.submit(() -> {

            ArrayList<QSScenario> scenarios = (ArrayList<QSScenario>) db.qsScenarioDao().getAllActiveScenarios();

            for (int i = 0; i < scenarios.size(); i++) {
                QSScenario scenario = scenarios.get(i);
                long scenario_id = scenario.getId();

                ArrayList<QSActionFactory> actions =
                        (ArrayList<QSActionFactory>) db.qsActionFactoryDao().getAllQSActionFactoriesFromScenarioId(scenario_id);

                for(QSActionFactory action : actions){
                    db.qsActionConfigurationDao()
                            .getAllQSActionConfigurationFromActionFactoryId(action.getId());
                    action.setConfigurations(new HashSet<>(db.qsActionConfigurationDao()
                            .getAllQSActionConfigurationFromActionFactoryId(action.getId())));
                    action.setDefaultConfiguration(action.obtainDefaultConfiguration());

                }


                scenario.setActions(actions);
                scenario.setTimeoutGroups((ArrayList<QSTimeoutGroup>)
                        db.qsTimeoutGroupDao().getAllQSTimeoutGroupFromScenarioId(scenario_id));
                scenario.setConfiguration(db.qsScenarioConfigurationDao()
                        .getQSScenarioConfigurationFromScenarioId(scenario_id));

                scenarios.set(i, scenario);

            }



            return scenarios;

        });

        try {
            return (ArrayList<QSScenario>) f.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Matches the given id against getObjectId(), the server-side id. For example, 7 finds the
     * stored scenario whose object id is 7 even if its row id is 2. The whole list is rebuilt on
     * every call, and null is returned when nothing matches or loading failed.
     */
    public QSScenario getScenarioFromLocalStorage(long idScenario) {

        ArrayList<QSScenario> foundScenarios = this.getScenariosFromLocalStorage();

        if(foundScenarios != null)
            for (QSScenario scenario : foundScenarios) {
                if (scenario.getObjectId() == idScenario)
                    return scenario;
            }

        return null;
    }

    public ArrayList<QSScenario> getScenariosByType(final QSScenarioType qsScenarioType) {

        Future f = pool.submit(() -> {

            // The DAO filters on the enum constant's name() string, so renaming a QSScenarioType
            // constant changes which rows match.
            ArrayList<QSScenario> scenarios =
                    (ArrayList<QSScenario>) db.qsScenarioDao().getScenariosByType(qsScenarioType.name());

            for (int i = 0; i < scenarios.size(); i++) {
                QSScenario scenario = scenarios.get(i);
                long scenario_id = scenario.getId();

                ArrayList<QSActionFactory> actions =
                        (ArrayList<QSActionFactory>) db.qsActionFactoryDao().getAllQSActionFactoriesFromScenarioId(scenario_id);

                for(QSActionFactory action : actions){
                    db.qsActionConfigurationDao()
                            .getAllQSActionConfigurationFromActionFactoryId(action.getId());
                    action.setConfigurations(new HashSet<>(db.qsActionConfigurationDao()
                            .getAllQSActionConfigurationFromActionFactoryId(action.getId())));
                    action.setDefaultConfiguration(action.obtainDefaultConfiguration());
                }

                scenario.setActions(actions);
                scenario.setTimeoutGroups((ArrayList<QSTimeoutGroup>)
                        db.qsTimeoutGroupDao().getAllQSTimeoutGroupFromScenarioId(scenario_id));
                scenario.setConfiguration(db.qsScenarioConfigurationDao()
                        .getQSScenarioConfigurationFromScenarioId(scenario_id));

                scenarios.set(i, scenario);

            }

            return scenarios;

        });

        try {
            return (ArrayList<QSScenario>) f.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return null;
    }

     /**
      * Variant that first resets the stored set. Example: A and B are stored and the server
      * returns B and C. Without a redo scan, A stays inactive, B is reactivated with its row id
      * kept, and C is inserted. With a redo scan, only B and C remain, both newly inserted.
      */
     public ArrayList<QSScenario> getAvailableScenarios(IApiCompletionHandler<ArrayList<QSScenario>> iCompletionHandler, boolean isRedoQosiScan) {


        QSScriptApiService scriptApi = ServiceGenerator.createService(QSScriptApiService.class,
                "scenarios", ServiceGenerator.authenticator, ScenarioApiResponseDeserialiser.class);
        Call<QSResponseBody<List<QSScenario>>> call = scriptApi.getScenarios();

        call.enqueue(new Callback<QSResponseBody<List<QSScenario>>>() {
            @Override
            public void onResponse(Call<QSResponseBody<List<QSScenario>>> call, Response<QSResponseBody<List<QSScenario>>> response) {
                if (response.code() == 200) {
                    scenarios = MyUtils.removeNulls(response.body().getContent());

                    // Save locally: either wipe the stored scenarios or deactivate them first
                     if (isRedoQosiScan)
                        deleteAllScenariosFromDatabase();
                     else
                        desactiveAllScenariosFromDatabase();


                    // The delete or deactivate step finishes before this call, because
                    // recordScenarios snapshots the stored object ids. Reversing the order would
                    // delete or deactivate the rows just saved.
                    recordScenarios();

                    iCompletionHandler.onSuccess(scenarios);
                } else {
                    iCompletionHandler.onError(QSApiError.fromErrorCode(response.code()), response.message(), null);
                }
            }

            @Override
            public void onFailure(Call<QSResponseBody<List<QSScenario>>> call, Throwable t) {
                Log.d("5gmark",  "QSScenarioManager on error : " + t.getLocalizedMessage());

                iCompletionHandler.onError(QSApiError.serverError, t.getLocalizedMessage(), null);
            }
        });

        return null;
    }

    /**
     * Marks each stored scenario inactive on the pool thread with one update per row, then waits.
     * The rows and their children are kept. The returned list is only logged and then discarded.
     */
    public void desactiveAllScenariosFromDatabase() {

        try {

            Future<ArrayList<QSScenario>> f = pool.submit(()->{

                ArrayList<QSScenario> scenarios = (ArrayList<QSScenario>) db.qsScenarioDao().getAllScenarios();

                Log.d("ScenarioManager", " scenarios before" + scenarios.toString());

            for (int i = 0; i < scenarios.size(); i++) {
                QSScenario scenario = scenarios.get(i);
                scenario.setActive(false);
                db.qsScenarioDao().update(scenario);
                Log.d("ScenarioManager", " updated id =>" + scenario.getObjectId());
            }

            Log.d("ScenarioManager", " scenarios after" + scenarios.toString());

                return scenarios;



            });

            // Blocks until every update is written, so a following recordScenarios sees the
            // inactive state and reactivates only the scenarios it finds.
            f.get();

        } catch (ExecutionException e) {
            e.printStackTrace();
         }
        catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

}
