/*
 * Draws a radial gauge: a fixed background arc, a foreground arc whose sweep follows the current
 * bitrate, and text labels placed just outside the arc at their own bitrates. The constructor
 * reads styled attributes and init() builds the three paints; onSizeChanged() derives the arc
 * bounds, inset by 40 dp, and the label radius; onDraw() paints the background arc, the foreground
 * arc, then each label. Bitrate and label positions share one mapping,
 * getAngleInDegreesFromBitrate(), so both scale against maximumBitrate and arcMaxCompletion.
 */
package qosi.fr.qosiui.Test.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Map;

import qosi.fr.qosiui.R;

import melnenix.TestModule.Model.QSBitrate;
import melnenix.TestModule.Model.QSBitrateUnit;

public class QSRadialBitrateView extends View {

    static private final int INNER_MARGIN = 40;
    static private final int BACK_ARC_COLOR_DEFAULT = 0x55888888;  // this is semi-transparent grey
    static private final int FRONT_ARC_START_COLOR_DEFAULT = 0xFFFF0000;  // this is red
    static private final int FRONT_ARC_END_COLOR_DEFAULT = 0xFFFF0000;  // this is red
    static private final int LABEL_COLOR_DEFAULT = 0xFF000000;
    /**
     * Fraction of a full turn covered by the background arc; 0.75 gives a 270° sweep.
     */
    static private final float ARC_MAX_COMPLETION_DEFAULT = 0.75f;
    /**
     * Canvas angle where both arcs begin, measured clockwise from 3 o'clock; 90 starts them at the
     * bottom.
     */
    static private final float START_ANGLE_DEFAULT = 90f;
    static private final int BACK_LINE_WIDTH_DEFAULT = 60;
    static private final int FRONT_LINE_WIDTH_DEFAULT = 20;
    static private final int TEXT_SIZE_DEFAULT = 24;
    static private final int LABEL_MARGIN_DEFAULT = 14;

    private Handler handler;

    private double bitrate;

    /**
     * Distance from the centre used for label placement, set in onSizeChanged.
     */
    float radius = 0;

    private int backArcColor;
    private int frontArcStartColor;
    private int frontArcEndColor;
    private int labelColor;
    private float arcMaxCompletion;
    private float startAngle;
    private int backlineWidth;
    private int frontlineWidth;
    private int labelSize;
    private int labelMargin;

    private RectF bounds;

    /**
     * Label text paired with the bitrate that positions it, drawn in list order.
     */
    private ArrayList<Map.Entry<String, Double>> labels = new ArrayList<Map.Entry<String, Double>>(
            0 );
    /**
     * Bitrate that fills the whole background arc.
     */
    private double maximumBitrate = 300.0d;

    private Paint frontPaint = null;
    private Paint backPaint = null;
    private TextPaint labelPaint = null;

    private boolean isCurrentlyGoingToZero = false;

    Path path;
    private QSBitrateUnit unit = QSBitrateUnit.mbps;

    public QSRadialBitrateView( Context context, AttributeSet attrs ) {
        super( context, attrs );

        TypedArray attributes = this.getContext().obtainStyledAttributes( attrs,
                R.styleable.QSRadialBitrateView );

        // Pixel sizes fall back to raw pixel constants, not dp, when the attribute is absent.
        this.arcMaxCompletion = attributes.getFloat( R.styleable.QSRadialBitrateView_arcMaxCompletion,
                ARC_MAX_COMPLETION_DEFAULT );
        this.backArcColor = attributes.getInt( R.styleable.QSRadialBitrateView_backArcColor,
                BACK_ARC_COLOR_DEFAULT );
        this.frontArcStartColor = attributes.getInt(
                R.styleable.QSRadialBitrateView_frontArcStartColor, FRONT_ARC_START_COLOR_DEFAULT );
        this.backlineWidth = attributes.getDimensionPixelSize(
                R.styleable.QSRadialBitrateView_backlineWidth, BACK_LINE_WIDTH_DEFAULT );
        this.frontlineWidth = attributes.getDimensionPixelSize(
                R.styleable.QSRadialBitrateView_frontlineWidth, FRONT_LINE_WIDTH_DEFAULT );
        this.labelMargin = attributes.getDimensionPixelSize(
                R.styleable.QSRadialBitrateView_labelMargin, LABEL_MARGIN_DEFAULT );
        this.labelSize = attributes.getDimensionPixelSize(
                R.styleable.QSRadialBitrateView_labelTextSize, TEXT_SIZE_DEFAULT );
        this.startAngle = attributes.getFloat( R.styleable.QSRadialBitrateView_startAngle,
                START_ANGLE_DEFAULT );
        this.labelColor = attributes.getInt( R.styleable.QSRadialBitrateView_labelColor, LABEL_COLOR_DEFAULT );

        attributes.recycle();

        this.init();

        this.handler = new Handler();
    }

    private void init() {
        this.frontPaint = new Paint( Paint.ANTI_ALIAS_FLAG );
        this.frontPaint.setStyle( Paint.Style.STROKE );
        this.frontPaint.setStrokeWidth( this.frontlineWidth );
        this.frontPaint.setColor( this.frontArcStartColor );
        this.frontPaint.setStrokeCap( Paint.Cap.ROUND );

        this.backPaint = new Paint( Paint.ANTI_ALIAS_FLAG );
        this.backPaint.setStyle( Paint.Style.STROKE );
        this.backPaint.setStrokeWidth( this.backlineWidth );
        this.backPaint.setColor( this.backArcColor );
        this.backPaint.setStrokeCap( Paint.Cap.ROUND );

        this.labelPaint = new TextPaint();
        this.labelPaint.setStyle( Paint.Style.FILL );
        this.labelPaint.setColor( this.labelColor );
        this.labelPaint.setTextSize( this.labelSize );
        this.labelPaint.setTextAlign( Paint.Align.CENTER );

        this.path = new Path();
    }

    @Override
    protected void onSizeChanged( int w, int h, int oldw, int oldh ) {
        super.onSizeChanged( w, h, oldw, oldh );

        // Converts the 40 dp inset to pixels for the current display density.
        float margin = TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, INNER_MARGIN,
                this.getResources().getDisplayMetrics() );
        this.bounds = new RectF( margin, margin, w - margin, h - margin );

        // In a 600 px square view at density 1 the inset is 40, so radius is 280 + 14 = 294 with
        // the default label margin; onDraw adds labelMargin again, placing labels 308 px from the
        // centre while the arc itself has radius 260.
        radius = ( ( w - margin ) / 2f ) + labelMargin;
        this.path.addCircle( this.bounds.centerX(), this.bounds.centerY(), radius, Path.Direction.CW );
    }

    @Override
    protected void onDraw( Canvas canvas ) {
        super.onDraw( canvas );

        // Background first so the foreground arc is painted over it.
        canvas.drawArc( this.bounds, this.startAngle, arcMaxCompletion * 360, false, this.backPaint );
        canvas.drawArc( this.bounds, this.startAngle, (float) this.getAngleInDegreesFromBitrate(this.bitrate), false, this.frontPaint );

        for ( int i = 0; i < labels.size(); i++ ) {
            CharSequence label = labels.get( i ).getKey();
            double labelBitrate = labels.get( i ).getValue();
            // Labels at zero or negative bitrate map to angle 0 and are skipped.
            float angle = (float) getAngleInDegreesFromBitrate( labelBitrate );

            if ( angle != 0 ) {
                float x, y;

                // Subtracting cos and sin of angle + 180 equals adding them at angle + startAngle,
                // so each label sits along the same clockwise direction drawArc uses, centred
                // horizontally with y as its text baseline.
                x = (float) ( bounds.centerX() - ( radius + labelMargin )
                        * Math.cos( Math.toRadians( angle + 180 + startAngle ) ) );
                y = (float) ( bounds.centerY() - ( radius + labelMargin )
                        * Math.sin( Math.toRadians( angle + 180 + startAngle ) ) );
                canvas.drawText( (String) label, x, y, this.labelPaint );
            }
        }
    }

    private double squareRoot(double x) {
        return Math.sqrt(x);
    }

    /**
     * Redraws with the new value; a bitrate above maximumBitrate sweeps past the end of the
     * background arc.
     */
    public void setBitrate(double bitrate) {
        this.bitrate = bitrate;
        invalidate();
    }

    private void removeAllLabels() {
        this.labels.clear();
    }

    /**
     * Appends without redrawing, so the label appears on the next draw; duplicates are kept.
     */
    public void addLabel( String _label, double _bitrate ) {
        this.labels.add( new AbstractMap.SimpleEntry<String, Double>( _label, _bitrate ) );
    }

    /**
     * The square-root scale spreads low bitrates over more of the arc: with maximum 300 and
     * completion 0.75, 75 gives 270 × sqrt(0.25) = 135°, and 300 gives the full 270°.
     */
    private double getAngleInDegreesFromBitrate( double _bitrate ) {
        double result = 0;

        if ( _bitrate <= 0) {
            return result;
        }

        return arcMaxCompletion * 360 * this.squareRoot( ( _bitrate / this.maximumBitrate ) );

    }

    /**
     * Empties the gauge but keeps its labels.
     */
    public void reset() {
        this.setBitrate( 0 );
    }

    /**
     * setBitrate already requested a redraw, and drawing runs later, so that redraw sees the
     * emptied label list.
     */
    public void clear() {
        this.setBitrate( 0 );
        this.removeAllLabels();
    }

    private void goSmoothlyToZero() {
        final double decrementFactor = this.bitrate / 5.0f;

        Runnable decrementer = new Runnable() {
            @Override
            public void run() {
                setBitrate(bitrate - decrementFactor);
                Log.d("QSRadialJauge", "goSmoothlyToZero2 : bitrate = " + bitrate);

                if (isCurrentlyGoingToZero == true && bitrate > 0) {
                    handler.postDelayed(this, 20);
                } else {
                    isCurrentlyGoingToZero = false;
                    handler.removeCallbacksAndMessages(null);
                }
            }
        };

        if ( this.bitrate <= 0.0f ) {
            return;
        }

        if ( this.isCurrentlyGoingToZero == false || this.bitrate <= 0 ) {
            return;
        }

        handler.postDelayed( decrementer, 20 );
    }

    public QSBitrateUnit getUnit() {
        return unit;
    }

    public void setUnit(QSBitrateUnit unit) {
        this.unit = unit;
    }

    /**
     * Replaces all labels; the text is the plain integer, while the position uses the value
     * QSBitrate.intoUnit returns for the current unit, so setUnit() must be called first to affect
     * it.
     */
    public void addLabels( int[] _labels ) {
        this.removeAllLabels();

        for ( int value : _labels ) {
            this.addLabel( String.format( "%d", value ), new QSBitrate( value, this.unit ).intoUnit( unit ) );
        }
    }

    public double getMaximumBitrate() {
        return maximumBitrate;
    }

    /**
     * Like setArcMaxCompletion and setStartAngle below, this does not redraw; the change shows on
     * the next draw.
     */
    public void setMaximumBitrate(double maximumBitrate) {
        this.maximumBitrate = maximumBitrate;
    }

    public float getArcMaxCompletion() {
        return arcMaxCompletion;
    }

    public void setArcMaxCompletion( float arcMaxCompletion ) {
        this.arcMaxCompletion = arcMaxCompletion;
    }

    public int getBackArcColor() {
        return backArcColor;
    }

    /**
     * Colour and width setters update their paint in place and redraw, without rebuilding the
     * paints through init().
     */
    public void setBackArcColor( int backArcColor ) {
        this.backArcColor = backArcColor;
        this.backPaint.setColor( backArcColor );
        invalidate();
    }

    public int getFrontArcStartColor() {
        return frontArcStartColor;
    }

    public void setFrontArcStartColor( int frontArcStartColor ) {
        this.frontArcStartColor = frontArcStartColor;
        this.frontPaint.setColor( frontArcStartColor );
        invalidate();
    }

    public int getFrontArcEndColor() {
        return frontArcEndColor;
    }

    public int getBacklineWidth() {
        return backlineWidth;
    }

    public void setBacklineWidth( int backlineWidth ) {
        this.backlineWidth = backlineWidth;
        this.backPaint.setStrokeWidth( backlineWidth );
        invalidate();
    }

    public int getFrontlineWidth() {
        return frontlineWidth;
    }

    public void setFrontlineWidth( int frontlineWidth ) {
        this.frontlineWidth = frontlineWidth;
        this.frontPaint.setStrokeWidth( frontlineWidth );
        invalidate();
    }

    public int getLabelMargin() {
        return labelMargin;
    }

    /**
     * Affects only the term onDraw adds at draw time; radius keeps the old margin until the view
     * size next changes.
     */
    public void setLabelMargin( int labelMargin ) {
        this.labelMargin = labelMargin;
    }

    public int getLabelSize() {
        return labelSize;
    }

    public void setLabelSize( int labelSize ) {
        this.labelSize = labelSize;
        this.labelPaint.setTextSize( labelSize );
        invalidate();
    }

    public int getLabelColor() {
        return labelColor;
    }

    public void setLabelColor( int labelColor ) {
        this.labelColor = labelColor;
        this.labelPaint.setColor( labelColor );
        invalidate();
    }

    public float getStartAngle() {
        return startAngle;
    }

    public void setStartAngle( float startAngle ) {
        this.startAngle = startAngle;
    }
}
