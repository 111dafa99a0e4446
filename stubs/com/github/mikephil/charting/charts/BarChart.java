// Stand-in for MPAndroidChart 3.0.x's BarChart (JitPack only, not served): keeps its data, legend and axes, draws the values.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.renderer.BarChartRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class BarChart extends View implements BarDataProvider {
    private BarData mData;
    private String mNoDataText = "No chart data available.";
    private final Paint mInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ComponentBase mDescription = new ComponentBase();
    private final Legend mLegend = new Legend();
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final ChartAnimator mAnimator = new ChartAnimator();
    private final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    private BarChartRenderer mRenderer = new BarChartRenderer(this, mAnimator, mViewPortHandler);
    private boolean mTouchEnabled = true, mDragEnabled = true, mScaleYEnabled = true, mFitBars, mDrawValueAboveBar = true,
            mDrawBarShadow, mDrawGridBackground = true;
    private float mVisibleXRangeMaximum = Float.MAX_VALUE, mViewX = -Float.MAX_VALUE;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInfoPaint.setTextAlign(Paint.Align.CENTER);
    }

    public BarData getData() {
        return mData;
    }

    public void setData(BarData data) {
        mData = data;
        invalidate();
    }

    @Override
    public BarData getBarData() {
        return mData;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public ComponentBase getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public ChartAnimator getAnimator() {
        return mAnimator;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    public BarChartRenderer getRenderer() {
        return mRenderer;
    }

    public void setRenderer(BarChartRenderer renderer) {
        mRenderer = renderer;
    }

    /**
     * The touch, drag, scale-Y, value-above-bar, shadow and grid-background flags are stored and
     * never read here, unlike MPAndroidChart, which acts on them.
     */
    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return mDragEnabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        mScaleYEnabled = enabled;
    }

    public void setFitBars(boolean enabled) {
        mFitBars = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        mDrawValueAboveBar = enabled;
    }

    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public float getXChartMin() {
        return mData == null ? 0f : mData.getXMin() - (mFitBars ? mData.getBarWidth() / 2f : 0f);
    }

    public float getXChartMax() {
        return mData == null ? 0f : mData.getXMax() + (mFitBars ? mData.getBarWidth() / 2f : 0f);
    }

    public void setVisibleXRangeMaximum(float maxXRange) {
        mVisibleXRangeMaximum = maxXRange;
    }

    /** Scrolls so that the view starts at xValue, as far as the data allows. */
    public void moveViewToX(float xValue) {
        mViewX = xValue;
        invalidate();
    }

    @Override
    public float getLowestVisibleX() {
        return Math.max(getXChartMin(), Math.min(mViewX, getXChartMax() - visibleXRange()));
    }

    @Override
    public float getHighestVisibleX() {
        return getLowestVisibleX() + visibleXRange();
    }

    private float visibleXRange() {
        return Math.min(getXChartMax() - getXChartMin(), mVisibleXRangeMaximum);
    }

    public void groupBars(float fromX, float groupSpace, float barSpace) {
        mData.groupBars(fromX, groupSpace, barSpace);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        mViewPortHandler.setChartDimens(w, h);
    }

    /**
     * Draws only the value labels, unlike MPAndroidChart, which also draws bars, axes, grid,
     * legend and description.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (mData == null) {
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mInfoPaint);
        } else {
            mRenderer.drawValues(canvas);
        }
    }
}
