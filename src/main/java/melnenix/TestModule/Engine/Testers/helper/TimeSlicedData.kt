package melnenix.TestModule.Engine.Testers.helper

/**
 * As a data class, two slices are equal when time, data and timestamp all match.
 */
data class TimeSlicedData(val time: Long, val data: Long, val timestamp: Long)
