/*
 * Shows one row per result category in a RecyclerView, each row filled by TestTabDetailViewHolder
 * with that category's array of string pairs. The constructor turns the category-to-pairs map into
 * two parallel lists, ordered by a string-array resource chosen by test type. Binding reads both
 * lists at the same position, and the item count is the length of the category list.
 */
package qosi.fr.usingqosiframework.test.result.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import kotlin.Pair;

import qosi.fr.qosiui.Results.QSResultsViewModel;
import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.testResult.detail.TestTabDetailViewHolder;

public class TestTabDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Runs parallel to pairs: index i of each list comes from the same map entry, so entries must
     * always be added to both lists together.
     */
    private ArrayList<QSResultsViewModel.ResultCategory> resultCategories;
    private ArrayList<Pair<String,String>[]> pairs;
    private Context mContext;

    public TestTabDetailAdapter(Context mContext, boolean isFullTest, HashMap<QSResultsViewModel.ResultCategory,
            Pair<String, String>[]> details){
        this.mContext = mContext;
        // mContext is assigned first because the ordering step reads resources through it.
        reorganizeMap(isFullTest, details);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_test_result_detail, parent, false);
        return new TestTabDetailViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The position indexes both parallel lists at once.
        QSResultsViewModel.ResultCategory resultCategory = resultCategories.get(position);
        Pair<String, String>[] details = this.pairs.get(position);

        TestTabDetailViewHolder viewHolder = (TestTabDetailViewHolder) holder;
        viewHolder.fillView(mContext, resultCategory, details);
    }

    @Override
    public int getItemCount() {
        return resultCategories.size();
    }

    /*
    ** Orders the categories following the resource array of the test type
     */
    private void reorganizeMap(boolean isFullTest, HashMap<QSResultsViewModel.ResultCategory, Pair<String, String>[]> hashMap) {

        resultCategories = new ArrayList<>();
        pairs = new ArrayList<>();

        String[] orderFull;
        if (isFullTest){
            orderFull = mContext.getResources().getStringArray(R.array.test_detail_full);
        }else {
            orderFull = mContext.getResources().getStringArray(R.array.test_detail_speed);
        }

        // The outer loop follows the resource order, and the inner loop scans every map entry for
        // a key whose toString text equals the resource string. For example, an array listing A
        // then B yields A's entry first even if the map iterates B first. Categories the array
        // never names are dropped, and a name listed twice adds its entry twice.
        for (String res : orderFull){
            for (Map.Entry<QSResultsViewModel.ResultCategory, Pair<String, String>[]> entry : hashMap.entrySet()){
                if (entry.getKey().toString().contentEquals(res)){
                    resultCategories.add(entry.getKey());
                    pairs.add( entry.getValue());
                }
            }
        }
    }
}
