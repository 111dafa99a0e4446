package qosi.fr.usingqosiframework.test.running;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface TestRunningViewHandler {
    /**
     * Builds this handler's view within the given parent layout.
     */
    View createView(Context context, ViewGroup parent);
}
