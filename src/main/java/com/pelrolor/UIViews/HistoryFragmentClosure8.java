/*
 * Click listener for the Wi-Fi network filter: flips its flag, colours its icon white or gray to
 * match, and refilters through the fragment.
 */
package com.pelrolor.UIViews;

import android.view.View;

class HistoryFragmentClosure8 implements View.OnClickListener {

    final HistoryFragment fragment;

    HistoryFragmentClosure8(HistoryFragment fragment) {
        super();
        this.fragment = fragment;
    }

    // Toggles the Wi-Fi filter; all cellular types get selected if no network type would remain
    @Override
    public void onClick(View view) {
        if (this.fragment.isWifiButtonSelected) {
            this.fragment.wifiFilter.setColorFilter(android.graphics.Color.GRAY);
            this.fragment.isWifiButtonSelected = false;
            // When Wi-Fi was the only network type on, turning it off turns all three cellular
            // types on together, so the selection never becomes empty; the cellular listeners
            // instead fall back to Wi-Fi alone.
            if (!this.fragment.is2GButtonSelected && !this.fragment.is3GButtonSelected && !this.fragment.is4GButtonSelected) {
                this.fragment.g2Filter.setColorFilter(android.graphics.Color.WHITE);
                this.fragment.is2GButtonSelected = true;
                this.fragment.g3Filter.setColorFilter(android.graphics.Color.WHITE);
                this.fragment.is3GButtonSelected = true;
                this.fragment.g4Filter.setColorFilter(android.graphics.Color.WHITE);
                this.fragment.is4GButtonSelected = true;
            }
        } else {
            this.fragment.wifiFilter.setColorFilter(android.graphics.Color.WHITE);
            this.fragment.isWifiButtonSelected = true;
        }
        this.fragment.applyAllFilters();
    }
}
