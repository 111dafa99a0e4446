/*
 * Loads saved test cycles from the database when the fragment is created, works out their averages
 * and dominant network technology, and shows these in a header row above a swipeable list of the
 * cycles. Tapping a row opens a detail screen picked by scenario type, swiping shows a delete
 * button, and tapping a header column sorts the list in place. cycleHistoricArray is the one list
 * shared by the averages, the adapter, the click handlers and the sorters, so each change to it is
 * followed by notifyDataSetChanged. onCreate must run before onCreateView, because the averages,
 * the colours and the unit it sets are read when the header is filled.
 */
package com.pelrolor.UIViews;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrolor.Constants.ScenarioType;
import com.pelrolor.Constants.TechnoLevel;
import com.pelrolor.Constants.Unit;
import com.pelrolor.Historic.CycleHistoric;
import com.pelrolor.R;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import unnamed.CycleDatabase;
import unnamed.CycleHistoricStore;
import unnamed.HistoryListAdapter;
import unnamed.MapUtils;
import unnamed.OnMenuItemClickListener;
import unnamed.OnSwipeListener;
import unnamed.SwipeMenu;
import unnamed.SwipeMenuCreator;
import unnamed.SwipeMenuItem;

/**
 * Screen where we list previously saved speed test results
 */
public class HistoryListFragment extends Fragment {
    static final String TAG = HistoryListFragment.class.getSimpleName();
    /**
     * Always two decimals, so an average of 3.456 is shown as "3.46".
     */
    public static DecimalFormat dfSpeed = new DecimalFormat("0.00");

    /**
     * Upper bounds for the red and orange bands; getColorFromBitrate and getColorFromScore pick
     * the colour at the index of the first bound the value is below, and green otherwise.
     */
    static float[] bitrateLevels = { 1.00f, 5.00f };
    static int[] scoreLevels = { 500, 5000 };

    private int scoreMoy = 0;
    private float dlMoy = 0;
    private float ulMoy = 0;

    /**
     * Set by delete so that a caller polling isShouldRefreshCyclesArray can tell the stored cycles
     * changed; it is cleared only through setShouldRefreshCyclesArray.
     */
    private boolean shouldRefreshCyclesArray = false;
    List<CycleHistoric> cycleHistoricArray;
    private Unit _unit;

    int technoTotalCount;
    int averageScore;
    float averageDownloadBitrate;
    float averageUploadBitrate;
    TechnoLevel highestTechnoRank;
    int highestTechnoPercent;

    /**
     * Static, so one red, orange, green set is shared by every instance; it is filled in onCreate,
     * and the colour lookups return 0 until then.
     */
    static int[] _colorsArray = new int[3];

    private SwipeMenuListView listView;
    Resources resources;
    HistoryListAdapter mAdapter;

    private AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            //position 0 is the header, data starts at 1
            Bundle bundle = new Bundle();
            // position minus one maps the list position past the header row to the index in
            // cycleHistoricArray, so position 3 reads element 2.
            bundle.putParcelable("CycleHistoric", (Parcelable) cycleHistoricArray.get(position - 1));

            // Only FULL and QUICK cycles open a detail screen; a row with any other scenario type
            // does nothing when tapped.
            if (cycleHistoricArray.get(position - 1).getScenarioType() == ScenarioType.FULL) {

                FullTestFragment fullTestFragment = (FullTestFragment) FullTestFragment.newInstance(bundle);
                fullTestFragment.setFromHistoric(true);
                ((MainActivity) getActivity()).switchContent(fullTestFragment);

            } else if (cycleHistoricArray.get(position - 1).getScenarioType() == ScenarioType.QUICK) {

                SpeedTestFragment speedTestFragment = (SpeedTestFragment) SpeedTestFragment.newInstance(bundle);
                speedTestFragment.setFromHistoric(true);
                ((MainActivity) getActivity()).switchContent(speedTestFragment);
            }

        }
    };

    /**
     * position indexes cycleHistoricArray directly; the record is removed from the store by its
     * cycle id first, then from the in-memory list, so both agree.
     */
    final void delete(int position) {
        CycleHistoricStore cycleHistoricStore = new CycleHistoricStore(getActivity().getApplicationContext());
        cycleHistoricStore.delete(cycleHistoricArray.get(position).getCycleId());

        cycleHistoricArray.remove(position);

        //Set attribute to force refresh
        shouldRefreshCyclesArray = true;
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The cast truncates, so 90 dp at a density of 2.0 gives 180 px and 90 dp at 1.33 gives 119
     * px.
     */
    final int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    /**
     * Fills the average and technology fields from cycleHistoricArray and must only be called when
     * that list is non-null; an empty list leaves every average and the percentage at 0.
     */
    void calculateAverageValues() {
        int[] technoStatsArray = new int[5];

        for (int i = 0; i < 5; i++) {
            technoStatsArray[i] = 0;
        }

        float downloadTmp = 0;
        int downloadDiv = 0;
        float uploadTmp = 0;
        int uploadDiv = 0;
        int scoreTmp = 0;
        int scoreDiv = 0;

        for (int i = 0; i < cycleHistoricArray.size(); i++) {

            CycleHistoric cycleHistoric = cycleHistoricArray.get(i);

            // Multiplies by 1000 and divides by 8, so a stored 8.0 becomes 1000.0; the result is
            // truncated to long and converted to the display unit before it is summed.
            float downloadBitrate = (
                    cycleHistoric.getGpsAccuracy() * 1000.0F) / 8.0F;
            float uploadBitrate = (
                    cycleHistoric.getGpsSpeed() * 1000.0F) / 8.0F;

            downloadTmp += MapUtils.convert(_unit, 1000, (long) downloadBitrate);
            downloadDiv++;
            uploadTmp += MapUtils.convert(_unit, 1000, (long) uploadBitrate);
            uploadDiv++;

            switch (cycleHistoric.getTechnoLevel()) {
                case _2G:
                    technoStatsArray[TechnoLevel._2G.ordinal()]++;
                    break;
                case _3G:
                    technoStatsArray[TechnoLevel._3G.ordinal()]++;
                    break;
                case _4G:
                // _4G_plus is counted in the _4G slot, so it is merged with 4G when the dominant
                // technology is chosen.
                case _4G_plus:
                    technoStatsArray[TechnoLevel._4G.ordinal()]++;
                    break;
                case _WIFI:
                    technoStatsArray[TechnoLevel._WIFI.ordinal()]++;
                    break;
                case _NOTAVAILABLE:
                    technoStatsArray[TechnoLevel._NOTAVAILABLE.ordinal()]++;
                    break;
            }
            //We only take into account full cycle historic
            if (cycleHistoric.getScenarioType() == ScenarioType.FULL) {
                scoreTmp += cycleHistoric.getMark();
                scoreDiv++;
            }
        }

        int maxTechnoIndex = 0;
        int maxTechnoCount = 0;
        technoTotalCount = 0;

        // Using <= lets a tie go to the later index, so counts {0, 2, 2, 0, 0} pick index 2; with
        // all counts zero the last index, 4, wins.
        for (int i = 0; i < 5; i++) {
            technoTotalCount += technoStatsArray[i];
            if (maxTechnoCount <= technoStatsArray[i]) {
                maxTechnoIndex = i;
                maxTechnoCount = technoStatsArray[i];
            }
        }

        if (downloadDiv != 0) {
            averageDownloadBitrate = downloadTmp / downloadDiv;
        } else {
            averageDownloadBitrate = 0;
        }
        if (uploadDiv != 0) {
            averageUploadBitrate = uploadTmp / uploadDiv;
        } else {
            averageUploadBitrate = 0;
        }
        if (scoreDiv != 0) {
            // Integer division truncates, so marks 500, 700 and 1000 average to 2200 / 3 = 733.
            averageScore = scoreTmp / scoreDiv;
        } else {
            averageScore = 0;
        }

        highestTechnoRank = TechnoLevel.values()[maxTechnoIndex];
        if (technoTotalCount != 0) {
            // Integer percentage, truncated: 3 of 4 cycles gives 300 / 4 = 75, and 2 of 3 gives
            // 66.
            highestTechnoPercent = maxTechnoCount * 100 / technoTotalCount;
        } else {
            highestTechnoPercent = 0;
        }
    }

    /**
     * Below 1.00 gives red, from 1.00 to below 5.00 gives orange, and anything else falls out of
     * the loop with i equal to the array length, so green is returned; 3.2 gives orange.
     */
    public int getColorFromBitrate(float bitrate) {
        int i;
        for (i = 0; i < bitrateLevels.length; i++) {
            if (bitrate < bitrateLevels[i]) {
                return _colorsArray[i];
            }
        }
        return (i == bitrateLevels.length) ? _colorsArray[2] : _colorsArray[0];
    }

    /**
     * Below 500 gives red, from 500 to 4999 gives orange, and 5000 or more gives green.
     */
    public int getColorFromScore(int score) {
        int i;
        for (i = 0; i < scoreLevels.length; i++) {
            if (score < scoreLevels[i]) {
                return _colorsArray[i];
            }
        }
        return (i == scoreLevels.length) ? _colorsArray[2] : _colorsArray[0];
    }

    public boolean isShouldRefreshCyclesArray() {
        return shouldRefreshCyclesArray;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //on récupère les données de la bases de données
        CycleDatabase db = new CycleDatabase(getActivity());
        db.open();
        // May yield null, which is why the averages and every sort are guarded by a null check.
        cycleHistoricArray = db.getCycles(false);

        resources = getActivity().getResources();
        _colorsArray[0] = resources.getColor(R.color.applicationRedColor);
        _colorsArray[1] = resources.getColor(R.color.applicationOrangeColor);
        _colorsArray[2] = resources.getColor(R.color.applicationGreenColor);

        // Read before calculateAverageValues, which converts each bitrate with this unit.
        _unit = MapUtils.getUnit(getActivity());

        if (cycleHistoricArray != null) {
            calculateAverageValues();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.history_list_fragment, container, false);
        listView = (SwipeMenuListView) view.findViewById(R.id.listResultsView);

        // The adapter gets the same list object that the sorts, the deletes and reloadDatas
        // modify.
        mAdapter = new HistoryListAdapter(getActivity(), R.layout.history_list_item, cycleHistoricArray);

        View header = inflater.inflate(R.layout.result_history_list_header, listView, false);
        // The header is added before setAdapter, which older ListView versions require, and is
        // made non-selectable so its clicks do not reach onItemClick.
        listView.addHeaderView((ViewGroup) header, null, false);
        listView.setAdapter(mAdapter);

        listView.setOnItemClickListener(onItemClick);

        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // Builds one delete button per row, 90 dp wide on a red background with white
                // 14-size text.
                SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity().getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(dp2px(90));
                // set item title
                deleteItem.setTitle(getActivity().getResources().getString(R.string.delete_item_title));

                // set item title color
                deleteItem.setTitleColor(Color.WHITE);

                // set item title fontsize
                deleteItem.setTitleSize(14);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        listView.setMenuCreator(creator);

        // step 2. listener item click event
        listView.setOnMenuItemClickListener(new OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The menu has one item, so index is 0; either index deletes the row at position.
                switch (index) {
                    case 0:
                    case 1:
                        delete(position);
                        mAdapter.notifyDataSetChanged();
                        break;
                }
                return false;
            }
        });

        // set SwipeListener
        listView.setOnSwipeListener(new OnSwipeListener() {

            @Override
            public void onSwipeStart(int position) {
                // swipe start
            }

            @Override
            public void onSwipeEnd(int position) {
                // swipe end
            }
        });

        header.findViewById(R.id.resultHeaderDate).setOnClickListener(sortListener);
        header.findViewById(R.id.resultHeaderScore).setOnClickListener(sortListener);
        header.findViewById(R.id.resultHeaderUpload).setOnClickListener(sortListener);
        header.findViewById(R.id.resultHeaderDownload).setOnClickListener(sortListener);
        header.findViewById(R.id.resultHeaderTechno).setOnClickListener(sortListener);
        // Each tag is the sort direction used on the next tap of that column, where true means
        // ascending; only Score starts ascending, so the first tap on Date puts the newest cycle
        // first.
        header.findViewById(R.id.resultHeaderDate).setTag(false);
        header.findViewById(R.id.resultHeaderScore).setTag(true);
        header.findViewById(R.id.resultHeaderUpload).setTag(false);
        header.findViewById(R.id.resultHeaderDownload).setTag(false);
        header.findViewById(R.id.resultHeaderTechno).setTag(false);

        TextView resultDateView = (TextView) view.findViewById(R.id.resultDate);
        TextView resultScoreView = (TextView) view.findViewById(R.id.resultScore);
        TextView resultUploadView = (TextView) view.findViewById(R.id.resultUpload);
        TextView resultDownloadView = (TextView) view.findViewById(R.id.resultDownload);
        ImageView resultTechnoView = (ImageView) view.findViewById(R.id.resultTechno);
        TextView resultTechnoPercentView = (TextView) view.findViewById(R.id.resultTechnoPercent);

        resultDateView.setText(getActivity().getString(R.string.result_avg_caps).toUpperCase());
        if (cycleHistoricArray != null) {
            // These header values come from the fields set by calculateAverageValues in onCreate.
            resultScoreView.setText(averageScore + "");
            resultScoreView.setTextColor(getColorFromScore(averageScore));
            // The unit label is appended directly after the two-decimal number, with no space
            // added.
            resultDownloadView.setText(dfSpeed.format(averageDownloadBitrate) + MapUtils.getUnitLabel(_unit, getActivity()));
            resultDownloadView.setTextColor(getColorFromBitrate(averageDownloadBitrate));
            resultUploadView.setText(dfSpeed.format(averageUploadBitrate) + MapUtils.getUnitLabel(_unit, getActivity()));
            resultUploadView.setTextColor(getColorFromBitrate(averageUploadBitrate));

            switch (highestTechnoRank) {
                case _2G: {
                    resultTechnoView.setImageResource(R.drawable.ic_2g);
                    break;
                }
                case _3G: {
                    resultTechnoView.setImageResource(R.drawable.ic_3g);
                    break;
                }
                case _4G: {
                    resultTechnoView.setImageResource(R.drawable.ic_4g);
                    break;
                }
                case _4G_plus: {
                    resultTechnoView.setImageResource(R.drawable.ic_4g);
                    break;
                }
                case _WIFI: {
                    resultTechnoView.setImageResource(R.drawable.ic_wifi);
                    break;
                }
            }
        }
        // Set outside the null check, so it shows "0%" when no cycles were loaded.
        resultTechnoPercentView.setText(highestTechnoPercent + "%");
        resultTechnoPercentView.setVisibility(View.VISIBLE);

        return view;
    }

    /**
     * Replaces the contents of the existing list instead of assigning a new one, so the adapter's
     * list is updated; a null argument just empties it, and if the field is null nothing happens.
     */
    public void reloadDatas(ArrayList<CycleHistoric> cycleHistoricArray) {
        if (this.cycleHistoricArray != null) {
            this.cycleHistoricArray.clear();
            if (cycleHistoricArray != null) {
                this.cycleHistoricArray.addAll(cycleHistoricArray);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setShouldRefreshCyclesArray(boolean value) {
        shouldRefreshCyclesArray = value;
    }

    void sortByDate(final boolean asc) {
        if (cycleHistoricArray != null) {
            Collections.sort(cycleHistoricArray, new Comparator<CycleHistoric>() {
                @Override
                public int compare(CycleHistoric lhs, CycleHistoric rhs) {
                    // Long.signum turns the long time difference into -1, 0 or 1, so a difference
                    // too large for an int cannot change the order.
                    return Long.signum((asc) ? ((lhs.getAbsoluteTime() - rhs.getAbsoluteTime())) : ((rhs.getAbsoluteTime() - lhs.getAbsoluteTime())));
                }
            });

            mAdapter.notifyDataSetChanged();
            listView.invalidate();
        }
    }

    void sortByScore(final boolean asc) {
        if (cycleHistoricArray != null) {
            Collections.sort(cycleHistoricArray, new Comparator<CycleHistoric>() {
                @Override
                public int compare(CycleHistoric lhs, CycleHistoric rhs) {
                    // Plain subtraction of marks; ascending puts the lowest mark first.
                    return (asc) ? ((lhs.getMark() - rhs.getMark())) : ((rhs.getMark() - lhs.getMark()));
                }
            });
            mAdapter.notifyDataSetChanged();
        }
    }

    void sortByDL(final boolean asc) {
        if (cycleHistoricArray != null) {
            Collections.sort(cycleHistoricArray, new Comparator<CycleHistoric>() {
                @Override
                public int compare(CycleHistoric lhs, CycleHistoric rhs) {
                    // Sorts on the same getGpsAccuracy value that calculateAverageValues treats as
                    // download.
                    return (asc) ? Float.compare(lhs.getGpsAccuracy(), rhs.getGpsAccuracy()) : Float.compare(rhs.getGpsAccuracy(), lhs.getGpsAccuracy());
                }
            });
            mAdapter.notifyDataSetChanged();
        }
    }

    void sortByUL(final boolean asc) {
        if (cycleHistoricArray != null) {
            Collections.sort(cycleHistoricArray, new Comparator<CycleHistoric>() {
                @Override
                public int compare(CycleHistoric lhs, CycleHistoric rhs) {
                    // Sorts on the same getGpsSpeed value that calculateAverageValues treats as
                    // upload.
                    return (asc) ? Float.compare(lhs.getGpsSpeed(), rhs.getGpsSpeed()) : Float.compare(rhs.getGpsSpeed(), lhs.getGpsSpeed());
                }
            });
            mAdapter.notifyDataSetChanged();
        }
    }

    void sortByTechno(final boolean asc) {
        if (cycleHistoricArray != null) {
            Collections.sort(cycleHistoricArray, new Comparator<CycleHistoric>() {
                @Override
                public int compare(CycleHistoric lhs, CycleHistoric rhs) {
                    // Orders by the natural ordering of each cycle's getExtra value.
                    return (asc) ? (lhs.getExtra().compareTo(rhs.getExtra())) : (rhs.getExtra().compareTo(lhs.getExtra()));
                }
            });
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shared by all five header cells; the clicked view's id picks the sort and its Boolean tag
     * gives the direction.
     */
    private View.OnClickListener sortListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.resultHeaderDate:
                    sortByDate((Boolean) v.getTag());
                    break;
                case R.id.resultHeaderScore:
                    sortByScore((Boolean) v.getTag());
                    break;
                case R.id.resultHeaderDownload:
                    sortByDL((Boolean) v.getTag());
                    break;
                case R.id.resultHeaderUpload:
                    sortByUL((Boolean) v.getTag());
                    break;
                case R.id.resultHeaderTechno:
                    sortByTechno((Boolean) v.getTag());
                    break;
                default:
                    break;
            }

            // After sorting, an up arrow marks an ascending sort and a down arrow a descending
            // one, and the tag is flipped so the next tap reverses the order.
            if ((Boolean) v.getTag()) {
                Drawable img = (getActivity().getResources().getDrawable(R.drawable.ic_up));
                // setCompoundDrawables draws nothing unless the drawable has bounds, so they are
                // set to its intrinsic size.
                img.setBounds(0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight());
                ((TextView) v).setCompoundDrawables(null, null, null, img);
                v.setTag(false);
            } else {
                Drawable img = (getActivity().getResources().getDrawable(R.drawable.ic_down));
                img.setBounds(0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight());
                ((TextView) v).setCompoundDrawables(null, null, null, img);
                v.setTag(true);
            }
        }
    };

}
