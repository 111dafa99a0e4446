/*
 * Click listener for the 2G network filter: flips its flag, colours its icon white when selected
 * and gray when not, then refilters through the fragment.
 */
package com.pelrolor.UIViews;

import android.view.View;

class HistoryFragmentClosure5 implements View.OnClickListener {

    final HistoryFragment fragment;

    HistoryFragmentClosure5(HistoryFragment fragment) {
        super();
        this.fragment = fragment;
    }

    // Toggles the 2G filter; Wi-Fi gets selected if no network type would remain
    @Override
    public void onClick(View view) {
        if (this.fragment.is2GButtonSelected) {
            this.fragment.g2Filter.setColorFilter(android.graphics.Color.GRAY);
            this.fragment.is2GButtonSelected = false;
            // Keeps at least one network type selected; if 2G was the last one on, Wi-Fi is turned
            // on in its place.
            if (!this.fragment.is3GButtonSelected && !this.fragment.is4GButtonSelected && !this.fragment.isWifiButtonSelected) {
                this.fragment.wifiFilter.setColorFilter(android.graphics.Color.WHITE);
                this.fragment.isWifiButtonSelected = true;
            }
        } else {
            this.fragment.g2Filter.setColorFilter(android.graphics.Color.WHITE);
            this.fragment.is2GButtonSelected = true;
        }
        // Refiltering runs on every click, once all flags are final.
        this.fragment.applyAllFilters();
    }
}
