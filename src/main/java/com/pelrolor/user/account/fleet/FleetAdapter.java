/*
 * Shows a user's fleets in a RecyclerView, one swipeable row per fleet, and forwards quit, pause
 * and resume taps to a FleetSelectionListener along with the row's fleet id. Rows come from
 * data.current of a FleetUserInfos. updateFleets replaces the whole list and then shows or hides
 * the empty view by item count. Each row shows only the action buttons that fit its fleet status.
 */
package com.pelrolor.user.account.fleet;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelrolor.R;
import com.pelrolor.user.account.fleet.json.FleetUserInfos;
import com.pelrolor.user.account.fleet.json.FleetUserInfos.Fleet;
import com.daimajia.swipe.SwipeLayout;

import java.util.ArrayList;
import java.util.List;

public class FleetAdapter extends RecyclerView.Adapter<FleetAdapter.VH> {

    /**
     * Rows are copied into this list, so later changes to the source list do not reach the adapter
     * until updateFleets runs.
     */
    private final List<Fleet> fleets = new ArrayList<>();

    /**
     * Must be set through setEmptyView before updateFleets runs, because updateEmptyView calls it
     * without a null check.
     */
    private View emptyView;

    private final FleetSelectionListener actionListener;

    static class VH extends RecyclerView.ViewHolder {

        @BindView(R.id.swipeLayout)
        com.daimajia.swipe.SwipeLayout swipeLayout;

        @BindView(R.id.fleet_item_title)
        TextView title;

        @BindView(R.id.fleet_item_status)
        TextView status;

        @BindView(R.id.fleet_item_pause)
        TextView pauseButton;

        @BindView(R.id.fleet_item_resume)
        TextView resumeButton;

        @BindView(R.id.fleet_item_quit)
        TextView quitButton;

        /**
         * Set in bind; the click methods read fleet and actionListener, so they rely on bind
         * having run for this holder.
         */
        private Fleet fleet;

        private FleetSelectionListener actionListener;

        public VH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // LayDown mode shows the action buttons beneath the row as it swipes.
            swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
        }

        void bind(Fleet fleet, FleetSelectionListener actionListener) {
            this.fleet = fleet;
            this.actionListener = actionListener;

            title.setText(fleet.fleet_name);

            // Quit shows for every listed status, pause only for active and resume only for
            // inactive; a status not listed keeps the text and buttons left by the row's previous
            // binding.
            switch (fleet.status) {
                case "active":
                    status.setText(R.string.Fleet_active);
                    quitButton.setVisibility(View.VISIBLE);
                    pauseButton.setVisibility(View.VISIBLE);
                    resumeButton.setVisibility(View.GONE);
                    break;
                case "pending":
                    status.setText(R.string.Fleet_under_approval);
                    quitButton.setVisibility(View.VISIBLE);
                    pauseButton.setVisibility(View.GONE);
                    resumeButton.setVisibility(View.GONE);
                    break;
                case "inactive":
                    status.setText(R.string.Fleet_paused);
                    quitButton.setVisibility(View.VISIBLE);
                    pauseButton.setVisibility(View.GONE);
                    resumeButton.setVisibility(View.VISIBLE);
                    break;
                case "suspended":
                    status.setText(R.string.Fleet_suspended);
                    quitButton.setVisibility(View.VISIBLE);
                    pauseButton.setVisibility(View.GONE);
                    resumeButton.setVisibility(View.GONE);
                    break;
            }
        }

        @OnClick(R.id.fleet_item_layout)
        void toggleMenu() {
            swipeLayout.c(true);
        }

        @OnClick(R.id.fleet_item_quit)
        void quit() {
            actionListener.onFleetQuit(fleet.fleet_id);
        }

        @OnClick(R.id.fleet_item_pause)
        void pause() {
            actionListener.onFleetPause(fleet.fleet_id);
        }

        @OnClick(R.id.fleet_item_resume)
        void resume() {
            actionListener.onFleetResume(fleet.fleet_id);
        }
    }

    public FleetAdapter(FleetUserInfos fleetUserInfos, FleetSelectionListener actionListener) {
        // A null response gives an empty adapter instead of failing.
        if (fleetUserInfos != null) {
            fleets.addAll(fleetUserInfos.data.current);
        }
        this.actionListener = actionListener;
    }

    @Override public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.layout_fleet_item, parent, false);

        return new VH(view);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        holder.bind(fleets.get(position), actionListener);
    }

    @Override
    public int getItemCount() {
        return fleets.size();
    }

    public void updateFleets(FleetUserInfos fleetUserInfos) {
        List<Fleet> local = fleets;
        List<Fleet> current = fleetUserInfos.data.current;
        int previousSize = local.size();
        local.clear();
        // The old rows are reported removed and the new ones inserted, so with 3 old and 2 new
        // fleets the list animates removing positions 0–2 and inserting 0–1.
        notifyItemRangeRemoved(0, previousSize);
        local.addAll(current);
        notifyItemRangeInserted(0, local.size());
        updateEmptyView();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyView();
    }

    private void updateEmptyView() {
        // Visible only when no fleets are held; otherwise GONE, so it takes no space.
        if (getItemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }
}
