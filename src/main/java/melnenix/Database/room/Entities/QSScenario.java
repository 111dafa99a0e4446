/*
 * Groups a scenario's action factories and timeout groups with its name, details, type, device
 * type, scenario configuration, tag and active flag. Fields start as a CUSTOM scenario for a
 * master device, and the full constructor always marks the scenario active. getTimeoutGroups(int)
 * selects the timeout groups whose from value equals a given number, which ties groups to a
 * position given by that value.
 */
package melnenix.Database.room.Entities;

import java.io.Serializable;
import java.util.ArrayList;

import melnenix.TestModule.Model.QSScenarioDeviceType;
import melnenix.TestModule.Model.QSScenarioType;

public class QSScenario implements Serializable {

    /**
     * Stays 0 until setId is called.
     */
    long id;
    private long objectId;
    String name;
    String details = null;
    QSScenarioType type = QSScenarioType.CUSTOM;
    QSScenarioDeviceType deviceType = QSScenarioDeviceType.master;
    ArrayList<QSActionFactory> actions;
    ArrayList<QSTimeoutGroup> timeoutGroups;
    QSScenarioConfiguration configuration;
    private boolean active = true;
    String tag;

    public QSScenario(){
    }

    /**
     * Keeps the passed lists themselves, so later changes to those lists show up in this scenario.
     * active is forced to true whatever the caller had.
     */
    public QSScenario(ArrayList<QSActionFactory> actions, ArrayList<QSTimeoutGroup> timeoutGroups, long objectId, String name, QSScenarioType type, QSScenarioDeviceType deviceType, String details, QSScenarioConfiguration configuration, String tag) {
        this.actions = actions;
        this.timeoutGroups = timeoutGroups;
        this.objectId = objectId;
        this.name = name;
        this.type = type;
        this.deviceType = deviceType;
        this.details = details;
        this.configuration = configuration;
        this.active = true;
        this.tag = tag;
    }

    @Override
    public String toString() {
        return "QSScenario{" +
                "id=" + id +
                ", objectId=" + objectId +
                ", name='" + name + '\'' +
                ", details='" + details + '\'' +
                ", type=" + type +
                ", deviceType=" + deviceType +
                ", actions=" + actions +
                ", timeoutGroups=" + timeoutGroups +
                ", configuration=" + configuration +
                ", active=" + active +
                ", tag=" + tag +
                '}';
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getObjectId() {
        return objectId;
    }

    public void setObjectId(long objectId) {
        this.objectId = objectId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDeviceType(QSScenarioDeviceType deviceType) {
        this.deviceType = deviceType;
    }

    public QSScenarioDeviceType getDeviceType() {
        return deviceType;
    }

    public QSScenarioType getType() {
        return type;
    }

    public void setType(QSScenarioType type) {
        this.type = type;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public ArrayList<QSActionFactory> getActions() {
        return actions;
    }

    public void setActions(ArrayList<QSActionFactory> actions) {
        this.actions = actions;
    }

    public ArrayList<QSTimeoutGroup> getTimeoutGroups() {
        return timeoutGroups;
    }

    public void setTimeoutGroups(ArrayList<QSTimeoutGroup> timeoutGroups) {
        // A null argument is ignored and the previous list is kept, so this setter cannot clear
        // the timeout groups.
        if(timeoutGroups != null) {
            this.timeoutGroups = timeoutGroups;
        }
    }

    public QSScenarioConfiguration getConfiguration() {
        return configuration;
    }

    public void setConfiguration(QSScenarioConfiguration configuration) {
        this.configuration = configuration;
    }

    /**
     * Builds a new list in stored order. For example, groups with from values 0, 2, 0 and from = 0
     * yield the first and third, and no match yields an empty list. timeoutGroups must be set
     * first, because the loop iterates it directly.
     */
    public ArrayList<QSTimeoutGroup> getTimeoutGroups(int from) {
        ArrayList<QSTimeoutGroup> linkedTimeoutGroups = new ArrayList<>(0);
        for (QSTimeoutGroup tmg: this.timeoutGroups) {
            if(tmg.getFrom() == from)linkedTimeoutGroups.add(tmg);
        }
        return linkedTimeoutGroups;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
