/*
 * Runs a UDP latency test in which each datagram is sent and awaited in its own coroutine, so
 * several exchanges can be in flight at once. start() opens the socket before testing; a sender
 * loop spaces launches by interPacketTime while a waiter holds the scope open until the timeout,
 * and the result is reported either after that wait or when withTimeout cancels the block.
 */
package melnenix.TestModule.Engine.Testers.helper

import java.io.IOException
import java.net.SocketException
import java.net.SocketTimeoutException

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

import melnenix.TestModule.Model.QSAction

class UDPParallelLatencyTestHandler (
    private val action: QSAction
): UDPLatencyBase(action){

    override suspend fun start() {
        initSocket()
        doTesting()
    }

    private suspend fun doTesting() {
        coroutineScope {
            startTime = System.currentTimeMillis()
            try {
                withTimeout(timeout.toLong()) {
                    launch {
                        // Datagrams are only sent while still inside the max time window
                        for (i in 1..maxDatagram) {
                            if(startTime + maxTime > System.currentTimeMillis()){
                                // Each exchange runs as a child coroutine, so the loop does not
                                // wait for a reply before starting the next send.
                                launch {
                                    sendLatencyPackets()
                                    receive()
                                }
                                delay(interPacketTime.toLong())
                                if(!isRunning()){
                                    break
                                }
                            }
                        }
                    }

                    val job = async {
                        while (startTime + timeout > System.currentTimeMillis()){
                            delay(interPacketTime.toLong())
                        }
                    }
                    job.await()

                    // Keeps an endTime already set elsewhere and only fills it in while it is
                    // still zero.
                    if(endTime == 0L){
                        endTime = System.currentTimeMillis()
                    }

                    sendResult()
                }
            } catch (e: TimeoutCancellationException) {
                // Cancellation by withTimeout still reports whatever was counted up to that point.
                sendResult()
            }
        }
    }


    fun receive() {
        try{
            receivedPackets()
        }catch (e: Exception){
           when(e){
               is SocketException, is SocketTimeoutException, is IOException ->{
                   // Any IO failure while receiving, timeouts included, counts as one lost packet.
                   lost++
               }
           }
        }
    }

}
