// Stand-in for MPAndroidChart 3.0.x's Highlight: the highlighted value handed to a marker.
package com.github.mikephil.charting.highlight;

/**
 * Empty here; MPAndroidChart's Highlight holds the x, y and data set index.
 */
public class Highlight {
}
