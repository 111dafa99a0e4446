/*
 * Process-wide mutable holders for the latest throughput values and test timing strings.
 */
package melnenix.Database.room.Entities

object QSTestTimeUtil {
    var downloadThroughput=0.0f
    var uploadThroughput=0.0f
    var testDownlaodTime=""
    var testUploadTime=""
    var testLatencyTime=""
}
