/*
 * Wires the MenuFragment layout into the fragment: five view fields are filled and seven views get
 * click listeners. topPanel and topPanelMask are stored as plain Views with no cast, while the
 * other fields are cast to their types. Each clickable view is also kept in the unbinder, and each
 * listener receives this binder and the target fragment.
 */
package com.pelrolor.home.menu;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.pelrolor.R;

public class MenuFragment$$ViewBinder<T extends MenuFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    MenuFragmentUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.menu_top_panel, "field 'topPanel'");
    target.topPanel = view;
    view = finder.findRequiredView(source, R.id.menu_top_panel_mask, "field 'topPanelMask'");
    target.topPanelMask = view;
    view = finder.findRequiredView(source, R.id.login_text, "field 'loginText'");
    target.loginText = finder.castView(view, R.id.login_text, "field 'loginText'");
    // A single lookup serves both the loginButton field and its click listener, so the description
    // names a field and a method.
    view = finder.findRequiredView(source, R.id.login_button, "field 'loginButton' and method 'loginPage'");
    target.loginButton = finder.castView(view, R.id.login_button, "field 'loginButton'");
    unbinder.loginButtonView = view;
    view.setOnClickListener(new LoginButtonClickListener(this, target));
    view = finder.findRequiredView(source, R.id.list, "field 'list'");
    target.list = finder.castView(view, R.id.list, "field 'list'");
    // The logo, the home icon and the four action views have no field; they are only click sources
    // stored in the unbinder.
    view = finder.findRequiredView(source, R.id.logo, "method 'goHome'");
    unbinder.logoView = view;
    view.setOnClickListener(new LogoClickListener(this, target));
    view = finder.findRequiredView(source, R.id.home_icon, "method 'homeClick'");
    unbinder.homeIconView = view;
    view.setOnClickListener(new HomeIconClickListener(this, target));
    view = finder.findRequiredView(source, R.id.menu_action_full, "method 'launchFullTest'");
    unbinder.fullTestView = view;
    view.setOnClickListener(new FullTestClickListener(this, target));
    view = finder.findRequiredView(source, R.id.menu_action_speed, "method 'launchSpeedTest'");
    unbinder.speedTestView = view;
    view.setOnClickListener(new SpeedTestClickListener(this, target));
    view = finder.findRequiredView(source, R.id.menu_action_custom, "method 'launchCustomTest'");
    unbinder.customTestView = view;
    view.setOnClickListener(new CustomTestClickListener(this, target));
    view = finder.findRequiredView(source, R.id.menu_action_report, "method 'reportIncident'");
    unbinder.reportView = view;
    view.setOnClickListener(new ReportClickListener(this, target));
    return unbinder;
  }

  /**
   * Overridable, so a subclass can return its own unbinder type for the same target.
   */
  protected MenuFragmentUnbinder<T> createUnbinder(T target) {
    return new MenuFragmentUnbinder<T>(target);
  }
}
