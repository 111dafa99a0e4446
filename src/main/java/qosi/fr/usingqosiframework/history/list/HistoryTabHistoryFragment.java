/*
 * Shows the stored test history as a sorted list, loaded one page at a time. The view model's
 * entries fill allData, which is sorted by the active header button and direction. The first pages
 * of allData are copied into data, which the adapter displays. Scrolling to the last row shows a
 * progress bar and appends another page after a delay. Five header buttons pick the sort key and
 * toggle between descending and ascending. A change in database size resets paging and asks the
 * view model to reload, and a row tap opens the result screen for that entry's cycle.
 */
package qosi.fr.usingqosiframework.history.list;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import qosi.fr.qosiui.Common.IQSDatabaseChangesListener;
import qosi.fr.qosiui.Common.QSDatabaseChangesListener;
import qosi.fr.qosiui.History.QSHistoryEntry;
import qosi.fr.qosiui.History.QSHistoryViewModel;
import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.data.model.HistoryButtonState;
import qosi.fr.usingqosiframework.home.Navigator;
import qosi.fr.usingqosiframework.util.DataUtil;
import qosi.fr.usingqosiframework.util.UiUtil;

import melnenix.Collector.QSDataCollector;

import timber.log.Timber;

public class HistoryTabHistoryFragment extends Fragment implements HistoryTabDetailAdapter.Holder,
        IQSDatabaseChangesListener {

    protected View mView;
    protected RecyclerView mRecyclerView;
    protected HistoryTabDetailAdapter mAdapter;
    protected TextView mEmptyTv;

    protected ProgressBar mProgressBar;
    protected ProgressBar mProgressBarScrollDown;


    /**
     * Set on a row tap and cleared 500 ms later, so rapid repeated taps open only one result
     * screen.
     */
    protected boolean mItemHasBeenClicked;
    protected QSHistoryViewModel qsHistoryViewModel;

    /**
     * Holds the current sort button, its direction and whether its next tap counts as the first
     * one. initDesign creates it when the button list already exists, which is the case when
     * onCreateView calls it.
     */
    protected HistoryButtonState historyButtonState;
    /**
     * Null until a button is tapped. Every comparator tests only for ascending, so null sorts
     * descending.
     */
    protected QSDataCollector.QSCycleOrder order;

    protected List<Button> radioButtonArrayList ;

    /**
     * Blocks a second page load while one is pending. The scroll listener sets it, and it is
     * cleared when the observer receives data.
     */
    protected  boolean loadingRecyclerView=false;
    /**
     * listShown and listCount bound the index range [listShown, listCount) of allData that is
     * copied into data on the next delivery. Both move forward by paginationValue after each copy,
     * for example 0–20, then 20–40.
     */
    protected  int listShown = 0;
    protected int listCount = 20 ;

    // load more datas
    protected int paginationValue = 20;

    protected LinearLayoutManager layoutManager;

    /**
     * Milliseconds the bottom progress bar stays visible before the next page is requested.
     */
    protected int scrollDelay = 1000;

    protected String TAG = "Histroy tab";

    /**
     * allData holds every entry in the current sort, and data holds the leading part of it that
     * has been handed to the adapter.
     */
    protected List<QSHistoryEntry> allData = new ArrayList<>();
    protected ArrayList<QSHistoryEntry> data = new ArrayList<>();



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_history_tab_history, container, false);
        mRecyclerView = mView.findViewById(R.id.id_recycler_history);
        mEmptyTv = mView.findViewById(R.id.id_empty_history);

        mProgressBar =  mView.findViewById(R.id.id_progressbar_history);
        mProgressBarScrollDown =  mView.findViewById(R.id.id_progressbar_scroll);


        // Order matters, because index 0, the date button, is the one initDesign marks as the
        // default selection.
        radioButtonArrayList = new ArrayList<>();
        Button mHistoryDateBtn = mView.findViewById(R.id.id_history_btn_date);
        radioButtonArrayList.add(mHistoryDateBtn);

        Button mHistoryScoreBtn = mView.findViewById(R.id.id_history_btn_score);
        radioButtonArrayList.add(mHistoryScoreBtn);


        Button mHistoryDlBtn = mView.findViewById(R.id.id_history_btn_dl);
        radioButtonArrayList.add(mHistoryDlBtn);

        Button mHistoryUlBtn = mView.findViewById(R.id.id_history_btn_ul);
        radioButtonArrayList.add(mHistoryUlBtn);


        Button mHistoryTechnoBtn = mView.findViewById(R.id.id_history_btn_techno);
        radioButtonArrayList.add(mHistoryTechnoBtn);


        for (Button v : radioButtonArrayList) {
            v.setOnClickListener(this::onHistoryRadioBtnClick);
        }

        // The button list already exists here, so initDesign takes its else branch and sets the
        // default of date, descending.
        initDesign();
        mItemHasBeenClicked = false;



        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, final int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Log.e(TAG, "scroll position "+dy);

                // Only downward scrolls can reach the end, and dy is positive when the content
                // moves up.
                if(dy > 0){

                    final int totalItemCount = layoutManager.getItemCount();
                    //Remember, the position starts with '0'
                    final int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()+1;
                    // The same last visible position without the +1, compared below with the last
                    // adapter index.
                    final  int currentlyShowingPosition = layoutManager
                            .findLastVisibleItemPosition();


                    // Fires when the last adapter row is visible and no load is pending. For
                    // example, with 20 rows, seeing position 19 starts the next page.
                    if (!loadingRecyclerView && totalItemCount > 0 && (totalItemCount-1) == currentlyShowingPosition) {


                        mProgressBarScrollDown.setVisibility(View.VISIBLE);

                        // start loading the new one!
                        loadingRecyclerView = true;



                        Log.e(TAG, "scroll positions "+lastVisibleItemPosition+" "+ currentlyShowingPosition+" "+loadingRecyclerView
                                +" "+totalItemCount);

                        // The Handler uses the looper of the current thread, which is the UI
                        // thread in onScrolled.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                // The view may have been destroyed by the time the delay ends, and
                                // then nothing is touched.
                                if (getView() == null) {
                                    return;
                                }
                                // Passes the last visible position plus one, for example 20 after
                                // row 19, which initDatas uses to scroll back near that spot after
                                // the page is appended.
                                mProgressBarScrollDown.setVisibility(View.GONE);
                                // Load more datas
                                initDatas(lastVisibleItemPosition);

                            }
                        }, scrollDelay);



                    }

                }

            }
        });






        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load has no scroll target, because initDatas scrolls only for a positive
        // index.
        initDatas(0);

    }

    @Override
    public void onStart() {
        super.onStart();

    }

    protected void initDesign() {

        // This branch builds the buttons and listeners as onCreateView does, but it selects no
        // button and leaves historyButtonState unset.
        if (radioButtonArrayList == null) {
            radioButtonArrayList = new ArrayList<>();
            Button mHistoryDateBtn = mView.findViewById(R.id.id_history_btn_date);
            radioButtonArrayList.add(mHistoryDateBtn);

            Button mHistoryScoreBtn = mView.findViewById(R.id.id_history_btn_score);
            radioButtonArrayList.add(mHistoryScoreBtn);


            Button mHistoryDlBtn = mView.findViewById(R.id.id_history_btn_dl);
            radioButtonArrayList.add(mHistoryDlBtn);

            Button mHistoryUlBtn = mView.findViewById(R.id.id_history_btn_ul);
            radioButtonArrayList.add(mHistoryUlBtn);


            Button mHistoryTechnoBtn = mView.findViewById(R.id.id_history_btn_techno);
            radioButtonArrayList.add(mHistoryTechnoBtn);


            for (Button v : radioButtonArrayList) {
                v.setOnClickListener(this::onHistoryRadioBtnClick);
            }
        } else {

            for (Button v : radioButtonArrayList) {
                if(v != null){
                    // The first button, date, becomes selected with the descending state.
                    // setSelected(false) is the descending look, as in onHistoryRadioBtnClick.
                    if (v == radioButtonArrayList.get(0)) {

                        v.setCompoundDrawablesWithIntrinsicBounds(null,
                                null, null,
                                UiUtil.getDrawable(getContext(),
                                        R.drawable.button_history_selected_selector));
                        v.setSelected(false);


                        historyButtonState = new HistoryButtonState(true, v.getId(),HistoryButtonState.STATE_ACTIVE_DESC);


                    } else {
                        v.setCompoundDrawablesWithIntrinsicBounds(null,
                                null, null,
                                UiUtil.getDrawable(getContext(),
                                        R.drawable.button_history_unselected_selector));
                    }

                }

            }
        }



        // The spinner shows and the list stays hidden until the observer receives data.
        mProgressBar.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        mEmptyTv.setVisibility(View.GONE);

        layoutManager = new LinearLayoutManager(getContext());
        // Tells RecyclerView that adapter changes do not change its own size.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(layoutManager);

    }

    /**
     * Runs on the first load and on every page load, with previousIndex used only to scroll after
     * appending.
     */
    protected void initDatas(final int previousIndex) {

        // Registers this fragment for database size callbacks. A new listener object is built on
        // each call.
        if (getActivity() != null && !TextUtils.isEmpty(getActivity().getPackageName())) {
            new QSDatabaseChangesListener(getActivity(), getActivity().getApplicationContext(), this);
        }



         // A fresh adapter on every call. The posted block attaches it, and sortHistoryByCriteria
         // refreshes this new instance before that.
         mAdapter = new HistoryTabDetailAdapter(getContext(), this);

        if (qsHistoryViewModel == null) {
            qsHistoryViewModel =
                    ViewModelProviders.of(this).get(QSHistoryViewModel.class);
        }


// All datas

        qsHistoryViewModel.getEntries2().removeObservers(getViewLifecycleOwner());
        // Runs with the current entries and again on each change. The removeObservers call just
        // above stops repeated initDatas calls from stacking observers. The lambda parameter hides
        // the allData field and is stored into it.
        qsHistoryViewModel.getEntries2().observe(getViewLifecycleOwner(), allData -> {
            // Null or empty data hides the spinner and shows the empty message instead.
            if (allData != null && allData.size() !=0) {

                this.allData = allData;
                // Sorts before paging so that the appended page follows the current sort. The call
                // also resets data to the first listShown entries of the new order, which the loop
                // below then extends.
                sortHistoryByCriteria(historyButtonState, order);
                loadingRecyclerView = false;
                final int lastIndex = allData.size()-1; ;
                // Posted, so the adapter swap, the paging and the scroll all run on the list's UI
                // queue.
                mRecyclerView.post(() -> {

                    mRecyclerView.setVisibility(View.VISIBLE);
                    mRecyclerView.setAdapter(mAdapter);
                        // Appends the existing indices from listShown up to listCount - 1. With 45
                        // entries, successive loads add 0–19, then 20–39, then 40–44.
                        for (int i = listShown; i < listCount; i++) {
                            if(i <= lastIndex)
                            data.add(allData.get(i));
                        }


                    mAdapter.refreshDatas(data);

                    // The range moves on even when no entries were left, so a later load adds
                    // nothing.
                    listShown = listShown + paginationValue;
                    listCount = listCount + paginationValue;


                    Log.e(TAG, "Total list "+allData.size()+" "+data.size()+" "+previousIndex);

                    // Scrolls to the row before previousIndex, or to the second-to-last entry when
                    // previousIndex is the last index. For example, 20 scrolls to 19, the last row
                    // before the new page.
                    if (previousIndex > 0) {
                        if(previousIndex == lastIndex){
                            mRecyclerView.scrollToPosition(lastIndex-1);
                        }else {
                            mRecyclerView.scrollToPosition( previousIndex - 1);
                        }
                    }




                });

                // Posted like the list block, so they take effect on the UI queue after it.
                mProgressBar.post(() -> mProgressBar.setVisibility(View.GONE));
                mEmptyTv.post(() -> mEmptyTv.setVisibility(View.INVISIBLE));



            } else {


                mProgressBar.post(() -> mProgressBar.setVisibility(View.GONE));
                mEmptyTv.post(() -> mEmptyTv.setVisibility(View.VISIBLE));
            }



        });


    }

    /**
     * The tapped view's id must match one of the five header buttons, and historyButtonState must
     * already exist.
     */
    public void onHistoryRadioBtnClick(View view) {

             /*
        first click on new btn sort descending
        second click ascending first click again descending
        etc...
         */
        if (historyButtonState.getId() != view.getId()){
            historyButtonState.setId(view.getId());
            historyButtonState.setFirstClic(true);
        }


        // Only the tapped button gets the selected drawable, with its selected flag on for
        // ascending and off for descending. Every other button is reset.
        for (Button v : radioButtonArrayList) {


            if (v.getId() == historyButtonState.getId()) {


                v.setCompoundDrawablesWithIntrinsicBounds(null,
                        null, null,
                        UiUtil.getDrawable(getContext(),
                                R.drawable.button_history_selected_selector));


                // The first tap on a button always sorts descending. Later taps read the stored
                // state to flip the direction.
                if(historyButtonState.isFirstClic()) {
                    v.setSelected(false);
                    historyButtonState.setState(HistoryButtonState.STATE_ACTIVE_DESC);
                    order = QSDataCollector.QSCycleOrder.descending;
                    historyButtonState.setFirstClic(false);
                }

                else  {

                    if (historyButtonState.getState() == HistoryButtonState.STATE_ACTIVE_DESC) {
                        v.setSelected(true);
                        order = QSDataCollector.QSCycleOrder.ascending;
                        historyButtonState.setState(HistoryButtonState.STATE_ACTIVE_ASC);

                    } else {
                        v.setSelected(false);
                        order = QSDataCollector.QSCycleOrder.descending;
                        historyButtonState.setState(HistoryButtonState.STATE_ACTIVE_DESC);

                    }

                }




            } else {
                v.setCompoundDrawablesWithIntrinsicBounds(null,
                        null, null,
                        UiUtil.getDrawable(getContext(),
                                R.drawable.button_history_unselected_selector));
                v.setSelected(false);

            }


        }
        // Re-sorts and keeps the number of shown rows. For example, after two pages listShown is
        // 40, so the top 40 of the new order are shown.
        sortHistoryByCriteria(historyButtonState, order);
    }



    /**
     * Sorts allData in place by the field tied to the button id, then replaces data with the first
     * listShown entries and pushes it to the adapter. The comparators read the order field, which
     * is the same value callers pass as criteria.
     */
    private void sortHistoryByCriteria(HistoryButtonState historyButtonState, QSDataCollector.QSCycleOrder criteria) {
        // Dates are compared with compareTo, speeds with Double.compare and score and technology
        // with Integer.compare, and descending simply swaps the two operands.
        switch (historyButtonState.getId()) {

            case R.id.id_history_btn_date:

                Collections.sort(allData, (entry, entry1) -> {
                    if (order == QSDataCollector.QSCycleOrder.ascending)
                        return entry.getDate().compareTo(entry1.getDate());
                    else {
                        return entry1.getDate().compareTo(entry.getDate());
                    }
                });


                break;

            case R.id.id_history_btn_dl:

                Collections.sort(allData, (entry, entry1) -> {
                    if (order == QSDataCollector.QSCycleOrder.ascending)
                        return Double.compare(entry.getDl().getValue(), entry1.getDl().getValue());
                    else {
                        return Double.compare(entry1.getDl().getValue(), entry.getDl().getValue());
                    }
                });

                break;

            case R.id.id_history_btn_score:

                Collections.sort(allData, (entry, entry1) -> {
                    if (order == QSDataCollector.QSCycleOrder.ascending)
                        return Integer.compare(entry.getScore(), entry1.getScore());
                    else {
                        return Integer.compare(entry1.getScore(), entry.getScore());
                    }
                });

                break;

            case R.id.id_history_btn_techno:

                Collections.sort(allData, (entry, entry1) -> {
                    if (order == QSDataCollector.QSCycleOrder.ascending)
                        return Integer.compare(entry.getTechno().getValue(), entry1.getTechno().getValue());
                    else {
                        return Integer.compare(entry1.getTechno().getValue(), entry.getTechno().getValue());
                    }
                });


                break;

            case R.id.id_history_btn_ul:

                Collections.sort(allData, (entry, entry1) -> {
                    if (order == QSDataCollector.QSCycleOrder.ascending)
                        return Double.compare(entry.getUl().getValue(), entry1.getUl().getValue());
                    else {
                        return Double.compare(entry1.getUl().getValue(), entry.getUl().getValue());
                    }
                });


                break;


            // An unknown id sorts by date, the same as the date button.
            default:

                // By date
                Collections.sort(allData, (entry, entry1) -> {
                    if (order == QSDataCollector.QSCycleOrder.ascending)
                        return entry.getDate().compareTo(entry1.getDate());
                    else {
                        return entry1.getDate().compareTo(entry.getDate());
                    }
                });
                break;
        }
        // Copies the sublist so that data stays separate from later in-place sorts of allData.
        // With 8 entries and listShown at 20, all 8 are kept.
        data = new ArrayList<>(allData.subList(0, Math.min(listShown, allData.size())));
        mAdapter.refreshDatas(data);


    }

    @Override
    public void onHistoryDetailClick(QSHistoryEntry item) {

        // A second tap within 500 ms of the first is ignored.
        if (!mItemHasBeenClicked) {

            mItemHasBeenClicked = true;
            // The result screen gets the entry's cycle and a true from-history flag as
            // serializable extras.
            Bundle bundle = new Bundle();
            // set Cycle
            bundle.putSerializable("extra_qscycle_bundle", item.getCycle());
            bundle.putSerializable("extra_from_history_bundle", true);

            // getActivity() is cast to AppCompatActivity, so the host must be one.
            Navigator.startResultProcess((AppCompatActivity) getActivity(), bundle);


            Handler handler = new Handler();
            // Posted on the current thread's looper to re-enable taps after 500 ms.
            handler.postDelayed(() -> mItemHasBeenClicked = false, 500);


        }

    }







    /**
     * Called when the database size changes
     */
    @Override
    public void onDatabaseSizeChanged(Integer size) {

        // Called by the database listener registered in initDatas.
        Timber.d("========QSDatabase onChanged======= : size = " + size);

        //database size has changed :)
        if (size != allData.size()) {
            // Resets paging to its starting values, so the next delivery rebuilds data from index
            // 0 up to paginationValue. The differing count is compared against allData after
            // unboxing.
            data = new ArrayList<>(); listShown = 0; listCount = paginationValue;
            // The refreshed entries reach the observer set in initDatas, which then re-sorts and
            // pages them.
            qsHistoryViewModel.refresh(true);
        } else {
            // Matching counts need no reload, so only the stored history size is logged.
            Timber.d("========false positive======= : old size = " + DataUtil.getDbHistoricSize(getContext()));

        }
    }
}
