/*
 * Binds the pager and tab strip of the test result activity to its fields by resource id, and
 * nulls both again when unbind() runs.
 */
package qosi.fr.usingqosiframework.test.result;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import qosi.fr.usingqosiframework.R;

public class TestResultActivity_ViewBinding implements Unbinder {
  private TestResultActivity target;

  public TestResultActivity_ViewBinding(TestResultActivity target) {
    // Uses the decor view as the search root, so this must run after the content layout is set.
    this(target, target.getWindow().getDecorView());
  }

  public TestResultActivity_ViewBinding(TestResultActivity target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.container, "field 'mViewPager'", ViewPager.class);
    // Either lookup throws if its id is missing or the view found has another type.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    TestResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.tabLayout = null;
  }
}
