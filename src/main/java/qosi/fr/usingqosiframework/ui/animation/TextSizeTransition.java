package qosi.fr.usingqosiframework.ui.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.util.Property;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import com.transitionseverywhere.Transition;
import com.transitionseverywhere.TransitionValues;

/** Transition animating the text size of its TextView targets between the two scenes */
public class TextSizeTransition extends Transition {

    private static final String PROPNAME_TEXT_SIZE = "qosi:textsize:size";

    /**
     * Lets ObjectAnimator drive the text size in pixels.
     */
    private static final Property<TextView, Float> TEXT_SIZE = new Property<TextView, Float>(Float.class, "textSize") {
        @Override
        public Float get(TextView view) {
            return view.getTextSize();
        }

        @Override
        public void set(TextView view, Float size) {
            // getTextSize returns pixels, so the size is set back in pixels rather than sp.
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    };

    @Override
    public void captureStartValues(TransitionValues values) {
        captureValues(values);
    }

    @Override
    public void captureEndValues(TransitionValues values) {
        captureValues(values);
    }

    private void captureValues(TransitionValues values) {
        if (values.view instanceof TextView) {
            values.values.put(PROPNAME_TEXT_SIZE, ((TextView) values.view).getTextSize());
        }
    }

    @Override
    public Animator createAnimator(ViewGroup sceneRoot, TransitionValues startValues, TransitionValues endValues) {
        if (startValues == null || endValues == null) return null;
        Float start = (Float) startValues.values.get(PROPNAME_TEXT_SIZE);
        Float end = (Float) endValues.values.get(PROPNAME_TEXT_SIZE);
        // Views that are not TextViews, or whose size is unchanged, get no animator.
        if (start == null || end == null || start.floatValue() == end.floatValue()) return null;
        TextView view = (TextView) endValues.view;
        // The view already has its end size. Resetting it to the start size avoids a jump in the
        // first frame.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, start);
        return ObjectAnimator.ofFloat(view, TEXT_SIZE, start, end);
    }
}
