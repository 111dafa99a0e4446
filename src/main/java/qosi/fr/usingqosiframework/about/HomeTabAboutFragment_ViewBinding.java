/*
 * Extends the base tab-host binding so the About fragment also gets a string resource, read
 * through the root view's context, once the parent has bound the tab host.
 */
package qosi.fr.usingqosiframework.about;

import android.view.View;

import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.base.BaseSimpleTopTabhostFragment_ViewBinding;

public class HomeTabAboutFragment_ViewBinding extends BaseSimpleTopTabhostFragment_ViewBinding {

    public HomeTabAboutFragment_ViewBinding(HomeTabAboutFragment target, View source) {
        super(target, source);
        // The inherited unbind clears only the tab host, so this string field stays set
        // afterwards.
        target.code  = source.getContext().getResources().getString(R.string.code);
    }
}
