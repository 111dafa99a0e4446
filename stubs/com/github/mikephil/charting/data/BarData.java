// Stand-in for MPAndroidChart 3.0.x's BarData: the bar series of a chart, their bar width and grouping.
package com.github.mikephil.charting.data;

import java.util.Arrays;
import java.util.List;

public class BarData {
    private final List<BarDataSet> mDataSets;
    private float mBarWidth = 0.85f;
    private boolean mHighlightEnabled = true;

    public BarData(BarDataSet... dataSets) {
        mDataSets = Arrays.asList(dataSets);
    }

    public List<BarDataSet> getDataSets() {
        return mDataSets;
    }

    public float getBarWidth() {
        return mBarWidth;
    }

    public void setBarWidth(float barWidth) {
        mBarWidth = barWidth;
    }

    public boolean isHighlightEnabled() {
        return mHighlightEnabled;
    }

    public void setHighlightEnabled(boolean enabled) {
        mHighlightEnabled = enabled;
    }

    public void setValueTextSize(float size) {
        for (BarDataSet set : mDataSets) set.setValueTextSize(size);
    }

    public void setValueTextColor(int color) {
        for (BarDataSet set : mDataSets) set.setValueTextColor(color);
    }

    public float getGroupWidth(float groupSpace, float barSpace) {
        return mDataSets.size() * (mBarWidth + barSpace) + groupSpace;
    }

    /** Puts the i-th bar of every set side by side in the i-th group, groups one after the other from fromX. */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        int groups = 0;
        for (BarDataSet set : mDataSets) groups = Math.max(groups, set.getValues().size());
        for (int i = 0; i < groups; i++, fromX += getGroupWidth(groupSpace, barSpace)) {
            float x = fromX + groupSpace / 2f + barSpace / 2f + mBarWidth / 2f;
            for (BarDataSet set : mDataSets) {
                if (i < set.getValues().size()) set.getValues().get(i).setX(x);
                x += mBarWidth + barSpace;
            }
        }
    }

    public float getXMin() {
        return bound(true, -1f);
    }

    public float getXMax() {
        return bound(true, 1f);
    }

    public float getYMin() {
        return bound(false, -1f);
    }

    public float getYMax() {
        return bound(false, 1f);
    }

    private float bound(boolean onX, float sign) {
        float bound = -sign * Float.MAX_VALUE;
        for (BarDataSet set : mDataSets) {
            for (BarEntry e : set.getValues()) bound = sign * Math.max(sign * bound, sign * (onX ? e.getX() : e.getY()));
        }
        return bound;
    }
}
