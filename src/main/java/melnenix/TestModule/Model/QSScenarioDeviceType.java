package melnenix.TestModule.Model;

/**
 * QSScenarioDeviceType
 * Enumeration representing Scenario Target
 *
 */

public enum QSScenarioDeviceType {
    /** Scenario is a target for a specific device **/
    specific,
    /** Scenario is a target for master device **/
    master,
    /** Scenario is a target for a slave device **/
    slave
}
