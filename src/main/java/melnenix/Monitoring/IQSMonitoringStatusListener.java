/*
 * Callbacks a monitoring client implements: session destroyed, monitoring started, stopped and
 * expired.
 */
package melnenix.Monitoring;

public interface IQSMonitoringStatusListener {

    void onLastSessionDestroyed();

    void onMonitoringStarted();

    void onMonitoringStopped();

    void onMonitoringExpired();
}
