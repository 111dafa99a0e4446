/*
 * Implements ILevelTabViewHandler with a createView that returns null for any context and root.
 */
package qosi.fr.usingqosiframework.test.result.level;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class LevelTabViewHandlerImpl implements ILevelTabViewHandler {



    @Override
    public View createView(Context context, ViewGroup root) {
        return null;
    }

}
