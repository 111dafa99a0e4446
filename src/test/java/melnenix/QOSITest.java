package melnenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import com.google.gson.JsonObject;

import melnenix.Database.room.Entities.QSIncidentTicket;
import melnenix.Database.room.Entities.QSScenario;
import melnenix.Database.room.Entities.QSServer;
import melnenix.Database.room.QSDatabaseHelper;
import melnenix.SystemMetrics.QSSystemMetricsManager;
import melnenix.TestModule.Interfaces.ICompletionHandler;
import melnenix.TestModule.Model.Exceptions.QSTestError;
import melnenix.Webservices.APIServices.IApiCompletionHandler;
import melnenix.Webservices.APIServices.QSCollectorApiService;
import melnenix.Webservices.AccessToken;
import melnenix.Webservices.ApiResponse.ApiResponse;
import melnenix.Webservices.ApiResponse.ApiResponseDeserialiser;
import melnenix.Webservices.ApiResponse.GenericApiResponse;
import melnenix.Webservices.Managers.QSServerManager;
import melnenix.Webservices.QSApiError;
import melnenix.Webservices.QSAppUser;
import melnenix.Webservices.QSAppUserWithToken;
import melnenix.Webservices.QSScoreApi;
import melnenix.Webservices.QSTeam;
import melnenix.Webservices.ServiceGenerator;
import stubs.backend.QosiBackend;

@RunWith(RobolectricTestRunner.class)
public class QOSITest {
    private QosiBackend backend;
    private Application app;

    /** What a completion handler got: the value on success, the error otherwise. */
    static class Result<T> implements IApiCompletionHandler<T>, ICompletionHandler<T> {
        /**
         * Count 1: the first callback of any kind releases await; later calls only overwrite value
         * or error.
         */
        final CountDownLatch done = new CountDownLatch(1);
        T value;
        Object error;
        public void onSuccess(T result) { value = result; done.countDown(); }
        public void onError(QSApiError e, String message, Object o) { error = e; done.countDown(); }
        public void onError(QSTestError e, String message, Object o) { error = e; done.countDown(); }

        /** Runs the main looper (where Retrofit posts its callbacks) until the handler is called. */
        Result<T> await() throws InterruptedException {
            // 10 s limit. Each pass waits 10 ms, then runs the tasks posted to the paused main
            // looper, which would not run otherwise.
            long end = System.currentTimeMillis() + 10_000;
            while (!done.await(10, TimeUnit.MILLISECONDS)) {
                shadowOf(Looper.getMainLooper()).idle();
                assertTrue("no answer in time", System.currentTimeMillis() < end);
            }
            return this;
        }
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestDevice.prepare(app);
        // This url returns as the chosen test server at the end of
        // serverListRefreshStoresTheCountrysServers.
        backend = new QosiBackend("http://127.0.0.1:9").start();
        // Set before init so every SDK call goes to this backend.
        QOSI.setCustomApiBaseUrl(backend.getBaseUrl());
        // Cleared so a token from an earlier test does not carry over.
        ServiceGenerator.authenticator = null;
        QOSI.init(app);
        QSSystemMetricsManager.getInstance(app);
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
        QOSI.setCustomApiBaseUrl(null);
        // Each test gets a new Application, so every static below is reset to its state before
        // init.
        QOSI.setReady(false);
        QSDatabaseHelper.getInstance(app).close();
        // the SDK's singletons would keep this test's Application
        clear(QSDatabaseHelper.class, "db");
        Field first = QOSI.class.getDeclaredField("firstServerListCheck");
        first.setAccessible(true);
        // Back to true, so the next test runs the first server list check again.
        first.set(null, true);
        clear(QSSystemMetricsManager.class, "context");
        // The field name must match exactly, or getDeclaredField throws and tear-down stops.
        clear(Class.forName("melnenix.SystemMetrics.QSSystemMetricsManager$holder"), "INSTANCE$1");
    }

    private static void clear(Class<?> c, String field) throws Exception {
        Field f = c.getDeclaredField(field);
        f.setAccessible(true);
        // Static fields only: set is given a null target.
        f.set(null, null);
    }

    private String authenticate() throws Exception {
        Result<String> auth = new Result<>();
        QOSI.authenticate(app, "key", "secret", auth);
        return auth.await().value;
    }

    @Test
    public void authenticateThenDownloadScenariosStoresThemInRoom() throws Exception {
        // The country chooses the server list: BE gives "local BE".
        backend.setDefaultCountry("BE");
        String token = authenticate();
        assertEquals(token, QOSI.getAuthToken());
        // the country from geoip chose the server list
        assertEquals("local BE", ((QSServer) QOSI.getConfiguration().getServers().get(0)).getName());
        Result<ArrayList<QSScenario>> downloaded = new Result<>();
        QOSI.downloadScenarios(downloaded);
        assertFalse(downloaded.await().value.isEmpty());
        Result<ArrayList<QSScenario>> stored = new Result<>();
        QOSI.getScenariosFromLocalDatabase(stored);
        assertEquals(downloaded.value.get(0).getName(), stored.await().value.get(0).getName());
        assertEquals(downloaded.value.size(), stored.value.size());
    }

    @Test
    public void callsWithoutValidTokenTakeThe401Path() throws Exception {
        Result<List<QSTeam>> teams = new Result<>();
        // Called before authenticate, so there is no token and the answer is unauthorized.
        QOSI.getTeamList(teams);
        assertEquals(QSApiError.unauthorized, teams.await().error);

        authenticate();
        Result<ArrayList<QSScenario>> first = new Result<>();
        QOSI.downloadScenarios(first);
        first.await();
        // Forces a token the backend rejects.
        AccessToken.setToken(app, "expired");
        // the scenario download falls back to the ones stored in Room
        Result<ArrayList<QSScenario>> again = new Result<>();
        QOSI.downloadScenarios(again);
        assertEquals(first.value.size(), again.await().value.size());
    }

    @Test
    public void appUserCreateLoginLogout() throws Exception {
        String deviceToken = authenticate();
        Result<Object> created = new Result<>();
        QOSI.appUserCreate(app, "ann@example.org", "pw1", "Ann", "Lee", created);
        assertNotNull(created.await().value);
        assertTrue(QOSI.isConnectedToApp());
        // App login replaces the device token with the user's own.
        assertNotEquals(deviceToken, AccessToken.getAccessToken(app));
        Result<Object> user = new Result<>();
        QOSI.getAuthenticatedAppUser(app, user);
        assertEquals("Lee", ((QSAppUser) user.await().value).getLastName());

        Result<Object> out = new Result<>();
        QOSI.disconnectFromApp(app, out);
        // Logout reports no error.
        assertNull(out.await().error);
        assertFalse(QOSI.isConnectedToApp());

        Result<Object> wrong = new Result<>();
        QOSI.appAuthenticate(app, "ann@example.org", "bad", wrong);
        assertEquals(QSApiError.unauthorized, wrong.await().error);
        Result<Object> in = new Result<>();
        QOSI.appAuthenticate(app, "ann@example.org", "pw1", in);
        assertEquals("ann@example.org", ((QSAppUserWithToken) in.await().value).getUser().getEmail());
        assertTrue(QOSI.isConnectedToApp());
    }

    @Test
    public void incidentTicketSentThenLinked() throws Exception {
        authenticate();
        QSIncidentTicket ticket = new QSIncidentTicket();
        ticket.setUserComment("no signal");
        Result<Integer> sent = new Result<>();
        QOSI.sendIncidentTicket(ticket, sent);
        // The backend answers with a positive ticket id.
        assertTrue(sent.await().value > 0);

        // Cleared so a matching line from earlier cannot end the wait.
        ShadowLog.clear();
        QOSI.setCycleIsLinkedWithLastIncidentTicket(true);
        long end = System.currentTimeMillis() + 10_000;
        // The ticket update runs in the background, so the log is polled; the message must match
        // exactly.
        while (ShadowLog.getLogsForTag("QOSI").stream().noneMatch(l -> l.msg.equals("successfully tagued incident ticket"))) {
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue("ticket not updated in time", System.currentTimeMillis() < end);
            // Gives the background work time between looper runs.
            Thread.sleep(10);
        }
        // the backend's ticket now carries the cycle link (-1: the next cycle sent)
        Field tickets = QosiBackend.class.getDeclaredField("tickets");
        tickets.setAccessible(true);
        assertEquals(-1, ((Map<Integer, JsonObject>) tickets.get(backend)).get(sent.value).get("id_QSCycle").getAsInt());
    }

    @Test
    public void teamListScoreAndConsent() throws Exception {
        authenticate();
        Result<Object> joined = new Result<>();
        QOSI.portalAuthenticate(app, "Field team", "s3cret", joined);
        joined.await();
        assertTrue(QOSI.isConnectedToPortal());
        Result<List<QSTeam>> teams = new Result<>();
        QOSI.getTeamList(teams);
        assertEquals("Field team", teams.await().value.get(0).getTeamName());

        // Sends a cycle straight through the service to get an id to score.
        GenericApiResponse cycle = ServiceGenerator.createService(QSCollectorApiService.class, "cycle",
                ServiceGenerator.authenticator, ApiResponseDeserialiser.class).sendCycles("{\"cycle\":{}}").execute().body();
        String id = ((JsonObject) ((ApiResponse<?>) cycle).getData()).get("id_qscycle").getAsString();
        Result<QSScoreApi> score = new Result<>();
        QOSI.getScore(id, score);
        assertEquals(Integer.parseInt(id), score.await().value.getId());
        Result<QSScoreApi> noScore = new Result<>();
        // An id the backend does not know gives notFound.
        QOSI.getScore("999", noScore);
        assertEquals(QSApiError.notFound, noScore.await().error);

        Result<Boolean> before = new Result<>();
        QOSI.isConsented(before);
        // Not consented until consent succeeds.
        assertFalse(before.await().value);
        Result<Boolean> consent = new Result<>();
        QOSI.consent(consent);
        assertTrue(consent.await().value);
        Result<Boolean> after = new Result<>();
        QOSI.isConsented(after);
        assertTrue(after.await().value);
    }

    @Test
    public void serverListRefreshStoresTheCountrysServers() throws Exception {
        authenticate();
        Result<Object> refreshed = new Result<>();
        QOSI.refreshServerList("DE", refreshed, app);
        // On success, the value handed back is the current access token.
        assertEquals(AccessToken.getAccessToken(app), refreshed.await().value);
        assertEquals("local DE", ((QSServer) QOSI.getConfiguration().getServers().get(0)).getName());
        assertEquals("local DE", QSServerManager.newInstance().getServersFromLocalStorage().get(0).getName());
        // the policy given by authenticate picks the test server from that list
        assertEquals("http://127.0.0.1:9", QOSI.getConfiguration().chooseServer().getUrl().toString());
    }
}
