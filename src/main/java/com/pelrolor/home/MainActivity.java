/*
 * Starts with a HomeFragment as content alongside a MenuFragment, swaps content fragments on
 * request and routes test launches through MeasureLauncher. HomeFragment registers itself through
 * setHomeListener so that back presses finish the activity; onDestroy clears that reference.
 * JobManager monitoring resumes after super.onResume and pauses before super.onPause.
 */
package com.pelrolor.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.pelrolor.R;
import com.pelrolor.historic.CycleHistoric;
import com.pelrolor.home.menu.MenuFragment;
import com.pelrolor.job.JobManager;
import com.pelrolor.measure.MeasureLauncher;
import com.pelrolor.ui.view.BaseActivity;
import com.pelrolor.util.Analytics;

public class MainActivity extends BaseActivity
{
	public void setHomeListener(BackHandler homeListener)
	{
		this.homeListener = homeListener;
	}

	JobManager jobManager;

	protected BackHandler homeListener;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		if (savedInstanceState != null)
		{
			getFragmentManager().getFragment(savedInstanceState, "mContent");
		}
		// Falls back to a new HomeFragment when no content fragment is set yet.
		if (currentFragment == null)
		{
			currentFragment = new HomeFragment();
		}

		getSupportFragmentManager().a().b(R.id.content_frame, currentFragment).b();

		getSupportFragmentManager().a().b(R.id.menu_frame, new MenuFragment()).b();

		this.jobManager = JobManager.getInstance();
	}

	private Fragment currentFragment;

	public void showFragment(Fragment fg)
	{
		// currentFragment is updated at once, before FragmentSwitchTask runs, so
		// navigateFromMenu's check sees the latest request.
		currentFragment = fg;
		runTask(new FragmentSwitchTask(this, fg));
	}

	public void navigateFromMenu(Fragment fragment)
	{
		// Logs an analytics event only when the menu is used to leave the home fragment.
		if (currentFragment instanceof HomeFragment)
		{
			Analytics.logEvent("Navigate from home through menu");
		}
		showFragment(fragment);
	}

	public void showHome()
	{
		showFragment(new HomeFragment());
	}

	@Override
	public void onBackPressed()
	{
		// Without a registered listener, default back handling applies.
		if (homeListener != null)
		{
			homeListener.handleBack();
		}
		else
		{
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy()
	{
		homeListener = null;
		super.onDestroy();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		jobManager.resumeMonitoring();
	}

	@Override
	protected void onPause()
	{
		jobManager.pauseMonitoring();
		super.onPause();
	}

	public void startSpeedTest()
	{
		// Each launch creates a fresh MeasureLauncher bound to this activity.
		MeasureLauncher launcher = new MeasureLauncher(this);
		launcher.launchSpeedTest();
	}

	public void startFullTest()
	{
		MeasureLauncher launcher = new MeasureLauncher(this);
		launcher.launchFullTest();
	}

	public void openHistoric(CycleHistoric cycle)
	{
		MeasureLauncher launcher = new MeasureLauncher(this);
		launcher.launchHistoric(cycle);
	}

}
