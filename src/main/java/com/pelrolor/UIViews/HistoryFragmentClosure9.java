/*
 * Animation listener that sets the filter panel's layout height to each animated value, which must
 * be an Integer or the cast fails.
 */
package com.pelrolor.UIViews;

import android.animation.ValueAnimator;

class HistoryFragmentClosure9 implements ValueAnimator.AnimatorUpdateListener {

    final HistoryFragment fragment;

    HistoryFragmentClosure9(HistoryFragment fragment) {
        super();
        this.fragment = fragment;
    }

    // Applies the animated height to the filter panel
    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        int height = (Integer) animator.getAnimatedValue();
        this.fragment.filterView.getLayoutParams().height = height;
        // requestLayout is needed because changing the LayoutParams height alone does not
        // re-measure the view.
        this.fragment.filterView.requestLayout();
    }
}
