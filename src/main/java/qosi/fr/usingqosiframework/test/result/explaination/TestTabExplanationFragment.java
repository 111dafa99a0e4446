/*
 * Shows the explanation tab of a test result. For each tested action type it lists, in a
 * TestExplanationAdapter, a header with icon, feeling message and colour, plus a child row with an
 * explanation and a relative performance percentage. onCreate reads the QSCycle from the arguments
 * and observes its results. Each emission builds a new adapter, selects the allowed action types
 * using a string-array resource, and then observes the relative performance score, whose arrival
 * triggers initDatas. The resource arrays and views come from onCreateView, which runs before
 * LiveData delivers anything to the fragment's lifecycle.
 */
package qosi.fr.usingqosiframework.test.result.explaination;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

import qosi.fr.qosiui.Common.QSResourcesHelper;
import qosi.fr.qosiui.Results.QSResultsViewModel;
import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.base.QosiApp;
import qosi.fr.usingqosiframework.testResult.explaination.model.TestHeader;
import qosi.fr.usingqosiframework.testResult.explaination.model.TestItem;

import melnenix.Benchmark.QSBenchmarkRelativePerf;
import melnenix.Benchmark.QSBenchmarkRelativePerfScore;
import melnenix.Database.room.Entities.QSCycle;
import melnenix.TestModule.Model.QSActionType;
import melnenix.Utils.MyUtils;

import timber.log.Timber;

public class TestTabExplanationFragment extends Fragment {

    private QSCycle mQsCycle;
    private View mRootView;
    private QSResultsViewModel qsResultsViewModel;

    RecyclerView mExpandableView;
    private TestExplanationAdapter mAdapter;
    TextView explanationsErrorTextView;

    /**
     * Short names of the action types allowed in each kind of test, loaded from resources in
     * onCreateView.
     */
    String[] mFullHLSArray;
    String[] mFullArray;
    String[] mSpeedArray;

    /**
     * Distinct action types to explain, kept in the order they were collected.
     */
    private ArrayList<QSActionType> actionTypes;
    /**
     * Latest score from the view model; initDatas dereferences it, so it must be non-null before
     * initDatas runs.
     */
    private QSBenchmarkRelativePerfScore relativesPerfScore;

    public TestTabExplanationFragment() {
        // Required empty public constructor
    }

    public static TestTabExplanationFragment newInstance(QSCycle qsCycle) {
        TestTabExplanationFragment fragment = new TestTabExplanationFragment();
        Bundle args = new Bundle();
        if (qsCycle != null) {
            args.putSerializable("extra_qscycle_bundle", qsCycle);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.tag("TestTabExplanationFrgt");
        Timber.d("TestTabExplanationFragment fragment section 1");
        if (getArguments() != null && !getArguments().isEmpty()) {
            mQsCycle = (QSCycle) getArguments().get("extra_qscycle_bundle");
        }

        if (qsResultsViewModel == null) {
            qsResultsViewModel = ViewModelProviders.of(this).get(QSResultsViewModel.class);
        }
        qsResultsViewModel.getResults(mQsCycle).observe(this, qsResults-> {
            // The bitrate unit is set from the session before anything reads values from the view
            // model.
            qsResultsViewModel.setBitrateUnit(QosiApp.sessionManager.getUnit());

            mExpandableView.setLayoutManager(new LinearLayoutManager(getContext()));
            mAdapter = new TestExplanationAdapter(getContext());
            mExpandableView.setAdapter(mAdapter);

            actionTypes = new ArrayList<>(0);
            String[] resultsOrder;

            // Full tests use the HLS array when the view model reports HLS streaming and the plain
            // full array otherwise; speed tests use the speed array.
            if (qsResultsViewModel.isFullTest()) {

                if (qsResultsViewModel.isStreamingHLS()) {
                    resultsOrder = mFullHLSArray;
                } else {
                    resultsOrder = mFullArray;
                }

            } else {
                // Speedtest only
                resultsOrder = mSpeedArray;
            }

            // Results are walked from last to first, so actionTypes lists types in reverse result
            // order, not in the array's order. Each type is kept once even if several results
            // share it. For example, allowed results A, B, C give C, B, A.
            if (qsResults != null && !qsResults.isEmpty())
                for (int r = qsResults.size() - 1; r >= 0; r--) {
                    if (Arrays.asList(resultsOrder).contains(qsResults.get(r).getActionType().getShortName())) {

                        if (!actionTypes.contains(qsResults.get(r).getActionType()))
                            actionTypes.add(qsResults.get(r).getActionType());
                    }
                }
            loadRelativePerfs(mQsCycle);
        });
    }

    private void loadRelativePerfs(QSCycle cycle){
        qsResultsViewModel.getRelativePerformances(mQsCycle).observe(this, qsBenchmarkRelativePerfs -> {
            relativesPerfScore = qsBenchmarkRelativePerfs;
            // A null score shows the error text and skips filling the list; otherwise initDatas
            // builds the rows.
            if (relativesPerfScore == null) {
                explanationsErrorTextView.setVisibility(View.VISIBLE);
            } else {
                initDatas();
            }

        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_test_result_viewpager_explaination, container, false);
        }
        explanationsErrorTextView = mRootView.findViewById(R.id.explanations_error_textview);
        mExpandableView = mRootView.findViewById(R.id.recyclerview_user_list);

        // The arrays are read here, so the observer callbacks, which run later, find them set.
        mFullHLSArray = getResources().getStringArray(R.array.test_explanation_full_hls);
        mFullArray = getResources().getStringArray(R.array.test_explanation_full);
        mSpeedArray = getResources().getStringArray(R.array.test_explanation_speed);

        return mRootView;
    }

    private void initDatas() {

        ArrayList<TestHeader> headers = new ArrayList<>();
        ArrayList<TestItem> items = new ArrayList<>();
        try {

            // for a full test, add the score view first
            if (qsResultsViewModel.isFullTest()){
                // The score section uses the latency icon and the download type. Its item
                // percentage is the score's relative fraction times 100, so 0.42 becomes 42.
                headers.add(new TestHeader(getContext(),
                        QSResourcesHelper.INSTANCE.getTestIcon(getContext(), QSActionType.latency),
                        getResources().getString(R.string.score_title),
                        Objects.requireNonNull(qsResultsViewModel.getFeeling(QSActionType.download)).getIconDrawable(requireActivity().getApplication()),
                        Objects.requireNonNull(qsResultsViewModel.getFeeling(qsResultsViewModel.getScore())).getColor(),
                        getResources().getString(R.string.score_explanation) + " " +  NumberFormat.getInstance().format(qsResultsViewModel.getScore().getValue()),
                        QSActionType.download));

                items.add(new TestItem(getContext(),
                        getResources().getString(R.string.score_explanation_description),
                        Objects.requireNonNull(qsResultsViewModel.getFeeling(QSActionType.download)).getColor(),
                        (float) relativesPerfScore.getScore().getRelativePercent() * 100,
                        QSActionType.download));

            }


            for (QSActionType type :actionTypes) {
                headers.add(new TestHeader(getContext(),
                        QSResourcesHelper.INSTANCE.getTestIcon(requireContext(), type),
                        type.getLocalizedShortName(requireContext()),
                        Objects.requireNonNull(qsResultsViewModel.getFeeling(type)).getIconDrawable(requireActivity().getApplication()),
                        Objects.requireNonNull(qsResultsViewModel.getFeeling(type)).getColor(),
                        Objects.requireNonNull(qsResultsViewModel.getFeeling(type)).getMessage(),
                        type));
                // Null when no protocol matches, which the item then shows as 0.
                Double relative = getRelativePercent(relativesPerfScore, type);
                items.add(new TestItem(getContext(),qsResultsViewModel.getExplanations(type),
                        Objects.requireNonNull(qsResultsViewModel.getFeeling(type)).getColor(),
                        relative != null ? relative.floatValue() :  0f,
                        type));
                // Explanations are logged only when the log_mode preference is true; a missing
                // preference defaults to false.
                if ((boolean) MyUtils.getPreference(getActivity(), "log_mode", false)) {
                    Timber.d("Test Explanation :%s", qsResultsViewModel.getExplanations(type));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failure can leave a header without its item, such as three headers and two items.
            // Trimming the tail down to two keeps the counts equal before the lists reach the
            // adapter, which still receives whatever was built.
            while (headers.size() > items.size()) {
                headers.remove(headers.size() - 1);
            }
        }
        mAdapter.setItemsAndHeaders(items, headers);
        mExpandableView.setVisibility(View.VISIBLE);
    }

    private Double getRelativePercent(QSBenchmarkRelativePerfScore relativesPerfScore, QSActionType type) {
        // Scans the protocols in order and returns the first whose action type short name matches,
        // converted from a fraction to a percentage. Returns null for a null or empty list or when
        // nothing matches.
        ArrayList<QSBenchmarkRelativePerf> perfs =  (ArrayList<QSBenchmarkRelativePerf>)relativesPerfScore.getProtocols();
        if (perfs!=null && !perfs.isEmpty()) {
            for (int i = 0; i < perfs.size();i++) {
                if( perfs.get(i).getActiontype().getShortName().equals(type.getShortName())) {
                    return perfs.get(i).getRelativePercent()*100;
                }
            }
        }
        return null;
    }
}
