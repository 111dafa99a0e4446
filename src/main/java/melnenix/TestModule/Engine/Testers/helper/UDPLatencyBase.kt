/*
 * Measures UDP round-trip latency by sending datagrams that carry a millisecond timestamp to a
 * server and matching the echoes against the recorded send times. It reduces the echoes to average
 * RTT, jitter, packet loss and throughput, and reports them through the completion handler.
 * initSocket reads the action's configuration and connects the socket before any traffic. The
 * abstract start is left to subclasses, which can call the protected send and receive helpers. The
 * timestamp lists and counters are shared by those helpers and the result builders, and the abort
 * flag set by stop or timedOut ends sending and receiving.
 */
package melnenix.TestModule.Engine.Testers.helper

import android.util.Log

import java.io.IOException
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.SocketException
import java.net.UnknownHostException
import java.nio.ByteBuffer
import kotlin.math.abs

import melnenix.QOSI
import melnenix.TestModule.Engine.Testers.QSTimeCalculation
import melnenix.TestModule.Interfaces.ICompletionHandler
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationLatency
import melnenix.TestModule.Model.Exceptions.QSTestError
import melnenix.TestModule.Model.QSAction
import melnenix.TestModule.Model.QSTestStatus

abstract class UDPLatencyBase(private val action: QSAction) {
    val TAG: String? = UDPLatencyBase::class.simpleName

    /**
     * Receives exactly one onSuccess or onError from sendResult, guarded by resultSent.
     */
    private var iCompletionHandler: ICompletionHandler<HashMap<String, Any>>? = null

    private var resultSent = false
    /**
     * Set only by timedOut; it blocks sendResult and makes the failure map report a timeout status
     * instead of failed.
     */
    private var isTimedOut = false

    private var serverUrl: String = ""
    private var serverPort = 0
    private var socket: DatagramSocket? = null
    /**
     * Milliseconds; initSocket sets it from action.timeout given in seconds, so 10 becomes 10000.
     */
    @JvmField protected var timeout = 5 * 1000
    /**
     * Serves both as the socket read timeout and as the RTT cutoff: an echo whose RTT is at or
     * above it counts as lost.
     */
    private var delayTimeout = 2 * 1000
    @JvmField protected var interPacketTime = 15
    @JvmField protected var maxTime = 3 * 1000
    @JvmField protected var maxDatagram = 200
    private var sent = 0
    @JvmField protected var lost = 0
    @JvmField protected var startTime: Long = 0
    @JvmField protected var endTime: Long = 0
    private var lastRtt: Long = 0
    private var totalRtt: Long = 0
    /**
     * Holds the timestamp written into each payload, including ones whose send then failed, so
     * packet loss is measured against every attempt.
     */
    private val sentDatagramTimes = arrayListOf<Long>()
    /**
     * Timestamps of accepted echoes, in arrival order; its size is the received count.
     */
    private val receivedDatagramTimes = arrayListOf<Long>()
    /**
     * One RTT per accepted echo, in arrival order, which the jitter calculation depends on.
     */
    private val rttTimes = arrayListOf<Long>()
    @JvmField protected var isAbort = false

    fun getICompletionHandler(): ICompletionHandler<HashMap<String, Any>>?{
        return iCompletionHandler
    }

    fun setICompletionHandler(iCompletionHandler: ICompletionHandler<HashMap<String, Any>>?){
        this.iCompletionHandler = iCompletionHandler
    }

    protected fun getTimeout(): Int {
        return timeout
    }

    protected fun setTimeout(timeout: Int) {
        this.timeout = timeout
    }

    protected fun getInterPacketTime(): Int {
        return interPacketTime
    }

    protected fun setInterPacketTime(interPacketTime: Int) {
        this.interPacketTime = interPacketTime
    }

    protected fun getMaxTime(): Int {
        return maxTime
    }

    protected fun setMaxTime(maxTime: Int) {
        this.maxTime = maxTime
    }

    protected fun getMaxDatagram(): Int {
        return maxDatagram
    }

    protected fun setMaxDatagram(maxDatagram: Int) {
        this.maxDatagram = maxDatagram
    }

    protected fun getSent(): Int {
        return sent
    }

    protected fun setSent(sent: Int) {
        this.sent = sent
    }

    protected fun getLost(): Int {
        return lost
    }

    protected fun setLost(lost: Int) {
        this.lost = lost
    }


    protected fun getStartTime(): Long {
        return startTime
    }

    protected fun setStartTime(startTime: Long) {
        this.startTime = startTime
    }

    protected fun getEndTime(): Long {
        return endTime
    }

    protected fun setEndTime(endTime: Long) {
        this.endTime = endTime
    }

    protected fun isAbort(): Boolean {
        return isAbort
    }

    protected fun setAbort(abort: Boolean) {
        isAbort = abort
    }

    /**
     * Resets the numeric settings to their defaults but leaves delayTimeout and serverUrl
     * unchanged.
     */
    fun init() {
        Log.d(TAG, "Latency resource " + action.resource)
        serverPort = 5000
        timeout = 5000
        interPacketTime = 15
        maxTime = 3000
        maxDatagram = 200
    }



    protected fun initSocket() {
        // Precondition: action.extra must be a QSExtraConfigurationLatency, otherwise this cast
        // throws.
        val extraConfig = action.extra as QSExtraConfigurationLatency
        val resource = action.resource
        // The resource takes priority over the configured host; if both are null or empty the URL
        // is empty.
        serverUrl = if(!resource.isNullOrEmpty()) resource else if(!extraConfig.host.isNullOrEmpty()) extraConfig.host!! else ""
        serverPort = QOSI.defaultTestServer?.port?.toInt() ?: 5000
        timeout = action.timeout.toInt() * 1000
        // Unparseable values fall back to defaults, so a maxTime of "abc" gives 3 and then 3000
        // ms.
        interPacketTime = extraConfig.interPacketTime?.toIntOrNull() ?: 15
        delayTimeout = 1000 * (extraConfig.delayTimeout?.toIntOrNull() ?: 2)
        maxTime = (extraConfig.maxTime?.toIntOrNull() ?: 3) * 1000
        maxDatagram = extraConfig.datagrams?.toIntOrNull() ?: 200

        try {
            // For a full URL the parsed host is used; a bare name has no parsed host, so the raw
            // string is resolved instead.
            val serverAddress = InetAddress.getByName(android.net.Uri.parse(serverUrl).host ?: serverUrl)
            socket = DatagramSocket()
            if (socket?.isConnected == true) {
                socket?.close()
            }
            // Connecting fixes the destination, so packets built without an address can be sent,
            // and only datagrams from that server are received.
            socket?.connect(serverAddress,serverPort)
            // receive blocks for at most delayTimeout ms, then throws, which receivedPackets
            // counts as a lost packet.
            socket?.soTimeout = delayTimeout
        } catch (e: UnknownHostException) {
            // With a null socket, the safe calls below make sending and receiving do nothing, and
            // isRunning still reports true until an abort.
            socket = null
        } catch (e: SocketException) {
            socket = null
        }
    }

    abstract suspend fun start()
    /**
     * Closing makes a blocked receive throw, which receivedPackets counts as one more lost packet.
     */
    fun stop(){
        isAbort = true
        socket?.close()
    }

    /**
     * Unlike stop, this leaves the socket open and only raises flags, so sendResult will never
     * report afterwards.
     */
    fun timedOut(){
        isAbort = true
        isTimedOut = true
    }

    fun isRunning():Boolean {
        if(!isAbort){
            if (socket == null || socket?.isConnected == true) {
                return true
            }
        }
        return false
    }

    val latestRtt: Long
        get() = lastRtt

    protected fun sendLatencyPackets() {
        // The sending window is maxTime ms from startTime, so startTime must be set first; if it
        // is still zero, the window has already passed and nothing is sent.
        if (startTime + maxTime < System.currentTimeMillis() || !isRunning()) {
            return
        }

        val dataBuffer = getSampleData()
        val sendPacket = DatagramPacket(dataBuffer, dataBuffer.size)

        try {
            if (startTime + maxTime >= System.currentTimeMillis()) {
                socket?.send(sendPacket)
                // Counts successful sends only, and this count is reported as numberOfPacketSent.
                sent++
            }
        } catch (e: IOException) {
        }
    }

    /**
     * Builds PACKET_SIZE/8 = 20 longs: slot 0 holds the send time in ms and slots 1 to 19 hold 0
     * to 18, giving 160 bytes.
     */
    private fun getSampleData(): ByteArray {
        val longData = LongArray(PACKET_SIZE / 8)
        val currentTimeMillis: Long = System.currentTimeMillis()
        longData[0] = currentTimeMillis
        for (i in 0 until PACKET_SIZE / 8 - 1){
            longData[i + 1] = i.toLong()
        }
        sentDatagramTimes.add(currentTimeMillis)
        return longArrayToByteArray(longData)
    }

    @Throws(IOException::class)
    protected fun receivedPackets(): Long {
        // Returns the RTT in ms for an accepted echo and interPacketTime in every other case.
        if (isAbort || (socket != null && socket?.isConnected == false)) {
            return interPacketTime.toLong()
        }

        val receivePacket = DatagramPacket(ByteArray(PACKET_SIZE), PACKET_SIZE)
        try {
            socket?.receive(receivePacket)
        } catch (e: Exception) {
            // Any failure, including the read timeout, counts as one lost packet.
            lost++
            return interPacketTime.toLong()
        }

        val receivedByte = receivePacket.data
        val receivedLong = byteArrayToLongArray(receivedByte)

        if(receivedLong.size == PACKET_SIZE/8){
            val sentTime = receivedLong[0]
            // An echo is accepted only if its first long matches a recorded send time. For
            // example, a packet sent at 1000 and read back at 1045 gives an RTT of 45. A repeated
            // echo of the same timestamp is accepted again.
            if (sentDatagramTimes.contains(sentTime)) {
                val rtt = System.currentTimeMillis() - sentTime
                if (rtt >= delayTimeout) {
                    lost++
                } else {
                    lastRtt = rtt
                    totalRtt += lastRtt
                    rttTimes.add(lastRtt)
                    // endTime advances with each accepted echo, so the reported duration ends at
                    // the last good reply.
                    endTime = System.currentTimeMillis()
                    receivedDatagramTimes.add(sentTime)
                    return rtt
                }
            }
        } else{
            lost++
        }

        return interPacketTime.toLong()
    }

    /**
     * Mean absolute difference between consecutive RTTs: 40, 50 and 45 give (10 + 5) / 2 = 7.5.
     */
    private fun getJitter(): Float {

        if (rttTimes == null || rttTimes.size < 2) {
            return 0f
        }

        var rttTimesForJitter = arrayListOf<Long>()

        try{

            rttTimes?.forEach{ number->

                try{
                    rttTimesForJitter.add(number)
                } catch (e: Exception){
                    e.printStackTrace()
                }

            }
        } catch (e: Exception){
            e.printStackTrace()
            return 0f
        }

        if ((rttTimesForJitter == null || rttTimesForJitter.size < 2)) {
            return 0f
        }

        var jitterSum: Float = 0f

        for (i in 1 until rttTimesForJitter.size ) {
            jitterSum += abs(rttTimesForJitter[i] - rttTimesForJitter[i-1])
        }

        return jitterSum / (rttTimesForJitter.size-1)
    }

    /**
     * Percentage of recorded sends with no accepted echo: 200 sent and 150 received give 25. With
     * no echoes at all it reports 100.
     */
    private fun getPacketsLoss(): Float {
        return if (sentDatagramTimes.isEmpty() || receivedDatagramTimes.isEmpty()) {
            100f
        } else {
            ((sentDatagramTimes.size - receivedDatagramTimes.size).toFloat() / sentDatagramTimes.size.toFloat()) * 100f
        }
    }

    /**
     * Running average that is usable while the test is still going.
     */
    fun getCurrentAverageRtt(): Long {
        return if (receivedDatagramTimes.isEmpty()) 0 else totalRtt / receivedDatagramTimes.size
    }

    /**
     * Uses integer division, which truncates: 40 and 45 give 42.
     */
    private fun getAverageRtt(): Long {
        var averageRttTimes: Long = 0
        rttTimes?.let {

            if (it.isEmpty()) {
                return 0
            } else if (it.size == 1) {
                return it.first()
            }

            for (rttTime in it) {
                averageRttTimes = averageRttTimes + rttTime
            }
            averageRttTimes /= it.size
        }
        return averageRttTimes
    }

    protected fun sendResult(){
        // At most one report per instance, and none at all after timedOut.
        if(resultSent || isTimedOut) return

        resultSent = true
        // No accepted RTT means the test failed, so the failure map goes out through onError.
        if (rttTimes.size <= 0) {
            iCompletionHandler?.onError(QSTestError.failedDuringTest, "INTERNAL ERROR",getFailureResult())
            return
        }

        iCompletionHandler?.onSuccess(getResult())
    }

    fun getResultData():HashMap<String, Any>{
        // Marks the result as consumed so that a later sendResult does nothing.
        resultSent = true
        if(rttTimes.size <= 0)
            return getFailureResult()

        return getResult()
    }
    private fun getFailureResult():HashMap<String, Any>{
        // Without any accepted echo, the duration runs from startTime to now.
        if (endTime == 0L) endTime = System.currentTimeMillis()

        var resultData = hashMapOf<String, Any>(
            "nanoEndTime" to System.nanoTime(),
            "endTimeInMillis" to System.currentTimeMillis(),
            "time" to endTime - startTime,
            "packetLoss" to 100f,
            "calculationType" to QSTimeCalculation.defaultTime,
            "status" to (if(isTimedOut)QSTestStatus.timeout else QSTestStatus.failed)
        )

        return resultData
    }

    private fun getResult():HashMap<String, Any>{
        //Calculating the end time, as we are calculating millisecond time also
        if (endTime == 0L) endTime = System.currentTimeMillis()


        val latency = getAverageRtt()
        val loss = getPacketsLoss()
        val jitter = getJitter()
        // Bytes echoed back successfully, 160 for each accepted echo.
        val datagramSize = (PACKET_SIZE * receivedDatagramTimes.size)

        Log.d(TAG, "Packet Sent: ${sentDatagramTimes.size}")
        Log.d(TAG, "Packet Received: ${receivedDatagramTimes.size}")
        Log.d(TAG, "Packet Loss: $loss")
        Log.d(TAG, "Average RTT: ${latency} seconds")
        Log.d(TAG, "jitter: $jitter")

        // Throughput is in bytes per ms, with the divisor clamped to 1 so it is never zero; 150
        // echoes over 3000 ms give 24000 / 3000 = 8.0.
        var resultData = hashMapOf<String, Any>(
            "packetSize" to PACKET_SIZE,
            "numberOfPacketSent" to sent,
            "numberOfPacketReceived" to receivedDatagramTimes.size,
            "packetLoss" to loss,
            "dataTransferred" to datagramSize.toLong(),
            "throughput" to (datagramSize.toFloat() / (endTime - startTime).coerceAtLeast(1L)),
            "jitter" to jitter,
            "rtt" to latency.toInt(),
            "time" to endTime - startTime,
            "status" to QSTestStatus.ok,
            "latency_total_time" to (endTime - startTime),
            "calculationType" to QSTimeCalculation.specificTime
        )

        return resultData
    }

    private fun longArrayToByteArray(longArray: LongArray): ByteArray {
        // ByteBuffer defaults to big-endian, which matches the decoding below, so the timestamp
        // survives the round trip.
        val byteBuffer = ByteBuffer.allocate(longArray.size * 8)
        byteBuffer.asLongBuffer().put(longArray)
        return byteBuffer.array()
    }

    private fun byteArrayToLongArray(byteArray: ByteArray): LongArray {
        // Decodes byteArray.size / 8 longs into a 20-slot array; a 160-byte receive buffer fills
        // it exactly.
        if (byteArray.isEmpty()) return LongArray(PACKET_SIZE)
        val longArray = LongArray(PACKET_SIZE / 8)
        val byteBuffer = ByteBuffer.wrap(byteArray)
        for (i in 0 until byteArray.size / 8) {
            longArray[i] = byteBuffer.long
        }
        return longArray
    }
}
