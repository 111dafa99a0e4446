/*
 * Looks up the pager and tab strip of a result activity by id, stores them on its fields, and
 * clears them again on unbind(), which may run only once.
 */
package qosi.fr.usingqosiframework.test.result;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import qosi.fr.usingqosiframework.R;

public class FinistereTestResultActivity_ViewBinding implements Unbinder {
  private FinistereTestResultActivity target;

  public FinistereTestResultActivity_ViewBinding(FinistereTestResultActivity target) {
    // Searches from the window's decor view, so the activity's content layout must already be set
    // or the lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public FinistereTestResultActivity_ViewBinding(FinistereTestResultActivity target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.container, "field 'mViewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    FinistereTestResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind() hit the check above and throw.
    this.target = null;

    target.mViewPager = null;
    target.tabLayout = null;
  }
}
