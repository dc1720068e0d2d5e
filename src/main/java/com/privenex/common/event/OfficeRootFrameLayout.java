/*
 * Root FrameLayout that lets one registered DispatchListener look at key and touch events before
 * the normal child dispatch, and tells it about window-focus changes. The listener is optional,
 * and without one the layout behaves like a plain FrameLayout.
 */
package com.privenex.common.event;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class OfficeRootFrameLayout extends FrameLayout {

	private DispatchListener dispatchListener;

	public OfficeRootFrameLayout(Context context) {
		super(context);
	}

	public OfficeRootFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OfficeRootFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// When the listener returns true, super is skipped and the child views never get the
		// event; with no listener this is the plain FrameLayout path.
		return (dispatchListener != null ? dispatchListener.dispatchKeyEvent(event) : false) ||super.dispatchKeyEvent(event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return (dispatchListener != null ? dispatchListener.dispatchTouchEvent(ev) : false) || super.dispatchTouchEvent(ev);
	}

	@Override
	public void dispatchWindowFocusChanged(boolean hasFocus) {
		// Children get the focus change first, and the listener is told afterwards.
		super.dispatchWindowFocusChanged(hasFocus);
		if (dispatchListener != null) {
			dispatchListener.onWindowFocusChanged(hasFocus);
		}
	}

	/**
	 * Replaces any earlier listener; passing null restores default dispatch. Despite its name, it
	 * also covers key and focus events.
	 */
	public final void setOnDispatchTouchEvent (DispatchListener Inter) {
		dispatchListener = Inter;
	}

	public interface DispatchListener {
		boolean dispatchTouchEvent (MotionEvent event);
		boolean dispatchKeyEvent(KeyEvent event);
		void onWindowFocusChanged(boolean hasFocus);
	}
}
