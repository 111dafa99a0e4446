/*
 * Shows the detail tab of a test result. It loads the results of one QSCycle through
 * QSResultsViewModel and lists the view model's per-category details with TestTabDetailAdapter, or
 * shows an empty-state text. The cycle arrives in the argument bundle written by newInstance and
 * is read back in onCreate. onCreate subscribes to the results LiveData, and each emission calls
 * initDatas, which uses the views looked up in onCreateView.
 */
package qosi.fr.usingqosiframework.test.result.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import qosi.fr.qosiui.Results.QSResultsViewModel;
import qosi.fr.usingqosiframework.R;

import melnenix.Database.room.Entities.QSCycle;

import timber.log.Timber;

public class TestTabDetailFragment extends Fragment {

    private QSCycle mQsCycle;
    private View mRootView;
    private QSResultsViewModel qsResultsViewModel;
    ProgressBar mProgressBar;
    RecyclerView mRecyclerView;
    TextView mEmptyTv;

    public TestTabDetailFragment() {
        // Required empty public constructor
    }

    /**
     * The cycle is stored only when non-null. Otherwise onCreate finds an empty bundle, leaves
     * mQsCycle null, and getResults receives null.
     */
    public static TestTabDetailFragment newInstance(QSCycle qsCycle) {
        TestTabDetailFragment fragment = new TestTabDetailFragment();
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
        // Timber.tag sets the tag for the next log call only, which is the debug line below.
        Timber.tag("TestTabDetailFragment");
        Timber.d("TestTabDetailFragment fragment section 2");
        if (getArguments() != null && !getArguments().isEmpty()) {
            mQsCycle = (QSCycle) getArguments().get("extra_qscycle_bundle");
        }

        if (qsResultsViewModel == null) {
            qsResultsViewModel = ViewModelProviders.of(this).get(QSResultsViewModel.class);
        }
        // The observer is bound to the fragment's lifecycle, and LiveData delivers only once that
        // lifecycle is started. That happens after onCreateView has looked up the views initDatas
        // touches. The emitted results themselves are ignored; initDatas reads getDetails instead.
        qsResultsViewModel.getResults(mQsCycle).observe(this, qsResults -> initDatas());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The root view is inflated once and reused on later onCreateView calls, while the child
        // view fields are looked up again each time.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_test_result_viewpager_detail, container, false);
        }
        mRecyclerView = mRootView.findViewById(R.id.recyclerview);
        mProgressBar = mRootView.findViewById(R.id.id_progressbar);
        mEmptyTv = mRootView.findViewById(R.id.id_empty_view);
        return mRootView;
    }

    private void initDatas() {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        // A null or empty details map hides the progress bar and shows the empty text. Otherwise a
        // new adapter is built on every emission, and the list replaces both the progress bar and
        // the empty text.
        if (qsResultsViewModel.getDetails()!=null && qsResultsViewModel.getDetails().size() != 0) {

            TestTabDetailAdapter adapter = new TestTabDetailAdapter(getContext(),qsResultsViewModel.isFullTest(), qsResultsViewModel.getDetails());
            mRecyclerView.setAdapter(adapter);
            mEmptyTv.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            mProgressBar.setVisibility(View.GONE);
            mEmptyTv.setVisibility(View.VISIBLE);
        }
    }


}
