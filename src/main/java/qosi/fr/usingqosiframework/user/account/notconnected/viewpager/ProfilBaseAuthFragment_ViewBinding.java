/*
 * Binds the views and strings shared by the login and sign-up fragments into a
 * ProfilBaseAuthFragment, and both of their bindings extend it. The root view is stored as parent
 * and also gets a click listener that calls unfold. Five error messages are read once from
 * resources at bind time. unbind clears the two view fields and the listener but leaves the
 * strings set.
 */
package qosi.fr.usingqosiframework.user.account.notconnected.viewpager;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.ui.component.VerticalTextView;

public class ProfilBaseAuthFragment_ViewBinding implements Unbinder {
  private ProfilBaseAuthFragment target;

  /**
   * Holds the root view so unbind can remove its click listener.
   */
  private View view7f0a0235;

  public ProfilBaseAuthFragment_ViewBinding(final ProfilBaseAuthFragment target, View source) {
    this.target = target;

    target.caption = Utils.findRequiredViewAsType(source, R.id.caption, "field 'caption'", VerticalTextView.class);
    View view;
    // A single lookup serves both the parent field and the click target, so both refer to the same
    // view.
    view = Utils.findRequiredView(source, R.id.root, "field 'parent' and method 'unfold'");
    target.parent = Utils.castView(view, R.id.root, "field 'parent'", ViewGroup.class);
    view7f0a0235 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.unfold();
      }
    });

    // Strings are resolved through the layout's context when binding, so they follow that
    // context's configuration at that moment.
    Resources res = source.getContext().getResources();
    target.mErrEmailStr = res.getString(R.string.error_label_email);
    target.mErrPasswordStr = res.getString(R.string.error_label_password);
    target.mErrConfirmPasswordStr = res.getString(R.string.error_label_confirm_password);
    target.mErrFirstnameStr = res.getString(R.string.error_label_firstname);
    target.mErrLastnameStr = res.getString(R.string.error_label_lastname);
  }

  @Override
  public void unbind() {
    ProfilBaseAuthFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.caption = null;
    target.parent = null;

    view7f0a0235.setOnClickListener(null);
    view7f0a0235 = null;
  }
}
