/*
 * Inflates fragment_test_result without attaching it, so the container only supplies layout
 * parameters and the returned view is attached by the fragment system.
 */
package qosi.fr.usingqosiframework.test.result;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import qosi.fr.usingqosiframework.R;

public class TestResultViewHandlerImpl implements TestResultViewHandler {
    @Override
    public View createView(Context context, ViewGroup container) {
        return LayoutInflater.from(context).inflate(R.layout.fragment_test_result, container, false);
    }
}
