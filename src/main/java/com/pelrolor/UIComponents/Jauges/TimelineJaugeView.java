/*
 * Hosts a translucent OpenGL ES 2.0 timeline chart drawn by TimelineJaugeRenderer, redrawn only on
 * request. addValue appends a sample and redraws at once, and the timeline can be paused or
 * resumed. clearData does nothing while the timeline is locked. Otherwise it empties the value
 * list, resets the renderer and redraws.
 */
package com.pelrolor.UIComponents.Jauges;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import unnamed.TimelineJaugeRenderer;

public class TimelineJaugeView extends GLSurfaceView {

    private final TimelineJaugeRenderer renderer;

    public TimelineJaugeView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Request an OpenGL ES 2.0 compatible context.
        setEGLContextClientVersion(2);
        // 8-bit RGBA with a 16-bit depth buffer; alpha plus the translucent holder format keeps
        // transparent pixels see-through.
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        setZOrderOnTop(true);

        renderer = new TimelineJaugeRenderer();
        setRenderer(renderer);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    public void addValue(float value) {
        if (renderer != null && renderer.getTimeline() != null) {
            renderer.getTimeline().addValue(value);
            this.requestRender();
        }
    }

    public void pauseTimeline() {
        if (renderer != null && renderer.getTimeline() != null) {
            renderer.getTimeline().pause();
        }
    }

    public void resumeTimeline() {
        if (renderer != null && renderer.getTimeline() != null) {
            renderer.getTimeline().resume();
        }
    }

    public void clearData() {
        if (!renderer.getTimeline().isLocked()) {
            renderer.getTimeline().getValues().clear();
            renderer.reset();
            this.requestRender();
        }
    }
}
