/*
 * Shows a date picker dialog that starts from a held Calendar and passes the chosen date to a
 * registered callback. The setters store their value and also push it into the live dialog once
 * onCreateDialog has built it. Before that, the stored values set the dialog's start date and
 * lower bound when it is created. The picked date comes back through onDateSet, because this
 * fragment is the dialog's listener.
 */
package qosi.fr.usingqosiframework.picker;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

import qosi.fr.usingqosiframework.R;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
	
	public interface DatePickerCallback{
		/**
		 * month is zero-based as delivered by DatePickerDialog, so March arrives as 2.
		 */
		void onDateSet(int year, int month, int days);
	}
	
	private Calendar 			calendar 			= Calendar.getInstance();
	private DatePickerCallback 	callback;
	private DatePickerDialog 	datePickerDialog;
	/**
	 * Lower bound in epoch milliseconds; only positive values are applied, so 0 means no bound.
	 */
	private long 				minDate = 0;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		datePickerDialog = new DatePickerDialog(getContext(), this, year, month, day);

		if(minDate > 0) {
			datePickerDialog.getDatePicker().setMinDate(minDate);
		}

		return datePickerDialog;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		getDialog().getWindow().setWindowAnimations(R.style.Animation_SlideBottom);
	}

	/**
	 * Before the dialog exists this only changes the calendar that onCreateDialog reads.
	 */
	public void setDate(long time){
		calendar.setTimeInMillis(time);
		if(datePickerDialog != null){
			datePickerDialog.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		}
	}

	public void setMinDate(long minDate) {
		this.minDate = minDate;
		if(datePickerDialog != null){
			datePickerDialog.getDatePicker().setMinDate(minDate);
		}
	}
	
	public void setCallback(DatePickerCallback cb){
		this.callback = cb;
	}

	public void onDateSet(DatePicker view, int year, int month, int day) {
		if(callback != null) callback.onDateSet(year, month, day);
	}

}
