/*
 * Holds start and end values, a total and a data amount.
 */
package melnenix.TestModule.Engine.Testers.helper

data class ExecutedItem(val start: Long, val end: Long, val total: Long, val data: Long)
