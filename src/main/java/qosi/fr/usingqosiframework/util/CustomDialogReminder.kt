/*
 * A dialog fragment for choosing how often a reminder fires and, depending on that frequency, a
 * time, a day of month or a date. onCreateDialog loads the stored Reminder, or a default one, into
 * a shared `reminder` field, fills the labels and wires them to time, date and number pickers. The
 * pickers' callbacks change `reminder` and the labels in place, and the single-choice list
 * switches which option rows are shown. Only the OK button persists `reminder` through Preferences
 * and schedules the next occurrence. Dismissal is forwarded to an optional DialogListener.
 */
package qosi.fr.usingqosiframework.util

import android.app.Dialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.format.DateFormat
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import android.widget.TimePicker

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import java.util.Calendar

import qosi.fr.usingqosiframework.R
import qosi.fr.usingqosiframework.picker.DatePickerFragment

class CustomDialogReminder : DialogFragment(), TimePickerDialog.OnTimeSetListener, DatePickerFragment.DatePickerCallback {

    /**
     * Copy of the stored choice taken in initView; later list selections write to reminder.choice
     * instead.
     */
    private var choice: Int = 0
    /**
     * Rebuilt by getNumberPicker on every tap of the day label and shown right after.
     */
    private var numberPickerDialog: AlertDialog? = null

    private lateinit var reminder: Reminder
    private lateinit var daySelected: TextView
    private lateinit var timeSelected: TextView
    private lateinit var dateSelected: TextView
    private lateinit var dayContainer: LinearLayout
    private lateinit var timeContainer: LinearLayout
    private lateinit var dateContainer: LinearLayout

    companion object {
        const val TAG = "CustomDialogReminder"
    }

    /**
     * Returns the default value for the reminder
     */
    private fun getDefaultValue() : Reminder {
        // Only hour and minute are set, so the default fires today at 08:00 but keeps the current
        // seconds and milliseconds.
        return Reminder().apply {
            choice = Reminder.NEVER
            day = 1
            time = Calendar.getInstance().apply {
                set(Calendar.HOUR_OF_DAY, 8)
                set(Calendar.MINUTE, 0)
            }.timeInMillis
        }
    }

    /**
     * Binds the dialog views.
     */
    private fun initButtonInDialog(customView : View) {
        daySelected = customView.findViewById(R.id.option_day_value)
        dayContainer = customView.findViewById(R.id.option_day)
        timeSelected = customView.findViewById(R.id.option_time_value)
        timeContainer = customView.findViewById(R.id.option_time)
        dateSelected = customView.findViewById(R.id.option_date_value)
        dateContainer = customView.findViewById(R.id.option_date)
    }

    /**
     * Initalizes the reminder, default value or preferences value
     */
    private fun initReminder() {
        // When nothing is stored the defaults apply; otherwise the stored reminder is read again
        // and cast.
        reminder = if (Preferences.get(context, Reminder.Reader()) == null) {
            getDefaultValue()
        } else {
            Preferences.get(context, Reminder.Reader()) as Reminder
        }
    }

    /**
     * Initalizes the interface with the reminder values
     */
    private fun initView() {
        choice = reminder.choice
        updateView(choice)
        // Both the time label and the date label come from the single reminder.time value.
        timeSelected.text = DateUtils.formatDateTime(
            context,
            reminder.time,
            DateUtils.FORMAT_SHOW_TIME
        )
        dateSelected.text = DateUtils.formatDateTime(
            context,
            reminder.time,
            DateUtils.FORMAT_SHOW_DATE
        )
        daySelected.text = reminder.day.toString()
    }

    private fun updateOptionsView(visibleTimer: Int, visibleDay: Int, visibleDate: Int) {
        timeContainer.visibility = visibleTimer
        dayContainer.visibility = visibleDay
        dateContainer.visibility = visibleDate
    }

    /**
     * Also writes the choice into the reminder, so list taps and the initial load share one path.
     */
    private fun updateView(which: Int) {
        reminder.choice = which
        // NEVER and HOURLY hide every option row, DAILY shows time, MONTHLY shows time and day,
        // and ONCE shows time and date. INVISIBLE keeps each row's space, and any other value
        // leaves visibility unchanged.
        when(which) {
            Reminder.NEVER, Reminder.HOURLY -> {
                updateOptionsView(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE)
            }
            Reminder.DAILY -> {
                updateOptionsView(View.VISIBLE, View.INVISIBLE, View.INVISIBLE)
            }
            Reminder.MONTHLY -> {
                updateOptionsView(View.VISIBLE, View.VISIBLE, View.INVISIBLE)
            }
            Reminder.ONCE -> {
                updateOptionsView(View.VISIBLE, View.INVISIBLE, View.VISIBLE)
            }
        }
    }

    /**
     * Views must be bound before initView writes to the lateinit labels. The reminder must also be
     * loaded before createReminderDialog reads reminder.choice.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialogView: View =
            LayoutInflater.from(context).inflate(R.layout.preference_date_reminder, null)
        initButtonInDialog(dialogView)

        initReminder()
        initView()

        timeSelected.setOnClickListener {
            // The time picker opens at the current clock time, not at the stored reminder time.
            val calendar: Calendar = Calendar.getInstance()
            val timePickerDialog: TimePickerDialog = TimePickerDialog(context,
                this,
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                DateFormat.is24HourFormat(context))
            timePickerDialog.window!!.setWindowAnimations(R.style.Animation_SlideBottom)
            timePickerDialog.show()
        }

        dateSelected.setOnClickListener {
            val fragment = DatePickerFragment()
            fragment.setCallback(this)
            fragment.setDate(reminder.time)
            // The earliest selectable date is now, so past days cannot be picked.
            fragment.setMinDate(Calendar.getInstance().timeInMillis)
            fragment.show(requireFragmentManager(), "date-picker")
        }

        daySelected.setOnClickListener {
            // The `!!` on the next lines relies on this call having just assigned
            // numberPickerDialog.
            getNumberPicker(requireContext())
            numberPickerDialog!!.window?.setWindowAnimations(R.style.Animation_SlideBottom)
            numberPickerDialog!!.show()
        }

        val builder: AlertDialog.Builder =
            createReminderDialog(dialogView)

        return builder.create()
    }

    private fun createReminderDialog(customView : View): AlertDialog.Builder {

        val reminderEntries = resources.getStringArray(R.array.pref_reminder_entries)

        val builder = AlertDialog.Builder(requireContext())
            .setTitle(resources.getString(R.string.settings_notifications_contribution_reminder_dialog_title))
            .setView(customView)
            .setCancelable(false)
            .setSingleChoiceItems(reminderEntries, reminder.choice - 1) {
                    _: DialogInterface, which: Int -> updateView(which + 1)
            }
            .setPositiveButton(resources.getString(R.string.general_ok)) { _: DialogInterface, i: Int ->
                Preferences.save(context, reminder)
                // The reminder is saved first, then the next occurrence is scheduled, and only
                // then is the fragment closed.
                val testReminder = TestReminder()
                testReminder.scheduleNext()
                dismiss()
            }
        return builder
    }

    private fun getNumberPicker(context: Context): Dialog {

        val numberPicker = NumberPicker(context)
        // The range 1–31 covers any day of a month, and the picker starts at the stored day.
        numberPicker.minValue = 1
        numberPicker.maxValue = 31
        numberPicker.value = reminder.day

        numberPickerDialog = AlertDialog.Builder(context)
            .setView(numberPicker)
            .setCancelable(true)
            .setPositiveButton(android.R.string.ok) { dialog, id ->
                reminder.day = numberPicker.value
                // Cancel leaves both the reminder and the label untouched; only OK copies the
                // picked day into them.
                daySelected.text = numberPicker.value.toString()
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()

        return numberPickerDialog!!
    }

    /**
     * Keeps the date of reminder.time and replaces hour and minute. A result already in the past
     * moves one day ahead. For example, at 14:00, picking 09:30 for today gives tomorrow 09:30,
     * and the date label is refreshed too.
     */
    override fun onTimeSet(view: TimePicker, hourOfDay: Int, minute: Int) {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = reminder.time
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay)
        calendar.set(Calendar.MINUTE, minute)

        if (Calendar.getInstance().after(calendar)) {
            calendar.add(Calendar.DATE, 1)
            dateSelected.text = DateUtils.formatDateTime(
                context,
                calendar.timeInMillis,
                DateUtils.FORMAT_SHOW_DATE)
        }
        reminder.time = calendar.timeInMillis
        timeSelected.text = DateUtils.formatDateTime(context, reminder.time, DateUtils.FORMAT_SHOW_TIME)
    }

    /**
     * Keeps the time of reminder.time and replaces year, month and day, with month zero-based as
     * Calendar.MONTH expects. If the result is already past, the time becomes now plus one hour.
     * For example, at 14:20, choosing today with a stored 09:00 gives today 15:20.
     */
    override fun onDateSet(year: Int, month: Int, day: Int) {
        val userSelection = Calendar.getInstance()
        userSelection.timeInMillis = reminder.time
        userSelection.set(Calendar.YEAR, year)
        userSelection.set(Calendar.MONTH, month)
        userSelection.set(Calendar.DAY_OF_MONTH, day)

        val calendar = Calendar.getInstance()
        if (calendar.after(userSelection)) {
            userSelection.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY))
            userSelection.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE))
            userSelection.add(Calendar.HOUR_OF_DAY, 1)
            timeSelected.text = DateUtils.formatDateTime(
                context,
                userSelection.timeInMillis,
                DateUtils.FORMAT_SHOW_TIME)
        }
        reminder.time = userSelection.timeInMillis
        dateSelected.text = DateUtils.formatDateTime(context, reminder.time, DateUtils.FORMAT_SHOW_DATE)
    }

    private var dialogListener: DialogListener? = null

    interface DialogListener {
        fun onDismiss()
    }

    fun setDialogListener(dialogListener: DialogListener?) {
        this.dialogListener = dialogListener
    }

    /**
     * The listener is notified after the framework's own dismissal handling, and only if one was
     * set.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (dialogListener != null) {
            dialogListener!!.onDismiss()
        }
    }

}
