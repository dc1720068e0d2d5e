/*
 * Draws a draggable scroll handle at x 0, keeps it in step with the editor's vertical scroll
 * position, and scrolls the document when the handle is dragged. Handle position and scroll
 * position map linearly onto each other. The handle ranges over a track equal to the view height
 * minus the handle height. The editor's range is the document height minus the window height. Two
 * main-thread Handlers control visibility: a show runnable posted 200 ms after a scroll, and a
 * hide runnable that fires after 1700 ms but waits while a drag is active. release cancels both
 * runnables and recycles the bitmaps, so the view must not draw after that.
 */
package com.privenex.office.docview.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.DrawableRes;

public class QuickScrollView extends View implements E.EV_SCROLL_COMMAND_TYPE, E.EV_SCROLL_FACTOR_TYPE, E.EV_KEY_TYPE, E.EV_HID_ACTION
{
	private EvInterface	mEv	= null;

	private int		mTouchOffset;
	private int		mHandlePos;
	private int		mTrackLength;
	private boolean	mbUserMode;

	private Handler		mHideHandler;
	private Runnable	mHideRunnable;

	private Handler		mShowHandler;
	private Runnable	mShowRunnable;

	int mw_Scroll = 0;
	int mh_Scroll = 0;
	private Bitmap mBmp_HandlePress = null;
	private Bitmap mBmp_HandleNormal = null;

	public QuickScrollView(Activity context)
	{
		super(context);

		mBmp_HandleNormal = BitmapFactory.decodeResource(getResources(), DrawableRes.quick_scroll_n);
		mw_Scroll = mBmp_HandleNormal.getWidth();
		mh_Scroll = mBmp_HandleNormal.getHeight();

		mEv = EvInterface.getInterface();
		this.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event)
			{
				int x = (int)event.getX();
				int y = (int)event.getY();

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// The hit box is the size of the normal handle bitmap at the current offset. A
					// touch outside it falls through and returns false, so the touch is not
					// consumed.
					Rect rHandle = new Rect(0, mHandlePos, mw_Scroll, mHandlePos + mh_Scroll);
					if (rHandle.contains(x, y)) {
						// Remembers where the finger grabbed the handle, so dragging does not make
						// the handle's top jump to the finger.
						mTouchOffset = y - mHandlePos;
						mbUserMode = true;
						return true;
					}
					break;

				case MotionEvent.ACTION_MOVE:
					if (mbUserMode) {
						// The result is clamped to 0..mTrackLength. Example: track 400, finger at
						// 430, offset 20 gives 410, which clamps to 400.
						int moveY = y - mTouchOffset;
						if (moveY < 0) moveY = 0;
						if (moveY > mTrackLength) moveY = mTrackLength;
						scrollDocumentToHandle(moveY, mTrackLength);
						return true;
					}
					break;

				case MotionEvent.ACTION_CANCEL:
					mbUserMode = false;
					break;

				case MotionEvent.ACTION_UP:
					// hide clears pending show and hide posts, then showThenAutoHide makes the
					// handle visible again and restarts the 1700 ms countdown from the finger
					// lift.
					hide();
					mbUserMode = false;
					showThenAutoHide();
					return true;

				default:
					mbUserMode = false;
					break;
				}
				return false;
			}
		});

		mBmp_HandlePress = BitmapFactory.decodeResource(getResources(), DrawableRes.quick_scroll_p);

		setVisibility(GONE);
	}

	public int getScrollWidth() { return mw_Scroll; }
	public boolean getUserMode() { return mbUserMode; }
	@Override
	public boolean isShown() { return getVisibility() == VISIBLE; }

	@Override
	protected void onDraw(Canvas canvas)
	{
		if (mbUserMode)
			canvas.drawBitmap(mBmp_HandlePress, 0, mHandlePos, null);
		else
			canvas.drawBitmap(mBmp_HandleNormal, 0, mHandlePos, null);

		super.onDraw(canvas);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		// The track is the room the handle's top edge can move in. Example: view height 500 and
		// handle 60 give 440. It clamps to 0 when the view is shorter than the handle.
		mTrackLength = h - mh_Scroll;
		if (mTrackLength < 0) mTrackLength = 0;

		super.onSizeChanged(w, h, oldw, oldh);
	}

	/**
	 * Makes the view visible. The first call creates the hide handler and runnable. While a drag
	 * is in progress the runnable re-posts itself every 1700 ms, and it hides the view only once
	 * the drag has ended.
	 */
	private void showThenAutoHide()
	{
		setVisibility(VISIBLE);
		if (mHideHandler == null)
		{
			mHideHandler = new Handler();
			mHideRunnable = new Runnable() {
				@Override
				public void run()
				{
					if (mbUserMode)
					{
						mHideHandler.removeCallbacks(this);
						mHideHandler.postDelayed(this, 1700);
					}
					else
					{
						QuickScrollView.this.hide();
					}
				}
			};
			mHideHandler.postDelayed(mHideRunnable, 1700);
		}
		else
		{
			rescheduleHide();
		}
	}

	private void rescheduleHide()
	{
		if (mHideHandler != null)
		{
			mHideHandler.removeCallbacks(mHideRunnable);
			mHideHandler.postDelayed(mHideRunnable, 1700);
		}
	}

	private void rescheduleShow()
	{
		if (mShowHandler != null)
		{
			mShowHandler.removeCallbacks(mShowRunnable);
			mShowHandler.postDelayed(mShowRunnable, 200);
		}
	}

	/**
	 * After this, mEv is null, so syncWithEditor and drag scrolling would throw, and the recycled
	 * bitmaps cannot be drawn.
	 */
	public void release()
	{
		if (mHideHandler != null)
		{
			mHideHandler.removeCallbacks(mHideRunnable);
			mHideRunnable = null;
			mHideHandler = null;
		}

		if (mShowHandler != null)
		{
			mShowHandler.removeCallbacks(mShowRunnable);
			mShowRunnable = null;
			mShowHandler = null;
		}
		mEv = null;

		mBmp_HandlePress.recycle();
		mBmp_HandleNormal.recycle();
	}

	/**
	 * Returns true only when it moved the handle to match the editor. It returns false during a
	 * drag (after extending the hide timer), when the document fits the window, and when the
	 * current position is past the scroll range.
	 */
	public boolean syncWithEditor()
	{
		if (mbUserMode) {
			rescheduleHide();
			return false;
		}

		int nWinHeight = mTrackLength + mh_Scroll;
		EV.SCROLLINFO_EDITOR scrInfo = mEv.IGetScrollInfo_Editor();
		if (scrInfo.nHeight <= nWinHeight) {
			return false;
		}

		int nCurrPos = scrInfo.nCurPosY;
		int nTotalScrollDown = scrInfo.nHeight - nWinHeight;
		if (nCurrPos <= nTotalScrollDown) {
			// Example: track 440, total scroll 2000, current position 500 gives 440/2000*500 =
			// 110.
			mHandlePos = (int)( (mTrackLength/(double)nTotalScrollDown) * nCurrPos );

			// Within 5 px of either end the handle snaps to that end, so it sits flush at the top
			// and bottom.
			if (mHandlePos < 5) {
				mHandlePos = 0;
			} else if (mHandlePos > mTrackLength -5) {
				mHandlePos = mTrackLength;
			}

			invalidate();
			return true;
		}
		return false;
	}

	// Recomputes the track for the given height and shows the handle after a short delay
	public void onDocumentScroll(int height)
	{
		mTrackLength = height - mh_Scroll;
		// An outside scroll first hides a visible handle. It comes back only through the delayed
		// show below.
		if (mbUserMode == false && isShown()) {
			hide();
		}

		// The show is scheduled only when the handle actually moved. Repeated scrolls keep pushing
		// the 200 ms delay back, so the handle appears once scrolling pauses.
		if (syncWithEditor()) {
			if(mShowHandler == null) {
				mShowHandler = new Handler();
				mShowRunnable = new Runnable() {
					@Override
					public void run()
					{
						QuickScrollView.this.showThenAutoHide();
					}
				};
				mShowHandler.postDelayed(mShowRunnable, 200);
			}
			else {
				rescheduleShow();
			}
		}
	}

	public void hide() {
		if(mShowHandler != null)
			mShowHandler.removeCallbacks(mShowRunnable);

		if(mHideHandler != null)
			mHideHandler.removeCallbacks(mHideRunnable);

		if (isShown()) {
			setVisibility(GONE);
		}
	}

	private void scrollDocumentToHandle(int y, int trackLength)
	{
		// At either end of the track the engine is called whenever the handle is not already
		// there. Elsewhere, moves under 10 px are ignored to cut down on scroll calls.
		if( y == 0 || y == trackLength ){
			if( mHandlePos == y ){
				return;
			}
		}
		else{
			if( Math.abs(mHandlePos - y) < 10 ){
				return;
			}
		}

		EV.SCROLLINFO_EDITOR scrInfo = mEv.IGetScrollInfo_Editor();
		int nWinHeight = mTrackLength + mh_Scroll;
		int nTotalScrollDown = (scrInfo.nHeight - nWinHeight);

		if (nTotalScrollDown <= 0) {
			return;
		}

		int nCurrPos = scrInfo.nCurPosY;
		// This reverses the mapping in syncWithEditor. Example: total 2000, track 440, y 110 gives
		// 500. The engine receives the difference from the current position, not an absolute
		// position.
		int nNewPos = (int) ((nTotalScrollDown/(double)trackLength) * (y));
		mEv.IScroll(6, -1, 0, nNewPos - nCurrPos, 0);

		rescheduleHide();
		mHandlePos = y;
		invalidate();
	}
}
