/*
 * Runs a multi-connection WebSocket upload test and turns the timings of each connection into a
 * throughput result. setup() reads the action's configuration and resets the shared companion
 * state. startTest() then creates one ProcessedThreadData per connection and calls
 * doIndividualTest for each. doIndividualTest either reports a result or opens an MZWebSocket that
 * streams a generated file in fixed chunks. Each MZWebSocket records cumulative time and byte
 * slices in its own entry of the shared transferredThreadData list and marks the warmup boundary
 * with pointers, which getResult and sendExecutionStatus later read to compute rates. sendResult
 * calls iCompletionHandler at most once, guarded by resultSent, and reports nothing after
 * timedOut().
 */
package melnenix.TestModule.Engine.Testers.helper

import android.content.Context
import com.huawei.hms.framework.common.NetworkUtil
import java.io.File
import java.io.FileInputStream
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import melnenix.Database.room.Entities.QSTestTimeUtil
import melnenix.QOSI
import melnenix.TestModule.Engine.Testers.QSTimeCalculation
import melnenix.TestModule.Interfaces.ICompletionHandler
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationUploadGenerated
import melnenix.TestModule.Model.Exceptions.QSTestError
import melnenix.TestModule.Model.QSAction
import melnenix.TestModule.Model.QSTestStatus
import melnenix.Utils.FilesUtil

class MultiThreadSocketUploadHandler(private val action: QSAction, private val context: Context, private val listener: DataTransferListener) : CoroutineScope
{
    // State shared by every handler and every MZWebSocket, indexed by thread id; setup() replaces
    // all three objects, so references taken before setup() point at the old copies.
    companion object
    {
        var transferredThreadData = ArrayList<ProcessedThreadData>()
        var totalDataTransferred = AtomicLong(0)
        var isMaxDataTransferReached = AtomicBoolean(false)
    }

    private val exceptionHandler: CoroutineExceptionHandler = MultiThreadSocketUploadHandlerSpecialInlinedCoroutineExceptionHandlerClosure(CoroutineExceptionHandler.Key)
    // A SupervisorJob keeps a failing child coroutine from cancelling its siblings, and the
    // handler above receives uncaught exceptions.
    override val coroutineContext: CoroutineContext = Dispatchers.IO + SupervisorJob() + exceptionHandler
    val scope = CoroutineScope(coroutineContext)

    var iCompletionHandler: ICompletionHandler<HashMap<String, Any>>? = null
    private var noThreads = 3
    // Seconds; passed to MZWebSocket.connect and used there for the OkHttp connect, read and write
    // timeouts.
    private var timeout = 0
    private var processUrl: String = ""
    // Milliseconds after setup(); warmup plus transfer is the per-thread window used by
    // canProcess, dataTransferredCompleted and MZWebSocket.
    private var warmupMaxTime: Long = 0
    private var transferMaxTime: Long = 0
    private var fileSize = 0

    private var isTerminated = AtomicBoolean(false)
    private var isTimedOut = AtomicBoolean(false)
    // Set by sendResult and getResultData, so sendResult delivers a result at most once.
    private var resultSent = AtomicBoolean(false)

    private var securePass: String = ""

    // Must run before startTest: it empties the shared list that startTest appends to, so list
    // index equals thread id. Configured seconds become ms, e.g. 3 and 5 give an 8000 ms window;
    // missing config falls back to 3 threads and a 524288-byte file.
    fun setup()
    {
        transferredThreadData = ArrayList()
        totalDataTransferred = AtomicLong(0)
        isMaxDataTransferReached = AtomicBoolean(false)

        val extraData = action.extra as QSExtraConfigurationUploadGenerated?
        warmupMaxTime = (extraData?.warmupMaxTime ?: 3) * 1000L
        transferMaxTime = (extraData?.transferMaxTime ?: 5) * 1000L
        noThreads = extraData?.threadNumber ?: 3
        fileSize = extraData?.fileSize ?: 524288
        processUrl = action.resource
        timeout = action.timeout.toInt()

    }

    private fun getDispatcher(): ExecutorService
    {
        return Executors.newFixedThreadPool(noThreads)
    }

    fun abort()
    {
        isTerminated.set(true)
    }

    // Unlike abort(), also sets isTimedOut, which makes sendResult return without calling the
    // completion handler; getResultData still returns a map.
    fun timedOut()
    {
        isTerminated.set(true)
        isTimedOut.set(true)
    }

    // True whenever the entry isn't marked completed; for a completed entry, true only while its
    // committed time in ms is under warmup plus transfer and no abort happened. Example: 8000 ms
    // window, completed entry at 8200 ms gives false.
    private fun canProcess(threadId: Int): Boolean
    {
        return !transferredThreadData[threadId].isCompleted || ((transferredThreadData[threadId].totalTimeNano / 1000000) < (transferMaxTime + warmupMaxTime) && !isTerminated.get())
    }

    // Uses the committed totalTimeNano, which MZWebSocket updates only from onFailure.
    private fun dataTransferredCompleted(threadId: Int): Boolean
    {
        return (transferredThreadData[threadId].totalTimeNano / 1000000) >= (transferMaxTime + warmupMaxTime)
    }

    // Blocks the calling thread until every doIndividualTest call returns; the second loop awaits
    // each call in turn, so each thread's upload runs after the previous one's.
    fun startTest()
    {
        runBlocking {
            isTerminated.set(false)

            repeat(noThreads) { threadIndex ->
                val threadData = ProcessedThreadData(threadIndex)
                // -1 means the warmup boundary slice isn't chosen yet; updateTime replaces it once
                // warmup time has passed.
                threadData.pointer = -1
                transferredThreadData.add(threadData)
            }

            repeat(noThreads) { threadIndex ->
                doIndividualTest(threadIndex)
            }
        }
    }

    // Order of checks: a global stop (byte cap or abort) reports the result; a thread that may not
    // continue triggers the all-done check; otherwise a new socket upload starts for this thread.
    // verifyAndStart re-enters here.
    private suspend fun doIndividualTest(threadId: Int)
    {
        if (isMaxDataTransferReached.get() || isTerminated.get())
            sendResult()
        else
        {
            if (!canProcess(threadId))
                isAllThreadCompleted()
            else
                doSuspendProcessWebSocket(threadId)
        }
    }

    // Reports only when every thread's committed time has reached the window; a thread count below
    // 1 counts as done.
    private fun isAllThreadCompleted(): Boolean
    {
        if (noThreads < 1)
            return true

        var isAllThreadCompleted = true
        repeat(noThreads) { index ->
            if (!dataTransferredCompleted(index))
                isAllThreadCompleted = false
        }

        if (isAllThreadCompleted)
            sendResult()

        return isAllThreadCompleted
    }

    // A timeout suppresses the result. getResult returns null without network or when no positive
    // time was measured, and that becomes an error carrying the dropped-status map.
    private fun sendResult()
    {
        if (resultSent.get() || isTimedOut.get())
            return

        resultSent.set(true)
        val resultData = getResult()

        if (resultData == null)
            iCompletionHandler?.onError(QSTestError.failedDuringTest, "INTERNAL ERROR", getFailureResult())
        else
            iCompletionHandler?.onSuccess(resultData)
    }

    // Marks the result as sent, so a later sendResult does nothing, and falls back to the dropped
    // map instead of null.
    fun getResultData(): HashMap<String, Any>
    {
        resultSent.set(true)
        return getResult() ?: getFailureResult()
    }

    private fun getFailureResult(): HashMap<String, Any>
    {
        val returnMap = HashMap<String, Any>()

        returnMap["nanoEndTime"] = System.nanoTime()
        returnMap["endTimeInMillis"] = System.currentTimeMillis()
        returnMap["time"] = System.currentTimeMillis()
        returnMap["calculationType"] = QSTimeCalculation.defaultTime
        returnMap["status"] = QSTestStatus.dropped

        return returnMap
    }

    internal suspend fun verifyAndStart(threadId: Int)
    {
        doIndividualTest(threadId)
    }

    // Each call builds a fresh MZWebSocket with the full window and the warmup in ms. Its
    // onCompleted launches a GlobalScope IO coroutine given this handler and the thread id, and
    // its throttled sendToUI drives sendExecutionStatus.
    internal suspend fun doSuspendProcessWebSocket(threadId: Int)
    {
        val warmupAndTransferTime = warmupMaxTime + transferMaxTime
        val runnable = (object : MZWebSocket.MZWebSocketListener
        {
            override fun onCompleted()
            {
                GlobalScope.launch(Dispatchers.IO, block = MultiThreadSocketUploadHandlerDoSuspendProcessWebSocketSocketOnCompletedClosure1x1(this@MultiThreadSocketUploadHandler, threadId))
            }

            override fun sendToUI()
            {
                sendExecutionStatus()
            }
        })

        MZWebSocket(threadId, warmupAndTransferTime, warmupMaxTime, runnable).connect(processUrl.replace("https:", "wss:"), timeout, fileSize, context)
    }

    // Live estimate from the last5MinsPointer slice. For each thread, committed bytes and ms since
    // that slice (or since the start when the pointer is negative) give a bytes-per-ms rate. Rates
    // are summed, and the reported time is total bytes over the summed rate: 1000 bytes in 10 ms
    // plus 2000 in 20 ms give 3000 bytes over 200 bytes/ms, so 15 ms. Threads whose pointer is
    // past the slice list are skipped.
    fun sendExecutionStatus()
    {
        var totalData = 0L
        var totalPeekData = 0.0f

        repeat(noThreads) { threadId ->
            val threadData = transferredThreadData[threadId]
            val pointer = threadData.last5MinsPointer
            val slicedData = threadData.slicedData

            if (pointer < slicedData.size)
            {
                val dataTransferredDuringTest = threadData.bytes - (if (pointer >= 0) slicedData[pointer].data else 0L)
                val nanoDiffForData = threadData.totalTimeNano - (if (pointer >= 0) slicedData[pointer].time else 0L)

                totalData += dataTransferredDuringTest
                totalPeekData += (dataTransferredDuringTest.toFloat() / (nanoDiffForData / 1000000))
            }
        }

        val time = if (totalPeekData > 0.0f) ((totalData * 1.0) / totalPeekData) else 0.0
        listener.onTransferred(totalData, time.toLong())
    }

    // Post-warmup figures are committed bytes and time minus the values of the pointer slice.
    // Example: a slice at 3000 ms with 300000 bytes and a final 8000 ms with 1300000 bytes give
    // 1000000 bytes over 5000 ms, i.e. 200 bytes/ms. peekData sums these rates, is stored as
    // uploadThroughput, and divides the total bytes to give time.
    private fun getResult(): HashMap<String, Any>?
    {
        if (!NetworkUtil.isNetworkAvailable(QOSI.applicationContext))
            return null

        var totalData = 0L
        var peekData = 0.0f

        repeat(noThreads) { threadId ->
            val threadData = transferredThreadData[threadId]
            val pointer = threadData.pointer
            val slicedData = threadData.slicedData

            if (pointer >= 0 && pointer < slicedData.size)
            {
                val dataTransferredDuringTest = threadData.bytes - slicedData[pointer].data
                val nanoDiffForData = (threadData.totalTimeNano - slicedData[pointer].time)

                totalData += dataTransferredDuringTest
                peekData += dataTransferredDuringTest.toFloat() / (nanoDiffForData / 1000000)
            }
        }

        val time = if (peekData > 0.0f) ((totalData * 1.0) / peekData) else 0.0
        QSTestTimeUtil.uploadThroughput = peekData

        /**Warmup Data Related: Start**/
        var warmupPeek = 0.0
        // The same pointer slice, read as totals from the start: 300000 bytes at 3000 ms gives 100
        // bytes/ms and, for one thread, a 3000 ms warmup duration. Threads whose pointer is -1 or
        // -2 are left out.
        var warmupDataTransferred = 0.0
        repeat(noThreads) { threadId ->
            val threadData = transferredThreadData[threadId]
            val lastSecondsPointer = threadData.pointer
            val slicedData = threadData.slicedData

            if (lastSecondsPointer >= 0 && lastSecondsPointer < slicedData.size)
            {
                warmupDataTransferred += slicedData[lastSecondsPointer].data
                warmupPeek += slicedData[lastSecondsPointer].data.toFloat() / (slicedData[lastSecondsPointer].time / 1000000)
            }
        }


        val warmupDurationInMillis = if (warmupPeek > 0.0f) (warmupDataTransferred / warmupPeek) else 0.0
        /**Warmup Data Related: End**/

        if (time > 0.0)
        {
            // Reached only when summed post-warmup bytes and the summed rate are both positive.
            val returnData = HashMap<String, Any>()
            returnData["warmupDuration"] = warmupDurationInMillis.toLong()
            returnData["warmupBytesTransferred"] = warmupDataTransferred.toLong()
            returnData["dataTransferred"] = totalData
            returnData["throughput"] = peekData
            returnData["elapsedTime"] = time.toLong() //data in ms
            returnData["endTimeInMillis"] = System.currentTimeMillis()
            returnData["nanoEndTime"] = System.nanoTime()
            returnData["time"] = System.currentTimeMillis() //data is millis
            returnData["status"] = QSTestStatus.ok
            returnData["calculationType"] = QSTimeCalculation.specificTime

            return returnData
        }

        return null
    }

    // One upload connection for one thread id. It appends slices to
    // transferredThreadData[threadId] and commits its session's time and bytes to that entry only
    // on a failure that carries a 200 response.
    class MZWebSocket(
        private val threadId: Int,
        private val allowedTime: Long,
        private val warmUpTime: Long,
        private val listener: MZWebSocketListener
    ) : WebSocketListener()
    {
        private var startTime: Long = 0
        private var isTerminated = false
        /**
         * Bytes passed to ws.send in this session only; the entry's bytes hold the totals of
         * earlier sessions.
         */
        private var totalBytesSent: Long = 0
        /**
         * Time of the last sendToUI call, used for the 300 ms throttle.
         */
        private var previous: Long = 0

        /**
         * Shutting down the dispatcher's executor makes it refuse new tasks while already
         * submitted ones run on. The upload starts right after newWebSocket without waiting for
         * onOpen. The file is generated as "<fileSize>.bin".
         */
        suspend fun connect(url: String, timeout: Int, fileSize: Int, context: Context)
        {
            val client = getOkHttpClient(timeout.toLong())
            val ws = client.newWebSocket(getRequest(url), this)
            client.dispatcher.executorService.shutdown()

            startTime = System.nanoTime()
            previous = startTime

            val filePath = FilesUtil.generateBinaryFile("$fileSize.bin", fileSize, context);
            upload(ws, filePath)
        }

        /**
         * Sends 10240-byte frames until the file is exhausted, close() was called, the shared cap
         * is hit, the entry is completed or updateTime returns false; the default 524288-byte file
         * takes 52 reads.
         */
        private suspend fun upload(ws: WebSocket, filePath: File)
        {
            val fileInputStream = FileInputStream(filePath)
            val bufSize = 10240
            val buffer = ByteArray(bufSize)
            var shouldContinue = true

            while (shouldContinue && fileInputStream.read(buffer) != -1 && !isTerminated && !isMaxDataTransferReached.get() && !transferredThreadData[threadId].isCompleted)
            {
                val byteString = ByteString.of(*buffer.copyOf())
                shouldContinue = sendData(ws, byteString)
            }
        }

        private fun getRequest(wsUrl: String): Request
        {
            return Request.Builder().url(wsUrl.replace("https:", "wss:")).build()
        }

        private fun getOkHttpClient(timeout: Long): OkHttpClient
        {
            return OkHttpClient()
                .newBuilder()
                .connectTimeout(timeout, TimeUnit.SECONDS)
                .readTimeout(timeout, TimeUnit.SECONDS)
                .writeTimeout(timeout, TimeUnit.SECONDS)
                .build()
        }

        /**
         * Only sets the flag; the upload loop sees it at its next condition check.
         */
        suspend fun close()
        {
            isTerminated = true
        }

        /**
         * Bytes are counted when handed to send, whose return value is ignored; the result is
         * updateTime's continue flag.
         */
        internal suspend fun sendData(ws: WebSocket, text: ByteString): Boolean
        {
            val bytes = text.toByteArray()
            ws.send(text)

            totalBytesSent += bytes.size.toLong()
            return updateTime()
        }

        /**
         * Time and bytes are the entry's committed totals plus this session's, so a later socket
         * for the same thread continues that thread's timeline. shouldCheck commits them and calls
         * onCompleted; canTrace false skips recording and committing but still calls onCompleted.
         */
        private fun updateTime(shouldCheck: Boolean = false, canTrace: Boolean = true): Boolean
        {
            var shouldContinue = true
            val nanoDiff = System.nanoTime() - startTime
            val nanoSum = transferredThreadData[threadId].totalTimeNano + nanoDiff
            val msSum = nanoSum / 1000000
            val bytesSum = transferredThreadData[threadId].bytes + totalBytesSent

            if (canTrace)
            {
                // Past warmup the boundary is fixed once: pointer becomes the last slice recorded
                // before warmup ended, or -2 if there is none. Example: warmup 3000 ms, first call
                // at 3010 ms with 5 slices sets pointer 4.
                if (msSum > warmUpTime)
                {
                    if (transferredThreadData[threadId].pointer == -1)
                        if (transferredThreadData[threadId].slicedData.size <= 0)
                            transferredThreadData[threadId].pointer = -2
                        else
                            transferredThreadData[threadId].pointer = transferredThreadData[threadId].slicedData.size - 1

                    if (transferredThreadData[threadId].pointer != -2 && transferredThreadData[threadId].slicedData.size > 0)
                    {
                        val losDuration5MinuteLast = transferredThreadData[threadId].last5MinsPointer

                        // last5MinsPointer starts at 0 and moves one slice per call while its
                        // slice is still inside warmup, so it settles on the first slice at or
                        // after warmup.
                        if (losDuration5MinuteLast < 0)
                            transferredThreadData[threadId].last5MinsPointer = 0
                        else if (transferredThreadData[threadId].slicedData[losDuration5MinuteLast].time / 1000000 < warmUpTime)
                            transferredThreadData[threadId].last5MinsPointer = losDuration5MinuteLast + 1
                    }
                }

                // Slice holds cumulative time, cumulative bytes and the current nano time.
                transferredThreadData[threadId].slicedData.add(TimeSlicedData(nanoSum, bytesSum, System.nanoTime()))
                // Crossing the shared cap stops this socket and, through isMaxDataTransferReached,
                // the other upload loops and doIndividualTest.
                if (totalDataTransferred.get() + totalBytesSent > 8589934592L)
                {
                    shouldContinue = false
                    isMaxDataTransferReached.set(true)
                }

                // Past the window the entry is marked completed, which ends the upload loop and
                // leaves canProcess to check only the committed time.
                if (msSum > allowedTime)
                {
                    transferredThreadData[threadId].isCompleted = true
                    shouldContinue = false
                }

                val sendToUITime = 300L
                if (((System.nanoTime() - previous) / 1000000) > sendToUITime)
                {
                    previous = System.nanoTime()
                    listener.sendToUI()
                }
            }

            if (shouldCheck)
            {
                if (canTrace)
                {
                    transferredThreadData[threadId].totalTimeNano = nanoSum
                    transferredThreadData[threadId].bytes += totalBytesSent
                }

                listener.onCompleted()
            }

            return shouldContinue
        }

        interface MZWebSocketListener
        {
            fun onCompleted()

            fun sendToUI()
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String)
        {
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String)
        {
        }

        /**
         * A failure with a 200 response commits this session's totals; any other failure only
         * calls onCompleted, without recording a slice or committing.
         */
        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?)
        {
            if (response != null && response.code == 200)
                updateTime(true)
            else
                updateTime(true, false)
        }

        companion object
        {
        }
    }
}
