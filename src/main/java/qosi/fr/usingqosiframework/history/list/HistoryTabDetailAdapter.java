/*
 * Binds history entries to rows inflated from the detail item layout. HistoryTabDetailViewHolder
 * fills each row, and a tap on a row passes that row's entry to the Holder callback. refreshDatas
 * replaces the whole list and redraws every row. mList stays null until refreshDatas is first
 * called, and both getItemCount and onBindViewHolder read it.
 */
package qosi.fr.usingqosiframework.history.list;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import qosi.fr.qosiui.History.QSHistoryEntry;
import qosi.fr.usingqosiframework.R;

public class HistoryTabDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	
	protected List<QSHistoryEntry> mList;

	protected Context mContext;
	protected Holder mAdapterHolder;

	HistoryTabDetailAdapter(Context context, Holder adapterHolder) {

		mContext = context;
		mAdapterHolder = adapterHolder;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_history_detail, parent, false);
		return new HistoryTabDetailViewHolder(v);


	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		final QSHistoryEntry entry = mList.get(position);
		HistoryTabDetailViewHolder viewHolder = (HistoryTabDetailViewHolder) holder;
		viewHolder.fillView(mContext,entry);
		// A new listener is set on every bind, so a recycled holder reports the entry it now
		// shows, not the one it was first bound to.
		viewHolder.setClickListener(new HistoryTabDetailViewHolder.ClickListener() {
			@Override
			public void onClick() {
				mAdapterHolder.onHistoryDetailClick(entry);
			}
		});
	}

	@Override
	public int getItemCount() {

		Log.e("Adapter ", "item size "+mList.size());
		return mList.size();
	}

	public void refreshDatas(List<QSHistoryEntry> entryArrayList) {

		// Keeps the caller's list object itself, so a later change to that list appears on the
		// next redraw.
		mList = entryArrayList;

		this.notifyDataSetChanged();
	}	public interface Holder {
		/**
		 * Implemented by the host screen to react when a row is tapped.
		 */
		void onHistoryDetailClick(QSHistoryEntry item);
	}
}
