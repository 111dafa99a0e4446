/*
 * Handles the result of a screenshot upload. A 200 response deletes the local screenshot file and
 * reports success, and any other outcome reports an error. The bitmap that was sent is recycled on
 * every path.
 */
package melnenix.Collector

import android.graphics.Bitmap
import android.util.Log
import melnenix.TestModule.Interfaces.ICompletionHandler
import melnenix.TestModule.Model.Exceptions.QSTestError
import melnenix.Utils.MyUtils
import melnenix.Webservices.ApiResponse.GenericApiResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class QSDataCollectorSendScreenshotClosure1x1
internal constructor(
    private val root: String,
    private val filename: String,
    private val delegate: ICompletionHandler<Int>,
    private val sentBitmap: Bitmap
) : Callback<GenericApiResponse> {
    override fun onResponse(
        call: Call<GenericApiResponse>?,
        response: Response<GenericApiResponse>?
    ) {
        // A null response, or any code other than 200, goes to the else branch, which reports
        // unauthorized whatever the actual code is.
        if (response != null && response.code() == 200) {
            val isDeleted = MyUtils.deleteScreenshot("$root/_QOSI_Screenshots/$filename")
            Log.d(QSDataCollector.TAG, "$filename deleted ?$isDeleted")
            delegate.onSuccess(1)
        } else {
            Log.d(QSDataCollector.TAG, "error while sending screenshot")
            delegate.onError(
                QSTestError.unauthorized,
                response?.message(),
                null)
        }
        // Recycling comes after the delegate call in both callbacks, so the bitmap is released
        // once per upload whatever the outcome.
        sentBitmap.recycle()
    }

    override fun onFailure(
        call: Call<GenericApiResponse>?,
        t: Throwable?
    ) {
        Log.d(QSDataCollector.TAG, "FAILURE =>${t?.message}")
        delegate.onError(
            QSTestError.unknownError,
            t?.message,
            null
        )
        sentBitmap.recycle()
    }
}
