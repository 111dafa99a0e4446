/*
 * Binds a ProfilNotConnectedFragment's AnimatedViewPager, background image and validate button. A
 * click on that button calls onValidClick. The button also becomes the only entry of
 * sharedElements. Unbind clears the fields and removes the listener.
 */
package qosi.fr.usingqosiframework.user.account.notconnected;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.user.account.notconnected.viewpager.AnimatedViewPager;

public class ProfilNotConnectedFragment_ViewBinding implements Unbinder {
  private ProfilNotConnectedFragment target;

  private View validBtnView;

  public ProfilNotConnectedFragment_ViewBinding(final ProfilNotConnectedFragment target, View source) {
    this.target = target;

    View view;
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", AnimatedViewPager.class);
    target.background = Utils.findRequiredViewAsType(source, R.id.id_profil_common_scrolling_background, "field 'background'", ImageView.class);
    // A single lookup serves both the field and the click handler, so the error text names both.
    view = Utils.findRequiredView(source, R.id.id_profil_common_valid_tv, "field 'mValidBtn' and method 'onValidClick'");
    // The view is cast separately, and it throws if id_profil_common_valid_tv is not a Button.
    target.mValidBtn = Utils.castView(view, R.id.id_profil_common_valid_tv, "field 'mValidBtn'", Button.class);
    validBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onValidClick();
      }
    });
    // sharedElements ends up as a one-item list holding the same valid view as mValidBtn.
    target.sharedElements = Utils.listFilteringNull(Utils.findRequiredView(source, R.id.id_profil_common_valid_tv, "field 'sharedElements'"));
  }

  @Override
  public void unbind() {
    ProfilNotConnectedFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pager = null;
    target.background = null;
    target.mValidBtn = null;
    target.sharedElements = null;

    // Removing the listener drops the view's hold on the fragment captured by the anonymous
    // listener.
    validBtnView.setOnClickListener(null);
    validBtnView = null;
  }
}
