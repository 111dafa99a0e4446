/*
 * Retrofit callback that builds an IP geolocation from the data object of the response. A null
 * body or null data is reported as unknownError. Otherwise the data is cast to a Gson JsonObject
 * and given to the QSIPGeoloc constructor, and the result goes to the completion handler.
 */
package melnenix

import com.google.gson.JsonObject

import melnenix.TestModule.Interfaces.ICompletionHandler
import melnenix.TestModule.Model.Exceptions.QSTestError
import melnenix.TestModule.Model.QSIPGeoloc
import melnenix.Webservices.ApiResponse.ApiResponse
import melnenix.Webservices.ApiResponse.GenericApiResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class QOSICompanionRequestIpGeolocClosure(private val completionHandler: ICompletionHandler<QSIPGeoloc>) : Callback<GenericApiResponse?>
{
    override fun onResponse(call: Call<GenericApiResponse?>, response: Response<GenericApiResponse?>)
    {
        val apiResponse =  response.body() as ApiResponse<*>?
        if ( apiResponse == null || apiResponse.data == null ) {
            completionHandler.onError(  QSTestError.unknownError,  "request Ip geoloc response is null", null)
            return
        }
        // Data of any other JSON type, such as an array, makes this cast throw.
        val jObj = apiResponse.data as JsonObject
        val geoloc = QSIPGeoloc(jObj)
        completionHandler.onSuccess(geoloc)
    }

    override fun onFailure(call: Call<GenericApiResponse?>, t: Throwable)
    {
        // Transport failures also map to unknownError, and the throwable's message may be null.
        completionHandler.onError(QSTestError.unknownError, t.message,null)
    }
}
