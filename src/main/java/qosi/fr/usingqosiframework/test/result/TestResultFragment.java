/*
 * Embeds the same tabbed result pages inside a fragment. The cycle comes from saved state or the
 * fragment arguments, and the view is inflated through TestResultViewHandlerImpl. A
 * SectionsPagerAdapter on the child fragment manager fills the ViewPager, whose page changes and
 * tab selections track each other. Unlike the activities, it passes no history flag or tab layout
 * to the adapter.
 */
package qosi.fr.usingqosiframework.test.result;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.test.result.viewpager.SectionsPagerAdapter;

import melnenix.Database.room.Entities.QSCycle;

import timber.log.Timber;

public class TestResultFragment extends Fragment {

    ViewPager mViewPager;
    TabLayout tabLayout;
    QSCycle qsCycle;

    /**
     * Kept across onCreateView calls, so once inflated the same view is reused instead of being
     * inflated again.
     */
    private View mView;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("extra_qscycle_bundle", this.qsCycle);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.tag(TestResultFragment.class.getSimpleName());

        if (savedInstanceState != null) {
            qsCycle = (QSCycle) savedInstanceState.getSerializable("extra_qscycle_bundle");
        } else if (getArguments() != null) {
            // Arguments are consulted only without saved state. With neither source, qsCycle stays
            // null and is passed to the adapter as is.
            qsCycle = (QSCycle) getArguments().getSerializable("extra_qscycle_bundle");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        TestResultViewHandler testResultViewHandler = new TestResultViewHandlerImpl();

        if (mView == null) {
            mView = testResultViewHandler.createView(getContext(), container);
        }

        mViewPager = mView.findViewById(R.id.container);
        tabLayout = (TabLayout) mView.findViewById(R.id.tabs);

        // Create an adapter that knows which fragment should be shown on each page
        SectionsPagerAdapter adapter = new SectionsPagerAdapter(getChildFragmentManager(), qsCycle);
        // Connect the viewPager to the adapter
        mViewPager.setAdapter(adapter);

        // Set the correct page when swiping between fragments
        mViewPager.addOnPageChangeListener(
                new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.addOnTabSelectedListener(
                new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));

        return mView;
    }


}
