/*
 * Draws the editor's text caret by inverting the pixels beneath it and blinks it on a Handler
 * timer. On each call, shouldDrawCaret asks the engine for caret info. It starts the timer when a
 * caret is reported (bCaret equal to 1) and stops it when none is. On every tick, BlinkTask flips
 * caretVisible and asks the editor to redraw the cursor. drawCaret copies the caret area from the
 * surface's private bitmap under its bitmapLock and paints it as a rectangle, or as a slanted
 * parallelogram for italic text.
 */
package com.privenex.office.docview.gesture;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;

import com.privenex.office.DocumentEditor;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.docview.editobject.ToggleListener;
import com.privenex.office.docview.view.DocSurfaceView;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import app.log.AppLog;

public class CaretRenderer implements E.EV_EDIT_CURSOR_MODE {

	private DocumentEditor view;

	private Paint paint;
	/**
	 * Starts false, so once the timer starts, the caret first becomes visible at the first tick,
	 * 600 ms later.
	 */
	private boolean caretVisible = false;
	private boolean enabled = true;
	
	private CaretBlinkTimer blinkTimer = new CaretBlinkTimer();
	private ToggleListener cursorListener;
	
	public CaretRenderer(DocumentEditor view) {
		this.view = view;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		
		// 반전된 비트맵을 그리기 위한 PAINT 설정값
		ColorMatrix cm = new ColorMatrix( 
				new float[] { 
				-1.0f, 0, 0, 0, 255f, 
				0, -1.0f, 0, 0, 255f, 
				0, 0, -1.0f, 0, 255f, 
				0, 0, 0, 1.0f, 0f } );
		// The matrix maps each colour channel c to 255 minus c and keeps alpha, so white becomes
		// black and a channel of 100 becomes 155.
		paint.setColorFilter( new ColorMatrixColorFilter( cm ) );

		// Starts blinking at once if the engine already reports a caret, so the engine interface
		// must be ready when this renderer is built.
		shouldDrawCaret();
	}

    /**
     * The timer is null afterwards, so startBlink, stopBlink, shouldDrawCaret and drawCaret must
     * not be called on this instance again.
     */
    public void release() {
       blinkTimer.stop();
       blinkTimer = null;
    }
	
    protected void startBlink() {
        blinkTimer.start(new BlinkTask(), 600, 600);
	}
	
	// 여기가 캐럿 근간이 되는 부분..
	public boolean shouldDrawCaret() {
		
		boolean draw = false;
		EV.CARET_INFO caretInfo = EvInterface.getInterface().IGetCaretInfo_Editor();
		
		// If the blink timer isn't running,
		// start it and show the caret
		if (!blinkTimer.isRunning()) {

			if (caretInfo.bCaret == 1) {
				draw = true;
				startBlink();
			}

		} else {

			// Otherwise if the timer is already running,
			// only show the caret while the engine reports one
			if (caretInfo.bCaret == 1) {
				draw = true;
			} else {
				stopBlink();
			}
		}

		return draw;
	}

	public void stopBlink() {
		blinkTimer.stop();
	}
	
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}	

	/**
	 * Besides its checks, shouldDrawCaret can restart a stopped blink timer here when the engine
	 * again reports a caret.
	 */
	public void drawCaret(Canvas canvas, DocSurfaceView view) {
		if(!caretVisible || !enabled)
			return;

		if (!shouldDrawCaret())
			return;

        EV.CARET_INFO caretInfo = null;
        caretInfo = EvInterface.getInterface().IGetCaretInfo_Editor();

        try {
            int isItalic = EvInterface.getInterface().IIsItalicAttr();
            if(isItalic == 0)
            {
                synchronized(view.bitmapLock) {
                    Bitmap bitmap = view.getPrivateBitmap();
                    if( bitmap == null )
                        return;
                    // The area is the bitmap bounds one pixel short on the right and bottom, and
                    // intersect clips it to the caret. For an 800 by 600 bitmap and a caret at x
                    // 795 with width 10, the copied strip runs from 795 to 799, 4 pixels wide.
                    Rect areaRect = new Rect(0, 0, bitmap.getWidth() - 1, bitmap.getHeight() - 1);

                    Rect caretRect = new Rect( caretInfo.nX, caretInfo.nY, caretInfo.nX + caretInfo.nWidth, caretInfo.nY + caretInfo.nHeight );

                    if( areaRect.intersect(caretRect)  && areaRect.width()>0 && areaRect.height()>0) {
                        try {
                            Bitmap caretBmp = Bitmap.createBitmap(bitmap, areaRect.left, areaRect.top, areaRect.width(), areaRect.height());
                            // createBitmap may return the source bitmap itself, so only a distinct
                            // copy is recycled and the surface bitmap is left intact.
                            boolean bRecycle = caretBmp != bitmap;
                            if( caretBmp != null ) {
                                canvas.drawBitmap(caretBmp, areaRect.left, areaRect.top, paint);

                                if(bRecycle)
                                    caretBmp.recycle();
                            }

                        }
                        catch (OutOfMemoryError e){}
                    }
                }
            }
            else
            {
                float[] aMeshVerts = new float[8];
                final float SLOPANGLE = 75;
                int nCaretYHeight = caretInfo.nHeight;
                // The top edge shifts right by the height divided by tan 75 degrees; a 20 pixel
                // caret gives about 5.36 pixels.
                double fModifyValue = nCaretYHeight / Math.tan(Math.toRadians(SLOPANGLE));

                // A 1 by 1 mesh needs 4 vertices, that is 8 floats, ordered top-left, top-right,
                // bottom-left, bottom-right, each as x then y.
                aMeshVerts[0] = (float) (caretInfo.nX + fModifyValue);
                aMeshVerts[2] = aMeshVerts[0] + caretInfo.nWidth;
                aMeshVerts[4] = caretInfo.nX;
                aMeshVerts[6] = caretInfo.nX + caretInfo.nWidth;

                aMeshVerts[1] = aMeshVerts[3] = caretInfo.nY;
                aMeshVerts[5] = aMeshVerts[7] = caretInfo.nY + nCaretYHeight;

                synchronized(view.bitmapLock) {
                    Bitmap bitmap = view.getPrivateBitmap();
                    if( bitmap == null )
                        return;
                    Rect areaRect = new Rect(0, 0, bitmap.getWidth() - 1, bitmap.getHeight() - 1);

                    // The width covers the slant plus the caret width, so a caret of width 2 and
                    // height 20 gives a copied area 7 pixels wide.
                    Rect caretRect = new Rect( caretInfo.nX, caretInfo.nY, caretInfo.nX + (int)(aMeshVerts[2] - aMeshVerts[4]), caretInfo.nY + nCaretYHeight );

                    if( areaRect.intersect(caretRect)  && areaRect.width()>0 && areaRect.height()>0) {
                        try {
                            Bitmap caretBmp = Bitmap.createBitmap(bitmap, areaRect.left, areaRect.top, areaRect.width(), areaRect.height());
                            boolean bRecycle = caretBmp != bitmap;
                            if( caretBmp != null ) {
                                canvas.drawBitmapMesh(caretBmp, 1, 1, aMeshVerts, 0 ,null, 0, paint);
                                if(bRecycle)
                                    caretBmp.recycle();
                            }
                        }
                        catch (OutOfMemoryError e){}
                    }
                }
            }
        }
        catch (Exception e){
			AppLog.logStackTrace(e.getStackTrace());
        }
    }

    public void setCursorListener(ToggleListener listener)
    {
        this.cursorListener = listener;
    }

	// Caret Blink 스레드..
	class CaretBlinkTimer {
		BlinkTask task;
	    protected long	interval = 0;

		protected final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 0) {
					// Drops any other pending tick, so only one tick is queued after rescheduling.
					removeMessages(0);
					if ( task != null )
						task.blink();

					sendEmptyMessageDelayed(0, interval);
				}
			}
		};

		void start(BlinkTask task, long firstDelay, long interval) {
			this.task = task;
			this.interval = interval;
			handler.removeMessages(0);
			handler.sendEmptyMessageDelayed(0, firstDelay);
		}

		boolean isRunning() {
			return handler.hasMessages(0);
		}

		void stop() {
			handler.removeMessages(0);
			task = null;
		}
	}

	private class BlinkTask {
		public void blink() {

			EV.CARET_INFO caretInfo = EvInterface.getInterface().IGetCaretInfo_Editor();
			
			// No toggle happens while the engine reports no caret, but the next tick is still
			// scheduled.
			if (caretInfo.bCaret != 1) return;
			
			// Toggle caret visibility
			caretVisible = !caretVisible;
			
			// The cursor listener is flagged true before the redraw request and false after it.
			if(cursorListener != null)
			    cursorListener.onFlagChanged(true);
			
			view.onActivityMessage(PhBaseDefine.ActivityMsg.eOnNeedToCursorDraw, 0, 0, 0, 0);
			
			if(cursorListener != null)
			    cursorListener.onFlagChanged(false);
		}
	}



}
