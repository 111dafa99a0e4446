/*
 * Retrofit reads for one monitoring session, selected by numeric id: aggregated log clusters as a
 * list and summary statistics as a single object, both wrapped in QSResponseBody.
 */
package melnenix.Webservices.APIServices;

import java.util.List;

import melnenix.Monitoring.QSMonitoringAggregatedLog;
import melnenix.Monitoring.QSMonitoringStatistics;
import melnenix.Webservices.ApiResponse.QSResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface QSMonitoringApiService {

    @GET("monitoringsession/{sessionId}/clusters")
    Call<QSResponseBody<List<QSMonitoringAggregatedLog>>> getMonitoringLogs(
            @Path("sessionId") Long monitoringSessionId
    );

    /**
     * When given MonitoringStatsApiResponseDeserialiser, ServiceGenerator registers it for
     * QSMonitoringStatistics to parse this reply.
     */
    @GET("monitoringsession/{sessionId}/statistics")
    Call<QSResponseBody<QSMonitoringStatistics>> getMonitoringStats(
            @Path("sessionId") Long monitoringSessionId
    );

}
