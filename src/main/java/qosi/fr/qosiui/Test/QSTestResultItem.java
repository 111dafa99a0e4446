/*
 * Holds the outcome of one performed action: its type, its final status and the metrics it
 * produced. QSTestViewModel creates one for each monitored action and keeps them in its result
 * list, and any field can be replaced through its setter after construction.
 */
package qosi.fr.qosiui.Test;

import melnenix.TestModule.Model.QSActionType;
import melnenix.TestModule.Model.QSTestMetrics;
import melnenix.TestModule.Model.QSTestStatus;

public class QSTestResultItem {

    QSActionType actionType;
    QSTestStatus status;
    QSTestMetrics metrics;


    public QSTestResultItem(QSActionType actionType, QSTestStatus status, QSTestMetrics metrics) {
        this.actionType = actionType;
        this.status = status;
        this.metrics = metrics;
    }

    public QSActionType getActionType() {
        return actionType;
    }

    public void setActionType(QSActionType action) {
        this.actionType = action;
    }

    public QSTestStatus getStatus() {
        return status;
    }

    public void setStatus(QSTestStatus status) {
        this.status = status;
    }

    public QSTestMetrics getMetrics() {
        return metrics;
    }

    public void setMetrics(QSTestMetrics metrics) {
        this.metrics = metrics;
    }
}
