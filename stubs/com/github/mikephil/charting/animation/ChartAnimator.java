// Stand-in for MPAndroidChart 3.0.x's ChartAnimator (not served by the registry): the animator a chart hands to its renderer.
package com.github.mikephil.charting.animation;

/**
 * Holds nothing here; MPAndroidChart's animator drives the animation phases.
 */
public class ChartAnimator {
}
