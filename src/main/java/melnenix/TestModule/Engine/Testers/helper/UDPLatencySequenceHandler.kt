/*
 * Runs a UDP latency test as repeated send-and-receive rounds, then reports once through
 * sendResult. start opens the socket and stamps startTime before doTesting runs, because the
 * loop's time limit is measured from that stamp.
 */
package melnenix.TestModule.Engine.Testers.helper

import java.io.IOException
import java.net.SocketTimeoutException

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay

import melnenix.TestModule.Model.QSAction

class UDPLatencySequenceHandler(private val action: QSAction): UDPLatencyBase(action) {

    override suspend fun start() {
        initSocket()
        startTime = System.currentTimeMillis()
        val deferred = coroutineScope { async { doTesting() } }
        deferred.await()
    }

    private suspend fun doTesting() {
        val maxDatagram = maxDatagram
        // With maxDatagram below 1 no packets are sent and the result is reported at once.
        if (1 > maxDatagram) {
            sendResult()
            return
        }
        var i = 1
        while (true) {
            sendLatencyPackets()
            try {
                val currentTimeMillis = receivedPackets()
                if (isAbort)
                    break
                try {
                    // wait out the rest of the inter-packet interval
                    delay(Math.max(0, interPacketTime - currentTimeMillis))
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            } catch (e: SocketTimeoutException) {
                // A receive timeout counts as one lost round, and the loop goes on.
                lost += 1
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            val currentTimeMillis = System.currentTimeMillis()
            // For example, with maxDatagram 3 the loop stops after its third round, unless maxTime
            // passes or an abort comes first.
            if ((startTime + maxTime) < currentTimeMillis || isAbort || i == maxDatagram) {
                break
            }
            i += 1
        }
        sendResult()
    }
}
