/*
 * Draws a horizontal scenario progress timeline as a custom Android View. It shows a line split
 * into equal step segments, one marker per step (a plain circle, or a circular badge holding an
 * action icon) and text labels underneath. Sizes and colors come either from theme and dimension
 * resources or from XML styled attributes, and init then builds the Paint objects that onDraw
 * reuses. onSizeChanged and setStepCount set stepWidth so that step n sits at x = horizontalMargin
 * + n * stepWidth. Callers move the highlight with setStep, attach icons with setActionTypes or
 * setCustomActionIcons, and attach labels keyed by step with addLabel.
 */
package qosi.fr.qosiui.Test.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Map;

import kotlin.Pair;

import qosi.fr.qosiui.R;

import melnenix.TestModule.Model.QSActionType;

public class QSScenarioTimelineView extends View {
    /**
     * Scale applied to stepCircleRadius for the outer disc of a completed step in plain-circle
     * mode.
     */
    private static final float completeCircleFactor = 1.3f;

    /**
     * Fallback values used by the attribute-based constructor when the XML leaves an attribute
     * out.
     */
    private static final int TEXT_COLOR_DEFAULT = 0xFFFF0000;
    private static final int ICON_COLOR_DEFAULT = 0xFFFFFFFF;
    private static final int REMAINING_COLOR_DEFAULT = 0x99CCCCCC;
    private static final int COMPLETE_COLOR_DEFAULT = 0xFFFF0000;
    private static final int PREVIOUS_COMPLETE_COLOR_DEFAULT = 0xFFFF0000;

    private static final int STEP_COUNT_DEFAULT = 2;
    private static final float STEP_WIDTH_DEFAULT = 150;
    private static final float STEP_CIRCLE_RADIUS_DEFAULT = 15;
    private static final float STEP_LINE_WIDTH_DEFAULT = 2;

    private int textSize = 40;

    private int stepCount = 3;
    private float stepWidth = 50;
    private float stepCircleRadius = 5;
    private float iconRadius = 50;
    private float stepLineWidth = 0.2f;
    private int completeColor = Color.RED;
    private int previousCompleteColor = Color.RED;
    private int remainingColor = Color.GRAY;
    private Paint remainingLinePaint = null;
    private Paint completeLinePaint = null;
    private Paint completeCirclePaint = null;
    private Paint completeCircleInnerPaint = null;
    private Paint completeCircleOuterPaint = null;
    private Paint remainingCirclePaint = null;
    private Paint currentCirclePaint = null;

    private int textColor = Color.RED;
    private int iconColor = Color.WHITE;

    private TextPaint textPaint;
    private PorterDuffColorFilter textColorFilter = null, iconColorFilter = null;

    /**
     * Index of the highlighted step; onDraw adds stepProgress to it as a fraction toward the next
     * step, and the shown setters keep that fraction at 0.
     */
    private int step = 0;
    private float stepProgress = 0;
    private int totalHeight = 0, totalWidth = 0;

    /**
     * Blank space left of the first marker and right of the last; the attribute constructor widens
     * it by half the icon radius.
     */
    private int horizontalMargin = 80;

    /**
     * Each entry pairs label text with the step index it is drawn under; addLabel keeps at most
     * one entry per step value.
     */
    private ArrayList<Map.Entry<String, Integer>> labels = new ArrayList<>(0);
    /**
     * actionIcons is index-aligned with actionTypes; a null icon is drawn as the ping icon.
     */
    private ArrayList<QSActionType> actionTypes = new ArrayList<>(0);
    private ArrayList<Drawable> actionIcons = new ArrayList<>(0);

    private boolean withIcon = true;

    /**
     * Code-only constructor: the theme's primary dark color is used for both complete colors,
     * while stepCount keeps 3 and horizontalMargin keeps 80.
     */
    public QSScenarioTimelineView(Context context) {
        super(context);

        TypedValue typedValue = new TypedValue();
        // With resolveRefs true the attribute is followed to its final value, so typedValue.data
        // holds the color itself.
        context.getTheme().resolveAttribute(R.attr.mPrimaryColorDark, typedValue, true);
        completeColor = typedValue.data;
        previousCompleteColor = typedValue.data;
        remainingColor = ContextCompat.getColor(context, R.color.dark_grey);

        textSize = getResources().getDimensionPixelSize(R.dimen.timeline_label_size);
        iconRadius = getResources().getDimensionPixelSize(R.dimen.timeline_icon_radius);

        init();
    }

    public QSScenarioTimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.QSScenarioTimelineView);

        stepCount = a.getInt(R.styleable.QSScenarioTimelineView_stepCount, STEP_COUNT_DEFAULT);
        stepWidth = a.getFloat(R.styleable.QSScenarioTimelineView_stepWidth, STEP_WIDTH_DEFAULT);
        stepLineWidth = a.getFloat(R.styleable.QSScenarioTimelineView_stepLineWidth, STEP_LINE_WIDTH_DEFAULT);
        stepCircleRadius = a.getFloat(R.styleable.QSScenarioTimelineView_stepCircleRadius, STEP_CIRCLE_RADIUS_DEFAULT);
        completeColor = a.getInt(R.styleable.QSScenarioTimelineView_completeColor, COMPLETE_COLOR_DEFAULT);
        previousCompleteColor = a.getInt(R.styleable.QSScenarioTimelineView_previousCompleteColor, PREVIOUS_COMPLETE_COLOR_DEFAULT);
        remainingColor = a.getInt(R.styleable.QSScenarioTimelineView_remainingColor, REMAINING_COLOR_DEFAULT);

        textSize = getResources().getDimensionPixelSize(R.dimen.timeline_label_size);
        // When the attribute is absent, the label size falls back to the timeline_label_size
        // dimension resource.
        textSize = a.getDimensionPixelSize(R.styleable.QSScenarioTimelineView_timelineLabelTextSize, getResources().getDimensionPixelSize(R.dimen.timeline_label_size));
        iconRadius = a.getDimensionPixelSize(R.styleable.QSScenarioTimelineView_iconRadius, getResources().getDimensionPixelSize(R.dimen.timeline_icon_radius));

        iconColor = a.getInt(R.styleable.QSScenarioTimelineView_iconColor, ICON_COLOR_DEFAULT);
        textColor = a.getInt(R.styleable.QSScenarioTimelineView_textColor, TEXT_COLOR_DEFAULT);

        // The TypedArray must be recycled once every attribute has been read; nothing reads from
        // it after this.
        a.recycle();

        // Example: iconRadius 50 gives 80 + round(25) = 105 pixels of margin on each side.
        horizontalMargin += Math.round(iconRadius / 2);

        // init must come last because the Paints copy the colors and widths from the fields when
        // they are created.
        init();
    }

    /**
     * Rebuilds actionIcons with one built-in drawable per type; types that getDrawable does not
     * map add null, which onDraw replaces with the ping icon.
     */
    private void setActionIcons(ArrayList<QSActionType> actionTypes) {
        actionIcons.clear();

        for(QSActionType type : actionTypes) {
            actionIcons.add(getDrawable(type));
        }
    }

    /**
     * Replaces both lists from the pairs, so the type and the drawable at each index stay matched.
     */
    public void setCustomActionIcons(ArrayList<Pair<QSActionType, Drawable>> actionWithDrawables) {
        this.actionIcons.clear();
        this.actionTypes.clear();
        for(Pair<QSActionType, Drawable> actionWithDrawable : actionWithDrawables) {
            this.actionIcons.add(actionWithDrawable.getSecond());
            this.actionTypes.add(actionWithDrawable.getFirst());
        }
    }

    /**
     * Keeps the caller's list object itself, so later changes to that list are seen by the view.
     */
    public void setActionTypes(ArrayList<QSActionType> actionTypes) {
        this.actionTypes = actionTypes;
        setActionIcons(actionTypes);
    }

    /**
     * Starts with one null per type, then puts each custom drawable at the first index holding its
     * type. Example: types [ping, web, ping] with a custom (ping, d) gives icons [d, null, null];
     * the nulls are drawn as the ping icon.
     */
    public void setActionTypes(ArrayList<QSActionType> actionTypes, ArrayList<Pair<QSActionType, Drawable>> customActionIcons) {
        this.actionTypes = actionTypes;
        actionIcons.clear();
        for(QSActionType actionType : actionTypes) {
            actionIcons.add(null);
        }
        for(Pair<QSActionType, Drawable> iconWithType : customActionIcons) {
            int pos = actionTypes.indexOf(iconWithType.getFirst());
            if (pos >= 0) {
                actionIcons.set(pos, iconWithType.getSecond());
            }
        }
    }

    public boolean isWithIcons() {
        return withIcon;
    }

    /**
     * Takes effect on the next draw; this method does not invalidate.
     */
    public void showIcons(boolean withIcon) {
        this.withIcon = withIcon;
    }

    @Override
    public void addChildrenForAccessibility(ArrayList<View> outChildren) {
        super.addChildrenForAccessibility(outChildren);
    }

    @Override
    protected void onSizeChanged (int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        totalHeight = h;
        totalWidth = w;

        // Spreads stepCount markers over the width minus both margins. Example: w 1000, margin
        // 105, stepCount 4 gives (1000 - 210) / 3 = 263 with integer division. With one step or
        // fewer, stepWidth keeps its previous value.
        if(stepCount > 1)
            stepWidth = (w - horizontalMargin * 2)/(stepCount - 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(stepCount >= 1) {
            // X where the completed part ends. Example: step 2, stepProgress 0, margin 105,
            // stepWidth 263 gives 631.
            float progress = horizontalMargin + (step + stepProgress) * stepWidth;
            float middleY = totalHeight / 2;

            // In plain mode the completed part is one continuous line; in icon mode it is one
            // segment per finished step.
            if(!isWithIcons())
                canvas.drawLine(horizontalMargin, middleY, progress, middleY, completeLinePaint);
            else
                for(int drawStep = 0 ; drawStep < step ; drawStep++) {
                    // Each segment runs between two neighbouring badges and is trimmed by
                    // iconRadius at both ends so it does not pass under them.
                    canvas.drawLine(horizontalMargin + drawStep * stepWidth + iconRadius, middleY, horizontalMargin + drawStep * stepWidth - iconRadius + stepWidth, middleY, completeLinePaint);
                }

            //Draw remaining line
            if(!isWithIcons())
                canvas.drawLine(progress, middleY, totalWidth - horizontalMargin, middleY, remainingLinePaint);
            else
                for(int drawStep = step ; drawStep < stepCount - 1 ; drawStep++)
                    canvas.drawLine(horizontalMargin + drawStep * stepWidth + iconRadius, middleY, horizontalMargin + drawStep * stepWidth - iconRadius + stepWidth, middleY, remainingLinePaint);

            //Draw circles
            if(!isWithIcons())
                for(int drawStep = 0 ; drawStep < stepCount + 1 ; drawStep++) {
                    float currentX = horizontalMargin + drawStep * stepWidth;

                    // Marker choice: the marker at index step is drawn as current; a marker whose
                    // x is at most progress plus a quarter of the circle radius counts as
                    // complete; any other marker is remaining.
                    if(drawStep == step) {
                        //Current circle
                        canvas.drawCircle(currentX, middleY, stepCircleRadius, currentCirclePaint);
                    } else if(currentX <= progress + stepCircleRadius / 4) {
                        //Before, step complete
                        canvas.drawCircle(currentX, middleY, stepCircleRadius * completeCircleFactor, completeCirclePaint);
                        // A smaller inner disc is painted over the larger complete disc. With
                        // radius 15 the discs are 19.5 and 12, which leaves a ring in
                        // completeColor around previousCompleteColor.
                        canvas.drawCircle(currentX, middleY, stepCircleRadius * 0.8f, completeCircleInnerPaint);
                    } else {
                        //After, remaining step
                        canvas.drawCircle(currentX, middleY, stepCircleRadius, remainingCirclePaint);
                    }
                }
            else
                for(int drawStep = 0 ; drawStep < stepCount + 1 ; drawStep++) {
                    float currentX = horizontalMargin + drawStep * stepWidth;
                    // Only indices that have an entry in actionIcons get a badge.
                    if(drawStep < actionIcons.size()) {
                        Drawable drawable = actionIcons.get(drawStep);
                        if (drawable == null) {
                            drawable = getDrawable(QSActionType.ping);
                        }

                        if (drawStep == step) {
                            //Current circle
                            canvas.drawCircle(currentX, middleY, iconRadius, currentCirclePaint);
                            // The icon fills a square of side iconRadius centered on the marker.
                            // Example: iconRadius 50 at (368, 100) gives bounds 343, 75, 393, 125.
                            drawable.setBounds(Math.round(currentX - iconRadius / 2), Math.round(middleY - iconRadius / 2), Math.round(currentX + iconRadius / 2), Math.round(middleY + iconRadius / 2));
                            drawable.setColorFilter(iconColorFilter);
                            drawable.draw(canvas);
                        } else if (currentX <= progress + stepCircleRadius / 4) {
                            //Before, step complete
                            canvas.drawCircle(currentX, middleY, iconRadius, completeCircleInnerPaint);
                            // A filled disc in previousCompleteColor, then a stroked ring in
                            // completeColor with stepLineWidth on top.
                            canvas.drawCircle(currentX, middleY, iconRadius, completeCircleOuterPaint);
                            drawable.setBounds(Math.round(currentX - iconRadius / 2), Math.round(middleY - iconRadius / 2), Math.round(currentX + iconRadius / 2), Math.round(middleY + iconRadius / 2));
                            drawable.setColorFilter(iconColorFilter);
                            drawable.draw(canvas);
                        } else {
                            //After, remaining step
                            canvas.drawCircle(currentX, middleY, iconRadius, remainingCirclePaint);
                            drawable.setBounds(Math.round(currentX - iconRadius / 2), Math.round(middleY - iconRadius / 2), Math.round(currentX + iconRadius / 2), Math.round(middleY + iconRadius / 2));
                            drawable.setColorFilter(iconColorFilter);
                            drawable.draw(canvas);
                        }
                    }
                }

            //Text
            for(int labelPos = 0 ; labelPos < labels.size() ; labelPos++) {
                // Bold is chosen by the label's position in the list, not by the step value stored
                // in the entry.
                if (labelPos == step) {
                    //Bold on Current
                    textPaint.setTypeface(Typeface.DEFAULT_BOLD);
                }
                else {
                    textPaint.setTypeface(Typeface.DEFAULT);
                }

                // In plain mode the first label is left-aligned and the label at list index
                // stepCount - 1 is right-aligned, so those two extend inward from their markers;
                // all others are centered.
                if(labelPos == 0 && !withIcon) {
                    textPaint.setTextAlign(Paint.Align.LEFT);
                    // X comes from the label's own step value. The baseline sits iconRadius +
                    // textSize below the line in icon mode and three circle radii below it
                    // otherwise.
                    canvas.drawText(labels.get(labelPos).getKey(), horizontalMargin + labels.get(labelPos).getValue() * stepWidth, middleY + (withIcon ? iconRadius + textSize : stepCircleRadius * 3), textPaint);
                } else if(labelPos == stepCount - 1 && !withIcon) {
                    textPaint.setTextAlign(Paint.Align.RIGHT);
                    canvas.drawText(labels.get(labelPos).getKey(), horizontalMargin + labels.get(labelPos).getValue() * stepWidth, middleY + (withIcon ? iconRadius + textSize : stepCircleRadius * 3), textPaint);
                } else {
                    textPaint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(labels.get(labelPos).getKey(), horizontalMargin + labels.get(labelPos).getValue() * stepWidth, middleY + (withIcon ? iconRadius + textSize : stepCircleRadius * 3), textPaint);
                }
            }
        }
    }

    /**
     * Builds the color filters and paints from the current field values. The color setters update
     * these paints afterwards, so init is only run from the constructors.
     */
    private void init() {
        textColorFilter = new PorterDuffColorFilter(textColor, PorterDuff.Mode.SRC_IN);
        iconColorFilter = new PorterDuffColorFilter(iconColor, PorterDuff.Mode.SRC_IN);

        // Prepare paints

        completeLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG); //TODO: rendre non antialias pour optim si dessin trop long?
        completeLinePaint.setStyle(Paint.Style.FILL);
        completeLinePaint.setColor(completeColor);
        completeLinePaint.setStrokeWidth(stepLineWidth);

        remainingLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        remainingLinePaint.setStyle(Paint.Style.FILL);
        remainingLinePaint.setColor(remainingColor);
        remainingLinePaint.setStrokeWidth(stepLineWidth);

        currentCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        currentCirclePaint.setStyle(Paint.Style.FILL);
        currentCirclePaint.setColor(completeColor);

        completeCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        completeCirclePaint.setStyle(Paint.Style.FILL);
        completeCirclePaint.setColor(completeColor);

        completeCircleInnerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        completeCircleInnerPaint.setStyle(Paint.Style.FILL);
        completeCircleInnerPaint.setColor(previousCompleteColor);

        completeCircleOuterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        completeCircleOuterPaint.setStyle(Paint.Style.STROKE);
        completeCircleOuterPaint.setStrokeWidth(stepLineWidth);
        completeCircleOuterPaint.setColor(completeColor);

        remainingCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        remainingCirclePaint.setStyle(Paint.Style.FILL);
        remainingCirclePaint.setColor(remainingColor);

        textPaint = new TextPaint();
        textPaint.setStyle(Paint.Style.FILL);
        // Text is recolored through an SRC_IN filter rather than setColor, so setTextColor swaps
        // the filter.
        textPaint.setColorFilter(textColorFilter);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setStepCount(int count) {
        stepCount = count;

        if(count > 1)
            stepWidth = (totalWidth - horizontalMargin * 2)/(count - 1);

        invalidate();
        requestLayout();
    }

    public void setStep(int step) {
        this.step = step;
        // Moving to a new step drops any fractional progress, so the completed line ends exactly
        // on the new step's marker.
        stepProgress = 0.0f;
        invalidate();
    }

    public void setStepProgress(float progress) {

    }

    public void addLabel(String label) {
        // Attaches the label to the step that is currently highlighted.
        addLabel(label, step);
    }

    public void addLabel(String label,int step) {
        // An existing label for that step is replaced in place; only a new step appends an entry.
        int labelPos = getLabelPosition(step);
        if(labelPos >= 0) {
            labels.set(labelPos, new AbstractMap.SimpleEntry<>(label, step));
            requestLayout();
        } else
            labels.add(new AbstractMap.SimpleEntry<>(label, step));
    }

    private void removeAllLabels() {
        labels.clear();
        requestLayout();
    }

    private int getLabelPosition(int step) {
        for(int labelPos = 0 ; labelPos < labels.size() ; labelPos++) {
            // step is an int, so the Integer value is unboxed and compared by value.
            if(labels.get(labelPos).getValue() == step)
                return labelPos;
        }
        // -1 means no label is attached to that step yet.
        return -1;
    }

    /**
     * Several action types share one icon; any type not listed yields null.
     */
    private Drawable getDrawable(QSActionType actionType) {
        switch (actionType) {
            case sms:
            case twitterPost:
                return getContext().getDrawable(R.drawable.action_msg_icon);
            case ping:
            case pingTCP:
            case latency:
                return getContext().getDrawable(R.drawable.action_latency_icon);
            case streaming:
                return getContext().getDrawable(R.drawable.action_streaming_icon);
            case uploadGenerated:
            case uploadEmbedded:
                return getContext().getDrawable(R.drawable.action_ul_icon);
            case download:
            case request:
                return getContext().getDrawable(R.drawable.action_dl_icon);
            case web:
                return getContext().getDrawable(R.drawable.action_web_icon);
            case stream:
            case youtube:
                return getContext().getDrawable(R.drawable.action_youtube_icon);
            default:
                return null;
        }
    }

    /**
     * Clears the labels and goes back to the first step with no fractional progress.
     */
    public void reset() {
        removeAllLabels();
        stepProgress = 0.0f;
        step = 0;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public float getIconRadius() {
        return iconRadius;
    }

    public void setIconRadius(float iconRadius) {
        this.iconRadius = iconRadius;
    }

    public float getStepLineWidth() {
        return stepLineWidth;
    }

    public void setStepLineWidth(float stepLineWidth) {
        this.stepLineWidth = stepLineWidth;
    }

    public int getCompleteColor() {
        return completeColor;
    }

    public void setCompleteColor(int completeColor) {
        this.completeColor = completeColor;
        // Updates every paint built from completeColor, so no init call is needed.
        completeLinePaint.setColor(completeColor);
        currentCirclePaint.setColor(completeColor);
        completeCirclePaint.setColor(completeColor);
        completeCircleOuterPaint.setColor(completeColor);
        invalidate();
    }

    public int getRemainingColor() {
        return remainingColor;
    }

    public void setRemainingColor(int remainingColor) {
        this.remainingColor = remainingColor;
        // Both the remaining line and the remaining circles use this color.
        remainingCirclePaint.setColor(remainingColor);
        remainingLinePaint.setColor(remainingColor);
        invalidate();
    }

    public int getPreviousCompleteColor() {
        return previousCompleteColor;
    }

    public void setPreviousCompleteColor(int previousCompleteColor) {
        this.previousCompleteColor = previousCompleteColor;
        // Only the inner disc of completed markers uses this color.
        completeCircleInnerPaint.setColor(previousCompleteColor);
        invalidate();
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        textColorFilter = new PorterDuffColorFilter(textColor, PorterDuff.Mode.SRC_IN);
        textPaint.setColorFilter(textColorFilter);
        invalidate();
    }

    public int getIconColor() {
        return iconColor;
    }

    public void setIconColor(int iconColor) {
        this.iconColor = iconColor;
        // onDraw applies the new filter to each icon drawable as it draws it.
        iconColorFilter = new PorterDuffColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
        invalidate();
    }
}
