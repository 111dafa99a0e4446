/*
 * Builds Retrofit proxies for the backend web-service interfaces, each wired to a Gson converter
 * and an OkHttp client. Every factory method first calls init() to reset BASE_URL for the current
 * environment, then resolves the base URL through getCurrentBaseUrl(), where a custom URL from
 * QOSI takes precedence. All factory methods mutate one static OkHttp builder, so timeouts and
 * interceptors set by one call carry over to later calls. The overload taking a deserializer class
 * picks both the Gson type adapter and, for live streaming, a separate host from the
 * deserializer's type.
 */
package melnenix.Webservices;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import melnenix.Database.room.Entities.QSScenario;
import melnenix.Database.room.Entities.QSServer;
import melnenix.Monitoring.QSMonitoringStatistics;
import melnenix.QOSI;
import melnenix.Utils.QSEnvironment;
import melnenix.Webservices.APIServices.QSAppUserApiService;
import melnenix.Webservices.APIServices.QSCollectorApiService;
import melnenix.Webservices.APIServices.QSMonitoringApiService;
import melnenix.Webservices.ApiResponse.ApiResponseDeserialiser;
import melnenix.Webservices.ApiResponse.BenchmarkRelativePerfApiResponseDeserialiser;
import melnenix.Webservices.ApiResponse.GenericApiResponse;
import melnenix.Webservices.ApiResponse.GenericApiResponseDeserialiser;
import melnenix.Webservices.ApiResponse.IPGeolocApiResponseDeserialiser;
import melnenix.Webservices.ApiResponse.LiveStreamingApiResponseDeserialiser;
import melnenix.Webservices.ApiResponse.MonitoringStatsApiResponseDeserialiser;
import melnenix.Webservices.ApiResponse.ScenarioApiResponseDeserialiser;
import melnenix.Webservices.ApiResponse.ServerApiResponseDeserialiser;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ServiceGenerator {

    /**
     * Overwritten by init() on each factory call when the environment matches one of its cases, so
     * a value assigned here from outside lasts only until the next call.
     */
    public static String BASE_URL = "https://api.netbench.example/v1/";

    /**
     * Captured once when the class loads; init() reads QOSI.getEnvironment() again on each call
     * rather than using this field.
     */
    public static QSEnvironment environment = QOSI.getEnvironment();

    public static QSBackendAPIAuth getAuthenticator() {
        return authenticator;
    }

    /**
     * The createService overloads take their own authenticator argument and never assign this
     * field, so getAuthenticator() returns whatever other code stored here.
     */
    public static QSBackendAPIAuth authenticator;

    /**
     * Default converter used by createService(Class): GenericApiResponse bodies go through
     * ApiResponseDeserialiser, and lenient parsing accepts JSON that strict Gson would reject.
     */
    private static final Gson gson = new GsonBuilder().registerTypeAdapter(GenericApiResponse.class, new ApiResponseDeserialiser())
            .setLenient()
            .serializeSpecialFloatingPointValues()
            .create();

    private static String getCurrentBaseUrl(){

        // A null or empty custom URL falls through to BASE_URL. Any non-empty value wins over
        // every environment setting.
        if(QOSI.getCustomApiBaseUrl() != null && !QOSI.getCustomApiBaseUrl().equals("")) {
            return QOSI.getCustomApiBaseUrl();
        }else{
            return BASE_URL;
        }

    }

    /**
     * Built when the class loads, before init() has run, so it uses the default BASE_URL or the
     * custom URL. Every factory method replaces this builder and the retrofit field before
     * returning a service.
     */
    private static Retrofit.Builder builder =
            new Retrofit.Builder()
                    .baseUrl(getCurrentBaseUrl())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(gson));

    private static Retrofit retrofit = builder.build();

    private static final HttpLoggingInterceptor logging =
            new HttpLoggingInterceptor()
                    .setLevel(HttpLoggingInterceptor.Level.BASIC)
            ;

    /**
     * Null when QOSI has no shared client at class-load time; each factory method then substitutes
     * a plain OkHttpClient.Builder. When present, it derives from the shared client with a
     * 10-second call timeout and no automatic retry on connection failure.
     */
    private static OkHttpClient.Builder httpClient =
            QOSI.getSharedHttpClient() != null ? QOSI.getSharedHttpClient().newBuilder()
            .callTimeout(10, TimeUnit.SECONDS)
            .retryOnConnectionFailure(false)
                    : null;

    public static <S> S createService(
            Class<S> serviceClass)  {

        init();

        if (httpClient == null) {
            Log.e("ServiceGenerator", "httpClient was null; initializing new instance");
            httpClient = new OkHttpClient.Builder();
        }

        // The single static logging interceptor is checked first so that repeated calls on the
        // shared builder do not stack duplicate copies of it.
        if (!httpClient.interceptors().contains(logging)) {
            httpClient.addInterceptor(logging);
        }
        builder = new Retrofit.Builder()
                .baseUrl(getCurrentBaseUrl())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson));
        // A new OkHttpClient is built from the shared builder on every call, so each service gets
        // the interceptors and timeouts present at that moment.
        builder.client(httpClient.build());
        retrofit = builder.build();


        return retrofit.create(serviceClass);
    }

    public static <S> S createServiceForIpGeoloc(
            Class<S> serviceClass)  {

        init();

        // Uses the same base URL as the other services. Only the Gson differs: GenericApiResponse
        // is parsed by IPGeolocApiResponseDeserialiser.
        builder = new Retrofit.Builder()
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().registerTypeAdapter(GenericApiResponse.class, new IPGeolocApiResponseDeserialiser())
                        .setLenient()
                        .serializeSpecialFloatingPointValues()
                        .create()))
                .baseUrl(getCurrentBaseUrl());

        if (httpClient == null) {
            Log.e("ServiceGenerator", "httpClient was null; initializing new instance");
            httpClient = new OkHttpClient.Builder();
        }

        if (!httpClient.interceptors().contains(logging)) {
            httpClient.addInterceptor(logging);
        }
        builder.client(httpClient.build());
        retrofit = builder.build();

        return retrofit.create(serviceClass);
    }

    public static <S, T extends GenericApiResponseDeserialiser> S createService(
            Class<S> serviceClass, final String authToken, QSBackendAPIAuth authenticator, Class<T> ApiDeserializerClass) {

        init();

        if (httpClient == null) {
            Log.e("ServiceGenerator", "httpClient was null; initializing new instance");
            httpClient = new OkHttpClient.Builder();
        }

        try{

            // Uploads and monitoring requests get a longer call timeout
            if(QSCollectorApiService.class.isAssignableFrom(serviceClass)
                    || QSMonitoringApiService.class.isAssignableFrom(serviceClass) ){

                // Replaces the shared builder itself, so services created later by any factory
                // method also inherit the 30-second timeout. If getSharedHttpClient() returns
                // null, the resulting exception is caught below and the previous builder is kept.
                httpClient = QOSI.getSharedHttpClient().newBuilder()
                        .callTimeout(30, TimeUnit.SECONDS)
                        .retryOnConnectionFailure(false);

            }

        }catch(Exception e){
            Log.d("netbench", e.toString());
        }


        if (!TextUtils.isEmpty(authToken)) {
            AuthenticationInterceptor interceptor =
                    new AuthenticationInterceptor(authToken, authenticator);

            // Clearing drops everything earlier calls left on the shared builder, including
            // logging. The token interceptor is therefore added first, and logging is re-added
            // after it below, so the token interceptor runs before the logging interceptor.
            if (!httpClient.interceptors().isEmpty()) {
                httpClient.interceptors().clear();
            }
            if (!httpClient.interceptors().contains(interceptor)) {
                httpClient.addInterceptor(interceptor);
            }

        } else {
            // Without a token, every prior interceptor, including an old token interceptor from an
            // earlier call, is removed before logging is re-added.
            httpClient.interceptors().clear();
        }

        if (!httpClient.interceptors().contains(logging)) {
            httpClient.addInterceptor(logging);
        }

        Gson gson = null;
        String baseUrl = null;

        try {

            // Requires the deserializer class to have an accessible no-argument constructor. If
            // instantiation fails, the stack trace is printed and the caller receives null instead
            // of a service.
            T apiDeserialiser = ApiDeserializerClass.newInstance();
            // The deserializer type also selects the host. For example,
            // LiveStreamingApiResponseDeserialiser routes the service to the live-streaming host,
            // while every other deserializer type uses the current API base URL.
            if(apiDeserialiser instanceof LiveStreamingApiResponseDeserialiser){
                baseUrl = "https://live.netbench.example";
            }else{
                baseUrl = getCurrentBaseUrl();
            }

            // Each known deserializer is registered for the type it produces, such as QSScenario,
            // QSServer, List or QSMonitoringStatistics. Any other GenericApiResponseDeserialiser
            // is registered for GenericApiResponse.
            if(apiDeserialiser instanceof ScenarioApiResponseDeserialiser){
                gson = new GsonBuilder().registerTypeAdapter(QSScenario.class, apiDeserialiser)
                        .setLenient()
                        .serializeSpecialFloatingPointValues()
                        .create();
            }else if(apiDeserialiser instanceof ServerApiResponseDeserialiser){
                gson = new GsonBuilder()
                        .registerTypeAdapter(QSServer.class, apiDeserialiser)
                        .setLenient()
                        .serializeSpecialFloatingPointValues()
                        .create();
            }else if(apiDeserialiser instanceof BenchmarkRelativePerfApiResponseDeserialiser){
                gson = new GsonBuilder()
                        .registerTypeAdapter(List.class, apiDeserialiser)
                        .setLenient()
                        .serializeSpecialFloatingPointValues()
                        .create();
            }else if(apiDeserialiser instanceof MonitoringStatsApiResponseDeserialiser){
                gson = new GsonBuilder()
                        .registerTypeAdapter(QSMonitoringStatistics.class, apiDeserialiser)
                        .setLenient()
                        .serializeSpecialFloatingPointValues()
                        .create();
            }else {
                gson = new GsonBuilder()
                        .registerTypeAdapter(GenericApiResponse.class, apiDeserialiser)
                        .setLenient()
                        .serializeSpecialFloatingPointValues()
                        .create();
            }

        } catch (InstantiationException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return null;
        }

        builder = new Retrofit.Builder()
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .baseUrl(baseUrl);

        // Setting an OkHttpClient as the call factory has the same effect as client() in the other
        // overloads.
        builder.callFactory(httpClient.build());

        retrofit = builder.build();

        return retrofit.create(serviceClass);
    }

    public static <S> S createService(
            Class<S> serviceClass, final String authToken, QSBackendAPIAuth authenticator) {

        init();

        if (httpClient == null) {
            Log.e("ServiceGenerator", "httpClient was null; initializing new instance");
            httpClient = new OkHttpClient.Builder();
        }

        // The interceptors are cleared only when a token is given. Without one, whatever
        // interceptors earlier calls left on the shared builder, such as logging or an old token
        // interceptor, remain. This overload never adds the logging interceptor itself.
        if (!TextUtils.isEmpty(authToken)) {
            AuthenticationInterceptor interceptor =
                    new AuthenticationInterceptor(authToken, authenticator);

            if (!httpClient.interceptors().isEmpty()) {
                httpClient.interceptors().clear();
            }
            if (!httpClient.interceptors().contains(interceptor)) {
                httpClient.addInterceptor(interceptor);
            }

        }

        // A plain Gson with no custom type adapters, so responses map directly onto the declared
        // return types.
        Gson gson = new GsonBuilder()
                .create();

        String baseUrl = null;

        // Both branches resolve to the same URL, so QSAppUserApiService is currently routed like
        // every other service.
        if(serviceClass.getName().equals(QSAppUserApiService.class.getName())){
            baseUrl = getCurrentBaseUrl();
        }else{
            baseUrl = getCurrentBaseUrl();
        }

        builder = new Retrofit.Builder()
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .baseUrl(baseUrl);

        builder.callFactory(httpClient.build());

        retrofit = builder.build();

        return retrofit.create(serviceClass);
    }

    // Selects the API base URL for the current environment
    private static void init() {

        // No default case, so an environment value outside these four leaves BASE_URL unchanged
        // from its previous value.
        switch (QOSI.getEnvironment()) {
            case local_home:
                BASE_URL = "http://192.168.1.14:8888/netbench/api/git/v1/";
                break;
            case local_4gmark:
                BASE_URL = "http://192.168.1.85:8888/netbench/api/git/v1/";
                break;
            case development:
                BASE_URL = "http://dev-api.netbench.example/";
                break;
            case production:
                BASE_URL = "https://api.netbench.example/v1/";
                break;
        }
    }

}
