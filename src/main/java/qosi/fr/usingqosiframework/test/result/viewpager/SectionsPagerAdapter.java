/*
 * Supplies the three result pages for one QSCycle, each built through the page class's newInstance
 * factory with the cycle stored by the base adapter. The page count of three comes from the base
 * class.
 */
package qosi.fr.usingqosiframework.test.result.viewpager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import qosi.fr.usingqosiframework.test.result.TestTabResult5GMarkFragment;
import qosi.fr.usingqosiframework.test.result.detail.TestTabDetailFragment;
import qosi.fr.usingqosiframework.test.result.explaination.TestTabExplanationFragment;

import melnenix.Database.room.Entities.QSCycle;

/**
 * A {@link androidx.fragment.app.FragmentPagerAdapter} that returns a fragment corresponding to
 * one of the sections/tabs/pages.
 */
public class SectionsPagerAdapter extends BaseSectionPagerAdapter {

    public SectionsPagerAdapter(FragmentManager fm, QSCycle qsCycle) {
        super(fm, qsCycle);

    }


    /**
     * Any position other than 0 or 1 yields the explanation page, so position 2 and anything
     * beyond it all map there.
     */
    @Override
    public Fragment getItem(int position) {
        // 0: result, 1: details, anything else: explanation
        if (position == 0) {
            return TestTabResult5GMarkFragment.newInstance(mQsCycle);

        } else if (position == 1) {
            return TestTabDetailFragment.newInstance(mQsCycle);
        }
        return TestTabExplanationFragment.newInstance(mQsCycle);

    }

}
