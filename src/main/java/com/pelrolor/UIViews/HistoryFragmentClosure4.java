/*
 * Click listener that flips the fragment's full-test filter flag, colours its icon and label white
 * when selected and gray when not, then asks the fragment to refilter the history. It reads and
 * writes the fragment's shared selection flags directly, so the fragment and its other listeners
 * see the new state at once.
 */
package com.pelrolor.UIViews;

import android.view.View;

class HistoryFragmentClosure4 implements View.OnClickListener {

    final HistoryFragment fragment;

    HistoryFragmentClosure4(HistoryFragment fragment) {
        super();
        this.fragment = fragment;
    }

    // Toggles the full-test filter; speed tests get re-selected if nothing would remain
    @Override
    public void onClick(View view) {
        // Both test-type filter controls are locked for the whole update and unlocked only after
        // applyAllFilters returns.
        this.fragment.speedtestFilterButton.setClickable(false);
        this.fragment.speedtestFilterIcon.setClickable(false);
        this.fragment.fulltestFilterButton.setClickable(false);
        this.fragment.fulltestFilterIcon.setClickable(false);
        if (this.fragment.isFulltestButtonSelected) {
            this.fragment.fulltestFilterIcon.setColorFilter(android.graphics.Color.GRAY);
            this.fragment.fulltestFilterButton.setTextColor(android.graphics.Color.GRAY);
            this.fragment.isFulltestButtonSelected = false;
            // Keeps at least one test type chosen: with full on and speed off, a click leaves full
            // off and speed on.
            if (!this.fragment.isSpeedtestButtonSelected) {
                this.fragment.speedtestFilterIcon.setColorFilter(android.graphics.Color.WHITE);
                this.fragment.speedtestFilterButton.setTextColor(android.graphics.Color.WHITE);
                this.fragment.isSpeedtestButtonSelected = true;
            }
        } else {
            this.fragment.fulltestFilterIcon.setColorFilter(android.graphics.Color.WHITE);
            this.fragment.fulltestFilterButton.setTextColor(android.graphics.Color.WHITE);
            this.fragment.isFulltestButtonSelected = true;
        }
        this.fragment.applyAllFilters();
        this.fragment.speedtestFilterButton.setClickable(true);
        this.fragment.speedtestFilterIcon.setClickable(true);
        this.fragment.fulltestFilterButton.setClickable(true);
        this.fragment.fulltestFilterIcon.setClickable(true);
    }
}
