/*
 * Password change scene. After ButterKnife binds the old, new and confirm fields along with their
 * input layouts, validate runs three field checks through the activity. Only when all three pass
 * does it send the current user's id and the old and new passwords to the activity's login method.
 * The scene saves no state across recreation.
 */
package com.pelrolor.user.account.scene;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelrolor.R;
import com.pelrolor.ui.component.FocusAwareEditText;
import com.pelrolor.user.UserSession;
import com.pelrolor.user.account.AccountActivity;
import com.pelrolor.util.Scene;

public class UpdatePasswordScene extends Scene<AccountActivity> {

    @BindView(R.id.update_password_old_layout)         TextInputLayout     updateOldLayout;
    @BindView(R.id.update_password_new_layout)         TextInputLayout     updateNewLayout;
    @BindView(R.id.update_password_new_confirm_layout) TextInputLayout     updateNewConfirmLayout;
    @BindView(R.id.update_password_old)                FocusAwareEditText  oldPassword;
    @BindView(R.id.update_password_new)                FocusAwareEditText  newPassword;
    @BindView(R.id.update_password_new_confirm)        FocusAwareEditText  newPasswordConfirm;
    @BindView(R.id.update_password_validate)           Button validatePasswordButton;
    

    public UpdatePasswordScene(AccountActivity activity) {
        super(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ButterKnife.bind(this, activity);
        
    }

    @OnClick(R.id.update_password_validate) void validate() {
        // Every field is checked so that all errors are shown at once
        boolean invalid = activity.validateRequired(oldPassword);
        // validatePassword receives only the new password, while validatePasswordConfirm receives
        // both the new password and its confirmation.
        boolean passwordValid = activity.validatePassword(newPassword);
        boolean confirmValid = activity.validatePasswordConfirm(newPassword, newPasswordConfirm);
        
        if (!invalid && passwordValid && confirmValid) {
            UserSession userSession = activity.getUserSession();
            // The client id comes from the session's current user, not from any field on this
            // screen.
            int clientId = userSession.getUser().getId();
            String oldPass = oldPassword.getText().toString();
            String newPass = newPassword.getText().toString();
            activity.login(clientId, oldPass, newPass);
        }
    }
    
    @Override
    public Bundle onSaveInstanceState() {
        return null;
    }
}
