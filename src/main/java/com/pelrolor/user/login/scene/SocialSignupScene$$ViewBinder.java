/*
 * Binds a SocialSignupScene target to its views in source. The five TextInputLayout wrappers and
 * the five edit fields are each looked up by id and cast into the target. The birthday field and
 * validate_button are also stored on a SocialSignupSceneUnbinder and given click listeners built
 * from this binder and the target. A missing id stops binding at that lookup; otherwise the
 * unbinder is returned.
 */
package com.pelrolor.user.login.scene;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.pelrolor.R;

public class SocialSignupScene$$ViewBinder<T extends SocialSignupScene> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Created first so the two clickable views can be recorded on it when found.
    SocialSignupSceneUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The layouts are bound so the scene can pause each one's hint animation while it prefills the
    // field inside.
    view = finder.findRequiredView(source, R.id.login_email_layout, "field 'emailLayout'");
    target.emailLayout = finder.castView(view, R.id.login_email_layout, "field 'emailLayout'");
    view = finder.findRequiredView(source, R.id.login_display_layout, "field 'displayNameLayout'");
    target.displayNameLayout = finder.castView(view, R.id.login_display_layout, "field 'displayNameLayout'");
    view = finder.findRequiredView(source, R.id.login_firstname_layout, "field 'firstNameLayout'");
    target.firstNameLayout = finder.castView(view, R.id.login_firstname_layout, "field 'firstNameLayout'");
    view = finder.findRequiredView(source, R.id.login_lastname_layout, "field 'lastNameLayout'");
    target.lastNameLayout = finder.castView(view, R.id.login_lastname_layout, "field 'lastNameLayout'");
    view = finder.findRequiredView(source, R.id.login_birthday_layout, "field 'birthdayLayout'");
    target.birthdayLayout = finder.castView(view, R.id.login_birthday_layout, "field 'birthdayLayout'");
    view = finder.findRequiredView(source, R.id.login_email, "field 'email'");
    target.email = finder.castView(view, R.id.login_email, "field 'email'");
    view = finder.findRequiredView(source, R.id.signup_display_name, "field 'displayName'");
    target.displayName = finder.castView(view, R.id.signup_display_name, "field 'displayName'");
    view = finder.findRequiredView(source, R.id.signup_firstname, "field 'firstName'");
    target.firstName = finder.castView(view, R.id.signup_firstname, "field 'firstName'");
    view = finder.findRequiredView(source, R.id.signup_lastname, "field 'lastName'");
    target.lastName = finder.castView(view, R.id.signup_lastname, "field 'lastName'");
    // birthday gets a field, an unbinder slot and a listener; its description names
    // displayDatePicker.
    view = finder.findRequiredView(source, R.id.signup_birthday, "field 'birthday' and method 'displayDatePicker'");
    target.birthday = finder.castView(view, R.id.signup_birthday, "field 'birthday'");
    unbinder.birthdayView = view;
    view.setOnClickListener(new SocialSignupDatePickerListener(this, target));
    // validate_button is bound only for clicks, with no target field.
    view = finder.findRequiredView(source, R.id.validate_button, "method 'validate'");
    unbinder.validateView = view;
    view.setOnClickListener(new SocialSignupValidateListener(this, target));
    return unbinder;
  }

  /**
   * Protected factory a subclass binder can override to return its own unbinder subtype.
   */
  protected SocialSignupSceneUnbinder<T> createUnbinder(T target) {
    return new SocialSignupSceneUnbinder<T>(target);
  }
}
