/*
 * Hosts the speed-test screen: a header with latency, download and upload results, and a child
 * container that holds either a live test runner or a stored result detail. When the arguments
 * carry a CycleHistoric, onCreate sets showResults, and onCreateView fills the header from that
 * cycle and embeds HistoryDetailFragment. Otherwise it hides the share button and embeds a
 * SpeedTestRunnerFragment, whose onTestFinish later calls goToResultsDetail with the finished
 * cycle. Back presses, the drawer button and the logo all check whether the embedded runner's
 * testRunner is still running and, if so, ask for confirmation through finishTestView before
 * leaving. currentCycleHistoric is the record that both the header and the share button read.
 */
package com.pelrolor.UIViews;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrolor.Constants.ScenarioType;
import com.pelrolor.Constants.State;
import com.pelrolor.Constants.Unit;
import com.pelrolor.Historic.CycleHistoric;
import com.pelrolor.Historic.DetailHistoric;
import com.pelrolor.R;

import java.text.DecimalFormat;

import unnamed.LiveEntities;
import unnamed.MapUtils;

public class SpeedTestFragment extends Fragment implements View.OnClickListener, MainActivity.OnBackPressedListener {


    /**
     * The child fragment placed in R.id.speed_test_runner by onCreateView. Its type decides
     * whether back and navigation actions treat a test as running. goToResultsDetail swaps the
     * displayed child without updating this field.
     */
    Fragment runnerFragment;

    /**
     * True only when the arguments held a non-null CycleHistoric, which selects the results layout
     * instead of launching a test.
     */
    boolean showResults;
    private CycleHistoric currentCycleHistoric;
    /**
     * Set through setFromHistoric. Only the drawer button reads it, to return to HistoryFragment
     * instead of the home screen.
     */
    private boolean fromHistoric = false;

    /**
     * Display unit from MapUtils, used to pick the number format, the speed conversion and the
     * unit label.
     */
    Unit unit;
    Resources resources;


    // header view elements
    Button shareImageButton;
    private TextView latencyTextView;
    private TextView downloadTextView;
    private TextView uploadTextView;
    private ImageView latencyImageView;
    private ImageView downloadImageView;
    private ImageView uploadImageView;


    public static String TAG = SpeedTestFragment.class.getSimpleName();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both fields are filled here, before onCreateView, because setTestsHeaderViewValues reads
        // them while the view is built.
        resources = getActivity().getResources();
        unit = MapUtils.getUnit(getActivity());


        // Without arguments, or without a CycleHistoric entry, showResults stays false and a new
        // test is started.
        if (getArguments() != null) {
            currentCycleHistoric = (CycleHistoric) getArguments().getParcelable("CycleHistoric");
            if (currentCycleHistoric != null) showResults = true;
        }
    }

    /**
     * Attaches args unchanged. Put a CycleHistoric under the key CycleHistoric to open the
     * fragment in results mode.
     */
    public static Fragment newInstance(Bundle args) {
        SpeedTestFragment fragment = new SpeedTestFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.speedtest_fragment, container, false);

        view.findViewById(R.id.navigationDrawerButton).setOnClickListener(this);
        view.findViewById(R.id.logoView).setOnClickListener(this);
        shareImageButton = (Button) view.findViewById(R.id.shareButton);
        shareImageButton.setOnClickListener(this);
        ((MainActivity) getActivity()).setOnBackPressedListener(this);

        // The font is loaded from assets on each view creation and applied to the three result
        // values.
        Typeface lato_regular = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Lato-Regular.ttf");


        latencyImageView = (ImageView) view.findViewById(R.id.latencyPicto);
        downloadImageView = (ImageView) view.findViewById(R.id.dlPicto);
        uploadImageView = (ImageView) view.findViewById(R.id.ulPicto);


        latencyTextView = (TextView) view.findViewById(R.id.latencyValue);
        downloadTextView = (TextView) view.findViewById(R.id.downloadValue);
        uploadTextView = (TextView) view.findViewById(R.id.uploadValue);


        latencyTextView.setTypeface(lato_regular);
        downloadTextView.setTypeface(lato_regular);
        uploadTextView.setTypeface(lato_regular);

        // In test mode the share button stays hidden until goToResultsDetail shows it once results
        // exist.
        if (!showResults) {
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    shareImageButton.setVisibility(View.INVISIBLE);

                }
            });

            // The incident id -1 is passed through to the runner's TestRunner.
            runnerFragment = SpeedTestRunnerFragment.newInstance(this, -1);
        } else {
            view.findViewById(R.id.shareButton).setVisibility(View.VISIBLE);
            // Results mode reuses this fragment's own arguments for the detail child, so the child
            // sees the same CycleHistoric.
            runnerFragment = HistoryDetailFragment.newInstance(getArguments());
            setTestsHeaderViewValues(currentCycleHistoric);
        }


        if (runnerFragment != null) {
            // Replaces whatever child occupies the container, so each view creation installs a
            // fresh child.
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.speed_test_runner, runnerFragment);
            transaction.commit();
        }

        return view;
    }


    @Override
    public void onStop() {

        super.onStop();
    }

    /**
     * Fills the three header rows from a cycle. Rates are read from getGpsAccuracy for download
     * and getGpsSpeed for upload. Each rate is turned into a transferred amount over a fixed
     * elapsed time of 1000, so MapUtils.getSpeed handles stored rates and measured details the
     * same way. For example, a rate of 800 gives 800 * 1000 / 8 = 100000 over 1000.
     */
    void setTestsHeaderViewValues(CycleHistoric c) {


        DecimalFormat df = MapUtils.getFormat(unit);
        float downloadRate = c.getGpsAccuracy();
        float uploadRate = c.getGpsSpeed();
        float dataTransfered1;
        float dataTransfered2;
        long elapsedTime1;
        long elapsedTime2;

        // without a stored rate, fall back to the measured DL (index 1) and UL (index 2) details
        if (downloadRate <= 0 && c.getDetails().size() > 1) {
            // Detail index 1 is read as download. When the rate is zero but the cycle has fewer
            // than two details, control falls to the else branch and the amount becomes zero or
            // negative.
            dataTransfered1 = c.getDetails().get(1)
                    .getDataTransfered();
            elapsedTime1 = c.getDetails().get(1).getElapsedTime();
        } else {
            elapsedTime1 = 1000L;
            dataTransfered1 = downloadRate * 1000 / 8;
        }


        // Same fallback for upload, which needs at least three details before index 2 is read.
        if (uploadRate <= 0 && c.getDetails().size() > 2) {
            dataTransfered2 = c.getDetails().get(2).getDataTransfered();
            elapsedTime2 = c.getDetails().get(2).getElapsedTime();
        } else {
            elapsedTime2 = 1000L;
            dataTransfered2 = uploadRate * 1000 / 8;

        }

        // Each detail sets its row by protocol. A protocol seen twice overwrites the earlier text,
        // and a row with no matching detail keeps its layout text.
        for (int i = 0; i < c.getDetails().size(); i++) {
            DetailHistoric d = currentCycleHistoric.getDetails().get(i);

            switch (d.getProtocol()) {

                case LATENCY:
                    setColorFilter(latencyImageView, d.getState());
                    // Latency shows the detail's elapsed time followed by the latency unit string.
                    setTextViewText(latencyTextView, d.getState(), d.getElapsedTime()
                            + resources.getString(R.string.result_latency_unit));
                    break;

                case DL:

                    setColorFilter(downloadImageView, d.getState());
                    // The DL row ignores this detail's own amounts and always shows the speed
                    // computed before the loop.
                    setTextViewText(downloadTextView, d.getState(), df.format(MapUtils
                            .getSpeed(unit, elapsedTime1, (long) dataTransfered1))
                            + MapUtils.getUnitLabel(unit, getActivity()));
                    break;

                case UL:

                    setColorFilter(uploadImageView, d.getState());
                    setTextViewText(uploadTextView, d.getState(), df.format(MapUtils
                            .getSpeed(unit, elapsedTime2, (long) dataTransfered2))
                            + MapUtils.getUnitLabel(unit, getActivity()));
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * OK shows the given text in green. TO shows the state name in orange. Any other state shows
     * its name in red, so the text argument is used only for OK.
     */
    void setTextViewText(TextView view, State state, String text) {
        switch (state) {
            case OK:
                view.setText(text);
                view.setTextColor(resources.getColor(R.color.applicationGreenColor));
                break;

            case TO:
                view.setText(state.name());
                view.setTextColor(resources.getColor(R.color.applicationOrangeColor));
                break;


            default:
                view.setText(state.name());
                view.setTextColor(resources.getColor(R.color.applicationRedColor));
                break;

        }
    }

    /**
     * Tints the icon by the same color rule as setTextViewText, so each icon matches its value.
     */
    void setColorFilter(ImageView view, State state) {
        switch (state) {
            case OK:
                view.setColorFilter(resources.getColor(R.color.applicationGreenColor));
                break;
            case TO:
                view.setColorFilter(resources.getColor(R.color.applicationOrangeColor));
                break;

            default:
                view.setColorFilter(resources.getColor(R.color.applicationRedColor));
                break;

        }
    }


    @Override
    public void doBack() {

        // A runner still in progress leads to the confirmation dialog. A finished runner, a null
        // testRunner or a results child goes straight home.
        if((runnerFragment instanceof SpeedTestRunnerFragment) && ((SpeedTestRunnerFragment)runnerFragment).testRunner != null
                && !((SpeedTestRunnerFragment)runnerFragment).testRunner.isFinished()){
            finishTestView();
        } else if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showHomeFragment();
        }

    }

    public void finishTestView() {


        // Confirming clears LiveEntities, cancels the runner and returns home. Declining only
        // closes the dialog, and the test keeps running.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(resources.getString(R.string.stop_test))
                .setPositiveButton(resources.getString(R.string.stop_oui),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int arg1) {
                                LiveEntities.getInstance(getActivity()).clear();
                                Intent intent = new Intent();

                                // This reads testRunner before the null check below, so callers
                                // must first make sure runnerFragment is a SpeedTestRunnerFragment
                                // with a non-null testRunner. doBack and onClick both check this.
                                intent.putExtra("testsSize",
                                        ((SpeedTestRunnerFragment) runnerFragment).testRunner.getTests().size());
                                dialog.dismiss();
                                if (((SpeedTestRunnerFragment) runnerFragment).testRunner != null)
                                    ((SpeedTestRunnerFragment) runnerFragment).testRunner.setCancelled(true);

                                if (getActivity() instanceof MainActivity) {
                                    ((MainActivity) getActivity()).showHomeFragment();
                                }
                            }
                        })
                .setNegativeButton(resources.getString(R.string.stop_non),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });

        builder.create().show();


    }


    public void setFromHistoric(boolean fromHistoric) {
        this.fromHistoric = fromHistoric;
    }

    /**
     * Called by SpeedTestRunnerFragment.onTestFinish. It records the cycle for sharing and slides
     * HistoryDetailFragment into the container in QUICK scenario mode. It returns early when the
     * activity is finishing, so no transaction is committed on a closing activity.
     */
    void goToResultsDetail(CycleHistoric c) {

        if (getActivity().isFinishing()) return;
        Bundle args = new Bundle();
        args.putString("ScenarioType", ScenarioType.QUICK.name());
        args.putParcelable("CycleHistoric", c);

        currentCycleHistoric = c;
        Fragment f = HistoryDetailFragment.newInstance(args);
        f.setArguments(args);

        // runOnUiThread runs the update at once when already on the UI thread and queues it
        // otherwise.
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                shareImageButton.setVisibility(View.VISIBLE);
            }
        });

        // runnerFragment is not reassigned here, so after this swap the navigation checks still
        // look at the finished runner's testRunner.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_left,
                R.anim.slide_out_right);
        transaction.replace(R.id.speed_test_runner, f,
                HistoryDetailFragment.TAG);
        transaction.commit();
    }

    @Override
    public void onClick(View view) {
        // The drawer and logo buttons share the running-test check. They differ only in that the
        // drawer returns to HistoryFragment when fromHistoric is set.
        switch (view.getId()) {
            case R.id.navigationDrawerButton :
                if ((runnerFragment instanceof SpeedTestRunnerFragment) && ((SpeedTestRunnerFragment)runnerFragment).testRunner != null
                        && !((SpeedTestRunnerFragment)runnerFragment).testRunner.isFinished()) {
                    finishTestView();
                } else if (getActivity() instanceof MainActivity) {
                    if(fromHistoric) ((MainActivity) getActivity()).switchContent(new HistoryFragment());
                    else ((MainActivity) getActivity()).showHomeFragment();
                }
                break;
            case R.id.logoView:
                if ((runnerFragment instanceof SpeedTestRunnerFragment) && ((SpeedTestRunnerFragment)runnerFragment).testRunner != null
                        && !((SpeedTestRunnerFragment)runnerFragment).testRunner.isFinished()) {
                    finishTestView();
                } else if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).showHomeFragment();
                }
                break;
            case R.id.shareButton:
                // Sharing is ignored while a test is running. Otherwise it passes
                // currentCycleHistoric, which stays null in test mode until goToResultsDetail sets
                // it.
                if (!(runnerFragment instanceof SpeedTestRunnerFragment) || ((SpeedTestRunnerFragment)runnerFragment).testRunner == null
                        || ((SpeedTestRunnerFragment)runnerFragment).testRunner.isFinished())
                    ((MainActivity) getActivity()).showShareFragment(currentCycleHistoric);
                break;
            default:
                break;
        }
    }
}
