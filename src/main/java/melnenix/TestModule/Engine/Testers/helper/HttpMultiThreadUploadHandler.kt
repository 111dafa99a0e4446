/*
 * Measures upload throughput by having worker threads each POST a generated binary file as
 * multipart form data, with every 2 KB segment written reported back and timed. setup reads the
 * action's configuration and schedules the periodic status runnable. Each processSuspendTest call
 * then runs one upload for a thread, recording bytes, cumulative time and time slices in that
 * thread's transferredThreadData entry and booking each finished request as warmup or measured.
 * sendExecutionStatus turns the slices into interim figures for the listener, while getResult
 * cancels the status callbacks and sums per-thread throughput into the final map. A shared byte
 * counter and flags from HttpMultiThreadBase stop the threads once a byte limit is exceeded or the
 * test is terminated.
 */
package melnenix.TestModule.Engine.Testers.helper

import android.content.Context
import android.util.Log

import com.huawei.location.lite.common.util.NetworkUtil

import java.io.File
import java.util.concurrent.TimeUnit

import kotlin.jvm.internal.Ref

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.internal.closeQuietly

import okio.BufferedSink
import okio.source

import melnenix.Database.room.Entities.QSTestTimeUtil
import melnenix.QOSI
import melnenix.TestModule.Engine.Testers.QSTimeCalculation
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationUploadGenerated
import melnenix.TestModule.Model.QSAction
import melnenix.TestModule.Model.QSTestStatus
import melnenix.Utils.FilesUtil

open class HttpMultiThreadUploadHandler(
    private val action: QSAction,
    private val context: Context,
    private val listener: DataTransferListener
) : HttpMultiThreadBase(action, listener) {


    /**
     * Must run before any upload, since it fills the timing, thread count, file size, URL and
     * timeout fields the other methods read; config times are seconds stored as milliseconds, so
     * missing values give 3000 ms warmup and 8000 ms transfer.
     */
    override fun setup() {

        val uploadGenerated = (action.extra as QSExtraConfigurationUploadGenerated?)

        warmupMaxTime = (uploadGenerated?.warmupMaxTime ?: 3) * 1000L
        transferMaxTime = (uploadGenerated?.transferMaxTime ?: 8) * 1000L

        Log.v(TAG, "uploadGenerated?.threadNumber --> " + uploadGenerated?.threadNumber)

        // The elvis binds before the comparison, so this reads as (threadNumber ?: 0) != 0; a null
        // config or a threadNumber of 0 falls back to three threads.
        if (uploadGenerated != null && uploadGenerated?.threadNumber ?: 0 != 0) {
            noThreads = uploadGenerated.threadNumber
        } else {
            noThreads = 3
        }
        // Multiplication binds before the elvis, so the default is 524288 bytes, exactly 256
        // segments of 2048 bytes.
        fileSize = uploadGenerated?.fileSize ?: 2 * 1024 * 256

        processUrl = action.resource
        // action.timeout is in seconds; this millisecond value is used for the connect, write and
        // read timeouts.
        timeout = action.timeout.toInt() * 1000

        Log.d(TAG, "action url : " + action.resource)
        Log.d(TAG, "uploadGenerated : " + uploadGenerated)

        // The first status report runs one second after setup; getResult removes these callbacks.
        dataSenderHandler.postDelayed(dataSenderRunnable, 1000L)

        canSendUI = false
    }

    /**
     * Returns false only when the thread is completed and either its measured time reached
     * transferMaxTime or the test is terminated; a thread marked completed by a failed request but
     * still under the limit may run again.
     */
    override fun canProcess(threadId: Int): Boolean {
        return !(transferredThreadData[threadId].isCompleted && ((transferredThreadData[threadId].timeTakenInNano/1000000) >=transferMaxTime || isTerminated.get()))

    }

    /**
     * Only measured time counts here, so warmup requests alone never finish a thread.
     */
    override fun dataTransferredCompleted(threadId: Int): Boolean {

        return (transferredThreadData[threadId].timeTakenInNano/1000000) >=transferMaxTime

    }
    override suspend fun processSuspendTest(threadId: Int) {

            if (canProcess(threadId)) {
                doSuspendProcess(threadId)
            }

    }



    private fun doSuspendProcess(threadId: Int){


            // A new file of fileSize bytes is generated for every request, named after its size.
            val file = FilesUtil.generateBinaryFile("$fileSize.bin", fileSize.toLong(), context)

            val startNanoTime = System.nanoTime()

            val multipartBuilder = okhttp3.MultipartBody.Builder()
                .setType(MultipartBody.FORM)

            try {
                // startTime is set only on the thread's first request.
                if (transferredThreadData[threadId].startTime == 0L) {
                    transferredThreadData[threadId].startTime = startNanoTime


                }

                val client = OkHttpClient.Builder()
                    .connectTimeout(timeout.toLong(), TimeUnit.MILLISECONDS)
                    .writeTimeout(timeout.toLong(), TimeUnit.MILLISECONDS)
                    .readTimeout(timeout.toLong(), TimeUnit.MILLISECONDS)
                    .build()

                // Warmup is decided once per request from the thread's time before it starts; with
                // a 3000 ms warmup, a request beginning at 2900 ms runs entirely as warmup.
                val isWarmupRequest = (transferredThreadData[threadId].totalTimeNano / 1000000) < warmupMaxTime

                // These boxes hold this request's own elapsed time and bytes; the callbacks add to
                // them, and the code after execute moves them into the warmup or measured totals.
                var warmUpTimeTakenInNano = Ref.LongRef()
                var warmUpDataTransfered = Ref.LongRef()
                var lastTransferNanoTime = Ref.LongRef()
                lastTransferNanoTime.element = startNanoTime

                val progressListener =  object : ProgressRequestBody.ProgressListener {
                    override fun transferred(data: Long, timeElapsed: Long): Boolean {

                        if (isMaxDataTransferReached.get()) {

                            return false // Stop the upload if the maximum data transfer limit has been reached
                        }

                        val trans = System.nanoTime()
                        // The gap is measured between callbacks instead of using timeElapsed; the
                        // first gap starts at startNanoTime, so it also covers building the client
                        // and connecting.
                        var duration = trans - lastTransferNanoTime.element
                        warmUpTimeTakenInNano.element += duration

                        val totalTimeNano = transferredThreadData[threadId].totalTimeNano + duration
                        // timeTakenInNano is only updated after a request finishes, so this is the
                        // measured time of earlier requests plus this segment's duration.
                        val timeTakenMil = (transferredThreadData[threadId].timeTakenInNano + duration) / 1000000

                        lastTransferNanoTime.element=System.nanoTime()
                        warmUpDataTransfered.element += data

                        var totalBytesTransferred = totalDataTransferred.get() + data
                        // Crossing MAX_LIMIT only raises the flag; this segment still counts, and
                        // the next callback on any thread returns false.
                        if (totalBytesTransferred > MAX_LIMIT) {
                            isMaxDataTransferReached.set(true)
                        }

                        val bytesTransferred = transferredThreadData[threadId].bytes + data

                        transferredThreadData[threadId].bytes = bytesTransferred
                        transferredThreadData[threadId].totalTimeNano = totalTimeNano

                        // Each slice stores cumulative time and cumulative bytes;
                        // sendExecutionStatus reads them against the pointer.
                        transferredThreadData[threadId].slicedData.add(
                            TimeSlicedData(
                                totalTimeNano,
                                bytesTransferred, System.nanoTime()
                            )
                        )
                        totalDataTransferred.set(totalBytesTransferred)
                        var slicedDataSize = transferredThreadData[threadId].slicedData.size
                        // Outside warmup, the pointer moves to the newest slice while its
                        // cumulative time is below the thread's recorded warmup time, marking
                        // where warmup ends.
                        if (!isWarmupRequest && slicedDataSize > 0) {
                            if (transferredThreadData[threadId].slicedData[slicedDataSize - 1].time < transferredThreadData[threadId].warmUpTimeTakenInNano) {
                                transferredThreadData[threadId].pointer = slicedDataSize - 1
                            }
                        }


                        // Returning false makes writeTo break out, so the request body ends early.
                        if(!(timeTakenMil <= transferMaxTime && !isTerminated.get())){
                            transferredThreadData[threadId].isCompleted= true
                            return false
                        }


                        return true // Continue the upload
                    }
                }

                val requestBody = ProgressRequestBody(file, "application/octet-stream", progressListener)

                multipartBuilder.addFormDataPart("file", "output.bin", requestBody)

                val request = Request.Builder()
                    .url(processUrl)
                    .tag("requestKey$threadId")
                    .post(multipartBuilder.build())
                    .build()

                val response = client.newCall(request).execute()

                // string() reads the whole body, which also closes it; the content itself is not
                // used.
                response.body?.string()

                // Time from the last segment to the end of the response is added to the request's
                // time but adds no bytes.
                val duration = System.nanoTime() - lastTransferNanoTime.element
                warmUpTimeTakenInNano.element += duration

                var totalTimeNano = transferredThreadData[threadId].totalTimeNano + duration
                transferredThreadData[threadId].totalTimeNano = totalTimeNano

                transferredThreadData[threadId].slicedData.add(
                    TimeSlicedData(
                        totalTimeNano,
                        transferredThreadData[threadId].bytes, System.nanoTime()
                    )
                )

                // A warmup request is booked as warmup only if the thread's total time is still
                // under 6000 ms when it ends; one started at 2500 ms and ending at 6200 ms goes to
                // the measured totals.
                val warmupResponse = isWarmupRequest && (totalTimeNano/1000000) <6000
                Log.d(TAG, "Thread id $threadId isWarmupRequest $isWarmupRequest isWarmupResponse $warmupResponse time ${transferredThreadData[threadId].timeTakenInNano} warmup ${transferredThreadData[threadId].warmUpTimeTakenInNano}")
                if (isWarmupRequest && warmupResponse) {

                    transferredThreadData[threadId].warmUpTimeTakenInNano = transferredThreadData[threadId].warmUpTimeTakenInNano +warmUpTimeTakenInNano.element
                    transferredThreadData[threadId].warmUpDataTransferred = transferredThreadData[threadId].warmUpDataTransferred +warmUpDataTransfered.element

                } else {

                    transferredThreadData[threadId].timeTakenInNano = transferredThreadData[threadId].timeTakenInNano+ warmUpTimeTakenInNano.element
                    transferredThreadData[threadId].dataTransferred =transferredThreadData[threadId].dataTransferred+  warmUpDataTransfered.element

                }

                // The final slice may cross the warmup boundary, so the pointer is checked once
                // more.
                var slicedDataSize = transferredThreadData[threadId].slicedData.size
                if (!isWarmupRequest && slicedDataSize > 0) {
                    if (transferredThreadData[threadId].slicedData[slicedDataSize - 1].time < transferredThreadData[threadId].warmUpTimeTakenInNano) {
                        transferredThreadData[threadId].pointer = slicedDataSize - 1
                    }
                }

            } catch (e: Exception) {
                // Any failure ends this request and marks the thread completed; through canProcess
                // this stops the thread only if its time limit was reached or the test was
                // terminated.
                Log.e("HttpMultiThreadUploadHandler", "processSuspendTest failed", e)
                transferredThreadData[threadId].isCompleted = true
            }

    }

    /**
     * Reports interim bytes and elapsed milliseconds to the listener by summing each thread's
     * bytes per millisecond.
     */
    override fun sendExecutionStatus() {
        var totalBytes = 0L
        var throughput = 0.0f
        for (i in 0 until noThreads) {
            val threadData = transferredThreadData[i]
            val pointer = threadData.pointer
            val slicedData = threadData.slicedData
            val bytes: Float
            val timeInMillis: Float
            // Under the transfer window the whole history, warmup included, is reported.
            if (threadData.totalTimeNano / 1000000 < transferMaxTime) {
                val transferredBytes = threadData.bytes
                val totalTimeNano = threadData.totalTimeNano
                totalBytes += transferredBytes
                bytes = transferredBytes.toFloat()
                timeInMillis = (totalTimeNano / 1000000).toFloat()
            } else {
                // A thread whose pointer lies past its slices is left out of both sums.
                if (pointer >= slicedData.size) {
                    continue
                }
                // Past the transfer window only the data sent after the slice at the pointer is counted
                val transferredBytes = threadData.bytes - (if (pointer >= 0) slicedData[pointer].data else 0L)
                val totalTimeNano = threadData.totalTimeNano
                val pointerTime = if (pointer >= 0) slicedData[pointer].time else 0L
                totalBytes += transferredBytes
                bytes = transferredBytes.toFloat()
                timeInMillis = ((totalTimeNano - pointerTime) / 1000000).toFloat()
            }
            throughput += bytes / timeInMillis
        }
        // Elapsed time is total bytes divided by summed throughput; 2,500,000 bytes over 7000 ms
        // (357.1 B/ms) plus 1,000,000 over 5000 ms (200 B/ms) gives 3,500,000 / 557.1, about 6282
        // ms.
        val elapsedTime = if (throughput > 0.0f) totalBytes * 1.0 / throughput else 0.0
        listener.onTransferred(totalBytes, elapsedTime.toLong())
    }

    /**
     * Builds the final result from measured and warmup totals, returning null when the network is
     * down or no thread has measured data.
     */
    override fun getResult(): HashMap<String, Any?>? {
        // Cancels the periodic status runnable before computing the result.
        dataSenderHandler.removeCallbacksAndMessages(null)
        if (!NetworkUtil.isNetworkAvailable(QOSI.applicationContext)) {
            return null
        }

        var throughput = 0.0f
        var dataTransferred = 0L
        for (i in 0 until noThreads) {
            val threadData = transferredThreadData[i]
            val threadDataTransferred = threadData.dataTransferred
            val timeTakenInNano = threadData.timeTakenInNano
            dataTransferred += threadDataTransferred
            if (threadDataTransferred > 0L && timeTakenInNano > 0L) {
                // Nanoseconds are integer-divided to milliseconds before the float division.
                val threadThroughput = threadDataTransferred.toFloat() / (timeTakenInNano / 1000000)
                throughput += threadThroughput
                Log.i(TAG, "Transfer threadId $i: data $threadDataTransferred time $timeTakenInNano throughput $threadThroughput")
            }
        }
        // Example: 4,000,000 bytes over 8000 ms (500 B/ms) and 2,000,000 over 8000 ms (250 B/ms)
        // sum to 750 B/ms, so 6,000,000 / 750 gives 8000 ms.
        val elapsedTime = if (throughput > 0.0f) dataTransferred * 1.0 / throughput else 0.0
        Log.i(TAG, "Transfer data $dataTransferred time $elapsedTime throughput $throughput")
        // The measured throughput, in bytes per millisecond, is also stored in QSTestTimeUtil.
        QSTestTimeUtil.uploadThroughput = throughput

        var warmupThroughput = 0.0f
        var warmupBytesTransferred = 0L
        for (i in 0 until noThreads) {
            val threadData = transferredThreadData[i]
            warmupBytesTransferred += threadData.warmUpDataTransferred
            if (threadData.warmUpTimeTakenInNano > 0L) {
                // Warmup throughput is combined the same way, from warmup bytes and time only.
                warmupThroughput += threadData.warmUpDataTransferred.toFloat() / (threadData.warmUpTimeTakenInNano / 1000000)
                Log.i(TAG, "Warmup threadId $i: data ${threadData.warmUpDataTransferred} time ${threadData.warmUpTimeTakenInNano}")
            }
        }
        val warmupDuration = if (warmupThroughput > 0.0f) warmupBytesTransferred * 1.0 / warmupThroughput else 0.0
        Log.i(TAG, "Warmup data $warmupBytesTransferred time $warmupDuration throughput $warmupThroughput")
        Log.i(TAG, "=============Upload==============")
        Log.i(TAG, "warmupDuration: $warmupDuration")
        Log.i(TAG, "Warmup Bytes Transferred: $warmupBytesTransferred")
        Log.i(TAG, "dataTransferred: $dataTransferred")
        Log.i(TAG, "elapsedTime: $elapsedTime")
        // Zero elapsed time means no thread had both measured bytes and time.
        if (elapsedTime == 0.0) {
            return null
        }

        val result = HashMap<String, Any?>()
        result["warmupDuration"] = warmupDuration.toLong()
        result["warmupBytesTransferred"] = warmupBytesTransferred
        result["dataTransferred"] = dataTransferred
        result["throughput"] = throughput
        result["elapsedTime"] = elapsedTime.toLong()
        result["endTimeInMillis"] = System.currentTimeMillis()
        result["nanoEndTime"] = System.nanoTime()
        result["time"] = System.currentTimeMillis()
        result["status"] = QSTestStatus.ok
        result["calculationType"] = QSTimeCalculation.specificTime
        return result
    }

    private fun processTestOld(threadId: Int) {

    }

    override fun processTest(threadId: Int) {

    }


    /**
     * Streams a file as a request body in 2048-byte segments, asking the listener after each one
     * whether to go on.
     */
    class ProgressRequestBody(
        private val file: File,
        private val contentType: String,
        private val listener: ProgressListener
    ) : RequestBody() {

        override fun contentType(): MediaType? {
            return contentType.toMediaTypeOrNull()
        }

        override fun writeTo(sink: BufferedSink) {
            val source = file.source()
            var totalBytesWritten = 0L
            val fileLength = file.length()
            // Each pass reads up to 2048 bytes into the sink's buffer and flushes them.
            val segmentSize = 2 * 1024L

            try {
                while (totalBytesWritten < fileLength) {
                    val startTime = System.nanoTime()

                    try {
                        // A failed read is only printed; the loop goes on and the counts still
                        // advance.
                        source.read(sink.buffer, segmentSize)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    sink.flush()

                    val endTime = System.nanoTime()

                    val delta = endTime - startTime
                    // The listener always receives segmentSize, not the bytes actually read, so a
                    // 5000-byte file is reported as three 2048-byte segments, 6144 bytes in all.
                    val shouldContinue = listener.transferred(segmentSize, delta)
                    if (!shouldContinue) {
                        // Stop the upload if the listener requested to do so
                        break
                    }

                    totalBytesWritten += segmentSize
                }
            } finally {
                // Closes the file source whether the loop ends normally, breaks or throws.
                source.closeQuietly()
            }
        }

        /**
         * data is the segment size in bytes and time the nanoseconds spent on its read and flush;
         * returning false stops the upload.
         */
        interface ProgressListener {
            fun transferred(data: Long, time: Long): Boolean
        }


        companion object {
            private const val SEGMENT_SIZE = 2 * 1024L // Number of bytes in each segment
        }

    }

    val TAG = HttpMultiThreadUploadHandler::class.simpleName


}
