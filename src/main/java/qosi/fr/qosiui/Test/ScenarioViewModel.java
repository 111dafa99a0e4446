/*
 * Loads the scenario to run into LiveData and turns its actions into a timeline. Related action
 * types are merged into distinct generic types, each with an icon, and the current action index is
 * mapped onto one of those timeline steps. Callers first get the LiveData, which starts a one-time
 * load, and then call init once the scenario value has arrived, so the distinct list can be built
 * from it. finishedAction moves the index forward, getCurrentStep turns it into a step, and
 * getLabel formats each finished action's result using the chosen bitrate unit.
 */
package qosi.fr.qosiui.Test;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;

import qosi.fr.qosiui.R;

import melnenix.Database.room.Entities.QSScenario;
import melnenix.QOSI;
import melnenix.TestModule.Model.QSActionType;
import melnenix.TestModule.Model.QSBitrateUnit;
import melnenix.TestModule.Model.QSScenarioType;
import melnenix.TestModule.Model.QSTestMetrics;
import melnenix.TestModule.Model.QSTestStatus;
import melnenix.Webservices.Managers.QSScenarioManager;

public class ScenarioViewModel extends AndroidViewModel {

    private Application mApplication;

    private MutableLiveData<QSScenario> scenarioMutableLiveData;

    /**
     * Unit that getLabel uses for bitrate results; megabits per second unless it is changed.
     */
    private QSBitrateUnit bitrateUnit = QSBitrateUnit.mbps;

    private boolean isInitialised = false;

    private int actionCount;

    private int currentStep = 0;

    /**
     * Index of the current action in the scenario's list; finishedAction moves it forward, and
     * init and reset put it back to 0.
     */
    private int currentActionIndex = 0;

    private static final String TAG = "QSScenarioViewModel";

    //Caching
    private ArrayList<QSActionType> distinctActions = new ArrayList<>(0);
    /**
     * distinctIcons is filled together with distinctActions, so the icon at each index belongs to
     * the action type at the same index.
     */
    private ArrayList<Drawable> distinctIcons = new ArrayList<>(0);

    //Which action are ignored by currentStep incrementation
    private ArrayList<QSActionType> timelineHiddenActions = new ArrayList<>(0);

    public ScenarioViewModel(@NonNull Application application) {
        super(application);
        mApplication = application;
    }

    public LiveData<QSScenario> getScenarioMutableLiveData(QSScenarioType type)
    {
        // Only the first call creates the LiveData and loads a scenario. Later calls return the
        // same instance and ignore their argument, and this holds across both overloads because
        // they share one field.
        if(scenarioMutableLiveData == null)
        {
            scenarioMutableLiveData = new MutableLiveData<>();
            loadScenarios(type);
        }

        return scenarioMutableLiveData;
    }

    public LiveData<QSScenario> getScenarioMutableLiveData(final long idObjectScenario)
    {
        if(scenarioMutableLiveData == null)
        {
            scenarioMutableLiveData = new MutableLiveData<>();
            loadScenarios(idObjectScenario);
        }

        return scenarioMutableLiveData;
    }

    private void loadScenarios(QSScenarioType type)
    {
        // Falls back to this ViewModel's application context when the QOSI context is not set.
        Context qosiContext = QOSI.getApplicationContext();

        if(qosiContext == null)
        {
            Log.w("ScenarioViewModel", "QOSI application context is null!");
            qosiContext = mApplication.getApplicationContext();
        }

        QSScenarioManager manager = QSScenarioManager.newInstance(qosiContext);
        ArrayList<QSScenario> scenarioArrayList = manager.getScenariosByType(type);

        // Only the first scenario of the given type is published; an empty or null list publishes
        // null, so observers still receive a value.
        if(scenarioArrayList != null && scenarioArrayList.size() > 0)
            scenarioMutableLiveData.postValue(scenarioArrayList.get(0));
        else
            scenarioMutableLiveData.postValue(null);
    }

    /**
     * Load scenario with given object id from local storage (i.e. database)
     * @param idObject
     */
    private void loadScenarios(final long idObject)
    {

        Context qosiContext = QOSI.getApplicationContext();

        if(qosiContext == null)
        {
            Log.w("ScenarioViewModel", "QOSI application context is null!");
            qosiContext = mApplication.getApplicationContext();
        }

        QSScenarioManager manager = QSScenarioManager.newInstance(qosiContext);
        QSScenario scenario = manager.getScenarioFromLocalStorage(idObject);

        // postValue hands the value to the main thread later, so getValue can still return null
        // right after this call, and the methods that read the scenario see nothing until it
        // arrives.
        scenarioMutableLiveData.postValue(scenario);

    }

    @Override
    protected void onCleared() {
        super.onCleared();

        Log.d(TAG, "ScenarioViewModel on cleared called");
    }

    private void setDistinctActions()
    {
        // Nothing is added while the scenario or its action list is null. Because existing entries
        // are skipped, calling this again adds only new types. For example, [download, youtube,
        // download, uploadEmbedded] becomes [download, stream, uploadGenerated].
        if(scenarioMutableLiveData.getValue() != null && scenarioMutableLiveData.getValue().getActions() != null)
        {
            for(int i = 0; i < scenarioMutableLiveData.getValue().getActions().size(); i++)
            {
                QSActionType currType = scenarioMutableLiveData.getValue().getActions().get(i).getType();

                //Filter action type such as youtube and streaming or generated and embedded upload
                switch (currType)
                {
                    case youtube:
                    case stream:
                        currType = QSActionType.stream;
                        break;

                    case uploadGenerated:
                    case uploadEmbedded:
                        currType = QSActionType.uploadGenerated;
                        break;

                    case streaming:
                        currType =QSActionType.streaming;
                        break;
                }

                // Both checks use the merged type, so youtube and stream share one entry, the two
                // upload types share another, and a merged type listed in timelineHiddenActions
                // never gets an entry.
                if(!distinctActions.contains(currType) && !timelineHiddenActions.contains(currType))
                {
                    distinctActions.add(currType);
                    distinctIcons.add(getDrawable(currType));

                }
            }
        }
    }

    public ArrayList<QSActionType> getDistinctActions()
    {
        // An empty cache triggers a rebuild, so a scenario with no visible actions is scanned
        // again on every call.
        if(distinctActions.isEmpty())
        {
            setDistinctActions();

            return distinctActions;
        }

        return distinctActions;
    }

    public int getActionCount()
    {
        // Counts raw actions, one for each list entry, and returns 0 before the scenario has
        // arrived.
        if(scenarioMutableLiveData.getValue() != null && scenarioMutableLiveData.getValue().getActions() != null)
            return scenarioMutableLiveData.getValue().getActions().size();
        else
            return 0;
    }

    /**
     * Will filter actions dedicated to download or upload, etc.
     * @return
     */
    public int getDistinctActionCount()
    {
        // Goes through getDistinctActions, so the first call may build the cache.
        return getDistinctActions().size();
    }

    private int getStepFromActionIndex()
    {
        //Workout from the current action index which step is should be used
        if(scenarioMutableLiveData.getValue() != null && scenarioMutableLiveData.getValue().getActions() != null
            &&  scenarioMutableLiveData.getValue().getActions().size() > currentActionIndex)
        {
            //Type from current action
            QSActionType currentActionType = getGenericType(scenarioMutableLiveData.getValue().getActions().get(currentActionIndex).getType());

            //Go through distinct actions and look for the initial one
            //This will ignore successive actions of the same type
            for(int i = 0; i < distinctActions.size(); i++)
            {
                // The step is the position of the current action's generic type in
                // distinctActions. With distinct [download, uploadGenerated] and actions
                // [download, download, uploadEmbedded], index 2 gives uploadEmbedded, then
                // uploadGenerated, and returns 1, so repeated actions of one type stay on the same
                // step.
                if(distinctActions.get(i) == currentActionType)
                    return i;
            }
        }

        // Returns step 0 when the scenario is missing, when the index is past the last action, or
        // when the type has no entry, as happens for hidden types.
        return 0;
    }

    /**
     * Uses the same merging as setDistinctActions; the two switches must stay in agreement, or
     * steps will point at the wrong entries.
     */
    private QSActionType getGenericType(QSActionType _currType)
    {
        //Filter action type such as youtube and streaming or generated and embedded upload
        switch (_currType)
        {
            case youtube:
            case stream:
                return QSActionType.stream;

            case uploadGenerated:
            case uploadEmbedded:
                return QSActionType.uploadGenerated;

            case streaming:
                return QSActionType.streaming;

            default:
                return _currType;
        }
    }

    /***
     * @param actionType Type de l'action courante
     * @return true si la barre de progr√®s doit incrementer
     */
    public boolean shouldIncrementTimeline(QSActionType actionType)
    {
        // Compares the raw type rather than its merged form, so listing stream here does not cover
        // youtube.
        return !timelineHiddenActions.contains(actionType);
    }

    public void setActionCount(int actionCount) {
        this.actionCount = actionCount;
    }

    public int getCurrentStep()
    {
        // Computed from currentActionIndex on every call, using distinctActions as it stands, so
        // init or getDistinctActions must already have built it.
        return getStepFromActionIndex();
    }

    public void finishedAction() {
        this.currentActionIndex++;
    }

    /***
     * Get the label to use inside the timeline, based on the action type, status and metrics.
     * @param actionType The type of the action
     * @param status The final status of the action
     * @param metrics Eventual metrics of the action
     * @return The string to display inside the timeline for given action
     */
    public String getLabel(QSActionType actionType, QSTestStatus status, QSTestMetrics metrics)
    {
        // The result stays a dash for any status other than ok or timeout, and for ok actions
        // whose type is not listed, such as ping or sms.
        String rtn = "-";
        switch (status)
        {
            case ok:
                switch (actionType)
                {
                    case web:
                    case twitterPost:
                    case stream:
                    case youtube:
                    case streaming:
                            // Elapsed time is turned into seconds with two decimals, so 1500 gives
                            // 1.50s.
                            rtn = String.format("%.2fs", metrics.getElapsedTime()/1000.0);
                            break;

                    case download:
                    case request:
                    case uploadGenerated:
                    case uploadEmbedded:
                        // The average bitrate is converted into the selected unit and followed by
                        // that unit's short name from the application's resources.
                        rtn = String.format("%.2f %s", metrics.getAverageBitrate().intoUnit(bitrateUnit), bitrateUnit.getLocalizedShortName(mApplication.getApplicationContext()));
                        break;

                    case latency:
                        // Latency keeps the elapsed time as a whole number of milliseconds, so 42
                        // gives 42ms.
                        rtn = String.format("%dms", metrics.getElapsedTime());
                        break;
                }
                break;

            case timeout:
                rtn = "timeout";
                break;
        }

        return rtn;
    }

    private Drawable getDrawable(QSActionType actionType)
    {
        // Related types share an icon, and any type not listed falls back to the latency icon.
        switch (actionType)
        {
            case download:
            case request:
                return getApplication().getDrawable(R.drawable.action_dl_icon);

            case uploadGenerated:
            case uploadEmbedded:
                return getApplication().getDrawable(R.drawable.action_ul_icon);

            case web:
                return getApplication().getDrawable(R.drawable.action_web_icon);

            case streaming:
                return getApplication().getDrawable(R.drawable.action_streaming_icon);

            case stream:
            case youtube:
                return getApplication().getDrawable(R.drawable.action_youtube_icon);

            case latency:
            case ping:
            case pingTCP:
                return getApplication().getDrawable(R.drawable.action_latency_icon);

            case twitterPost:
            case sms:
                return getApplication().getDrawable(R.drawable.action_msg_icon);

            default:
                return getApplication().getDrawable(R.drawable.action_latency_icon);
        }
    }

    public void init()
    {
        // Goes back to the first action and builds the distinct lists. The scenario must already
        // be in the LiveData, and timelineHiddenActions must be set before this call for hidden
        // types to be left out.
        currentActionIndex = 0;
        setDistinctActions();
        this.isInitialised = true;
    }

    public QSBitrateUnit getBitrateUnit() {
        return bitrateUnit;
    }

    public void setBitrateUnit(QSBitrateUnit bitrateUnit) {
        this.bitrateUnit = bitrateUnit;
    }

    public ArrayList<QSActionType> getTimelineHiddenActions() {
        return timelineHiddenActions;
    }

    /**
     * Replaces the list used as the filter. Entries already in distinctActions are not removed, so
     * the new list only affects types added afterwards.
     */
    public void setTimelineHiddenActions(ArrayList<QSActionType> timelineHiddenActions) {
        this.timelineHiddenActions = timelineHiddenActions;
    }

    public void reset()
    {
        // Only the action index goes back to the start; the distinct type and icon caches are
        // kept.
        this.currentActionIndex = 0;
    }
}
