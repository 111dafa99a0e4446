/*
 * A CoroutineExceptionHandler context element registered under the key passed in. Any coroutine
 * context carrying it ends uncaught failures here, with no logging or rethrow.
 */
package melnenix.TestModule.Engine.Testers.helper

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

class MultiThreadSocketUploadHandlerSpecialInlinedCoroutineExceptionHandlerClosure(key: CoroutineExceptionHandler.Key) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    // Uncaught coroutine exceptions are ignored
    override fun handleException(context: CoroutineContext, exception: Throwable) {
    }



}
