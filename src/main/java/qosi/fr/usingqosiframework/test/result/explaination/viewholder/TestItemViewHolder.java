/*
 * Binds one child row under a test-result header. It shows the item's description. When the item
 * carries both a colour and a percentage, it styles the relative-performance gauge with the shared
 * good and bad colours from QSResultsViewModel and sets the gauge's percent.
 */
package qosi.fr.usingqosiframework.test.result.explaination.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import qosi.fr.qosiui.Results.QSResultsViewModel;
import qosi.fr.qosiui.Results.View.QSRelativePerfJauge;
import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.testResult.explaination.model.TestItem;

/**
 * 子item viewHolder
 */

public class TestItemViewHolder extends RecyclerView.ViewHolder {

    private Context mContext;
    private TextView mDescTv;
    private QSRelativePerfJauge mGauge;

    public TestItemViewHolder(Context context, View convertView) {
        super(convertView);
        mContext = context;
        mDescTv = convertView.findViewById(R.id.id_item_test_explaination);
        mGauge = convertView.findViewById(R.id.relative_perf_jauge);
    }


    public void fillView(TestItem testItem) {

        mDescTv.setText( TextUtils.isEmpty(testItem.getmDescStr())?"":testItem.getmDescStr());
        // If either value is -1 the gauge is left untouched, so a recycled row keeps the styling
        // and percent of the item it showed before.
        if (testItem.getmColor() != -1 &&  testItem.getmPercent() != -1) {
            // The item's own colour only decides whether this branch runs; the gauge colours
            // themselves come from QSResultsViewModel.
            mGauge.setNegativeColor(QSResultsViewModel.Companion.getCOLOR_BAD());
            mGauge.setPositiveColor( QSResultsViewModel.Companion.getCOLOR_GOOD());
            mGauge.setBackgroundColor(ContextCompat.getColor(mContext, R.color.black_translucent_10));
            mGauge.setPositiveTextColor(ContextCompat.getColor(mContext, R.color.white));
            mGauge.setNegativeTextColor(ContextCompat.getColor(mContext, R.color.white));
            mGauge.setPercent(testItem.getmPercent());
        }
    }
}
