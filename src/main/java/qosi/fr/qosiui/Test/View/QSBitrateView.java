/*
 * Draws a scrolling line chart of bitrate samples against time. Callers push samples through add,
 * which stores them keyed by elapsed time, raises the vertical scale when needed and requests a
 * redraw. onDraw then rebuilds one Path from every stored sample and marks the newest with a
 * filled circle. visibleTimeWindow time units span the view width, and once the newest sample
 * would pass the right margin the whole curve shifts left. init must run before drawing, since it
 * creates the Path and both Paints.
 */
package qosi.fr.qosiui.Test.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import qosi.fr.qosiui.R;

public class QSBitrateView extends View {

    private static final int COLOR_DEFAULT = Color.parseColor("#FFFF0000");
    private static final int LINE_WIDTH_DEFAULT = 3;
    private static final int TOP_MARGIN_DEFAULT = 40;
    private static final int BOTTOM_MARGIN_DEFAULT = 40;
    private static final double MAX_VALUE_DEFAULT = 2.0D;
    private static final int CIRCLE_RADIUS_DEFAULT = 6;
    private static final int VISIBLE_TIME_WINDOW_DEFAULT = 8000;
    private static final int INNER_MARGIN = 40;
    /**
     * Vertical scale: a sample equal to maxValue is drawn at the top of the plot area. It starts
     * at 0 so the first positive sample sets it, only grows in add, and reset sets it to
     * MAX_VALUE_DEFAULT.
     */
    private double maxValue = 0;

    private Paint linePaint = null;
    private Paint circlePaint = null;

    private int lastIndex = 0;
    private int elapsedTime = 0;

    private int margin = 0;
    private int bottomMargin = 0;
    private int topMargin = 0;
    private int lineWidth = 0;
    private int color = 0;
    private int circleRadius = 0;
    private int visibleTimeWindow;

    /**
     * Set in onSizeChanged and 0 until the view is first laid out.
     */
    private int totalHeight = 0;
    private int totalWidth = 0;

    /**
     * Scratch values overwritten on every onDraw; after the loop y holds the newest sample's
     * height, which the front circle reuses.
     */
    private float startX = 0.0f;
    private float y = 0.0f;
    private int availableHeight = 0;

    /**
     * keyAt walks keys in ascending order, so the path runs left to right by time.
     */
    private SparseArray<Double> values = new SparseArray<Double>( 0 );

    private Path path = null;

    /**
     * Used from code: takes fixed pixel defaults instead of the dimension resources the XML
     * constructor falls back to.
     */
    public QSBitrateView( Context context ) {
        super(context);

        this.margin = 40;
        this.lineWidth = LINE_WIDTH_DEFAULT;
        this.color = COLOR_DEFAULT;
        this.circleRadius = CIRCLE_RADIUS_DEFAULT;
        this.visibleTimeWindow = VISIBLE_TIME_WINDOW_DEFAULT;
        this.bottomMargin = BOTTOM_MARGIN_DEFAULT;
        this.topMargin = TOP_MARGIN_DEFAULT;
        this.init();
    }

    public QSBitrateView( Context context, AttributeSet attrs ) {
        super( context, attrs );
        this.visibleTimeWindow = 0;

        TypedArray attributes = this.getContext().obtainStyledAttributes( attrs, R.styleable.QSBitrateView );
        this.margin = attributes.getDimensionPixelSize( R.styleable.QSBitrateView_margin, getResources().getDimensionPixelSize( R.dimen.bitrate_jauge_margin) );
        this.lineWidth = attributes.getDimensionPixelSize( R.styleable.QSBitrateView_lineWidth, getResources().getDimensionPixelSize( R.dimen.bitrate_jauge_line_width) );
        this.color = attributes.getInt( R.styleable.QSBitrateView_color, COLOR_DEFAULT );
        this.visibleTimeWindow = attributes.getInt( R.styleable.QSBitrateView_visibleTimeWindow, VISIBLE_TIME_WINDOW_DEFAULT );
        this.circleRadius = attributes.getDimensionPixelSize( R.styleable.QSBitrateView_frontPointRadius, getResources().getDimensionPixelSize(R.dimen.bitrate_jauge_front_point_radius));
        this.bottomMargin = attributes.getDimensionPixelSize( R.styleable.QSBitrateView_bottomMargin, getResources().getDimensionPixelSize(R.dimen.bitrate_jauge_bottom_margin));
        this.topMargin = attributes.getDimensionPixelSize( R.styleable.QSBitrateView_topMargin, getResources().getDimensionPixelSize(R.dimen.bitrate_jauge_top_margin));

        this.init();
    }

    /**
     * A repeated elapsedTime replaces the earlier sample. Because maxValue only grows, older
     * points are redrawn lower when a new peak arrives.
     */
    public void add( double bitrate, int elapsedTime ) {
        this.values.append( elapsedTime, bitrate );

        if ( bitrate > maxValue ) {
            this.maxValue = bitrate;
        }

        invalidate();
    }

    @Override
    protected void onSizeChanged( int w, int h, int oldw, int oldh ) {
        super.onSizeChanged( w, h, oldw, oldh );
        this.totalHeight = h;
        this.totalWidth = w;
    }

    @Override
    protected void onDraw( Canvas canvas ) {
        super.onDraw( canvas );

        int length = values.size();
        path.reset();

        if ( length > 0 ) {
            lastIndex = values.size() - 1;
            elapsedTime = values.keyAt( lastIndex );

            // With width 1000, window 8000 and margin 40, elapsed 4000 gives min(40, -500 + 920) =
            // 40, so the curve starts at the margin. Elapsed 12000 gives -580, so the start slides
            // off-screen and the newest point stays at 920.
            startX = Math.min(this.margin, -( elapsedTime * this.totalWidth / visibleTimeWindow ) + this.totalWidth - this.margin * 2 );
            // Reserves the circle's diameter and both margins so the front point is not clipped.
            availableHeight = totalHeight - circleRadius * 2 - this.bottomMargin - this.topMargin;
            // Starts at the zero baseline, so the curve rises from the bottom to the first sample.
            path.moveTo( startX, availableHeight + this.topMargin );

            for ( int i = 0; i < length; i++ ) {
                int time = values.keyAt( i );
                double value = values.get( time );

                // With height 400, radius 6 and margins 40, availableHeight is 308: value 0 maps
                // to 348 (the baseline) and value equal to maxValue maps to 80.
                this.y = (float) (1.0f * availableHeight - value / this.maxValue * (availableHeight-this.bottomMargin) + this.topMargin);

                float x = startX + time * this.totalWidth / ( visibleTimeWindow * 1.0f );

                path.lineTo( x, y );
            }

            canvas.drawPath( path, linePaint );
            // Same x formula as the newest sample, shifted left by half the radius, at that
            // sample's y.
            canvas.drawCircle( startX + elapsedTime * this.totalWidth / ( visibleTimeWindow * 1.0f ) - circleRadius / 2.0f, y, circleRadius, circlePaint );
        }
    }

    /**
     * Rebuilds the Path and both Paints from the current color and lineWidth; setters call it
     * again so changes take effect.
     */
    public void init() {
        this.path = new Path();

        this.linePaint = new Paint( Paint.ANTI_ALIAS_FLAG );
        this.linePaint.setStyle( Paint.Style.STROKE );
        this.linePaint.setColor( this.color );
        this.linePaint.setStrokeWidth( this.lineWidth );
        this.linePaint.setStrokeJoin( Paint.Join.ROUND );
        this.linePaint.setStrokeCap( Paint.Cap.ROUND );
        this.linePaint.setDither( true );

        this.circlePaint = new Paint( Paint.ANTI_ALIAS_FLAG );
        this.circlePaint.setStyle( Paint.Style.FILL );
        this.circlePaint.setColor( this.color );
    }

    /**
     * Clears all samples and restores the default scale, so the next curve starts from the left
     * margin again.
     */
    public void reset() {
        values.clear();
        lastIndex = 0;
        elapsedTime = 0;
        maxValue = MAX_VALUE_DEFAULT;
        invalidate();
    }

    public double getMaxValue() {
        return maxValue;
    }

    /**
     * Does not invalidate; the new scale shows on the next redraw.
     */
    public void setMaxValue( double maxValue ) {
        this.maxValue = maxValue;
    }

    public int getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth( int lineWidth ) {
        this.lineWidth = lineWidth;
        this.init();
        invalidate();
    }

    public int getColor() {
        return color;
    }

    public void setColor( int color ) {
        this.color = color;
        this.init();
        invalidate();
    }

    public int getCircleRadius() {
        return circleRadius;
    }

    public void setCircleRadius( int circleRadius ) {
        this.circleRadius = circleRadius;
        this.init();
        invalidate();
    }

    public int getVisibleTimeWindow() {
        return visibleTimeWindow;
    }

    /**
     * Does not invalidate; the new window applies on the next onDraw.
     */
    public void setVisibleTimeWindow( int visibleTimeWindow ) {
        this.visibleTimeWindow = visibleTimeWindow;
    }
}
