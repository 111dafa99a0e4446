/*
 * Feeds the menu RecyclerView from a list of MenuEntry values. Sections get view type 0 and a
 * header row; other entries get type 1 and a clickable content row. Binding then dispatches on the
 * holder's class and passes the click listener only to content rows.
 */
package com.pelrolor.home.menu;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelrolor.R;

import java.util.List;

public class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * Kept by reference; the item count and every position lookup read it directly.
   */
  private final List<MenuEntry> entries;
  private final MenuClickListener clickListener;

  public MenuAdapter(List<MenuEntry> entries, MenuClickListener clickListener) {
    this.entries = entries;
    this.clickListener = clickListener;
  }

  @Override
  public int getItemViewType(int position) {
    // These type codes must match the check in onCreateViewHolder, where 1 builds a content row
    // and any other value builds a section row.
    return entries.get(position).isSection() ? 0 : 1;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    if (viewType == 1) {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_row_item, parent, false);
      return new MenuAdapter$ContentViewHolder(view);
    } else {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_row_section, parent, false);
      return new MenuAdapter$SectionViewHolder(view);
    }
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    MenuEntry entry = entries.get(position);
    if (holder instanceof MenuAdapter$ContentViewHolder) {
      ((MenuAdapter$ContentViewHolder) holder).bind(entry, clickListener);
    } else {
      ((MenuAdapter$SectionViewHolder) holder).bind(entry);
    }
  }

  @Override
  public int getItemCount() {
    return entries.size();
  }
}
