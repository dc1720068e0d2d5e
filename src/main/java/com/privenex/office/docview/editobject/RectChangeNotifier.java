/*
 * Reports rectangle changes to one listener, either at once or debounced on an Android Handler.
 * startRectTracking must run first; until it does, setRect returns false. With a delay, updates
 * that arrive inside it collapse into one callback from the last reported rectangle to the latest
 * one. An optional one-shot timer reports any change not yet sent and then ends tracking.
 */
package com.privenex.office.docview.editobject;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;

public class RectChangeNotifier {

	RectDebouncer debouncer = new RectDebouncer();

	public interface RectChangeListener{
		public void onRectChanged(Rect prevRect, Rect currRect);
	}

	/**
	 * newSize.x and newSize.y are passed as the right and bottom edges unchanged; the result is
	 * false only when no listener is set.
	 */
	public boolean setRect( Point newPosition, Point newSize ) {
		if( debouncer.updateRect(newPosition.x, newPosition.y, newSize.x, newSize.y) == false ) {
			return false;
		}

		return true;
	}

	/**
	 * dbgVal is the debounce delay in milliseconds, and 0 or less gives immediate callbacks; a
	 * positive invokeTimeInterval is the delay after which tracking ends.
	 */
	public boolean startRectTracking( RectChangeListener listener, Rect initial, long dbgVal, long invokeTimeInterval ) {
		if( debouncer.start(listener, initial, dbgVal, invokeTimeInterval) == false ) {
			return false;
		}

		return true;
	}


	class RectDebouncer{
		Rect pendingRect = null;
		Rect currentRect = new Rect();
		RectChangeListener listener = null;
		Handler handler = null;
		long delayMs = 0;


		// Delayed notification; afterwards the last notified rect catches up with the current one.
		Runnable notifyRunnable = new Runnable() {
			@Override
			public void run() {
				listener.onRectChanged(pendingRect, currentRect);

				// pendingRect is the same object just passed as prevRect, so a listener must copy
				// it rather than keep it.
				pendingRect.set( currentRect );
			}
		};

		// Reports a change still pending, then ends tracking.
		Runnable pollRunnable = new Runnable() {
			@Override
			public void run() {
				if( delayMs > 0 ) {
					if( currentRect.left != pendingRect.left ||
						currentRect.top	 != pendingRect.top	 ||
						currentRect.right  != pendingRect.right  ||
						currentRect.bottom != pendingRect.bottom ) {
					    listener.onRectChanged(pendingRect, currentRect);
					}
				}

				stop();
			}
		};

		public boolean updateRect(int left, int top, int right, int bottom ) {
			if( listener == null ) {
				return false;
			}

			if( currentRect.left   == left  &&
				currentRect.top    == top   &&
				currentRect.right  == right &&
				currentRect.bottom == bottom ) {
				return true;
			}

			Rect prev = currentRect;
			currentRect = new Rect( left, top, right, bottom );

		    if( delayMs == 0 ) {
		    	listener.onRectChanged(prev, currentRect);
		    }
		    else {
		    	// Example with a 100 ms delay, starting from rectangle R: an update to A at 0 ms
		    	// and one to B at 50 ms cancel the first post, and one callback (R, B) runs at 150
		    	// ms. If the 50 ms update goes back to R, nothing is posted and no callback runs.
		    	handler.removeCallbacks( notifyRunnable );

				if( currentRect.left   != pendingRect.left ||
					currentRect.top	   != pendingRect.top  ||
					currentRect.right  != pendingRect.right ||
					currentRect.bottom != pendingRect.bottom ) {
				    handler.postDelayed( notifyRunnable, delayMs );
				}
		    }

		    return true;
		}

		public boolean start( RectChangeListener listener, Rect initial, long dbg, long invokeTimeInterval ) {
			if( this.listener != null ) {
				stop();
			}

			if( listener == null ) {
				return false;
			}

			if( initial == null ) {
				return false;
			}

			this.listener = listener;
			this.currentRect.set( initial );

			if( dbg > 0 ) {
				this.delayMs = dbg;

				// new Handler() binds to the calling thread's Looper, so tracking must start on a
				// thread that has one, and callbacks then run on that thread.
				handler = new Handler();
			}
			else {
				this.delayMs = 0;
			}

			if( invokeTimeInterval > 0 ) {
				if( handler == null ) {
					handler = new Handler();
				}

				handler.postDelayed( pollRunnable, invokeTimeInterval );
			}

			if( dbg > 0 ) {
				pendingRect = new Rect( initial );
			}

			return true;
		}

		private boolean stop() {
			if( listener == null ) {
				return false;
			}

			listener = null;

			if( handler != null ) {
				handler.removeCallbacks( notifyRunnable );
				handler.removeCallbacks( pollRunnable );
				handler = null;
			}
			delayMs = 0;

			pendingRect = null;

			return true;
		}
	}
}
