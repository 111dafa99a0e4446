package qosi.fr.usingqosiframework.ui.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.transitionseverywhere.Transition;
import com.transitionseverywhere.TransitionValues;

/** Transition turning its targets from their rotation at the start of the scene to the end angle */
public class Rotate extends Transition {

    /**
     * The key is namespaced so it does not clash with values captured by other transitions.
     */
    private static final String PROPNAME_ROTATION = "qosi:rotate:rotation";

    private float endAngle;

    public void setEndAngle(float endAngle) {
        this.endAngle = endAngle;
    }

    @Override
    public void captureStartValues(TransitionValues values) {
        values.values.put(PROPNAME_ROTATION, values.view.getRotation());
    }

    @Override
    public void captureEndValues(TransitionValues values) {
        values.values.put(PROPNAME_ROTATION, values.view.getRotation());
    }

    @Override
    public Animator createAnimator(ViewGroup sceneRoot, TransitionValues startValues, TransitionValues endValues) {
        // A view present in only one scene gets no animator.
        if (startValues == null || endValues == null) return null;
        float start = (Float) startValues.values.get(PROPNAME_ROTATION);
        // The animation always ends at endAngle, not at the captured end rotation.
        return ObjectAnimator.ofFloat(endValues.view, View.ROTATION, start, endAngle);
    }
}
