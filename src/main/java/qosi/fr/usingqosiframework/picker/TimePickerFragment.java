/*
 * Shows a 24-hour time picker dialog that starts from the hour and minute of a held Calendar and
 * passes the chosen time to a registered callback. setDate stores a time and updates the dialog if
 * onCreateDialog has already built it. Otherwise the stored value sets the dialog's start time
 * when it is created.
 */
package qosi.fr.usingqosiframework.picker;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

import qosi.fr.usingqosiframework.R;

public class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {
	
	public interface TimePickerCallback{
		void onTimeSet(int hour, int min);
	}
	
	private Calendar 			calendar 			= Calendar.getInstance();
	private TimePickerCallback 	callback;
	private TimePickerDialog    timePickerDialog;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		timePickerDialog = new TimePickerDialog(getContext(), this, hour, minute, true);
		return timePickerDialog;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		getDialog().getWindow().setWindowAnimations(R.style.Animation_SlideBottom);
	}

	/**
	 * Only the hour of day and minute of the given epoch milliseconds are used; an instant at
	 * 14:30 local time shows 14:30.
	 */
	public void setDate(long time){
		calendar.setTimeInMillis(time);
		if(timePickerDialog != null){
			timePickerDialog.updateTime(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
		}
	}
	
	public void setCallback(TimePickerCallback cb){
		this.callback = cb;
	}

	@Override
	public void onTimeSet(TimePicker tp, int hourOfDay, int minute) {
		// With no callback set, the chosen time is dropped.
		if(callback != null) callback.onTimeSet(hourOfDay, minute);
	}
	
}
