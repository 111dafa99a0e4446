package qosi.fr.qosiui.Test.View;

import static org.junit.Assert.assertEquals;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import qosi.fr.qosiui.R;
import qosi.fr.qosiui.Results.View.QSRelativePerfJauge;

@RunWith(RobolectricTestRunner.class)
public class QSRadialBitrateViewTest {

    /** Keeps the sweep of each arc and the labels drawn. */
    static class RecordingCanvas extends Canvas {
        final List<Float> sweeps = new ArrayList<>();
        final List<String> labels = new ArrayList<>();

        @Override
        public void drawArc(RectF oval, float startAngle, float sweepAngle, boolean useCenter, Paint paint) {
            sweeps.add(sweepAngle);
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            labels.add(text);
        }
    }

    @Test
    public void radialGaugeSweepsTheSquareRootOfTheBitrateShareAndLabelsItsScale() {
        QSRadialBitrateView gauge = new QSRadialBitrateView(RuntimeEnvironment.getApplication(), null);
        // Gives the view bounds so onDraw has a size to draw into.
        gauge.layout(0, 0, 200, 200);
        gauge.setMaximumBitrate(100);
        gauge.addLabels(new int[]{0, 50, 100});

        RecordingCanvas idle = new RecordingCanvas();
        gauge.onDraw(idle);
        // The track arc is 270 degrees and the bitrate arc 0. Of the labels, "0" is not drawn.
        assertEquals(List.of(270f, 0f), idle.sweeps);
        assertEquals(List.of("50", "100"), idle.labels);

        gauge.setBitrate(25);
        RecordingCanvas measuring = new RecordingCanvas();
        gauge.onDraw(measuring);
        // 270 * sqrt(25 / 100) = 270 * 0.5 = 135 degrees, where a linear share would give 67.5.
        assertEquals(List.of(270f, 135f), measuring.sweeps);
        assertEquals(List.of("50", "100"), measuring.labels);
    }

    @Test
    public void relativePerformanceGaugeShowsTheSignedPercentOnItsSide() {
        QSRelativePerfJauge jauge = new QSRelativePerfJauge(RuntimeEnvironment.getApplication());
        jauge.setPercent(30);
        assertEquals(View.VISIBLE, jauge.findViewById(R.id.positive_percentage_view).getVisibility());
        assertEquals(View.INVISIBLE, jauge.findViewById(R.id.negative_percentage_view).getVisibility());
        assertEquals("+30%", ((TextView) jauge.findViewById(R.id.positive_percentage_textview)).getText().toString());
        // The guide sits at 0.5 plus half the share: 0.5 + 0.30 / 2 = 0.65.
        assertEquals(0.65f, ((ConstraintLayout.LayoutParams) jauge.findViewById(R.id.right_guideline).getLayoutParams()).guidePercent, 1e-6);

        jauge.setPercent(-40);
        assertEquals(View.INVISIBLE, jauge.findViewById(R.id.positive_percentage_view).getVisibility());
        assertEquals("-40%", ((TextView) jauge.findViewById(R.id.negative_percentage_textview)).getText().toString());
        // On the negative side it is 0.5 - 0.40 / 2 = 0.3.
        assertEquals(0.3f, ((ConstraintLayout.LayoutParams) jauge.findViewById(R.id.left_guideline).getLayoutParams()).guidePercent, 1e-6);
    }
}
