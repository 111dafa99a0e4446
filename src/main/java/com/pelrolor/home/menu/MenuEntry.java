/*
 * Lists the side menu in display order. Each constant carries a text resource, and each
 * non-section entry also carries an icon and a factory for the fragment to open. Entries built
 * with only a text resource are section headers.
 */
package com.pelrolor.home.menu;

import android.support.v4.app.Fragment;

import com.pelrolor.R;
import com.pelrolor._4GMarkApplication;
import com.pelrolor.home.Fragments;
import com.pelrolor.util.FragmentFactory;

public enum MenuEntry {

    SECTION_RESULTS(R.string.section_results),
    RESULTS(R.string.my_results, R.drawable.menu_results, Fragments.HISTORY.getGenerator()),
    MONITOR(R.string.title_monitor, R.drawable.menu_4gmonitor, R.bool.monitor_enabled, Fragments.MONITOR.getGenerator()),
    MAP(R.string.title_map, R.drawable.menu_map, Fragments.MAP.getGenerator()),
    SITE(R.string.title_site, R.drawable.ic_web_red, Fragments.SITE.getGenerator()),
    SECTION_TOOLS(R.string.section_tools),
    SETTINGS(R.string.title_settings, R.drawable.menu_params, Fragments.SETTINGS.getGenerator()),
    SECTION_MORE(R.string.section_more),
    ABOUT(R.string.title_about, R.drawable.menu_about, Fragments.ABOUT.getGenerator()),
    CONTACT(R.string.title_contact, R.drawable.menu_contact, Fragments.CONTACT.getGenerator());

  /**
   * -1 means there is no visibility resource, so the entry is always shown. Only MONITOR sets one,
   * and then a boolean resource decides.
   */
  private int visibilityRes = -1;
  private int textRes;
  private int iconRes;
  private FragmentFactory<Fragment> instantiateFragment;

  MenuEntry(int textRes) {
    this.textRes = textRes;
  }

  MenuEntry(int textRes, int iconRes, int visibilityRes, FragmentFactory<Fragment> instantiateFragment) {
    this.textRes = textRes;
    this.iconRes = iconRes;
    this.visibilityRes = visibilityRes;
    this.instantiateFragment = instantiateFragment;
  }

  MenuEntry(int textRes, int iconRes, FragmentFactory<Fragment> instantiateFragment) {
    this.textRes = textRes;
    this.iconRes = iconRes;
    this.instantiateFragment = instantiateFragment;
  }

  public int getTextRes() {
    return textRes;
  }

  public int getIconRes() {
    return iconRes;
  }

  /**
   * Only valid for non-section entries; section constants have no factory, so the call would fail
   * on null.
   */
  public Fragment createFragment() {
    return instantiateFragment.create();
  }

  public boolean isVisible() {
    if (visibilityRes == -1) return true;
    // Read from the application's resources on each call rather than stored in the constant.
    return _4GMarkApplication.getInstance().getResources().getBoolean(visibilityRes);
  }

  public boolean isSection() {
    return instantiateFragment == null;
  }
}
