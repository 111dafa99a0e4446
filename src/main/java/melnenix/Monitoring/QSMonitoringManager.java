/*
 * Fetches a monitoring session's aggregated logs and statistics from the web API with Retrofit,
 * delivering results asynchronously through an IApiCompletionHandler. newInstance sets a static
 * database handle and a single-thread pool that all instances share. Each request builds a new
 * service for a path that contains the session id and enqueues the call. A 200 response succeeds,
 * using an empty value when the content is missing. A 404 while QOSI.isMonitoring() is true also
 * succeeds with an empty value, and any other status or transport failure goes to onError.
 */
package melnenix.Monitoring;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import melnenix.Database.room.QSDatabase;
import melnenix.Database.room.QSDatabaseHelper;
import melnenix.QOSI;
import melnenix.SystemMetrics.QSSystemMetricsManager;
import melnenix.Webservices.APIServices.IApiCompletionHandler;
import melnenix.Webservices.APIServices.QSMonitoringApiService;
import melnenix.Webservices.ApiResponse.MonitoringStatsApiResponseDeserialiser;
import melnenix.Webservices.ApiResponse.QSResponseBody;
import melnenix.Webservices.QSApiError;
import melnenix.Webservices.ServiceGenerator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QSMonitoringManager {
    private static final String TAG = "QSBenchmarkManager";
    static ExecutorService pool;
    QSMonitoringApiService qsMonitoringApiService;
    static QSDatabase db;

    /**
     * Logs and returns null when QSSystemMetricsManager has no context, so callers must check the
     * result. Otherwise it overwrites the static db and pool, which every existing instance sees
     * as well.
     */
    public static QSMonitoringManager newInstance() {
        if (QSSystemMetricsManager.Companion.getContext() == null) {
            Log.e(TAG, "QSSystemMetricsManager is null, you need to instantiate with application context first :  QSSystemMetricsManager.getInstance(Context)");
            return null;
        }
        db = QSDatabaseHelper.getInstance(QOSI.getApplicationContext());
        pool = Executors.newFixedThreadPool(1);
        return new QSMonitoringManager();
    }

    /**
     * Always returns null; the logs arrive only through the handler's callbacks. The handler is
     * raw-typed and receives a List. The session id is wrapped in braces in the path, so id 42
     * gives "monitoringsession/{42}/clusters".
     */
    public ArrayList<QSMonitoringAggregatedLog> getMonitoringLogs(long idMonitoringSession, final IApiCompletionHandler iCompletionHandler) {

        qsMonitoringApiService = ServiceGenerator.createService(QSMonitoringApiService.class, "monitoringsession/{" + idMonitoringSession + "}/clusters", ServiceGenerator.authenticator);
        Call<QSResponseBody<List<QSMonitoringAggregatedLog>>> apiQSMonitoringLogSessionCall = qsMonitoringApiService.getMonitoringLogs(idMonitoringSession);
        apiQSMonitoringLogSessionCall.enqueue(new Callback<QSResponseBody<List<QSMonitoringAggregatedLog>>>() {
            @Override
            public void onResponse(Call<QSResponseBody<List<QSMonitoringAggregatedLog>>> call, Response<QSResponseBody<List<QSMonitoringAggregatedLog>>> response) {
                // A 200 with no body or with null content still calls onSuccess, passing an empty
                // list, so a success never delivers null.
                if (response.code() == 200) {
                    List<QSMonitoringAggregatedLog> remoteLogsResponse = null;
                    if (response.body() != null) {
                        remoteLogsResponse = response.body().getContent();
                    }
                    if (remoteLogsResponse == null) {
                        remoteLogsResponse = new ArrayList<>(0);
                    }
                    iCompletionHandler.onSuccess(remoteLogsResponse);
                } else if (QOSI.isMonitoring() && (response.code() == 404)) {
                    iCompletionHandler.onSuccess(new ArrayList<>(0));
                } else {
                    Log.e("MonitoringM", "!QOSI.isMonitoring() && response.code() == 404");
                    // Other statuses are mapped by QSApiError.fromErrorCode and passed on with the
                    // HTTP status message.
                    iCompletionHandler.onError(QSApiError.fromErrorCode(response.code()), response.message(), null);
                }
            }

            @Override
            public void onFailure(Call<QSResponseBody<List<QSMonitoringAggregatedLog>>> call, Throwable t) {
                iCompletionHandler.onError(QSApiError.serverError, t.getLocalizedMessage(), null);
            }
        });

        return null;
    }

    /**
     * Follows the same flow as getMonitoringLogs on the statistics path. It adds
     * MonitoringStatsApiResponseDeserialiser to ServiceGenerator and uses an empty
     * QSMonitoringStatistics wherever getMonitoringLogs would use an empty list.
     */
    public void getMonitoringStats(long idMonitoringSession, final IApiCompletionHandler<QSMonitoringStatistics> iCompletionHandler) {

        qsMonitoringApiService = ServiceGenerator.createService(QSMonitoringApiService.class, "monitoringsession/{" + idMonitoringSession + "}/statistics", ServiceGenerator.authenticator, MonitoringStatsApiResponseDeserialiser.class);
        Call<QSResponseBody<QSMonitoringStatistics>> apiQSMonitoringStatsCall = qsMonitoringApiService.getMonitoringStats(idMonitoringSession);
        apiQSMonitoringStatsCall.enqueue(new Callback<QSResponseBody<QSMonitoringStatistics>>() {
            @Override
            public void onResponse(Call<QSResponseBody<QSMonitoringStatistics>> call, Response<QSResponseBody<QSMonitoringStatistics>> response) {
                if (response.code() == 200) {
                    QSMonitoringStatistics remoteStatsResponse = null;
                    if (response.body() != null) {
                        remoteStatsResponse = Objects.requireNonNull(response.body()).getContent();
                    }
                    if (remoteStatsResponse == null) {
                        remoteStatsResponse = new QSMonitoringStatistics();
                    }
                    iCompletionHandler.onSuccess(remoteStatsResponse);
                } else if (QOSI.isMonitoring() && (response.code() == 404)) {
                    iCompletionHandler.onSuccess(new QSMonitoringStatistics());
                } else {
                    Log.e("MonitoringM", "!QOSI.isMonitoring() && response.code() == 404");
                    iCompletionHandler.onError(QSApiError.fromErrorCode(response.code()), response.message(), null);
                }
            }

            @Override
            public void onFailure(Call<QSResponseBody<QSMonitoringStatistics>> call, Throwable t) {
                iCompletionHandler.onError(QSApiError.serverError, t.getLocalizedMessage(), null);
            }
        });
    }
}
