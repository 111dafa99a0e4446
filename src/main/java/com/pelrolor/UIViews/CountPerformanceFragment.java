/*
 * Shows a test count read from the JSON string in the "kpi" argument and makes it climb live.
 * onCreate parses the argument. onCreateView sets fonts, shows "nb" with space-grouped digits, and
 * starts a timer that adds one every "freq" seconds for two minutes. MyCount shares the formatter
 * and counter view fields. A missing or unparsable argument shows KO instead.
 */
package com.pelrolor.UIViews;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelrolor.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class CountPerformanceFragment extends Fragment {

	/**
	 * Attaches the caller's bundle, from which onCreate reads the "kpi" JSON string.
	 */
	public static CountPerformanceFragment newInstance(Bundle arg) {
		CountPerformanceFragment f = new CountPerformanceFragment();
		f.setArguments(arg);
		return f;
	}

	Resources resources;

	JSONObject countPerformanceJSON;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getArguments() != null) {
			try {
				// Invalid JSON sets the field to null, which onCreateView turns into a KO title.
				countPerformanceJSON = new JSONObject(getArguments()
						.getString("kpi"));
			} catch (JSONException e) {
				countPerformanceJSON = null;
			}
		}
	}

	Typeface unityTypeface, numberTypeface;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View view = inflater.inflate(R.layout.count_performance_layout,
				container, false);
		resources = getActivity().getResources();

		numberTypeface = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/Lato-Medium.ttf");
		unityTypeface = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/Lato-Thin.ttf");

		((TextView) view.findViewById(R.id.countTestTitle))
				.setTypeface(unityTypeface);

		countTestTextView = (TextView) view
				.findViewById(R.id.countTestTextView);

		TextView countTestTitleTextView = (TextView) view
				.findViewById(R.id.countTestTitleTextView);

		if (countPerformanceJSON != null) {
			try {

				// Groups digits with a space instead of a comma, so 1234567 prints as "1 234 567".
				formatter = (DecimalFormat) NumberFormat
						.getInstance(Locale.US);
				DecimalFormatSymbols symbols = formatter
						.getDecimalFormatSymbols();
				symbols.setGroupingSeparator(' ');
				formatter.setDecimalFormatSymbols(symbols);

				countTestTextView.setTypeface(numberTypeface);
				// A missing "nb" or "freq" key makes getLong throw, and the catch skips the
				// remaining steps.
				countTestTextView.setText(formatter.format(countPerformanceJSON
						.getLong("nb")));

				countTestTitleTextView.setTypeface(unityTypeface);
				countTestTitleTextView
						.setText("Speed & Full Test counting");

				MyCount myCount;

				// Increment the counter every "freq" seconds for two minutes
				myCount =  new MyCount(
						60 * 2 * 1000,
						countPerformanceJSON.getLong("freq") * 1000);

				// With freq 5 the timer ticks every 5000 ms over 120000 ms, so the shown value
				// rises by about 24.
				myCount.start();
				
			} catch (JSONException e) {
			}
		} else {
			countTestTitleTextView.setText("KO");
		}

		return view;
	}

	/**
	 * Counts up from "nb", one per tick, into the fragment's counter view. The constructor reads
	 * countPerformanceJSON, so that field must be non-null before a timer is built.
	 */
	public class MyCount extends CountDownTimer {
		long startCount;

		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			try {
				startCount = countPerformanceJSON.getLong("nb");
			} catch (JSONException e) {
			}
		}

		/**
		 * Nothing happens at the end; the last counted value stays on screen.
		 */
		@Override
		public void onFinish() {

		}

		@Override
		public void onTick(long millisUntilFinished) {
			startCount++;
			countTestTextView.setText(formatter.format(startCount));
		}
	}

	TextView countTestTextView;
	DecimalFormat formatter;
}
