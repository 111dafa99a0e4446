/*
 * Draws a horizontal gauge with zero at the half-way mark. The right bar grows for positive
 * percentages and the left bar grows for negative ones, and each bar has its own label. The
 * constructors store an inflater and call init, which inflates the layout into this view, sets the
 * two guidelines near the edges and gives both bars the same height. setPercent then shows only
 * the side that matches the sign, writes the rounded label and moves that side's guideline, while
 * the colour setters tint the bars, labels and background.
 */
package qosi.fr.qosiui.Results.View;

import android.content.Context;
import android.graphics.PorterDuff;
import android.transition.TransitionManager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import qosi.fr.qosiui.R;

/***
 * Display a custom progress bar showing the relative percentage.
 */
public class QSRelativePerfJauge extends ConstraintLayout
{
    /**
     * Bar height in density-independent pixels; init multiplies it by logicalDensity, so a density
     * of 2.0 gives bars 60 pixels high.
     */
    private static final int DEFAULT_PROGRESSBAR_HEIGHT = 30;
    private static final float DEFAULT_WIDTH_PERCENT = 0.5f;

    /**
     * Screen density scale read in init, kept at 1 when the display reports zero or less so the
     * bar heights never collapse to zero.
     */
    float logicalDensity = 1;
    LayoutInflater mInflater;
    /**
     * Points at this gauge once init has inflated into it, so every findViewById call searches the
     * gauge's own children.
     */
    View rootView;

    public QSRelativePerfJauge(Context context) {
        super(context);
        mInflater = LayoutInflater.from(context);
        init(context);
    }

    public QSRelativePerfJauge(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInflater = LayoutInflater.from(context);
        init(context);
    }

    public QSRelativePerfJauge(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mInflater = LayoutInflater.from(context);
        init(context);
    }

    /**
     * Must init every view and attribute
     */
    public void init(Context _context)
    {
        // The display metrics come from the window service of the given context, so that context
        // must be able to supply a WindowManager.
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) _context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        logicalDensity = metrics.density;
        if(logicalDensity <= 0)
            logicalDensity = 1;

        // Attaching to this view makes the inflated children children of the gauge, which is why
        // the lookups on rootView below can find them.
        mInflater.inflate(R.layout.graphical_relative_perf_layout, this, true);
        rootView = this;

        // Cloning the current constraints before changing the guidelines keeps every other
        // constraint from the inflated layout when the set is applied back.
        ConstraintSet cSet = new ConstraintSet();

        cSet.clone(this);
        cSet.setGuidelinePercent(R.id.left_guideline, 0.05f); //Left side percentage by default
        cSet.setGuidelinePercent(R.id.right_guideline, 0.95f);  //Right side percentage by default
        // Starting a delayed transition before applyTo animates the guidelines into place instead
        // of jumping there.
        TransitionManager.beginDelayedTransition(this);
        cSet.applyTo(this);

        //Set height params for positive and negative percentage view
        rootView.findViewById(R.id.positive_percentage_view).setBackgroundResource(R.drawable.graphical_perf_right_side);
        // Both bars get the same pixel height, and the params must be set back on each view for
        // the new height to be laid out.
        ConstraintLayout.LayoutParams positiveViewLayoutParams = (LayoutParams) rootView.findViewById(R.id.positive_percentage_view).getLayoutParams();
        positiveViewLayoutParams.height = (int) (DEFAULT_PROGRESSBAR_HEIGHT * logicalDensity);
        rootView.findViewById(R.id.positive_percentage_view).setLayoutParams(positiveViewLayoutParams);
        rootView.findViewById(R.id.negative_percentage_view).setBackgroundResource(R.drawable.graphical_perf_left_side);
        ConstraintLayout.LayoutParams negativeViewLayoutParams = (LayoutParams) rootView.findViewById(R.id.negative_percentage_view).getLayoutParams();
        negativeViewLayoutParams.height = (int) (DEFAULT_PROGRESSBAR_HEIGHT * logicalDensity);
        rootView.findViewById(R.id.negative_percentage_view).setLayoutParams(negativeViewLayoutParams);
    }

    /**
     * Shows the positive or negative side of the gauge depending on the sign of the percent
     * @param _percent The percent to display
     */
    public void setPercent(float _percent)
    {
        // Zero counts as positive, so it shows the right bar labelled +0%, and the label rounds to
        // whole numbers, so 12.6 shows +13%. The guideline maps the percent onto the width with
        // the middle as zero: 40 gives 0.5 + 40 * 0.005 = 0.7, and anything above 100 is clamped
        // to 100, which gives 1.0.
        if(_percent >= 0)
        { //Show positive percentage
            rootView.findViewById(R.id.negative_percentage_view).setVisibility(View.INVISIBLE);
            rootView.findViewById(R.id.negative_percentage_textview).setVisibility(View.INVISIBLE);
            rootView.findViewById(R.id.positive_percentage_view).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.positive_percentage_textview).setVisibility(View.VISIBLE);

            //Display as string for text view
            ((TextView) rootView.findViewById(R.id.positive_percentage_textview)).setText(String.format("+%.0f%%", _percent));
            View guideline = rootView.findViewById(R.id.right_guideline);
            LayoutParams lp =  (LayoutParams) guideline.getLayoutParams();
            lp.guidePercent = 0.5f + (Math.min(_percent, 100f) * 0.005f);
        }
        else if(_percent < 0)
        { //Show negative percentage
            rootView.findViewById(R.id.positive_percentage_view).setVisibility(View.INVISIBLE);
            rootView.findViewById(R.id.positive_percentage_textview).setVisibility(View.INVISIBLE);
            rootView.findViewById(R.id.negative_percentage_view).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.negative_percentage_textview).setVisibility(View.VISIBLE);

            ((TextView) rootView.findViewById(R.id.negative_percentage_textview)).setText(String.format("%.0f%%", _percent));
            // Negative values are clamped at -100, so -30 gives 0.5 - 0.15 = 0.35 and -250 gives
            // 0.0. The label format has no sign prefix because the minus comes from the number
            // itself.
            View guideline = rootView.findViewById(R.id.left_guideline);
            LayoutParams lp =  (LayoutParams) guideline.getLayoutParams();
            lp.guidePercent = 0.5f + (Math.max(_percent, -100f) * 0.005f);
        }
        // postInvalidate requests a redraw and may be called from a thread other than the UI
        // thread.
        rootView.postInvalidate();
    }

    /**
     * SRC_IN keeps the drawable's shape and alpha but replaces its colour with the given one.
     */
    public void setPositiveColor(int _color)
    {
        rootView.findViewById(R.id.positive_percentage_view).getBackground().setColorFilter(_color, PorterDuff.Mode.SRC_IN);
    }

    public void setNegativeColor(int _color)
    {
        rootView.findViewById(R.id.negative_percentage_view).getBackground().setColorFilter(_color, PorterDuff.Mode.SRC_IN);
    }

    /**
     * Overrides View.setBackgroundColor: instead of replacing this view's background, it tints the
     * background of the view with id root_view.
     */
    public void setBackgroundColor(int _color)
    {
        rootView.findViewById(R.id.root_view).getBackground().setColorFilter(_color, PorterDuff.Mode.SRC_IN);
    }

    private void setCustomHeight(int _height)
    {

    }

    public void setPositiveTextColor(int _color)
    {
        ((TextView)rootView.findViewById(R.id.positive_percentage_textview)).setTextColor(_color);
    }

    public void setNegativeTextColor(int _color)
    {
        ((TextView)rootView.findViewById(R.id.negative_percentage_textview)).setTextColor(_color);
    }

    private void reset()
    {

    }

    /**
     * Overrides View.getRootView to return this gauge rather than the top of the window's view
     * hierarchy.
     */
    public View getRootView()
    {
        return rootView;
    }
}
