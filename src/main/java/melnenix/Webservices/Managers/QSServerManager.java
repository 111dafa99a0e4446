/*
 * Fetches test servers for a country from the servers web service, stores them in the Room
 * database in place of the previous set, and reads them back. It also picks a test server
 * according to the server-choice policy in the QOSI configuration. Network results reach the
 * caller only through IApiCompletionHandler. Database work runs on a single-thread executor and is
 * awaited with get(). newInstance must succeed before any other call, since it sets the static
 * database and pool.
 */
package melnenix.Webservices.Managers;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import melnenix.Database.room.Entities.QSServer;
import melnenix.Database.room.QSDatabase;
import melnenix.Database.room.QSDatabaseHelper;
import melnenix.QOSI;
import melnenix.SystemMetrics.QSSystemMetricsManager;
import melnenix.TestModule.Model.QSServerChoicePolicy;
import melnenix.Webservices.APIServices.IApiCompletionHandler;
import melnenix.Webservices.APIServices.QSServerApiService;
import melnenix.Webservices.ApiResponse.QSResponseBody;
import melnenix.Webservices.ApiResponse.ServerApiResponseDeserialiser;
import melnenix.Webservices.QSApiError;
import melnenix.Webservices.ServiceGenerator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QSServerManager {

    private static final String TAG = "QSServerManager";

    /**
     * Static and shared by all instances; each successful newInstance replaces both db and pool.
     */
    static QSDatabase db;
    static ExecutorService pool;

    //Data
    ArrayList<QSServer> servers;

    /**
     * Public Contruction
     */
    public static QSServerManager newInstance(){

        // When QSSystemMetricsManager has no context yet, this returns null without setting db or
        // pool, so callers must check the result.
        if(QSSystemMetricsManager.Companion.getContext() == null){
            Log.e(TAG, "QSSystemMetricsManager is null, you need to instantiate with application context first :  QSSystemMetricsManager.getInstance(Context)");
            return null;
        }

        db = QSDatabaseHelper.getInstance(QOSI.getApplicationContext());
        pool = Executors.newFixedThreadPool(1);
        return new QSServerManager();
    }

    /**
     * Public methods
     */
    public ArrayList<QSServer> getAvailableServers(String country, final IApiCompletionHandler iCompletionHandler) {


        // The result reaches the caller only through iCompletionHandler; this method's own return
        // value is always null.
        QSServerApiService serverApi = ServiceGenerator.createService(QSServerApiService.class,
                "servers", ServiceGenerator.authenticator, ServerApiResponseDeserialiser.class);
        Call<QSResponseBody<List<QSServer>>> call = serverApi.getServers(country);

        call.enqueue(new Callback<QSResponseBody<List<QSServer>>>() {
            @Override
            public void onResponse(Call<QSResponseBody<List<QSServer>>> call, Response<QSResponseBody<List<QSServer>>> response) {
                if (response.code() == 200) {
                    // Copied into a new ArrayList, so the in-memory list is a separate list object
                    // from the one in the response body.
                    servers = new ArrayList<>(response.body().getContent());

                    // Save locally
                    deleteAllServersFromDatabase();
                    // The delete finishes before the inserts start, so the table ends up holding
                    // exactly the servers from this response; the reverse order would wipe the new
                    // rows.
                    recordServers();

                    iCompletionHandler.onSuccess(servers);
                } else {
                    iCompletionHandler.onError(QSApiError.fromErrorCode(response.code()), response.message(), null);
                }
            }

            @Override
            public void onFailure(Call<QSResponseBody<List<QSServer>>> call, Throwable t) {
                iCompletionHandler.onError(QSApiError.serverError, t.getLocalizedMessage(), null);
            }
        });

        return null;
    }

    /**
     * Policy none and any unlisted value fall back to a server built from the default test server
     * URL. random picks from the configured servers, and closest goes through getClosestServer.
     */
    public QSServer getServerFromAppServerChoicePolicy() {
        ArrayList<QSServer> servers = QOSI.getConfiguration().getServers();
        QSServerChoicePolicy policy = QOSI.getConfiguration().getServerChoicePolicy();
        switch (policy) {
            case none:
                return new QSServer(QOSI.getDefaultTestServer().getUrl());
            case random:
                return getRandomServer(servers);
            case closest:
                return getClosestServer(servers);
            default:
                return new QSServer(QOSI.getDefaultTestServer().getUrl());
        }
    }

    private QSServer getRandomServer(ArrayList<QSServer> servers)
    {
        if (servers != null && !servers.isEmpty()) {

            Random random = new Random();
            // nextInt(size) returns a value from 0 to size-1, so with 3 servers the index is 0, 1
            // or 2; the upper bound in the log message is exclusive.
            int iRandom = random.nextInt(servers.size());
            Log.d(TAG, "Random launch between 0 and "+servers.size()+" = "+iRandom);
            return servers.get(iRandom);
        }
        // A null or empty list yields the default test server.
        return new QSServer(QOSI.getDefaultTestServer().getUrl());
    }

    private QSServer getClosestServer(ArrayList<QSServer> servers)
    {
        return new QSServer(QOSI.getDefaultTestServer().getUrl());
    }

    public ArrayList<QSServer> getServers() {
        return servers;
    }

    public void setServers(ArrayList<QSServer> servers) {
        this.servers = servers;
    }

    /**
     * Inserts each in-memory server on the pool thread and waits. Failures are printed and
     * swallowed, so onSuccess still follows.
     */
    private void recordServers() {
        try {
            pool.submit(new Callable<Integer>() {
                @Override
                public Integer call() throws Exception {
                    for (int i = 0; i < servers.size(); i++) {
                        QSServer server = servers.get(i);
                        db.qsServerDao().insert(server);
                    }

                    return null;

                }
            }).get();

        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
    }

    private void deleteAllServersFromDatabase()
    {
        try {
            pool.submit(() -> {
                db.qsServerDao().deleteAllServers();
                return null;

            }).get();

        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the servers saved by the last successful fetch, or null if the task is interrupted
     * or fails.
     */
    public ArrayList<QSServer> getServersFromLocalStorage() {

        Future f = pool.submit(new Callable<ArrayList<QSServer>>() {
            @Override
            public ArrayList<QSServer> call() throws Exception {
                ArrayList<QSServer> servers = (ArrayList<QSServer>) db.qsServerDao().getAllServers();
                return servers;
            }
        });

        try {
            return (ArrayList<QSServer>) f.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Matches on getObjectId(), the server-side id, not the row id; returns null when no server
     * matches.
     */
    public QSServer getServerFromLocalStorage(long idServer) {

        for (QSServer server : this.getServersFromLocalStorage()) {
            if (server.getObjectId() == idServer)
                return server;
        }

        return null;
    }
}
