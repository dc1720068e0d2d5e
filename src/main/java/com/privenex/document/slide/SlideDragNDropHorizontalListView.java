/*
 * Turns a horizontal list of slide thumbnails into a drag-and-drop reorderer that also takes
 * keyboard selection. A press starts a timed chain on the handler: after the tap timeout the
 * pressed thumbnail fades, the end of the fade reports the long press, and a further message
 * copies the thumbnail into a floating overlay window. Touch moves then drive runDrag, which moves
 * the overlay, scrolls the list near its edges and lets updateIndicator pick the drop slot.
 * Release removes the overlay and reports the move to the listener, while the int dragState
 * carries the gesture from step to step.
 */
package com.privenex.document.slide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.config.FileUtils.FeatureFlags;
import app.log.AppLog;
import app.util.DisplayUtil;
import com.privenex.office.baseframe.BaseViewerFragment;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;

public class SlideDragNDropHorizontalListView extends HorizontalListView
{
	/**
	 * Message codes for the handler chain: a long press starts, then ends, then the drag starts,
	 * and while dragging the drag repeats.
	 */
	private static int MSG_START_LONG_PRESS = 0x1;
	private static int MSG_END_LONG_PRESS = 0x2;
	private static int MSG_START_DRAG = 0x3;
	private static int MSG_RUN_DRAG = 0x4;

	/**
	 * Pixels scrolled per runDrag step near an edge: the small step is used in the outer part of
	 * the edge zone, the large one closer to the edge.
	 */
	private static int SCROLL_SMALL_OFFSET = 16;
	private static int SCROLL_LARGE_OFFSET = 48;

	boolean	moveEnabled = true;
	boolean	dragNDropEnabled = true;
	private SlideEditorFragment			editorHost;
	private SlideDragNDropListView.DragNDropListener dragListener;
	private ImageView dragImageView;
	private View indicatorView;
	private AlphaAnimation fadeAnimation = null;
	private View pressedView;
	private boolean portraitPaper = true;
	/**
	 * Gesture state: 0 idle, 1 pressed, 2 fade running, 3 ready to drag, 4 moved past the touch
	 * slop before any drag, 5 dragging.
	 */
	private int dragState = 0x0;
	private int pressPosition = 0;
	/**
	 * Adapter index where the dragged slide would land, already corrected for the removal of the
	 * pressed slide; a press sets it equal to pressPosition.
	 */
	private int dropPosition = 0;
	private int touchSlop = 0;
	private int dragOffsetX = 0;
	private int dragOffsetY = 0;
	/**
	 * Last point used for the slop test and for the edge-scroll direction; runDrag moves it along
	 * with the drag.
	 */
	private int downX = 0;
	private int downY = 0;
	private int dragStartX = 0;
	private int dragStartY = 0;
	/**
	 * Window position of the pressed thumbnail, captured in startDrag; the overlay is placed
	 * relative to it for the whole drag.
	 */
	private int[] windowLocation = new int[2];

	public SlideDragNDropHorizontalListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// Places the overlay up and to the right of the finger, converted from dp so the gap looks
		// the same on any density.
		dragOffsetX = DisplayUtil.dipToPixel(getContext(), 30.67f);
		dragOffsetY = DisplayUtil.dipToPixel(getContext(), 13.33f);

		// A 200 ms fade from full to 0.3 alpha marks the long press; its end, not a timer, moves
		// the gesture on to dragging.
		fadeAnimation = new AlphaAnimation(1.0f, 0.3f);
		fadeAnimation.setDuration(200);
		fadeAnimation.setAnimationListener(new Animation.AnimationListener()
		{
			@Override
			public void onAnimationEnd(Animation animation)
			{
				AppLog.logMessage("SlideDragNDropListView", "AnimationListener.onAnimationEnd");

				if(pressedView != null)
				{
					pressedView.clearAnimation();
					pressedView = null;
				}
				handler.sendEmptyMessage(MSG_END_LONG_PRESS);
			}
			public void onAnimationRepeat(Animation animation)
			{
				AppLog.logMessage("SlideDragNDropListView", "AnimationListener.onAnimationRepeat");
			}
			public void onAnimationStart(Animation animation)
			{
				AppLog.logMessage("SlideDragNDropListView", "AnimationListener.onAnimationStart");
			}
		});
	}


	/**
	 * Runs on ACTION_DOWN. In master mode with a listener and drag-and-drop on, it returns before
	 * scheduling, so no long press or drag can start there. Otherwise it schedules the long press
	 * after the tap timeout, including when there is no listener.
	 */
	private void prepareLongPress()
	{
		AppLog.logMessage("SlideDragNDropListView", "onPrepareLongPress");

		if(dragState == 0x1 && pressPosition != AdapterView.INVALID_POSITION) {
			if(dragListener != null && dragNDropEnabled==true)
			{
				if(dragListener.isMasterMode() == true)
				{
					return;
				}
				else
				{
					dragListener.onPrepareDrag();
				}
			 }

			 handler.sendEmptyMessageDelayed(MSG_START_LONG_PRESS, ViewConfiguration.getTapTimeout());
		 }
	 }


	/**
	 * Only acts in state 3. It snapshots the thumbnail frame, shows it in an overlay window that
	 * cannot take focus or touches so the list keeps getting events, and then places it with
	 * runDrag.
	 */
	private void startDrag() {

		 AppLog.logMessage("SlideDragNDropListView", "onStartDrag");

		 if(pressPosition != AdapterView.INVALID_POSITION && dragState == 0x3) {

			 final View view = getChildAt(pressPosition - getFirstVisiblePosition());

			 if(view == null)
				 return;

			 if(dragListener != null && dragListener.isMasterMode()==true && dragListener.isSubLayoutMode()==false)
			 {
				 // Master mode outside the sub-layout copies the master sub-layout frame, and
				 // every other case copies the normal list item frame.
				 View viewGroup = view.findViewById(SlideDragNDropListView.DragNDropListener.masterSubLayoutViewId);

				 if(portraitPaper)
					 viewGroup.setBackgroundResource(DrawableRes.slide_thumbnail_mastersub_portrait_s);
				 else
					 viewGroup.setBackgroundResource(DrawableRes.slide_thumbnail_mastersub_portrait_01_s);

				 viewGroup.getLocationInWindow(windowLocation);
				 viewGroup.setDrawingCacheEnabled(true);
				 Context context = getContext();

				 dragImageView = new ImageView(context);
				 // createBitmap copies the drawing cache, so the cache can be switched off
				 // straight after; measure(0, 0) gives the overlay the bitmap's size, which
				 // runDrag and updateIndicator read.
				 dragImageView.setImageBitmap(Bitmap.createBitmap(viewGroup.getDrawingCache(true)));
				 viewGroup.setDrawingCacheEnabled(false);
				 dragImageView.measure(0, 0);

				 WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
				 WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
				 layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
				 layoutParams.x = windowLocation[0] + dragOffsetX;
				 layoutParams.y = windowLocation[1] - dragOffsetY;
				 layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
				 layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
				 layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
				 WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
				 WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
				 WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
				 WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
				 layoutParams.format = PixelFormat.TRANSPARENT;
				 layoutParams.windowAnimations = 0;
				 windowManager.addView(dragImageView, layoutParams);
			 }
			 else
			 {
					View viewGroup = view.findViewById(IdRes.slide_listitem_view);
					if(portraitPaper)
						viewGroup.setBackgroundResource(DrawableRes.slide_thumbnail_portrait_s);
					else
						viewGroup.setBackgroundResource(DrawableRes.slide_thumbnail_portrait_01_s);

					viewGroup.getLocationInWindow(windowLocation);
					viewGroup.setDrawingCacheEnabled(true);
					Context context = getContext();

					dragImageView = new ImageView(context);
					dragImageView.setImageBitmap(Bitmap.createBitmap(viewGroup.getDrawingCache(true)));
					viewGroup.setDrawingCacheEnabled(false);
					dragImageView.measure(0, 0);

					WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
					WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
					layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
					layoutParams.x = windowLocation[0] + dragOffsetX;
					layoutParams.y = windowLocation[1] - dragOffsetY;
					layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
					layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
					layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
					WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
					WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
					WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
					layoutParams.format = PixelFormat.TRANSPARENT;
					layoutParams.windowAnimations = 0;

					windowManager.addView(dragImageView, layoutParams);
			 }

			 // dragState is still 3 here, so this first call only positions the overlay and never
			 // auto-scrolls; the state moves to 5 only after it.
			 runDrag(dragStartX, dragStartY);
			 dragState = 0x5;
		 }
	 }

	 /**
	  * Fired by the handler after the tap timeout; it only proceeds if the press is still in state
	  * 1 and its item is still on screen.
	  */
	 private void startLongPress()
	 {
		 AppLog.logMessage("SlideDragNDropListView", "onStartLongPress");
		 if(dragState == 0x1 && pressPosition != AdapterView.INVALID_POSITION) {
		 View view = getChildAt(pressPosition - getFirstVisiblePosition());
		 if(view != null)
		 {
			 if(dragListener != null && dragListener.isMasterMode()==true && dragListener.isSubLayoutMode()==false)
			 {
				 pressedView = view.findViewById(SlideDragNDropListView.DragNDropListener.masterLayoutViewId);
			 }
			 else
			 {
				 pressedView = view.findViewById(IdRes.slide_listitem_view);
			 }
			 pressedView.startAnimation(fadeAnimation);
			 dragState = 0x2;
		 }
		}
	 }

	 /**
	  * Drops every pending step of the chain, including the repeating drag, and then rolls back or
	  * reports an aborted long press.
	  */
	 private void cancelLongPressCallbacks()
	 {
		 handler.removeMessages(MSG_START_LONG_PRESS);
		 handler.removeMessages(MSG_END_LONG_PRESS);
		 handler.removeMessages(MSG_START_DRAG);
		 handler.removeMessages(MSG_RUN_DRAG);
		 abortLongPress();
	 }


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result=true;
		switch(keyCode)	{
			case KeyEvent.KEYCODE_ALT_LEFT:
			case KeyEvent.KEYCODE_ALT_RIGHT:
			{
				editorHost.focusActionBar();
			}
			break;

			case KeyEvent.KEYCODE_DPAD_UP:
			{
				// Up key moves the selection only in move mode; the list handles the key either way.
				cancelLongPressCallbacks();

				if(moveEnabled) {
					dragListener.selectPrevious();
				}
				result = super.onKeyDown(keyCode, event);
			}
			break;

			case KeyEvent.KEYCODE_DPAD_DOWN:
			{
				// Down key moves the selection only in move mode; the list handles the key either way.
				cancelLongPressCallbacks();

				if(moveEnabled) {
					dragListener.selectNext();
				}
				result = super.onKeyDown(keyCode, event);
			}
			break;

			case KeyEvent.KEYCODE_DPAD_LEFT:
			case KeyEvent.KEYCODE_DPAD_RIGHT:
			{
				// Left and right keys are consumed.
				return true;
			}

			// ENTER falls through to default after the pending long press has been cancelled.
			case KeyEvent.KEYCODE_ENTER:
			{
				cancelLongPressCallbacks();
			}

			default:
			{
				result = super.onKeyDown(keyCode, event);
			}
		}
		return result;
 	}

	 @Override
	 public boolean onTouchEvent(MotionEvent event)
	 {
		 int x = (int)event.getX();
		 int y = (int)event.getY();

		 switch (event.getAction())
		 {
		 case MotionEvent.ACTION_DOWN:
		 {
			 AppLog.logMessage("SlideDragNDropListView", "onTouchEvent ACTION_DOWN");

			 cancelLongPressCallbacks();
			 dragStartX = x;
			 dragStartY = y;
			 downX = x;
			 downY = y;
			 // Both indexes start on the pressed item, so a drag with no indicator view reports a
			 // move onto itself.
			 pressPosition = dropPosition = pointToPosition(x, y);
			 dragState = 0x1;
			 prepareLongPress();
		 }
		 break;

		 case MotionEvent.ACTION_MOVE:
		 {
			 AppLog.logMessage("SlideDragNDropListView", "onTouchEvent ACTION_MOVE");
			 int shiftX = Math.abs(downX - x);
			 int shiftY = Math.abs(downY - y);

			 // The slop is measured from downX/downY, which runDrag keeps updating, so during a
			 // drag each slop-sized step counts, not the total from the press.
			 if (shiftX >= touchSlop || shiftY >= touchSlop)
			 {
				 // Cancelling here also clears a pending MSG_RUN_DRAG, which is then rescheduled
				 // so edge scrolling goes on while the finger rests near an edge.
				 cancelLongPressCallbacks();
				 if (dragState == 0x3) {
					 startDrag();
					 return true;
				 } else if (dragState==0x5) {
					 runDrag(x, y);
					 handler.sendEmptyMessageDelayed(MSG_RUN_DRAG, ViewConfiguration.getTapTimeout());
					 return true;
				 }
				 else
				 {
					 // Moved before the long press finished: the press becomes a plain scroll, and
					 // lifting the finger is then no click.
					 dragState = 0x4;
				 }
			 }
			 else
			 {
				 // Movement within the touch slop is consumed.
				 return true;
			 }
		 }
		 break;

		 default:
		 {
			 // ACTION_UP and every other action end the gesture.
			 AppLog.logMessage("SlideDragNDropListView", "onTouchEvent ACTION_UP");

			 cancelLongPressCallbacks();

			 // A click is only a release still in state 1, that is before the fade began, and it
			 // is reported only when move mode is on.
			 if(dragState == 0x1 && dragListener != null && pressPosition != AdapterView.INVALID_POSITION)
			 {
				 int position = pressPosition - getFirstVisiblePosition();
				 if (moveEnabled==true)
				 {
					 dragListener.onItemClicked(getChildAt(position), pressPosition);
				 }
			 }
			 else if(dragState == 0x5)
			 {
					 stopDrag();
					 if (dragListener != null && pressPosition != AdapterView.INVALID_POSITION && dropPosition != AdapterView.INVALID_POSITION && dragNDropEnabled==true)
					 {
						 dragListener.onItemMoved(pressPosition, dropPosition);
					 }
			 }
			 dragState = 0x0;
		 }
		 break;
		 }
		 // The list also handles every event that reaches this point, including the end of a drag.
		 return super.onTouchEvent(event);
	 }


	 private Handler handler = new Handler()
	 {
		 @Override
		 public void handleMessage(Message msg)
		 {
		 	// While the document is saving or isDocFunctionReady is true, every message is
		 	// dropped; this breaks the long-press chain and stops the repeating drag.
		 	if( editorHost.getDocInfo().isSaving() || editorHost.isDocFunctionReady() )
		 		return;

			 if(msg.what == MSG_START_LONG_PRESS) {
				 startLongPress();
			 }
			 else if(msg.what == MSG_END_LONG_PRESS) {
				 endLongPress();
			 }
			 else if(msg.what == MSG_START_DRAG) {
				 startDrag();
			 }
			 else if(msg.what == MSG_RUN_DRAG) {
				 runDrag(downX, downY);
				 // Repeats at the tap timeout so edge scrolling continues without touch moves; the
				 // last touch point is reused.
				 handler.sendEmptyMessageDelayed(MSG_RUN_DRAG, ViewConfiguration.getTapTimeout());
			 }
		}
	 };


	 public void setPaperDirection(boolean portrait)
	 {
		 portraitPaper = portrait;
	 }

	void setDragNDropEnable(boolean state)
	{
		dragNDropEnabled = state;
	}

	void setSlideMoveEnable(boolean state)
	{
		moveEnabled = state;
	}

	void setSlideSelectEnable(boolean state)
	{

	}

	 /**
	  * From state 1 it reports that the long press was cancelled with an invalid position; from
	  * state 2 it stops the fade and goes back to 1. In the other states it does nothing.
	  */
	 private void abortLongPress()
	 {
		 AppLog.logMessage("SlideDragNDropListView", "onCancelLongPress");

		 if(dragState == 0x1) {
			 if(dragListener != null && dragNDropEnabled) {
				 dragListener.onItemLongPressed(AdapterView.INVALID_POSITION);
			 }
		 } else if(dragState == 0x2) {
			 dragState = 0x1;
			 if(pressedView != null) {
				 pressedView.clearAnimation();
				 pressedView = null;
			 }
		 }
	 }

	 /**
	  * Called when the fade ends. Only from state 2 does it arm the drag and report the pressed
	  * index; otherwise it reports an invalid position.
	  */
	 private void endLongPress()
	 {
		 AppLog.logMessage("SlideDragNDropListView", "onEndLongPress");

		 int position = AdapterView.INVALID_POSITION;
		 if(pressPosition != AdapterView.INVALID_POSITION) {
			 if(dragState == 0x2) {
				 position = pressPosition;
				 dragState = 0x3;
				 handler.sendEmptyMessage(MSG_START_DRAG);
			 }
			 if(dragListener != null && dragNDropEnabled) {
				 dragListener.onItemLongPressed(position);
			 }
		 }
	 }

	 public void stopDrag()
	 {
		 AppLog.logMessage("SlideDragNDropListView", "onStopDrag");
		 dragState = 0x0;

		 if(dragImageView != null)
		 {
			 dragImageView.setVisibility(View.GONE);
			 dragImageView.setImageDrawable(null);
			 WindowManager windowManager = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
			 windowManager.removeView(dragImageView);
			 dragImageView = null;
		 }

		 if(indicatorView != null)
			 indicatorView.setVisibility(View.GONE);
	 }

	 private void runDrag(int x, int y)
	 {
		 AppLog.logMessage("SlideDragNDropListView", "onRunDrag");
		if (null == dragImageView)
			return;

		// False only on the first call from startDrag, which blocks auto-scroll until the drag is
		// really under way.
		boolean flag = (dragState != 0x3);
		int scrollOffset = 0;
		int width = getWidth();
		int firstPosition = getFirstVisiblePosition();
		int lastPosition = getLastVisiblePosition();

		int left;

		if (x >= 0) {
			left = x;
		} else {
			left = 0;
		}

		if(flag)
		 {
			int leftMargin = dragImageView.getMeasuredWidth();
			int rightMragin = width - dragImageView.getMeasuredWidth();

			// The right edge zone is one overlay width wide and only counts while moving right or
			// standing still. For example, with a width of 1000 and an overlay of 200, the zone
			// starts at 800 and the large step applies beyond 900.
			if(left >= rightMragin && left >= downX)
			{
				View view = getChildAt(lastPosition - firstPosition);
				if(view != null)
				{
					int offset;
					if(left > (rightMragin + width) / 2)
					{
						offset = SCROLL_LARGE_OFFSET;
					}
					else
					{
						offset = SCROLL_SMALL_OFFSET;
					}

					// At the end of the data, the scroll is capped so the last item's right edge
					// stops at the list's right edge.
					if(lastPosition == getCount() - 1) {
						offset = Math.min(view.getRight() - width, offset);
					}
					scrollHorizontallyBy(offset);
					scrollOffset = offset;
				}
			}
			else if(left <= leftMargin && left <= downX)
			{
				View view = getChildAt(0);
				if(view != null)
				{
					int offset;
					// The large step applies only within half an overlay width minus 50 px of the
					// left edge: with an overlay of 200, left < 50 scrolls by -48 and 50 to 200 by
					// -16.
					if(left < (leftMargin) / 2 - 50)
					{
						offset = -SCROLL_LARGE_OFFSET;
					}
					else
					{
						offset = -SCROLL_SMALL_OFFSET;
					}
					// At the start of the data, max with the first child's left edge stops the
					// list from scrolling past its start.
					if(firstPosition == 0) {
						offset = Math.max(view.getLeft(), offset);
					}
					scrollHorizontallyBy(offset);
					scrollOffset = offset;
				}
			}
		 }

		 downX = left;
		 downY = y;

		WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) dragImageView
				.getLayoutParams();
		// The overlay follows the finger's offset from the press point and is clamped at x = 0
		// like left.
		layoutParams.x = windowLocation[0] + (left - dragStartX) + dragOffsetX;
		layoutParams.y = windowLocation[1] + (y - dragStartY) - dragOffsetY;
		windowManager.updateViewLayout(dragImageView, layoutParams);

		updateIndicator(left, layoutParams.x, scrollOffset);
	 }


	 /**
	  * Probes the list at the overlay's left and right edges, converted from window to list
	  * coordinates. If the left edge covers an item, the drop goes after that item; otherwise it
	  * goes before the item under the right edge, and the indicator is centred on that boundary.
	  */
	 private void updateIndicator(int x, int offsetX, int scrollOffset)
	 {
		if (indicatorView == null)
			return;

		int[] coordinate = new int[2];
		getLocationInWindow(coordinate);

		int position1 = pointToPosition(offsetX - coordinate[0], 0);
		int position2 = pointToPosition(offsetX - coordinate[0] + dragImageView.getMeasuredWidth(), 0);

		if (position1 == AdapterView.INVALID_POSITION
				&& position2 == AdapterView.INVALID_POSITION)
			return;

		View view1 = getChildAt(position1 - getFirstVisiblePosition());
		View view2 = getChildAt(position2 - getFirstVisiblePosition());

		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) indicatorView
				.getLayoutParams();
		FrameLayout.LayoutParams paramsParent = (FrameLayout.LayoutParams) getLayoutParams();

		if (view1 == null) {
			if (view2 == null)
				return;

			dropPosition = position2;

			// Adds the list's own margin because the indicator is laid out in the same
			// FrameLayout, and takes off this step's scroll.
			layoutParams.leftMargin = view2.getLeft()
					- indicatorView.getMeasuredWidth() / 2
					+ paramsParent.leftMargin - scrollOffset;

		} else {
			dropPosition = position1 + 1;

			layoutParams.leftMargin = view1.getRight()
					- indicatorView.getMeasuredWidth() / 2
					+ paramsParent.leftMargin - scrollOffset;
		}
		// Removing the pressed slide shifts later indexes down by one: pressing 2 and dropping
		// after 4 gives 5, which becomes 4.
		if(pressPosition < dropPosition)
			dropPosition--;

		indicatorView.setLayoutParams(layoutParams);
		indicatorView.setVisibility(View.VISIBLE);
	 }


	public void setSlideDragNDropListener(SlideDragNDropListView.DragNDropListener listener)
	{
		dragListener = listener;
	}

	public void setSlideIndicatorView(View view)
	 {
		indicatorView = view;
	 }

	/**
	 * The fragment must be a SlideEditorFragment, since the handler and the ALT keys call it.
	 */
	public void setParent(BaseViewerFragment parent)
	 {

		editorHost = (SlideEditorFragment) parent;
		if (parent != null)
			editorHost.getActivity();
	}

	/**
	 * Keeps the target on screen. At or before the first visible item it is aligned to the left
	 * edge. At or after the last one it is aligned to the right edge, using the first child's
	 * width as the item width. Well inside the visible range, or before any layout, it is aligned
	 * left; the remaining cases fall back to setSelection.
	 */
	@Override
	public void setSelectedItem(int position) {
		if (position <= getFirstVisiblePosition()) {
			setSelectionFromLeft(position, 0);
		} else if (getLastVisiblePosition() != -1
				&& position >= getLastVisiblePosition()) {
			View view = getChildAt(0);
			setSelectionFromLeft(position, (this.getMeasuredWidth() - view.getMeasuredWidth()));
		} else if (getFirstVisiblePosition() == 0
				&& getLastVisiblePosition() == -1) {
			setSelectionFromLeft(position, 0);
		} else if (getLastVisiblePosition() - 2 > position) {
			setSelectionFromLeft(position, 0);
		} else {
			this.setSelection(position);
		}
	}
	 /**
	  * All of the clean-up runs only when FeatureFlags.isImportEnabled() is true.
	  */
	 public void release()
	 {
	 	if(FeatureFlags.isImportEnabled()) {
			if (fadeAnimation != null) {
				fadeAnimation.setAnimationListener(null);
				fadeAnimation = null;
			}

			if (dragImageView != null) {
				dragImageView = null;
			}

			if (handler != null) {
				// This must run before handler and dragListener are set to null, because it uses
				// the handler and abortLongPress can call the listener.
				cancelLongPressCallbacks();
				handler = null;
			}

			if (windowLocation != null)
				windowLocation = null;

			if (dragListener != null)
				dragListener = null;
		}
	}
}
