/*
 * Draws a cached bitmap onto a surface and overlays touch effects from a HandleDrawProc, whose
 * offsets and header sizes are pushed in through updateContent. Callers obtain the bitmap through
 * ensureBitmap, fill it, and then call redraw, which locks the surface canvas and runs onDraw. The
 * first surface change only triggers a draw, and later size changes are reported to the engine
 * interface instead.
 */
package com.privenex.document.sheet.surfaceviews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.privenex.office.baseframe.editgesture.HandleDrawProc;
import com.privenex.office.evengine.EvInterface;
import com.privenex.porting.B2BConfig;

import app.log.AppLog;

public class SheetCFScopeChangeSurfaceView extends SurfaceView implements SurfaceHolder.Callback{

	private Bitmap bitmap = null;
	private SurfaceHolder holder = null;
	private HandleDrawProc contentRenderer = null;
	private boolean initialized = false;
	
	public SheetCFScopeChangeSurfaceView(Context context) {
		this(context, null);
	}

	public SheetCFScopeChangeSurfaceView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SheetCFScopeChangeSurfaceView(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
		// A secure surface is kept out of screenshots and non-secure displays, except when
		// isScreenshotAllowed() is true.
		if (!B2BConfig.isScreenshotAllowed()) {
			setSecure(true);
		}
		holder = getHolder();
		holder.addCallback(this);
		contentRenderer = new HandleDrawProc(context);
		setWillNotDraw(false);
	}

	/**
	 * Reuses the bitmap while the size matches; otherwise it recycles the old one and allocates a
	 * new one. If allocation runs out of memory it returns null, so callers must check the result.
	 * For example, asking for 800x600 twice allocates only once.
	 */
	public Bitmap ensureBitmap(int width, int height, Bitmap.Config config) {
		if (bitmap == null || bitmap.getWidth() != width || bitmap.getHeight() != height) {

			if (bitmap != null) {
				bitmap.recycle();
				bitmap = null;
			}
			try {
				bitmap = Bitmap.createBitmap(width, height, config);
			} catch (OutOfMemoryError e) {
				bitmap = null;
			}
		}
		return bitmap;
	}
	public void updateContent(int x,int[] rowPoint,int[] widthHeight) {
		if(contentRenderer != null){
			contentRenderer.setOffsetX(x);
			contentRenderer.setScrollOffsets(rowPoint);
			contentRenderer.setHeaderSizes(widthHeight);
		}
		
	}
	/**
	 * Calls onDraw directly, which is why the lint warning is suppressed. The finally block posts
	 * the canvas even if drawing throws, so the surface is never left locked.
	 */
	@SuppressLint("WrongCall")
	public void redraw() {
		Canvas canvas = null;
		
		try
		{
			synchronized (holder) {
				canvas = holder.lockCanvas();
				if (canvas != null) {
					onDraw(canvas);
				}
			}
		}
		finally {
			if (canvas != null)
				holder.unlockCanvasAndPost(canvas);
		}

	}

	@Override
	protected void onDraw(Canvas canvas) {
		try{
			canvas.drawBitmap(bitmap, 0, 0, null);
			if (contentRenderer != null) {
				contentRenderer.drawTouchFx(canvas);
			}
			
		}catch (NullPointerException e) {
			AppLog.logInfo("[SheetCFScopeChangeSurfaceView]", "drawAllContents()");
		 }
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,	int height) {
		// The first change draws the current bitmap once, and every later change passes the new
		// width and height to IChangeScreen.
		if(!initialized){
			redraw();
			initialized = true;
		}else
			EvInterface.getInterface().IChangeScreen(1, width, height, 0); 

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

	}

}
