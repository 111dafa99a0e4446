/*
 * Inherits all of TestScenarioActivity's behavior unchanged, under a separate class name.
 */
package qosi.fr.usingqosiframework.test.running;

public class TestScenarioWithoutHistoryActivity extends TestScenarioActivity {

}
