/*
 * Decides on each app launch whether to ask the user to rate the app, using a launch counter, the
 * time of the last counted launch and two stop flags kept in shared preferences. launchRating
 * reads the flags and then the counter, and calls addCount, resetCount or showRateDialog. The
 * dialog appears on the fourth launch within one calendar day, or on the first launch on the
 * calendar day after the last counted launch. Showing it clears the counter and the timestamp. Its
 * buttons open the store page and set the rated flag, clear the counters, or set the do-not-show
 * flag. Other helpers build a rating bar view and a feedback field, and tie an OK button to that
 * field.
 */
package qosi.fr.usingqosiframework.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import java.util.Calendar;

import qosi.fr.usingqosiframework.R;

/**
 * All state lives in shared preferences, so every method is static and each call reads the stored
 * values again.
 */
public class RateThisApp {
    /**
     * Call once per launch; it returns without effect once the user has rated or declined, and
     * otherwise advances the counter.
     */
    public static void launchRating(Context context) {
        boolean doNotShowAgain = SharedPreferencesUtil.getBoolean(context, "SPREF_DO_NOT_SHOW_AGAIN", false);
        boolean rated = SharedPreferencesUtil.getBoolean(context, "SPREF_RATED", false);
        if (doNotShowAgain || rated) {
            return;
        }

        // The counter defaults to 1 when it was never stored, so a first launch takes case 1.
        // Values above 4 are never written, because addCount runs only from 1, 2 or 3.
        int countInTheSameDay = SharedPreferencesUtil.getInt(context, "SPREF_LAUNCH_TIMES_IN_SAME_DAY", 1);
        switch (countInTheSameDay) {
            // No date check here; a first launch stores counter 2 and the current time.
            case 1:
                addCount(context);
                break;
            // On the same day 2 becomes 3 and 3 becomes 4. On another day the counter goes back to
            // 1 but the stored timestamp stays, so the next-day check below can still see it.
            case 2:
            case 3:
                if (isTheSameDay(context)) {
                    addCount(context);
                } else {
                    resetCount(context);
                }
                break;
            // On the fourth launch in one day the dialog appears. showRateDialog zeroes the
            // timestamp, so the check below then returns false and the dialog is not shown twice.
            case 4:
                if (isTheSameDay(context)) {
                    showRateDialog(context);
                } else {
                    resetCount(context);
                }
                break;
        }

        // This runs after the switch for every counter value. For example, three launches on one
        // day and then a launch on the following day reset the counter to 1 and show the dialog
        // here. After case 1 the timestamp is the current time, so this check is false.
        if (isTheNextDay(context)) {
            showRateDialog(context);
        }
    }

    private static void rated(Context context) {
        SharedPreferencesUtil.saveBoolean(context, "SPREF_RATED", true);
    }

    private static void doNotShowAgain(Context context) {
        SharedPreferencesUtil.saveBoolean(context, "SPREF_DO_NOT_SHOW_AGAIN", true);
    }

    /**
     * A zero timestamp makes both day checks return false until addCount stores a new one.
     */
    private static void resetParamsForNextLaunch(Context context) {
        resetCount(context);
        SharedPreferencesUtil.saveLong(context, "SPREF_LAST_DATE_LAUNCHED", 0L);
    }

    private static void resetCount(Context context) {
        SharedPreferencesUtil.saveInt(context, "SPREF_LAUNCH_TIMES_IN_SAME_DAY", 1);
    }

    /**
     * Reads the counter with the same default of 1, adds one and records the current time as the
     * last counted launch.
     */
    private static void addCount(Context context) {
        SharedPreferencesUtil.saveInt(context, "SPREF_LAUNCH_TIMES_IN_SAME_DAY",
                SharedPreferencesUtil.getInt(context, "SPREF_LAUNCH_TIMES_IN_SAME_DAY", 1) + 1);
        SharedPreferencesUtil.saveLong(context, "SPREF_LAST_DATE_LAUNCHED",
                System.currentTimeMillis());
    }

    /**
     * Converts a timestamp to {day, month, year}, optionally moved one day forward.
     */
    private static int[] timeStampToDateArray(long timeInMilliseconds, boolean increaseDay) {
        // Uses the default time zone, so day boundaries are local ones.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMilliseconds);
        if (increaseDay) {
            // add carries into larger fields, so the last day of a month yields the first day of
            // the next month, and the last day of a year yields a date in the next year.
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // MONTH is zero-based; this does not matter because callers only compare arrays built the
        // same way.
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);
        return new int[]{day, month, year};
    }

    /**
     * True when the stored last launch falls on today's local date; false when no launch is stored
     * (0).
     */
    private static Boolean isTheSameDay(Context context) {
        long lastDateLaucnehd = SharedPreferencesUtil.getLong(context, "SPREF_LAST_DATE_LAUNCHED", 0L);
        if (lastDateLaucnehd == 0) {
            return false;
        }
        int[] dateArray = timeStampToDateArray(lastDateLaucnehd, false);
        int[] todayDateArray = timeStampToDateArray(System.currentTimeMillis(), false);

        return (todayDateArray[0] == dateArray[0] && todayDateArray[1] == dateArray[1]
                && todayDateArray[2] == dateArray[2]);
    }

    /**
     * True only when today is exactly the calendar day after the stored last launch; two or more
     * days later gives false.
     */
    private static Boolean isTheNextDay(Context context) {
        long lastDateLaucnehd = SharedPreferencesUtil.getLong(context, "SPREF_LAST_DATE_LAUNCHED", 0L);
        if (lastDateLaucnehd == 0) {
            return false;
        }
        int[] dateArray = timeStampToDateArray(lastDateLaucnehd, true);
        int[] todayDateArray = timeStampToDateArray(System.currentTimeMillis(), false);

        return (todayDateArray[0] == dateArray[0] && todayDateArray[1] == dateArray[1]
                && todayDateArray[2] == dateArray[2]);
    }

    /**
     * isEnabled is passed as the cancelable flag; with false the dialog can be closed only through
     * its buttons.
     */
    private static AlertDialog.Builder createDialogBuilder(Context context, String title,
                                                           String message,
                                                           Boolean isEnabled) {
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setCancelable(isEnabled);
    }

    /**
     * Shows the rating dialog
     */
    private static void showRateDialog(final Context context) {
        // Resets before showing, so the counters restart even if the app is closed while the
        // dialog is open.
        resetParamsForNextLaunch(context);

        AlertDialog.Builder dialog = createDialogBuilder(context,
                context.getString(R.string.rating_dialog_title),
                context.getString(R.string.rating_dialog_message), false);

        // Opens the store before setting the rated flag; if both store intents throw, rated is
        // never reached.
        dialog.setPositiveButton(context.getString(R.string.rating_dialig_yes_button),
                (di, i) -> {
                    redirectToStoreRate(context);
                    rated(context);
                });
        // Remind me later only clears the counters again, so the counting starts over on the next
        // launch.
        dialog.setNeutralButton(context.getString(R.string.rating_dialig_remind_me_later_button),
                (di, i) -> {
                    resetParamsForNextLaunch(context);
                });
        // No sets the flag that makes launchRating return at once on every later call.
        dialog.setNegativeButton(context.getString(R.string.rating_dialig_no_button),
                (di, i) -> {
                    doNotShowAgain(context);
                });
        AlertDialog finalDialog = dialog.create();
        finalDialog.show();
    }

    /**
     * Creates a view for rating the app
     */
    private static LinearLayout createRatingBarView(Context context) {
        // Wraps the inflated rating bar at full width in a horizontally centred container.
        LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so its layout params are set by hand before it is added.
        LinearLayout ratingBar = (LinearLayout) li.inflate(R.layout.rating_bar_layout, null, false);
        ratingBar.setLayoutParams(linearParams);
        linearLayout.addView(ratingBar);
        return linearLayout;
    }

    /**
     * @param context     application context
     * @param somResAttrs style attribute
     * @return A dimension in pixels associated to a style attribute
     */
    private static int getDimensionFromAttribute(Context context, int somResAttrs) {
        final TypedValue typedValue = new TypedValue();
        int dimensionPixelSize = 0;
        // Returns 0 when the theme does not resolve the attribute; otherwise converts the complex
        // dimension to pixels with the display metrics.
        if (context.getTheme().resolveAttribute(somResAttrs, typedValue, true)) {
            dimensionPixelSize = TypedValue.complexToDimensionPixelSize(typedValue.data,
                    context.getResources().getDisplayMetrics());
        }
        return dimensionPixelSize;
    }

    /**
     * Creates a view holding a text field for the user's feedback
     */
    private static LinearLayout createFeedbackView(Context context) {
        LinearLayout linearLayout = new LinearLayout(context);
        EditText feedback = new EditText(context);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Left and right padding come from the theme's dialog padding attribute; top and bottom
        // are 0.
        int padding = getDimensionFromAttribute(context, R.attr.dialogPreferredPadding);
        linearLayout.setPadding(padding, 0, padding, 0);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        feedback.setLayoutParams(linearParams);
        feedback.setHint(context.getString(R.string.feedback_dialog_message_hint));
        linearLayout.addView(feedback);
        return linearLayout;
    }

    /**
     * Checks if the button has to be enabled or not
     *
     * @param alertDialog dialog To hold button OK
     * @param editText    view to apply listener
     */
    private static void enableButtonOK(final AlertDialog alertDialog,
                                       EditText editText) {
        // The positive button is enabled only while the field holds at least one character. It is
        // set after each edit, so it keeps its earlier state until the first change.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
                        .setEnabled(!TextUtils.isEmpty(editable));
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
        });
    }

    // redirect to the google play
    private static void redirectToStoreRate(Context context) {
        // Tries the market scheme first; when no activity handles it, the
        // ActivityNotFoundException branch opens the store's web page for the same package id.
        String appPackage = context.getPackageName();
        String url = "market://details?id=" + appPackage;
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + appPackage)));
        }
    }
}
