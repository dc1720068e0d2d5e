/*
 * Software slide show view. Callers render into the bitmap from getOrCreateBitmap and push it with
 * drawToSurface, which copies it to the top-left corner of the surface. Surface callbacks report
 * creation, resize and destruction to the listener and redraw the current bitmap. The view owns
 * the bitmap and recycles it on a size change and on detach, so callers must not keep using an
 * earlier reference after either.
 */
package com.privenex.document.slide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import app.log.AppLog;
import com.privenex.porting.B2BConfig;

public class SlideShowSurfaceView extends SurfaceView implements SurfaceHolder.Callback
{

	private boolean surfaceInitialized = false;

	private Bitmap bitmap = null;

	private int surfaceWidth = 0;
	private int surfaceHeight = 0;
	
	private SurfaceHolder holder;
	
	private SurfaceListener listener; //----- Listener	
	
	private boolean disabled = false;
    
	/*
	 ********************************************************************
	* Callback Interface Definition
	* [com.privenex.document.slide.SlideShowSurfaceView.SurfaceListener]
	********************************************************************
	*/
	public interface SurfaceListener
	{
		public void onSurfaceCreated(int width, int height);
		public void onSurfaceResized(int width, int height);
		public void onSurfaceDestroyed();
	}
	
	public SlideShowSurfaceView(Context context) {
		this(context, null);
	}
    
	public SlideShowSurfaceView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
    
	public SlideShowSurfaceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if(!B2BConfig.isScreenshotAllowed())
			this.setSecure(true);
		this.holder = this.getHolder();
		holder.addCallback(this);
		
		this.surfaceInitialized = false;
	}
	
	/**
	 * Bound to the looper of the thread that builds the view. Message 0 is posted by
	 * getOrCreateBitmap and only logs the sizes that are current when it is handled.
	 */
	protected final Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) // for printing log only
			{
				if (surfaceWidth != 0 && surfaceHeight != 0 && bitmap != null)
				{
					AppLog.logMessage("SlideShowSurfaceView","bitmap sizes are different mWidth=" + surfaceWidth + 
						" mHeight="+surfaceHeight+" bitmapW=" + bitmap.getWidth() + 
							" bitmapH=" + bitmap.getHeight());
				}
			}
			
			super.handleMessage(msg);
		}
		
	};
		
	/*
	 ******************************************************************
	* Overriding Method : onDetachedFromWindow
	* onDraw
	* onWindowFocusChanged
	* surfaceChanged
	 ******************************************************************
	*/
	@Override
	protected void onDetachedFromWindow() {
		// Recycling before detaching leaves later draws with no bitmap.
		recycleBitmap();
		super.onDetachedFromWindow();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		try {
			canvas.drawBitmap(this.bitmap, 0, 0, null);	
		} catch (NullPointerException ignore) {
			// no bitmap yet
		}		
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// A resize with a listener returns after reporting it; with no listener it falls through
		// and redraws. The first call reports creation before it stores the size and sets the
		// flag.
		if (surfaceInitialized)
		{
			if ((surfaceWidth != width) || (surfaceHeight != height))
			{
				AppLog.logMessage("SlideShowSurfaceView", "surfaceChanged_resize width=" + width + ", height=" + height);
				surfaceWidth = width;
				surfaceHeight = height;
				
				if (listener != null)
				{
					listener.onSurfaceResized(width, height);
					return;
				}
			}
		}
		else
		{
			AppLog.logMessage("SlideShowSurfaceView", "surfaceChanged_create width=" + width + ", height=" + height);
			if(listener != null)
			{
				listener.onSurfaceCreated(width, height);
			}

			surfaceWidth = width;
			surfaceHeight = height;

			surfaceInitialized = true;
		}
		
		drawToSurface();
	}	
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		AppLog.logMessage("SlideShowSurfaceView", "surfaceCreated");
	}
	
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		AppLog.logMessage("SlideShowSurfaceView", "surfaceDestroyed");		
		if (listener != null)
		{
			listener.onSurfaceDestroyed();
		}
	}
	
	public void setSlideShowSurfaceViewListener(SurfaceListener listener) {
		this.listener = listener;
	}
      
	/**
	 * The flag only ever goes one way: nothing in the view clears it.
	 */
	public void disable() {
		this.disabled = true;
	}
	
	public void recycleBitmap() {
        if(this.bitmap != null) {
    		this.bitmap.recycle();
            this.bitmap = null;
        }
    }
	
	/*
	 ******************************************************************
	* Draw to the surface from surface view
	 ******************************************************************
	*/
	public void drawToSurface() {
		Canvas canvas = null;
    	try {
            // Locking happens under the holder's monitor. lockCanvas can return null when the
            // surface is not ready, and only a canvas that was locked is unlocked.
            synchronized (this.holder) {
        	    canvas = this.holder.lockCanvas();
        	    if (canvas != null) {
            	    canvas.drawBitmap(this.bitmap, 0, 0, null);
        	    }
            }
    	} catch (NullPointerException ignore) {
    		// holder or bitmap not available
    	} finally {
    		if (canvas != null) {
    			holder.unlockCanvasAndPost(canvas);
    		}
    	}
    }
	
	/**
	 * Returns the existing bitmap when its size matches, and replaces it otherwise. Example: an
	 * 800x600 bitmap requested at 800x600 is reused; requested at 1024x768 on a 1024x768 surface,
	 * it is recycled and recreated without logging.
	 */
	public Bitmap getOrCreateBitmap(int width, int height, Bitmap.Config config) {
		// A disabled view always returns null, so callers must handle null.
		if (this.disabled == true) return null;
		
        if (this.bitmap == null || this.bitmap.getWidth() != width || this.bitmap.getHeight() != height) {
            if (surfaceWidth != width || surfaceHeight != height) {
            	handler.sendEmptyMessage(0);
            }
            // 기존 비트맵이 존재하면 recycle
            if (this.bitmap != null) {
        		this.bitmap.recycle();
                this.bitmap = null;
            }
            // An out-of-memory failure is logged and leaves no bitmap, so null is returned.
            try {
            	this.bitmap = Bitmap.createBitmap(width, height, config);
			} catch (OutOfMemoryError e) {
				AppLog.logStackTrace(e.getStackTrace());
				this.bitmap = null;
			}
        }
        
        return this.bitmap;
    }
}
