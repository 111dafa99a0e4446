package melnenix.Database.room.Entities

import melnenix.TestModule.Model.QSLaunchMode

/**
 * Scenario configuration: how a scenario is launched, looped and monitored
 */
class QSScenarioConfiguration {
    /**
     * The non-null counts and flags start at 0 and false. The nullable ids, delays, monitoring
     * frequency and batch size stay null until set.
     */
    var id: Int = 0
    var objectId: Int? = null
    var name: String? = null
    var askUserInput: Boolean = false
    var launchModeRaw: String? = null
    var loopCount: Int = 0
    var loopDelay: Int? = null
    var autoLaunchFirstDelay: Int? = null
    var autoLaunchNextDelay: Int? = null
    var monitoringEnabled: Boolean = false
    var monitoringFrequency: Int? = null
    var monitoringBatchSize: Int? = null
    var clockMode: Boolean = false
    var sendCycleOnFinish: Boolean = false
    var keepTraces: Boolean = false
    var reverseGeocoding: Boolean = false
    var ipGeocoding: Boolean = false
    var launchMode: QSLaunchMode? = null
    var idScenario: Long? = null
}
