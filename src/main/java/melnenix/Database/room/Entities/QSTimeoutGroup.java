package melnenix.Database.room.Entities;

import java.util.Date;

/**
 * Timeout group: the actions from index `from` to `from + length - 1` of a scenario
 * must all be done within `timeout` seconds
 */
public class QSTimeoutGroup {
    int id;
    private int from;
    private int length;
    private int timeout;
    private long idScenario;
    // Set when the first action of the group starts
    private Date startDate;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public long getIdScenario() {
        return idScenario;
    }

    public void setIdScenario(long idScenario) {
        this.idScenario = idScenario;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    /**
     * A group with no startDate never times out. Otherwise the timeout is in seconds and is
     * compared in ms through 1000L, so a large value does not overflow int. For example, 30 gives
     * 30000 ms, and reaching it exactly counts as timed out.
     */
    public boolean didTimeout() {
        return startDate != null && new Date().getTime() - startDate.getTime() >= timeout * 1000L;
    }
}
