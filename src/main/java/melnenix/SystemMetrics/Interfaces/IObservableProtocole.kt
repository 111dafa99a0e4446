/*
 * Declares how to register, notify and remove java.util.Observer listeners.
 */
package melnenix.SystemMetrics.Interfaces

import java.util.Observer

interface IObservableProtocole {
    fun setObserver(observer: Observer)
    fun setObjectChanged(o: Any?)
    fun removeObserver(observer: Observer)
}
