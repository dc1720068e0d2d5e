/*
 * Shows engine-rendered PDF frames on a SurfaceView by copying one cached bitmap onto the surface.
 * Callers get that bitmap from obtainBitmap, fill it, and call drawFrame to post it; onDraw paints
 * the same bitmap. Size changes reach the engine through IChangeScreen, and surfaceReady separates
 * the first size report from later resizes.
 */
package com.privenex.document.pdf;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import app.log.AppLog;

import com.privenex.office.evengine.EvInterface;
import com.privenex.porting.B2BConfig;

public class PdfPresentationSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * The one frame buffer shared by obtainBitmap, drawFrame and onDraw.
     */
    private Bitmap frameBitmap;
    private SurfaceHolder surfaceHolder;
    private boolean surfaceReady;
    private int viewWidth;
    private int viewHeight;

    public PdfPresentationSurfaceView(Context context) {
        this(context, null);
    }

    public PdfPresentationSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PdfPresentationSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // setSecure keeps the surface out of screenshots and off non-secure displays. It is
        // skipped only when B2BConfig.isScreenshotAllowed() is true.
        if (B2BConfig.isScreenshotAllowed() == false) {
            setSecure(true);
        }

        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);

        surfaceReady = false;
    }

    public Bitmap obtainBitmap(int width, int height, Bitmap.Config config) {
        Bitmap bitmap = frameBitmap;

        // Only width and height are compared, so a request with a different config but the same
        // size gets the existing bitmap back.
        if (bitmap == null || bitmap.getWidth() != width || bitmap.getHeight() != height) {
            if (bitmap != null) {
                bitmap.recycle();
                frameBitmap = null;
            }

            try {
                frameBitmap = Bitmap.createBitmap(width, height, config);
            } catch (OutOfMemoryError e) {
                frameBitmap = null;
            }
        }

        return frameBitmap;
    }

    @SuppressLint("WrongCall")
    public void drawFrame() {
        Canvas canvas = null;

        try {
            // Locking the holder keeps the lock, draw and post steps of one frame together.
            synchronized (surfaceHolder) {
                canvas = surfaceHolder.lockCanvas();
                if (canvas != null) {
                    canvas.drawBitmap(frameBitmap, 0, 0, null);
                }
            }
        } catch (NullPointerException e) {
            AppLog.logStackTrace(e.getStackTrace());
        } finally {
            // The canvas is posted only when the lock succeeded, even if drawing threw.
            if (canvas != null) {
                surfaceHolder.unlockCanvasAndPost(canvas);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            canvas.drawBitmap(frameBitmap, 0, 0, null);
        } catch (NullPointerException e) {
            AppLog.logStackTrace(e.getStackTrace());
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Records the size at creation; surfaceChanged compares later sizes against these values.
        viewWidth = getWidth();
        viewHeight = getHeight();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Once ready, a size change tells the engine the new size and returns without drawing; an
        // unchanged size just redraws.
        if (surfaceReady) {
            if (viewWidth != width || viewHeight != height) {
                viewWidth = width;
                viewHeight = height;

                EvInterface.getInterface().IChangeScreen(1, width, height);

                return;
            }
        } else {
            // The first change after creation always reports the size to the engine, marks the
            // surface ready and then draws.
            viewWidth = width;
            viewHeight = height;

            EvInterface.getInterface().IChangeScreen(1, width, height);

            surfaceReady = true;
        }

        drawFrame();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

}
