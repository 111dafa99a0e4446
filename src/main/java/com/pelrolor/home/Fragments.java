/*
 * Maps each screen name to the FragmentFactory that builds its fragment; each constant stores its
 * generator once at enum creation, and getGenerator hands that same factory back to every caller.
 */
package com.pelrolor.home;

import android.support.v4.app.Fragment;

import com.pelrolor.util.FragmentFactory;

public enum Fragments
{
	HISTORY(new HistoryFragmentGenerator()),
	MONITOR(new MonitorFragmentGenerator()),
	MAP(new MapFragmentGenerator()),
	CELLMAP(new CellMapFragmentGenerator()),
	SETTINGS(new SettingsFragmentGenerator()),
	ABOUT(new AboutFragmentGenerator()),
	CONTACT(new ContactFragmentGenerator()),
	SITE(new SiteFragmentGenerator());

	private final FragmentFactory<Fragment> generator;

	Fragments(FragmentFactory<Fragment> generator)
	{
		this.generator = generator;
	}

	public FragmentFactory<Fragment> getGenerator()
	{
		return generator;
	}

}
