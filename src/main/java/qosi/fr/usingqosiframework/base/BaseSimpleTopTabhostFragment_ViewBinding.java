/*
 * Binds a fragment's required tab host from its root view when constructed, and clears it on
 * unbind. The binding keeps a reference to the fragment until unbind, and a second unbind throws.
 */
package qosi.fr.usingqosiframework.base;

import android.view.View;

import androidx.fragment.app.FragmentTabHost;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import qosi.fr.usingqosiframework.R;

public class BaseSimpleTopTabhostFragment_ViewBinding implements Unbinder {
    private BaseSimpleTopTabhostFragment target;

    public BaseSimpleTopTabhostFragment_ViewBinding(BaseSimpleTopTabhostFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the layout lacks this id, so a layout without the tab
        // host fails here at bind time.
        target.fragmentTabHost = Utils.findRequiredViewAsType(source, R.id.id_tabhost, "field 'fragmentTabHost'", FragmentTabHost.class);
    }

    @Override
    public void unbind() {
        BaseSimpleTopTabhostFragment target = this.target;
        // Checking and then nulling the target makes unbind a one-shot operation.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.fragmentTabHost = null;
    }
}
