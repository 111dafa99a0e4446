/*
 * Measures HTTP download throughput by reading one resource on several coroutine workers. Each
 * worker keeps its own byte count, cumulative active time and list of time slices in
 * transferredThreadData. setup must run first: it fills the time budgets, thread count, URL and
 * timeout, and schedules the first delayed post on dataSenderHandler. Each processSuspendTest call
 * streams chunks until the warmup plus transfer budget, termination or the shared byte cap stops
 * it, and records a warmup-boundary pointer into its slices. sendExecutionStatus turns the same
 * data into interim figures for the listener, while getResult stops the posted callbacks and
 * splits totals at each pointer into warmup and post-warmup results.
 */
package melnenix.TestModule.Engine.Testers.helper

import android.util.Log
import com.huawei.location.lite.common.util.NetworkUtil
import java.io.BufferedInputStream
import java.net.HttpURLConnection
import java.net.URL
import javax.net.ssl.HttpsURLConnection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref
import melnenix.Database.room.Entities.QSTestTimeUtil
import melnenix.QOSI
import melnenix.TestModule.Engine.Testers.QSTimeCalculation
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationDownload
import melnenix.TestModule.Model.QSAction
import melnenix.TestModule.Model.QSTestStatus

class HttpMultiThreadDownloadHandler(
    private val action: QSAction,
    private val listener: DataTransferListener
) : HttpMultiThreadBase(action, listener) {

    override fun setup() {
        val downloadConfig = action.extra as QSExtraConfigurationDownload?
        warmupMaxTime = (downloadConfig?.warmupMaxTime?.takeIf { it > 0 } ?: 3) * 1000L
        transferMaxTime = (downloadConfig?.transferMaxTime?.takeIf { it > 0 } ?: 5) * 1000L
        // Unlike the times, a zero or negative threadNumber is taken as given; the loops in
        // sendExecutionStatus and getResult run from 0 until noThreads.
        noThreads = downloadConfig?.threadNumber ?: 3
        processUrl = action.resource
        // action.timeout is in seconds and is applied only as the connect timeout.
        timeout = action.timeout.toInt() * 1000
        Log.d("HttpMultiThreadDownloadHandler", "downloadConfig : $downloadConfig")
        // First post of dataSenderRunnable, one second after setup; getResult later removes all
        // callbacks and messages from this handler.
        dataSenderHandler.postDelayed(dataSenderRunnable, 1000)
    }

    /**
     * Both time checks use totalTimeNano, the active time summed over all of a thread's
     * connections, so gaps between calls do not count toward the budget.
     */
    override fun canProcess(threadId: Int): Boolean {
        //true if (thread not completed) or (thread is still within its warmup and transfer time and test is not terminated)
        return (!transferredThreadData[threadId].isCompleted) ||
            ((transferredThreadData[threadId].totalTimeNano / 1000000) < (transferMaxTime + warmupMaxTime)
                && !isTerminated.get())
    }

    override fun dataTransferredCompleted(threadId: Int): Boolean {
        //true if thread is completed it warmup and transfer time
        return ((transferredThreadData[threadId].totalTimeNano / 1000000) >= (transferMaxTime + warmupMaxTime))
    }

    override fun processTest(threadId: Int) {

    }

    /**
     * Opens one connection per call and keeps reading from it; connect, each read and close run on
     * Dispatchers.IO while the bookkeeping stays in the caller's context. Any exception is logged
     * and marks the thread completed, after which canProcess is true only while time is left and
     * the test is not terminated.
     */
    override suspend fun processSuspendTest(threadId: Int) {
        try {
            val url = URL(processUrl)
            val connection = withContext(Dispatchers.IO) {
                url.openConnection()
            } as HttpURLConnection
            connection.connectTimeout = timeout
            if (connection is HttpsURLConnection) verifySSL(connection)
            // startTime marks the start of the current timing interval and is reset after every
            // chunk, so each chunk adds only the nanoseconds since the previous mark.
            var startTime = System.nanoTime()
            withContext(Dispatchers.IO) {
                connection.connect()
            }
            val bufferedInputStream = BufferedInputStream(connection.inputStream)
            val dataBuffer = ByteArray(8192)
            var bytesRead = Ref.IntRef()
            // Only the first connection of a thread sets its startTime; later reconnects leave it
            // unchanged.
            if (transferredThreadData[threadId].startTime == 0L) {
                transferredThreadData[threadId].startTime = startTime
            }
            bytesRead.element = withContext(Dispatchers.IO) {
                bufferedInputStream.read(dataBuffer)
            }
            while (bytesRead.element != -1) {
                // endTime is cumulative: the thread's earlier active time plus the time since the
                // last mark. Example: 2.5e9 ns stored plus 0.2e9 ns now gives 2.7e9 ns, i.e. 2700
                // ms for the checks below.
                val endTime = transferredThreadData[threadId].totalTimeNano + (System.nanoTime() - startTime)
                startTime = System.nanoTime()
                val timeInMillis = endTime / 1000000
                // Another thread may already have set the cap flag; checking before counting means
                // this chunk is dropped.
                if (isMaxDataTransferReached.get()) {
                    break
                }

                // total transfer over all threads is capped at 8 GiB
                var newTotal = totalDataTransferred.get() + bytesRead.element
                // The chunk that crosses the cap is still counted and recorded; the loop stops at
                // the next chunk's flag check.
                if (newTotal > MAX_LIMIT) {
                    isMaxDataTransferReached.set(true)
                }
                if (timeInMillis > warmupMaxTime) {
                    canSendUI =  true
                }
                // While still in warmup, pointer follows the index of the slice recorded before
                // this chunk. Because this runs before the add below, it ends on the slice
                // preceding the last chunk read inside warmup.
                if (timeInMillis < warmupMaxTime && transferredThreadData[threadId].slicedData.size > 0) {
                    transferredThreadData[threadId].pointer = transferredThreadData[threadId].slicedData.size - 1
                }
                if (timeInMillis > warmupMaxTime) {
                    // If pointer is still -1 once warmup is over, it becomes -2 when the thread
                    // has no slices, otherwise the last slice. A negative pointer makes the result
                    // code subtract nothing, so the whole transfer counts as post-warmup.
                    if (transferredThreadData[threadId].pointer == -1) {
                        if (transferredThreadData[threadId].slicedData.size <= 0)
                            transferredThreadData[threadId].pointer = -2
                        else
                            transferredThreadData[threadId].pointer =  transferredThreadData[threadId].slicedData.size - 1

                    }
                }
                transferredThreadData[threadId].bytes = transferredThreadData[threadId].bytes + bytesRead.element
                transferredThreadData[threadId].totalTimeNano = endTime
                // Each slice stores the cumulative time and cumulative bytes after this chunk; the
                // result code reads them as time and data.
                transferredThreadData[threadId].slicedData.add(TimeSlicedData(endTime, transferredThreadData[threadId].bytes, System.nanoTime()))
                totalDataTransferred.set(newTotal)
                // Completion here needs strictly more than the budget, while
                // dataTransferredCompleted uses greater-or-equal.
                val isTransferComplete = timeInMillis > (transferMaxTime + warmupMaxTime) || isTerminated.get()
                if (isTransferComplete) {
                    transferredThreadData[threadId].isCompleted = true
                    break
                }
                bytesRead.element = withContext(Dispatchers.IO) {
                    bufferedInputStream.read(dataBuffer)
                }
            }
            withContext(Dispatchers.IO) {
                bufferedInputStream.close()
            }
            connection.disconnect()
        } catch (ex: Exception) {
            Log.e("HttpMultiThreadDownloadHandler", "processSuspendTest failed", ex)
            transferredThreadData[threadId].isCompleted = true
        }

    }

    /**
     * For each thread, bytes and milliseconds are counted from the start while it is under
     * transferMaxTime, otherwise from the slice at last5MinsPointer; a pointer beyond the list
     * skips the thread.
     */
    override fun sendExecutionStatus() {
        var totalDataTransfer = 0L
        var elapsedTime = 0.0f
        try {
            for (index in 0 until noThreads) {
                val currentPointer = transferredThreadData[index].last5MinsPointer
                val currentSlicedData = transferredThreadData[index].slicedData
                var dataTransfer = 0L
                var elapsedTimeSlice = 0f
                if ((transferredThreadData[index].totalTimeNano / 1000000) < transferMaxTime){
                    dataTransfer = transferredThreadData[index].bytes
                    elapsedTimeSlice = (transferredThreadData[index].totalTimeNano / 1000000).toFloat()
                } else {
                    if (currentPointer >= currentSlicedData.size) continue
                    dataTransfer = transferredThreadData[index].bytes - (
                            if (currentPointer >= 0)
                                currentSlicedData[currentPointer].data
                            else
                                0
                            )
                    elapsedTimeSlice = ((transferredThreadData[index].totalTimeNano - (
                            if (currentPointer >= 0)
                                currentSlicedData[currentPointer].time
                            else
                                0
                            )) / 1000000).toFloat()
                }
                totalDataTransfer += dataTransfer
                // elapsedTime sums per-thread rates in bytes per millisecond, not times.
                elapsedTime += (dataTransfer.toFloat() / elapsedTimeSlice)
            }
        } catch (ex: Exception) {
            // An exception ends the loop, but the totals gathered so far are still sent to the
            // listener.
            ex.printStackTrace()
        }

        // Dividing total bytes by the summed rate gives an effective duration in ms. Example: 1000
        // bytes in 100 ms and 2000 bytes in 100 ms give rates 10 and 20, so 3000 / 30 = 100 ms.
        // With no positive rate the duration is 0.
        val totalElapsedTime = (if (elapsedTime > 0.0f) (totalDataTransfer * 1.0 / elapsedTime) else 0.0).toLong()
        listener.onTransferred(totalDataTransfer, totalElapsedTime)
    }

    override fun getResult(): HashMap<String, Any?>? {
        // Removes all pending callbacks and messages from dataSenderHandler, so no interim report
        // is posted after this.
        dataSenderHandler.removeCallbacksAndMessages(null)
        // Without an available network no result is produced at all.
        if (!NetworkUtil.isNetworkAvailable(QOSI.applicationContext)) return null

        //start: calculate data after warmup
        var totalDataTransferAfterWarmup = 0L
        var totalElapsedTimeAfterWarmup = 0.0f
        for (index in 0 until noThreads) {
            val pointer = transferredThreadData[index].pointer
            val slicedData = transferredThreadData[index].slicedData
            // A thread's post-warmup share is the bytes and nanoseconds after the boundary slice
            // at pointer; a negative pointer subtracts nothing, so all of that thread's data
            // counts.
            if (pointer >= slicedData.size) continue
            val dataTransfer = transferredThreadData[index].bytes - (
                    if (pointer >= 0)
                        slicedData[pointer].data
                    else
                        0
                    )
            val elapsedTimeSlice = (transferredThreadData[index].totalTimeNano - (
                    if (pointer >= 0)
                        slicedData[pointer].time
                    else
                        0
                    ))
            totalDataTransferAfterWarmup += dataTransfer
            // Threads with no bytes or no time add nothing to the rate sum, though their bytes
            // still enter the byte total.
            if (dataTransfer > 0 && elapsedTimeSlice > 0)
                totalElapsedTimeAfterWarmup += (dataTransfer.toFloat() / (elapsedTimeSlice / 1000000))
        }
        // totalElapsedTimeAfterWarmup is a summed rate in bytes per ms; dividing the byte total by
        // it gives an effective duration in ms, as in sendExecutionStatus.
        val elapsedTimeAfterWarmup = if (totalElapsedTimeAfterWarmup > 0.0f)
            ((totalDataTransferAfterWarmup * 1.0) / totalElapsedTimeAfterWarmup) else 0.0
        //end: calculate data after warmup

        QSTestTimeUtil.downloadThroughput = totalElapsedTimeAfterWarmup
        //start: calculate data before warmup
        var totalPreviousDataTransfer = 0L
        var totalPreviousElapsedTime = 0.0f
        for (index in 0 until noThreads) {
            val pointer = transferredThreadData[index].pointer
            val slicedData = transferredThreadData[index].slicedData
            // The warmup share uses the boundary slice itself, with its cumulative bytes and time;
            // threads whose pointer is -1 or -2 contribute nothing.
            if (pointer < 0 || pointer >= slicedData.size) continue
            totalPreviousDataTransfer += slicedData[pointer].data
            if (slicedData[pointer].time > 0)
                totalPreviousElapsedTime += slicedData[pointer].data.toFloat() / (slicedData[pointer].time / 1000000)
        }
        val previousElapsedTime = if (totalPreviousElapsedTime > 0.0f) ((totalPreviousDataTransfer * 1.0) / totalPreviousElapsedTime) else 0.0
        //end: calculate data before warmup

        return if (elapsedTimeAfterWarmup != 0.0) {
            // A map is built only when some thread had a positive post-warmup rate; otherwise the
            // result is null.
            val returnData = HashMap<String, Any?>()

            // warmupDuration is the effective warmup time in ms, derived by the same rate-sum
            // method.
            returnData["warmupDuration"] = previousElapsedTime.toLong()
            returnData["warmupBytesTransferred"] = totalPreviousDataTransfer
            returnData["dataTransferred"] = totalDataTransferAfterWarmup
            // throughput is the summed per-thread rate in bytes per millisecond, the same value
            // stored in downloadThroughput.
            returnData["throughput"] = totalElapsedTimeAfterWarmup
            returnData["elapsedTime"] = elapsedTimeAfterWarmup.toLong()
            returnData["endTimeInMillis"] = System.currentTimeMillis()
            returnData["nanoEndTime"] = System.nanoTime()
            returnData["time"] = System.currentTimeMillis()
            returnData["status"] = QSTestStatus.ok
            returnData["calculationType"] = QSTimeCalculation.specificTime

            returnData
        } else null
    }
}
