package qosi.fr.usingqosiframework.monitoring

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import melnenix.Monitoring.QSMonitoringSessionDuration
import melnenix.QOSI

/**
 * The monitoring session of the app, shared by the monitoring screens: starts, stops and resets it through [QOSI].
 *
 * A session that is stopped but not reset keeps its results ([MonitoringState.MONITORING_STATE_THREE]).
 */
class BaseMonitoringViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * The state starts from the SDK, so a session that was already running or stopped still shows
     * when this screen opens.
     */
    private val monitoringState = MutableLiveData(
        when {
            QOSI.isMonitoring() || QOSI.isMonitoringStarting() -> MonitoringState.MONITORING_STATE_TWO
            // A start time with no running session means a session that was stopped but not reset.
            QOSI.getMonitoringStartTimeStamp() > 0 -> MonitoringState.MONITORING_STATE_THREE
            else -> MonitoringState.MONITORING_STATE_ONE
        }
    )

    val isMonitoringStarting: Boolean
        get() = QOSI.isMonitoringStarting()

    fun getMonitoringState(): LiveData<MonitoringState> = monitoringState

    fun startMonitoring(duration: QSMonitoringSessionDuration) {
        QOSI.startMonitoring(getApplication<Application>(), duration)
        monitoringState.value = MonitoringState.MONITORING_STATE_TWO
    }

    fun handleStopButtonClick() {
        // The button stops a running session. In any other state it resets the session, so a new
        // one can start.
        if (monitoringState.value == MonitoringState.MONITORING_STATE_TWO) {
            QOSI.stopMonitoring(getApplication<Application>())
            monitoringState.value = MonitoringState.MONITORING_STATE_THREE
        } else {
            QOSI.reinitializeMonitoring()
            monitoringState.value = MonitoringState.MONITORING_STATE_ONE
        }
    }
}
