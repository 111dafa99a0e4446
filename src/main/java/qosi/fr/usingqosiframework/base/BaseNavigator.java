/*
 * Abstract holder of static navigation entry points. They cover the test flow, the result flow,
 * the monitoring start screen and the move from splash to home, and each takes an activity or
 * context, plus a Bundle for the test and result flows.
 */
package qosi.fr.usingqosiframework.base;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

public abstract class BaseNavigator {

    public static void startTestProcess(AppCompatActivity activity, Bundle bundle) {
    }

    public static void startResultProcess(AppCompatActivity activity, Bundle bundle) {
    }

    public static void displayMonitoringStartFragment(FragmentActivity activity) {
    }

    public static void startSplashToHome(Context context) {
    }

}
