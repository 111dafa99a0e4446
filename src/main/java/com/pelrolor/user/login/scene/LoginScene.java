/*
 * Drives the login screen for a LoginActivity. restoreState binds the annotated views, styles the
 * three links and disables the Google button when GooglePlayServices reports it unavailable. It
 * also refills the email from a saved Bundle. saveState writes a non-empty email under the "email"
 * key that restoreState reads back. Click handlers forward to the activity: validate checks the
 * inputs before calling login, and the other handlers hand off to the Google, Facebook, sign-up
 * and reset-password paths or show the cached whyDialog.
 */
package com.pelrolor.user.login.scene;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.t;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelrolor.R;
import com.pelrolor.ui.component.FocusAwareEditText;
import com.pelrolor.user.login.LoginActivity;
import com.pelrolor.util.GooglePlayServices;
import com.pelrolor.util.Scene;
import com.joanzapata.iconify.Icon;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.Iconify;

public class LoginScene extends Scene<LoginActivity> {

    @BindView(R.id.login_email) FocusAwareEditText email;
    @BindView(R.id.login_email_layout) TextInputLayout emailLayout;
    @BindView(R.id.login_password) FocusAwareEditText password;
    @BindView(R.id.login_signup_link) TextView signupLink;
    @BindView(R.id.login_reset_password) TextView resetPasswordLink;
    @BindView(R.id.login_why) TextView whyLink;
    @BindView(R.id.login_google_button) Button googleButton;

    /**
     * Built on the first whyLogin click and reused afterwards, so its title, message and animation
     * are set only once.
     */
    private Dialog whyDialog;

    public LoginScene(LoginActivity activity) {
        super(activity);
    }

    @Override
    public void restoreState(Bundle state) {
        // Must run before anything touches the @BindView fields, which stay null until binding.
        ButterKnife.bind(this, activity);

        // The sign up link is underlined
        underlineText(signupLink);

        underlineText(resetPasswordLink);

        underlineText(whyLink);
        setHelpIcon(whyLink);

        // The button is only disabled here and never re-enabled, so availability is checked on
        // each restoreState call.
        if (!GooglePlayServices.isAvailable(activity)) {
            googleButton.setEnabled(false);
        }

        // A null state or a bundle without "email" leaves the field as the layout provides it.
        if (state != null && state.containsKey("email")) {
            // Hint animation is off while the text is set, so the floating label takes its raised
            // position at once. It is turned back on afterwards for user input.
            emailLayout.setHintAnimationEnabled(false);
            String email = state.getString("email");
            this.email.setText(email);
            emailLayout.setHintAnimationEnabled(true);
        }
    }

    /**
     * Puts a 10dp help icon in the left compound slot. The top, right and bottom drawables
     * (indices 1 to 3 of getCompoundDrawables) are passed back unchanged, so only the left one is
     * replaced.
     */
    private void setHelpIcon(TextView textView) {
        Icon icon = Iconify.findIconForKey("md-help");
        IconDrawable drawable = new IconDrawable(activity, icon) //
                .colorRes(R.color.whitegrey) //
                .sizeDp(10);

        Drawable[] current = textView.getCompoundDrawables();
        textView.setCompoundDrawablesWithIntrinsicBounds(drawable, current[1], current[2], current[3]);
    }

    /**
     * Replaces the text with an upper-cased copy underlined from index 0 to its full length; "sign
     * up" becomes an underlined "SIGN UP". Earlier spans are lost through toString.
     */
    private void underlineText(TextView textView) {
        String text = textView.getText().toString().toUpperCase();
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), 0);
        textView.setText(spannableString);
    }

    @Override
    public Bundle saveState() {
        // An empty email field yields an empty Bundle, never null, so restoreState's containsKey
        // check finds no key.
        Bundle bundle = new Bundle();

        String email = this.email.getText().toString();
        if (!TextUtils.isEmpty(email)) {
            bundle.putString("email", email);
        }
        return bundle;
    }

    @OnClick(R.id.validate_button)
    void validate() {
        // Both calls run before the test, so both fields are checked even when one fails. Login
        // proceeds only when validateEmail returns true and validateRequired returns false.
        boolean invalidEmail = !activity.validateEmail(email);
        boolean invalidPassword = activity.validateRequired(password);

        if (!invalidEmail && !invalidPassword) {
            // Text is read only after the checks pass. The locals shadow the fields, hence the
            // this. prefix.
            String email = this.email.getText().toString();
            String password = this.password.getText().toString();
            activity.login(email, password);
        }
    }

    @OnClick(R.id.login_google_button)
    void loginWithGoogle() {
        activity.loginWithGoogle();
    }

    @OnClick(R.id.login_fb_button)
    void loginWithFacebook() {
        activity.loginWithFacebook();
    }

    @OnClick(R.id.login_signup_link)
    public void signup() {
        activity.goToSignup();
    }

    @OnClick(R.id.login_reset_password)
    public void resetPassword() {
        activity.goToResetPassword();
    }

    @OnClick(R.id.login_why)
    public void whyLogin() {
        // Null only before the first click; later clicks just show the cached dialog.
        if (whyDialog == null) {
            String title = activity.getString(R.string.why_login);

            // The title is upper-cased like the link text. The button listener is handed this
            // scene.
            whyDialog = new t(activity) //
                    .a(title.toUpperCase()) //
                    .b(R.string.why_login_explanation) //
                    .a(android.R.string.ok, new WhyDialogButtonListener(this)) //
                    .b();

            // The slide animation is set on the dialog's window once, at creation.
            whyDialog.getWindow().setWindowAnimations(R.style.Animation_SlideBottom);
        }
        whyDialog.show();
    }
}
