/*
 * Fills a panel of five figures (score, download, upload, streaming and web) from a JSON "kpi"
 * argument, with the ISP name in the title. onCreate parses the argument string, and onCreateView
 * reads the fields "isp", "sco", "dl", "ul", "you" and "web". Each figure is a Spannable with the
 * value in the heavy typeface and its label or percent sign in the light one. Download and upload
 * go through MonthBoundaryChecker with the user's unit before formatting. A null kpi shows "KO" in
 * the title and leaves the figures as inflated.
 */
package com.pelrolor.home.homepager;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrolor.R;
import com.pelrolor.constant.Unit;
import com.pelrolor.ui.component.CustomTypefaceSpan;
import com.pelrolor.util.MonthBoundaryChecker;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class CountryPerformanceFragment extends Fragment {

    Typeface heavyTypeface;
    Typeface lightTypeface;
    Resources resources;
    /**
     * Null when no arguments were given or the string failed to parse as JSON.
     */
    JSONObject kpi;

    public static CountryPerformanceFragment newInstance(Bundle arguments) {
        CountryPerformanceFragment fragment = new CountryPerformanceFragment();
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

        View rootView = inflater.inflate(R.layout.country_performance_layout, container, false);

        // Resources are read from the host activity, so the fragment must be attached when the
        // view is created.
        resources = getActivity().getResources();

        heavyTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Lato-Heavy.ttf");
        lightTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Lato-Light.ttf");

        TextView countryTestTitle = (TextView) rootView.findViewById(R.id.countryTestTitle);
        countryTestTitle.setTypeface(lightTypeface);

        ImageView scoreImageView = (ImageView) rootView.findViewById(R.id.scorePerfImageView);
        ImageView downloadImageView = (ImageView) rootView.findViewById(R.id.downloadPerfImageView);
        ImageView uploadImageView = (ImageView) rootView.findViewById(R.id.uploadPerfImageView);
        ImageView streamingImageView = (ImageView) rootView.findViewById(R.id.streamingPerfImageView);
        ImageView webImageView = (ImageView) rootView.findViewById(R.id.webPerfImageView);

        // Tints all five icons with the application white colour, whether or not kpi parsed.
        scoreImageView.setColorFilter(resources.getColor(R.color.applicationWhiteColor));
        downloadImageView.setColorFilter(resources.getColor(R.color.applicationWhiteColor));
        uploadImageView.setColorFilter(resources.getColor(R.color.applicationWhiteColor));
        streamingImageView.setColorFilter(resources.getColor(R.color.applicationWhiteColor));
        webImageView.setColorFilter(resources.getColor(R.color.applicationWhiteColor));


        TextView scorePerfTextView = (TextView) rootView.findViewById(R.id.scorePerfTextView);
        TextView downloadPerfTextView = (TextView) rootView.findViewById(R.id.downloadPerfTextView);
        TextView uploadPerfTextView = (TextView) rootView.findViewById(R.id.uploadPerfTextView);
        TextView streamingPerfTextView = (TextView) rootView.findViewById(R.id.streamingPerfTextView);
        TextView webPerfTextView = (TextView) rootView.findViewById(R.id.webPerfTextView);

        if (kpi != null) {
          try {
            // A single unit lookup serves both download and upload, so their values and labels
            // always use the same unit.
            Unit unit = MonthBoundaryChecker.getUnit(getActivity());
            DecimalFormat decFormat = MonthBoundaryChecker.getDecimalFormat(unit);
            // The title is set first, so it stays filled even when a later key is missing and the
            // catch below ends the fill.
            countryTestTitle.setText(resources.getString(R.string.performances) + " : " + kpi.getString("isp"));

            // The text is the score, a line break, then the points label. The heavy span covers
            // only the score characters ("85" gives 0 to 2), and the light span starts at the line
            // break.
            Spannable spannable1 = new SpannableString(kpi.getString("sco") + "\n" + resources.getString(R.string.result_points_cap));
            spannable1.setSpan(new CustomTypefaceSpan("", heavyTypeface), 0, kpi.getString("sco").length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spannable1.setSpan(new CustomTypefaceSpan("", lightTypeface), kpi.getString("sco").length(), kpi.getString("sco").length() + resources.getString(R.string.result_points_cap).length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            scorePerfTextView.setText(spannable1);

            // The raw "dl" long and the constant 1000 go to MonthBoundaryChecker.convert with the
            // unit. The result is formatted by the unit's DecimalFormat and followed by the unit
            // label on a new line.
            String dlVal = decFormat.format(MonthBoundaryChecker.convert(unit, 1000L, kpi.getLong("dl")));
            Spannable spannable2 = new SpannableString(dlVal + "\n" + MonthBoundaryChecker.getUnitLabel(unit, getActivity()));
            spannable2.setSpan(new CustomTypefaceSpan("", heavyTypeface), 0, dlVal.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spannable2.setSpan(new CustomTypefaceSpan("", lightTypeface), dlVal.length(), dlVal.length() + MonthBoundaryChecker.getUnitLabel(unit, getActivity()).length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            downloadPerfTextView.setText(spannable2);

            // Built the same way as download, from the "ul" field.
            String ulVal = decFormat.format(MonthBoundaryChecker.convert(unit, 1000L, kpi.getLong("ul")));
            Spannable spannable3 = new SpannableString(ulVal + "\n" + MonthBoundaryChecker.getUnitLabel(unit, getActivity()));
            spannable3.setSpan(new CustomTypefaceSpan("", heavyTypeface), 0, ulVal.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spannable3.setSpan(new CustomTypefaceSpan("", lightTypeface), ulVal.length(), ulVal.length() + MonthBoundaryChecker.getUnitLabel(unit, getActivity()).length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            uploadPerfTextView.setText(spannable3);

            // Percentage figures have no line break: "92" becomes "92%", with the heavy span over
            // indices 0 to 2 and the light span over the single percent sign from 2 to 3.
            String videoVal = kpi.getString("you");
            Spannable spannable4 = new SpannableString(videoVal + "%");
            spannable4.setSpan(new CustomTypefaceSpan("", heavyTypeface), 0, videoVal.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spannable4.setSpan(new CustomTypefaceSpan("", lightTypeface), videoVal.length(), videoVal.length() + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            streamingPerfTextView.setText(spannable4);

            String webVal = kpi.getString("web");
            Spannable spannable5 = new SpannableString(webVal + "%");
            spannable5.setSpan(new CustomTypefaceSpan("", heavyTypeface), 0, webVal.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spannable5.setSpan(new CustomTypefaceSpan("", lightTypeface), webVal.length(), webVal.length() + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            webPerfTextView.setText(spannable5);
          } catch (JSONException e) {

          }
        } else {
            countryTestTitle.setText("KO");
        }

        return rootView;
    }
}
