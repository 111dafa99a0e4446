/*
 * Displays one count from a JSON "kpi" argument and starts a CountTimer for it. onCreate parses
 * the argument into kpi, onCreateView reads "nb" and "freq" from it to fill the view and start the
 * timer, and onStop cancels that timer. When kpi is null the title shows "KO" and no timer is
 * created.
 */
package com.pelrolor.home.homepager;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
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

    private CountTimer countTimer;
    Typeface mediumTypeface;
    Typeface thinTypeface;
    TextView countText;
    Resources resources;
    DecimalFormat numberFormat;
    /**
     * Parsed argument. It stays null when there are no arguments or the string is not valid JSON,
     * and a null value sends onCreateView to its KO branch.
     */
    JSONObject kpi;

    public static CountPerformanceFragment newInstance(Bundle arguments) {
        CountPerformanceFragment fragment = new CountPerformanceFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            try {
                kpi = new JSONObject(getArguments().getString("kpi"));
            } catch (JSONException e) {
                kpi = null;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.count_performance_layout, container, false);

        resources = getActivity().getResources();

        mediumTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Lato-Medium.ttf");
        thinTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Lato-Thin.ttf");

        TextView countTestTitle = (TextView) rootView.findViewById(R.id.countTestTitle);
        countTestTitle.setTypeface(thinTypeface);

        countText = (TextView) rootView.findViewById(R.id.countTestTextView);
        TextView countTitleTextView = (TextView) rootView.findViewById(R.id.countTestTitleTextView);

        if (kpi != null) {
            try {
                // US locale with its grouping separator replaced by a space, so 1234567 is shown
                // as "1 234 567".
                numberFormat = (DecimalFormat) NumberFormat.getInstance(Locale.US);
                DecimalFormatSymbols symbols = numberFormat.getDecimalFormatSymbols();
                symbols.setGroupingSeparator(' ');
                numberFormat.setDecimalFormatSymbols(symbols);

                countText.setTypeface(mediumTypeface);
                countText.setText(numberFormat.format(kpi.getLong("nb")));

                countTitleTextView.setTypeface(thinTypeface);
                countTitleTextView.setText("Speed & Full Test counting");

                // Passes 120 000 and freq multiplied by 1000 to the timer; with freq 5 the second
                // value is 5000.
                countTimer = new CountTimer(CountPerformanceFragment.this, 120 * 1000, 1000 * kpi.getLong("freq"));
                countTimer.start();
            } catch (JSONException e) {

            }
        } else {
            countTitleTextView.setText("KO");
        }

        return rootView;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Null when kpi was null or a key was missing, because the timer is only built inside the
        // try block.
        if (countTimer != null) {
            countTimer.cancel();
        }
    }
}
