package melnenix.TestModule.Interfaces;

import android.os.Bundle;

import java.util.HashMap;

import melnenix.Database.room.Entities.QSScenario;

/**
 * IIntentInterceptor
 * Interface to handle intercepted intents
 *
 */

public interface IIntentInterceptor {

    /**
     * onAutolaunchIntercept
     * @param queries the queries
     * @param automaticScenario the scenario to launch
     */
    void onAutolaunchIntercept(HashMap<String,Object> queries, QSScenario automaticScenario);
    /**
     * onOtherIntentIntercept
     * @param bundle the bundle
     */
    void onOtherIntentIntercept(Bundle bundle);
    /**
     * onNothing
     */
    void onNothing();
}
