// Stand-in for MPAndroidChart 3.0.x's BarDataSet: a labelled series of bars with its colours and value style.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IValueFormatter;

import java.text.DecimalFormat;
import java.util.List;

public class BarDataSet {
    private final List<BarEntry> mValues;
    private final String mLabel;
    private int[] mColors = {Color.rgb(140, 234, 255)};
    private int mValueTextColor = Color.BLACK;
    private float mValueTextSize = 17f;
    private final IValueFormatter mValueFormatter = (value, entry, dataSetIndex, viewPortHandler) ->
            new DecimalFormat("###,###,##0.0").format(value);

    public BarDataSet(List<BarEntry> yVals, String label) {
        mValues = yVals;
        mLabel = label;
    }

    public List<BarEntry> getValues() {
        return mValues;
    }

    public void setColors(int... colors) {
        mColors = colors;
    }

    public IValueFormatter getValueFormatter() {
        return mValueFormatter;
    }

    public int getValueTextColor() {
        return mValueTextColor;
    }

    public void setValueTextColor(int color) {
        mValueTextColor = color;
    }

    public float getValueTextSize() {
        return mValueTextSize;
    }

    /**
     * Stored as given; MPAndroidChart converts this size from dp to pixels.
     */
    public void setValueTextSize(float size) {
        mValueTextSize = size;
    }
}
