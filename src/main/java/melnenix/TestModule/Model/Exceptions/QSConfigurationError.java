/*
 * Failure kinds for missing or incomplete scripts, scenarios and test configuration data.
 */
package melnenix.TestModule.Model.Exceptions;

public enum QSConfigurationError
{
    noScriptFound,
    noScenarioFound,
    noTestConfigFound,
    missingData,
    missingAttibute,
    unknownError
}
