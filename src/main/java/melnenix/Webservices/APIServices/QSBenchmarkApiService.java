/*
 * Retrofit queries for community benchmark data: performance levels, benchmark figures, and
 * relative-performance explanations with an optional overall score. Every parameter is a query
 * string. Retrofit omits any query parameter whose argument is null, so coordinates and
 * measurements use boxed Double and Long and can be left out. getLevels and getBenchmark each have
 * two overloads on the same path, and one overload of each adds the mccmnc filter.
 */
package melnenix.Webservices.APIServices;

import java.util.List;

import melnenix.Benchmark.QSBenchmarkLevel;
import melnenix.Benchmark.QSBenchmarkPerformance;
import melnenix.Benchmark.QSBenchmarkRelativePerf;
import melnenix.Benchmark.QSBenchmarkRelativePerfScore;
import melnenix.Webservices.ApiResponse.QSResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface QSBenchmarkApiService {

    /**
     * This overload sends scope but no mccmnc, while the other getLevels sends mccmnc but no
     * scope. The two differ only in where the String parameter sits, so a call that passes null
     * literals in those positions needs casts to compile.
     */
    @GET("community/levels")
    Call<QSResponseBody<List<QSBenchmarkLevel>>> getLevels(
            @Query("country") String country,
            @Query("network_type") String networkType,
            @Query("latitude") Double latitude,
            @Query("longitude") Double longitude,
            @Query("scope") String scope
    );

    @GET("community/benchmarks")
    Call<QSResponseBody<List<QSBenchmarkPerformance>>> getBenchmark(
            @Query("country") String country,
            @Query("network_type") String networkType,
            @Query("latitude") Double latitude,
            @Query("longitude") Double longitude
    );

    /**
     * Sends the caller's measured download, upload, latency, web and stream values, and receives a
     * list of explanations for them.
     */
    @GET("community/explanations")
    Call<QSResponseBody<List<QSBenchmarkRelativePerf>>> getRelativePerfs(
            @Query("country") String country,
            @Query("network_type") String networkType,
            @Query("mccmnc") String mccmnc,
            @Query("latitude") Double latitude,
            @Query("longitude") Double longitude,
            @Query("download") Long download,
            @Query("upload") Long upload,
            @Query("latency") Long latency,
            @Query("web") Long web,
            @Query("stream") Long stream
    );

    /**
     * Same path as the four-argument getBenchmark, with mccmnc added as an extra query parameter.
     */
    @GET("community/benchmarks")
    Call<QSResponseBody<List<QSBenchmarkPerformance>>> getBenchmark(
            @Query("country") String country,
            @Query("network_type") String networkType,
            @Query("mccmnc") String mccmnc,
            @Query("latitude") Double latitude,
            @Query("longitude") Double longitude
    );

    @GET("community/levels")
    Call<QSResponseBody<List<QSBenchmarkLevel>>> getLevels(
            @Query("country") String country,
            @Query("network_type") String networkType,
            @Query("mccmnc") String mccmnc,
            @Query("latitude") Double latitude,
            @Query("longitude") Double longitude
    );

    /**
     * Takes the same inputs as getRelativePerfs plus score, but uses a different path and answers
     * with a single score object instead of a list.
     */
    @GET("community/explanationsscore")
    Call<QSResponseBody<QSBenchmarkRelativePerfScore>> getRelativePerfsScore(
            @Query("country") String country,
            @Query("network_type") String networkType,
            @Query("mccmnc") String mccmnc,
            @Query("latitude") Double latitude,
            @Query("longitude") Double longitude,
            @Query("download") Long download,
            @Query("upload") Long upload,
            @Query("latency") Long latency,
            @Query("web") Long web,
            @Query("stream") Long stream,
            @Query("score") Long score
    );

}
