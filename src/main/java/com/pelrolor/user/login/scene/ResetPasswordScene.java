/*
 * Runs the reset-password screen for a LoginActivity. restoreState binds the email field and
 * refills it from a saved Bundle, and saveState stores a non-empty email under "email". validate
 * passes the email to activity.resetPassword only when activity.validateEmail returns true.
 */
package com.pelrolor.user.login.scene;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelrolor.R;
import com.pelrolor.ui.component.FocusAwareEditText;
import com.pelrolor.user.login.LoginActivity;
import com.pelrolor.util.Scene;

public class ResetPasswordScene extends Scene<LoginActivity> {

    @BindView(R.id.login_email) FocusAwareEditText email;
    @BindView(R.id.login_email_layout) TextInputLayout emailLayout;

    public ResetPasswordScene(LoginActivity activity) {
        super(activity);
    }

    @Override
    public void restoreState(Bundle state) {
        // Binding comes first because the lines below use emailLayout and email.
        ButterKnife.bind(this, activity);

        if (state != null && state.containsKey("email")) {
            // Hint animation is paused so the label does not animate while the restored text is
            // set.
            emailLayout.setHintAnimationEnabled(false);
            String email = state.getString("email");
            this.email.setText(email);
            emailLayout.setHintAnimationEnabled(true);
        }
    }

    @Override
    public Bundle saveState() {
        // An empty field yields an empty Bundle, so a later restore leaves the field untouched.
        Bundle bundle = new Bundle();

        String email = this.email.getText().toString();
        if (!TextUtils.isEmpty(email)) {
            bundle.putString("email", email);
        }
        return bundle;
    }

    @OnClick(R.id.validate_button)
    void validate() {
        boolean isEmailOk = activity.validateEmail(email);

        // When validateEmail returns false, nothing further happens here.
        if (isEmailOk) {
            String email = this.email.getText().toString();
            activity.resetPassword(email);
        }
    }
}
