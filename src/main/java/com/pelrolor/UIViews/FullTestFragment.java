/*
 * Hosts a full test screen: a header of five icons and values (latency, download, upload,
 * streaming, web) above a child fragment container. With no CycleHistoric argument it starts a
 * FullTestRunnerFragment in that container and hides the share button. With one, it shows a
 * HistoryDetailFragment and fills the header from the historic. goToResultsDetail later swaps the
 * detail view into the same container. The back, drawer and logo actions open the stop
 * confirmation while the runner's test is still going, otherwise they leave the screen. All header
 * colouring goes through setColorFilter, setTextColor and setTextViewText, which map OK to green,
 * TO to orange and any other state to red.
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

public class FullTestFragment extends Fragment implements View.OnClickListener, MainActivity.OnBackPressedListener {

    public static final String TAG = FullTestFragment.class.getSimpleName();

    private ImageView latencyImageView;
    private ImageView downloadImageView;
    private ImageView uploadImageView;
    private ImageView streamingImageView;
    private ImageView webImageView;

    private TextView latencyTextView;
    private TextView downloadTextView;
    private TextView uploadTextView;
    private TextView streamingTextView;
    private TextView webTextView;

    Resources resources;

    /**
     * Read once in onCreate; setTestsHeaderViewValues uses it for both rate conversion and
     * formatting.
     */
    Unit unit;

    /** True if a previous test results need to be shown */
    boolean showResults;

    /**
     * Changed only through setFromHistoric; when true, the drawer button opens HistoryFragment
     * instead of the home screen.
     */
    private boolean fromHistoric;

    /** The cycle historic to display details */
    private CycleHistoric currentCycleHistoric;

    /**
     * Hidden while a test is being run and made visible once results are shown.
     */
    Button shareImageButton;

    /** The runner fragment */
    Fragment runnerFragment;

    public FullTestFragment() {
        fromHistoric = false;
    }

    /**
     * The bundle may carry a "CycleHistoric" parcelable; when present, the fragment opens on those
     * results instead of starting a test.
     */
    public static Fragment newInstance(Bundle bundle) {
        Fragment fullTestFragment = new FullTestFragment();
        fullTestFragment.setArguments(bundle);

        return fullTestFragment;
    }


    /**
     * Registered with MainActivity in onCreateView; uses the same running-test check as the logo
     * button.
     */
    @Override
    public void doBack() {
        if (runnerFragment instanceof FullTestRunnerFragment && ((FullTestRunnerFragment) runnerFragment).testRunner != null && !((FullTestRunnerFragment) runnerFragment).testRunner.isFinished()) {
            finishTestView();
        } else {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).showHomeFragment();
            }
        }
    }

    /**
     * Needs resources, so it must run after onCreate. On confirmation it cancels the live test,
     * stops the runner with true and returns home; the negative button only closes the dialog.
     */
    public void finishTestView() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setTitle(resources.getString(R.string.stop_test));
        dialog.setPositiveButton(resources.getString(R.string.stop_oui), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dlg, int which) {
                // Runs before the runner checks below. The next line dereferences testRunner,
                // which the callers have already checked is non-null.
                LiveEntities.getInstance(getActivity()).cancelCurrentTest();
                final Intent data = new Intent();
                data.putExtra("testsSize", ((FullTestRunnerFragment) runnerFragment).testRunner.getTests().size());
                dlg.dismiss();
                if (((FullTestRunnerFragment) runnerFragment).testRunner != null) {
                    ((FullTestRunnerFragment) runnerFragment).testRunner.stop(true);

                }
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).showHomeFragment();
                }
            }
        })
                .setNegativeButton(resources.getString(R.string.stop_non), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dlg, int which) {
                        dlg.dismiss();
                    }
                });
        dialog.create().show();
    }

    /**
     * Does nothing while the activity is finishing. runnerFragment is not changed here, so later
     * running-test checks still consult the original runner's testRunner.
     */
    void goToResultsDetail(final CycleHistoric cycleHistoric) {
        if (!getActivity().isFinishing()) {
            //create a new report display fragment for the current scenario
            final Bundle bundle = new Bundle();
            bundle.putString("ScenarioType", ScenarioType.FULL.name());
            bundle.putParcelable("CycleHistoric", cycleHistoric);

            //add the cycle historic
            currentCycleHistoric = cycleHistoric;

            //create the report display fragment
            final Fragment t = HistoryDetailFragment.newInstance(bundle);

            // Posted through runOnUiThread, so the button change lands on the UI thread whichever
            // thread calls this method.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    shareImageButton.setVisibility(View.VISIBLE);
                }
            });

            //replace the currently displayed fragment by the new one
            final FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();

            final int animationIn = R.anim.slide_in_left;
            final int animationOut = R.anim.slide_out_right;
            fragmentTransaction.setCustomAnimations(animationIn, animationOut);

            // Replaces whatever occupies the runner container, tagged so HistoryDetailFragment.TAG
            // can find it.
            fragmentTransaction.replace(R.id.full_test_runner, t, HistoryDetailFragment.TAG);

            fragmentTransaction.commit();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.navigationDrawerButton:
                // The drawer button differs from the logo only when no test is running; it then
                // honours fromHistoric.
                if (runnerFragment instanceof FullTestRunnerFragment && ((FullTestRunnerFragment) runnerFragment).testRunner != null && !((FullTestRunnerFragment) runnerFragment).testRunner.isFinished()) {
                    finishTestView();
                } else {
                    if (getActivity() instanceof MainActivity) {
                        if (fromHistoric) {
                            ((MainActivity) getActivity()).switchContent(new HistoryFragment());
                        } else {
                            ((MainActivity) getActivity()).showHomeFragment();
                        }
                    }
                }
                break;

            case R.id.logoView:
                if (runnerFragment instanceof FullTestRunnerFragment && ((FullTestRunnerFragment) runnerFragment).testRunner != null && !((FullTestRunnerFragment) runnerFragment).testRunner.isFinished()) {
                    finishTestView();
                } else {
                    if (getActivity() instanceof MainActivity) {
                        ((MainActivity) getActivity()).showHomeFragment();
                    }
                }
                break;

            case R.id.shareButton:
                // Sharing is ignored while a test is running. The current historic is passed along
                // as is, which can still be null if no results have been set.
                if (!(runnerFragment instanceof FullTestRunnerFragment) || ((FullTestRunnerFragment) runnerFragment).testRunner == null || ((FullTestRunnerFragment) runnerFragment).testRunner.isFinished()) {
                    ((MainActivity) getActivity()).showShareFragment(currentCycleHistoric);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getActivity() in onCreate means the fragment must already be attached.
        resources = getActivity().getResources();

        unit = MapUtils.getUnit(getActivity());

        // showResults becomes true only when a CycleHistoric parcelable is present; onCreateView
        // relies on it to choose between running and showing results.
        if (getArguments() != null) {

            //check for previous report
            currentCycleHistoric = (CycleHistoric) getArguments().getParcelable("CycleHistoric");

            //check it the report need to show previous test report
            if (currentCycleHistoric != null) {
                showResults = true;
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fulltest_fragment, container, false);

        final View drawerButton = view.findViewById(R.id.navigationDrawerButton);
        drawerButton.setOnClickListener(this);
        final View logoView = view.findViewById(R.id.logoView);
        logoView.setOnClickListener(this);

        shareImageButton = (Button) view.findViewById(R.id.shareButton);
        shareImageButton.setOnClickListener(this);

        ((MainActivity) getActivity()).setOnBackPressedListener(this);

        // One regular face is applied to all five header values.
        Typeface unityTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Lato-Regular.ttf");

        //get the different imageview for the status
        latencyImageView = (ImageView) view.findViewById(R.id.latencyPicto);
        downloadImageView = (ImageView) view.findViewById(R.id.dlPicto);
        uploadImageView = (ImageView) view.findViewById(R.id.ulPicto);
        streamingImageView = (ImageView) view.findViewById(R.id.streamPicto);
        webImageView = (ImageView) view.findViewById(R.id.webPicto);

        //get the different text view for the results
        latencyTextView = (TextView) view.findViewById(R.id.latencyValue);
        downloadTextView = (TextView) view.findViewById(R.id.downloadValue);
        uploadTextView = (TextView) view.findViewById(R.id.uploadValue);
        streamingTextView = (TextView) view.findViewById(R.id.streamValue);
        webTextView = (TextView) view.findViewById(R.id.webValue);

        latencyTextView.setTypeface(unityTypeface);
        downloadTextView.setTypeface(unityTypeface);
        uploadTextView.setTypeface(unityTypeface);
        streamingTextView.setTypeface(unityTypeface);
        webTextView.setTypeface(unityTypeface);

        // onCreateView already runs on the UI thread, so the posted hide takes effect right away.
        if (!showResults) {

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    shareImageButton.setVisibility(View.INVISIBLE);
                }
            });

            //create a new runner fragment
            runnerFragment = FullTestRunnerFragment.newInstance(this, -1);
        } else {

            // In results mode the header is filled at once from the historic read in onCreate.
            view.findViewById(R.id.shareButton).setVisibility(View.VISIBLE);

            //create a new report fragment
            runnerFragment = HistoryDetailFragment.newInstance(getArguments());
            setTestsHeaderViewValues(currentCycleHistoric);
        }

        // Both branches above assign a fragment, so the container is always filled here.
        if (runnerFragment != null) {
            //add the fragment
            getChildFragmentManager().beginTransaction().replace(R.id.full_test_runner, runnerFragment).commit();
        }

        return view;
    }


    @Override
    public void onStop() {

        super.onStop();
    }


    /**
     * Set the picto color in function to the test status
     *
     * @param pictoImage image layout to change
     * @param state      the test result status
     */
    void setColorFilter(ImageView pictoImage, State state) {
        // OK gives green and TO gives orange; every other state, including EC, falls to red.
        switch (state) {

            //test succeed
            case OK:
                pictoImage.setColorFilter(resources.getColor(R.color.applicationGreenColor));
                break;

            //test time out
            case TO:
                pictoImage.setColorFilter(resources.getColor(R.color.applicationOrangeColor));
                break;

            //default is error
            default:
                pictoImage.setColorFilter(resources.getColor(R.color.applicationRedColor));
                break;
        }
    }

    public void setFromHistoric(final boolean fromHistoric) {
        this.fromHistoric = fromHistoric;
    }


    /**
     * Set the view header values with reports
     *
     * @param cycleHistoric the historic to display informations
     */
    void setTestsHeaderViewValues(CycleHistoric cycleHistoric) {

        // Download and upload rates come from requested values when those are positive, otherwise
        // from the measured details.
        final DecimalFormat decimalFormat = MapUtils.getDecimalFormat(unit);

        //get the download and upload requested bandwidth
        float dlBandwidth = cycleHistoric.getGpsAccuracy();
        float ulBandwidth = cycleHistoric.getGpsSpeed();

        // With a requested value, the time stays at 1000, e.g. 800 kbit becomes 800*1000/8 =
        // 100000 bytes over 1000.
        long dlTime = 1000;
        long ulTime = 1000;

        //get the download and upload times
        if ((dlBandwidth <= 0) && cycleHistoric.getDetails().size() > 1) {
            dlBandwidth = cycleHistoric.getDetails().get(1).getDataTransfered();
            dlTime = cycleHistoric.getDetails().get(1).getElapsedTime();
        } else {
            dlBandwidth = dlBandwidth * 1000 / 8f; //convert from kbits to bytes before convert to the final unit
        }

        if ((ulBandwidth <= 0) && cycleHistoric.getDetails().size() > 2) {
            ulBandwidth = cycleHistoric.getDetails().get(2).getDataTransfered();
            ulTime = cycleHistoric.getDetails().get(2).getElapsedTime();
        } else {
            ulBandwidth = ulBandwidth * 1000 / 8f; //convert from kbits to bytes before convert to the final unit
        }

        boolean hasTimeout = false, hasError = false;
        int nbAccess = 0;
        long totalTimeAccess = 0;

        // The loop bound comes from the parameter while entries are read from
        // currentCycleHistoric; the only shown caller passes that same field.
        for (int i = 0; i < cycleHistoric.getDetails().size(); i++) {
            final DetailHistoric detail = currentCycleHistoric.getDetails().get(i);

            // A later detail of the same protocol overwrites the row written by an earlier one.
            switch (detail.getProtocol()) {
                case DL:
                    setColorFilter(downloadImageView, detail.getState());
                    setTextColor(downloadTextView, detail.getState());
                    setTextViewText(downloadTextView, detail.getState(), decimalFormat.format(MapUtils.computeRate(unit, dlTime, (long) dlBandwidth)) + MapUtils.getUnitLabel(unit, getActivity()));
                    break;

                case UL:
                    setColorFilter(uploadImageView, detail.getState());
                    setTextColor(uploadTextView, detail.getState());
                    setTextViewText(uploadTextView, detail.getState(), decimalFormat.format(MapUtils.computeRate(unit, ulTime, (long) ulBandwidth)) + MapUtils.getUnitLabel(unit, getActivity()));
                    break;

                case LATENCY:
                    setColorFilter(latencyImageView, detail.getState());
                    setTextColor(latencyTextView, detail.getState());
                    setTextViewText(latencyTextView, detail.getState(), detail.getElapsedTime() + resources.getString(R.string.result_latency_unit));
                    break;

                // Web details are only tallied here; the web row is written after the loop from
                // the totals.
                case WEB:
                    if (detail.getState() == State.OK) {
                        totalTimeAccess += detail.getElapsedTime();
                        nbAccess++;
                    } else if (detail.getState() == State.TO) {
                        hasTimeout = true;
                    } else {
                        hasError = true;
                    }
                    break;

                //get the elapsed time
                case STREAM:
                    setColorFilter(streamingImageView, detail.getState());
                    setTextColor(streamingTextView, detail.getState());
                    // Elapsed milliseconds shown as seconds with two decimals, e.g. 2345 becomes
                    // "2.35".
                    setTextViewText(streamingTextView, detail.getState(), new DecimalFormat("0.00").format(detail.getElapsedTime() / 1000.0) + resources.getString(R.string.time_unit));
                    break;
            }
        }

        // Any error outranks any timeout, and the row is green only when neither occurred. For EC
        // and TO the empty text is replaced by the state name.
        if (hasError) {
            setColorFilter(webImageView, State.EC);
            setTextColor(webTextView, State.EC);
            setTextViewText(webTextView, State.EC, "");
        } else if (hasTimeout) {
            setColorFilter(webImageView, State.TO);
            setTextColor(webTextView, State.TO);
            setTextViewText(webTextView, State.TO, "");
        } else {
            // With no web details at all, the row turns green but keeps its layout text.
            setTextColor(webTextView, State.OK);
            setColorFilter(webImageView, State.OK);
        }

        // The average is integer milliseconds first, e.g. three OK accesses totalling 4000 give
        // 1333 and then "1.33". It replaces the state name written above even when another access
        // failed, while the colour set above stays.
        if (nbAccess > 0) {
            setTextViewText(webTextView, State.OK, new DecimalFormat("0.00").format(totalTimeAccess / nbAccess / 1000.0) + resources.getString(R.string.time_unit));
        }
    }

    /**
     * Set the text color in function to the test status
     *
     * @param textView textview to change color
     * @param status   the test result status
     */
    void setTextColor(TextView textView, State status) {
        // Same mapping as setColorFilter, applied to the text colour.
        switch (status) {

            //test succeed
            case OK:
                textView.setTextColor(resources.getColor(R.color.applicationGreenColor));
                break;

            //test time out
            case TO:
                textView.setTextColor(resources.getColor(R.color.applicationOrangeColor));
                break;

            //default is error
            default:
                textView.setTextColor(resources.getColor(R.color.applicationRedColor));
                break;
        }
    }


    /**
     * Set the text to display in function to the test status
     *
     * @param textView textview to change
     * @param status   the test result status
     * @param text     the text to display
     */
    void setTextViewText(TextView textView, State status, String text) {

        // Only OK shows the supplied text; TO and every other state show the enum name instead.
        switch (status) {

            //test succeed
            case OK:
                textView.setText(text);
                break;

            //test time out
            case TO:
                textView.setText(status.name());
                break;

            //default is error
            default:
                textView.setText(status.name());
                break;
        }
    }

}
