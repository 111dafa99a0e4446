/*
 * A coroutine body that, when run for a thread id, sends the handler's current execution status
 * and then calls verifyAndStart for that thread.
 */
package melnenix.TestModule.Engine.Testers.helper

import kotlinx.coroutines.CoroutineScope

internal class MultiThreadSocketUploadHandlerDoSuspendProcessWebSocketSocketOnCompletedClosure1x1(
    private val handler: MultiThreadSocketUploadHandler,
    private val threadId: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        handler.sendExecutionStatus()
        handler.verifyAndStart(threadId)
    }
}
