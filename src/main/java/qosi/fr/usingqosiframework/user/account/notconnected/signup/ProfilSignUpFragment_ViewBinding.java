/*
 * Binds the sign-up screen's views from an inflated layout into a ProfilSignUpFragment, and
 * releases them in unbind. After the superclass binds the caption, the root click handling and the
 * error strings, the constructor looks up a layout and an edit text for each of five inputs:
 * email, password, confirm password, first name and last name. Those five edit texts are also
 * collected into views. Unlike the login binding, it attaches no click listener of its own, so
 * unbind only nulls fields before handing over to the superclass.
 */
package qosi.fr.usingqosiframework.user.account.notconnected.signup;

import android.view.View;
import android.view.ViewGroup;

import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.ui.component.VerticalTextView;
import qosi.fr.usingqosiframework.user.account.notconnected.viewpager.ProfilBaseAuthFragment_ViewBinding;

public class ProfilSignUpFragment_ViewBinding extends ProfilBaseAuthFragment_ViewBinding {
  /**
   * This is separate from the superclass's private target, and unbind clears both.
   */
  private ProfilSignUpFragment target;

  public ProfilSignUpFragment_ViewBinding(ProfilSignUpFragment target, View source) {
    super(target, source);

    this.target = target;

    // Repeats the superclass lookups for caption and parent. The root keeps the unfold click
    // listener that the superclass attached.
    target.caption = Utils.findRequiredViewAsType(source, R.id.caption, "field 'caption'", VerticalTextView.class);
    target.parent = Utils.findRequiredViewAsType(source, R.id.root, "field 'parent'", ViewGroup.class);
    target.mEmailInput = Utils.findRequiredViewAsType(source, R.id.id_profil_email_input_layout, "field 'mEmailInput'", TextInputLayout.class);
    target.mEmailEdt = Utils.findRequiredViewAsType(source, R.id.id_profil_email_input_edit, "field 'mEmailEdt'", TextInputEditText.class);
    target.mPasswordInput = Utils.findRequiredViewAsType(source, R.id.id_profil_password_input_layout, "field 'mPasswordInput'", TextInputLayout.class);
    target.mPasswordEdt = Utils.findRequiredViewAsType(source, R.id.id_profil_password_input_edit, "field 'mPasswordEdt'", TextInputEditText.class);
    target.mConfirmPasswordInput = Utils.findRequiredViewAsType(source, R.id.id_profil_confirm_password_input_layout, "field 'mConfirmPasswordInput'", TextInputLayout.class);
    target.mConfirmPasswordEdt = Utils.findRequiredViewAsType(source, R.id.id_profil_confirm_password_edit, "field 'mConfirmPasswordEdt'", TextInputEditText.class);
    target.mFirstnameInput = Utils.findRequiredViewAsType(source, R.id.id_profil_firstname_input_layout, "field 'mFirstnameInput'", TextInputLayout.class);
    target.mFirstnameEdt = Utils.findRequiredViewAsType(source, R.id.id_profil_firstname_input_edit, "field 'mFirstnameEdt'", TextInputEditText.class);
    target.mLastnameInput = Utils.findRequiredViewAsType(source, R.id.id_profil_lastname_input_layout, "field 'mLastnameInput'", TextInputLayout.class);
    target.mLastnameEdt = Utils.findRequiredViewAsType(source, R.id.id_profil_lastname_input_edit, "field 'mLastnameEdt'", TextInputEditText.class);
    // Uses untyped lookups, so the elements are plain Views. Their order is email, password,
    // confirm password, first name, last name, the same order as the fields bound above.
    target.views = Utils.listFilteringNull(Utils.findRequiredView(source, R.id.id_profil_email_input_edit, "field 'views'"), Utils.findRequiredView(source, R.id.id_profil_password_input_edit, "field 'views'"), Utils.findRequiredView(source, R.id.id_profil_confirm_password_edit, "field 'views'"), Utils.findRequiredView(source, R.id.id_profil_firstname_input_edit, "field 'views'"), Utils.findRequiredView(source, R.id.id_profil_lastname_input_edit, "field 'views'"));
  }

  @Override
  public void unbind() {
    ProfilSignUpFragment target = this.target;
    // Throws on a second call, which prevents a double release.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.caption = null;
    target.parent = null;
    target.mEmailInput = null;
    target.mEmailEdt = null;
    target.mPasswordInput = null;
    target.mPasswordEdt = null;
    target.mConfirmPasswordInput = null;
    target.mConfirmPasswordEdt = null;
    target.mFirstnameInput = null;
    target.mFirstnameEdt = null;
    target.mLastnameInput = null;
    target.mLastnameEdt = null;
    target.views = null;

    // Runs after the fields above are nulled. The superclass then clears caption and parent and
    // removes the root's click listener.
    super.unbind();
  }
}
