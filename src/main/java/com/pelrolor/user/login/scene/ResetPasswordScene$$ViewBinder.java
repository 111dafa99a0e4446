/*
 * Binds a ResetPasswordScene target. The email field and its layout are looked up from source by
 * id and cast into the target. validate_button, which has no field, is stored on a
 * ResetPasswordSceneUnbinder and given a click listener built from this binder and the target. The
 * unbinder is returned after all three lookups succeed.
 */
package com.pelrolor.user.login.scene;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.pelrolor.R;

public class ResetPasswordScene$$ViewBinder<T extends ResetPasswordScene> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    ResetPasswordSceneUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.login_email, "field 'email'");
    target.email = finder.castView(view, R.id.login_email, "field 'email'");
    view = finder.findRequiredView(source, R.id.login_email_layout, "field 'emailLayout'");
    target.emailLayout = finder.castView(view, R.id.login_email_layout, "field 'emailLayout'");
    view = finder.findRequiredView(source, R.id.validate_button, "method 'validate'");
    unbinder.validateView = view;
    view.setOnClickListener(new ResetPasswordValidateListener(this, target));
    return unbinder;
  }

  /**
   * Protected so a subclass binder can supply its own unbinder subtype.
   */
  protected ResetPasswordSceneUnbinder<T> createUnbinder(T target) {
    return new ResetPasswordSceneUnbinder<T>(target);
  }
}
