/*
 * Edits a Reminder inside a preference dialog. A single-choice list picks the recurrence, and each
 * choice shows or hides the time, day-of-month and date rows, each of which opens its own picker.
 * The picker callbacks (the number picker's OK, onTimeSet, onDateSet) change the shared reminder
 * in place and refresh the matching label. onDialogClosed saves the reminder on a positive result.
 * onPrepareDialogBuilder reads reminder and the option rows, which are assigned only in
 * onBindDialogView, so binding must happen first.
 */
package qosi.fr.usingqosiframework.util;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceDialogFragmentCompat;

import java.util.Calendar;

import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.picker.DatePickerFragment;

public class ReminderPreferenceDialog extends PreferenceDialogFragmentCompat implements TimePickerDialog.OnTimeSetListener, DatePickerFragment.DatePickerCallback {

    /**
     * Obtained from the preference in onBindDialogView; all pickers mutate this one object, and it
     * is what gets saved.
     */
    private Reminder reminder;
    private ReminderPreference preference;
    /**
     * Built lazily on first use and then reused, so the number picker keeps the last value chosen
     * across openings.
     */
    private AlertDialog numberPickerDialog;
    View optionDay;
    View optionTime;
    View optionDate;
    TextView optionDayValue;
    TextView optionTimeValue;
    TextView optionDateValue;

    /**
     * Stores the key under "key", the argument PreferenceDialogFragmentCompat uses to resolve
     * getPreference.
     */
    public static ReminderPreferenceDialog newInstance(String preferenceKey) {
        ReminderPreferenceDialog reminderPreferenceDialog = new ReminderPreferenceDialog();
        Bundle bundle = new Bundle(1);
        bundle.putString("key", preferenceKey);
        reminderPreferenceDialog.setArguments(bundle);
        return reminderPreferenceDialog;
    }

    /**
     * Seeds the picker with the hour and minute of the reminder's current time. The 12- or 24-hour
     * display follows the system setting. The result comes back through onTimeSet because this
     * dialog is the listener.
     */
    void selectTime() {
        Context context = getContext();
        long time = reminder.getTime();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        boolean is24h = DateFormat.is24HourFormat(context);

        TimePickerDialog timePickerDialog = new TimePickerDialog(context, this, hour, minute, is24h);
        timePickerDialog.getWindow().setWindowAnimations(R.style.Animation_SlideBottom);
        timePickerDialog.show();

    }

    /**
     * Only the side effect of getNumberPicker is needed here: it ensures numberPickerDialog exists
     * before it is shown.
     */
    void selectDay() {
        getNumberPicker(getContext());
        numberPickerDialog.getWindow().setWindowAnimations(R.style.Animation_SlideBottom);
        numberPickerDialog.show();
    }

    /**
     * The minimum date is the current moment, so days before today cannot be picked; the chosen
     * date arrives in onDateSet.
     */
    void selectDate() {
        DatePickerFragment datePickerFragment = new DatePickerFragment();
        datePickerFragment.setCallback(this);
        datePickerFragment.setDate(reminder.getTime());
        datePickerFragment.setMinDate(Calendar.getInstance().getTimeInMillis());
        datePickerFragment.show(getFragmentManager(), "date-picker");
    }

    /**
     * The day range is fixed at 1–31. The initial value comes from the reminder only when the
     * dialog is first built.
     */
    private Dialog getNumberPicker(Context context) {
        if (numberPickerDialog == null) {
            final NumberPicker numberPicker = new NumberPicker(context);
            numberPicker.setMinValue(1);
            numberPicker.setMaxValue(31);
            numberPicker.setValue(reminder.getDay());

            numberPickerDialog = new AlertDialog.Builder(context)
                    .setView(numberPicker)
                    .setCancelable(true)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only OK writes the day back; cancel leaves the reminder and label
                            // untouched.
                            int day = numberPicker.getValue();
                            reminder.setDay(day);
                            optionDayValue.setText(String.valueOf(day));
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .create();
        }

        return numberPickerDialog;
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);
        // List positions are 0-based, so the stored choice is shifted down one for the checked row
        // and up one on click; for example, choice 3 checks row 2, and clicking row 2 yields
        // choice 3.
        builder.setSingleChoiceItems(getResources().getStringArray(R.array.pref_reminder_entries),
                reminder.getChoice() - 1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick (DialogInterface dialog,int which){
                        selectRecurrence(which + 1);
                    }
                });

        // Applies visibility for the stored choice right away so the rows match before any click.
        selectRecurrence(reminder.getChoice());
    }

    /**
     * Uses INVISIBLE rather than GONE, so hidden rows keep their space. A value matching no case
     * leaves visibility as it was.
     */
    private void selectRecurrence(int choice) {
        reminder.setChoice(choice);
        // choices are 1-based positions in pref_reminder_entries
        switch (choice) {
            case Reminder.NEVER:
            case Reminder.HOURLY:
                optionTime.setVisibility(View.INVISIBLE);
                optionDay.setVisibility(View.INVISIBLE);
                optionDate.setVisibility(View.INVISIBLE);
                break;

            case Reminder.DAILY:
                optionTime.setVisibility(View.VISIBLE);
                optionDay.setVisibility(View.INVISIBLE);
                optionDate.setVisibility(View.INVISIBLE);
                break;

            case Reminder.MONTHLY:
                optionTime.setVisibility(View.VISIBLE);
                optionDay.setVisibility(View.VISIBLE);
                optionDate.setVisibility(View.INVISIBLE);
                break;

            case Reminder.ONCE:
                optionTime.setVisibility(View.VISIBLE);
                optionDay.setVisibility(View.INVISIBLE);
                optionDate.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);

        optionDay = view.findViewById(R.id.option_day);
        optionTime = view.findViewById(R.id.option_time);
        optionDate = view.findViewById(R.id.option_date);

        optionDayValue = (TextView) view.findViewById(R.id.option_day_value);
        optionTimeValue = (TextView) view.findViewById(R.id.option_time_value);
        optionDateValue = (TextView) view.findViewById(R.id.option_date_value);

        optionDayValue.setOnClickListener(view1 -> selectDay());
        optionTimeValue.setOnClickListener(view1 -> selectTime());
        optionDateValue.setOnClickListener(view1 -> selectDate());

        // The bound preference must be a ReminderPreference, or this cast throws.
        preference = (ReminderPreference) getPreference();
        reminder = preference.getValue();

        optionDayValue.setText(String.valueOf(reminder.getDay()));
        // Time and date labels are both derived from the single millisecond value in the reminder.
        String time = DateUtils.formatDateTime(getContext(), reminder.getTime(), DateUtils.FORMAT_SHOW_TIME);
        optionTimeValue.setText(time);
        String date = DateUtils.formatDateTime(getContext(), reminder.getTime(), DateUtils.FORMAT_SHOW_DATE);
        optionDateValue.setText(date);
    }

    @Override
    public void onDialogClosed(boolean positiveResult) {
        // On a positive close the edited reminder is saved; on any other close the preference's
        // reminder field is cleared instead.
        if (positiveResult) {
            preference.save(reminder);
        } else {
            preference.reminder = null;
        }
    }

    /**
     * Keeps the date (and seconds) of the stored time and replaces only the hour and minute.
     */
    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(reminder.getTime());
        c.set(Calendar.HOUR_OF_DAY, hourOfDay);
        c.set(Calendar.MINUTE, minute);

        // A time already past is pushed to the next day, and the date label is updated to match;
        // for example, at 18:00, picking 09:00 today gives 09:00 tomorrow.
        if (Calendar.getInstance().after(c)) {
            c.add(Calendar.DAY_OF_MONTH, 1);
            String  date = DateUtils.formatDateTime(getContext(), c.getTimeInMillis(), DateUtils.FORMAT_SHOW_DATE);
            optionDateValue.setText(date);
        }

        long time = c.getTimeInMillis();
        reminder.setTime(time);

        optionTimeValue.setText(DateUtils.formatDateTime(getContext(), time, DateUtils.FORMAT_SHOW_TIME));
    }

    /**
     * Keeps the stored time of day and replaces the date; month is the 0-based Calendar value
     * passed straight to Calendar.MONTH.
     */
    @Override
    public void onDateSet(int year, int month, int dayOfMonth) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(reminder.getTime());
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month);
        c.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        Calendar now = Calendar.getInstance();
        // If the new date and the old time lie in the past, the time becomes now plus one hour,
        // and the time label is refreshed; for example, picking today with a stored 08:00 at 14:30
        // gives 15:30 today.
        if (now.after(c)) {
            c.set(Calendar.HOUR_OF_DAY, now.get(Calendar.HOUR_OF_DAY));
            c.set(Calendar.MINUTE, now.get(Calendar.MINUTE));

            c.add(Calendar.HOUR_OF_DAY, 1);
            String  time = DateUtils.formatDateTime(getContext(), c.getTimeInMillis(), DateUtils.FORMAT_SHOW_TIME);
            optionTimeValue.setText(time);
        }

        long time = c.getTimeInMillis();
        reminder.setTime(time);
        optionDateValue.setText(DateUtils.formatDateTime(getContext(), time, DateUtils.FORMAT_SHOW_DATE ));
    }
}
