package melnenix.TestModule.Engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.telecom.Call;
import android.telecom.InCallService;
import android.telecom.ParcelableCall;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import com.android.internal.telecom.IInCallAdapter;
import com.android.internal.telecom.IInCallService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import melnenix.Call.call.QSCallActivity;
import melnenix.Call.call.service.QSInCallService;
import melnenix.Database.room.Entities.QSActionConfiguration;
import melnenix.Database.room.Entities.QSActionFactory;
import melnenix.Database.room.Entities.QSScenario;
import melnenix.Database.room.Entities.QSScenarioConfiguration;
import melnenix.Database.room.QSDatabaseHelper;
import melnenix.QOSI;
import melnenix.SystemMetrics.QSSystemMetricsManager;
import melnenix.TestDevice;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationCall;
import melnenix.TestModule.Model.QSAction;
import melnenix.TestModule.Model.QSActionType;
import melnenix.TestModule.Model.QSCallTestMode;
import melnenix.TestModule.Model.QSNetworkFamily;
import melnenix.TestModule.Model.QSScenarioDeviceType;
import melnenix.TestModule.Model.QSScenarioType;
import melnenix.TestModule.Model.QSTestMetrics;
import melnenix.TestModule.Model.QSTestStatus;

/** Runs one call action through QSScenarioRunner in each call mode, the phone driven the way Android drives it. */
@RunWith(RobolectricTestRunner.class)
public class QSCallTesterTest {
    /**
     * Used both as the call log's number and in the tel: URI the call must dial.
     */
    private static final String NUMBER = "+33600000003";
    private final Application app = RuntimeEnvironment.getApplication();

    /** Robolectric has no call log: this one serves the call it is given. */
    public static class CallLogProvider extends ContentProvider {
        /**
         * Set by the test after the call is placed. When it is null, queries return an empty log.
         */
        Object[] call;
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The row's values follow these columns: number, date, duration in seconds, and type.
            MatrixCursor cursor = new MatrixCursor(new String[] {CallLog.Calls.NUMBER, CallLog.Calls.DATE, CallLog.Calls.DURATION, CallLog.Calls.TYPE});
            if (call != null) cursor.addRow(call);
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Before
    public void phoneInService() throws Exception {
        // Runs before QOSI.init, so the SDK starts from cleared state with the call permissions
        // granted.
        TestDevice.prepare(app);
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_CALL_LOG);
        QOSI.init(app);
        QSSystemMetricsManager.getInstance(app);
        ServiceState inService = new ServiceState();
        inService.setState(ServiceState.STATE_IN_SERVICE);
        shadowOf(app.getSystemService(TelephonyManager.class)).setServiceState(inService);
    }

    @After
    public void closeDatabase() throws Exception {
        // Closing the database after each test lets the next one open its own.
        TestDevice.closeDatabase(QSDatabaseHelper.getInstance(app));
    }

    @Test
    public void standardCallEndsOkWithTheDurationOfTheLoggedCall() throws Exception {
        // Registered under CallLog.AUTHORITY, so the tester's call log queries reach this
        // provider.
        CallLogProvider log = Robolectric.buildContentProvider(CallLogProvider.class).create(CallLog.AUTHORITY).get();
        QSScenarioRunnerTest.Delegate d = new QSScenarioRunnerTest.Delegate(Robolectric.buildActivity(Activity.class).setup().get()) {
            // Going IDLE after measurement is how the hang-up is played.
            @Override public void testDidFinishMeasuring(QSAction action, QSScenarioRunner runner) {
                phoneState(TelephonyManager.EXTRA_STATE_IDLE); // the tester has hung up
            }
        };
        placeCall(d, QSCallTestMode.standard);
        // The row is set before OFFHOOK, so it is already in place when the tester reads the call
        // log. Its duration is 1 second.
        log.call = new Object[] {NUMBER, System.currentTimeMillis(), 1, CallLog.Calls.OUTGOING_TYPE};
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK);
        until(() -> d.finished);
        assertEquals(List.of(QSTestStatus.ok), d.statuses);
        QSTestMetrics metrics = d.metrics.get(0);
        // 1 second of logged call × 1000 = 1000 ms.
        assertEquals(1000, metrics.getElapsedTime() - metrics.getLaunchDuration()); // the logged second of call
    }

    @Test
    public void dialerCallEndsOkAndIsHungUpThroughTheInCallAdapter() throws Exception {
        QSScenarioRunnerTest.Delegate d = new QSScenarioRunnerTest.Delegate(Robolectric.buildActivity(Activity.class).setup().get());
        placeCall(d, QSCallTestMode.dialer);
        // Telecom binds the default dialer's InCallService and gives it the call
        IInCallService telecom = IInCallService.Stub.asInterface(Robolectric.setupService(QSInCallService.class).onBind(new Intent(InCallService.SERVICE_INTERFACE)));
        List<String> disconnected = new ArrayList<>();
        // Records the hung-up calls in the order they are disconnected.
        telecom.setInCallAdapter(new IInCallAdapter.Default() {
            @Override public void disconnectCall(String callId) { disconnected.add(callId); }
        });
        telecom.addCall(call("call-0", Call.STATE_ACTIVE)); // a call already ongoing is hung up when the test's call arrives
        telecom.addCall(call("call-1", Call.STATE_DIALING));
        // The call activity is built from the intent the runner started, as the system would
        // launch it.
        Robolectric.buildActivity(QSCallActivity.class, nextStartedActivity()).setup();
        // When the test's call becomes active, both calls must be disconnected: the earlier one
        // first.
        telecom.updateCall(call("call-1", Call.STATE_ACTIVE));
        until(() -> d.finished);
        assertEquals(List.of(QSTestStatus.ok), d.statuses);
        assertEquals(List.of("call-0", "call-1"), disconnected);
    }

    /** Starts a scenario of one call action in the mode, and waits until it has placed the call. */
    private void placeCall(QSScenarioRunnerTest.Delegate delegate, QSCallTestMode mode) {
        QSActionConfiguration config = new QSActionConfiguration(231, false, true, QSNetworkFamily.cellularFamily, 2, 0, new QSExtraConfigurationCall(mode), 0);
        QSScenarioConfiguration settings = new QSScenarioConfiguration();
        // A loop count of 1 gives a single status and a single metrics entry.
        settings.setLoopCount(1);
        QSScenario scenario = new QSScenario(new ArrayList<>(List.of(new QSActionFactory(23, QSActionType.call, NUMBER, Set.of(config)))),
                new ArrayList<>(), 2, "call", QSScenarioType.CUSTOM, QSScenarioDeviceType.master, null, settings, "call");
        new QSScenarioRunner(scenario, null, delegate).start();
        // The first activity started must dial the number.
        Intent placed = nextStartedActivity();
        assertEquals(Intent.ACTION_CALL, placed.getAction());
        assertEquals(Uri.parse("tel:" + NUMBER), placed.getData());
    }

    private static ParcelableCall call(String id, int state) {
        return new ParcelableCall.ParcelableCallBuilder().setId(id).setState(state).setHandle(Uri.parse("tel:" + NUMBER))
                .setChildCallIds(List.of()).setConferenceableCallIds(List.of()).createParcelableCall();
    }

    private void phoneState(String state) {
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state));
    }

    private Intent nextStartedActivity() {
        Intent[] started = new Intent[1];
        // Each poll removes the intent it returns. Polling continues until one arrives.
        until(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Runs the main looper in step with the clock until the condition holds. */
    private static void until(BooleanSupplier done) {
        // The deadline is thirty seconds of wall time. Each round moves the looper clock by 20 ms
        // and sleeps so background threads advance.
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new IllegalStateException(e); }
        }
    }
}
