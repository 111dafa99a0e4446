/*
 * Draws a bar gauge on a SurfaceView: a row of one-pixel columns grouped into sections that step
 * up in height, each section shaded by its own vertical gradient, plus a white needle topped by an
 * icon. Callers hand over the layout attributes and the real pixel size before prepareDrawing
 * runs, because it waits for readyToGo and then derives the scale factors and builds the nine
 * section paints. onDraw turns bitrate and the live or current value into a column count and a
 * needle position against a full scale of 300000. A RenderThread follows the surface lifecycle,
 * and startGauge schedules a PollTask every 100 ms on a single-thread scheduler. Static accessors
 * expose the private values to other classes.
 */
package com.pelrolor.UIComponents.jauge4GM;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.pelrolor.Constants.Unit;
import com.pelrolor.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import unnamed.AppUtils;
import unnamed.JaugeAttributes;
import unnamed.PollTask;
import unnamed.RenderThread;
import unnamed.RgbColor;

public class Jauge4Gm  extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Amounts subtracted from each column's top in onDraw, indexed by the column's position within
     * its section; prepareDrawing also reads it for the gradient spans, and onDraw clamps any
     * index past the end to the last entry.
     */
    public static final int[] tickOffsets = {7, 7, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8,
            8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8};

    /**
     * One colour per section, from the first, leftmost and shortest section to the ninth;
     * prepareDrawing reads nine entries and turns each one into a gradient from fully opaque to
     * alpha 20.
     */
    public static final ArrayList<RgbColor> gradientColors = new ArrayList<RgbColor>(Arrays.asList(
            new RgbColor(0xBB, 0x1F, 0x9D),
            new RgbColor(0x4E, 0x12, 0xFF),
            new RgbColor(0x2A, 0xDF, 0xEE),
            new RgbColor(0x92, 0xDE, 0x18),
            new RgbColor(0x92, 0xDE, 0x18),
            new RgbColor(0xF7, 0xF7, 0x00),
            new RgbColor(0xF9, 0xAA, 0x23),
            new RgbColor(0xFE, 0x12, 0x12),
            new RgbColor(0xFE, 0x12, 0x12)));

    public final int ticksPerSection = 30;
    public final int tickSpacing = 20;

    /**
     * Replaced in surfaceCreated once it has terminated, because a Java thread cannot be started
     * twice.
     */
    private RenderThread renderThread;

    private float targetValue;
    private int stepCount;

    /**
     * With -1, onDraw places the needle from liveValue; any other value is the type passed to
     * startGauge, and onDraw then uses currentValue converted by AppUtils.convertValue.
     */
    int valueSource = -1;

    private float realValue;
    private float currentValue;

    private float liveValue;
    private float peakValue;

    private float currentMaxRealValue;

    /**
     * This is the width of the jauge widget on the layout screen.
     */
    private int designWidth;
    /**
     * This is the height of the jauge widget on the layout screen.
     */
    private int designHeight;

    private int leftPadding;
    private int rightPadding;
    private int topMargin;
    private int bottomMargin;

    private float scale;


    /**
     * Real absolute height of the jauge on the screen.
     */
    private int realHeight;

    /**
     * Real absolute width of the jauge on the screen.
     */
    private int realWidth;

    /**
     * Number of bars to be painted.
     */
    int barCount;

    /**
     * The X position of the avg/indicator line.
     */
    int indicatorX;

    int barTop;
    int barIndex;
    int tickIndex;
    private int bitrate;

    /**
     * Column count from the last onDraw, reused when bitrate exceeds the 300000 full scale;
     * prepareDrawing resets it to 0.
     */
    private int previousBarCount;

    /**
     * The X position where the bars start.
     */
    int barStartX;

    /**
     * The Y position i.e. the baseline of the bars.
     */
    int baseY;

    float scaleX = 1;
    float scaleY = 1;

    Paint indicatorPaint;
    Paint barPaint;
    Paint labelPaint;

    List<LinearGradient> gradients;
    List<Paint> barPaints;

    /**
     * Set by setValues and cleared at the end of onDraw; needsRedraw exposes it to other classes.
     */
    private boolean needToBeRedrawn = true;

    /**
     * Volatile, so the wait loop in prepareDrawing sees the write made by setJaugeAttributes on
     * another thread, together with the fields written before it.
     */
    private volatile boolean readyToGo = false;

    private JaugeAttributes jaugeAttributes;

    private Bitmap avgIcon;
    private Bitmap dlIcon;

    Unit unit = Unit.KBPS;
    ScheduledThreadPoolExecutor scheduler;

    /**
     * Registers itself as the surface callback and creates the render thread without starting it;
     * surfaceCreated starts it. avgIcon is decoded once here and drawn at the needle top in every
     * onDraw.
     */
    public Jauge4Gm(Context context, AttributeSet attrs) {
        super(context, attrs);

        indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        getHolder().addCallback(this);
        getHolder().setFormat(PixelFormat.RGBA_8888);

        renderThread = new RenderThread(this, getHolder(), context, this);
        setFocusable(true);

        //Chargement des images nécessaires
        avgIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.jauge_avg_icon);
        dlIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.jauge_dl);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // nothing...
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        setWillNotDraw(false);
        // A terminated thread cannot be restarted, so a fresh RenderThread replaces it when the
        // surface is recreated.
        if (renderThread.getState() == Thread.State.TERMINATED) {
            renderThread = new RenderThread(this, getHolder(), getContext(), this);
        }
        renderThread.setRunning(true);
        Thread.State state = renderThread.getState();

        // start() is called only on a NEW thread, since starting one that is already running
        // throws IllegalThreadStateException.
        if (state == Thread.State.NEW) {
            renderThread.start();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        boolean retry = true;
        renderThread.setRunning(false);
        // Loops until join succeeds, so this returns only after the render thread has finished and
        // can no longer draw to the destroyed surface.
        while (retry) {
            try {
                renderThread.join();
                retry = false;
            } catch (InterruptedException e) {
                // we will try it again and again...
            }
        }
    }

    /** Signals managed from outside.
     */

    public void setValues(int bitrate, float maxRealFromDb) {
        // postInvalidate may be called from any thread, so callers off the UI thread can request
        // the redraw; realValue is only stored here and read through realValueOf.
        this.bitrate = bitrate;
        realValue = maxRealFromDb;
        needToBeRedrawn = true;
        postInvalidate();
    }

    // Starts the gauge and its polling.
    public void startGauge(int type, Unit unit){
        // Resets the shown values, records the unit and value source that onDraw uses for the
        // needle, and starts polling; each call creates a new scheduler.
        if(renderThread != null) {
            this.bitrate = 0;
            this.realValue = 0;
            this.unit = unit;
            valueSource = type;
            renderThread.setRunning(true);
            startPolling();
        }
    }

    // Stops the gauge and its polling.
    public void stopGauge(){
        // With bitrate at zero, the next onDraw computes zero columns.
        bitrate = 0;
        realValue = 0;
        currentValue = 0;
        targetValue = 0;
        stepCount = 0;
        if(renderThread != null) {
            postInvalidate();
            renderThread.setRunning(false);
        }
        // shutdown stops further PollTask runs, and clearing the field keeps a second stopGauge
        // from touching the scheduler.
        if (scheduler != null) {
            scheduler.shutdown();
            scheduler = null;
        }
    }

    /**
     * Must follow setJaugeRealWidth/Height and setJaugeAttributes; it blocks until readyToGo is
     * true and then derives the scale factors, origin and section paints that onDraw relies on.
     */
    public void prepareDrawing(){
        liveValue = 0;
        currentValue = 0;
        peakValue = 0;
        stepCount = 0;
        targetValue = 0;
        previousBarCount = 0;

        while (!isReadyToGo()); // busy-waits until the attributes are set.

        // Maps design units to real pixels; for example, realWidth 540 over designWidth 360 gives
        // a scaleX of 1.5.
        scaleX = (float) realWidth / (float) designWidth;
        scaleY = (float) realHeight / (float) designHeight;

        barStartX = (int) (leftPadding * scale * scaleX) - 1;
        // Baseline of the bars: with designHeight 200, bottomMargin 30, scale 1 and scaleY 1.5, it
        // is (200 - 30) * 1.5 = 255.
        baseY = (int) ((designHeight - bottomMargin * scale) * scaleY);

        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setColor(Color.WHITE);
        labelPaint.setTextSize(15 * scale);

        indicatorPaint.setAlpha(255);

        gradients = new ArrayList<LinearGradient>(9);
        barPaints = new ArrayList<Paint>(9);
        int barHeight;
        for (int i = 0; i < 9; i++) {
            // Height of section i: one step of 20*scale*scaleY per section plus 10, minus a
            // tickOffsets entry picked by the section number; with scale 1, scaleY 1 and i 2, that
            // is 20*3 + 10 - 8 = 62.
            barHeight = (int) (20 * scale * scaleY) * (i + 1) + 10 -
                    tickOffsets[ (int) ((i / scale) % (30 * scaleX))];
            // The gradient runs vertically from midway up the section, raised by one step, to its
            // top, fading from opaque to alpha 20; with barHeight 62 and baseY 255 it spans y 244
            // to 193. CLAMP keeps the end colours beyond that span.
            gradients.add(new LinearGradient(
                            0,
                            (int) (baseY - barHeight * 0.5 + (int) (20 * scale * scaleY)),
                            0,
                            baseY - barHeight,
                            Color.argb(255, gradientColors.get(i).red,
                                    gradientColors.get(i).green,
                                    gradientColors.get(i).blue),
                            Color.argb(20, gradientColors.get(i).red,
                                    gradientColors.get(i).green,
                                    gradientColors.get(i).blue),
                            Shader.TileMode.CLAMP)
            );
            Paint bP = new Paint(Paint.ANTI_ALIAS_FLAG);
            bP.setShader(gradients.get(i));
            bP.setAlpha(255);
            barPaints.add(bP);
        }
    }

    public boolean isReadyToGo(){
        return readyToGo;
    }

    public void startPolling(){
        liveValue = 0;
        currentValue = 0;

        PollTask dbPollingTask = new PollTask(this);
        scheduler = new ScheduledThreadPoolExecutor(1);
        scheduler.scheduleAtFixedRate(dbPollingTask, 0, 100, TimeUnit.MILLISECONDS);
    }

    @Override
    public void onDraw (Canvas canvas){
        // Columns equal bitrate over the 300000 full scale, times the usable width (design width
        // minus scaled paddings), times scaleX; with designWidth 310, paddings 20+20 and all
        // scales 1, full scale is 270 columns, and bitrate 150000 gives 135.
        barCount = (int) (bitrate * (designWidth - (leftPadding + rightPadding)*scale) / 300000 * scaleX);
        // The needle uses the same scaling as the columns, so a value equal to the bitrate lands
        // at the last drawn column.
        if (valueSource ==-1)
            indicatorX = (int) ((liveValue * (designWidth - (leftPadding + rightPadding)*scale) / 300000) * scaleX);
        else
            indicatorX = (int) ((AppUtils.convertValue(currentValue, unit, valueSource) * (designWidth - (leftPadding + rightPadding)*scale) / 300000) * scaleX);

        // A bitrate above the maximum keeps the previous bar count.
        if (bitrate > 300000)
            barCount = previousBarCount;
        previousBarCount = barCount;


        barPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < barCount; i++) {
            // Position of the column within its section, which selects the tick offset.
            tickIndex = (int) ((i / scale) % (30 * scaleX));
            if (tickIndex >= tickOffsets.length)
                tickIndex = tickOffsets.length - 1;

            // Each section of 30*scale*scaleX columns stands one step of 20*scale*scaleY higher
            // than the one before; with all scales 1, column 45 is in section 1 at tick index 15,
            // so top = baseY - 40 + 10 - 8 = baseY - 38.
            barTop = baseY - (int) (20 * scale * scaleY) * ( i / (int) (30 * scale * scaleX) + 1)
                    + 10
                    - tickOffsets[tickIndex];
            // The section number also selects that section's gradient paint built in
            // prepareDrawing.
            barIndex = i / (int) (30 * scale * scaleX);
            // Draws one one-pixel vertical line per column, shifted 4 px right of barStartX.
            canvas.drawLine(barStartX + i + 4, baseY, barStartX + i + 4,
                    barTop,
                    barPaints.get(barIndex));
        }

        // Draw the needle (line at the average).
        indicatorPaint.setARGB(255, 255, 255, 255);
        canvas.drawLine(barStartX + indicatorX, baseY,
                barStartX + indicatorX, topMargin * scale * scaleY, indicatorPaint);

        // Centres the icon on the top end of the needle by subtracting half its width and half its
        // height.
        canvas.drawBitmap(avgIcon, barStartX + indicatorX - avgIcon.getWidth() / 2,
                topMargin * scale * scaleY - avgIcon.getHeight() / 2, labelPaint);
        needToBeRedrawn = false;
    }


    // setters and getters.
    public void setNeedToBeRedrawn(boolean needToBeRedrawn) {
        this.needToBeRedrawn = needToBeRedrawn;
    }

    public float getCurrentMaxRealValue() {
        return currentMaxRealValue;
    }

    public void setCurrentMaxRealValue(float currentMaxRealValue) {
        this.currentMaxRealValue = currentMaxRealValue;
    }

    public int getBitrate() {
        return bitrate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public int getJaugeRealHeight() {
        return realHeight;
    }

    public void setJaugeRealHeight(int realHeight) {
        this.realHeight = realHeight;
    }

    public int getJaugeRealWidth() {
        return realWidth;
    }

    public void setJaugeRealWidth(int realWidth) {
        this.realWidth = realWidth;
    }

    public RenderThread get_thread() {
        return renderThread;
    }

    public void setReadyToGo(boolean readyToGo) {
        this.readyToGo = readyToGo;
    }

    public JaugeAttributes getJaugeAttributes() {
        return jaugeAttributes;
    }

    /**
     * Copies the layout sizes, truncating paddings and margins to int, and sets readyToGo last,
     * which releases the wait in prepareDrawing.
     */
    public void setJaugeAttributes(JaugeAttributes jaugeAttributes) {
        this.jaugeAttributes = jaugeAttributes;
        designWidth = jaugeAttributes.getDesignWidth();
        designHeight = jaugeAttributes.getDesignHeight();
        leftPadding = (int) jaugeAttributes.getLeftPadding();
        rightPadding = (int) jaugeAttributes.getRightPadding();

        topMargin = (int) jaugeAttributes.getTopMargin();
        bottomMargin = (int) jaugeAttributes.getBottomMargin();

        scale = jaugeAttributes.getScale();

        readyToGo = true;
    }

    /**
     * These static accessors give other classes read or write access to the private gauge state.
     */
    public static void setLiveValue(Jauge4Gm jauge, float liveValue) {
        jauge.liveValue = liveValue;
    }

    public static void setStepCount(Jauge4Gm jauge, int count) {
        jauge.stepCount = count;
    }

    public static boolean needsRedraw(Jauge4Gm jauge) {
        return jauge.needToBeRedrawn;
    }

    public static RenderThread renderThreadOf(Jauge4Gm jauge) {
        return jauge.renderThread;
    }

    public static void setTargetValue(Jauge4Gm jauge, float target) {
        jauge.targetValue = target;
    }

    public static int stepCountOf(Jauge4Gm jauge) {
        return jauge.stepCount;
    }

    public static void setCurrentValue(Jauge4Gm jauge, float newValue) {
        jauge.currentValue = newValue;
    }

    public static int bitrateOf(Jauge4Gm jauge) {
        return jauge.bitrate;
    }

    public static float targetValueOf(Jauge4Gm jauge) {
        return jauge.targetValue;
    }

    public static float realValueOf(Jauge4Gm jauge) {
        return jauge.realValue;
    }
}
