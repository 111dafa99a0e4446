/*
 * Inflates the running-test layout for the fragment. attachToRoot is false because the fragment
 * system adds the returned view to its container itself.
 */
package qosi.fr.usingqosiframework.test.running;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import qosi.fr.usingqosiframework.R;

public class TestRunningViewHandlerImpl implements TestRunningViewHandler {

    @Override
    public View createView(Context context, ViewGroup container) {
        return LayoutInflater.from(context).inflate(R.layout.fragment_test_scenario, container, false);
    }
}
