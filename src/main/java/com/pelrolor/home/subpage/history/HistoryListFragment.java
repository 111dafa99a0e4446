/*
 * Shows the stored cycle records as a sortable, swipeable list, topped by a summary row of
 * averages. onCreate loads the records from HistoricDatabase, fills the shared levelColors array
 * and calls computeStatistics; onCreateView then writes those results into the summary views. The
 * historics list is handed to the adapter, and it is sorted, trimmed or refilled in place, each
 * time followed by notifyDataSetChanged so the rows redraw. Header, item and swipe-menu events go
 * to helper classes that are given this fragment. onCreate must run before onCreateView, because
 * the adapter and the summary row depend on the loaded list and the colors.
 */
package com.pelrolor.home.subpage.history;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrolor.R;
import com.pelrolor.dao.HistoricDao;
import com.pelrolor.data.db.HistoricDatabase;
import com.pelrolor.constant.ScenarioType;
import com.pelrolor.constant.TechnoLevel;
import com.pelrolor.constant.Unit;
import com.pelrolor.historic.CycleHistoric;
import com.pelrolor.util.MonthBoundaryChecker;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HistoryListFragment extends Fragment {
	
	static final String TAG = "HistoryListFragment";

	private SwipeMenuListView listView;
    
	HistoryListAdapter adapter;
	List<CycleHistoric> historics;
	Resources resources;
	/**
	 * Formats with two decimals, for example 3.456 becomes "3.46"; it is used here for the average
	 * download and upload texts.
	 */
	public static DecimalFormat decimalFormat = new DecimalFormat("0.00");
	
	/**
	 * Summary values that computeStatistics fills and onCreateView reads; the averages are in the
	 * chosen unit, and avgScore is an integer mean over FULL scenarios only.
	 */
	float avgDownload;
	float avgUpload;
	int avgScore;
	int totalCycles;
	/**
	 * The technology level with the most records, and its share of all counted records, rounded
	 * down.
	 */
	TechnoLevel technoLevel;
	int technoPercent;
    
    /**
     * Speed thresholds between red/orange and orange/green colors
     */
    static float[] scoreThresholds = new float[] { 1f, 5f };
    
    /**
     * Integer thresholds between red/orange and orange/green colors
     */
    static int[] latencyThresholds = new int[] { 500, 5000 };
    
    /**
     * Index 0 is red, 1 orange and 2 green, filled in onCreate; until then every slot is 0, so
     * both color methods return 0.
     */
    static int[] levelColors = new int[3];
    private int sortOrder = 0;

    
    /**
     * Read once in onCreate; it drives both the conversion of the averages and the unit label
     * shown after them.
     */
    private Unit unit;
    
    private float pendingScore = 0f;
	private float pendingUpload = 0f;
	
	/**
	 * Set when removeHistoric deletes a record, so a caller can tell that stored data changed and
	 * reset the flag afterwards.
	 */
	private boolean dataChanged = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Opens the database and loads the records; if this yields null, the summary and the
		// sorting steps are skipped.
		HistoricDatabase historicDatabase = new HistoricDatabase(getActivity());
		historicDatabase.open();
		historics = historicDatabase.getHistorics(false);
		
		resources = this.getActivity().getResources();
		levelColors[0] = resources.getColor(R.color.applicationRedColor);
		levelColors[1] = resources.getColor(R.color.applicationOrangeColor);
		levelColors[2] = resources.getColor(R.color.applicationGreenColor);
		
		unit = MonthBoundaryChecker.getUnit(getActivity());
		
		// With no list, the fields keep their defaults: averages 0, technoPercent 0 and
		// technoLevel null; onCreateView only reads technoLevel inside its own null check.
		if(historics != null)
			computeStatistics();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View result = inflater.inflate(R.layout.history_list_fragment, container, false);
		
		listView = (SwipeMenuListView) result.findViewById(R.id.listResultsView);
		// The adapter is given historics itself; the sort and remove methods change this list and
		// then call notifyDataSetChanged.
		adapter = new HistoryListAdapter(getActivity(), R.layout.history_list_item, historics);
		
		View listHeader = inflater.inflate(R.layout.result_history_list_header, listView, false);
		// The header is not selectable, and ListView counts it as position 0, so item positions in
		// callbacks are one above the matching index in historics.
		listView.addHeaderView((ViewGroup) listHeader, null, false);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		
		MenuCreator creator = new MenuCreator(this);
        listView.setMenuCreator(creator);
        listView.setOnMenuItemClickListener(new MenuItemClickListener(this));
        listView.setOnSwipeListener(new SwipeListener(this));
        
        listHeader.findViewById(R.id.resultHeaderDate).setOnClickListener(headerClickListener);
        listHeader.findViewById(R.id.resultHeaderScore).setOnClickListener(headerClickListener);
        listHeader.findViewById(R.id.resultHeaderUpload).setOnClickListener(headerClickListener);
        listHeader.findViewById(R.id.resultHeaderDownload).setOnClickListener(headerClickListener);
        listHeader.findViewById(R.id.resultHeaderTechno).setOnClickListener(headerClickListener);
        
        // Each header view gets a Boolean tag for HeaderClickListener; only the score column
        // starts as true.
        listHeader.findViewById(R.id.resultHeaderDate).setTag(false);
        listHeader.findViewById(R.id.resultHeaderScore).setTag(true);
        listHeader.findViewById(R.id.resultHeaderUpload).setTag(false);
        listHeader.findViewById(R.id.resultHeaderDownload).setTag(false);
        listHeader.findViewById(R.id.resultHeaderTechno).setTag(false);

		// Sets average measures in UI
		TextView avgDownloadView = (TextView) result.findViewById(R.id.resultDownload);
		TextView avgUploadView = (TextView) result.findViewById(R.id.resultUpload);
		TextView avgScoreView = (TextView) result.findViewById(R.id.resultScore);
		ImageView technoView = (ImageView) result.findViewById(R.id.resultTechno);
		TextView technoPercentView = (TextView) result.findViewById(R.id.resultTechnoPercent);
        TextView resultDateView = (TextView) result.findViewById(R.id.resultDate);
        
        resultDateView.setText(this.getActivity().getString(R.string.result_avg_caps).toUpperCase());
		
		if(historics != null) {
			avgScoreView.setText(avgScore+"");
			// The score is colored by the latency thresholds: for example, 600 is at least 500 but
			// below 5000, so it is orange.
			avgScoreView.setTextColor(colorForLatency(avgScore));
			
			avgDownloadView.setText(decimalFormat.format(avgDownload)+MonthBoundaryChecker.getUnitLabel(unit, getActivity()));
			// Speed colors: 0.5 is red, 3.2 is orange and 7.0 is green, using the thresholds 1 and
			// 5.
			avgDownloadView.setTextColor(colorForSpeed(avgDownload));
			
			avgUploadView.setText(decimalFormat.format(avgUpload)+MonthBoundaryChecker.getUnitLabel(unit, getActivity()));
			avgUploadView.setTextColor(colorForSpeed(avgUpload));

			// _4G and _4G_plus share one icon; _NOTAVAILABLE falls to default and leaves the image
			// as the layout set it.
			switch (technoLevel) {
			case _WIFI:
				technoView.setImageResource(R.drawable.ic_wifi);
				break;
			case _2G:
				technoView.setImageResource(R.drawable.ic_2g);
				break;
			case _3G:
				technoView.setImageResource(R.drawable.ic_3g);
				break;
			case _4G:
			case _4G_plus:
				technoView.setImageResource(R.drawable.ic_4g);
				break;
			default:
				break;
			}
		}
		// This runs even when no list was loaded, and then it shows "0%".
		technoPercentView.setText(technoPercent+"%");
		technoPercentView.setVisibility(View.VISIBLE);

        return result;
	}
	
	/**
	 * Runs once, from onCreate; removeHistoric and replaceHistorics change the list but do not
	 * call it again. It counts records per technology slot, averages the converted speeds over all
	 * records, averages marks over FULL records only, and picks the dominant slot.
	 */
	void computeStatistics() {
		// One counter per TechnoLevel ordinal; _4G_plus records are added to the _4G slot.
		int[] technolevelCount = new int[5];
		int markSum = 0;
		int markCount = 0;
		int downloadCount = 0;
		int uploadCount = 0;
		float downloadSum = 0f;
		float uploadSum = 0f;
		
		for (int i = 0; i < 5; i++) 
			technolevelCount[i] = 0;
		
		for(int i = 0; i < historics.size(); i ++){
			// For example, a stored 16 gives 16*1000/8 = 2000; the cast to long below drops any
			// fraction before convertValue is called with 1000L.
			float down = historics.get(i).getGpsSpeed()*1000f/8f;
			float up = historics.get(i).getGpsAccuracy()*1000f/8f;
			
			downloadSum += MonthBoundaryChecker.convertValue(unit, 1000L, (long) down);
			// Every record counts, so downloadCount and uploadCount both end up equal to
			// historics.size().
			downloadCount ++;
			
			uploadSum += MonthBoundaryChecker.convertValue(unit, 1000L, (long) up);
			uploadCount ++;
			
			switch (historics.get(i).getTechnoLevel()) {
			case _NOTAVAILABLE:
				technolevelCount[TechnoLevel._NOTAVAILABLE.ordinal()] ++;
				break;
			case _WIFI:
				technolevelCount[TechnoLevel._WIFI.ordinal()] ++;
				break;
			case _2G:
				technolevelCount[TechnoLevel._2G.ordinal()] ++;
				break;
			case _3G:
				technolevelCount[TechnoLevel._3G.ordinal()] ++;
				break;
			case _4G:
			case _4G_plus:
				technolevelCount[TechnoLevel._4G.ordinal()] ++;
				break;
			default:
				break;
			}
			
			// Only FULL records have a mark that counts, so a list with no FULL records gives
			// avgScore 0.
			if(historics.get(i).getScenarioType() == ScenarioType.FULL) {
				markSum += historics.get(i).getMark();
				markCount ++;
			}
		}
		
		totalCycles = 0;
		int dominantCount = 0;
		int dominantIndex = 0;
		for (int i = 0; i < 5; i++) {
			totalCycles += technolevelCount[i];
			
			// Using <= sends ties to the later slot: counts [0,3,0,0,3] pick index 4. An empty
			// list also ends at index 4 with a count of 0.
			if(dominantCount<=technolevelCount[i]) {
				dominantCount = technolevelCount[i];
				dominantIndex = i;
			}
		}
		
		if(downloadCount != 0)
			avgDownload = downloadSum/downloadCount;
		else
			avgDownload = 0f;
		
		if(uploadCount != 0)
			avgUpload = uploadSum/uploadCount;
		else
			avgUpload = 0f;

		// Integer division truncates: marks 7 and 8 give 15/2 = 7.
		if(markCount != 0)
			avgScore = markSum/markCount;
		else
			avgScore = 0;
		
		// Maps the slot back through values(), matching the ordinal indexing used when counting.
		technoLevel = TechnoLevel.values()[dominantIndex];
		// For example, 3 of 4 records gives 75, and 2 of 3 gives 66, because the division rounds
		// down.
		if(totalCycles != 0)
			technoPercent = (dominantCount*100)/totalCycles;
		else
			technoPercent = 0;
	}

	/**
	 * Sorts the shared list in place and refreshes the adapter; it needs onCreateView to have
	 * created the adapter whenever historics is non-null.
	 */
	void sortByDate(boolean ascending) {
		if(historics == null)
			return;
		
		Collections.sort(historics, new DateComparator(this, ascending));
		adapter.notifyDataSetChanged();
		listView.invalidate();
	}
	
	void sortByScore(boolean ascending) {
		if(historics == null)
			return;

		Collections.sort(historics, new ScoreComparator(this, ascending));
		adapter.notifyDataSetChanged();
	}

	void sortByUpload(boolean ascending) {
		if(historics == null)
			return;

		Collections.sort(historics, new UploadComparator(this, ascending));
		adapter.notifyDataSetChanged();
	}	
	
	void sortByDownload(boolean ascending) {
		if(historics == null)
			return;

		Collections.sort(historics, new DownloadComparator(this, ascending));
		adapter.notifyDataSetChanged();
	}	
	
	void sortByTechno(boolean ascending) {
		if(historics == null)
			return;

		Collections.sort(historics, new TechnoComparator(this, ascending));
		adapter.notifyDataSetChanged();
	}	


	/**
	 * Converts dp to pixels with the screen density and truncates; for example, 10 dp at density
	 * 2.0 gives 20.
	 */
	private int dpToPx(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

	/**
	 * Both listeners are built when the fragment is constructed, so they exist before onCreateView
	 * attaches them.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new HistoryItemClickListener(this);
    
	private View.OnClickListener headerClickListener = new HeaderClickListener(this);
	
	/**
	 * Deletes the stored record by its id first, then removes the same index from memory. The
	 * position must be an index into historics, not a ListView position that includes the header.
	 */
	private void removeHistoric(int position) {
		new HistoricDao(getActivity().getApplicationContext()).deleteHistoric(historics.get(position).getId());
		historics.remove(position);
		dataChanged = true;
		adapter.notifyDataSetChanged();
		
	}
	
	/**
	 * Refills the existing list object so the adapter keeps showing the same list; nothing happens
	 * if no list was ever loaded, and a null argument just empties it.
	 */
	public void replaceHistorics(ArrayList<CycleHistoric> newHistorics) {
		if(this.historics != null) {
			this.historics.clear();
			
			if(newHistorics != null)
				this.historics.addAll(newHistorics);
			
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
     * Returns the color corresponding to the given speed
     * @param speed Speed value
     * @return Color corresponding to speed
     */
    public int colorForSpeed(float speed) {
        int i;
        // Below 1 gives red, from 1 up to but not including 5 gives orange; anything else falls
        // through to green.
        for(i=0; i<scoreThresholds.length; i++) {
            if(speed < scoreThresholds[i]) return levelColors[i];
        }

        // Reached when the speed is below no threshold, which includes NaN, because comparisons
        // with NaN are false.
        if(i == scoreThresholds.length) {
            return levelColors[2];
        } else {
            return levelColors[0];
        }
    }

    /**
     * Returns the color corresponding to the given value.
     * @param latency Value to rate
     * @return Color corresponding to the value
     */
    public int colorForLatency(int latency) {
        int i;
        // Below 500 gives red, 500 to 4999 gives orange (for example 4200), and 5000 or more falls
        // through to green.
        for(i=0; i<latencyThresholds.length; i++) {
            if(latency < latencyThresholds[i]) return levelColors[i];
        }

        if(i == latencyThresholds.length) {
            return levelColors[2];
        } else {
            return levelColors[0];
        }
    }

	/**
	 * True once removeHistoric has deleted a record, until a caller clears it with setDataChanged.
	 */
	public boolean getDataChanged() {
		return dataChanged;
	}

	public void setDataChanged(boolean dataChanged) {
		this.dataChanged = dataChanged;
	}



}
