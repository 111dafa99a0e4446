package melnenix.TestModule.Engine.Testers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.telephony.SmsManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;

import melnenix.QOSI;
import melnenix.SystemMetrics.QSSystemMetricsManager;
import melnenix.TestDevice;
import melnenix.TestModule.Interfaces.ICompletionHandler;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationSms;
import melnenix.TestModule.Model.Exceptions.QSTestError;
import melnenix.TestModule.Model.QSAction;
import melnenix.TestModule.Model.QSActionType;
import melnenix.TestModule.Model.QSSmsMode;
import melnenix.TestModule.Model.QSTestStatus;

@RunWith(RobolectricTestRunner.class)
public class QSSmsTesterTest {

    /**
     * Success results and error codes go into one list in arrival order; status() reads the last
     * one as a map.
     */
    private static class Result implements ICompletionHandler<Object> {
        final List<Object> results = new ArrayList<>();
        @Override public void onSuccess(Object result) { results.add(result); }
        @Override public void onError(QSTestError code, String error, Object extra) { results.add(code); }
        Object status() { return ((HashMap<?, ?>) results.get(results.size() - 1)).get("status"); }
    }

    // starts an SMS test to the number, and gives back what Robolectric's SmsManager was asked to send
    private ShadowSmsManager.TextSmsParams send(QSGenericTester tester, Activity activity, Result result) throws Exception {
        ((QSSmsTester) tester).setActivityContext(activity);
        // A no-op listener; the test only looks at completion results.
        tester.setEventListener(event -> { });
        tester.initialize(result);
        // initialize completes with a null result, which stays as the first entry of the list.
        assertNull(result.results.get(0));
        tester.doTest(result);
        return shadowOf(activity.getSystemService(SmsManager.class)).getLastSentTextMessageParams();
    }

    @Test
    public void smsTestSendsItsMessageAndEndsOnTheDeliveryReportOrTheRadioFailure() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestDevice.prepare(app);
        QOSI.init(app);
        QSSystemMetricsManager.getInstance(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        QSAction delivered = new QSAction(81, QSActionType.sms, "+33600000001", 30, 0, false, null, null, false, false,
                new QSExtraConfigurationSms(QSSmsMode.delivered), 0);
        Result result = new Result();
        ShadowSmsManager.TextSmsParams sms = send(QSGenericTester.buildTester(delivered, activity, null), activity, result);
        assertEquals("+33600000001", sms.getDestinationAddress());
        assertTrue(sms.getText().startsWith("abcdefghijklmnopqrstuvwxyz;"));
        assertTrue(sms.getText().endsWith(";+33600000001;81"));
        // the network reports it sent: a delivered-mode test still waits for the delivery report
        sms.getSentIntent().send(app, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, result.results.size());
        sms.getDeliveryIntent().send(app, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(QSTestStatus.ok, result.status());
        assertEquals(2, result.results.size()); // the start, then one result

        QSAction sent = new QSAction(82, QSActionType.sms, "+33600000002", 30, 0, false, null, null, false, false,
                new QSExtraConfigurationSms(QSSmsMode.sent), 0);
        Result radioOff = new Result();
        sms = send(QSGenericTester.buildTester(sent, activity, null), activity, radioOff);
        // In sent mode the sent report ends the test; a radio-off error maps to offline.
        sms.getSentIntent().send(app, SmsManager.RESULT_ERROR_RADIO_OFF, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(QSTestStatus.offline, radioOff.status());
    }
}
