/*
 * Static helpers that move between screens. They start the home, test scenario and test result
 * activities, passing bundles as intent extras, and they replace the current navigation fragment
 * with the monitoring start fragment.
 */
package qosi.fr.usingqosiframework.home;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import qosi.fr.usingqosiframework.base.BaseNavigator;
import qosi.fr.usingqosiframework.monitoring.start.QoSiMonitoringStartFragment;
import qosi.fr.usingqosiframework.test.result.TestResultActivity;
import qosi.fr.usingqosiframework.test.running.TestScenarioActivity;
import qosi.fr.usingqosiframework.util.FragmentUtil;

public class Navigator extends BaseNavigator {

    public static void startSplashToHome(AppCompatActivity appCompatActivity) {
        Intent home = new Intent(appCompatActivity, BottomHomeActivity.class);
        appCompatActivity.startActivity(home);
    }

    /**
     * The test screen reads its scenario and drive parameters from the extras copied out of arg.
     */
    public static void startTestProcess(AppCompatActivity appCompatActivity, Bundle arg) {
        Intent testscenario = new Intent(appCompatActivity, TestScenarioActivity.class);
        testscenario.putExtras(arg);
        appCompatActivity.startActivity(testscenario);
    }

    public static void startResultProcess(AppCompatActivity appCompatActivity, Bundle arg) {
        Intent resultact = new Intent(appCompatActivity, TestResultActivity.class);
        // A null arg starts the result screen with no extras.
        if (arg != null) {
            resultact.putExtras(arg);
        }
        appCompatActivity.startActivity(resultact);

    }


    public static void displayMonitoringStartFragment(FragmentActivity appCompatActivity) {
        // Uses the same tag-by-canonical-name replacement as the home tabs, so it swaps the
        // content shown in the bottom navigation container.
        FragmentUtil.replaceNavFragment(appCompatActivity.getSupportFragmentManager(), new QoSiMonitoringStartFragment(), QoSiMonitoringStartFragment.class.getCanonicalName());

    }
}
