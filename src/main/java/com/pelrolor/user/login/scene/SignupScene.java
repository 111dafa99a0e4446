/*
 * Runs the e-mail sign-up screen for a LoginActivity. restoreState binds the fields, disables the
 * Google button when Play services are unavailable and refills the email from a Bundle; saveState
 * stores only the email. Tapping the birthday field opens a cached DatePickerFragment whose
 * onDateSet stores birthdate and shows it formatted. validate gates signupWithExtra on the
 * activity's checks and sends the picked birthdate with the typed fields.
 */
package com.pelrolor.user.login.scene;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelrolor.R;
import com.pelrolor.ui.component.FocusAwareEditText;
import com.pelrolor.ui.picker.DateSetListener;
import com.pelrolor.ui.picker.DatePickerFragment;
import com.pelrolor.user.login.LoginActivity;
import com.pelrolor.util.GooglePlayServices;
import com.pelrolor.util.Scene;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

public class SignupScene extends Scene<LoginActivity> implements DateSetListener {

    @BindView(R.id.login_email) FocusAwareEditText email;
    @BindView(R.id.login_email_layout) TextInputLayout emailLayout;
    @BindView(R.id.signup_display_name) FocusAwareEditText displayName;
    @BindView(R.id.signup_firstname) FocusAwareEditText firstName;
    @BindView(R.id.signup_lastname) FocusAwareEditText lastName;
    @BindView(R.id.signup_birthday) FocusAwareEditText birthday;
    @BindView(R.id.signup_password) FocusAwareEditText password;
    @BindView(R.id.signup_password_confirm) FocusAwareEditText passwordConfirm;
    @BindView(R.id.login_google_button) Button googleButton;

    /**
     * Created on the first displayDatePicker call and reused, with this scene as its listener.
     */
    private DatePickerFragment datePicker;
    /**
     * Set only by onDateSet. If no date is picked it stays null, and that null goes to
     * signupWithExtra.
     */
    private Date birthdate;

    public SignupScene(LoginActivity activity) {
        super(activity);
    }

    @Override
    public void restoreState(Bundle state) {
        ButterKnife.bind(this, activity);

        // The button is only disabled, never re-enabled, here.
        if (!GooglePlayServices.isAvailable(activity)) {
            googleButton.setEnabled(false);
        }

        // Same restore as the other scenes: only the email survives through the Bundle; the other
        // fields are not restored from it.
        if (state != null && state.containsKey("email")) {
            emailLayout.setHintAnimationEnabled(false);
            String email = state.getString("email");
            this.email.setText(email);
            emailLayout.setHintAnimationEnabled(true);
        }
    }

    @Override
    public Bundle saveState() {
        Bundle bundle = new Bundle();

        String email = this.email.getText().toString();
        if (!TextUtils.isEmpty(email)) {
            bundle.putString("email", email);
        }
        return bundle;
    }

    @OnClick(R.id.validate_button)
    void validate() {
        // All four checks run before the test. Signup proceeds only when validateEmail,
        // validatePassword and validatePasswordConfirm return true and validateRequired returns
        // false.
        boolean isEmailOk = activity.validateEmail(email);
        boolean isDisplayNameOk = activity.validateRequired(displayName);
        boolean isPasswordOk = activity.validatePassword(password);
        boolean isPasswordConfirmOk = activity.validatePasswordConfirm(password, passwordConfirm);

        if (isEmailOk && !isDisplayNameOk && isPasswordOk && isPasswordConfirmOk) {
            String email = this.email.getText().toString();
            String displayName = this.displayName.getText().toString();
            // firstName and lastName are read without checks, so empty strings pass through.
            String firstName = this.firstName.getText().toString();
            String lastName = this.lastName.getText().toString();
            String password = this.password.getText().toString();

            activity.signupWithExtra(email, displayName, firstName, lastName, birthdate, password);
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

    @OnClick(R.id.signup_birthday)
    void displayDatePicker() {
        // The first call builds the picker and registers this scene; later calls reuse it.
        if (datePicker == null) {
            datePicker = new DatePickerFragment();
            datePicker.setListener(this);
        }

        // Shown with a null tag on each tap.
        datePicker.show(activity.getSupportFragmentManager(), null);
    }

    /*
     * Callback
     */

    @Override
    public void onDateSet(int year, int monthOfYear, int dayOfMonth) {
        // getDateInstance uses the default locale's default style for the displayed text.
        DateFormat format = DateFormat.getDateInstance();

        Calendar cal = Calendar.getInstance();
        // monthOfYear goes straight into Calendar.set, which counts months from 0: (2000, 0, 15)
        // is 15 January 2000. Hour, minute and second keep the current time from getInstance.
        cal.set(year, monthOfYear, dayOfMonth);
        birthdate = cal.getTime();

        String date = format.format(birthdate);
        birthday.setText(date);
    }
}
