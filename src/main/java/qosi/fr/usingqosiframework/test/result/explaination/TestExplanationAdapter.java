/*
 * Feeds a RecyclerView with a flat list of test headers, each optionally followed by the item rows
 * that belong to it. setItemsAndHeaders stores the two lists and creates fresh maps. getItemCount
 * then rebuilds viewTypes, which maps each adapter position to a ViewType holding a header index
 * and a row kind. Binding reads that map to pick the holder and the data entry to show. Header
 * holders call back into onHeaderClick and isExpanded, which read and flip a per-header expand
 * flag and announce the rows that appear or vanish.
 */
package qosi.fr.usingqosiframework.test.result.explaination;

import android.content.Context;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.test.result.explaination.viewholder.TestHeaderViewHolder;
import qosi.fr.usingqosiframework.test.result.explaination.viewholder.TestItemViewHolder;
import qosi.fr.usingqosiframework.testResult.explaination.model.TestHeader;
import qosi.fr.usingqosiframework.testResult.explaination.model.TestItem;
import qosi.fr.usingqosiframework.testResult.explaination.model.ViewType;

import melnenix.TestModule.Model.QSActionType;

public class TestExplanationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements TestHeaderViewHolder.HeaderViewHolderCallback {

    /**
     * Row kind codes are stored in ViewType and returned from getItemViewType, and
     * onCreateViewHolder switches on them.
     */
    private static final int ITEM_TYPE = 1;
    private static final int HEADER_TYPE = 2;
    private ArrayList<TestHeader> headers;
    private ArrayList<TestItem> items;

    private Context mContext;
    /**
     * Expanded state per header index is 1 once expanded, and 0 or absent when collapsed, since
     * SparseIntArray.get returns 0 for missing keys.
     */
    private SparseIntArray headerExpandTracker;
    /**
     * Maps each adapter position to a ViewType and is rebuilt on every getItemCount call, so the
     * binding and click methods see the current layout.
     */
    private SparseArray<ViewType> viewTypes;

    public TestExplanationAdapter(Context context) {
        this.mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch(viewType) {
            case ITEM_TYPE -> {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_test_explaination_item, parent, false);
                return new TestItemViewHolder(mContext, v);
            }
            case HEADER_TYPE -> {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_test_explaination_header, parent, false);
                // The adapter is passed in as the header's callback, so a click on a header
                // reaches onHeaderClick with its position.
                return new TestHeaderViewHolder(mContext, v, this);
            }
            // Any unknown view type code falls back to an item row.
            default -> {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_test_explaination_item, parent, false);
                return new TestItemViewHolder(mContext, v);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        ViewType viewTypeObj = viewTypes.get(position);
        if(viewType == ITEM_TYPE) {
            bindItemViewHolder(holder,viewTypeObj);
        } else {
            bindHeaderViewHolder(holder,position, viewTypeObj);
        }
    }

    private void bindHeaderViewHolder(RecyclerView.ViewHolder holder, int position, ViewType viewType) {
        TestHeader testHeader;
        int id = viewType.getDataIndex();
        // The cast holds because onBindViewHolder sends only non-item types here, and
        // onCreateViewHolder builds those as TestHeaderViewHolder.
        TestHeaderViewHolder headerViewHolder = (TestHeaderViewHolder) holder;
        testHeader = headers.get(id);
        headerViewHolder.fillView(testHeader);
        // the qosi5gmark flavour always shows the sections expanded
        if("bfc".equals("qosi5gmark")) {
            headerViewHolder.setDisclosureDown();
        } else if (isExpanded(position)) {
            headerViewHolder.setDisclosureDown();
        } else{
            headerViewHolder.setDisclosureRight();
        }
    }

    private void bindItemViewHolder(RecyclerView.ViewHolder holder, ViewType viewType) {
        // An item row's data index is its header's index, so items is read at the same index as
        // headers; a header with one child shows items.get(headerIndex).
        int id = viewType.getDataIndex();
        TestItem values = items.get(id);
        TestItemViewHolder itemViewHolder = (TestItemViewHolder) holder;
        itemViewHolder.fillView(values);
    }

    @Override
    public int getItemViewType(int position) {
        if (viewTypes.get(position).getType() == HEADER_TYPE) {
            return HEADER_TYPE;
        } else {
            return ITEM_TYPE;
        }
    }

    @Override
    public int getItemCount() {
        // Walks the headers in order, writing a header entry and then, if that header is expanded,
        // its child rows at consecutive positions. For example, with header 0 (web, expanded) and
        // header 1 (a type outside getChildCount's list), the positions are 0 header 0, 1 item 0,
        // 2 header 1, giving a count of 3. Returns 0 until both lists are set.
        int dataListLength = 0;
        if(headers != null && items !=null) {
            // Will display all views if we specify the extended user list.
            // In other case we will only display the user header views and expand if the user click on header view
            viewTypes.clear();
            int viewTypesIndex = 0;
            for(int i=0; i< headers.size(); i++) {
                //adding header of type userType index
                viewTypes.put(viewTypesIndex++, new ViewType(i,HEADER_TYPE));
                // adding items of the above usertype
                int numberOfChild = getChildCount(headers.get(i).getmType());
                if("bfc".equals("qosi5gmark") || headerExpandTracker.get(i) != 0) {
                    for(int j=0;j<numberOfChild;j++){
                        viewTypes.put(viewTypesIndex++, new ViewType(i, ITEM_TYPE));
                    }
                }

            }
            dataListLength = viewTypesIndex;
        }
        return dataListLength;
    }

    private int getChildCount(QSActionType actionType){
        // Each listed action type owns one explanation row, and every other type has none, so its
        // header never shows children.
        switch (actionType){
            case web,stream,streaming,download,uploadEmbedded,uploadGenerated -> {
                return 1;
            }
            default -> {
                return 0;
            }
        }
    }

    public void setItemsAndHeaders(ArrayList<TestItem> items, ArrayList<TestHeader> headers) {
        if(items !=null && headers != null) {
            this.items = items;
            this.headers = headers;
            this.viewTypes = new SparseArray<>(items.size()+headers.size());
            // Both maps start empty, so every header begins collapsed after a new data set.
            this.headerExpandTracker = new SparseIntArray(headers.size());
            notifyDataSetChanged();
        }
    }

    @Override
    public void onHeaderClick(int position) {
        int viewTypeDataIndex = viewTypes.get(position).getDataIndex();
        int numberOfChild = getChildCount(headers.get(viewTypeDataIndex).getmType());
        // The flag is changed before notifying so that the next getItemCount rebuild already
        // matches the inserted or removed range, which starts just below the header.
        if(headerExpandTracker.get(viewTypeDataIndex) == 0 ) {
            // expand the header
            headerExpandTracker.put(viewTypeDataIndex,1);
            //since we want to show all the sub items too
            notifyItemRangeInserted(position+1,numberOfChild);
        } else {
            // collapse the section
            headerExpandTracker.put(viewTypeDataIndex,0);
            notifyItemRangeRemoved(position+1,numberOfChild);

        }
    }

    @Override
    public boolean isExpanded(int position) {
        int viewTypeDataIndex = viewTypes.get(position).getDataIndex();
        // True only when the flag is exactly 1, as onHeaderClick writes it.
        return headerExpandTracker.get(viewTypeDataIndex) == 1;
    }
}
