/*
 * Contract for objects that export themselves as a string-keyed map.
 */
package melnenix.TestModule.Interfaces

import java.util.concurrent.ExecutionException

interface IQSSerialize {
    @Throws(InterruptedException::class, ExecutionException::class)
    fun getSerialized(): HashMap<String, Any?>
}
