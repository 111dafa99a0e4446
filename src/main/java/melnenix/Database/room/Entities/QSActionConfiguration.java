/*
 * Holds one set of parameters for running a test action: timeout, wait duration, endless mode,
 * network family, optional extra settings and an fcc mode, plus links to an object and to the
 * owning action factory. QSActionFactory chooses among several of these objects by network family
 * and by the isDefault flag. It then passes the chosen object's values into a QSAction.
 * getKeyValues flattens the user-facing settings into an ordered map.
 */
package melnenix.Database.room.Entities;

import java.io.Serializable;
import java.util.LinkedHashMap;

import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfiguration;
import melnenix.TestModule.Model.QSNetworkFamily;

public class QSActionConfiguration implements Serializable {

    /**
     * Stays 0 until setId is called, because neither constructor assigns it.
     */
    int id = 0;
    long objectId, timeout, waitDuration, idQSActionFactory;
    int fccMode = 0;
    boolean endlessMode, isDefault;
    QSNetworkFamily techno;
    QSExtraConfiguration extra;


    public QSActionConfiguration(){
    }

    /**
     * Leaves id and idQSActionFactory at 0, so callers must set them afterwards.
     */
    public QSActionConfiguration(long objectId, boolean endlessMode, boolean isDefault, QSNetworkFamily techno, long timeout, long waitDuration, QSExtraConfiguration extra, int fccMode) {
        this.objectId = objectId;
        this.endlessMode = endlessMode;
        this.isDefault = isDefault;
        this.techno = techno;
        this.timeout = timeout;
        this.waitDuration = waitDuration;
        this.extra = extra;
        this.fccMode = fccMode;
    }

    @Override
    public String toString() {
        return "QSActionConfiguration{" +
                "id=" + id +
                ", objectId=" + objectId +
                ", endlessMode=" + endlessMode +
                ", isDefault=" + isDefault +
                ", techno=" + techno +
                ", timeout=" + timeout +
                ", waitDuration=" + waitDuration +
                ", extra=" + extra +
                ", fccMode=" + fccMode +
                ", idQSActionFactory=" + idQSActionFactory +
                '}';
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getIdQSActionFactory() {
        return idQSActionFactory;
    }

    public void setIdQSActionFactory(long idQSActionFactory) {
        this.idQSActionFactory = idQSActionFactory;
    }

    public long getObjectId() {
        return objectId;
    }

    public void setObjectId(long objectId) {
        this.objectId = objectId;
    }

    public boolean isEndlessMode() {
        return endlessMode;
    }

    public void setEndlessMode(boolean endlessMode) {
        this.endlessMode = endlessMode;
    }

    public boolean isDefault() {
        return isDefault;
    }

    /**
     * Writes the isDefault flag that QSActionFactory.obtainDefaultConfiguration reads directly
     * when it looks for a fallback configuration.
     */
    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public QSNetworkFamily getTechno() {
        return techno;
    }

    public void setTechno(QSNetworkFamily techno) {
        this.techno = techno;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public void setWaitDuration(long waitDuration) {
        this.waitDuration = waitDuration;
    }

    public long getWaitDuration() {
        return waitDuration;
    }

    public QSExtraConfiguration getExtra() {
        return extra;
    }

    public void setExtra(QSExtraConfiguration extra) {
        this.extra = extra;
    }

    public void setFccMode(int fccMode) {
        this.fccMode = fccMode;
    }

    public int getFccMode() {
        return fccMode;
    }

    /**
     * Keys keep insertion order: default, timeout, waitDuration, techno, endlessMode, then the
     * extra's pairs. techno must be set because name() is called on it. An extra key that repeats
     * one of these names replaces its value but keeps its first position. id, objectId, fccMode
     * and idQSActionFactory are not included.
     */
    public LinkedHashMap<String, Object> getKeyValues(){
        LinkedHashMap<String, Object> keyValues = new LinkedHashMap<>(0);
        keyValues.put("default", isDefault);
        keyValues.put("timeout", timeout);
        keyValues.put("waitDuration", waitDuration);
        keyValues.put("techno", techno.name());
        keyValues.put("endlessMode", endlessMode);
        if(extra != null) keyValues.putAll(extra.getKeyValues());
        return keyValues;
    }
}
