package qosi.fr.usingqosiframework.util;

import android.text.Spanned;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.Patterns;

import qosi.fr.usingqosiframework.data.model.FleetUser;
import qosi.fr.usingqosiframework.data.model.social.User;

public class StringUtil {

    /**
     * Method to check if current Fleet User is valid
     * @param fleetUser current fleet user to check
     * @return test result
     */
    public static boolean isFleetUserFormValid(FleetUser fleetUser) {
        // Only the password is checked for a fleet user.
        return isValidPAssword(fleetUser.getmPassword());
    }

    /**
     * Method to check if current user is valid for login
     * @param user current user to check
     * @return test result
     */
    public static boolean isUserLoginFormValid(User user) {
        return isValidEmail(user.getEmail())
                && isValidPAssword(user.getPassword());
    }

    /**
     * Method to check if current user is valid for signup
     * @param user current user to check
     * @return test result
     */
    public static boolean isUserSignupFormValid(User user) {
        // The password is checked first, so it is non-null by the time isPasswordEquals calls
        // equals on it.
        return isValidEmail(user.getEmail())
                && isValidPAssword(user.getPassword())
                && isPasswordEquals(user.getPassword(), user.getConfirmPassword())
                && !TextUtils.isEmpty(user.getFirstName())
                && !TextUtils.isEmpty(user.getLastName());
    }

    /**
     * Method to check if the given email is valid or not
     * @param target the given email to check
     * @return test result
     */
    public static boolean isValidEmail(CharSequence target) {
        // Null or empty input is rejected before the pattern runs.
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Method to check if the given password is valid or not
     * @param target the given password to check
     * @return test result
     */
    public static boolean isValidPAssword(CharSequence target) {
        // Any non-empty value passes. There is no length or character rule.
        return !TextUtils.isEmpty(target);
    }

    /**
     * Method to check if a given password matches its confirmation
     * @param password the given password to check
     * @param confirmation the password confirmation
     * @return test result
     */
    public static boolean isPasswordEquals(String password, String confirmation) {
        // A null password throws. A null confirmation gives false.
        return password.equals(confirmation);
    }

    /**
     * Method to apply a relative size to the start of a String
     * @param str The String
     * @param chars The amount of String to start
     * @param size The relative size
     * @return The spannableString
     */
    public static SpannableString setSizeStartToX(String str, int chars, float size) {
        SpannableString spannable = new SpannableString(str);
        if (size > 0) {
            // chars must lie between 0 and str.length(), or setSpan throws. For example, "12 km"
            // with chars 2 and size 1.5 draws "12" at 1.5 times the size. A size of 0 or less
            // returns the text unstyled.
            spannable.setSpan(new RelativeSizeSpan(size), 0, chars, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        }

        return spannable;
    }

    /**
     * Method to compare two Char sequences insensitive, i.e.
     * ignoring the case of letters.
     */
    public static boolean equalsIgnoreCase(CharSequence s, CharSequence t) {
        // Both arguments must be non-null. Their string forms are compared.
        return s.toString().equalsIgnoreCase(t.toString());
    }
}
