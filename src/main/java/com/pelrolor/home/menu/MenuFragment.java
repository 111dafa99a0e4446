/*
 * Runs the side menu: it shows the login state, lists MenuEntry rows, and routes clicks to
 * MainActivity or to launchers for tests, reports and login. onViewCreated binds the views, reads
 * the session once into loggedIn and builds the list. onResume compares that cached flag with the
 * session and, on a change, plays the reveal animation and refreshes the texts. Menu entries
 * become fragments through MenuEntry.createFragment and are handed to
 * MainActivity.navigateFromMenu.
 */
package com.pelrolor.home.menu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelrolor.R;
import com.pelrolor._4GMarkApplication;
import com.pelrolor.home.MainActivity;
import com.pelrolor.measure.MeasureLauncher;
import com.pelrolor.report.ReportActivity;
import com.pelrolor.user.LoginLauncher;
import com.pelrolor.user.UserSession;

import io.codetail.animation.SupportAnimator;
import io.codetail.animation.ViewAnimationUtils;

import java.util.Arrays;

/**
 * Fragment presenting the menu entries.
 * 
 * When the login state changes, the top panel is animated. Invokes {@link MainActivity} when a menu entry is clicked.
 *
 */
public class MenuFragment extends Fragment {

  @BindView(R.id.menu_top_panel) View topPanel;
  @BindView(R.id.menu_top_panel_mask) View topPanelMask;
  @BindView(R.id.login_text) TextView loginText;
  @BindView(R.id.login_button) Button loginButton;
  @BindView(R.id.list) RecyclerView list;

  View rootView;

  /**
   * Taken from the application singleton when the fragment is constructed, so the application must
   * exist before any MenuFragment is created.
   */
  private final UserSession userSession = _4GMarkApplication.getInstance().getUserSession();

  /**
   * Login state last shown on screen; onResume uses it to detect a login or logout that happened
   * while the menu was not resumed.
   */
  private boolean loggedIn;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.menu_list, container, false);
    return rootView;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Binding must come before updateLoginState, which writes to the bound login views.
    ButterKnife.bind(this, view);

    ((TextView) ButterKnife.findById(view, R.id.text_version)).setText("3.3.11");

    loggedIn = userSession.isLoggedIn();
    updateLoginState();

    list.setLayoutManager(new LinearLayoutManager(getContext()));
    list.setHasFixedSize(true);
    // All enum constants go in, in declaration order. Entries hidden by isVisible stay in the list
    // as zero-height rows.
    final MenuAdapter adapter = new MenuAdapter(Arrays.asList(MenuEntry.values()), new MenuClickListener() {
      @Override
      public void onClick(MenuEntry entry) {
        openEntry(entry);
      }
    });
    list.setAdapter(adapter);

    list.addOnScrollListener(new MenuScrollListener(this));
  }

  /**
   * Only content rows call this, because section rows have no click listener, so the entry always
   * has a fragment factory.
   */
  private void openEntry(MenuEntry entry) {
    Fragment fragment = entry.createFragment();
    showFragment(fragment);
  }

  private void showFragment(Fragment fragment) {
    // A click can arrive after the fragment is detached, and the null check skips navigation in
    // that case. The host must be a MainActivity.
    if (getActivity() != null) {
      ((MainActivity) getActivity()).navigateFromMenu(fragment);
    }
  }

  private void updateLoginState() {
    if (loggedIn) {
      loginButton.setText(R.string.account);
      String email = userSession.getUser().getEmail();
      loginText.setText(email);
    } else {
      loginButton.setText(R.string.login);
      loginText.setText(R.string.not_connected);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // If the login state changed (new login or logout) we want to animate the top panel
    if (loggedIn != userSession.isLoggedIn()) {
      // The flag is updated before updateLoginState because that method picks its texts from it.
      loggedIn = userSession.isLoggedIn();
      animateLoginReveal();
      updateLoginState();
    }
  }

  // Home shortcut
  @OnClick(R.id.logo) void goHome() {
    ((MainActivity) getActivity()).showHome();
  }

  // Home shortcut
  @OnClick(R.id.home_icon) void homeClick() {
    goHome();
  }

  @OnClick(R.id.menu_action_full) void launchFullTest() {
    new MeasureLauncher(getActivity()).startFullTest();
  }

  @OnClick(R.id.menu_action_speed) void launchSpeedTest() {
    new MeasureLauncher(getActivity()).startSpeedTest();
  }

  @OnClick(R.id.menu_action_custom) void launchCustomTest() {
    new MeasureLauncher(getActivity()).startCustomTest();
  }

  @OnClick(R.id.menu_action_report) void reportIncident() {
    Intent intent = new Intent(getContext(), ReportActivity.class);
    ActivityOptionsCompat options = ActivityOptionsCompat.makeCustomAnimation(getActivity(), R.anim.slide_enter, R.anim.fade_exit);
    ActivityCompat.startActivity(getActivity(), intent, options.toBundle());
  }

  @OnClick(R.id.login_button) void loginPage() {
    new LoginLauncher(getActivity()).start();
  }

  // Circular reveal of the top panel mask, starting from the centre of the login button
  private void animateLoginReveal() {
    // Centre of the login button from its left and top offsets; for example, left 40 and width 100
    // give x = 90.
    int x = loginButton.getMeasuredWidth() / 2 + loginButton.getLeft();
    int y = loginButton.getMeasuredHeight() / 2 + loginButton.getTop();

    float width = topPanel.getMeasuredWidth() - x;
    float height = topPanel.getMeasuredHeight() - y;
    // The radius reaches the farther of the right and bottom edges. With panel width 400 and x =
    // 90 the width term is 310; with panel height 200 and y = 40 the height term is 160; so the
    // radius is 310.
    float finalRadius = Math.max(width, height);
    SupportAnimator animator = ViewAnimationUtils.createCircularReveal(topPanelMask, x, y, 0, finalRadius);
    animator.setDuration(200L);
    animator.setInterpolator(new AccelerateDecelerateInterpolator());
    animator.addListener(new MaskRevealListener(this));
    animator.setStartDelay(200L);
    animator.start();
  }

  /**
   * Fades the mask to fully transparent over 500 ms with MaskFadeListener attached. Package access
   * lets other classes in this package start it.
   */
  final void fadeOutTopPanelMask() {
    ViewCompat.animate(topPanelMask)
      .alpha(0f)
      .setDuration(500L)
      .setListener(new MaskFadeListener(this))
      .start();
  }
}
