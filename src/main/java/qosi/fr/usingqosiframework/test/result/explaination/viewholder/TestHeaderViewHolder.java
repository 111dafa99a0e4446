/*
 * Binds one group header row of an expandable list: fillView copies a TestHeader's icons, title,
 * subtitle text and colour into the row. Where the model gives nothing, it substitutes the
 * launcher icon, empty text or black. A row click is reported through HeaderViewHolderCallback by
 * adapter position. The holder then asks the same callback whether that position is now expanded
 * and swaps the disclosure arrow between right and down. setDisclosureRight and setDisclosureDown
 * let the adapter set the arrow directly.
 */
package qosi.fr.usingqosiframework.test.result.explaination.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.testResult.explaination.model.TestHeader;
import qosi.fr.usingqosiframework.util.UiUtil;

/**
 * 父item viewHolder
 */

public class TestHeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private Context mContext;
    /**
     * Receives each header click and is then queried for the expanded state of the same position.
     */
    private final HeaderViewHolderCallback callback;

    private ImageView mHeaderIconIv;
    private TextView mTitleTv;
    private ImageView mToggleIv;

    private ImageView mSubIconIv;
    private TextView mSubDescTv;

    public TestHeaderViewHolder(Context context, View convertView, HeaderViewHolderCallback callback) {
        super(convertView);
        mContext = context;
        this.callback = callback;
        mHeaderIconIv = convertView.findViewById(R.id.id_item_header_test_explaination_icon);
        mTitleTv = convertView.findViewById(R.id.id_item_header_test_explaination_title);
        mToggleIv = convertView.findViewById(R.id.id_item_header_test_explaination_toggle);


        mSubIconIv = convertView.findViewById(R.id.id_item_header_subtitle_icon);
        mSubDescTv = convertView.findViewById(R.id.id_item_header_subtitle_desc);
        // Header clicks are disabled for the qosi5gmark build type
        if(!"bfc".equals("qosi5gmark")){
            convertView.setOnClickListener(this);
        }

    }

    /**
     * Resets the arrow to right-pointing on every bind, so an adapter binding an expanded group
     * must call setDisclosureDown afterwards.
     */
    public void fillView(TestHeader testHeader) {

        mToggleIv.setImageDrawable(UiUtil.getDrawable(mContext, R.drawable.disclosure_right));
        if (testHeader.getmMainIconDrw() != null) {
            mHeaderIconIv.setImageDrawable(testHeader.getmMainIconDrw());
            // Only a model-supplied icon is tinted black; the launcher fallback keeps its own
            // colours.
            UiUtil.tintImage(mContext, mHeaderIconIv, R.color.black);
        } else {
            mHeaderIconIv.setImageDrawable(UiUtil.getDrawable(mContext, R.mipmap.ic_launcher));
        }
        if (!TextUtils.isEmpty(testHeader.getmTitleStr())) {
            mTitleTv.setText(testHeader.getmTitleStr());
        } else {
            // Setting empty text explicitly clears a title left over from a previously bound
            // header when this holder is recycled.
            mTitleTv.setText("");
        }
        if (testHeader.getmSubIconDrw() != null) {
            mSubIconIv.setImageDrawable(testHeader.getmSubIconDrw());
        } else {
            mSubIconIv.setImageDrawable(UiUtil.getDrawable(mContext, R.mipmap.ic_launcher));
        }

        // -1 marks an unset colour and falls back to black; since -1 equals 0xFFFFFFFF, opaque
        // white, that colour cannot be requested this way.
        if (testHeader.getmColor() != -1) {
            mSubDescTv.setTextColor(testHeader.getmColor());
        } else {
            mSubDescTv.setTextColor(UiUtil.getColor(mContext, android.R.color.black));
        }

        if (!TextUtils.isEmpty(testHeader.getmSubDescStr())) {
            mSubDescTv.setText(testHeader.getmSubDescStr());
        } else {
            mSubDescTv.setText("");
        }
    }


    public void setDisclosureRight() {
        mToggleIv.setImageDrawable(UiUtil.getDrawable(mContext, R.drawable.disclosure_right));
    }

    public void setDisclosureDown() {
        mToggleIv.setImageDrawable(UiUtil.getDrawable(mContext, R.drawable.disclosure_down));
    }

    @Override
    public void onClick(View view) {
        // This can be RecyclerView.NO_POSITION (-1) while the adapter has pending changes, and it
        // is passed to the callback unchanged.
        int flatPosition = getAdapterPosition();
        // The click is reported before isExpanded is read, so the arrow shows the state after the
        // callback has handled the click.
        callback.onHeaderClick(flatPosition);
        if (callback.isExpanded(flatPosition)) {
            mToggleIv.setImageDrawable(UiUtil.getDrawable(mContext, R.drawable.disclosure_down));
        } else {
            mToggleIv.setImageDrawable(UiUtil.getDrawable(mContext, R.drawable.disclosure_right));
        }
    }

    public interface HeaderViewHolderCallback {
        void onHeaderClick(int position);

        boolean isExpanded(int position);
    }
}
