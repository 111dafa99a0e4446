package melnenix.TestModule.Interfaces;

/**
 * IQSEventListener
 * Interface to handle trace event in QSIFramework
 *
 */

public interface IQSEventListener {

    /**
     * traceEvent
     * @param message to notify of an Event
     */
    public void traceEvent(String message);
}
