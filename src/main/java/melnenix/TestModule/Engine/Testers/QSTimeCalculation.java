/*
 * Selects how a tester's reported time values are to be calculated.
 */
package melnenix.TestModule.Engine.Testers;

public enum QSTimeCalculation {
    defaultTime,
    specificTime
}
