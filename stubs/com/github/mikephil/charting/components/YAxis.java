// Stand-in for MPAndroidChart 3.0.x's YAxis: a y axis, with or without its zero line.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    private boolean mDrawZeroLine;

    public void setDrawZeroLine(boolean enabled) {
        mDrawZeroLine = enabled;
    }
}
