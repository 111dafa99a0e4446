/*
 * Shows a tappable home-pager page that opens ReportActivity. onCreateView inflates the page,
 * onViewCreated sets the title font and registers the fragment as click listener on the whole
 * page, and onClick starts the activity with a slide-in enter and fade exit animation.
 */
package com.pelrolor.home.homepager;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelrolor.R;
import com.pelrolor.report.ReportActivity;

public class ReportPageFragment extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.page_report, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Typeface lightTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Lato-Light.ttf");

        ((TextView) view.findViewById(R.id.page_report_title)).setTypeface(lightTypeface);

        // The listener is on the root view, so a tap anywhere on the page opens the report screen,
        // not only a tap on the title.
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(getActivity(), ReportActivity.class);
        ActivityOptionsCompat options = ActivityOptionsCompat.makeCustomAnimation(getActivity(), R.anim.slide_enter, R.anim.fade_exit);
        ActivityCompat.startActivity(getActivity(), intent, options.toBundle());
    }
}
