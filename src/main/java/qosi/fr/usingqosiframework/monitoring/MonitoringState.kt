package qosi.fr.usingqosiframework.monitoring

/** the steps of a monitoring session as the results screen shows them */
enum class MonitoringState {
    /**
     * The only state in which the start page is shown.
     */
    MONITORING_STATE_ONE,
    MONITORING_STATE_TWO,
    MONITORING_STATE_THREE
}
