/*
 * Holds one clickable menu row and binds a MenuEntry to it: icon, text, visibility, and a click
 * handler that reports the entry to the given MenuClickListener. Hidden entries are collapsed
 * rather than removed from the adapter.
 */
package com.pelrolor.home.menu;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelrolor.R;

public class MenuAdapter$ContentViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.row_title) TextView text;
    @BindView(R.id.row_icon) ImageView image;
    /**
     * Last layout height seen while the row was not GONE. A recycled row that was collapsed gets
     * this height back when it shows a visible entry.
     */
    private int shownHeight;

    MenuAdapter$ContentViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }

    void bind(final MenuEntry entry, final MenuClickListener clickListener) {
      image.setImageResource(entry.getIconRes());
      text.setText(entry.getTextRes());
      ViewGroup.LayoutParams params = itemView.getLayoutParams();
      if (itemView.getVisibility() != View.GONE) {
        shownHeight = params.height;
      }
      if (!entry.isVisible()) {
        itemView.setVisibility(View.GONE);
        params.height = 0;
      } else {
        itemView.setVisibility(View.VISIBLE);
        params.height = shownHeight;
        itemView.setLayoutParams(params);
        itemView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            clickListener.onClick(entry);
          }
        });
      }
    }
}
