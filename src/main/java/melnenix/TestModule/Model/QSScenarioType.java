package melnenix.TestModule.Model;

/**
 * QSScenarioType
 * Enumeration representing the Scenario type.
 */
public enum QSScenarioType {

    /** SPEEDTEST type **/
    SPEEDTEST,
    /** FULLTEST type **/
    FULLTEST,
    /** Custom type **/
    CUSTOM,
    /** BACKGROUND type **/
    BACKGROUND
}
