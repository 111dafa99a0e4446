/*
 * Defines six named network condition constants as a Java enum.
 */
package melnenix.SystemMetrics.Managers;

public enum NetworkState {

    AVAILABLE,
    BLOCKED,
    UNBLOCKED,
    LOST,
    UNAVAILABLE,
    ONLOSING

}
