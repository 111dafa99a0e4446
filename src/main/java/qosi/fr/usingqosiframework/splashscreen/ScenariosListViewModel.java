/*
 * Exposes the loaded scenario map as LiveData and starts the load through the ScenarioManager
 * singleton the first time anyone asks for it. The view model registers itself as the manager's
 * listener. When dataLoaded fires, it posts the manager's current scenario map, so observers get
 * it on the main thread even if loading finishes on another thread.
 */
package qosi.fr.usingqosiframework.splashscreen;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.TreeMap;

import qosi.fr.usingqosiframework.data.manager.ScenarioManager;

import melnenix.Database.room.Entities.QSScenario;

import timber.log.Timber;

public class ScenariosListViewModel extends AndroidViewModel implements ScenarioManager.ScenariosListener {

    private MutableLiveData<TreeMap<String, QSScenario>> scenarioMutableLiveData;
    private Application mApplication;

    public ScenariosListViewModel(Application application) {
        super(application);
        mApplication = application;
    }

    public LiveData<TreeMap<String, QSScenario>> getScenarioMutableLiveData() {
        if (scenarioMutableLiveData == null) {
            scenarioMutableLiveData = new MutableLiveData<>();

            // The listener is set before the load starts so that dataLoaded is already wired when
            // loading completes.
            ScenarioManager.getInstance().setScenariosListener(this);

            loadScenarios();
        }
        return scenarioMutableLiveData;
    }

    private void loadScenarios() {
        ScenarioManager.getInstance().loadScenarios(mApplication);
    }

    @Override
    public void dataLoaded(TreeMap<String, QSScenario> scenarioTreeMap ) {
        // The manager's map is posted rather than the argument; postValue makes this safe to call
        // from any thread.
        scenarioMutableLiveData.postValue(ScenarioManager.getInstance().getQsSenarios());
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        Timber.d("ScenariosListViewModel on cleared called");
    }
}
