/*
 * Base for three-page result pagers. It keeps the QSCycle given at construction for subclasses to
 * pass to their page fragments, plus a TabLayout reference and display flags set after
 * construction. getItem returns null here, so a subclass must override it to supply real pages for
 * positions 0 to 2.
 */
package qosi.fr.usingqosiframework.test.result.viewpager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;

import melnenix.Database.room.Entities.QSCycle;

public class BaseSectionPagerAdapter extends FragmentPagerAdapter {

    protected QSCycle mQsCycle;
    public boolean isFullTest = true;
    protected boolean isFromHistory = false;
    TabLayout mTabLayout;

    public BaseSectionPagerAdapter(FragmentManager fm, QSCycle qsCycle) {
        super(fm);
        this.mQsCycle = qsCycle;

    }

    public void setmTabLayout(TabLayout mTabLayout) {
        this.mTabLayout = mTabLayout;
    }

    public void setFromHistory(boolean fromHistory) {
        isFromHistory = fromHistory;
    }


    public TabLayout getModifiedTabLayout() {

        return mTabLayout;
    }

    @Override
    public Fragment getItem(int position) {
        // subclasses provide the page fragments
        return null;
    }

    @Override
    public int getCount() {
        // Show 3 total pages.
        return 3;
    }
}
