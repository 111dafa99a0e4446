/*
 * Applies the same download-or-local-fallback handling as the first scenario closure, and differs
 * only in logging the failed download at debug level rather than error level.
 */
package melnenix

import android.util.Log

import java.util.ArrayList

import melnenix.Database.room.Entities.QSScenario
import melnenix.TestModule.Interfaces.ICompletionHandler
import melnenix.TestModule.Model.Exceptions.QSTestError
import melnenix.Webservices.APIServices.IApiCompletionHandler
import melnenix.Webservices.Managers.QSScenarioManager
import melnenix.Webservices.QSApiError

class QOSICompanionDownloadScenariosClosure2(private val completionHandler: ICompletionHandler<ArrayList<QSScenario>>)
    : IApiCompletionHandler<ArrayList<QSScenario>> {
    override fun onSuccess(data: ArrayList<QSScenario>) {
        completionHandler.onSuccess(data)
    }

    // Falls back to the scenarios stored locally when the download fails
    override fun onError(e: QSApiError, message: String, data: Any?) {
        Log.d(QOSI.TAG, "onError   ===>$e   $message => trying local database")
        val scenarios: ArrayList<QSScenario>? = QSScenarioManager.newInstance().activeScenariosFromLocalStorage
        // Only null leads to the not-found error; an empty stored list still goes through
        // onSuccess.
        if ( scenarios ==null) {
            completionHandler.onError(QSTestError.notFound, "No scenario available",null)
        } else {
            completionHandler.onSuccess(scenarios)
        }
    }
}
