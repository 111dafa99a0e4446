/*
 * Binds a SignupScene target to its views in source. The email, name, birthday and password fields
 * are looked up by id and cast into the target. The birthday field, the Google button,
 * validate_button and login_fb_button are also stored on a SignupSceneUnbinder, and each gets a
 * click listener built from this binder and the target. A missing id stops binding at that lookup.
 * The filled unbinder is returned.
 */
package com.pelrolor.user.login.scene;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.pelrolor.R;

public class SignupScene$$ViewBinder<T extends SignupScene> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Created before the lookups so clickable views can be recorded on it as they are found.
    SignupSceneUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.login_email, "field 'email'");
    target.email = finder.castView(view, R.id.login_email, "field 'email'");
    view = finder.findRequiredView(source, R.id.login_email_layout, "field 'emailLayout'");
    target.emailLayout = finder.castView(view, R.id.login_email_layout, "field 'emailLayout'");
    view = finder.findRequiredView(source, R.id.signup_display_name, "field 'displayName'");
    target.displayName = finder.castView(view, R.id.signup_display_name, "field 'displayName'");
    view = finder.findRequiredView(source, R.id.signup_firstname, "field 'firstName'");
    target.firstName = finder.castView(view, R.id.signup_firstname, "field 'firstName'");
    view = finder.findRequiredView(source, R.id.signup_lastname, "field 'lastName'");
    target.lastName = finder.castView(view, R.id.signup_lastname, "field 'lastName'");
    // birthday is both a field and a click target: its description names displayDatePicker, and it
    // is stored on the unbinder besides being cast into the target.
    view = finder.findRequiredView(source, R.id.signup_birthday, "field 'birthday' and method 'displayDatePicker'");
    target.birthday = finder.castView(view, R.id.signup_birthday, "field 'birthday'");
    unbinder.birthdayView = view;
    view.setOnClickListener(new SignupDatePickerListener(this, target));
    view = finder.findRequiredView(source, R.id.signup_password, "field 'password'");
    target.password = finder.castView(view, R.id.signup_password, "field 'password'");
    view = finder.findRequiredView(source, R.id.signup_password_confirm, "field 'passwordConfirm'");
    target.passwordConfirm = finder.castView(view, R.id.signup_password_confirm, "field 'passwordConfirm'");
    // The Google button is cast into a field so the scene can disable it, and it is also kept on
    // the unbinder.
    view = finder.findRequiredView(source, R.id.login_google_button, "field 'googleButton' and method 'loginWithGoogle'");
    target.googleButton = finder.castView(view, R.id.login_google_button, "field 'googleButton'");
    unbinder.googleButtonView = view;
    view.setOnClickListener(new SignupGoogleListener(this, target));
    // The last two views are bound only for clicks and get no target field.
    view = finder.findRequiredView(source, R.id.validate_button, "method 'validate'");
    unbinder.validateView = view;
    view.setOnClickListener(new SignupValidateListener(this, target));
    view = finder.findRequiredView(source, R.id.login_fb_button, "method 'loginWithFacebook'");
    unbinder.facebookView = view;
    view.setOnClickListener(new SignupFacebookListener(this, target));
    return unbinder;
  }

  /**
   * Protected factory a subclass binder can override; bind uses its result.
   */
  protected SignupSceneUnbinder<T> createUnbinder(T target) {
    return new SignupSceneUnbinder<T>(target);
  }
}
