/*
 * A ListView of bookmark rows that reorders a row after a long press on its toc_item_list_move
 * image, and reports taps on a row's icon, text or other area to a PdfBookmarkDragListener.
 * dispatchTouchEvent runs a state machine in mDragState: a press on that image schedules
 * MSG_DRAG_START after the long-press timeout. startDrag and showDragView then float a translucent
 * snapshot of the row in its own window. Each move calls moveDragView, which auto-scrolls and lets
 * updateIndicator place the drop line. On release the snapshot is removed and onDragDrop gets the
 * source, the target and whether the drop landed inside the target row.
 */
package com.privenex.document.pdf;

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
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.privenex.polarisoffice6.IdRes;

import app.util.DisplayUtil;

public class PdfBookmarkDragNDropListView extends ListView {
	
	public interface PdfBookmarkDragListener{
		void onDragDrop(int iBeforePos, int iAfterPos, boolean bInTextView);
		void onDragStart(int iSrcPos);
		void onDragViewRemoved(View view);
		void onItemTextTouched(View v, int position);
		void onItemOtherTouched(View v, int position);
		void onItemIconTouched(View v, int position);
	}
	
	// Drag states
	private static final int STOP_DRAG		= 0;
	/**
	 * INIT_DRAG follows a press on a row and START_DRAG follows the long press. DRAGGING means the
	 * snapshot is shown, MOVE_DRAG marks a move that did not start a drag, and STOP_DRAG means
	 * idle.
	 */
	private static final int INIT_DRAG		= 1;
	private static final int START_DRAG		= 2;
	private static final int MOVE_DRAG		= 3;
	private static final int DRAGGING		= 4;
	
	/**
	 * In LIST_MODE_SELECT a press never starts a drag, moves go straight to the list, and a tap is
	 * split into icon, text and other areas.
	 */
	private static final int LIST_MODE_NORMAL	= 1;
	private static final int LIST_MODE_SELECT	= 2;
	
	private static  int MSG_DRAG_START	= 1;
	private static  int MSG_SHOW_DRAG_VIEW 	= 2;
	
	private ImageView mDragView;
	private View mIndicatorView;

	private int mDragState = 0;
	/**
	 * Adapter positions of the dragged row and of the drop target. updateIndicator sets
	 * mDropItemPos during a drag, already allowing for the source row being taken out.
	 */
	private int mMoveItemPos = 0;
	private int mDropItemPos = 0;
	/**
	 * Y limits inside the list beyond which moveDragView auto-scrolls; both start at 0.
	 */
	private int mUpperScrollBound = 0;
	private int mLowerScrollBound = 0;
	
	/**
	 * Press point; during a drag moveDragView overwrites mDownY with each new y, so it holds the
	 * previous event.
	 */
	private int mDownX = 0;
	private int mDownY = 0;
	private int mDragOffsetX = 0;
	private int mDragOffsetY = 0;
	private int mTouchX = 0;
	private int mTouchY = 0;
	private int mTouchSlop = 0;
	/**
	 * Horizontal extent of a row's toc_item_layout, cached by isInDragRange; -1 means not yet
	 * measured.
	 */
	private int mItemLeft = -1;
	private int mItemRight = -1;

	private int[] mDragLocation = new int[2];
	private int mListManagerMode = LIST_MODE_NORMAL;
	
	private boolean mbDropInside = false;
	
	private PdfBookmarkDragListener dragListener;
	
	public PdfBookmarkDragNDropListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mDragOffsetX = DisplayUtil.dpToPx(getContext(), 30.67f);
		mDragOffsetY = DisplayUtil.dpToPx(getContext(), 13.33f);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_DRAG_START) {
				startDrag();
			}else if( msg.what == MSG_SHOW_DRAG_VIEW ){
				showDragView();
			}
		}
	};
	
	private void startDrag() {
		if (mMoveItemPos == -1) {
			return;
		}

		stopDrag();
		
		if (dragListener != null) {
			dragListener.onDragStart(mMoveItemPos);
		}
		
		mDragState = START_DRAG;
		
		handler.sendEmptyMessage(MSG_SHOW_DRAG_VIEW);
	}
	
	private void showDragView(){
	
		//Drag item 이 없거나, 상태가 Start Drag 가 아닐때...Drag가 시작되지 않고 있을때..
		if (mMoveItemPos == AdapterView.INVALID_POSITION || mDragState != START_DRAG) {
			return;
		}

		// Pre-condition: mMoveItemPos have to be in screen.

		View item = getChildAt(mMoveItemPos - getFirstVisiblePosition());

		if (item == null) {
			return;
		}

		mDragState = DRAGGING;
		View moveView = item.findViewById(IdRes.toc_item_layout);

		moveView.getLocationOnScreen(mDragLocation);
		
		moveView.setDrawingCacheEnabled(true);
		moveView.setPressed(true);
		
		Context context = getContext();
		mDragView = new ImageView(context);
		// The drawing cache is copied into a new bitmap; alpha 127 of 255 makes the snapshot about
		// half transparent.
		Bitmap b = Bitmap.createBitmap(moveView.getDrawingCache(true));
		mDragView.setImageBitmap(b);
		mDragView.setImageAlpha(127);
		mDragView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

		WindowManager.LayoutParams windowLayoutParams = new WindowManager.LayoutParams();
		windowLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		windowLayoutParams.x = mDragLocation[0] + mDragOffsetX;
		windowLayoutParams.y = mDragLocation[1] - mDragOffsetY;
		windowLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		windowLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		// The overlay window is neither focusable nor touchable, so touches pass through it to
		// this list.
		windowLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
				WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
				WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		windowLayoutParams.format = PixelFormat.TRANSPARENT;
		windowLayoutParams.windowAnimations = 0;

		windowManager.addView(mDragView, windowLayoutParams );

		// The offset from the press point is zero here, so the snapshot sits at the row's own spot
		// and the indicator is drawn for the first time.
		moveDragView( mTouchX, mTouchY );
	}
	
	/**
	 * Starts dragging on a long press of the move handle and reports taps on the item's icon, text or other area.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int x = (int)ev.getX();
		int y = (int)ev.getY();
		
		switch(ev.getAction()&MotionEvent.ACTION_MASK)
		{
			case MotionEvent.ACTION_DOWN:
			{
				mTouchX = x;
				mTouchY = y;

				mDownX = x;
				mDownY = y;
				
				// Init move item
				mMoveItemPos = pointToPosition(x, y);
				int first = getFirstVisiblePosition();
				int move_item_position = mMoveItemPos - first;
				
				if (mMoveItemPos == INVALID_POSITION) {
					return true;
				}

				View item = getChildAt(move_item_position);
				
				if (item == null) {
					return true;
				}

				// Search views
				ImageView dragImage = (ImageView) item.findViewById(IdRes.toc_item_list_move);
				
				int[] listViewCoords = new int[2];
				getLocationOnScreen(listViewCoords);

				int y_toolbar = getRootView().getBottom();

				Rect r = new Rect();
				
				dragImage.getGlobalVisibleRect(r);
				
				mDragState = INIT_DRAG;
				
				// The handle's rect is in screen coordinates, so the touch point is shifted by the
				// list's screen location before the test. A press outside the handle, or any press
				// in select mode, goes to ListView's own onTouchEvent.
				if (r.contains((int)ev.getX() + listViewCoords[0], (int)ev.getY() + listViewCoords[1]) && mListManagerMode != LIST_MODE_SELECT) {
					
					handler.removeMessages(MSG_DRAG_START);
					handler.removeMessages(MSG_SHOW_DRAG_VIEW);
					if(isInDragRange(mTouchX)){
						// The drag fires only if no real move cancels it before down time plus the
						// long-press timeout, and only when x lies within a row's width.
						handler.sendEmptyMessageAtTime(MSG_DRAG_START, ev.getDownTime() + ViewConfiguration.getLongPressTimeout());
					}
					
				} else {
					return super.onTouchEvent(ev);
				}
			}
				break;
				
			case MotionEvent.ACTION_POINTER_UP :
			case MotionEvent.ACTION_POINTER_DOWN :
				return true;
				
			case MotionEvent.ACTION_MOVE :
			{
				if (mListManagerMode == LIST_MODE_SELECT) {
					return super.onTouchEvent(ev);
				}

				if (Math.abs(mDownX - x) < mTouchSlop && Math.abs(mDownY - y) < mTouchSlop) {
					return true;
				}
				
				// A move beyond the slop cancels a drag that has not fired yet. The press then
				// becomes MOVE_DRAG, so its release is not taken as a tap.
				handler.removeMessages(MSG_DRAG_START);
				handler.removeMessages(MSG_SHOW_DRAG_VIEW);
				
				if (mDragState == START_DRAG) {
					showDragView();
					return true;
				}
				
				if (mDragState == DRAGGING) {
					moveDragView(x, y);
					return true;
				}
				mDragState = MOVE_DRAG;
			}
				break;
				
			case MotionEvent.ACTION_CANCEL :
			case MotionEvent.ACTION_UP :
			default :
			{
				handler.removeMessages(MSG_DRAG_START);
				handler.removeMessages(MSG_SHOW_DRAG_VIEW);
				// INIT_DRAG at release means a tap: no long press fired and the finger never moved
				// beyond the slop.
				if (mDragState == INIT_DRAG) {

					if (dragListener != null) {

						mTouchX = x;
						mTouchY = y;

						mDropItemPos = pointToPosition(x, y);
						int first = getFirstVisiblePosition();
						int last = mDropItemPos - first;

						if (mDropItemPos == INVALID_POSITION || mMoveItemPos != mDropItemPos) {
							mDragState = STOP_DRAG;
							break;
						}

						View item = getChildAt(last);
						
						int[] listViewCoords = new int[2];
						listViewCoords[0] = 0;
						listViewCoords[1] = 0;
						getLocationOnScreen(listViewCoords);

						ImageView icon = (ImageView) item.findViewById(IdRes.toc_item_icon);
						Rect r = new Rect();
						icon.getGlobalVisibleRect(r);

						// The icon is tested first in both modes; in normal mode any other part of
						// the row counts as a text touch.
						if (r.contains((int) ev.getX() + listViewCoords[0], (int) ev.getY() + listViewCoords[1])) {
							dragListener.onItemIconTouched(getChildAt(last), mDropItemPos);
						} else if (mListManagerMode == LIST_MODE_SELECT) {
							
							TextView text = (TextView) item.findViewById(IdRes.toc_item_text);
							Rect r1 = new Rect();
							text.getGlobalVisibleRect(r1);

							if (r1.contains((int) ev.getX() + listViewCoords[0], (int) ev.getY() + listViewCoords[1])) {
								dragListener.onItemTextTouched(getChildAt(last), mDropItemPos);
							} else {
								dragListener.onItemOtherTouched(getChildAt(last), mDropItemPos);
							}
						} else {
							dragListener.onItemTextTouched(getChildAt(last), mDropItemPos);
						}
					}

					mDragState = STOP_DRAG;
					break;

				} else if (mDragState == DRAGGING) {
					stopDrag();
				
					int last = mDropItemPos - getFirstVisiblePosition();
					int[]listViewCoords = {0, 0};
					getLocationOnScreen( listViewCoords );

					TextView text = (TextView) getChildAt(last).findViewById(IdRes.toc_item_text);
					Rect r = new Rect();
					text.getGlobalVisibleRect(r);
					
					mbDropInside = false;
					// The release y is converted to screen coordinates and lowered by half the
					// indicator height, then tested against the target row's text rect. Inside
					// means a drop onto that row; above it moves the target one position earlier.
					int itemTop = (int) ev.getY() + listViewCoords[1] + (mIndicatorView.getHeight()/2);
					if(r.contains(r.left, itemTop)){
						mbDropInside = true;
					}else if(r.top > itemTop){
						mDropItemPos--;
					}
					
					// The listener gets the source, the adjusted target and the inside flag, and
					// only when both positions are valid.
					if(dragListener != null && (mMoveItemPos != INVALID_POSITION && mDropItemPos != INVALID_POSITION)){
						dragListener.onDragDrop( mMoveItemPos, mDropItemPos, mbDropInside );
					}
				}
				
				mDragState = STOP_DRAG;
			}
				break;
		}
		return super.onTouchEvent( ev );
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		mItemLeft = -1;
		mItemRight = -1;
		super.onSizeChanged(w, h, oldw, oldh);
	}

	public void setIndicatorView(View view) {
		mIndicatorView = view;
	}

	public void setListManagerMode( int nListManagerMode ) {
		mListManagerMode = nListManagerMode;
	}

	
	/**
	 * Starts a drag on the given row at once, without a long press, checking the range against the
	 * last press x.
	 */
	public void setMove(int nMovePos)
	{
		mMoveItemPos = nMovePos;
		
		if (mMoveItemPos == -1) {
			return;
		}

		mDragState = INIT_DRAG;

		handler.removeMessages(MSG_DRAG_START);
		handler.removeMessages(MSG_SHOW_DRAG_VIEW);
		if(isInDragRange(mTouchX))
			handler.sendEmptyMessage(MSG_DRAG_START);
	}
	
	public void setPdfBookmarkDragNDropListener(PdfBookmarkDragListener listener) {
		dragListener = listener;
	}

	/**
	 * Resets the state and, if a snapshot exists, tells the listener which row it came from and
	 * removes its window. It always hides the indicator, so setIndicatorView must run before any
	 * drag.
	 */
	public void stopDrag(){
		mDragState = STOP_DRAG;

		if (mDragView != null) {
			int first = getFirstVisiblePosition();
			int move_item_position = mMoveItemPos - first;
			
			if (dragListener != null) {
				dragListener.onDragViewRemoved(getChildAt(move_item_position));
			}
			
			mDragView.setVisibility(View.GONE);
			mDragView.setImageDrawable(null);
			((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).removeView(mDragView);
			mDragView = null;
		}
		
		mIndicatorView.setVisibility(View.GONE);
	}

	private boolean isInDragRange(int x){
		
		// Measured once from the first visible row: with a row spanning 0 to 600 px, x 650 fails
		// and no drag starts.
		if(mItemLeft == -1 && mItemRight == -1){
			View item = getChildAt(0);
			if(item != null){
				View view = item.findViewById(IdRes.toc_item_layout);
				mItemLeft = view.getLeft();
				mItemRight = view.getRight();
			}
		}
		
		if(mItemLeft <= x && x <= mItemRight){
			return true;
		}
		
		return false;
	}
	
	private void moveDragView(int x, int y) {
		// Pre-condition: mDragView have to be visible.
		
		mbDropInside = false;

		if (mDragView == null) {
			return;
		}

		LinearLayout.LayoutParams pivotParams = (LinearLayout.LayoutParams) getLayoutParams();

		int firstVisible = getFirstVisiblePosition();
		int lastVisible = getLastVisiblePosition();
		int viewWidth = getWidth();
		int viewHeight = getHeight();

		// No auto-scroll when the first row is already flush at the top and the finger moves up,
		// or when the last row is flush at the bottom and the finger moves down.
		boolean autoScroll = (firstVisible == 0 && mDownY > y && getChildAt(0).getTop() == getTop() - pivotParams.topMargin) ? false
				: ((lastVisible == getCount() - 1 && mDownY < y && getChildAt(lastVisible - firstVisible).getBottom() == getBottom()
						- pivotParams.bottomMargin) ? false : true);
		
		y = Math.max(y, 0);
		
		int scrollOffset = 0;
		
		if (autoScroll) {
			updateScrollBounds(y);
			// Scrolls only toward the edge the finger is moving to. With height 1000 and lower
			// bound 800, y 850 is not beyond 900 and gives SLOW (8 px), while y 950 gives FAST (32
			// px).
			if (y >= mLowerScrollBound && y > mDownY) {
				scrollOffset = (y > (mLowerScrollBound + viewHeight) / 2 ? SPEED.FAST : SPEED.SLOW).GET();
			} else if (y <= mUpperScrollBound && y < mDownY) {
				// Scrolling up mirrors this: with an upper bound of 200, y 150 gives SLOW and y
				// 90, below 100, gives FAST.
				scrollOffset = -(y < mUpperScrollBound / 2 ? SPEED.FAST : SPEED.SLOW).GET();
			}

			if (scrollOffset != 0) {
				// Scrolls by re-anchoring the row at mid-height scrollOffset pixels higher; if the
				// middle falls on a divider, a point one divider height lower is tried.
				int index_y = viewHeight / 2;

				int position = pointToPosition(0, index_y);

				if (position == AdapterView.INVALID_POSITION) {
					position = pointToPosition(0, index_y + getDividerHeight());
				}

				View item = getChildAt(position - firstVisible);

				if (item != null) {
					setSelectionFromTop(position, item.getTop() - scrollOffset);
				}
			}
		}

		mDownY = y; // swipe mDownY

		// Update drag view.
		
		int[] listViewCoords = new int[2];
		
		getLocationOnScreen( listViewCoords );
		
		WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		
		WindowManager.LayoutParams windowLayoutParams = (WindowManager.LayoutParams) mDragView.getLayoutParams();
		// To avoid jumping drag view, update drag view location base on moved offset
		windowLayoutParams.x = mDragLocation[0] + (x - mTouchX) + mDragOffsetX;
		// Example: a row at screen y 400, pressed at list y 50 and now at 120, gives window y 470
		// minus mDragOffsetY.
		windowLayoutParams.y = mDragLocation[1] + (y - mTouchY) - mDragOffsetY;
		windowManager.updateViewLayout(mDragView, windowLayoutParams);
		
		updateIndicator(y, windowLayoutParams.y, scrollOffset);
	}

	/**
	 * Each bound keeps its old value, 0 at first, until y reaches the middle third. For height 900
	 * the upper bound becomes 180 once y reaches 300, and the lower becomes 720 once y is at most
	 * 600.
	 */
	private void updateScrollBounds(int y) {
		int viewHeight = getHeight();

		if (y >= viewHeight / 3) {
			mUpperScrollBound = viewHeight / 5;
		}

		if (y <= viewHeight * 2 / 3) {
			mLowerScrollBound = viewHeight * 4 / 5;
		}
	}

	private void updateIndicator(int y, int y_absolute, int scrollOffset) {
		if (mIndicatorView == null) {
			return;
		}
		
		int topOfDragView = y_absolute;
		int bottomOfDragView = y_absolute + mDragView.getHeight();
		
		int[] listViewCoords = new int[2];
		
		getLocationOnScreen( listViewCoords );
		
		int pivotY = topOfDragView - listViewCoords[1];
		int bottomPivotY = bottomOfDragView - listViewCoords[1];
		
		int pivotItemPosition = pointToPosition( 0, pivotY );
		int bottomPivotItemPosition = pointToPosition( 0, bottomPivotY );
		
		if ( pivotItemPosition == AdapterView.INVALID_POSITION && bottomPivotItemPosition == AdapterView.INVALID_POSITION) {
			return;
		}

		View pivotView = getChildAt( pivotItemPosition - getFirstVisiblePosition() );
		View bottomPivotView = getChildAt( bottomPivotItemPosition - getFirstVisiblePosition() );
		
		// Both casts require the indicator and this list to sit in a LinearLayout.
		LinearLayout.LayoutParams indicatorParams = (LinearLayout.LayoutParams) mIndicatorView.getLayoutParams();
		LinearLayout.LayoutParams pivotParams = (LinearLayout.LayoutParams) getLayoutParams();

		// If the snapshot's top edge is over no row, the drop goes before the row under its bottom
		// edge; otherwise it goes after the row under the top edge. The indicator is centred on
		// that boundary, shifted by the list's top margin and back by the pending scroll.
		if (pivotView == null){
			mDropItemPos = bottomPivotItemPosition;
			indicatorParams.topMargin = (bottomPivotView.getTop() - (mIndicatorView.getHeight() / 2)) + pivotParams.topMargin - scrollOffset;
		}
		else{
			mDropItemPos = pivotItemPosition + 1;
			indicatorParams.topMargin = (pivotView.getBottom() - (mIndicatorView.getHeight() / 2)) + pivotParams.topMargin - scrollOffset;
		}
		
		// Taking out the source shifts later rows up: moving row 2 with the top edge over row 5
		// gives 6, then 5.
		if (mMoveItemPos < mDropItemPos) {
			mDropItemPos -= 1;
		}
		
		mIndicatorView.setLayoutParams(indicatorParams);
		mIndicatorView.setVisibility(View.VISIBLE);
	}

	/**
	 * Pixels scrolled per move event while the finger is in an edge zone.
	 */
	enum SPEED {
		SLOW(8), FAST(32);

		final int speed;

		SPEED(int sp) {
			speed = sp;
		}

		public int GET() {
			return speed;
		}
	}
}
