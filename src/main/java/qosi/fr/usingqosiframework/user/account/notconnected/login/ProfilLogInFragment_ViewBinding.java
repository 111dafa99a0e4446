/*
 * Binds the login screen's views from an inflated layout into a ProfilLogInFragment, and releases
 * them again. The superclass constructor runs first and binds the shared caption, root click
 * handling and error strings. This constructor then looks up the email and password inputs, sends
 * clicks on the forgot-password view to onForgotPasswordClick, and collects both edit texts into
 * views. unbind may be called only once: it nulls every field it set, removes the listener, and
 * lets the superclass clear its part last.
 */
package qosi.fr.usingqosiframework.user.account.notconnected.login;

import android.view.View;
import android.view.ViewGroup;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.ui.component.VerticalTextView;
import qosi.fr.usingqosiframework.user.account.notconnected.viewpager.ProfilBaseAuthFragment_ViewBinding;

public class ProfilLogInFragment_ViewBinding extends ProfilBaseAuthFragment_ViewBinding {
  private ProfilLogInFragment target;

  /**
   * Holds the forgot-password view so unbind can detach its click listener.
   */
  private View view7f0a0160;

  public ProfilLogInFragment_ViewBinding(final ProfilLogInFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mEmailEdt = Utils.findRequiredViewAsType(source, R.id.id_profil_email_input_edit, "field 'mEmailEdt'", TextInputEditText.class);
    target.mEmailInput = Utils.findRequiredViewAsType(source, R.id.id_profil_email_input_layout, "field 'mEmailInput'", TextInputLayout.class);
    target.mPasswordEdt = Utils.findRequiredViewAsType(source, R.id.id_profil_password_input_edit, "field 'mPasswordEdt'", TextInputEditText.class);
    target.mPasswordInput = Utils.findRequiredViewAsType(source, R.id.id_profil_password_input_layout, "field 'mPasswordInput'", TextInputLayout.class);
    // The superclass constructor has already set caption and parent from the same ids, and they
    // are looked up again here.
    target.caption = Utils.findRequiredViewAsType(source, R.id.caption, "field 'caption'", VerticalTextView.class);
    target.parent = Utils.findRequiredViewAsType(source, R.id.root, "field 'parent'", ViewGroup.class);
    view7f0a0160 = Utils.findRequiredView(source, R.id.id_profil_forgot_password, "method 'onForgotPasswordClick'");
    view7f0a0160.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForgotPasswordClick();
      }
    });
    // These are the same two edit texts as mEmailEdt and mPasswordEdt, with email first. Required
    // lookups throw on a missing view, so listFilteringNull never actually has a null to drop
    // here.
    target.views = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.id_profil_email_input_edit, "field 'views'", TextInputEditText.class), Utils.findRequiredViewAsType(source, R.id.id_profil_password_input_edit, "field 'views'", TextInputEditText.class));
  }

  @Override
  public void unbind() {
    ProfilLogInFragment target = this.target;
    // A second call finds target already null and throws, so the binding cannot be released twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmailEdt = null;
    target.mEmailInput = null;
    target.mPasswordEdt = null;
    target.mPasswordInput = null;
    target.caption = null;
    target.parent = null;
    target.views = null;

    view7f0a0160.setOnClickListener(null);
    view7f0a0160 = null;

    // Runs last, after this class's fields are cleared, so the base binding then clears caption
    // and parent and removes the unfold listener.
    super.unbind();
  }
}
