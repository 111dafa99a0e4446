// Stand-in for MPAndroidChart 3.0.x's BarChartRenderer: draws the values of the chart's bars, each through drawValue.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class BarChartRenderer {
    protected final BarDataProvider mChart;
    protected final ViewPortHandler mViewPortHandler;
    protected final Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * The animator is ignored; MPAndroidChart's renderer scales drawn values by its phases.
     */
    public BarChartRenderer(BarDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        mChart = chart;
        mViewPortHandler = viewPortHandler;
    }

    /**
     * Every entry is drawn, even off view; MPAndroidChart skips values outside the view port.
     */
    public void drawValues(Canvas c) {
        BarData data = mChart.getBarData();
        RectF r = mViewPortHandler.getContentRect();
        float lowX = mChart.getLowestVisibleX(), xScale = r.width() / (mChart.getHighestVisibleX() - lowX);
        float yMin = Math.min(0f, data.getYMin()), yScale = r.height() / (data.getYMax() - yMin);
        for (int i = 0; i < data.getDataSets().size(); i++) {
            BarDataSet set = data.getDataSets().get(i);
            mValuePaint.setTextSize(set.getValueTextSize());
            for (BarEntry e : set.getValues()) {
                float top = 0f;
                for (float v : e.getYVals() != null ? e.getYVals() : new float[]{e.getY()}) {
                    top += v;
                    drawValue(c, set.getValueFormatter(), v, e, i, r.left + (e.getX() - lowX) * xScale,
                            r.bottom - (top - yMin) * yScale, set.getValueTextColor());
                }
            }
        }
    }

    public void drawValue(Canvas c, IValueFormatter formatter, float value, Entry entry, int dataSetIndex, float x, float y, int color) {
        mValuePaint.setColor(color);
        c.drawText(formatter.getFormattedValue(value, entry, dataSetIndex, mViewPortHandler), x, y, mValuePaint);
    }
}
