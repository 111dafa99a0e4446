/*
 * Runs the sign-up screen that follows a social login. restoreState prefills email, names and
 * birthday from the activity's user and its SocialProfile, and locks the email field when one is
 * present. Tapping the birthday field opens a cached date picker whose onDateSet replaces
 * birthdate. validate passes the fields and birthdate to activity.signup once the activity's
 * checks allow it. saveState writes the email, but restoreState refills from the user rather than
 * from the bundle.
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
import com.pelrolor.ui.picker.DateSetListener;
import com.pelrolor.ui.picker.DatePickerFragment;
import com.pelrolor.user.SocialProfile;
import com.pelrolor.user.User;
import com.pelrolor.user.login.LoginActivity;
import com.pelrolor.util.Scene;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

public class SocialSignupScene extends Scene<LoginActivity> implements DateSetListener {

    @BindView(R.id.login_email_layout) TextInputLayout emailLayout;
    @BindView(R.id.login_display_layout) TextInputLayout displayNameLayout;
    @BindView(R.id.login_firstname_layout) TextInputLayout firstNameLayout;
    @BindView(R.id.login_lastname_layout) TextInputLayout lastNameLayout;
    @BindView(R.id.login_birthday_layout) TextInputLayout birthdayLayout;
    @BindView(R.id.login_email) FocusAwareEditText email;
    @BindView(R.id.signup_display_name) FocusAwareEditText displayName;
    @BindView(R.id.signup_firstname) FocusAwareEditText firstName;
    @BindView(R.id.signup_lastname) FocusAwareEditText lastName;
    @BindView(R.id.signup_birthday) FocusAwareEditText birthday;

    /**
     * Created on the first birthday tap and reused, with this scene as listener.
     */
    private DatePickerFragment datePicker;
    /**
     * Filled from the profile in restoreState or by onDateSet, whichever runs last. It stays null
     * if neither supplies a date.
     */
    private Date birthdate;

    public SocialSignupScene(LoginActivity activity) {
        super(activity);
    }

    @Override
    public void restoreState(Bundle state) {
        ButterKnife.bind(this, activity);

        // getUser and getProfile results are used without null checks, so the activity must
        // already hold a user with a profile.
        User user = activity.getUser();
        SocialProfile profile = user.getProfile();

        // An email already known from the user is shown and the field disabled. An empty one
        // leaves the field editable.
        if (!TextUtils.isEmpty(user.getEmail())) {
            setFieldText(email, emailLayout, user.getEmail());
            email.setEnabled(false);
        }
        // Each profile value is copied only when non-empty, so a blank value keeps the layout's
        // own text.
        if (!TextUtils.isEmpty(profile.getDisplayName())) {
            setFieldText(displayName, displayNameLayout, profile.getDisplayName());
        }
        if (!TextUtils.isEmpty(profile.getFirstName())) {
            setFieldText(firstName, firstNameLayout, profile.getFirstName());
        }
        if (!TextUtils.isEmpty(profile.getLastName())) {
            setFieldText(lastName, lastNameLayout, profile.getLastName());
        }
        // Storing birthdate here lets validate send the profile's date even if the picker is never
        // used.
        if (profile.getBirthdate() != null) {
            birthdate = profile.getBirthdate();
            DateFormat format = DateFormat.getDateInstance();
            String date = format.format(birthdate);
            setFieldText(birthday, birthdayLayout, date);
        }
    }

    /**
     * Pauses the layout's hint animation while setting the text, so the label appears already
     * raised, then re-enables it.
     */
    private void setFieldText(FocusAwareEditText field, TextInputLayout layout, String value) {
        layout.setHintAnimationEnabled(false);
        field.setText(value);
        layout.setHintAnimationEnabled(true);
    }

    @Override
    public Bundle saveState() {
        // Returns an empty Bundle when the email is empty; restoreState here does not read the
        // bundle.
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
        boolean isDisplayNameOk = activity.validateRequired(displayName);

        // Signup proceeds only when validateEmail returns true and validateRequired returns false.
        // The name and birthday fields are sent unchecked.
        if (isEmailOk && !isDisplayNameOk) {
            String email = this.email.getText().toString();
            String displayName = this.displayName.getText().toString();
            String firstName = this.firstName.getText().toString();
            String lastName = this.lastName.getText().toString();

            activity.signup(email, displayName, firstName, lastName, birthdate);
        }
    }

    @OnClick(R.id.signup_birthday)
    void displayDatePicker() {
        // The picker is built once and reused across taps.
        if (datePicker == null) {
            datePicker = new DatePickerFragment();
            datePicker.setListener(this);
        }

        datePicker.show(activity.getSupportFragmentManager(), null);
    }

    /*
     * Callback
     */

    @Override
    public void onDateSet(int year, int monthOfYear, int dayOfMonth) {
        DateFormat format = DateFormat.getDateInstance();

        Calendar cal = Calendar.getInstance();
        // Months are 0-based in Calendar.set: (1990, 11, 31) is 31 December 1990. The time of day
        // comes from the current moment.
        cal.set(year, monthOfYear, dayOfMonth);
        birthdate = cal.getTime();

        String date = format.format(birthdate);
        birthday.setText(date);
    }
}
