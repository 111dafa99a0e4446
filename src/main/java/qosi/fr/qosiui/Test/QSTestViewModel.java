/*
 * Tracks progress through a scenario run. Each finished action advances a step counter, and an
 * action whose traffic direction is not stationary also leaves a result item behind. The scenario
 * supplies the expected number of actions, and the optional user observations are kept alongside
 * it.
 */
package qosi.fr.qosiui.Test;

import java.util.ArrayList;

import melnenix.Database.room.Entities.QSScenario;
import melnenix.TestModule.Model.QSAction;
import melnenix.TestModule.Model.QSTestMetrics;
import melnenix.TestModule.Model.QSTestStatus;
import melnenix.TestModule.Model.QSTrafficDirection;
import melnenix.TestModule.Model.QSUserObservations;

public class QSTestViewModel
{
    QSScenario scenario;

    QSUserObservations observations;

    private int actionCount;

    private int currentStep = 0;

    //Contains the result of the performed actions
    private ArrayList<QSTestResultItem> testResults = new ArrayList<>(0);

    private boolean isWaitingForAutolaunch = false;

    public QSTestViewModel(QSScenario scenario)
    {
        this.scenario = scenario;
    }

    public QSTestViewModel(QSScenario scenario, QSUserObservations observations)
    {
        this.scenario = scenario;
        this.observations = observations;
    }

    public int getActionCount()
    {
        // Counts every repetition of the action list: 3 actions with a loop count of 2 give 6.
        return scenario.getActions().size()*scenario.getConfiguration().getLoopCount();
    }

    public boolean shouldMonitor(QSAction action)
    {
        return action.getType().getDirection() != QSTrafficDirection.stationary;
    }

    public int getCurrentStep()
    {
        return currentStep;
    }

    public void finishedAction(QSAction action, QSTestStatus status, QSTestMetrics metrics)
    {
        // The step advances for every action, monitored or not, so currentStep can be larger than
        // the size of testResults.
        currentStep++;

        if(shouldMonitor(action))
        {
            testResults.add(new QSTestResultItem(action.getType(), status, metrics));
        }
    }

    public ArrayList<QSTestResultItem> getTestResults()
    {
        // The list held here is returned itself, so callers see results added later.
        return this.testResults;
    }

    public QSUserObservations getObservations()
    {
        return observations;
    }

    public boolean isWaitingForAutolaunch() {
        return isWaitingForAutolaunch;
    }

    public void setWaitingForAutolaunch(boolean waitingForAutolaunch) {
        isWaitingForAutolaunch = waitingForAutolaunch;
    }
}
