/*
 * Binds an UpdatePasswordScene to its layout. bind looks up the three input layouts, the three
 * password fields and the validate button, casts each one to its field type and assigns it to the
 * target. It then attaches a click listener to the button. The button view is also kept on the
 * unbinder, which is created first and returned.
 */
package com.pelrolor.user.account.scene;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.pelrolor.R;

public class UpdatePasswordScene$$ViewBinder<T extends UpdatePasswordScene> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        UpdatePasswordSceneUnbinder<T> unbinder = createUnbinder(target);

        // Every id here is required, so binding throws an exception that names the field if any of
        // these views is absent from the source.
        target.updateOldLayout = finder.castView(finder.findRequiredView(source, R.id.update_password_old_layout, "field 'updateOldLayout'"), R.id.update_password_old_layout, "field 'updateOldLayout'");

        target.updateNewLayout = finder.castView(finder.findRequiredView(source, R.id.update_password_new_layout, "field 'updateNewLayout'"), R.id.update_password_new_layout, "field 'updateNewLayout'");

        target.updateNewConfirmLayout = finder.castView(finder.findRequiredView(source, R.id.update_password_new_confirm_layout, "field 'updateNewConfirmLayout'"), R.id.update_password_new_confirm_layout, "field 'updateNewConfirmLayout'");

        target.oldPassword = finder.castView(finder.findRequiredView(source, R.id.update_password_old, "field 'oldPassword'"), R.id.update_password_old, "field 'oldPassword'");

        target.newPassword = finder.castView(finder.findRequiredView(source, R.id.update_password_new, "field 'newPassword'"), R.id.update_password_new, "field 'newPassword'");

        target.newPasswordConfirm = finder.castView(finder.findRequiredView(source, R.id.update_password_new_confirm, "field 'newPasswordConfirm'"), R.id.update_password_new_confirm, "field 'newPasswordConfirm'");

        // The validate button is looked up once and used both for the validatePasswordButton field
        // and for the click listener, so the target and the unbinder hold the same view instance.
        unbinder.validateView = finder.findRequiredView(source, R.id.update_password_validate, "field 'validatePasswordButton' and method 'validate'");
        target.validatePasswordButton = finder.castView(unbinder.validateView, R.id.update_password_validate, "field 'validatePasswordButton'");
        unbinder.validateView.setOnClickListener(new UpdatePasswordValidateListener(this, target));

        return unbinder;
    }

    /**
     * Subclasses can override this to supply their own unbinder.
     */
    protected UpdatePasswordSceneUnbinder<T> createUnbinder(T target) {
        return new UpdatePasswordSceneUnbinder<>(target);
    }

}
