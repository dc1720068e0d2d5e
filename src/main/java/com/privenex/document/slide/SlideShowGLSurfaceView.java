package com.privenex.document.slide;

import android.content.Context;
import android.graphics.Canvas;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import app.log.AppLog;
import com.privenex.engine.api.slide.SlideAPI;
import com.privenex.porting.B2BConfig;

/**
 * OpenGL ES 2 slide show view that renders only on request. The first surfaceChanged is reported
 * as created. Later ones are reported as resizes only when the size differs.
 */
public class SlideShowGLSurfaceView extends GLSurfaceView implements SurfaceHolder.Callback
{
	private boolean 	initialized = false;
	private boolean 	surfaceReady = false;
	public SlideShowRenderer renderer = null;

	private GLSurfaceListener		listener; // ----- Listener
	private boolean					stopped = false;
	private int						surfaceWidth = 0;
	private int						surfaceHeight = 0;
	private boolean					drawing = false;
	private boolean firstDraw = false;

	/******************************************************************************
	* Callback Interface Definition
	******************************************************************************/
	public interface GLSurfaceListener
	{
		public void onSurfaceCreated(int width, int height);
		public void onSurfaceResized(int width, int height);
		public void onSurfaceDestroyed();
	}

	/******************************************************************************
	* Constructor
	******************************************************************************/

	public SlideShowGLSurfaceView(Context context) {
		this(context, null);
	}

	public SlideShowGLSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Unless the L flag is set, the surface is marked secure, which keeps its content out of
		// screenshots and non-secure displays.
		if(!B2BConfig.isScreenshotAllowed())
			this.setSecure(true);
		SurfaceHolder holder = getHolder();
		holder.addCallback(this);

		// Must come before setRenderer, because GLSurfaceView rejects a client version change once
		// a renderer is set.
		setEGLContextClientVersion(2);

		renderer = new SlideShowRenderer(context);

		setRenderer(renderer);
		// Must come after setRenderer, which starts the GL thread. In this mode frames appear only
		// through requestRender.
		setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

		initialized = false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		//empty
	}

	/*************************************************************************************
	* Override Method
	*************************************************************************************/

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		super.surfaceCreated(holder);
		this.surfaceReady = true;
		AppLog.logMessage("SlideShowGLSurfaceView", "surfaceCreated");
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// Called first so the GL thread has the new size before listeners or draws run.
		super.surfaceChanged(holder, format, width, height);

		if (initialized)
		{
			if ((surfaceWidth != width) || (surfaceHeight != height))
			{
				AppLog.logMessage("SlideShowGLSurfaceView", "surfaceChanged_resize width=" + width + ", height=" + height);
				surfaceWidth = width;
				surfaceHeight = height;

				if (listener != null)
					listener.onSurfaceResized(width, height);

				// A resize returns without calling drawAllContents. An unchanged size falls
				// through and redraws.
				return;
			}
		}
		else
		{
			AppLog.logMessage("SlideShowGLSurfaceView", "surfaceChanged_create width=" + width + ", height=" + height);
			initialized = true;

			if(listener != null)
				listener.onSurfaceCreated(width, height);

			surfaceWidth = width;
			surfaceHeight = height;
		}
		drawAllContents();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		super.surfaceDestroyed(holder);

		this.surfaceReady = false;

		AppLog.logMessage("SlideShowGLSurfaceView", "surfaceDestroyed");

		if(listener != null)
			listener.onSurfaceDestroyed();
	}

	/*************************************************************************************
	* User Define method
	*************************************************************************************/
	public void drawAllContents() {
		// Does nothing after stop(). Frames are requested only after startDrawing() and with a
		// nonzero play state. In state 5 with no animation running, it finishes the animation
		// instead of rendering.
		AppLog.logMessage("SlideShowGLSurfaceView", "drawAllContents" + renderer.playState);

		if(stopped)
			return;

		int playState = renderer.playState;
		if (playState != 0 && drawing) {
			if (playState == 5 && !SlideAPI.getInstance().isAnimating(false)) {
				SlideAPI.getInstance().finishAnimation();
			} else if (SlideAPI.getInstance().isAnimating(false)) {
				requestRender();
			} else if (renderer.playState == 1) {
				requestRender();
			}
		}
		else if (!drawing && renderer.playState == 1) {
			// drawing not started yet: mark the first draw and wait briefly
			try {
				firstDraw = true;
				// Blocks the calling thread for 200 ms. When reached from surfaceChanged, that is
				// the UI thread.
				Thread.sleep(200);
			} catch (InterruptedException e) {
				AppLog.logStackTrace(e.getStackTrace());
			}
		}
	}

    public boolean isSurfaceReady() {
        return surfaceReady;
    }
	public boolean isFirstDraw() {
		return firstDraw;
	}
	/**
	 * One-way: nothing in this class clears stopped.
	 */
	public void stop() {
		stopped = true;
	}
	public void startDrawing() {
		drawing = true;
	}
	public void setFirstDraw(boolean state) {
		firstDraw = state;
	}
	public void setSlideShowSurfaceViewListener(GLSurfaceListener listener) {
		this.listener = listener;
	}
}
