/*
 * Turns raw touch events into down, move, single-tap, double-tap and fling callbacks on a
 * GestureListener. onTouch adds every event to a VelocityTracker and branches on the masked
 * action. A down checks whether a single-tap message is still pending, which marks a second tap. A
 * move tracks whether the pointer has left the touch slop. An up either confirms a double tap,
 * queues a single-tap message, or reports a fling. The single-tap confirmation arrives later
 * through the Handler, so a down that lands before it runs removes it. Copies of the last down and
 * up events are owned here and recycled when replaced.
 */
package com.privenex.document.slide;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

public class SlideGestureDetector implements View.OnTouchListener
{
	private GestureListener listener;

	// beyond this squared distance a tap no longer counts toward a double tap
	private int moveThresholdSquare = 20 * 20;

	private float			lastX;
	private float			lastY;

	/**
	 * True while the pointer has stayed within touch slop of the down; once false, moves are
	 * reported as drags and the up becomes a fling.
	 */
	private boolean			alwaysInTapRegion;
	/**
	 * Set when a down is recognized as the second tap; cleared on up and cancel.
	 */
	private boolean			inDoubleTap;
	/**
	 * Cleared once a move strays past moveThresholdSquare, which stops the next down from counting
	 * as a double tap.
	 */
	private boolean			doubleTapCandidate;
	/**
	 * Blocks single-tap confirmation while a finger is down.
	 */
	private boolean			pointerDown;
	/**
	 * Runtime switch: when true, each down starts outside the tap region, so every move drags and
	 * every up is a fling, with no tap reported at all.
	 */
	private boolean	doubleTapDisabled = false;
	/**
	 * Fixed at construction; when false, isDoubleTap always answers false.
	 */
	private boolean doubleTapEnabled = true;
	
	/**
	 * Both are copies obtained from MotionEvent.obtain, so this class recycles the old copy before
	 * storing a new one.
	 */
	private MotionEvent		previousUpEvent;
	private MotionEvent		lastDownEvent;
	private VelocityTracker	velocityTracker;
	private int				maxFlingVelocity;
	
	/**
	 * Kept squared so distance checks compare sums of squares without a square root.
	 */
	private int				touchSlopSquare;
	private int				doubleTapSlopSquare;

	private static final int doubleTapTimeout = ViewConfiguration.getDoubleTapTimeout();


	/**
	 * Handles only the single-tap confirmation; any other message code throws.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message message)
		{
			switch (message.what)
			{
			case MESSAGE_TYPE_SINGLE_TAP_CONFIRM:
				// Skipped if a new finger went down before the message ran.
				if (listener != null && !pointerDown)
					listener.onSingleTapConfirmed(lastDownEvent);
				
				break;

			default:
				throw new RuntimeException("Unknown message " + message);
			}
		}
	};
	
	private static final int MESSAGE_TYPE_SINGLE_TAP_CONFIRM = 1;

	/**
	 * Throws NullPointerException for a null listener and reads the device-scaled slop and fling
	 * limits once.
	 */
	public SlideGestureDetector(Activity activity, GestureListener listener, boolean enableDoubleTap)
	{
		if (listener == null)
			throw new NullPointerException("EvAdvanceGestureDetector must not be null");

		this.listener = listener;
		this.doubleTapEnabled = enableDoubleTap;
		
		ViewConfiguration configuration = ViewConfiguration.get(activity);
		int touchSlop = configuration.getScaledTouchSlop();
		int doubleTapSlop = configuration.getScaledDoubleTapSlop();

		this.touchSlopSquare = touchSlop * touchSlop;
		this.doubleTapSlopSquare = doubleTapSlop * doubleTapSlop;
		this.maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	
	public boolean onTouch(View view, MotionEvent event)
	{
		int action = event.getAction();
		float y = event.getY();
		float x = event.getX();

		// Created lazily, because each up and each cancel recycles the tracker and sets it to
		// null.
		if (velocityTracker == null)
			velocityTracker = VelocityTracker.obtain();
		
		velocityTracker.addMovement(event);
		boolean handled = false;
		
		
		// ACTION_MASK strips the pointer index; other masked actions, such as secondary pointers,
		// fall through with nothing done.
		switch (action & MotionEvent.ACTION_MASK)
		{
			case MotionEvent.ACTION_DOWN:
			{
				// A pending tap message means the previous up was a plain tap, so removing it
				// keeps that tap from firing if this down turns it into a double tap.
				boolean hadTapMessage = handler.hasMessages(MESSAGE_TYPE_SINGLE_TAP_CONFIRM);

				if (hadTapMessage)
					handler.removeMessages(MESSAGE_TYPE_SINGLE_TAP_CONFIRM);

				if (lastDownEvent != null && previousUpEvent != null && hadTapMessage)
				{
					if (isDoubleTap(lastDownEvent, previousUpEvent, event))
					{
						inDoubleTap = true;
						// lastDownEvent still holds the first tap's down here, since it is
						// replaced only below.
						handled |= listener.onDoubleTap(lastDownEvent);
					}
				}

				this.lastX = x;
				this.lastY = y;
				if (this.lastDownEvent != null)
					this.lastDownEvent.recycle();

				this.lastDownEvent = MotionEvent.obtain(event);
				if (doubleTapDisabled)
				{
					alwaysInTapRegion = false;
					doubleTapCandidate = false;
				}
				else
				{
					alwaysInTapRegion = true;
					doubleTapCandidate = true;
				}
				
				this.pointerDown = true;

				handled |= listener.onTouchDown(event);
			}
			break;
			case MotionEvent.ACTION_MOVE:
			{
				// Previous minus current, so moving right gives a negative value: last x 100, now
				// 130, scrollX is -30.
				float scrollX = this.lastX - x;
				float scrollY = this.lastY - y;
				
				// lastX and lastY are not updated here, so during a double tap each move's
				// distance is measured from the second down.
				if (inDoubleTap)
					handled |= listener.onTouchMove(lastDownEvent, event, scrollX, scrollY);
				else if (alwaysInTapRegion)
				{
					// Measured from the down, not from the last move, in whole pixels: a pointer
					// 15 right and 10 down gives 225 + 100 = 325.
					int deltaX = (int) (x - lastDownEvent.getX());
					int deltaY = (int) (y - lastDownEvent.getY());
					int distance = (deltaX * deltaX) + (deltaY * deltaY);
					
					// Crossing the slop starts a drag: the first move is reported and any pending
					// single tap is dropped.
					if (distance > touchSlopSquare)
					{
						handled = listener.onTouchMove(lastDownEvent, event, scrollX, scrollY);
						lastX = x;
						lastY = y;
						alwaysInTapRegion = false;
						handler.removeMessages(MESSAGE_TYPE_SINGLE_TAP_CONFIRM);
					}
					
					// A separate fixed 400 (20 pixels), so 325 keeps the double-tap candidacy
					// while 500 ends it.
					if (distance > moveThresholdSquare)
						doubleTapCandidate = false;
				}
				else
				{
					handled = listener.onTouchMove(lastDownEvent, event, scrollX, scrollY);
					lastX = x;
					lastY = y;
				}
			}
			break;
			case MotionEvent.ACTION_UP:
			{
				pointerDown = false;
				// Copied before the branches so the next down can test it for a double tap.
				MotionEvent currentUpEvent = MotionEvent.obtain(event);

				if (inDoubleTap)
				{
					handled = listener.onTouchUp(event);
					handled |= listener.onDoubleTapConfirmed(event);
				}
				else if (alwaysInTapRegion)
				{
					handled = listener.onTouchUp(event);
					// The tap is confirmed later by the Handler, and only if no finger is down
					// then.
					handler.sendEmptyMessage(MESSAGE_TYPE_SINGLE_TAP_CONFIRM);
				}
				else
				{
					VelocityTracker velocityTracker = this.velocityTracker;
					// Units of 1000 give pixels per second, capped at maxFlingVelocity; onFling is
					// called for every up that left the tap region, however slow.
					velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);

					float velocityY = velocityTracker.getYVelocity();
					float velocityX = velocityTracker.getXVelocity();
					listener.onFling(lastDownEvent, event, velocityX, velocityY);
					handled = listener.onTouchUp(event);
				}

				if (previousUpEvent != null)
					previousUpEvent.recycle();

				previousUpEvent = currentUpEvent;

				// The tracker lives for one gesture; the next event obtains a fresh one.
				velocityTracker.recycle();
				velocityTracker = null;
				inDoubleTap = false;
			}
			break;
			case MotionEvent.ACTION_CANCEL:
				cancel();
				break;
		}

		return handled;
	}

	public void setDoubleTapDisabled(boolean disable)
	{
		this.doubleTapDisabled = disable;
	}
	
	/**
	 * Drops any pending single tap and resets all gesture flags, so the next down starts from a
	 * clean state.
	 */
	public void cancel()
	{
		handler.removeMessages(MESSAGE_TYPE_SINGLE_TAP_CONFIRM);

		velocityTracker.recycle();
		velocityTracker = null;
		inDoubleTap = false;
		pointerDown = false;
		alwaysInTapRegion = false;
		doubleTapCandidate = false;
	}
	

	/**
	 * Three conditions must all hold: candidacy and the enabled flag, a gap from the first up to
	 * the second down no longer than the system double-tap timeout, and the two downs strictly
	 * closer than the double-tap slop.
	 */
	private boolean isDoubleTap(MotionEvent firstDown, MotionEvent firstUp, MotionEvent secondDown)
	{
		if (!doubleTapCandidate || !doubleTapEnabled)
			return false;
		
		if (secondDown.getEventTime() - firstUp.getEventTime() > doubleTapTimeout)
			return false;

		int deltaX = (int) firstDown.getX() - (int) secondDown.getX();
		int deltaY = (int) firstDown.getY() - (int) secondDown.getY();
		
		return deltaX * deltaX + deltaY * deltaY < doubleTapSlopSquare;
	}

	/**
	 * The boolean results of most callbacks are ORed into onTouch's return; those of
	 * onSingleTapConfirmed and onFling are ignored.
	 */
	public static abstract interface GestureListener
	{
		public abstract boolean onTouchDown(MotionEvent e);

		public abstract boolean onTouchUp(MotionEvent e);

		public abstract boolean onTouchMove(MotionEvent e1, MotionEvent e2, float disX, float disY);

		public abstract boolean onSingleTapConfirmed(MotionEvent e);

		public abstract boolean onDoubleTap(MotionEvent e);

		public abstract boolean onDoubleTapConfirmed(MotionEvent e);

		public abstract boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
	}
}
