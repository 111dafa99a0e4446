/*
 * Binds one result category to a list row: the icon and localized title come from the category,
 * and the data text is built from the label and value pairs passed in. The views are looked up
 * once in the constructor, so fillView can be called again each time the holder is recycled for
 * another category.
 */
package qosi.fr.usingqosiframework.testResult.detail;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.Pair;

import qosi.fr.qosiui.Common.QSResourcesHelper;
import qosi.fr.qosiui.Results.QSResultsViewModel;
import qosi.fr.usingqosiframework.R;

public class TestTabDetailViewHolder extends RecyclerView.ViewHolder {

    private ImageView mTechno;
    private TextView mTitle;
    private TextView mDatas;

    public TestTabDetailViewHolder(View itemView) {
        super(itemView);
        mTechno = itemView.findViewById(R.id.id_test_result_detail_icon_iv);
        mTitle = itemView.findViewById(R.id.id_test_result_detail_title_tv);
        mDatas = itemView.findViewById(R.id.id_test_result_detail_data_tv);
    }

    public void fillView(Context c, QSResultsViewModel.ResultCategory category, Pair<String, String>[] pairs) {
        mTechno.setImageDrawable(QSResourcesHelper.INSTANCE.getCategoryIcon(c, category));
        mTitle.setText(category.getLocalizedName(c.getApplicationContext()));
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Each pair becomes one line: the label, two spaces, the value, then a newline. An empty
        // array leaves the data text empty.
        for (Pair<String, String> pair : pairs) {
            builder.append(pair.getFirst());
            builder.append("  ");
            builder.append(pair.getSecond());
            builder.append("\n");
        }
        mDatas.setText(builder.toString());
    }
}
