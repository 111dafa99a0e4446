package qosi.fr.usingqosiframework.test.before;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface PreTestViewHandler {
    /**
     * Creates this handler's view for the given context and parent.
     */
    View createView(Context context, ViewGroup parent);
}
