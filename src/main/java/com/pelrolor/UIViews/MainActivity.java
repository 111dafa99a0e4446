/*
 * Hosts one content area plus a behind menu, swaps fragments into the content frame, and sends
 * Back to whichever fragment registered itself as listener. The LiveEntities singleton is started
 * in onCreate and onRestart and stopped in onStop, so each start is paired with a stop across
 * visibility changes. Fragments navigate by calling showHomeFragment, switchContent and
 * setOnBackPressedListener.
 */
package com.pelrolor.UIViews;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.pelrolor.Historic.CycleHistoric;
import com.pelrolor.R;
import com.pelrolor.UIComponents.NavigationMenu.MenuListFragment;

import unnamed.LiveEntities;
import unnamed.PostOnFacebook;

/**
 * <pre>
 *
 * Class:
 * 	MainActivity
 *
 * Description:
 *  Main class
 *
 * </pre>
 */
public class MainActivity extends BaseActivity {
	private Fragment mContent;
	LiveEntities liveEntities;
	/**
	 * Set by the fragment currently shown; while null, Back falls through to the default activity
	 * handling.
	 */
	protected OnBackPressedListener onBackPressedListener;

	public interface OnBackPressedListener {
		public void doBack();
	}

	@Override
	public void onBackPressed() {
		// Once a fragment registers, every Back press goes to it instead, so that fragment decides
		// whether the activity is left.
		if (onBackPressedListener != null) {
			onBackPressedListener.doBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState != null) {
			getFragmentManager().getFragment(savedInstanceState,
					"mContent");
		}

		// On a fresh activity this field is still null, so the home fragment becomes the first
		// content.
		if (mContent == null) {
			mContent = new HomeFragment();
		}

		// Set the Content View
		setContentView(R.layout.content_frame);
		getSupportFragmentManager().a().b(R.id.content_frame, mContent)
		.a();

		// set the Behind View
		setBehindContentView(R.layout.menu_frame);
		getSupportFragmentManager().a()
		.b(R.id.menu_frame, new MenuListFragment()).a();

		// Get the LiveEntities singleton and start it
		liveEntities = LiveEntities.getInstance(this);
		liveEntities.start();
	}

	@Override
	protected void onDestroy() {
		// Dropping the listener stops this activity from holding the last registered fragment
		// after destroy.
		onBackPressedListener = null;
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		// onRestart follows onStop, so starting again here balances the stop done in onStop.
		super.onRestart();
		// Re-enable the LiveEntities singleton
		liveEntities.start();
	}

	@Override
	protected void onStop() {
		// Disable the LiveEntities singleton
		liveEntities.stop();
		super.onStop();
	}

	public void setOnBackPressedListener(OnBackPressedListener onBackPressedListener){
		this.onBackPressedListener = onBackPressedListener;
	}

	/**
	 * Builds a new HomeFragment on every call and leaves mContent unchanged.
	 */
	public void showHomeFragment() {
		getSupportFragmentManager().a().b(R.id.content_frame, new HomeFragment())
		.a();
	}

	/**
	 * No fragment is replaced; the cycle record is handed to a poster bound to this activity.
	 */
	public void showShareFragment(final CycleHistoric cycleHistoric) {
		final PostOnFacebook postOnFacebook = new PostOnFacebook(this);
		postOnFacebook.post(cycleHistoric);
	}

	/**
	 * Switches the Fragment contained in the MainArea
	 */
	public void switchContent(final Fragment mContent) {
		// Keeps mContent pointing at the fragment last set through this method.
		this.mContent = mContent;
		getSupportFragmentManager().a().b(R.id.content_frame, mContent)
		.a();
		getSlidingMenu().a();
	}
}
