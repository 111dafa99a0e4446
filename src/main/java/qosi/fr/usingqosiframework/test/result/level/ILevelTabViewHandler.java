package qosi.fr.usingqosiframework.test.result.level;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface ILevelTabViewHandler {
    /**
     * Creates the view of this tab for the given parent.
     */
    View createView(Context context, ViewGroup parent);
}
