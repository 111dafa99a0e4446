/*
 * Single callback reporting whether a location tracker is ready or not.
 */
package melnenix.SystemMetrics.Interfaces

interface LocationTrackerCallback {
    fun onLocationTrackerReady(isReady: Boolean)
}
