/*
 * Account screen scene that shows the signed-in user's name and email, lists their fleets and
 * hands every user action to the owning AccountActivity. onCreate binds the views and fills the
 * header from the application's user session. It also gives a FleetAdapter the activity's current
 * fleet infos and the empty view. A swipe-to-refresh asks the activity to reload, and new results
 * come back through showFleets. The fleet select, edit and remove callbacks pass the row index to
 * the activity's stopFleet, resumeFleet and pauseFleet, in that order.
 */
package com.pelrolor.user.account.scene;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelrolor.R;
import com.pelrolor._4GMarkApplication;
import com.pelrolor.user.User;
import com.pelrolor.user.UserSession;
import com.pelrolor.user.account.AccountActivity;
import com.pelrolor.user.account.fleet.FleetAdapter;
import com.pelrolor.user.account.fleet.FleetSelectionListener;
import com.pelrolor.user.account.fleet.json.FleetUserInfos;
import com.pelrolor.util.Scene;

public class AccountScene extends Scene<AccountActivity> implements SwipeRefreshLayout.OnRefreshListener, FleetSelectionListener {

    private UserSession           userManager;
    private FleetAdapter          fleetAdapter;
    @BindView(R.id.account_status) TextView              status;
    @BindView(R.id.account_email) TextView              email;
    @BindView(R.id.update_password_link) TextView              updatePasswordLink;
    @BindView(R.id.fleet_list) RecyclerView        list;
    @BindView(R.id.fleet_list_empty_text) View               emptyView;
    @BindView(R.id.refresh) SwipeRefreshLayout refreshLayout;

    public AccountScene(AccountActivity activity) {
        super(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Binding must come first, because every view field stays null until this call returns and
        // the lines below use them.
        ButterKnife.bind(this, activity);

        // The session is kept in a field because logout needs it later.
        userManager = _4GMarkApplication.getInstance().getUserSession();
        User user = userManager.getUser();
        
        final String username = user.getProfile().getName();
        // The text is rendered as HTML, so the user-supplied part is escaped
        final String desc = activity.getString(R.string.connected_as, TextUtils.htmlEncode(username));
        status.setText(Html.fromHtml(desc));
        email.setText(user.getEmail());

        list.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter starts from whatever fleet infos the activity already holds, so the list is
        // filled before any refresh.
        fleetAdapter = new FleetAdapter(activity.getFleetInfos(), this);
        fleetAdapter.setEmptyView(emptyView);
        list.setAdapter(fleetAdapter);
        // The scene registers itself, so a pull on the layout lands in onRefresh below.
        refreshLayout.setOnRefreshListener(this);
    }

    /**
     * Logs out through the session first, then leaves the screen as if Back were pressed.
     */
    @OnClick(R.id.validate_button) void logout() {
        userManager.logout();
        activity.onBackPressed();
    }

    @OnClick(R.id.fleet_add_button) void addFleet() {
        activity.showFleetAddScene();
    }

    @OnClick(R.id.update_password_link) void updatePassword() {
        activity.showUpdatePasswordScene();
    }

    @Override
    public void onRefresh() {
        // Only starts the reload; the indicator is handled separately by the delayed check below.
        activity.refreshFleetInfos();

        // Activity will refresh fleetInfos, and then pass the results to the Scene to show them in the RecyclerView

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (refreshLayout.isRefreshing()) {
                    // if refreshing is still true after 500ms, hide the indicator.
                    refreshLayout.setRefreshing(false);
                }
            }
        }, 500); // delay in milliseconds
    }

    /**
     * Replaces the adapter's fleets with those in the given response.
     */
    public void showFleets(FleetUserInfos infos) {
        fleetAdapter.updateFleets(infos);
    }

    @Override
    public void onFleetSelected(int index) {
        // The selected row's index is passed unchanged to the activity's stopFleet.
        activity.stopFleet(index);
    }
    
    @Override
    public void onFleetEdited(int index) {
        activity.resumeFleet(index);
    }

    @Override
    public void onFleetRemoved(int index) {
        activity.pauseFleet(index);
    }

    /**
     * Returns null, so this scene saves no state across recreation.
     */
    @Override
    public Bundle onSaveInstanceState() {
        return null;
    }
}
