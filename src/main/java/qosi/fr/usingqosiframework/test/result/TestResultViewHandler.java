package qosi.fr.usingqosiframework.test.result;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface TestResultViewHandler {
    /**
     * Builds this handler's view from the context, for the parent.
     */
    View createView(Context context, ViewGroup parent);
}
