package melnenix.Collector

import android.util.Log

import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException

import melnenix.Database.room.QSDatabase
import melnenix.Webservices.ApiResponse.ApiErrorResponse
import melnenix.Webservices.ApiResponse.ApiResponse
import melnenix.Webservices.ApiResponse.GenericApiResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class QSDataCollectorSendMonitoringLogsToServerClosure1x5(
    val db: QSDatabase
) :
    Callback<GenericApiResponse> {
    override fun onFailure(call: Call<GenericApiResponse>?, t: Throwable?) {
        Log.e(QSDataCollector.TAG,"onFailure : "+ t?.message)
        QSDataCollector.reminingTasksForLogs--
        if(QSDataCollector.reminingTasksForLogs<=0){
            QSDataCollector.closeExecutorsForLogs()
        }
    }
    override fun onResponse(call: Call<GenericApiResponse>?, response: Response<GenericApiResponse>?) {
        if(response?.body() is ApiErrorResponse){
            Log.e(QSDataCollector.TAG,"onResponse : "+ (response?.body() as ApiErrorResponse)?.message)
            QSDataCollector.reminingTasksForLogs--
            if(QSDataCollector.reminingTasksForLogs<=0) {
                QSDataCollector.closeExecutorsForLogs()
            }
        }else{
            val body = (if (response!=null) response.body() else null) as ApiResponse<*>?
            if(body!=null && body?.data !=null){
                if (body?.code == ApiResponse.SUCCESS_CODE){
                    try {
                        QSDataCollector.poolForMonitorLogss?.submit(Callable
                        {
                            QSDataCollector.logsToSend?.forEach {
                                it.sent = true
                                db.qsMonitoringLogDao().update(it)
                            }
                        })
                        QSDataCollector.reminingTasksForLogs--
                        if(QSDataCollector.reminingTasksForLogs<=0) {
                            QSDataCollector.closeExecutorsForLogs()
                        }
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    } catch (e: ExecutionException) {
                        e.printStackTrace()
                    }
                }
            }else{
                QSDataCollector.reminingTasksForLogs--
                if(QSDataCollector.reminingTasksForLogs<=0) {
                    QSDataCollector.closeExecutorsForLogs()
                }
            }
        }
    }
}
