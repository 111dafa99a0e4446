/*
 * Runs a transfer test on several parallel workers and reports a single result to a completion
 * handler. Subclasses supply the loop condition, the transfer steps, the completion checks and the
 * result map, and startTest drives them on its own thread pool. Workers share atomic flags, and
 * resultSent gates sendResult so that later calls do nothing; timedOut silences it altogether.
 */
package melnenix.TestModule.Engine.Testers.helper

import android.os.Handler
import android.os.Looper
import android.util.Log

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

import melnenix.TestModule.Engine.Testers.QSTimeCalculation
import melnenix.TestModule.Interfaces.ICompletionHandler
import melnenix.TestModule.Model.Exceptions.QSTestError
import melnenix.TestModule.Model.QSAction
import melnenix.TestModule.Model.QSTestStatus

abstract class HttpMultiThreadBase(private val action: QSAction, private val listener: DataTransferListener) {
	protected val dataSenderHandler = Handler(Looper.getMainLooper())
	/**
	 * Sets the pool size and the number of workers and worker records created in startTest.
	 */
	protected var noThreads = 3
	/**
	 * If null, sendResult still marks the result sent but nobody is told.
	 */
	var iCompletionHandler : ICompletionHandler <HashMap<String, Any?>>? = null
	protected var processUrl: String = ""
	protected var isTerminated = AtomicBoolean(false)
	private val isTimedOut = AtomicBoolean(false)
	private val resultSent = AtomicBoolean(false)
	protected var isMaxDataTransferReached = AtomicBoolean(false)

	protected var totalDataTransferred = AtomicLong(0)
	protected var totalTimeTransferred = AtomicLong(0)
	protected val transferredThreadData = arrayListOf<ProcessedThreadData>()
	protected var fileSize = 0
	protected var canSendUI = false
	protected var timeout = 0
	protected var warmupMaxTime : Long = 0
	protected var transferMaxTime : Long = 0
	private var securePass : String = ""

	// The two runnables reschedule each other to report status every updateIntervalTime ms
	protected var dataSenderRunnable: Runnable = Runnable {
		dataSenderHandler.postDelayed(actualDataSenderRunnable, updateIntervalTime)
	}
	/**
	 * Reports, then hands off to dataSenderRunnable; with both delays at 100 ms, reports come
	 * about 200 ms apart.
	 */
	protected var actualDataSenderRunnable: Runnable = Runnable {
		sendExecutionStatus()
		dataSenderHandler.postDelayed(dataSenderRunnable, updateIntervalTime)
	}

	private val updateIntervalTime: Long
		get() = 100L


	abstract fun setup()
	abstract fun canProcess(threadId: Int): Boolean
	abstract fun processTest(threadId: Int)
	abstract fun dataTransferredCompleted(threadId: Int): Boolean
	abstract fun sendExecutionStatus()
	protected abstract fun getResult(): HashMap<String, Any?>?
	abstract suspend fun processSuspendTest(threadId: Int)

	private fun getDispatcher() : ExecutorService {
		return Executors.newFixedThreadPool(noThreads)
	}

	fun abort() {
		isTerminated.set(true)
	}

	fun timedOut() {
		isTerminated.set(true)
		isTimedOut.set(true)
	}

	/**
	 * Creates one record with pointer -1 and one coroutine per worker on a fixed pool of noThreads
	 * threads; each coroutine loops while canProcess allows, running processTest and then
	 * processSuspendTest.
	 */
	suspend fun startTest() {
		coroutineScope {
			val service = getDispatcher()
			val dispatcher = service.asCoroutineDispatcher()
			isTerminated.set(false)
			for (i in 0 until noThreads) {
				val processedThreadData = ProcessedThreadData(i)
				processedThreadData.pointer = -1
				transferredThreadData.add(processedThreadData)
			}
			Log.d("HttpMultiThreadBase", "Total threads $noThreads")
			val list = ArrayList<Deferred<Unit>>(noThreads)
			for (i in 0 until noThreads) {
				val deferred = async(dispatcher) {
					while (canProcess(i)) {
						// Checking the shared limit flag before and after each round lets a limit
						// hit by any worker end this one.
						if (isMaxDataTransferReached.get()) {
							sendResult()
							break
						}
						processTest(i)
						processSuspendTest(i)
						if (isMaxDataTransferReached.get()) {
							sendResult()
							break
						}
						// A worker stops only when its own transfer and every other worker's are
						// done.
						if (dataTransferredCompleted(i) && isAllThreadCompleted()) {
							break
						}
					}
				}
				list.add(deferred)
			}

			// Waits for all workers before shutting the pool down.
			list.awaitAll()
			service.shutdown()
		}
	}

	/**
	 * Uses a fresh TLS context with default managers and the platform default hostname verifier;
	 * exceptions are printed and the method returns normally.
	 */
	protected fun verifySSL(httpsURLConnection: HttpsURLConnection) {
		try {
			val sslContext = SSLContext.getInstance("TLS")
			sslContext.init(null, null, null)
			httpsURLConnection.sslSocketFactory = sslContext.socketFactory
			httpsURLConnection.hostnameVerifier = HostnameVerifier { hostName, session ->
				return@HostnameVerifier HttpsURLConnection.getDefaultHostnameVerifier().verify(
					hostName, session)
			}
		} catch (ex: Exception) {
			ex.printStackTrace()
		}
	}

	/**
	 * Asks every worker without stopping early and calls sendResult once all are done; with fewer
	 * than one worker it returns true without sending. Example: with 3 workers and worker 2
	 * unfinished, it returns false.
	 */
	internal fun isAllThreadCompleted(): Boolean {
		if (noThreads < 1) return true

		var isCompleted = true
		for (i in 0 until noThreads) {
			if (!dataTransferredCompleted(i)) isCompleted = false
		}
		if (isCompleted) {
			sendResult()
		}
		return (isCompleted)
	}

	internal fun sendResult() {
		// Skipped after a timeout or once a result has gone out; a null getResult is reported as
		// an error with the dropped failure map.
		if (resultSent.get() || isTimedOut.get()) return

		resultSent.set(true)
		val result: HashMap<String, Any?>? = getResult()
		if (result == null) {
			iCompletionHandler?.onError(QSTestError.failedDuringTest, "INTERNAL ERROR", getFailureResult())
		} else {
			iCompletionHandler?.onSuccess(result)
		}
	}

	/**
	 * Marks the result sent so later sendResult calls stay silent, and falls back to the failure
	 * map.
	 */
	fun getResultData(): HashMap<String, Any?> {
		resultSent.set(true)
		return getResult()?: getFailureResult()
	}

	private fun getFailureResult(): HashMap<String, Any?> {
		return HashMap<String, Any?>().also {
			it["nanoEndTime"] = System.nanoTime()
			it["endTimeInMillis"] = System.currentTimeMillis()
			it["time"] = System.currentTimeMillis()
			it["calculationType"] = QSTimeCalculation.defaultTime
			it["status"] = QSTestStatus.dropped
		}
	}
}
