/*
 * Chart marker that shows the same score label and tint for every highlighted entry; the score is
 * formatted once at construction into text such as 42 pts and reused on each refresh.
 */
package qosi.fr.usingqosiframework.ui.component;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.Locale;

import qosi.fr.usingqosiframework.R;

public class ScoreMarkerView extends MarkerView {

    private TextView scoreMarkerTextView;
    private ImageView scoreMarkerImageView;
    private String scoreLabel;
    private int colorValue;

    /**
     * Cached offset, built on the first getOffset call and never recomputed.
     */
    private MPPointF mOffset;

    public ScoreMarkerView(Context context, int layoutResource, int score, int colorValue) {
        super(context, layoutResource);
        scoreMarkerTextView = findViewById(R.id.score_marker_textview);
        scoreMarkerImageView = findViewById(R.id.score_marker_imageview);
        scoreLabel = String.format(Locale.getDefault(),"%d pts", score);
        this.colorValue = colorValue;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        scoreMarkerTextView.setText(scoreLabel);
        scoreMarkerImageView.setColorFilter(colorValue);
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
         // The view size is read only on this first call, so later size changes are ignored; minus
         // half the width (integer division) centers the marker horizontally on the point.
         if (mOffset == null) {
             mOffset = new MPPointF(-(getWidth()/2), -getHeight() - 1000000);
        }
        return mOffset;
    }
}
