/*
 * Lets the user reorder rule rows by dragging a translucent snapshot of a row across a ListView. A
 * press on a row's move handle, or a call to setMove, schedules a long-press message. When that
 * fires, the listener gets onDragStart, and a follow-up message copies the row's drawing cache
 * into an ImageView added to the WindowManager. Later moves reposition that overlay, scroll near
 * the edges and resize rows to open a spacer at the drop target. On release the overlay is
 * removed, row heights are restored and the listener gets onDragDrop. When listMode is 2, touches
 * bypass all of this.
 */
package com.privenex.document.sheet.SheetCFRuleList;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;

public class SheetRuleManageDragNDropListView extends ListView {

	/**
	 * The handler runs MSG_LONG_PRESS first, and that in turn posts MSG_START_DRAG, so a drag
	 * begins only after both have run.
	 */
	private static int MSG_LONG_PRESS = 1;
	private static int MSG_START_DRAG = 2;
	/**
	 * Pixels scrolled per move event inside an edge zone; moveDragView picks the step from where
	 * the finger sits within that zone.
	 */
	private static int SCROLL_STEP_LARGE = 32;
	private static int SCROLL_STEP_SMALL = 8;

	private SheetRuleManageDragNDropListView.DragListener listener;

	/**
	 * 0 idle, 1 pressed, 2 long press fired but no overlay yet, 3 moved past slop before the long
	 * press, 4 overlay shown and following the finger.
	 */
	private int dragState = 0;
	private ImageView dragView;

	/**
	 * Adapter positions, not child indexes; -1 means no row lay under the point.
	 */
	private int dragPosition = 0;
	private int dropPosition = 0;

	/**
	 * Y limits in list coordinates past which moveDragView scrolls; both are 0 until
	 * updateScrollBounds assigns them.
	 */
	private int scrollTopBound = 0;
	private int scrollBottomBound = 0;

	private int  downX = 0;
	private int  downY = 0;

	private int windowOffsetY = 0;
	/**
	 * Touch point at ACTION_DOWN; moveDragView subtracts dragStartY so the overlay keeps the
	 * finger's offset within the row.
	 */
	private int dragStartX = 0;
	private int dragStartY = 0;
	private int touchSlop = 0;
	/**
	 * Cached horizontal extent of the first child's ll_rule_item; -1 means not measured yet, and
	 * onSizeChanged resets both values to -1.
	 */
	private int itemLeft = -1;
	private int itemRight = -1;
	/**
	 * Screen position of the dragged row, captured in startDrag and used as the base for the
	 * overlay's y.
	 */
	private int[] screenLocation = new int[2];
	private int listMode = 1;

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == MSG_LONG_PRESS)
				onLongPress();
			else if (msg.what == MSG_START_DRAG)
				startDrag();
		}
	};

	/**
	 * Both are measured once from the first row dragged. spacerHeight defaults to twice the row
	 * height, so a 60 px row opens a 120 px gap at the target.
	 */
	private int itemHeight = -1;
	private int spacerHeight = -1;

	public SheetRuleManageDragNDropListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ViewConfiguration config = ViewConfiguration.get(context);
		this.touchSlop = config.getScaledTouchSlop();
	}

	/**
	 * Runs when the long-press timeout passes, or at once through setMove. stopDrag first clears
	 * any overlay left from an earlier drag; state 2 is then set after it, because stopDrag resets
	 * the state to 0.
	 */
	private void onLongPress() {
		if (this.dragPosition == -1)
			return;
		this.stopDrag();
		SheetRuleManageDragNDropListView.DragListener l = this.listener;
		if (l != null) {
			l.onDragStart(this.dragPosition);
		}
		this.dragState = 2;
		this.handler.sendEmptyMessage(MSG_START_DRAG);
	}

	@SuppressLint("NewApi")
	private void startDrag() {
		// Also returns if a release reset the state between the long press and this message.
		if (this.dragPosition == -1 || this.dragState != 2)
			return;
		// getChildAt takes an index among visible children, so position 7 with first visible 5
		// gives child 2. The result is null once the row has scrolled off.
		View item = this.getChildAt(this.dragPosition - this.getFirstVisiblePosition());
		if (item == null) {
			return;
		} else {
			this.dragState = 4;

			item.getLocationOnScreen(this.screenLocation);
			item.setBackgroundResource(DrawableRes.cm_bg01_pressed_selector);
			item.setPressed(true);
			item.setDrawingCacheEnabled(true);

			if (this.itemHeight == -1)
				this.itemHeight = item.getHeight();

			if (this.spacerHeight == -1)
				this.spacerHeight = this.itemHeight * 2;

			Context context = this.getContext();

			this.dragView = new ImageView(context);
			// The bitmap is copied while the pressed background is showing, and the copy keeps the
			// image after the cache is switched off below.
			Bitmap bm = Bitmap.createBitmap(item.getDrawingCache(true));
			this.dragView.setImageBitmap(bm);
			// About half opacity, 127/255.
			this.dragView.setAlpha(0.49803922f);

			// Unspecified measure specs let the view size itself to the bitmap.
			this.dragView.measure(0, 0);
			item.setDrawingCacheEnabled(false);

			item.setBackground(null);
			item.setPressed(false);

			// Add view to view hierarchy
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
			lp.gravity = Gravity.LEFT | Gravity.TOP;
			lp.x = 0;
			lp.y = this.screenLocation[1] - this.windowOffsetY;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
			// The overlay is neither focusable nor touchable, so touch events keep reaching this
			// list while the finger is over the snapshot.
			lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
					| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
					| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
			lp.format = PixelFormat.TRANSPARENT;
			lp.windowAnimations = 0;
			wm.addView(this.dragView, lp);

			// This will move the view to the last location (just under the
			// user's finger)
			this.moveDragView(this.dragStartX, this.dragStartY);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();

		// In mode 2 the event goes to the list's own touch handling, bypassing every drag step.
		if(listMode == 2) {
			return super.onTouchEvent(event);
		}

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				this.dragStartX = x;
				this.dragStartY = y;
				this.downX = x;
				this.downY = y;
				this.dragPosition = this.pointToPosition(x, y);

				// A press outside any row is consumed without scheduling a drag.
				if (this.dragPosition == -1)
					return true;

				if(listMode == 2)
					return super.onTouchEvent(event);

				View item = this.getChildAt(dragPosition - this.getFirstVisiblePosition());
				if(item != null) {
					// The touch point is shifted by the list's screen position to match the
					// handle's global rect. A press outside the handle returns before a long press
					// is scheduled, leaving state 1, so the release reports onDragCanceled.
					View tab = item.findViewById(IdRes.v_rule_item_move);

					int[] MyPosition = {0, 0};
					this.getLocationOnScreen(MyPosition);

					this.getRootView().getBottom();
					Rect hitArea = new Rect();
					tab.getGlobalVisibleRect(hitArea);
					this.dragState = 1;

					if (!hitArea.contains((int) event.getX() + MyPosition[0], (int) event.getY() + MyPosition[1] ))
						return super.onTouchEvent(event);
				}

				this.handler.removeMessages(MSG_LONG_PRESS);
				this.handler.removeMessages(MSG_START_DRAG);

				if(this.isWithinItemBounds(this.dragStartX)) {
					// The message is scheduled at an absolute uptime, press time plus the system
					// long-press timeout, and only when x lies inside the row's content.
					this.handler.sendEmptyMessageAtTime(MSG_LONG_PRESS, event.getDownTime() + ViewConfiguration.getLongPressTimeout());
				}
				break;
			case MotionEvent.ACTION_MOVE:
				int deltaX = Math.abs(this.downX - x);
				int deltaY = Math.abs(this.downY - y);
				// moveDragView overwrites downY, so during a drag this slop check compares against
				// the previous move, and smaller steps are dropped.
				if (deltaX < SheetRuleManageDragNDropListView.this.touchSlop && deltaY < SheetRuleManageDragNDropListView.this.touchSlop)
					return true;
				// Leaving the slop cancels a pending long press, so wandering before the timeout
				// sets state 3 and never starts a drag. State 2 instead starts the drag at once.
				this.handler.removeMessages(MSG_LONG_PRESS);
				this.handler.removeMessages(MSG_START_DRAG);
				if (this.dragState == 2) {
					this.startDrag();
					return true;
				} else if (this.dragState == 4) {
					this.moveDragView(x, y);
					return true;
				} else {
					this.dragState = 3;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
			default:
				this.handler.removeMessages(MSG_LONG_PRESS);
				this.handler.removeMessages(MSG_START_DRAG);
				// State 1 means a release without a long press; state 4 removes the overlay before
				// reporting the drop, and a -1 drop target reports nothing.
				if (this.dragState == 1) {
					if (this.listener != null && this.isWithinItemBounds(this.dragStartX)) {
						int dItem = this.dragPosition - this.getFirstVisiblePosition();
						this.listener.onDragCanceled(this.getChildAt(dItem), this.dragPosition);
					}

				} else if (this.dragState == 4) {
					this.stopDrag();
					if (this.listener != null && this.dragPosition != -1 && this.dropPosition != -1) {
						this.listener.onDragDrop(this.dragPosition, this.dropPosition);
					}
				}
				this.dragState = 0;
				break;
		}
		// Paths that do not return early end in the ListView's own touch handling, so scrolling
		// and clicks still happen.
		return super.onTouchEvent(event);
	}

	@Override
	protected void onSizeChanged(int w, int h, int ow, int oh) {
		this.itemLeft = -1;
		this.itemRight = -1;
		super.onSizeChanged(w, h, ow, oh);
	}

	public void setListManagerMode(int mode) {
		this.listMode = mode;
	}

	/**
	 * Starts a drag without a touch by posting the long press immediately. After that, the overlay
	 * follows only later move events.
	 */
	public void setMove(int itemPosition) {
		this.dragPosition = itemPosition;

		if (this.dragPosition == -1)
			return;

		this.dragState = 1;
		this.handler.removeMessages(MSG_LONG_PRESS);
		this.handler.removeMessages(MSG_START_DRAG);
		this.handler.sendEmptyMessage(MSG_LONG_PRESS);
	}

	public void setSheetRuleDragNDropListener(SheetRuleManageDragNDropListView.DragListener l) {
		this.listener = l;
	}

	/**
	 * With a height of 900, a y of at least 300 sets the top bound to 180, and a y of at most 600
	 * sets the bottom bound to 720. Until the finger passes those thresholds, a bound keeps its
	 * earlier value, 0 at first.
	 */
	private void updateScrollBounds(int y) {
		int embeddedHeight = this.getHeight();
		if (y >= embeddedHeight / 3) {
			this.scrollTopBound = embeddedHeight / 5;
		}

		if (y <= embeddedHeight * 2 / 3) {
			this.scrollBottomBound = embeddedHeight * 4 / 5;
		}
	}

	/**
	 * With no children the bounds stay -1, so any non-negative x fails.
	 */
	private boolean isWithinItemBounds(int x) {
		if (this.itemLeft == -1 && this.itemRight == -1) {
			View item = this.getChildAt(0);
			if (item != null) {
				View itemview = item.findViewById(IdRes.ll_rule_item);
				this.itemLeft = itemview.getLeft();
				this.itemRight = itemview.getRight();
			}
		}

		return x >= this.itemLeft && x <= this.itemRight;
	}

	/**
	 * 1 when the overlay's y grew, -1 when it shrank; an unchanged y keeps the previous direction.
	 */
	int moveDirection = 0;
	int lastMoveDirection = 0;

	boolean isMovingDown() {
		return moveDirection == -1;
	}

	/**
	 * Probes the rows under the overlay's top and bottom edges, converted to list coordinates, and
	 * swaps which one counts as topmost by direction. It then stores the drop target and reshapes
	 * the rows around it. x is not read here.
	 */
	private void updateDragTarget(int x, int y, int dragViewMoveDirectionY) {
		int position = 0;

		int deltaY = dragViewMoveDirectionY - y;
		lastMoveDirection = moveDirection;
		moveDirection = 0;
		if (deltaY < 0) {
			moveDirection = 1;
		} else if (deltaY > 0) {
			moveDirection = -1;
		} else {
			moveDirection = lastMoveDirection;
		}


		int[] screenLocation = new int[2];
		this.getLocationOnScreen(screenLocation);
		position = pointToPosition(0, y - screenLocation[1]);

		int topMostPosition = 0;
		int bottomMostPosition = 0;

		if (isMovingDown()) {
			topMostPosition = pointToPosition( 0, y - screenLocation[1]);
		} else {
			topMostPosition = pointToPosition( 0, y - screenLocation[1] + dragView.getHeight());
		}

		if (isMovingDown()) {
			bottomMostPosition = pointToPosition( 0, y- screenLocation[1] + dragView.getHeight());
		} else {
			bottomMostPosition = pointToPosition( 0, y - screenLocation[1]);
		}

		// The overlay lies over no row at either edge, so the previous drop target is kept.
		if (topMostPosition == AdapterView.INVALID_POSITION && bottomMostPosition == AdapterView.INVALID_POSITION) {
			return;
		}

		// An invalid topmost position gives a negative child index, for which getChildAt returns
		// null, so the bottom probe is used instead.
		View test = getChildAt(topMostPosition - getFirstVisiblePosition());
		if (test == null) {
			this.dropPosition = bottomMostPosition;
		} else {
			this.dropPosition = topMostPosition;
		}

		// Dragging row 2 with a probe of 5 while moveDirection is -1 gives a drop target of 4.
		if (this.dragPosition < this.dropPosition) {
			if (isMovingDown())
				this.dropPosition--;
		} else if (this.dragPosition > this.dropPosition) {
			if (!isMovingDown())
				this.dropPosition++;
		}

		// The spacer follows the same edge that was chosen for the drop target.
		if(topMostPosition == AdapterView.INVALID_POSITION) {
			adjustItemHeights(bottomMostPosition, moveDirection);
		} else {
			adjustItemHeights(topMostPosition, moveDirection);
		}
	}

	/**
	 * Resets the state, and only if an overlay exists: reports onDragEnd with the row view, which
	 * is null if that row is off screen, restores the rows and removes the overlay. Clearing
	 * dragView makes a second call skip this block.
	 */
	public void stopDrag() {
		this.dragState = 0;

		if (this.dragView != null) {
			int dItem = this.dragPosition - this.getFirstVisiblePosition();
			if (this.listener != null) {
				this.listener.onDragEnd(this.getChildAt(dItem));
			}

			this.resetItemHeights(false);
			this.dragView.setVisibility(View.GONE);
			this.dragView.setImageDrawable(null);
			WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
			wm.removeView(this.dragView);
			this.dragView = null;
		}
	}

	private void moveDragView(int x, int y) {

					if(this.dragView == null) {
						return;
					}

					// Move the hover object
					boolean atEdge = true;
					// The cast requires the list's parent to be a LinearLayout.
					LinearLayout.LayoutParams paramsdd = (LinearLayout.LayoutParams) this.getLayoutParams();
					int top = 0;

					int fVisiblePosition = this.getFirstVisiblePosition();
					int lVisiblePosition = this.getLastVisiblePosition();

					this.getWidth();
					int bottom = this.getHeight();

					// At the first row, or the last, scrolling turns off once that row's edge
					// matches the list's edge less its margin, since nothing is left to scroll.
					if (fVisiblePosition == 0 && this.downY > y) {
						View child = this.getChildAt(0);

						top = child.getTop();
						if (top == this.getTop() - paramsdd.topMargin) {
							atEdge = false;
						} else {
							atEdge = true;
						}
					} else if (lVisiblePosition == this.getCount() - 1 && this.downY < y) {
						View child = this.getChildAt(lVisiblePosition - fVisiblePosition);

						if (child.getBottom() == this.getBottom() - paramsdd.bottomMargin) {
							atEdge = false;
						} else {
							atEdge = true;
						}
					}

					int relativeY = Math.max(y, 0);
					int offset = 0;
					if (atEdge) {
						this.updateScrollBounds(relativeY);

						// With a height of 900, the bottom bound is 720 and the midpoint
						// (720+900)/2 is 810, so y=850 gives 8 and y=750 gives 32. At the top,
						// with a bound of 180 and a half of 90, y=50 gives -32 and y=120 gives -8.
						if (relativeY >= this.scrollBottomBound && relativeY > this.downY) {
							int deltaDownAndbottomMargin = (this.scrollBottomBound + bottom)/2;
							if(relativeY > deltaDownAndbottomMargin)
								offset = SCROLL_STEP_SMALL;
							else
								offset = SCROLL_STEP_LARGE;
						} else if (relativeY <= this.scrollTopBound && relativeY < this.downY) {
							int deltaDownAndTopMargin = this.scrollTopBound / 2;
							if(relativeY < deltaDownAndTopMargin)
								offset = -SCROLL_STEP_LARGE;
							else
								offset = -SCROLL_STEP_SMALL;
						}


						if (offset != 0) {
							// The row at the middle of the list, or the one just past the divider
							// if the middle lands on a divider, is re-anchored offset pixels
							// higher, so a positive offset scrolls the content down the list.
							top = this.getHeight() / 2;
							int position = this.pointToPosition(0, top);
							if (position == -1) {
								position = pointToPosition(0, top + this.getDividerHeight());
							}

							View dragcur = this.getChildAt(position - fVisiblePosition);
							if (dragcur != null) {
								this.setSelectionFromTop(position, dragcur.getTop()
										- offset);
							}
						}
					}

					this.downY = relativeY;
					int[] myViewPos = new int[2];
					this.getLocationOnScreen(myViewPos);
					WindowManager wm = (WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE);
					WindowManager.LayoutParams lp = (WindowManager.LayoutParams) this.dragView.getLayoutParams();
					lp.x = 10;
					int previousY = lp.y;
					// Row's screen y plus finger travel since the press: a row at 400 pressed at
					// 30 and now at 130 gives 500.
					lp.y = (relativeY - this.dragStartY) + this.screenLocation[1];
					wm.updateViewLayout(this.dragView, lp);

					// The old y lets updateDragTarget tell which way the overlay moved.
					updateDragTarget(relativeY, lp.y, previousY);
				}

	private void adjustItemHeights(int position, int direction) {
		int lastVisibleItemPosition = this.getChildCount() - 1;
		// The target is clamped to the visible rows, so a probe beyond them marks the nearest edge
		// row.
		if (position > this.getFirstVisiblePosition() + lastVisibleItemPosition) {
			position = this.getFirstVisiblePosition() + lastVisibleItemPosition;
		}
		else if (position < this.getFirstVisiblePosition()) {
			position = this.getFirstVisiblePosition();
		}

		int itemPositionNormalized = position - this.getFirstVisiblePosition();
		View item = this.getChildAt(this.dragPosition - this.getFirstVisiblePosition());

		for (int x = 0; x <= lastVisibleItemPosition; x++) {
			View v = this.getChildAt(x);
			if (v == null)
				break;

			int height = this.itemHeight;
			int visibility = 0;

			// The dragged row keeps its height but turns invisible while it is its own target;
			// otherwise it collapses to 0 so that only the spacer shows a gap.
			if (v.equals(item)) {
				if (position == this.dragPosition) {
					visibility = View.INVISIBLE;
				} else {
					height = 0;
					visibility = View.VISIBLE;
				}
			} else if (x == itemPositionNormalized) {
				if(position <= this.getCount() -1) {
					height = this.spacerHeight;
				}
			}

			ViewGroup.LayoutParams params = v.findViewById(IdRes.ll_rule_item).getLayoutParams();
			params.height = height;
			// Bottom gravity when the y shrank, top when it grew, pins the row content to one edge
			// of its taller box.
			if(direction < 0) {
				((LinearLayout) v.findViewById(IdRes.ll_rule_item)).setGravity(Gravity.BOTTOM);
			}
			else if(direction > 0) {
				((LinearLayout) v.findViewById(IdRes.ll_rule_item)).setGravity(Gravity.TOP);
			}
			v.findViewById(IdRes.ll_rule_item).setLayoutParams(params);

			v.setVisibility(visibility);
		}
	}

	/**
	 * itemHeight is already measured here, because an overlay exists only after startDrag has set
	 * it. A null child triggers a relayout, and with the flag the adapter is also reset and the
	 * scroll position restored.
	 */
	private void resetItemHeights(boolean bUpdateEnable) {
		int lastVisibleItemPosition = this.getChildCount();
		for (int x = 0; x < lastVisibleItemPosition; x++) {
			View v = this.getChildAt(x);
			if (v == null) {
				if (bUpdateEnable) {
					int firstVisiblePosition = this.getFirstVisiblePosition();
					View firstChildItem = this.getChildAt(0);
					int top = firstChildItem.getTop();

					this.setAdapter(this.getAdapter());
					this.setSelectionFromTop(firstVisiblePosition, top);
				}

				this.layoutChildren();
				v = this.getChildAt(x);
				if (v == null) {

					break;
				}

			}

			ViewGroup.LayoutParams params = v.findViewById(IdRes.ll_rule_item).getLayoutParams();
			params.height = this.itemHeight;
			v.findViewById(IdRes.ll_rule_item).setLayoutParams(params);

			v.setVisibility(View.VISIBLE);
		}
	}


	/**
	 * Within a single drag, onDragStart comes at the long press, then onDragEnd, then onDragDrop.
	 * onDragCanceled comes when a press is released before any long press.
	 */
	public interface DragListener
	{
		void onDragStart(int pos);
		void onDragEnd(View v);
		void onDragDrop(int from, int to);
		void onDragCanceled(View v, int pos);
	}
}
