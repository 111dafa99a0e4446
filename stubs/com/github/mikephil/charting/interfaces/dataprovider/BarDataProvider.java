// Stand-in for MPAndroidChart 3.0.x's BarDataProvider: what a bar renderer reads from its chart.
package com.github.mikephil.charting.interfaces.dataprovider;

import com.github.mikephil.charting.data.BarData;

public interface BarDataProvider {
    BarData getBarData();

    float getLowestVisibleX();

    float getHighestVisibleX();
}
