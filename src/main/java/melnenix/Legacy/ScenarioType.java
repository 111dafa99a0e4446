/*
 * Scenario kinds; getTechnoFromDetails chooses which detail rows to scan by these values.
 */
package melnenix.Legacy;

public enum ScenarioType {
    QUICK,
    COMPLETE,
    CUSTOM,
    FULL
}
