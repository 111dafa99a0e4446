/*
 * Holds a section header row of the menu, which shows only the entry's text.
 */
package com.pelrolor.home.menu;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelrolor.R;

public class MenuAdapter$SectionViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.row_title) TextView text;

    MenuAdapter$SectionViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }

    void bind(final MenuEntry entry) {
      text.setText(entry.getTextRes());
      // Headers get no click handler and are marked non-clickable, so taps on them do nothing.
      itemView.setClickable(false);
    }
}
