package qosi.fr.usingqosiframework.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** TextView that can draw its text turned by 90 degrees (the folded caption of the profile forms) */
public class VerticalTextView extends AppCompatTextView {

    private boolean vertical;

    public VerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVerticalText(boolean vertical) {
        this.vertical = vertical;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (vertical) {
            // Measure with width and height swapped, then swap the result, so the turned text
            // fits.
            super.onMeasure(heightMeasureSpec, widthMeasureSpec);
            setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no layout yet there is nothing to turn, so the text is drawn as usual.
        if (!vertical || getLayout() == null) {
            super.onDraw(canvas);
            return;
        }
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        canvas.save();
        // Move to the right edge and turn 90 degrees clockwise, so the lines read from top to
        // bottom.
        canvas.translate(getWidth(), 0);
        canvas.rotate(90);
        canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
        getLayout().draw(canvas);
        canvas.restore();
    }
}
