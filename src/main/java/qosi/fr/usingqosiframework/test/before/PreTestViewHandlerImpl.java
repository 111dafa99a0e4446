/*
 * Inflates the fragment_home_tab_test layout, passing the parent for layout parameters without
 * attaching the new view to it.
 */
package qosi.fr.usingqosiframework.test.before;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import qosi.fr.usingqosiframework.R;

public class PreTestViewHandlerImpl implements PreTestViewHandler {

    @Override
    public View createView(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.fragment_home_tab_test, parent, false);
    }

}
