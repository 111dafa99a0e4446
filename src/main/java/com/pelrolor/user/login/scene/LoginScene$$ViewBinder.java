/*
 * Binds a LoginScene target to the views found in source. Each view is looked up by resource id
 * and cast into the matching target field. Clickable views are also recorded on a
 * LoginSceneUnbinder and given a click listener built from this binder and the target. The
 * unbinder is created before any lookup, filled as binding proceeds, and returned at the end.
 * Every id listed here must be present in source for bind to complete.
 */
package com.pelrolor.user.login.scene;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.pelrolor.R;

public class LoginScene$$ViewBinder<T extends LoginScene> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Created first so that each clickable view can be stored on it as soon as it is found.
    LoginSceneUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The third argument only describes the binding for the error raised when the id is absent.
    // The single view variable is reused for every lookup.
    view = finder.findRequiredView(source, R.id.login_email, "field 'email'");
    target.email = finder.castView(view, R.id.login_email, "field 'email'");
    view = finder.findRequiredView(source, R.id.login_email_layout, "field 'emailLayout'");
    target.emailLayout = finder.castView(view, R.id.login_email_layout, "field 'emailLayout'");
    view = finder.findRequiredView(source, R.id.login_password, "field 'password'");
    target.password = finder.castView(view, R.id.login_password, "field 'password'");
    view = finder.findRequiredView(source, R.id.login_signup_link, "field 'signupLink' and method 'signup'");
    target.signupLink = finder.castView(view, R.id.login_signup_link, "field 'signupLink'");
    // The unbinder keeps the plain View, not the cast TextView. The listener is attached after the
    // target field has been set.
    unbinder.signupView = view;
    view.setOnClickListener(new LoginSignupListener(this, target));
    view = finder.findRequiredView(source, R.id.login_reset_password, "field 'resetPasswordLink' and method 'resetPassword'");
    target.resetPasswordLink = finder.castView(view, R.id.login_reset_password, "field 'resetPasswordLink'");
    unbinder.resetPasswordView = view;
    view.setOnClickListener(new LoginResetPasswordListener(this, target));
    view = finder.findRequiredView(source, R.id.login_why, "field 'whyLink' and method 'whyLogin'");
    target.whyLink = finder.castView(view, R.id.login_why, "field 'whyLink'");
    unbinder.whyView = view;
    view.setOnClickListener(new LoginWhyListener(this, target));
    view = finder.findRequiredView(source, R.id.login_google_button, "field 'googleButton' and method 'loginWithGoogle'");
    target.googleButton = finder.castView(view, R.id.login_google_button, "field 'googleButton'");
    unbinder.googleButtonView = view;
    view.setOnClickListener(new LoginGoogleListener(this, target));
    // validate_button and login_fb_button have no target field. They are only kept on the unbinder
    // and given listeners.
    view = finder.findRequiredView(source, R.id.validate_button, "method 'validate'");
    unbinder.validateView = view;
    view.setOnClickListener(new LoginValidateListener(this, target));
    view = finder.findRequiredView(source, R.id.login_fb_button, "method 'loginWithFacebook'");
    unbinder.facebookView = view;
    view.setOnClickListener(new LoginFacebookListener(this, target));
    return unbinder;
  }

  /**
   * Protected factory, so a subclass binder can return its own LoginSceneUnbinder subtype; bind
   * uses whatever it returns.
   */
  protected LoginSceneUnbinder<T> createUnbinder(T target) {
    return new LoginSceneUnbinder<T>(target);
  }
}
