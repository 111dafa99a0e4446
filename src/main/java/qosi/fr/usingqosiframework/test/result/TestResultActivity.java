/*
 * Displays a QSCycle's results as tabbed pages using the activity_test_result layout. Both the
 * cycle and a from-history flag are read in onCreate, from saved state when present and otherwise
 * from intent extras. They are then given to a SectionsPagerAdapter that fills a ViewPager kept in
 * sync with a TabLayout. onSaveInstanceState writes the pair back under the keys onCreate reads.
 * An enabled "autokill" preference makes killApp close the task's activities via finishAffinity.
 */
package qosi.fr.usingqosiframework.test.result;

import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.test.result.viewpager.SectionsPagerAdapter;

import melnenix.Database.room.Entities.QSCycle;
import melnenix.Utils.MyUtils;

import timber.log.Timber;

public class TestResultActivity extends AppCompatActivity {

    ViewPager mViewPager;
    TabLayout tabLayout;
    QSCycle qsCycle;
    /**
     * Stays false when neither source supplies the flag, since both reads use false as their
     * default.
     */
    boolean isFromHistory = false;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("extra_qscycle_bundle", this.qsCycle);
        outState.putBoolean("extra_from_history_bundle", this.isFromHistory);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_result);
        mViewPager = findViewById(R.id.container);
        tabLayout = (TabLayout) findViewById(R.id.tabs);

        Toolbar toolbar = findViewById(R.id.activity_test_results_toolbar).findViewById(R.id.inc_toolbar_with_center_logo_toolbar);
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayShowTitleEnabled(false);
        }

        // Restored state is checked first, so a configuration change keeps the values saved before
        // it instead of rereading the intent.
        if (savedInstanceState != null) {
            qsCycle = (QSCycle) savedInstanceState.getSerializable("extra_qscycle_bundle");
            isFromHistory = savedInstanceState.getBoolean("extra_from_history_bundle");
        } else if (getIntent() != null) {
            qsCycle = (QSCycle) getIntent().getSerializableExtra("extra_qscycle_bundle");
            isFromHistory = getIntent().getBooleanExtra("extra_from_history_bundle", false);
        }

        // Create an adapter that knows which fragment should be shown on each page
        SectionsPagerAdapter adapter = new SectionsPagerAdapter(getSupportFragmentManager(), qsCycle);
        adapter.setmTabLayout(tabLayout);
        adapter.setFromHistory(isFromHistory);
        // Listeners are attached to the tab layout the adapter hands back, not the one found in
        // the layout, so this swap has to come before them.
        tabLayout = adapter.getModifiedTabLayout();
        // Connect the viewPager to the adapter
        mViewPager.setAdapter(adapter);

        // Set the correct page when swiping between fragments
        mViewPager.addOnPageChangeListener(
                new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        // Pairs with the page listener so swiping and tapping tabs each update the other view.
        tabLayout.addOnTabSelectedListener(
                new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));

        if ((Boolean) MyUtils.getPreference(this, "autokill", false)) {
            killApp();
        }

    }

    private void killApp() {

        Handler handler = new Handler();
        Timber.d("%s is ON", "autokill");
        // A delay of -1, the default when nothing is stored, falls through to an immediate 0 ms
        // post. Any other value is passed to postDelayed as milliseconds.
        long autokillDelay = (Long) MyUtils.getPreference(this, "autokill_delay", -1L);
        Timber.d("%s is set to %s", "autokill_delay", autokillDelay);
        if (autokillDelay != -1) {
            handler.postDelayed(() -> finishAffinity(), autokillDelay);
        } else {
            handler.postDelayed(() -> finishAffinity(), 0);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
