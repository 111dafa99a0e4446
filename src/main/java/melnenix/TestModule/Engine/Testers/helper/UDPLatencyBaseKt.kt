@file:JvmName("UDPLatencyBaseKt")

package melnenix.TestModule.Engine.Testers.helper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

const val PACKET_SIZE = 160 // size of one latency datagram in bytes

 /**
  * Runs start() in GlobalScope on the IO dispatcher, keeping blocking socket calls off the caller.
  */
 fun doUDPLatencyTesting(test: UDPLatencyBase): Job {
    // Launch a coroutine that will be executed asynchronously
    return GlobalScope.launch(Dispatchers.IO){

        // Start the test
        test.start()
    }
}
