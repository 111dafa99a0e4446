package melnenix.TestModule.Engine.Testers.helper

/**
 * State kept for one thread. Both pointers start at -1, and the fields named Nano hold
 * nanoseconds.
 */
class ProcessedThreadData(val threadId: Int) {
    var pointer: Int = -1
    var last5MinsPointer: Int = -1
    var isCompleted: Boolean = false
    var totalTimeNano: Long = 0
    var startTime: Long = 0
    var bytes: Long = 0
    var timeTakenInNano: Long = 0
    var warmUpTimeTakenInNano: Long = 0
    var warmUpDataTransferred: Long = 0
    var dataTransferred: Long = 0
    val slicedData = ArrayList<TimeSlicedData>()
}
