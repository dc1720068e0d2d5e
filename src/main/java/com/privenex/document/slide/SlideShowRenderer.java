/*
 * GL renderer that drives a slide show through SlideShowCallback. requestPlayMode and
 * startSlideShow set playState, and each frame on the GL thread carries out the pending action.
 * States 1 to 4 are handled once and then become 5, which refreshes every frame and reports page
 * changes. The renderer's monitor guards playState, playPage and newRequest between
 * requestPlayMode and onDrawFrame. A change in surface size triggers an engine GL sync unless
 * skipNextResize is set.
 */
package com.privenex.document.slide;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import app.log.AppLog;
import com.privenex.office.evengine.EvInterface;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL10;

public class SlideShowRenderer implements GLSurfaceView.Renderer
{
	// 0 idle, 1 start, 2 previous, 3 next, 4 given page, 5 playing
	public int playState = 0;
	
	/**
	 * Set by startSlideShow and onSurfaceChanged, and passed to onSlideShowStart.
	 */
	private int surfaceWidth;
	private int surfaceHeight;
	
	private int playPage = 1;
	/**
	 * The engine's current page after the last handled request, compared against the engine on
	 * every state-5 frame.
	 */
	private int lastPage;
	// set by requestPlayMode, so a frame does not overwrite a request made while it ran
	private boolean newRequest;

	/**
	 * Static, so it is shared by every renderer instance; it is cleared after skipping one resize.
	 */
	public static boolean skipNextResize;

	private EvInterface evInterface = null;

	/**
	 * Must be set before a frame runs in any of states 1 to 5, since onDrawFrame calls it without
	 * a null check.
	 */
	private SlideShowCallback callback;
	
	public interface SlideShowCallback
	{
		public void onPageChanged();
		public void onSlideShowStart(int surfaceWidth, int surfaceHeight);
		public void onSlideShowRefresh();
		public void playSlide(int type, int nPage);
	}
	
	public SlideShowRenderer(Context context)
	{
		evInterface = EvInterface.getInterface();
	}
	
	public void setCallback(SlideShowCallback callback)
	{
		this.callback = callback;
	}
	
	public void startSlideShow(int width, int height)
	{
		AppLog.logMessage("SlideShowGLRenderer", "onStartSlideShow");
		
		// The next frame with a current EGL context calls onSlideShowStart with this size.
		playState = 1;
		
		this.surfaceWidth = width;
		this.surfaceHeight = height;
	}

	@Override
	public void onDrawFrame(GL10 gl)
	{
		// Frames without a current EGL context return early, so a pending state waits for a later
		// frame.
		if ( hasEglContext() == false)
			return;
		
		AppLog.logMessage("SlideShowGLRenderer", "onDrawFrame - start");
		
		// Each request state is handled once and then moves to 5. The current page is recorded so
		// that a later page change can be detected. The request is read under the lock that
		// requestPlayMode holds, and moves to 5 only if no new request came while it ran; the
		// callbacks run outside the lock.
		int state;
		int page;
		synchronized(this)
		{
			state = playState;
			page = playPage;
			newRequest = false;
		}
		// State 2 maps to playSlide(1, 0), 3 to (2, 0) and 4 to (5, page), the same type codes
		// requestPlayMode takes. For example, requestPlayMode(5, 7) sets state 4 with page 7, and
		// the next frame calls playSlide(5, 7).
		if(state == 1)
		{
			AppLog.logMessage("SlideShowGLRenderer", "onDrawFrame - Slide Show Start");
			callback.onSlideShowStart(surfaceWidth, surfaceHeight);
			lastPage = evInterface.IGetConfig().nCurPage;
		}
		else if(state == 2)
		{
			AppLog.logMessage("SlideShowGLRenderer", "onDrawFrame - Slide Show Prev Play");
			callback.playSlide(1, 0);
			lastPage = evInterface.IGetConfig().nCurPage;
		}
		else if(state == 3)
		{
			AppLog.logMessage("SlideShowGLRenderer", "onDrawFrame - Slide Show Next Play");
			callback.playSlide(2, 0);
			lastPage = evInterface.IGetConfig().nCurPage;
		}
		else if(state == 4)
		{
			AppLog.logMessage("SlideShowGLRenderer", "onDrawFrame - Slide Show Page Play");
			callback.playSlide(5, page);
			lastPage = evInterface.IGetConfig().nCurPage;
		}
		else if(state == 5)
		{
			AppLog.logMessage("SlideShowGLRenderer", "onDrawFrame - Slide Show Continue");
			callback.onSlideShowRefresh();

			if( lastPage != evInterface.IGetConfig().nCurPage )
				callback.onPageChanged();
		}
		synchronized(this)
		{
			// If requestPlayMode ran during the callbacks, newRequest is true and its state is
			// kept for the next frame instead of being overwritten with 5.
			if(state >= 1 && state <= 4 && !newRequest)
				playState = 5;
		}
		AppLog.logMessage("SlideShowGLRenderer", "onDrawFrame - endmStatus = " + playState);
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height)
	{
		// Only a real size change acts. The first call after startSlideShow with the same size
		// does nothing.
		if(surfaceWidth != width || surfaceHeight != height) {
			surfaceWidth = width;
			surfaceHeight = height;
			if( skipNextResize )
				skipNextResize = false;
			else
			{
				if( hasEglContext() )
				{
					evInterface.ISetPPTSlideGLSync(true);
					AppLog.logMessage("SlideShowGLRenderer", "kkk Renderer ISetPPTSlideGLSync");
				}
			}
		}
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config)
	{
		if ( hasEglContext() )
			GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
	}
	
	/**
	 * Checks the context current on the calling thread, so it is meaningful only on the GL thread.
	 */
	public boolean hasEglContext()
	{
		EGL10 egl = (EGL10) EGLContext.getEGL();
		return EGL10.EGL_NO_CONTEXT != egl.eglGetCurrentContext();
	}
	
	public void setSkipNextResize(boolean bUse)
	{
		skipNextResize = bUse;
	}

	/**
	 * Types 1, 2 and 5 set states 2, 3 and 4. Any other type leaves the state unchanged but still
	 * resets playPage to 1.
	 */
	public synchronized void requestPlayMode(int nType, int nPage)
	{
		playPage = 1;
		if(nType == 1)
		{
			playState = 2;
			newRequest = true;
		}
		else if(nType == 2)
		{
			playState = 3;
			newRequest = true;
		}
		else if(nType == 5)
		{	
			playState = 4;
			playPage = nPage;
			newRequest = true;
		}
	}
}
