/*
 * Shows one set of performance figures parsed from a JSON string passed in the fragment arguments.
 * onCreate parses the "kpi" argument into countryPerformanceJSON. onCreateView reads that object
 * to fill the title and five text views. Each value is built as a SpannableString, with the figure
 * drawn in a heavy typeface and its label in a light one. When there were no arguments or the JSON
 * could not be parsed, the title shows "KO" instead.
 */
package com.pelrolor.UIViews;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrolor.Constants.Unit;
import com.pelrolor.R;
import com.pelrolor.UIComponents.CustomTypefaceSpan;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.MapUtils;

/**
 * Country performance view
 */
public class CountryPerformanceFragment extends Fragment {

    /**
     * Taken from the host activity in onCreateView, so it is null until the view has been created.
     */
    Resources resources;

    /**
     * Light face for labels and the title; numberTypeface is the heavy face used for the figures
     * themselves.
     */
    Typeface unityTypeface;
    Typeface numberTypeface;

    /**
     * Set in onCreate; stays null when there are no arguments or "kpi" is not valid JSON, and
     * onCreateView then only writes "KO" in the title.
     */
    JSONObject countryPerformanceJSON;

    /**
     * Create the associated fragment
     * @param bundle the bundle with the country peformances
     * @return the fragement
     */
    public static CountryPerformanceFragment newInstance(Bundle bundle) {
        // The bundle is expected to carry the JSON text under the "kpi" key, which onCreate
        // parses.
        final CountryPerformanceFragment countryPerformanceFragment = new CountryPerformanceFragment();
        countryPerformanceFragment.setArguments(bundle);

        return countryPerformanceFragment;
    }


    /**
     * On creation
     * @param savedInstanceState the previous state
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {

            try {
                countryPerformanceJSON = new JSONObject(getArguments().getString("kpi"));

            } catch (JSONException e) {
                // A parse failure is not reported further; the null value is what makes
                // onCreateView fall into its "KO" branch.
                countryPerformanceJSON = null;
            }
        }
    }


    /**
     * On view creation
     * @param inflater the layout inflater to use
     * @param container the container
     * @param savedInstanceState the previous state
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        //create the view from the layout resource
        final View view = inflater.inflate(R.layout.country_performance_layout, container, false);

        // getActivity() is used here and below, so this must run while the fragment is attached.
        resources = getActivity().getResources();

        // Both faces are loaded from assets each time the view is created.
        numberTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Lato-Heavy.ttf");
        unityTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Lato-Light.ttf");

        //generic views
        final TextView titleTextView = (TextView) view.findViewById(R.id.countryTestTitle);
        titleTextView.setTypeface(unityTypeface);

        final ImageView scorePerfImageView = (ImageView) view.findViewById(R.id.scorePerfImageView);
        final ImageView downloadPerfImageView = (ImageView) view.findViewById(R.id.downloadPerfImageView);
        final ImageView uploadPerfImageView = (ImageView) view.findViewById(R.id.uploadPerfImageView);
        final ImageView streamPerfImageView = (ImageView) view.findViewById(R.id.streamingPerfImageView);
        final ImageView webPerfImageView = (ImageView) view.findViewById(R.id.webPerfImageView);

        // All five icons get the same white tint regardless of the figures shown.
        scorePerfImageView.setColorFilter(resources.getColor(R.color.applicationWhiteColor));
        downloadPerfImageView.setColorFilter(resources.getColor(R.color.applicationWhiteColor));
        uploadPerfImageView.setColorFilter(resources.getColor(R.color.applicationWhiteColor));
        streamPerfImageView.setColorFilter(resources.getColor(R.color.applicationWhiteColor));
        webPerfImageView.setColorFilter(resources.getColor(R.color.applicationWhiteColor));

        final TextView scorePerfTextView = (TextView) view.findViewById(R.id.scorePerfTextView);
        final TextView downloadPerfTextView = (TextView) view.findViewById(R.id.downloadPerfTextView);
        final TextView uploadPerfTextView = (TextView) view.findViewById(R.id.uploadPerfTextView);
        final TextView streamingPerfTextView = (TextView) view.findViewById(R.id.streamingPerfTextView);
        final TextView webPerfTextView = (TextView) view.findViewById(R.id.webPerfTextView);

        if (countryPerformanceJSON != null) {

            // A missing or mistyped key throws JSONException and stops filling at that point;
            // views already set keep their text and the rest keep the layout's default.
            try {

                // The same unit picks both the rate conversion and the number format, so figures
                // and unit labels agree.
                final Unit unit = MapUtils.getUnit(getActivity());
                final DecimalFormat format = MapUtils.getDecimalFormat(unit);

                titleTextView.setText(resources.getString(R.string.performances) + " : " + countryPerformanceJSON.getString("isp"));

                SpannableString span;

                // For sco "85" and label "PTS" the text is "85\nPTS"; the heavy span covers
                // indexes 0 to 1 and the light span runs from index 2, the newline, to index 5.
                span = new SpannableString(String.valueOf(countryPerformanceJSON.getString("sco")) + "\n" + resources.getString(R.string.result_points_cap));
                span.setSpan(new CustomTypefaceSpan("", numberTypeface), 0, countryPerformanceJSON.getString("sco").length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                span.setSpan(new CustomTypefaceSpan("", unityTypeface), countryPerformanceJSON.getString("sco").length(), countryPerformanceJSON.getString("sco").length()+resources.getString(R.string.result_points_cap).length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                scorePerfTextView.setText(span);

                // The "dl" value goes through computeRate with a fixed time of 1000 and is then
                // formatted for the chosen unit.
                String dld = format.format(MapUtils.computeRate(unit, 1000L, countryPerformanceJSON.getLong("dl")));

                span = new SpannableString(dld + "\n" + MapUtils.getUnitLabel(unit, getActivity()));
                span.setSpan(new CustomTypefaceSpan("", numberTypeface), 0, dld.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                span.setSpan(new CustomTypefaceSpan("", unityTypeface), dld.length(), dld.length() + MapUtils.getUnitLabel(unit, getActivity()).length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                downloadPerfTextView.setText(span);

                String uld = format.format(MapUtils.computeRate(unit, 1000L, countryPerformanceJSON.getLong("ul")));

                span = new SpannableString(uld + "\n" + MapUtils.getUnitLabel(unit, getActivity()));
                span.setSpan(new CustomTypefaceSpan("", numberTypeface), 0, uld.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                span.setSpan(new CustomTypefaceSpan("", unityTypeface), uld.length(), uld.length() + MapUtils.getUnitLabel(unit, getActivity()).length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                uploadPerfTextView.setText(span);

                // The "you" value is shown with a percent sign; the second span covers just that
                // one character.
                final String you = countryPerformanceJSON.getString("you");

                span = new SpannableString(you + "%");
                span.setSpan(new CustomTypefaceSpan("", numberTypeface), 0, you.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                span.setSpan(new CustomTypefaceSpan("", unityTypeface), you.length(), you.length() + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                streamingPerfTextView.setText(span);

                // Built the same way as the streaming figure, from the "web" key with a trailing
                // percent sign.
                final String web = countryPerformanceJSON.getString("web");

                span = new SpannableString(web + "%");
                span.setSpan(new CustomTypefaceSpan("", numberTypeface), 0, web.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                span.setSpan(new CustomTypefaceSpan("", unityTypeface), web.length(), web.length() + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                webPerfTextView.setText(span);

            } catch (JSONException e) {
            }

        } else {
            titleTextView.setText("KO");
        }

        //return the view
        return view;
    }
}
