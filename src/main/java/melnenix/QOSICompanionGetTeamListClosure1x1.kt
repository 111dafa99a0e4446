/*
 * Retrofit callback for the team list. A 200 response passes its content on as the list of teams,
 * any other status becomes an error mapped from the HTTP code, and transport failures become
 * serverError.
 */
package melnenix

import java.util.ArrayList

import melnenix.Webservices.APIServices.IApiCompletionHandler
import melnenix.Webservices.ApiResponse.QSResponseBody
import melnenix.Webservices.QSApiError
import melnenix.Webservices.QSTeam

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class QOSICompanionGetTeamListClosure1x1(private val apiCompletionHandler: IApiCompletionHandler<List<QSTeam>>) : Callback<QSResponseBody<List<QSTeam>>> {

    override fun onResponse(call: Call<QSResponseBody<List<QSTeam>>>, response: Response<QSResponseBody<List<QSTeam>>>) {
        if (response.code() == 200) {
            // The cast expects the content to be an ArrayList; null content or another List type
            // throws here.
            apiCompletionHandler.onSuccess((response.body()!!.content as ArrayList<QSTeam>))
        } else {
            apiCompletionHandler.onError(QSApiError.fromErrorCode(response.code()), response.message(),null)
        }
    }

    override fun onFailure(call: Call<QSResponseBody<List<QSTeam>>>, t: Throwable) {
        apiCompletionHandler.onError(QSApiError.serverError, t.localizedMessage,null)
    }

}
