/*
 * Fetches community benchmark data for a measurement cycle from a remote service and returns it
 * asynchronously. Each request method builds a service for its own endpoint path through
 * ServiceGenerator and stores it in the shared benchmarkApiRequest field. It fills the query from
 * the cycle's fields and enqueues the Retrofit call. Results reach the caller only through the
 * IApiCompletionHandler: onSuccess with the body content on HTTP 200, onError with a code-mapped
 * error otherwise, and serverError when the call itself fails. newInstance must run after the
 * system metrics context is set, and it reassigns the static database and executor that every
 * instance shares.
 */
package melnenix.Webservices.Managers;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import melnenix.Benchmark.QSBenchmarkLevel;
import melnenix.Benchmark.QSBenchmarkPerformance;
import melnenix.Benchmark.QSBenchmarkRelativePerfScore;
import melnenix.Benchmark.RequestScope;
import melnenix.Database.room.Entities.QSCycle;
import melnenix.Database.room.QSDatabase;
import melnenix.Database.room.QSDatabaseHelper;
import melnenix.QOSI;
import melnenix.SystemMetrics.QSSystemMetricsManager;
import melnenix.TestModule.Model.QSNetworkFamily;
import melnenix.Webservices.APIServices.IApiCompletionHandler;
import melnenix.Webservices.APIServices.QSBenchmarkApiService;
import melnenix.Webservices.ApiResponse.BenchmarkRelativePerfApiResponseDeserialiser;
import melnenix.Webservices.ApiResponse.QSResponseBody;
import melnenix.Webservices.QSApiError;
import melnenix.Webservices.ServiceGenerator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QSBenchmarkManager {

    private final static String TAG = "QSBenchmarkManager";
    /**
     * Each request method overwrites this, so it holds the service built for the most recent
     * request.
     */
    QSBenchmarkApiService benchmarkApiRequest ;

    /**
     * Static, so all instances see the database from the latest newInstance call.
     */
    static QSDatabase db;
    static ExecutorService pool;

    /**
     * Returns null instead of an instance when the system metrics context has not been set, so
     * callers must check the result.
     */
    public static QSBenchmarkManager newInstance(){

        // check the system metrics manager
        if(QSSystemMetricsManager.Companion.getContext() == null){

            // The guard runs before any static field is touched, so a failed call leaves db and
            // pool unchanged.
            Log.e(TAG,"QSSystemMetricsManager is null, you need to instantiate with application context first :  QSSystemMetricsManager.getInstance(Context)");

            return null;
        }

        db = QSDatabaseHelper.getInstance(QOSI.getApplicationContext());
        // Each newInstance call creates a new single-thread executor and replaces the one held in
        // the static field.
        pool = Executors.newFixedThreadPool(1);

        return new QSBenchmarkManager();
    }

    /**
     * _cycle must be non-null and have a location, because its fields are read before the call is
     * sent; the return value is always null and the levels arrive through iCompletionHandler.
     */
    public ArrayList<QSBenchmarkLevel> getLevels(final QSCycle _cycle, RequestScope _scope, final IApiCompletionHandler iCompletionHandler){

        // A null scope falls back to region, so the query always carries a scope string.
        RequestScope scope = _scope== null ? RequestScope.region : _scope;

        benchmarkApiRequest = ServiceGenerator.createService(QSBenchmarkApiService.class, "community/levels", ServiceGenerator.authenticator);

        // Query order is country code, family string, latitude, longitude, then scope; mccmnc is
        // not sent here, unlike the other two requests.
        Call<QSResponseBody<List<QSBenchmarkLevel>>> apiCall = benchmarkApiRequest.getLevels(_cycle.getSimIsoCountryCode(),
                                                                            QSNetworkFamily.getStringFromFamily(_cycle.getFamily()),
                                                                            _cycle.getLocation().getLatitude(),
                                                                            _cycle.getLocation().getLongitude(),
                                                                            scope.getStringValue());


        apiCall.enqueue(new Callback<QSResponseBody<List<QSBenchmarkLevel>>>() {
            @Override
            public void onResponse(Call<QSResponseBody<List<QSBenchmarkLevel>>> call, Response<QSResponseBody<List<QSBenchmarkLevel>>> response) {

                // Only exactly 200 counts as success, so another 2xx code such as 204 is reported
                // through onError.
                if (response.code() == 200) {

                    // The cast expects the deserialised list to be an ArrayList and the body to be
                    // non-null.
                    ArrayList<QSBenchmarkLevel> levels = (ArrayList<QSBenchmarkLevel>)response.body().getContent();

                    Log.i(TAG, "levels : " + levels.toString());

                    for(QSBenchmarkLevel level : levels) {
                        Log.v(TAG, "level.getFrom --> " + level.getFrom());
                        Log.v(TAG, "" + level.getTo());
                        Log.v(TAG, "" + level.getScore());
                        Log.v(TAG, "" + level.getDl());
                        Log.v(TAG, "" + level.getUl());
                    }

                    iCompletionHandler.onSuccess(levels);

                }
                else{
                    // The error type is mapped from the status code, and the message is the HTTP
                    // reason phrase.
                    iCompletionHandler.onError(QSApiError.fromErrorCode(response.code()), response.message(), null);
                }
            }

            @Override
            public void onFailure(Call<QSResponseBody<List<QSBenchmarkLevel>>> call, Throwable t) {
                // Transport and conversion failures are all reported as serverError, with the
                // exception's message.
                iCompletionHandler.onError(QSApiError.serverError, t.getLocalizedMessage(), null);

            }
        });


        return null;
    }

    /**
     * The query adds mccmnc and takes no scope; the return value is always null and results arrive
     * through iCompletionHandler.
     */
    public ArrayList<QSBenchmarkPerformance> getPerformances (final QSCycle _cycle, final IApiCompletionHandler iCompletionHandler ){

        benchmarkApiRequest = ServiceGenerator.createService(QSBenchmarkApiService.class, "community/benchmarks", ServiceGenerator.authenticator);


        Call<QSResponseBody<List<QSBenchmarkPerformance>>> apiCall = benchmarkApiRequest.getBenchmark(_cycle.getSimIsoCountryCode(),
                QSNetworkFamily.getStringFromFamily(_cycle.getFamily()),
                _cycle.getMccmnc(),
                _cycle.getLocation().getLatitude(),
                _cycle.getLocation().getLongitude());


        apiCall.enqueue(new Callback<QSResponseBody<List<QSBenchmarkPerformance>>>() {
            @Override
            public void onResponse(Call<QSResponseBody<List<QSBenchmarkPerformance>>> call, Response<QSResponseBody<List<QSBenchmarkPerformance>>> response) {

                if (response.code() == 200) {

                    ArrayList<QSBenchmarkPerformance> benchmarkPerformances = (ArrayList<QSBenchmarkPerformance>)response.body().getContent();

                    iCompletionHandler.onSuccess(benchmarkPerformances);

                }
                else{
                    iCompletionHandler.onError(QSApiError.fromErrorCode(response.code()), response.message(), null);
                }
            }

            @Override
            public void onFailure(Call<QSResponseBody<List<QSBenchmarkPerformance>>> call, Throwable t) {
                iCompletionHandler.onError(QSApiError.serverError, t.getLocalizedMessage(), null);

            }
        });

        return null;
    }
    /**
     * Only family and mccmnc come from the cycle; country code, latitude and longitude are sent as
     * null, followed by the caller's measured values and score in that order.
     */
    public QSBenchmarkRelativePerfScore getRelativePerformances(final QSCycle _cycle,final Long _download, final Long _upload,final Long _latency,final Long _web,final Long _stream,final Long _score, final IApiCompletionHandler iCompletionHandler ){

        // This endpoint uses its own response deserialiser, passed as an extra argument to
        // createService.
        benchmarkApiRequest = ServiceGenerator.createService(QSBenchmarkApiService.class, "community/explanationsscore", ServiceGenerator.authenticator, BenchmarkRelativePerfApiResponseDeserialiser.class);

        Call<QSResponseBody<QSBenchmarkRelativePerfScore>> apiCall = benchmarkApiRequest.getRelativePerfsScore(null,
                QSNetworkFamily.getStringFromFamily(_cycle.getFamily()),
                _cycle.getMccmnc(),
                null,
                null,
                _download,
                _upload,
                _latency,
                _web,
                _stream,
                _score);


        apiCall.enqueue(new Callback<QSResponseBody<QSBenchmarkRelativePerfScore>>() {
            @Override
            public void onResponse(Call<QSResponseBody<QSBenchmarkRelativePerfScore>> call, Response<QSResponseBody<QSBenchmarkRelativePerfScore>> response) {

                if (response.code() == 200) {

                    // Unlike the other two requests, the content is a single score object, not a
                    // list.
                    QSBenchmarkRelativePerfScore relativePerfScore = response.body().getContent();

                    iCompletionHandler.onSuccess(relativePerfScore);

                }
                else{
                    iCompletionHandler.onError(QSApiError.fromErrorCode(response.code()), response.message(), null);
                }
            }

            @Override
            public void onFailure(Call<QSResponseBody<QSBenchmarkRelativePerfScore>> call, Throwable t) {
                iCompletionHandler.onError(QSApiError.serverError, t.getLocalizedMessage(), null);

            }
        });


        return null;
    }
}
