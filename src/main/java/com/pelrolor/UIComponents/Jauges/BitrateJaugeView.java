/*
 * Hosts a translucent OpenGL ES 2.0 gauge drawn by BitrateJaugeRenderer and forwards control calls
 * to the renderer's gauge object. Frames are drawn only on request, so each state change here is
 * followed by requestRender(). moveTo pushes download and upload values unless the gauge is
 * locked. reset sweeps the needle back before resetting the gauge.
 */
package com.pelrolor.UIComponents.Jauges;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.pelrolor.R;

import unnamed.BitrateJaugeRenderer;

public class BitrateJaugeView extends GLSurfaceView {

	private final BitrateJaugeRenderer renderer;

	private final float step = 0.05f;

	public BitrateJaugeView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Request an OpenGL ES 2.0 compatible context.
		setEGLContextClientVersion(2);

		// Asks for 8 bits per RGBA channel, a 16-bit depth buffer and no stencil; the alpha
		// channel lets content beneath show through transparent pixels.
		setEGLConfigChooser(8, 8, 8, 8, 16, 0);
		getHolder().setFormat(PixelFormat.TRANSLUCENT);

		setBackgroundResource(R.drawable.jauge_bg4);
		setZOrderOnTop(true);

		renderer = new BitrateJaugeRenderer();
		setRenderer(renderer);
		setRenderMode(RENDERMODE_WHEN_DIRTY);

	}

	public void pause() {
		renderer.setNeedleReset(false);
		renderer.getGauge().pause();
	}

	/**
	 * Reports every touch as handled, so none reaches parent views.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		return true;

	}

	public void reset() {
		if (renderer != null && renderer.getGauge() != null) {
			animateNeedleBack();
			renderer.getGauge().reset();
		}
	}

	public void moveTo(float Dl, float Ul) {
		// Move the needle only when the gauge is not locked
		if (!renderer.getGauge().isLocked()) {
			renderer.getGauge().setBitrates(Dl, Ul);
			requestRender();
		}
	}

	/**
	 * Runs on the calling thread. Each pass lowers the angle by a fixed step, requests a frame and
	 * sleeps 20 ms. From angle 1.0 it takes 7 passes (about 140 ms), ending just below zero.
	 */
	public void animateNeedleBack() {
		if (renderer.getGauge().isStarted()) {
			renderer.getGauge().setAnimating(true);
			// An angle already at or below zero is set to 0 and marked at rest, with no animation.
			if (renderer.getGauge().getAngle() <= 0) {
				renderer.getGauge().setAngle(0);
				renderer.getGauge().setAtRest(true);
			} else {
				// Step the needle back to zero, redrawing each frame
				while (renderer.getGauge().getAngle() >= 0) {
					renderer.getGauge().setAngle(renderer.getGauge().getAngle() - 0.15707964f);
					this.requestRender();
					try {
						Thread.sleep(20);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				renderer.setNeedleReset(true);
				renderer.getGauge().setAnimating(false);
			}
		}

	}

}
