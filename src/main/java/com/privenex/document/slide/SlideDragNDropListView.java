/*
 * Shows slide thumbnails in a list and lets the user tap to select, press and hold to pick a slide
 * up, and drag it to reorder. A touch moves through the states held in dragState. ACTION_DOWN
 * posts a delayed long-press message, and the long press fades the thumbnail. The end of that fade
 * posts the drag start, and startDrag floats a snapshot of the thumbnail in its own window. While
 * dragging, runDrag moves that window and scrolls the list near its edges, and
 * updateIndicatorPosition places the insertion indicator and computes targetPosition. Lifting the
 * finger reports a tap through onItemClicked or a drop through onItemMoved.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.privenex.office.baseframe.BaseViewerFragment;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import app.log.AppLog;
import app.util.DisplayUtil;

public class SlideDragNDropListView extends ListView {

	private static final String TAG = "SlideDragNDropListView";

	/**
	 * Callbacks the list drives; the id constants name the views inside a list row that
	 * startLongPress and startDrag look up for the fade and the snapshot.
	 */
	public static interface DragNDropListener {

		public static int itemViewId = IdRes.slide_listitem_view;
		public static int masterItemViewId = IdRes.slide_listitem_master_view;
		public static int masterLayoutViewId = IdRes.slide_listitem_master_layout_view;
		public static int masterSubLayoutViewId = IdRes.slide_listitem_master_sub_layout;

		public void onItemClicked(View itemView, int position);

		/**
		 * Called on drop with the slide's original position and its target position, the latter
		 * already reduced by one when moving down, as updateIndicatorPosition computes it.
		 */
		public void onItemMoved(int startPosition, int endPosition);

		/**
		 * Receives the touched position when the hold completes, or -1 when a press is cancelled
		 * or ends without the fade having finished.
		 */
		public void onItemLongPressed(int selectedPosition);

		void onPrepareDrag();
		
		void selectPrevious();
		void selectNext();

		boolean isMasterMode();

		boolean isSubLayoutMode();

	}

	/**
	 * Cast from the fragment passed to setParent; the handler reads the document state through it
	 * before running any step.
	 */
	private SlideEditorFragment parent;

	private DragNDropListener dragListener;
	boolean slideSelectEnable = true;
	boolean slideMoveEnable = true;
	boolean dragNDropEnable = true;

	private AlphaAnimation alphaAnimation = null;
	private View longPressView;

	// ---------------------------------------------------------------------
	// image

	private View slideIndicatorView;

	private ImageView dragImageView;
	private boolean paperDirection = true;// true-가로, false-세로

	// ---------------------------------------------------------------------
	// event type

	 private static int MSG_START_LONG_PRESS = 1;
	 /**
	  * Messages posted to dragHandler so the timed steps of a gesture run later on the UI thread;
	  * clearPendingEvents removes all four.
	  */
	 private static int MSG_END_LONG_PRESS = 2;
	 private static int MSG_START_DRAG = 3;
	 private static int MSG_RUN_DRAG = 4;

	// ---------------------------------------------------------------------
	// event state

	// 0 none, 1 down, 2 long press running, 3 long press done, 4 moved without drag, 5 dragging
	private int dragState = 0;

	/**
	 * Adapter position under ACTION_DOWN, or -1 when the press missed every row; the gesture steps
	 * do nothing while it is -1.
	 */
	private int touchPosition = 0;
	/**
	 * Drop position computed by updateIndicatorPosition; it starts equal to touchPosition, so it
	 * reports the start position until the indicator has been placed.
	 */
	private int targetPosition = 0;
	private int touchSlop = 0;

	/**
	 * Pixels scrolled per drag step near a list edge; the larger step applies in the outer half of
	 * the edge zone.
	 */
	private static int SCROLL_STEP_SMALL = 8;
	private static int SCROLL_STEP_LARGE = 32;

	// ---------------------------------------------------------------------
	// use for start drag

	private int dragOffsetX = 0;
	/**
	 * Pixel offsets for the floating image, converted from dp in the constructor; x is shifted
	 * right and y up from the point the finger implies.
	 */
	private int dragOffsetY = 0;

	// ---------------------------------------------------------------------
	// event position

	private int downX = 0;
	/**
	 * downX/downY start at the press point and then track the last drag position, which the
	 * repeating MSG_RUN_DRAG reuses while the finger is still; startX/startY keep the press point,
	 * so the image moves by how far the finger travelled from it.
	 */
	private int downY = 0;
	private int startX = 0;
	private int startY = 0;

	// ---------------------------------------------------------------------
	// temp var

	private int[] windowLocation = new int[2];

	// ---------------------------------------------------------------------
	// event handler

	private Handler dragHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// Every step is dropped while the document is read-only, while
			// parent.isDocFunctionReady() returns true, or while drag and drop is off; this also
			// stops the MSG_RUN_DRAG repeat.
			if (parent.getDocInfo().isReadOnly() || parent.isDocFunctionReady() || !dragNDropEnable)
				return;

			if (msg.what == MSG_START_LONG_PRESS)
				startLongPress();
			else if (msg.what == MSG_END_LONG_PRESS)
				endLongPress();
			else if (msg.what == MSG_START_DRAG)
				startDrag();
			else if (msg.what == MSG_RUN_DRAG) {
				runDrag(downX, downY);
				// Re-posts itself every tap timeout, so the list keeps scrolling near an edge even
				// when no move events arrive.
				dragHandler.sendEmptyMessageDelayed(MSG_RUN_DRAG, ViewConfiguration.getTapTimeout());
			}
		}
	};

	public void setPaperDirection(boolean mode) {
		paperDirection = mode;
	}

	void setDragNDropEnable(boolean bNDD) {
		dragNDropEnable = bNDD;
	}

	void setSlideMoveEnable(boolean bEnable) {
		slideMoveEnable = bEnable;
	}

	void setSlideSelectEnable(boolean bSelect) {
		slideSelectEnable = bSelect;
	}

	// ---------------------------------------------------------------------
	// event start

	private void startDrag() {
		AppLog.logMessage(TAG, "onStartDrag");

		// Runs only from state 3, which endLongPress sets, and only for a press that hit a row.
		if (touchPosition == -1 || dragState != 3)
			return;

		// get target visible view via "pointToPosition" position
		View targetView = getChildAt(touchPosition - getFirstVisiblePosition());
		if (targetView == null) {
			return;
		}

		View itemView = null;

		// In master mode outside sub-layout mode, the row's sub-layout view is captured; otherwise
		// the ordinary thumbnail view is. The selected background, chosen by paperDirection, is
		// set first so the snapshot shows it.
		if (dragListener.isMasterMode() && !dragListener.isSubLayoutMode()) {
			itemView = targetView.findViewById(IdRes.slide_listitem_master_sub_layout);

			if (paperDirection)
				itemView.setBackgroundResource(DrawableRes.slide_thumbnail_mastersub_landscape_s);
			else
				itemView.setBackgroundResource(DrawableRes.slide_thumbnail_mastersub_landscape_01_s);

		} else {
            itemView = targetView.findViewById(IdRes.slide_listitem_view);
			if(paperDirection)
				itemView.setBackgroundResource(DrawableRes.slide_thumbnail_landscape_s);
			else
				itemView.setBackgroundResource(DrawableRes.slide_thumbnail_landscape_01_s);
		}

		// The thumbnail's window position anchors the floating image; runDrag adds the finger's
		// travel to it.
		itemView.getLocationInWindow(windowLocation);

		itemView.setDrawingCacheEnabled(true);

		Context context = getContext();
		dragImageView = new ImageView(context);

		// add drag image
		WindowManager windowManager = (WindowManager) context.getSystemService("window");
		// The drawing cache is copied into a new bitmap before the cache is turned off on the next
		// line, because the floating image must outlive it.
		Bitmap dragImage = Bitmap.createBitmap(itemView.getDrawingCache(true));
		itemView.setDrawingCacheEnabled(false);
		
		dragImageView.setImageBitmap(dragImage);
		// Measuring with unspecified specs gives the image its bitmap size; runDrag and
		// updateIndicatorPosition use this measured height.
		dragImageView.measure(0, 0);

		WindowManager.LayoutParams wLayoutParams = new WindowManager.LayoutParams();
		wLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		wLayoutParams.x = windowLocation[0] + dragOffsetX;
		wLayoutParams.y = windowLocation[1] - dragOffsetY;
		wLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		wLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		// The overlay takes no focus and no touches, so the list keeps receiving the move and up
		// events that drive the drag.
		wLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
				| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		wLayoutParams.format = PixelFormat.TRANSPARENT;
		wLayoutParams.windowAnimations = 0;

		windowManager.addView(dragImageView, wLayoutParams);
		// Called while dragState is still 3, so this first placement never scrolls the list.
		runDrag(startX, startY);

		dragState = 5;
	}

	private void startLongPress() {
		AppLog.logMessage(TAG, "onStartLongPress");

		// Only a press still in state 1 on a row may start the fade; a move past the slop or a
		// lift cancels it first.
		if (dragState != 1 || touchPosition == -1)
			return;

		// get target visible view via "pointToPosition" position
		View targetView = getChildAt(touchPosition - getFirstVisiblePosition());
		if (targetView == null) {
			return;
		}

		// pick the thumbnail view to animate
        if (dragListener.isMasterMode()) {
			if(dragListener.isSubLayoutMode()) {
				longPressView = targetView.findViewById(DragNDropListener.masterLayoutViewId);
			}else {
				longPressView = targetView.findViewById(DragNDropListener.masterItemViewId);
			}
		} else {
			longPressView = targetView.findViewById(DragNDropListener.itemViewId);
		}
		longPressView.startAnimation(alphaAnimation);

		dragState = 2;
	}

	/**
	 * Removes every queued gesture message and undoes a pending long press; each touch event and
	 * the up, down and enter keys call it.
	 */
	private void clearPendingEvents() {
		dragHandler.removeMessages(MSG_START_LONG_PRESS);
		dragHandler.removeMessages(MSG_END_LONG_PRESS);
		dragHandler.removeMessages(MSG_START_DRAG);
		dragHandler.removeMessages(MSG_RUN_DRAG);
		cancelPendingLongPress();
	}

	public SlideDragNDropListView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// using touch slop
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// Offsets are given in density-independent pixels so the gap looks the same on each screen
		// density.
		dragOffsetX = DisplayUtil.dpToPx(getContext(), 30.67f);
		dragOffsetY = DisplayUtil.dpToPx(getContext(), 13.33f);

		// A 200 ms fade to 30% opacity marks the hold, so a full hold lasts the tap timeout plus
		// this fade before dragging can start.
		alphaAnimation = new AlphaAnimation(1, (float) 0.3);
		alphaAnimation.setDuration(200);
		alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationEnd(Animation animation) {

				 AppLog.logMessage(TAG, "AnimationListener.onAnimationEnd");

				if (longPressView != null) {
					longPressView.clearAnimation();
					longPressView = null;
				}
				// The end of the fade, not a timer, advances the gesture to endLongPress.
				dragHandler.sendEmptyMessage(MSG_END_LONG_PRESS);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				 AppLog.logMessage(TAG, "AnimationListener.onAnimationRepeat");
			}

			@Override
			public void onAnimationStart(Animation animation) {
				 AppLog.logMessage(TAG, "AnimationListener.onAnimationStart");
			}
		});

	}

	// ---------------------------------------------------------------------
	// listener

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		// Left and right are consumed without effect.
		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			// disable keypad navigation
			return true;
		// Up and down drop any pending gesture and move the selection through the listener when
		// slide moving is allowed; the key is consumed either way.
		case KeyEvent.KEYCODE_DPAD_UP:

			clearPendingEvents();

			if (slideMoveEnable)
				dragListener.selectPrevious();

			return true;
		case KeyEvent.KEYCODE_DPAD_DOWN:

			clearPendingEvents();

			if (slideMoveEnable)
				dragListener.selectNext();

			return true;
		// Enter only clears pending gesture steps, then falls through to the list's own key
		// handling.
		case KeyEvent.KEYCODE_ENTER:

			clearPendingEvents();

			break;
		// Alt keys move focus to the fragment's action bar.
		case KeyEvent.KEYCODE_ALT_LEFT:
		case KeyEvent.KEYCODE_ALT_RIGHT:
			parent.focusActionBar();
			return true;
		default:
			break;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		int x = (int) event.getX();
		int y = (int) event.getY();

		switch (event.getAction()) {

		// 터치 액션 DOWN 시
		case MotionEvent.ACTION_DOWN:

			AppLog.logMessage(TAG, "onTouchEvent ACTION_DOWN");

			clearPendingEvents();

			// touch down position, origin of the drag image offset
			startX = x;
			startY = y;

			// last touch position, updated while dragging
			downX = x;
			downY = y;

			// pointToPosition returns -1 when the press is not on a row, which later disables
			// click, long press and drag.
			touchPosition = pointToPosition(x, y);
			targetPosition = touchPosition;

			dragState = 1;

			// Queues the long press; dragState must already be 1 here, or prepareLongPress
			// returns.
			prepareLongPress();

			break;

		case MotionEvent.ACTION_MOVE:

			 AppLog.logMessage(TAG, "onTouchEvent ACTION_MOVE");

			// Distance is measured from the last recorded point, not from the press point, because
			// runDrag updates downX/downY during a drag.
			int offsetX = Math.abs(downX - x);
			int offsetY = Math.abs(downY - y);

			// ignore small move event (tap sensitively)
			if (offsetX < touchSlop && offsetY < touchSlop)
				return true;

			// Any real move cancels the pending long press; in state 2 that also clears the fade
			// and resets to 1 before state 4 is set below.
			clearPendingEvents();

			// A move right after the hold finished starts the drag at once without waiting for
			// MSG_START_DRAG.
			if (dragState == 3) {
				startDrag();
				return true;
			}
			if (dragState == 5) {
				runDrag(x, y);
				// Restarts the repeat so edge scrolling continues if the finger stops.
				dragHandler.sendEmptyMessageDelayed(MSG_RUN_DRAG, ViewConfiguration.getTapTimeout());
				return true;
			}

			// Moving before the hold completes leaves a plain list scroll; state 4 blocks click
			// and drag for the rest of the gesture.
			dragState = 4;
			break;

		// All other actions, including up and cancel, end the gesture.
		default:

			AppLog.logMessage(TAG, "onTouchEvent ACTION_UP");

			clearPendingEvents();

			// on calling back short click is dispatched
			if (dragState == 1) {

				// select item with callback
				if (dragListener != null && touchPosition != -1) {

					// get target visible view via "pointToPosition"
					// position
					int listIndex = touchPosition - getFirstVisiblePosition();

					if (slideSelectEnable) {
						View listItem = getChildAt(listIndex);
						dragListener.onItemClicked(listItem, touchPosition);
					}

				}
			}
			// on calling back drop item
			else if (dragState == 5) {

				stopDrag();

				// drop item with callback
				if (dragListener != null && touchPosition != -1 && targetPosition != -1 && dragNDropEnable) {
					dragListener.onItemMoved(touchPosition, targetPosition);
				}

			}

			// Reset so the next ACTION_DOWN starts clean.
			dragState = 0;

			break;
		}
		// The base list still receives every event, so its own scrolling works alongside this
		// gesture logic.
		return super.onTouchEvent(event);
	}

	// ---------------------------------------------------------------------
	// callback

	private void cancelPendingLongPress() {
		AppLog.logMessage(TAG, "onCancelLongPress");

		// In state 1 the fade never started, so the listener hears -1; in state 2 the fade is
		// stopped and the state falls back to 1.
		if (dragState == 1) {
			if (dragListener != null && dragNDropEnable)
				dragListener.onItemLongPressed(-1);
		} else if (dragState == 2) {
			dragState = 1;
			if(longPressView != null){
				longPressView.clearAnimation();
				longPressView = null;
			}
		}
	}

	private void endLongPress() {
		AppLog.logMessage(TAG, "onEndLongPress");

		// The listener gets -1 unless the fade completed while the state was still 2.
		int callBackValue = -1;

		if (touchPosition != -1) {

			if (dragState == 2) {
				// Moves to state 3 and queues startDrag; a move in this state also starts the drag
				// directly.
				callBackValue = touchPosition;
				dragState = 3;
				dragHandler.sendEmptyMessage(MSG_START_DRAG);
			}

			if (dragListener != null && dragNDropEnable) {
				dragListener.onItemLongPressed(callBackValue);
			}

		}
	}

	private void prepareLongPress() {
		AppLog.logMessage(TAG, "onPrepareLongPress");

		if (dragState != 1 || touchPosition == -1)
			return;

		if (dragListener != null && dragNDropEnable) {
			// No long press, and therefore no drag, is queued in master sub-layout mode.
			if (dragListener.isMasterMode() && dragListener.isSubLayoutMode()) {
				return;
			}
			dragListener.onPrepareDrag();
		}

		// The hold begins after the tap timeout, so a quick tap stays a click.
		dragHandler.sendEmptyMessageDelayed(MSG_START_LONG_PRESS, ViewConfiguration.getTapTimeout());

	}

	public void stopDrag() {
		AppLog.logMessage(TAG, "onStopDrag");

		// Removes the floating window and hides the indicator.
		dragState = 0;

		if (dragImageView != null) {
			dragImageView.setVisibility(View.GONE);
			dragImageView.setImageDrawable(null);

			WindowManager windowManager = (WindowManager) getContext().getSystemService("window");
			windowManager.removeView(dragImageView);

			dragImageView = null;
		}

		slideIndicatorView.setVisibility(View.GONE);
	}

	private void runDrag(int x, int y) {
		AppLog.logMessage(TAG, "onRunDrag");
		if (dragImageView == null)
			return;

		int pixelOffset = 0;
		// State 3 means the first placement from startDrag; scrolling waits until dragging proper
		// (state 5).
		boolean canScroll = (dragState != 3);
		int listViewHeight = getHeight();
		int firstVisibleIndex = getFirstVisiblePosition();
		int lastVisibleIndex = getLastVisiblePosition();
		// A finger above the list gives a negative y; clamping it to 0 keeps the image and the
		// indicator at the list top.
		int checkPixel = Math.max(y, 0);

		if (canScroll) {

			int dragImageHeight = dragImageView.getMeasuredHeight();
			// The bottom zone is the last image height of the list. For example, height 800 and
			// image 120 give a zone from 680: y 700 scrolls 8 px, and y above (800+680)/2 = 740
			// scrolls 32 px.
			int checkHeight = (listViewHeight - dragImageView.getMeasuredHeight());

			// check whether over list bottom
			if (checkPixel >= checkHeight && checkPixel >= downY) {

				// get targetView for calculate bottom padding
				View targetView = getChildAt(lastVisibleIndex - firstVisibleIndex);
				if (targetView != null) {
					pixelOffset = SCROLL_STEP_SMALL;

					// check whether in lower half of the bottom scroll area
					if (checkPixel > (listViewHeight + checkHeight) / 2) {
						pixelOffset = SCROLL_STEP_LARGE;
					}

					// check whether last index
					if (lastVisibleIndex == getCount() - 1) {
						// On the last row the step is capped by how far that row reaches below the
						// list, so scrolling stops at the end; a bottom of 810 on height 800 caps
						// a 32 px step to 10.
						int bottomPadding = targetView.getBottom() - listViewHeight;
						pixelOffset = Math.min(bottomPadding, pixelOffset);
					}

					// scroll drag view to correct position
					setSelectionFromTop(lastVisibleIndex, targetView.getTop() - pixelOffset);
				}

			}
			// check whether over list top
			else if ((checkPixel <= dragImageHeight && checkPixel <= downY)) {

				// get targetView for calculate top padding
				View targetView = getChildAt(0);
				if (targetView != null) {
					pixelOffset = -SCROLL_STEP_SMALL;

					// check whether in upper half of the top scroll area
					if ((checkPixel < dragImageHeight / 2)) {
						pixelOffset = -SCROLL_STEP_LARGE;
					}

					// check whether first index
					if (firstVisibleIndex == 0) {
						int topPadding = targetView.getTop();
						// With the first row visible, taking the max with its top (0 or negative)
						// stops scrolling once that row is fully shown.
						pixelOffset = Math.max(topPadding, pixelOffset);
					}

					// scroll drag view to correct position with adjustment
					setSelectionFromTop(firstVisibleIndex, targetView.getTop() - pixelOffset);
				}

			}

		}

		// remember last drag position for the repeated drag message
		downX = x;
		// Stored clamped so the next edge test compares values on the same scale.
		downY = checkPixel;

		// move dragImage to position x,y
		WindowManager windowManager = (WindowManager) getContext().getSystemService("window");
		WindowManager.LayoutParams wLayoutParams = (WindowManager.LayoutParams) dragImageView.getLayoutParams();
		// The image position is the thumbnail's window spot plus the finger's travel since the
		// press, shifted right by dragOffsetX and up by dragOffsetY.
		wLayoutParams.x = windowLocation[0] + (x - startX) + dragOffsetX;
		wLayoutParams.y = windowLocation[1] + (checkPixel - startY) - dragOffsetY;
		windowManager.updateViewLayout(dragImageView, wLayoutParams);

		// draw holder view
		updateIndicatorPosition(checkPixel, wLayoutParams.y, pixelOffset);

	}

	private void updateIndicatorPosition(int checkPixel, int y, int pixelOffset) {
		
		if (slideIndicatorView == null)
			return;

		int i[] = new int[2];
		// Converts the image's window y into list coordinates by subtracting the list's own window
		// y.
		this.getLocationInWindow(i);
		// get items under top and bottom of the drag image
		int oldPosition = pointToPosition(0, y - i[1]);
		int newPosition = pointToPosition(0, y - i[1] + dragImageView.getMeasuredHeight());

		// no item under the drag image
		if (oldPosition == -1 && newPosition == -1)
			return;

		int firstVisibleIndex = getFirstVisiblePosition();
		// A position of -1 yields no child, so oldItem is null when the image top is over no row.
		View oldItem = getChildAt(oldPosition - firstVisibleIndex);
		View newItem = getChildAt(newPosition - firstVisibleIndex);
		FrameLayout.LayoutParams indicatorParam = (FrameLayout.LayoutParams) slideIndicatorView.getLayoutParams();
		FrameLayout.LayoutParams listviewParam = (FrameLayout.LayoutParams) getLayoutParams();

		// If only the image bottom is over a row, the drop goes before that row; otherwise it goes
		// after the row under the image top. Example: dragging row 2 with the image top over row 4
		// gives 5, then 4 after the adjustment below.
		if (oldItem == null) {
			targetPosition = newPosition;
			indicatorParam.topMargin = newItem.getTop() - slideIndicatorView.getHeight() / 2 + listviewParam.topMargin
					- pixelOffset;

		} else {
			targetPosition = oldPosition + 1;
			// topMargin is in the parent FrameLayout's space, so the list's own top margin is
			// added, and subtracting half the indicator height centers it on the row border.
			indicatorParam.topMargin = (oldItem.getBottom() - slideIndicatorView.getHeight() / 2) + listviewParam.topMargin
					- pixelOffset;
		}

		// moving down: the dragged item itself is taken out before the target
		if (touchPosition < targetPosition)
			targetPosition -= 1;

		slideIndicatorView.setLayoutParams(indicatorParam);
		slideIndicatorView.setVisibility(View.VISIBLE);
	}

	// ---------------------------------------------------------------------
	// get/set

	public void setSelectedItem(int position) {
		// Scrolls so the given position sits at the top of the list.
		setSelectionFromTop(position, 0);
	}

	public void setSlideDragNDropListener(DragNDropListener listener) {
		this.dragListener = listener;
	}

	public void setSlideIndicatorView(View view) {
		this.slideIndicatorView = view;
	}

	public void setParent(BaseViewerFragment activity) {
		// The fragment must be a SlideEditorFragment, or the cast throws.
		this.parent = (SlideEditorFragment) activity;
	}

}
