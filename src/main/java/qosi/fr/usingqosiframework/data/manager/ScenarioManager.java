/*
 * Holds downloaded scenarios on a lazily created shared instance, in a TreeMap keyed and sorted by
 * name, and reports to one listener when loading ends. loadScenarios starts a background thread
 * that asks QOSI to download scenarios. On success the list is merged into the map, the listener
 * is told, and the legacy history database is then migrated and deleted. On error the listener
 * gets the map as it stands. The listener must be set before loading, because both paths call it
 * without a null check.
 */
package qosi.fr.usingqosiframework.data.manager;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.TreeMap;

import melnenix.Database.room.Entities.QSScenario;
import melnenix.Legacy.CycleHistoric;
import melnenix.Legacy.CycleHistoricBDD;
import melnenix.Legacy.QSHistoryLegacyMapper;
import melnenix.Legacy.QSLegacyMapperException;
import melnenix.QOSI;
import melnenix.TestModule.Interfaces.ICompletionHandler;
import melnenix.TestModule.Model.Exceptions.QSTestError;
import melnenix.TestModule.Model.QSScenarioType;
import melnenix.Webservices.Managers.QSScenarioManager;

import timber.log.Timber;

/**
 * ScenarioManager is the Manager of the scenarios
 */
public class ScenarioManager {
    private static ScenarioManager scenarioManager;
    private TreeMap<String,QSScenario> mQsSenarios;
    /**
     * Only one listener is held; setting another replaces it.
     */
    private ScenariosListener scenariosListener;

    public interface ScenariosListener {
        void dataLoaded(TreeMap<String,QSScenario> qsScenarios);
    }
    public void setScenariosListener(ScenariosListener scenariosListener){
        this.scenariosListener=scenariosListener;
    }
    public ScenarioManager() {
        mQsSenarios = new TreeMap<>();
    }
    public static ScenarioManager getInstance(){

        if(scenarioManager == null){
            synchronized (ScenarioManager.class){
                if(scenarioManager == null)
                    scenarioManager = new ScenarioManager();
            }
        }
        return scenarioManager;
    }
    public void loadScenarios(final Application mApplication) {
        //load scenarios in background
        Thread thread = new Thread(()-> {

            QOSI.downloadScenarios(new ICompletionHandler<ArrayList<QSScenario>>() {
                @Override
                public void onSuccess(ArrayList<QSScenario> qsScenarios) {
                    // setQsSenarios notifies the listener before migration starts, so the data is
                    // delivered without waiting for it.
                    setQsSenarios(qsScenarios);
                    mapOldDatabase(mApplication);
                }

                @Override
                public void onError(QSTestError qsError, String message, Object object) {
                    Timber.e("downloadScenarios error: %s", message);
                    // No entries are added on error, so on a first load the listener receives an
                    // empty map.
                    scenariosListener.dataLoaded(mQsSenarios);
                }
            });
        });
        thread.start();
    }

    /**
     * @param mApplication
     * migration method : Source cyclehistoric , Dest : qshistory
     */
    private void mapOldDatabase(Application mApplication){
        if("4GMARK_CROWD_Historique.db".isEmpty()){
            return; //no need to convert without a database name
        }
        CycleHistoricBDD dbCpt=new CycleHistoricBDD(mApplication,"4GMARK_CROWD_Historique.db");

        dbCpt.open();
        ArrayList<CycleHistoric> mCycleHistoric = dbCpt.getCyclesFromBDD(false);
        QSHistoryLegacyMapper legacyMapper = new QSHistoryLegacyMapper(mCycleHistoric);
        // If migration throws, the database is closed but not deleted, so the next successful
        // download runs the migration again.
        try {
            legacyMapper.migrateData();
        } catch (QSLegacyMapperException e) {
            e.printStackTrace();
            dbCpt.close();
            return;
        }

        // Closed before deletion so the file is no longer held open.
        dbCpt.close();
        boolean isDeleted = legacyMapper.deleteDatabase("4GMARK_CROWD_Historique.db");
        Log.d("scenarioManager", "old dfatabase deleted ?"+isDeleted); //check if database is deleted
    }

    /**
     * Returns the first scenario of the type from the framework, so at least one must exist.
     */
    public QSScenario loadScenario(QSScenarioType scenarioType){
        return QSScenarioManager.newInstance().getScenariosByType(scenarioType).get(0);
    }

    /**
     * set scenarios from model associated
     *
     * @param qsScenarios
     */
    private void setQsSenarios(ArrayList<QSScenario> qsScenarios) {
        // Scenarios are keyed by name, so one with an existing name replaces that entry, and
        // entries from earlier loads stay in the map.
        for (QSScenario scenario : qsScenarios) {
            this.mQsSenarios.put(scenario.getName(),scenario);
        }
        Timber.d("setQsSenarios before dataLoaded return --> ");
        scenariosListener.dataLoaded(mQsSenarios);
        Timber.d("setQsSenarios after dataLoaded return --> ");
    }

    /**
     * Returns the live map rather than a copy, so callers see entries added by later loads.
     */
    public TreeMap<String,QSScenario> getQsSenarios() {
        return mQsSenarios;
    }

    /**
     * getScenarioType check the type of scenario
     */
    public QSScenarioType getScenarioType(String scenarioType){
        // Null or empty input and "extra_full_test" give FULLTEST; every other value gives
        // SPEEDTEST.
        if(TextUtils.isEmpty(scenarioType))
            return QSScenarioType.FULLTEST;
        if(scenarioType.contentEquals("extra_full_test"))
            return QSScenarioType.FULLTEST;
        else if(scenarioType.contentEquals("extra_speed_test") && scenarioType.contentEquals("extra_drive_test"))
            return QSScenarioType.SPEEDTEST;
        else
            return QSScenarioType.SPEEDTEST;


    }
}
