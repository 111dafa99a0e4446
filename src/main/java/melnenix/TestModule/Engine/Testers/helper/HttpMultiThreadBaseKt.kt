/*
 * Launches startTest on the IO dispatcher in the global scope, returning its Job, and defines a
 * limit of 8 × 1024³.
 */
@file:JvmName("HttpMultiThreadBaseKt")

package melnenix.TestModule.Engine.Testers.helper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

const val MAX_LIMIT: Long = 8L * 1024L * 1024L * 1024L

fun doHttpMTTesting(testHandler: HttpMultiThreadBase): Job {
	return GlobalScope.launch(Dispatchers.IO) {
		testHandler.startTest()
	}
}
