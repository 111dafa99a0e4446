/*
 * Holds one scenario in LiveData and derives timeline data from it: the ordered distinct action
 * types and the step of the current action. The scenario loads on the first
 * getScenarioMutableLiveData call. init, or a later getDistinctActions call, fills the distinct
 * list once a value exists. finishedAction advances the action index, which getCurrentStep maps to
 * a step, and getLabel formats results in the stored bitrate unit.
 */
package qosi.fr.usingqosiframework.test.running;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;

import qosi.fr.usingqosiframework.base.QosiApp;
import qosi.fr.usingqosiframework.data.manager.ScenarioManager;

import melnenix.Database.room.Entities.QSScenario;
import melnenix.TestModule.Model.QSActionType;
import melnenix.TestModule.Model.QSBitrateUnit;
import melnenix.TestModule.Model.QSScenarioType;
import melnenix.TestModule.Model.QSTestMetrics;
import melnenix.TestModule.Model.QSTestStatus;

public class ScenarioViewModel extends ViewModel {
    private MutableLiveData<QSScenario> scenarioMutableLiveData;
    /**
     * Taken from the session at construction; setBitrateUnit can replace it, and getLabel formats
     * in whichever unit is current.
     */
    private QSBitrateUnit bitrateUnit = QosiApp.sessionManager.getUnit();

    private boolean isInitialised = false;
    private final static String TAG = "QSScenarioViewModel";
    private int actionCount;

    private int currentStep = 0;

    private int currentActionIndex = 0;

    private ArrayList<QSActionType> distinctActions = new ArrayList<>(0);

    public LiveData<QSScenario> getScenarioMutableLiveData(QSScenarioType qsScenarioType) {
        // The LiveData is created and loaded once and later calls return the same instance, so the
        // type argument only matters on the first call.
        if (scenarioMutableLiveData == null) {
            scenarioMutableLiveData = new MutableLiveData<>();
            loadScenarios(qsScenarioType);

        }
        return scenarioMutableLiveData;
    }

    private void loadScenarios(QSScenarioType qsScenarioType) {

        // postValue delivers the value later on the main thread, so getValue can still be null
        // right after this returns.
        scenarioMutableLiveData.postValue(ScenarioManager.getInstance().loadScenario(qsScenarioType));
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        Log.d(TAG, "ScenarioViewModel on cleared called");
    }

    /**
     * Keeps types in order of first appearance and skips those already listed, so repeat calls add
     * nothing twice. For example, actions download, latency, download, web give download, latency,
     * web.
     */
    private void setDistinctActions() {
        if (scenarioMutableLiveData.getValue() != null && scenarioMutableLiveData.getValue().getActions() != null)
            for (int i = 0; i < scenarioMutableLiveData.getValue().getActions().size(); i++) {
                if (!distinctActions.contains(scenarioMutableLiveData.getValue().getActions().get(i).getType())) {
                    distinctActions.add(scenarioMutableLiveData.getValue().getActions().get(i).getType());
                }
            }
    }

    public ArrayList<QSActionType> getDistinctActions() {
        // because we load scenario asynch liveData.getValue != null when set from constructor here check again if value has changed
        if (distinctActions.isEmpty()) {
            setDistinctActions();
            return distinctActions;
        }
        return distinctActions;
    }

    public int getActionCount() {

        if (scenarioMutableLiveData.getValue() != null && scenarioMutableLiveData.getValue().getActions() != null)
            return scenarioMutableLiveData.getValue().getActions().size();

        return 0;
    }

    public int getDistinctActionCount() {
        return getDistinctActions().size();
    }


    private int getStepFromActionIndex() {

        if (scenarioMutableLiveData.getValue() != null && scenarioMutableLiveData.getValue().getActions() != null && !scenarioMutableLiveData.getValue().getActions().isEmpty()) {
            // The action index is clamped to the last action, and the result is that action type's
            // position in the distinct list. With actions download, latency, download, an index of
            // 2 or of 5 both give step 0. An unmatched type or an empty list also gives 0.
            QSActionType currentType = scenarioMutableLiveData.getValue().getActions().get(Math.min(currentActionIndex, scenarioMutableLiveData.getValue().getActions().size() - 1)).getType();
            for (int i = 0; i < distinctActions.size(); i++) {
                if (distinctActions.get(i) == currentType)
                    return i;
            }
        }
        return 0;

    }

    public void setActionCount(int actionCount) {
        this.actionCount = actionCount;
    }

    public int getCurrentStep() {
        return getStepFromActionIndex();
    }

    public void finishedAction() {
        currentActionIndex++;
    }

    public String getLabel(QSActionType actionType, QSTestStatus result, QSTestMetrics metrics) {
        // Only ok, failed and timeout yield text; ok on an unlisted action type, or any other
        // status, returns null. A web action lasting 1530 ms gives 1.53s. Formatting uses the
        // default locale, so the decimal separator can vary.
        switch (result) {
            case ok:
                switch (actionType) {
                    case download:
                    case uploadEmbedded:
                    case uploadGenerated:
                        return String.format("%.2f %s", metrics.getAverageBitrate().intoUnit(bitrateUnit),
                                bitrateUnit.getStringValue());
                    case latency:
                        return String.format("%dms", metrics.getElapsedTime());
                    case twitterPost:
                    case youtube:
                    case stream:
                    case web:
                        return String.format("%.2fs", (double) metrics.getElapsedTime() / 1000.0);
                }
                break;
            case failed:
                return "ko";
            case timeout:
                return "timeout";
        }
        return null;
    }

    public void init() {
        setDistinctActions();
        isInitialised = true;
    }

    public QSBitrateUnit getBitrateUnit() {
        return bitrateUnit;
    }

    public void setBitrateUnit(QSBitrateUnit bitrateUnit) {
        this.bitrateUnit = bitrateUnit;
    }
}
