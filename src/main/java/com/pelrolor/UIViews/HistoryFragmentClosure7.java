/*
 * Click listener for the 4G network filter: flips its flag, sets its icon white for selected or
 * gray for not, and then refilters through the fragment.
 */
package com.pelrolor.UIViews;

import android.view.View;

class HistoryFragmentClosure7 implements View.OnClickListener {

    final HistoryFragment fragment;

    HistoryFragmentClosure7(HistoryFragment fragment) {
        super();
        this.fragment = fragment;
    }

    // Toggles the 4G filter; Wi-Fi gets selected if no network type would remain
    @Override
    public void onClick(View view) {
        if (this.fragment.is4GButtonSelected) {
            this.fragment.g4Filter.setColorFilter(android.graphics.Color.GRAY);
            this.fragment.is4GButtonSelected = false;
            // If 4G was the only network type still on, Wi-Fi is switched on so some type always
            // remains selected.
            if (!this.fragment.is2GButtonSelected && !this.fragment.is3GButtonSelected && !this.fragment.isWifiButtonSelected) {
                this.fragment.wifiFilter.setColorFilter(android.graphics.Color.WHITE);
                this.fragment.isWifiButtonSelected = true;
            }
        } else {
            this.fragment.g4Filter.setColorFilter(android.graphics.Color.WHITE);
            this.fragment.is4GButtonSelected = true;
        }
        // Called on every click, after all flag changes.
        this.fragment.applyAllFilters();
    }
}
